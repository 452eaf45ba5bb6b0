/*
 * Runs TXFGen for a tax year over small CSV and HTML inputs in a temporary folder and checks the
 * TXF text it writes: codes by term, box and year, wash-sale and split records, two broker
 * formats, a caller-configured parser and skipped lines.
 */
package txf.parser.csv;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import txf.Covered;
import txf.Order;
import txf.TradePair;
import txf.parser.FileParser;
import txf.parser.TXFGen;
import txf.parser.broker.ameritrade.Ameritrade2012GainsCSVParser;
import txf.parser.broker.etrade.ETrade2010GainLossCSVParser;
import txf.parser.html.ETradeHtmlParser;
import txf.parser.mutable.IllegalColumnIndexException;
import txf.parser.mutable.MutableDataHandler;
import txf.parser.mutable.MutableMatchCSVParser;
import txf.parser.mutable.ParserContext;
import txf.parser.mutable.ParserKeys;

public class TXFGenTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Three rows whose opening orders the CSV run reads as BUY, SELL_SHORT and BUY_TO_OPEN.
     */
    static final String ETRADE_ROWS = "XYZ,100,01/04/2012,10.00,1000.00,S,03/01/2012,12.00,1200.00,200.00,Short\n"
        + "ABC,50,02/01/2012,20.00,1000.00,BC,04/01/2012,18.00,900.00,100.00,Short\n"
        + "OPT,2,01/04/2012,1.50,300.00,S,02/01/2012,2.00,400.00,100.00,Short\n";

    /**
     * Writes the input as UTF-8, converts it to out/<name>.txf under the temporary root and
     * returns that file's text.
     */
    String run(int year, FileParser parser, String name, String content) throws Exception {
        File in = tmp.newFile(name);
        java.nio.file.Files.write(in.toPath(), content.getBytes("UTF-8"));
        File out = new File(tmp.getRoot(), "out/" + name + ".txf");
        new TXFGen(year, parser).process(in.getPath(), out.getPath());
        return new String(java.nio.file.Files.readAllBytes(out.toPath()), "UTF-8");
    }

    @Test
    public void genericCsvGivesOneRecordPerMatchWithWashSale() throws Exception {
        // The header is skipped, the quoted "1,500" reads as 1500, and the wash sale line adds an
        // N682 record for AAA with 150 as its third amount.
        String txf = run(2011, new GenericMatchCSVParser(), "g.csv",
            "Symbol,Qty,Acquired,Cost,Closed,Proceeds,Gain\n"
            + "AAA,100,01/04/2011,\"1,500\",03/01/2011,1300,-200\n"
            + "wash sale,,,,,,150\n"
            + "BBB,10,01/04/2010,1000,02/01/2011,1200,,\n"
            + "CCC,50,05/01/2011,2000,06/01/2011,2500,-500\n");
        assertTrue(txf.startsWith("V042\n"));
        // Four records give five ^ marks.
        assertEquals(5, txf.split("\\^").length - 1);
        assertTrue(txf.contains("N321\nC1\nL1\nP100 AAA\nD01/04/2011\nD03/01/2011\n$1500.00\n$1300.00\n$\n"));
        assertTrue(txf.contains("N682\nC1\nL1\nP100 AAA\nD01/04/2011\nD03/01/2011\n$0.00\n$0.00\n$150.00\n"));
        // BBB, held from 01/04/2010 to 02/01/2011, is long term, so N323.
        assertTrue(txf.contains("N323\nC1\nL1\nP10 BBB\nD01/04/2010\nD02/01/2011\n$1000.00\n$1200.00\n"));
        assertTrue(txf.contains("N321\nC1\nL1\nP50 CCC\nD05/01/2011\nD06/01/2011\n$2500.00\n$2000.00\n"));
        assertFalse(txf.contains("Symbol"));
    }

    @Test
    public void etradeCsvAndHtmlGiveTheSameMatches() throws Exception {
        ETrade2010GainLossCSVParser csv = new ETrade2010GainLossCSVParser();
        String header = "Symbol,Qty,Date Acquired,Price,Amount,Type,Date Sold,Price,Amount,Gain,Term";
        String fromCsv = run(2012, csv, "e.csv", header + "\n" + ETRADE_ROWS + "Total,,,,,,,,,,\n");
        // The header and the Total row are the two lines kept as ignored.
        assertEquals(java.util.Arrays.asList(header, "Total,,,,,,,,,,"), csv.ignoredLineList);
        List<TradePair> m = csv.getMatchList();
        assertEquals(Order.BUY, m.get(0).getOpeningTrade().order);
        assertEquals(Order.SELL_SHORT, m.get(1).getOpeningTrade().order);
        assertEquals(Order.BUY_TO_OPEN, m.get(2).getOpeningTrade().order);
        // For the short ABC row the amounts are written 900.00 then 1000.00, with the row's dates
        // unchanged.
        assertTrue(fromCsv.contains("P50 ABC\nD02/01/2012\nD04/01/2012\n$900.00\n$1000.00\n"));

        String fromHtml = run(2012, new ETradeHtmlParser(), "e.html",
            "<html><body>" + ETRADE_ROWS.replace("\n", "<BR>") + "</body></html>");
        // The same rows joined by <BR> inside HTML must give identical TXF text.
        assertEquals(fromCsv, fromHtml);
    }

    @Test
    public void ameritrade2012SplitsRowWithBothGains() throws Exception {
        Ameritrade2012GainsCSVParser p = new Ameritrade2012GainsCSVParser();
        String txf = run(2012, p, "a.csv",
            "Description, Trans Type, Qty, Open Date, Cost, Close Date, Proceeds, ST Gain, LT Gain\n"
            + "XYZ,Buy/Sell,100,01/04/2011,1000,03/01/2011,1100,100,0\n"
            + "ABC,Buy/Sell,10,01/04/2010,500,03/01/2011,400,0,-100\n"
            + "DEF,Buy/Sell,100,01/04/2010,1000,03/01/2011,\"1,400\",100,300\n");
        // Three rows give four matches: DEF, with short-term gain 100 and long-term 300, splits
        // 100:300 into 25 and 75 shares, cost 1000 into 250 and 750, proceeds 1400 into 350 and
        // 1050.
        assertEquals(4, p.getMatchList().size());
        assertTrue(txf.contains("N321\nC1\nL1\nP100 XYZ\n"));
        assertTrue(txf.contains("N323\nC1\nL1\nP10 ABC\n"));
        assertTrue(txf.contains("N321\nC1\nL1\nP25 DEF\nD01/04/2010\nD03/01/2011\n$250.00\n$350.00\n"));
        assertTrue(txf.contains("N323\nC1\nL1\nP75 DEF\nD01/04/2010\nD03/01/2011\n$750.00\n$1050.00\n"));
    }

    @Test
    public void callerConfiguredParserAndCodesByTaxYear() throws Exception {
        MutableMatchCSVParser p = new MutableMatchCSVParser();
        p.setIndexForSymbol(0);
        p.setIndexForQuantity(1);
        p.setIndexForDateAcquired(2);
        p.setIndexForCostBasis(3);
        p.setIndexForDateSold(4);
        p.setIndexForProceeds(5);
        // Validation passes with symbol, quantity, both dates, cost and proceeds mapped.
        p.validateColumnIndexes();
        p.setDataHandler(new MutableDataHandler() {
            public Object handle(Object data, ParserContext ctx) {
                // The handler marks every match noncovered through the context.
                ctx.put(ParserKeys.MATCH_GAIN_COVERED, Covered.NONCOVERED);
                return data;
            }
        });
        String rows = "XYZ,100,01/04/2011,1000,03/01/2011,1100\nABC,10,01/04/2009,500,03/01/2011,400\n";
        String y2010 = run(2010, p, "m2010.csv", rows);
        // Noncovered matches get N321 and N323 for 2010 but N711 and N713 for 2011.
        assertTrue(y2010.contains("N321\nC1\nL1\nP100 XYZ") && y2010.contains("N323\nC1\nL1\nP10 ABC"));
        String y2011 = run(2011, p, "m2011.csv", rows);
        assertTrue(y2011.contains("N711\nC1\nL1\nP100 XYZ") && y2011.contains("N713\nC1\nL1\nP10 ABC"));

        // Unmapping quantity makes validation throw.
        p.setIndexForQuantity(-1);
        try {
            p.validateColumnIndexes();
            fail();
        } catch (IllegalColumnIndexException expected) {
        }
    }

    @Test
    public void unparsableLineIsIgnoredAndPrinted() throws Exception {
        GenericMatchCSVParser p = new GenericMatchCSVParser();
        p.setExceptionPrintingEnabled(true);
        PrintStream stdout = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed));
        try {
            // Month 31 makes the first line unparsable; with printing enabled it is reported on
            // System.out, which the finally block restores, and the ABC line still parses.
            run(2012, p, "bad.csv", "XYZ,100,31/31/2011,1000,03/01/2011,1100,100\nABC,10,01/04/2011,500,03/01/2011,400,-100\n");
        } finally {
            System.setOut(stdout);
        }
        // Only the bad line is ignored, and ABC becomes the first match.
        assertEquals(1, p.ignoredLineList.size());
        assertTrue(printed.toString().contains("parse: XYZ,100,31/31/2011"));
        assertEquals("ABC", p.getMatchList().get(0).getOpeningTrade().symbol);
    }
}
