package txf;

import java.util.Calendar;
import java.util.Date;

import txf.util.DateUtility;
import txf.util.Precision;

/**
 * A match of an opening and a closing trade, with its gain, term, Form 8949 box and adjustment.
 */
public class TradePair {

    private final Trade opening;
    private final Trade closing;
    private double gain = 0.0;
    private GainTerm gainTerm = null;
    private Covered covered = null;
    private double gainAdjustment = 0.0;
    private String gainAdjustmentCode = null;

    public TradePair(Trade opening, Trade closing) {
        this.opening = opening;
        this.closing = closing;
    }

    public Trade getOpeningTrade() {
        return opening;
    }

    public Trade getClosingTrade() {
        return closing;
    }

    /**
     * A short position opens with the proceeds, so cost and proceeds swap.
     */
    private boolean isShort() {
        return opening.order == Order.SELL_SHORT || opening.order == Order.SELL_TO_OPEN;
    }

    public double getCostBasis() {
        return isShort() ? closing.netAmount : opening.netAmount;
    }

    public double getProceeds() {
        return isShort() ? opening.netAmount : closing.netAmount;
    }

    public double getGain() {
        return gain;
    }

    public void setGain(double gain) {
        this.gain = gain;
    }

    public GainTerm getGainTerm() {
        return gainTerm;
    }

    public void setGainTerm(GainTerm gainTerm) {
        this.gainTerm = gainTerm;
    }

    public Covered getCovered() {
        return covered;
    }

    public void setCovered(Covered covered) {
        this.covered = covered;
    }

    public double getGainAdjustment() {
        return gainAdjustment;
    }

    public void setGainAdjustment(double gainAdjustment) {
        this.gainAdjustment = gainAdjustment;
    }

    public String getGainAdjustmentCode() {
        return gainAdjustmentCode;
    }

    public void setGainAdjustmentCode(String gainAdjustmentCode) {
        this.gainAdjustmentCode = gainAdjustmentCode;
    }

    /**
     * Long term when the closing date is more than one year after the opening date.
     */
    public void calculateGainTerm() {
        gainTerm = calculateGainTerm(opening.date, closing.date);
    }

    public static GainTerm calculateGainTerm(Date opened, Date closed) {
        Calendar c = Calendar.getInstance();
        c.setTime(opened);
        c.add(Calendar.YEAR, 1);
        return closed.after(c.getTime()) ? GainTerm.LONG_TERM : GainTerm.SHORT_TERM;
    }

    private static Trade copy(Trade t, double qty, double netAmount) {
        Trade c = new Trade();
        c.order = t.order;
        c.symbol = t.symbol;
        c.description = t.description;
        c.qty = qty;
        c.date = t.date;
        c.price = t.price;
        c.netAmount = netAmount;
        return c;
    }

    /**
     * Cuts qty units off into a new pair, amounts in proportion, and keeps the rest in this one.
     */
    public TradePair split(double qty) {
        double ratio = qty / opening.qty;
        double openAmount = Precision.roundAmount(opening.netAmount * ratio);
        double closeAmount = Precision.roundAmount(closing.netAmount * ratio);
        TradePair part = new TradePair(copy(opening, qty, openAmount), copy(closing, qty, closeAmount));
        part.gain = Precision.roundAmount(gain * ratio);
        part.gainAdjustment = Precision.roundAmount(gainAdjustment * ratio);
        part.gainAdjustmentCode = gainAdjustmentCode;
        part.gainTerm = gainTerm;
        part.covered = covered;

        opening.qty -= qty;
        closing.qty -= qty;
        opening.netAmount -= openAmount;
        closing.netAmount -= closeAmount;
        gain -= part.gain;
        gainAdjustment -= part.gainAdjustment;
        return part;
    }

    /**
     * Returns null when this pair has no loss; otherwise a pure wash sale pair with no cost or
     * proceeds whose adjustment is the disallowed part of the loss. This pair is unchanged.
     */
    public TradePair adjustWashSale(double amount) {
        if (gain >= 0.0) {
            return null;
        }
        Trade open = copy(opening, opening.qty, 0.0);
        Trade close = copy(closing, closing.qty, 0.0);
        open.price = 0.0;
        close.price = 0.0;
        TradePair washSale = new TradePair(open, close);
        washSale.gainAdjustment = Math.min(amount, -gain);
        washSale.gainAdjustmentCode = "W";
        washSale.gainTerm = GainTerm.WASH_SALE_TERM;
        washSale.covered = covered;
        return washSale;
    }

    @Override
    public String toString() {
        return opening.order + " " + opening.qty + " " + opening.symbol + " "
            + DateUtility.getDate(opening.date) + " " + opening.netAmount + ", "
            + closing.order + " " + DateUtility.getDate(closing.date) + " " + closing.netAmount
            + ", gain " + gain + " " + gainTerm + " " + covered
            + (gainAdjustmentCode == null ? "" : ", adjustment " + gainAdjustment + " " + gainAdjustmentCode);
    }
}
