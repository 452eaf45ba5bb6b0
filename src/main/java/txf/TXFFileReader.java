/*
 * Reads a TXF file line by line and collects trimmed nonblank lines into a buffer until a "^"
 * line. It then turns the buffered record into eleven strings and passes them to the handler.
 * Records whose N line is not a known capital gain reference are dropped without notice. The
 * buffer is an instance field shared by every call to read, and reinit empties it.
 */
package txf;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import txf.util.NumberUtility;

/**
 * Reads the capital gain records of a TXF file and hands each one to a handler.
 */
public class TXFFileReader {

    /**
     * Gets each record's text and its parts: symbol, description, quantity, date acquired, date
     * sold, cost basis, sales price, gain, gain term, ref and adjustment.
     */
    public interface Handler {
        void process(String line, String[] parts);
    }

    private static final Pattern QUANTITY = Pattern.compile("(\\d[\\d.,]*)\\s+(.*)");
    private static final Pattern SYMBOL = Pattern.compile("(\\S+)\\s+\\((.*)\\)");

    private final Handler handler;
    private final List<String> record = new ArrayList<String>();

    public TXFFileReader(Handler handler) {
        this.handler = handler;
    }

    public void reinit() {
        record.clear();
    }

    public void read(File file) throws IOException {
        BufferedReader in = new BufferedReader(new FileReader(file));
        try {
            String line = in.readLine();
            // The first line must start with "V"; any other first line, or an empty file, stops
            // reading with an IOException that names the file.
            if (line == null || !line.startsWith("V")) {
                throw new IOException("\"" + file.getName() + "\" is not a TXF file");
            }
            // Header lines hold no ref, so the first "record" is skipped like unknown ones.
            while ((line = in.readLine()) != null) {
                line = line.trim();
                if (line.equals("^")) {
                    processRecord();
                } else if (line.length() > 0) {
                    record.add(line);
                }
            }
            // Flushes a final record that has no closing "^". With an empty buffer the ref stays
            // null and nothing is passed on.
            processRecord();
        } finally {
            in.close();
        }
    }

    private void processRecord() {
        String ref = null;
        String item = "";
        List<String> dates = new ArrayList<String>(2);
        List<String> amounts = new ArrayList<String>(3);
        StringBuilder text = new StringBuilder();
        for (String s : record) {
            text.append(s).append('\n');
            // substring(1) drops the one-letter field code. Lines here are nonblank after
            // trimming, so charAt(0) always exists.
            String value = s.substring(1).trim();
            switch (s.charAt(0)) {
            // The whole line, such as "N321", is kept as the ref because the TXFRef constants
            // include the N in their names.
            case 'N': ref = s; break;
            case 'P': item = value; break;
            case 'D': dates.add(value); break;
            case '$': amounts.add(value); break;
            }
        }
        // Cleared before the ref check so that the lines of a dropped record do not carry over
        // into the next one.
        record.clear();
        TXFRef txfRef = TXFRef.parse(ref);
        if (txfRef == null) {
            return;
        }
        String quantity = "";
        // Example: an item of "10 ABC (ABC FUND)" yields quantity "10", then symbol "ABC" and
        // description "ABC FUND". Without a leading number the quantity stays empty. Without
        // parentheses, symbol and description are both the whole item.
        Matcher m = QUANTITY.matcher(item);
        if (m.matches()) {
            quantity = m.group(1);
            item = m.group(2);
        }
        String symbol = item;
        String description = item;
        m = SYMBOL.matcher(item);
        if (m.matches()) {
            symbol = m.group(1);
            description = m.group(2);
        }
        // The first amount is read as cost and the second as sales price. The gain is recomputed
        // as sales minus cost, so cost 500 and sales 650 give 150. A third amount becomes the
        // adjustment; if there is none, the adjustment is empty.
        String cost = amounts.get(0);
        String sales = amounts.get(1);
        String gain = NumberUtility.formatAmount(
            NumberUtility.parseAmount(sales) - NumberUtility.parseAmount(cost));
        String adjustment = amounts.size() > 2 ? amounts.get(2) : "";
        // Dates are taken in file order as acquired, then sold. The gain term and ref come from
        // the reference code, not from the record's amounts.
        handler.process(text.toString(), new String[] { symbol, description, quantity,
            dates.get(0), dates.get(1), cost, sales, gain, txfRef.getGainTerm().name(),
            txfRef.getRef(), adjustment });
    }
}
