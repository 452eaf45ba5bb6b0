package txf.parser.broker.ameritrade;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import txf.Covered;
import txf.Order;
import txf.Trade;
import txf.TradePair;
import txf.parser.LinePreparer;
import txf.parser.ParsingException;
import txf.parser.csv.MatchCSVParser;
import txf.util.DateParser;
import txf.util.NumberUtility;
import txf.util.Precision;

/**
 * Transaction history: DATE, DESCRIPTION, QUANTITY, SYMBOL, PRICE, COMMISSION, AMOUNT. The
 * "Bought" and "Sold" rows are matched first in, first out per symbol after parsing.
 */
public class Ameritrade2009TradeCSVParser extends MatchCSVParser {

    protected int dateIndex = 0;
    protected int descriptionIndex = 1;
    protected int quantityIndex = 2;
    protected int symbolIndex = 3;
    protected int priceIndex = 4;
    protected int amountIndex = 6;

    private LinePreparer linePrep = new LinePreparer();
    private List<Trade> tradeList = new ArrayList<Trade>();

    @Override
    public void reinit() {
        super.reinit();
        this.tradeList.clear();
    }

    @Override
    public String prepareLine(String line) throws ParsingException {
        return this.linePrep.process(line);
    }

    /**
     * Keeps the trade of a "Bought" or "Sold" row; every other row is an ignored line.
     */
    @Override
    protected TradePair[] parseMatches(String line) throws ParsingException {
        try {
            String[] fields = line.split(",");
            Trade t = new Trade();
            String text = fields[descriptionIndex].trim();
            if (text.startsWith("Bought")) {
                t.order = Order.BUY;
            } else if (text.startsWith("Sold")) {
                t.order = Order.SELL;
            } else {
                throw new ParsingException("Not a trade");
            }
            t.date = DateParser.parseDate(fields[dateIndex]);
            t.symbol = fields[symbolIndex].trim();
            t.qty = Math.abs(NumberUtility.parseAmount(fields[quantityIndex]));
            t.price = NumberUtility.parseAmount(fields[priceIndex]);
            t.netAmount = Math.abs(NumberUtility.parseAmount(fields[amountIndex]));
            this.tradeList.add(t);
            return null;
        } catch (Exception ex) {
            throw new ParsingException(ex.getMessage());
        }
    }

    /**
     * A sale closes the oldest open purchases of its symbol, or opens a short that later
     * purchases cover. Lots closed at a loss with another purchase within 30 days of the sale
     * are queued as wash sales, drained by super.afterParsing().
     */
    @Override
    public void afterParsing() {
        Collections.sort(this.tradeList, new Comparator<Trade>() {
            public int compare(Trade a, Trade b) {
                return a.date.compareTo(b.date);
            }
        });
        Map<String, LinkedList<Trade>> positions = new HashMap<String, LinkedList<Trade>>();
        for (Trade t : this.tradeList) {
            LinkedList<Trade> lots = positions.get(t.symbol);
            if (lots == null) {
                lots = new LinkedList<Trade>();
                positions.put(t.symbol, lots);
            }
            boolean buy = (t.order == Order.BUY);
            while (t.qty > 0 && !lots.isEmpty() && (lots.getFirst().order == Order.BUY) != buy) {
                Trade lot = lots.getFirst();
                Trade open = cut(lot, Math.min(lot.qty, t.qty));
                Trade close = cut(t, open.qty);
                if (lot.qty == 0) {
                    lots.removeFirst();
                }
                if (!buy) {
                    addMatch(open, close, lot);
                } else {
                    close.order = Order.BUY_TO_COVER;
                    addMatch(open, close, t);
                }
            }
            if (t.qty > 0) {
                if (!buy) {
                    t.order = Order.SELL_SHORT;
                }
                lots.add(t);
            }
        }
        super.afterParsing();
    }

    /**
     * Cuts qty units off a trade into a new one, net amount in proportion.
     */
    private static Trade cut(Trade t, double qty) {
        Trade part = new Trade();
        part.order = t.order;
        part.symbol = t.symbol;
        part.date = t.date;
        part.price = t.price;
        part.qty = qty;
        part.netAmount = Precision.roundAmount(t.netAmount * qty / t.qty);
        t.qty -= qty;
        t.netAmount -= part.netAmount;
        return part;
    }

    /**
     * bought is the purchase the pair comes from; it does not count as a repurchase.
     */
    private void addMatch(Trade open, Trade close, Trade bought) {
        TradePair match = new TradePair(open, close);
        match.setGain(Precision.roundAmount(match.getProceeds() - match.getCostBasis()));
        match.calculateGainTerm();
        match.setCovered(Covered.COVERED);
        getMatchList().add(match);
        if (match.getGain() >= 0) {
            return;
        }
        for (Trade t : this.tradeList) {
            long days = Math.round((t.date.getTime() - close.date.getTime()) / 86400000.0);
            if (t.order == Order.BUY && t != bought && t.symbol.equals(open.symbol)
                && Math.abs(days) <= 30) {
                getWashSaleAdjManager().add(match, -match.getGain());
                return;
            }
        }
    }
}
