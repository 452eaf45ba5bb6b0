/*
 * Parses one gain/loss row of a brokerage CSV export into a single TradePair. Each line is trimmed
 * and stripped of quotes and of a trailing <BR>. parseGainLoss then reads eleven comma-separated
 * fields in fixed order: symbol, quantity, opening date, opening price, opening net amount, type
 * code, closing date, closing price, closing net amount, gain and gain term.
 */
package txf.parser.broker.etrade;

import java.io.StringReader;
import java.util.Scanner;

import txf.Covered;
import txf.GainTerm;
import txf.Order;
import txf.Trade;
import txf.TradePair;
import txf.parser.ParsingException;
import txf.parser.csv.MatchCSVParser;
import txf.util.DateParser;

public class ETrade2010GainLossCSVParser extends MatchCSVParser {

    @Override
    public String prepareLine(String line) throws ParsingException {
        return line.trim().replaceAll("\"", "");
    }
    
    @Override
    protected TradePair[] parseMatches(String line) throws ParsingException {
        String matchStr = line.replaceAll("\\s*<BR>$", "");
        return parseGainLoss(matchStr);
    }

    public static TradePair[] parseGainLoss(String strGainLoss) throws ParsingException {
        String next;
        // A missing field throws NullPointerException, a bad date throws ParsingException and a
        // bad number throws NumberFormatException. Quantity, prices and net amounts are stored as
        // absolute values, while the gain keeps its sign. An empty net amount or gain reads as 0.
        Scanner scan = new Scanner(new StringReader(strGainLoss)).useDelimiter(",");
        Trade firstTrade = new Trade();
        Trade secondTrade = new Trade();
        firstTrade.order = Order.BUY;
        secondTrade.order = Order.SELL;
        
        if (scan.hasNext()) {
            firstTrade.symbol = scan.next().trim();
        } else throw new NullPointerException();
        if (scan.hasNext()) {
            firstTrade.qty = Math.abs(Double.parseDouble(scan.next().trim()));
        } else throw new NullPointerException();
        if (scan.hasNext()) {
            try {
                firstTrade.date = DateParser.parseDate(scan.next().trim());
            } catch (Exception e) {
                throw new ParsingException("Opening date missing");
            }
        } else throw new NullPointerException();
        if (scan.hasNext()) {
            firstTrade.price = Math.abs(Double.parseDouble(scan.next().trim()));
        } else throw new NullPointerException();
        if (scan.hasNext()) {
            next = scan.next().trim();
            firstTrade.netAmount = next.length() == 0 ? 0.0 : Math.abs(Double.parseDouble(next));
        } else throw new NullPointerException();
        // Type code BC makes a short sale closed by a cover. S and any other value give a buy
        // closed by a sale.
        if (scan.hasNext()) {
            next = scan.next().trim();
            if (next.equalsIgnoreCase("S")) {
                firstTrade.order = Order.BUY;
                secondTrade.order = Order.SELL;
            } else if (next.equalsIgnoreCase("BC")) {
                firstTrade.order = Order.SELL_SHORT;
                secondTrade.order = Order.BUY_TO_COVER;
            } else { //default to long sale
                firstTrade.order = Order.BUY;
                secondTrade.order = Order.SELL;
            }
        } else throw new NullPointerException();
        secondTrade.symbol = firstTrade.symbol;
        secondTrade.qty = firstTrade.qty;
        if (scan.hasNext()) {
            try {
                secondTrade.date = DateParser.parseDate(scan.next().trim());
            } catch (Exception e) {
                throw new ParsingException("Closing date missing");
            }
        } else throw new NullPointerException();
        if (scan.hasNext()) {
            secondTrade.price = Math.abs(Double.parseDouble(scan.next().trim()));
        } else throw new NullPointerException();
        if (scan.hasNext()) {
            next = scan.next().trim();
            secondTrade.netAmount = next.length() == 0 ? 0.0 : Math.abs(Double.parseDouble(next));
        } else throw new NullPointerException();
        
        TradePair lot = new TradePair(firstTrade, secondTrade);
        if (scan.hasNext()) {
            next = scan.next().trim();
            lot.setGain(next.length() == 0 ? 0.0 : Double.parseDouble(next));
        } else throw new NullPointerException();
        if (scan.hasNext()) {
            lot.setGainTerm(GainTerm.translate(scan.next().trim()));
        } else throw new NullPointerException();

        // A position counts as an option when its net amount per unit divided by 100 reaches the
        // price, within 0.0001. For example, quantity 2, price 1.50 and net 300 give 1.5, so a buy
        // becomes BUY_TO_OPEN. Quantity 100, price 10 and net 1000 give 0.1, so the buy stays a
        // stock buy. Short sales test the closing leg instead.
        double qty = firstTrade.qty;
        //Check if it is an option trade
        if ((firstTrade.order == Order.BUY) && 
            ((firstTrade.netAmount/qty/100.0 + 0.0001) >= firstTrade.price)) {
            
            firstTrade.order = Order.BUY_TO_OPEN;
            secondTrade.order = Order.SELL_TO_CLOSE;
            
        } else if ((firstTrade.order == Order.SELL_SHORT) && 
            ((secondTrade.netAmount/qty/100.0 + 0.0001) >= secondTrade.price)) {
            
            firstTrade.order = Order.SELL_TO_OPEN;
            secondTrade.order = Order.BUY_TO_CLOSE;
        }
        // Every lot is marked covered, whatever the input says.
        lot.setCovered(Covered.COVERED);
        return new TradePair[] {lot};
    }


}
