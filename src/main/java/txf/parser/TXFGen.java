/*
 * Runs a FileParser over an input file and writes its matches as TXF text. The output is a header
 * of version, title and today's date, then one record per match, each opened by a caret line and
 * the last one closed by one. reinit runs first so that matches from an earlier file do not carry
 * over. The parser must also implement MatchLister. getRef picks each record's reference from its
 * gain term and covered status.
 */
package txf.parser;

import java.io.File;
import java.io.IOException;
import java.io.PrintStream;

import txf.Covered;
import txf.GainTerm;
import txf.TXF;
import txf.TXFRef;
import txf.Trade;
import txf.TradePair;
import txf.util.DateUtility;
import txf.util.NumberUtility;

/**
 * Parses a broker file and writes its matches as a TXF file.
 */
public class TXFGen {

    private final int taxYear;
    private final FileParser parser;
    private boolean dumpEnabled = false;

    public TXFGen(int taxYear, FileParser parser) {
        this.taxYear = taxYear;
        this.parser = parser;
    }

    public void setDumpEnabled(boolean enabled) {
        this.dumpEnabled = enabled;
    }

    public void process(String inputFile, String outputFile) {
        try {
            parser.reinit();
            parser.parse(new File(inputFile));

            // getAbsoluteFile makes sure getParentFile is not null for a bare file name, and
            // mkdirs creates any missing folders before the stream opens.
            File out = new File(outputFile).getAbsoluteFile();
            out.getParentFile().mkdirs();
            PrintStream ps = new PrintStream(out);
            ps.println(TXF.version);
            ps.println("ARealized Gains and Losses");
            ps.println("D" + DateUtility.getDate());
            // Throws ClassCastException if the parser does not list matches.
            for (TradePair m : ((MatchLister) parser).getMatchList()) {
                if (dumpEnabled) {
                    System.out.println(m);
                }
                write(ps, m);
            }
            // Closes the last record.
            ps.println("^");
            ps.close();
        } catch (IOException ex) {
            // Errors are printed, not rethrown, so the caller gets no sign that the run failed.
            ex.printStackTrace();
        }
    }

    /**
     * The ref comes from the term and the box; before 2011 there were no boxes, so every match
     * counts as covered.
     */
    private TXFRef getRef(TradePair m) {
        Covered covered = (taxYear < 2011 || m.getCovered() == null) ? Covered.COVERED : m.getCovered();
        // The first ref in declaration order whose term and box both match is used; the lines
        // after the loop handle the case where none matches.
        for (TXFRef ref : TXFRef.values()) {
            if (ref.getGainTerm() == m.getGainTerm() && ref.getCovered() == covered) {
                return ref;
            }
        }
        return (m.getGainTerm() == GainTerm.WASH_SALE_TERM) ? TXFRef.N682 : TXFRef.N321;
    }

    private void write(PrintStream ps, TradePair m) {
        Trade t = m.getOpeningTrade();
        // Whole quantities print without a decimal point: 100.0 prints as 100, while 2.5 stays
        // 2.5.
        String qty = (t.qty == Math.rint(t.qty)) ? String.valueOf((long) t.qty) : String.valueOf(t.qty);
        ps.println("^");
        ps.println("TD");
        ps.println(getRef(m).getRef());
        ps.println("C1");
        ps.println("L1");
        // The description is added in parentheses only when it differs from the symbol, for
        // example P10 ABC (Abc Fund).
        if (t.description == null || t.description.equals(t.symbol)) {
            ps.println("P" + qty + " " + t.symbol);
        } else {
            ps.println("P" + qty + " " + t.symbol + " (" + t.description + ")");
        }
        ps.println("D" + DateUtility.getDate(t.date));
        ps.println("D" + DateUtility.getDate(m.getClosingTrade().date));
        ps.println("$" + NumberUtility.formatAmount(m.getCostBasis()));
        ps.println("$" + NumberUtility.formatAmount(m.getProceeds()));
        // An adjustment within 0.001 of zero counts as none and leaves the field empty after the
        // dollar sign.
        if (Math.abs(m.getGainAdjustment()) > 0.001) {
            ps.println("$" + NumberUtility.formatAmount(m.getGainAdjustment()));
        } else {
            ps.println("$");
        }
    }
}
