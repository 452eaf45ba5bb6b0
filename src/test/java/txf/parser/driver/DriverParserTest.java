/*
 * Drives CSV text in several broker layouts through TXFGen and checks both the TXF text written
 * and the matches the parser recorded. Each test goes through run, which writes the text to a
 * temporary file, converts it into a file named after it with .txf appended, and returns that
 * output. Because the parser is handed to TXFGen, its match list can be inspected afterwards.
 */
package txf.parser.driver;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import txf.Order;
import txf.parser.FileParser;
import txf.parser.MatchLister;
import txf.parser.TXFGen;
import txf.parser.broker.ameritrade.Ameritrade2009TradeCSVParser;

public class DriverParserTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Input and output are UTF-8, and each call takes a new temporary file, so two calls never
     * write to the same output.
     */
    String run(int year, FileParser parser, String content) throws Exception {
        File in = tmp.newFile();
        Files.write(in.toPath(), content.getBytes("UTF-8"));
        File out = new File(in.getPath() + ".txf");
        new TXFGen(year, parser).process(in.getPath(), out.getPath());
        return new String(Files.readAllBytes(out.toPath()), "UTF-8");
    }

    /**
     * History header without the transaction id or cash balance columns, used as the prefix of
     * later history inputs.
     */
    static final String HIST09 = "DATE,DESCRIPTION,QUANTITY,SYMBOL,PRICE,COMMISSION,AMOUNT\n";

    /** Layout, first record expected, opening order of the first match. */
    static final Object[][] AMERITRADE = {
        {"Description, Trans Type, Qty, Open Date, Cost, Close Date, Proceeds, ST Gain, LT Gain\n"
            + "XYZ,Buy/Sell,100,01/04/2012,\"1,000.00\",03/01/2012,1200,200,0\n",
            "N321\nC1\nL1\nP100 XYZ\nD01/04/2012\nD03/01/2012\n$1000.00\n$1200.00\n$\n", Order.BUY},
        {"Description, Trans Type, Qty, Open Date, Close Date, Adj Cost, Adj Proceeds, Adj ST Gain, Adj LT Gain\n"
            + "XYZ,Buy/Sell,100,01/04/2008,03/01/2009,1000,900,0,-100\n",
            "N323\nC1\nL1\nP100 XYZ\nD01/04/2008\nD03/01/2009\n$1000.00\n$900.00\n", Order.BUY},
        {"Description, Trans Type, Qty, Open Date, Close Date, Adj Cost, Adj Proceeds, Adj Gain\n"
            + "XYZ,Cover Short,100,01/04/2009,03/01/2009,900,1000,100\n",
            "N321\nC1\nL1\nP100 XYZ\nD01/04/2009\nD03/01/2009\n$900.00\n$1000.00\n", Order.SELL_SHORT},
        {"Capital Gains 2009\nSymbol, Description, Qty, Open Date, Cost, Close Date, Proceeds, Gain, Term\n"
            + "XYZ,XYZ Corp,100,01/04/2009,1000,03/01/2009,1200,200,Long\n",
            "N323\nC1\nL1\nP100 XYZ (XYZ Corp)\nD01/04/2009\nD03/01/2009\n$1000.00\n$1200.00\n", Order.BUY},
        {"DATE,TRANSACTION ID,DESCRIPTION,QUANTITY,SYMBOL,PRICE,COMMISSION,AMOUNT,NET CASH BALANCE\n"
            + "03/01/2010,2,Sold 100 XYZ @ 12,-100,XYZ,12,0,1200,2200\n"
            + "01/04/2010,1,Bought 100 XYZ @ 10,100,XYZ,10,0,-1000,1000\n",
            "N321\nC1\nL1\nP100 XYZ\nD01/04/2010\nD03/01/2010\n$1000.00\n$1200.00\n", Order.BUY},
        {HIST09 + "01/04/2010,Bought 100 XYZ @ 10,100,XYZ,10,0,-1000\n"
            + "03/01/2010,Sold 100 XYZ @ 12,-100,XYZ,12,0,1200\n",
            "N321\nC1\nL1\nP100 XYZ\nD01/04/2010\nD03/01/2010\n$1000.00\n$1200.00\n", Order.BUY},
    };

    /**
     * Each row must yield exactly one record, so splitting on TD gives two pieces. The rows cover
     * these cases: the quoted 1,000.00 cost prints as 1000.00, Cover Short opens with SELL_SHORT,
     * and a Long term column gives N323 although the dates are two months apart. History rows
     * listed newest first still pair the 01/04 buy with the 03/01 sale.
     */
    @Test
    public void ameritradeRoutesEachLayoutToItsParser() throws Exception {
        AmeritradeParser p = new AmeritradeParser();
        for (Object[] row : AMERITRADE) {
            String txf = run(2010, p, (String) row[0]);
            assertEquals(row[0].toString(), 2, txf.split("TD\n").length);
            assertTrue(row[0].toString(), txf.contains((String) row[1]));
            assertEquals(row[2], p.getMatchList().get(0).getOpeningTrade().order);
        }
    }

    @Test
    public void interactiveBrokersCarriesCodeAndAdjustment() throws Exception {
        String[] files = {
            "Title,Form 8949 for 2011\nSymbol,Quantity,Code,Date Acquired,Date Sold,Sales Price,Cost Basis,Adjustment\n"
                + "XYZ,100,W,01/04/2011,03/01/2011,900,1000,50\n",
            "Symbol,Quantity,Date Acquired,Date Sold,Proceeds,Cost Basis,Code,Adjustment,Gain or Loss\n"
                + "XYZ,100,01/04/2011,03/01/2011,900,1000,W,50,-50\n"};
        for (String f : files) {
            InteractiveBrokersParser p = new InteractiveBrokersParser();
            String txf = run(2011, p, f);
            // Both layouts list proceeds before cost, yet the record prints cost 1000.00, then
            // proceeds 900.00, then the 50.00 adjustment before the ^ line.
            assertTrue(txf.contains("N321\nC1\nL1\nP100 XYZ\nD01/04/2011\nD03/01/2011\n$1000.00\n$900.00\n$50.00\n^"));
            assertEquals("W", p.getMatchList().get(0).getGainAdjustmentCode());
        }
    }

    /**
     * Exposes the parser's ignoredLineList so the test can count the lines it set aside.
     */
    static class History extends Ameritrade2009TradeCSVParser {
        List<String> ignored() {
            return ignoredLineList;
        }
    }

    @Test
    public void tradeHistoryMatchesLotsShortsAndWashSales() throws Exception {
        History p = new History();
        String txf = run(2010, p, HIST09
            + "01/04/2010,Bought 100 AAA @ 10,100,AAA,10,0,-1000\n"
            + "02/01/2010,Sold 40 AAA @ 12,-40,AAA,12,0,480\n"
            + "01/04/2010,Sold 50 BBB @ 20,-50,BBB,20,0,1000\n"
            + "02/01/2010,Bought 50 BBB @ 18,50,BBB,18,0,-900\n"
            + "01/04/2010,Bought 100 CCC @ 10,100,CCC,10,0,-1000\n"
            + "03/01/2010,Sold 100 CCC @ 8,-100,CCC,8,0,800\n"
            + "03/31/2010,Bought 10 CCC @ 8,10,CCC,8,0,-80\n"
            + "02/15/2010,Bought 100 DDD @ 10,100,DDD,10,0,-1000\n"
            + "03/01/2010,Sold 100 DDD @ 8,-100,DDD,8,0,800\n"
            + "04/01/2010,Bought 10 DDD @ 8,10,DDD,8,0,-80\n"
            + "03/02/2010,Dividend,,DDD,,,5\n***END OF FILE***\n");
        // 40 of the 100 AAA shares are sold, giving cost 40 × 10 = 400.00 against proceeds 480.00.
        assertTrue(txf.contains("P40 AAA\nD01/04/2010\nD02/01/2010\n$400.00\n$480.00\n$\n"));
        assertTrue(txf.contains("P50 BBB\nD01/04/2010\nD02/01/2010\n$900.00\n$1000.00\n$\n"));
        // BBB is the only symbol whose first trade is a sale, so the second match must be the BBB
        // short covered on 02/01.
        assertEquals(Order.SELL_SHORT, p.getMatchList().get(1).getOpeningTrade().order);
        // CCC loses 200 (cost 1000, proceeds 800) and 10 shares are bought again 30 days after the
        // sale. That loss is expected as an N682 record with zero cost and proceeds and 200.00 on
        // its third amount line.
        assertTrue(txf.contains("N682\nC1\nL1\nP100 CCC\nD01/04/2010\nD03/01/2010\n$0.00\n$0.00\n$200.00\n"));
        assertEquals(5, p.getMatchList().size());
        // The input has three lines that are not trades: the header, the dividend row and the
        // end-of-file marker.
        assertEquals(3, p.ignored().size());
    }
}
