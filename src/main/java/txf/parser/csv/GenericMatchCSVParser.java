/*
 * Turns one comma-separated realized-gain line into a single opening/closing trade pair, reading
 * symbol, quantity, acquired date, cost, closed date, proceeds and gain in that order.
 * parseMatches walks the fields with a Scanner and fills a cost trade and a proceeds trade. It
 * derives whichever of proceeds or gain is unreadable from the other, then picks long or short
 * order types from the gain sign and the two amounts. A line whose first field starts with "wash
 * sale" instead adjusts the last match already in the inherited match list, so it has to come
 * after the line it refers to.
 */
package txf.parser.csv;

import java.io.StringReader;
import java.util.Scanner;

import txf.Covered;
import txf.Order;
import txf.Trade;
import txf.TradePair;
import txf.parser.LinePreparer;
import txf.parser.ParsingException;
import txf.util.DateParser;
import txf.util.Precision;
import txf.util.ValueParser;

public class GenericMatchCSVParser extends MatchCSVParser {

    private LinePreparer linePrep = null;
    
    /**
     * Both flags are reset just before their field is read in each parseMatches call, so they only
     * carry state from the proceeds and gain reads to the derivation steps of the same line.
     */
    private boolean gainMissing = false;
    private boolean proceedsMissing = false;
    
    public GenericMatchCSVParser() {
        linePrep = new LinePreparer();
        linePrep.setDebugEnabled(false);
        setExceptionPrintingEnabled(false);
    }
    
    @Override
    protected TradePair[] parseMatches(String line) throws ParsingException {
        final String preparedLine = linePrep.process(line);
        final Scanner scan = new Scanner(new StringReader(preparedLine)).useDelimiter(",");
        
        final Trade openingTrade = new Trade();
        final Trade closingTrade = new Trade();
        
        openingTrade.order = Order.BUY;
        closingTrade.order = Order.SELL;
        
        try {
            double value = 0.0;
            double gain = 0.0;
            String text = null;
            
            if (!scan.hasNext()) {
                throw new ParsingException("Symbol missing");
            }
            text = scan.next().trim();
            
            // The check ignores case and surrounding spaces. The whole prepared line goes to
            // processWashSale because it reads the seventh field by index, and returning null
            // makes parseLine add nothing for this line.
            if (text.toLowerCase().startsWith("wash sale")) {
                processWashSale(preparedLine);
                
                return null;
            }
            
            openingTrade.symbol = text;
            closingTrade.symbol = text;
            
            if (!scan.hasNext()) {
                throw new ParsingException("Quantity missing");
            }
            
            text = scan.next().trim();
            openingTrade.qty = Math.abs(Double.parseDouble(text));
            
            closingTrade.qty = openingTrade.qty;
            
            if (!scan.hasNext()) {
                throw new ParsingException("Date Acquired missing");
            }
            
            text = scan.next().trim();
            openingTrade.date = DateParser.parseDate(text);
            
            if (!scan.hasNext()) {
                throw new ParsingException("Cost missing");
            }
            
            text = scan.next().trim();
            text = ValueParser.parse(text);
            
            value = (text.length() == 0) ? 0.0 : Math.abs(Double.parseDouble(text));
            
            openingTrade.netAmount = value;
            // Per-unit price, e.g. a cost of 1000 over a quantity of 50 gives 20.0 before
            // rounding.
            openingTrade.price = Precision.roundPrice(value/openingTrade.qty);
            
            if (!scan.hasNext()) {
                throw new ParsingException("Date Closed missing");
            }
            
            text = scan.next().trim();
            closingTrade.date = DateParser.parseDate(text);
            
            if (!scan.hasNext()) {
                throw new ParsingException("Proceeds missing");
            }
            
            proceedsMissing = false;
            
            // An unreadable proceeds value does not fail the line, unlike the earlier fields: a
            // non-numeric value or a null from ValueParser throws here and only sets
            // proceedsMissing, so the gain can supply it later.
            try {
                text = scan.next().trim();
                text = ValueParser.parse(text);
                
                value = (text.length() == 0) ? 0.0 : Math.abs(Double.parseDouble(text));
                
                closingTrade.netAmount = value;
                closingTrade.price = Precision.roundPrice(value/closingTrade.qty);
            }
            catch (Exception ex) {
                proceedsMissing = true;
            }
            
            if (!scan.hasNext()) {
                throw new ParsingException("Gain missing");
            }
            
            gainMissing = false;
            
            try {
                text = scan.next().trim();
                text = ValueParser.parse(text);
             
                // An empty gain field counts as missing rather than as 0.0, so the gain is then
                // computed from the two amounts.
                if (text == null || text.length() == 0) {
                    gainMissing = true;
                }
                else {
                    gain = Double.parseDouble(text);
                }
            }
            catch (Exception ex) {
                gainMissing = true;
            }
            
            if (proceedsMissing && gainMissing) {
                throw new ParsingException("Proceeds missing");
            }
            
            if (proceedsMissing) {
                // Proceeds are rebuilt from cost plus gain, e.g. cost 1000 and gain 250 give 1250,
                // and the price is redone from that amount.
                closingTrade.netAmount = openingTrade.netAmount + gain;
                closingTrade.price = Precision.roundPrice(closingTrade.netAmount/closingTrade.qty);
            }
            
            if (gainMissing) {
                // For example, proceeds 800 minus cost 1000 gives -200.
                gain = closingTrade.netAmount - openingTrade.netAmount;
            }
            
            // When the acquired date is later than the closed date, the two trades are passed to
            // Trade.exchange before orders are assigned.
            if (openingTrade.date.after(closingTrade.date)) {
                Trade.exchange(openingTrade, closingTrade);
            }
            
            // A non-negative gain with the opening amount not above the closing amount is a long
            // trade, and a higher opening amount makes it a short sale. A negative gain reverses
            // this, e.g. gain -200 with opening 1000 and closing 800 gives BUY then SELL.
            if (gain >= 0) {
                if (openingTrade.netAmount <= closingTrade.netAmount) {
                    openingTrade.order = Order.BUY;
                    closingTrade.order = Order.SELL;
                }
                else {
                    openingTrade.order = Order.SELL_SHORT;
                    closingTrade.order = Order.BUY_TO_COVER;
                }
            }
            else {
                if (openingTrade.netAmount <= closingTrade.netAmount) {
                    openingTrade.order = Order.SELL_SHORT;
                    closingTrade.order = Order.BUY_TO_COVER;
                }
                else {
                    openingTrade.order = Order.BUY;
                    closingTrade.order = Order.SELL;
                }
            }
            
            TradePair match = new TradePair(openingTrade, closingTrade);
            
            match.setGain(gain);
            // The gain term is left to calculateGainTerm, and every pair from this parser is
            // marked covered.
            match.calculateGainTerm();
            match.setCovered(Covered.COVERED);
            
            return new TradePair[]{match};
        }
        catch (Exception ex) {
            // Every failure, including the ParsingExceptions thrown above and number or date parse
            // errors, is rethrown as a new ParsingException carrying only the message.
            throw new ParsingException(ex.getMessage());
        }
    }
    
    /**
     * The wash sale amount is the seventh field. Only a positive amount changes anything. Errors,
     * including an empty match list, are printed and thrown as a ParsingException, so the line is
     * listed as ignored.
     */
    private void processWashSale(String line) throws ParsingException {
        try {
            String[] data = line.split(",");
            String text = ValueParser.parse(data[6]);
            // The adjustment targets the most recently added match, normally the one from the
            // preceding line.
            TradePair match = getMatchList().get(getMatchList().size()-1);
            double amount = (text.length() == 0) ? 0.0 : Double.parseDouble(text);
            
            if (amount > 0) {
                TradePair washSale = match.adjustWashSale(amount);
                
                if (washSale != null) {
                    getMatchList().add(washSale);
                }
            }
        }
        catch (Exception ex) {
            ex.printStackTrace(System.err);
            throw new ParsingException(ex.getMessage());
        }
    }
}
