/*
 * Parses realized-gain lines whose column positions are configurable. The Realized format maps
 * field numbers to line columns: 0 symbol, 1 description, 2 quantity, 3 acquired date, 4 cost
 * basis, 5 date sold, 6 proceeds, 7 gain, 8 and 9 extra data. parseMatches has the format split
 * the line and fill a ParserContext with optional facts keyed by ParserKeys. It then builds a
 * cost-basis trade and a proceeds trade and fills in a missing proceeds or gain. Finally it
 * assigns opening and closing roles and orders from the transaction type, and may split the pair
 * into short- and long-term parts.
 */
package txf.parser.mutable;

import java.util.Date;

import txf.Covered;
import txf.GainTerm;
import txf.Order;
import txf.Trade;
import txf.TradePair;
import txf.TransType;
import txf.parser.LinePreparer;
import txf.parser.ParsingException;
import txf.parser.csv.MatchCSVParser;
import txf.util.DateParser;
import txf.util.Description;
import txf.util.Precision;
import txf.util.ValueParser;

/**
 * Extends MatchCSVParser and implements MutableParser. This implementation uses the Realized
 * data format for parsing.
 * 
 */
public class MutableMatchCSVParser extends MatchCSVParser implements MutableParser {

    protected LinePreparer linePrep = null;
    /**
     * Holds the column mapping and the data handler; every index accessor and both handler methods
     * delegate to it.
     */
    protected MutableDataFormat.Realized realizedFormat = null;
    
    public MutableMatchCSVParser() {
        this.linePrep = new LinePreparer();
        this.linePrep.setDebugEnabled(false);
        this.realizedFormat = new MutableDataFormat.Realized();
    }

    public int getIndexForSymbol() {
        return this.realizedFormat.getColumnIndex(0);
    }

    public int getIndexForDescription() {
        return this.realizedFormat.getColumnIndex(1);
    }

    public int getIndexForQuantity() {
        return this.realizedFormat.getColumnIndex(2);
    }

    public int getIndexForDateAcquired() {
        return this.realizedFormat.getColumnIndex(3);
    }

    /**
     * Field numbers do not follow the method order: date sold is 5 and cost basis is 4.
     */
    public int getIndexForDateSold() {
        return this.realizedFormat.getColumnIndex(5);
    }

    public int getIndexForProceeds() {
        return this.realizedFormat.getColumnIndex(6);
    }

    public int getIndexForCostBasis() {
        return this.realizedFormat.getColumnIndex(4);
    }

    public int getIndexForGainLoss() {
        return this.realizedFormat.getColumnIndex(7);
    }

    public int getIndexForData1() {
        return this.realizedFormat.getColumnIndex(8);
    }

    public int getIndexForData2() {
        return this.realizedFormat.getColumnIndex(9);
    }
    
    public void setIndexForSymbol(int ind) {
        this.realizedFormat.setColumnIndex(0, ind);
    }

    public void setIndexForDescription(int ind) {
        this.realizedFormat.setColumnIndex(1, ind);
    }

    public void setIndexForQuantity(int ind) {
        this.realizedFormat.setColumnIndex(2, ind);
    }

    public void setIndexForDateAcquired(int ind) {
        this.realizedFormat.setColumnIndex(3, ind);
    }

    public void setIndexForDateSold(int ind) {
        this.realizedFormat.setColumnIndex(5, ind);
    }

    public void setIndexForProceeds(int ind) {
        this.realizedFormat.setColumnIndex(6, ind);
    }

    public void setIndexForCostBasis(int ind) {
        this.realizedFormat.setColumnIndex(4, ind);
    }

    public void setIndexForGainLoss(int ind) {
        this.realizedFormat.setColumnIndex(7, ind);
    }

    public void setIndexForData1(int ind) {
        this.realizedFormat.setColumnIndex(8, ind);
    }

    public void setIndexForData2(int ind) {
        this.realizedFormat.setColumnIndex(9, ind);
    }

    @Override
    public void reinit() {
        super.reinit();
        // After the inherited reset of the match list and wash-sale manager, debug output of the
        // line preparer is switched off again.
        this.linePrep.setDebugEnabled(false);
    }

    @Override
    public int getColumnIndex(int col) {
        return this.realizedFormat.getColumnIndex(col);
    }
    
    @Override
    public void setColumnIndex(int col, int ind) {
        this.realizedFormat.setColumnIndex(col, ind);
    }
    
    @Override
    public void validateColumnIndexes() throws IllegalColumnIndexException {
        this.realizedFormat.validateColumnIndexes();
    }
    
    @Override
    public MutableDataHandler getDataHandler() {
        return this.realizedFormat.getDataHandler();
    }
    
    @Override
    public void setDataHandler(MutableDataHandler handler) {
        this.realizedFormat.setDataHandler(handler);
    }

    @Override
    public String prepareLine(String line) throws ParsingException {
        // parseMatches does not call this; it hands its line to the format as received.
        return this.linePrep.process(line);
    }
    
    @Override
    protected TradePair[] parseMatches(String line) throws ParsingException {
        // A fresh context per line keeps one line's term, type or adjustment from carrying over to
        // the next.
        ParserContext ctx = new ParserContext();
        String[] data = this.realizedFormat.parse(line, ctx);
        
        // A null split means the format rejected or skipped the line: nothing is added and no
        // error is raised.
        if (data == null) {
            return null;
        }
        
        double value = 0.0;
        double gain = 0.0;
        String text = null;
        
        Trade costBasisTrade = new Trade();
        Trade proceedsTrade = new Trade();
        
        costBasisTrade.order = Order.BUY;
        proceedsTrade.order = Order.SELL;

        try {
            // An empty symbol falls back to the processed description; a null or absent column
            // throws and is reported as a missing symbol.
            text = data[0];
            
            if (text.length() == 0) {
                text = Description.process(data[1]);
            }
            
            costBasisTrade.symbol = text;
            proceedsTrade.symbol = text;
        }
        catch (Exception ex) {
            throw new ParsingException("Symbol missing");
        }
        
        try {
            text = Description.process(data[1]);
            costBasisTrade.description = text;
            proceedsTrade.description = text;
        }
        catch (Exception ex) {
            // If the description cannot be processed, the symbol stands in as the description.
            costBasisTrade.description = costBasisTrade.symbol;
            proceedsTrade.description = proceedsTrade.symbol;
        }
        
        try {
            text = data[2];
            text = ValueParser.parse(text);
            // A non-numeric or absent quantity fails the line; a negative one is made positive for
            // both trades.
            costBasisTrade.qty = Math.abs(Double.parseDouble(text));
            
            proceedsTrade.qty = costBasisTrade.qty;
        }
        catch (Exception ex) {
            throw new ParsingException("Quantity missing");
        }
        
        // The raw dates are kept in locals because the trades may be exchanged below, and the
        // dates are reassigned by role at the end.
        Date openDate;
        
        try {
            text = data[3];
            openDate = DateParser.extractDate(text);
            costBasisTrade.date = openDate;
        }
        catch (Exception ex) {
            throw new ParsingException("Date Acquired missing");
        }
        
        Date closeDate;
        
        try {
            text = data[5];
            closeDate = DateParser.extractDate(text);
            proceedsTrade.date = closeDate;
        }
        catch (Exception ex) {
            throw new ParsingException("Date Sold missing");
        }
        
        boolean proceedsMissing = false;
        
        try {
            text = data[4];
            text = ValueParser.parse(text);
            // Cost basis is required, but an empty field counts as 0.0.
            value = (text.length() == 0) ? 0.0 : Math.abs(Double.parseDouble(text));
            costBasisTrade.netAmount = value;
            costBasisTrade.price = Precision.roundPrice(value/costBasisTrade.qty);
        }
        catch (Exception ex) {
            throw new ParsingException("Cost Basis missing");
        }
        
        try {
            text = data[6];
            text = ValueParser.parse(text);
            value = (text.length() == 0) ? 0.0 : Math.abs(Double.parseDouble(text));
            proceedsTrade.netAmount = value;
            proceedsTrade.price = Precision.roundPrice(value/proceedsTrade.qty);
        }
        catch (Exception ex) {
            // Unreadable proceeds only set the flag, so the gain can supply them later.
            proceedsMissing = true;
        }
        
        boolean gainMissing = false;
        
        try {
            text = data[7];
            text = ValueParser.parse(text);
            // Unlike proceeds, an empty gain field reads as 0.0, not as missing; that zero is then
            // recomputed from the amounts below.
            gain = (text.length() == 0) ? 0.0 : Double.parseDouble(text);
        }
        catch (Exception ex) {
            gainMissing = true;
        }
        
        if (proceedsMissing && gainMissing) {
            throw new ParsingException("Proceeds missing");
        }
        
        if (proceedsMissing) {
            // For example, cost basis 1000 and gain 250 give proceeds 1250, and the price is
            // recomputed from that amount.
            proceedsTrade.netAmount = costBasisTrade.netAmount + gain;
            proceedsTrade.price = Precision.roundPrice(proceedsTrade.netAmount/proceedsTrade.qty);
        }
        
        if (gainMissing || (gain == 0.0)) {
            // This also replaces a zero gain, e.g. proceeds 1250 and cost 1000 give 250 rounded as
            // an amount, while a break-even line stays at 0.0.
            gain = Precision.roundAmount(proceedsTrade.netAmount - costBasisTrade.netAmount);
        }
        
        // The two trades are exchanged when their amounts disagree with the gain sign: a positive
        // gain with cost above proceeds, or a zero or negative gain with cost not above proceeds.
        // Gain -200, cost 1000 and proceeds 800 leave them as they are.
        if (gain > 0.0) {
            if (costBasisTrade.netAmount > proceedsTrade.netAmount) {
                Trade.exchange(costBasisTrade, proceedsTrade);
            }
        }
        else {
            if (costBasisTrade.netAmount <= proceedsTrade.netAmount) {
                Trade.exchange(costBasisTrade, proceedsTrade);
            }
        }
        
        Trade openingTrade;
        Trade closingTrade;
        
        // The transaction type, if the format set one, decides which trade opens: BUY_SELL, CALL,
        // EXPIRE_LONG and COVERED_PUT open with the cost-basis trade, while COVER_SHORT, PUT,
        // EXPIRE_SHORT and COVERED_CALL open with the proceeds trade.
        TransType txnType = (TransType)ctx.get(ParserKeys.MATCH_TRANS_TYPE);
        
        if (txnType == TransType.BUY_SELL) {
            openingTrade = costBasisTrade;
            closingTrade = proceedsTrade;
            openingTrade.order = Order.BUY;
            closingTrade.order = Order.SELL;
        }
        else
        if (txnType == TransType.COVER_SHORT) {
            openingTrade = proceedsTrade;
            closingTrade = costBasisTrade;
            openingTrade.order = Order.SELL_SHORT;
            closingTrade.order = Order.BUY_TO_COVER;
        }
        else
        if ((txnType == TransType.CALL) || (txnType == TransType.EXPIRE_LONG) || (txnType == TransType.COVERED_PUT)) {
            openingTrade = costBasisTrade;
            closingTrade = proceedsTrade;
            openingTrade.order = Order.BUY_TO_OPEN;
            closingTrade.order = Order.SELL_TO_CLOSE;
        }
        else
        if ((txnType == TransType.PUT) || (txnType == TransType.EXPIRE_SHORT) || (txnType == TransType.COVERED_CALL)) {
            openingTrade = proceedsTrade;
            closingTrade = costBasisTrade;
            openingTrade.order = Order.SELL_TO_OPEN;
            closingTrade.order = Order.BUY_TO_CLOSE;
        }
        else {
            // With no type or any other type, roles stay in order and orders come from the gain
            // sign and amounts. Gain 150 with opening 1000 and closing 1150 gives BUY then SELL,
            // while opening 1150 and closing 1000 gives a short sale.
            openingTrade = costBasisTrade;
            closingTrade = proceedsTrade;
            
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
        }
        
        // Whatever the roles, the earlier of the two saved dates goes to the opening trade; equal
        // dates keep acquired then sold.
        if (!openDate.after(closeDate)) {
            openingTrade.date = openDate;
            closingTrade.date = closeDate;
        }
        else {
            openingTrade.date = closeDate;
            closingTrade.date = openDate;
        }
        
        TradePair match = new TradePair(openingTrade, closingTrade);
        
        match.setGain(gain);
        
        // A gain term from the context overrides calculateGainTerm.
        GainTerm gainTerm = (GainTerm)ctx.get(ParserKeys.MATCH_GAIN_TERM);
        
        if (gainTerm != null) {
            match.setGainTerm(gainTerm);
        }
        else {
            match.calculateGainTerm();
        }
        
        Covered covered = (Covered)ctx.get(ParserKeys.MATCH_GAIN_COVERED);
        
        if (covered != null) {
            match.setCovered(covered);
        }
        else {
            // Without a covered value from the context, the pair is marked covered.
            match.setCovered(Covered.COVERED);
        }
        
        Double adjustment = (Double)ctx.get(ParserKeys.MATCH_GAIN_ADJUSTMENT);
        
        if (adjustment != null) {
            match.setGainAdjustment(adjustment);
        }
        
        String gainAdjustmentCode = (String)ctx.get(ParserKeys.MATCH_GAIN_ADJUSTMENT_CODE);
        
        if (gainAdjustmentCode != null) {
            match.setGainAdjustmentCode(gainAdjustmentCode);
        }
        
        Double ltRatio = (Double)ctx.get(ParserKeys.MATCH_GAIN_LT_RATIO);
        
        // A long-term ratio splits the quantity, and this is skipped when the context term is the
        // wash-sale term. Quantity 100 and ratio 0.3333 give 33.33, rounded to 33.3; split returns
        // that long-term part as a new pair, and the original pair is labelled short-term and
        // listed first.
        if (ltRatio != null && gainTerm != GainTerm.WASH_SALE_TERM) {
            double ltQty = costBasisTrade.qty * ltRatio;
            
            // Round-off to nearest tenth.
            ltQty = Math.round(ltQty*10.0) / 10.0;

            TradePair ltMatch = match.split(ltQty);
            TradePair stMatch = match;
            
            stMatch.setGainTerm(GainTerm.SHORT_TERM);
            ltMatch.setGainTerm(GainTerm.LONG_TERM);
            
            return new TradePair[] { stMatch, ltMatch };
        }
        
        return new TradePair[] { match };
    }
}
