/*
 * Builds 100-share buy and sell pairs from dates and amounts and checks TradePair's holding-period
 * term, wash-sale adjustment and proportional split.
 */
package txf;

import static org.junit.Assert.*;

import org.junit.Test;

import txf.util.DateParser;

public class TradePairTest {

    /**
     * Cost and proceeds become the trades' net amounts; the gain is set directly as proceeds minus
     * cost and the pair is marked noncovered.
     */
    static TradePair pair(String open, String close, double cost, double proceeds) throws Exception {
        Trade a = new Trade();
        a.order = Order.BUY;
        a.qty = 100;
        a.date = DateParser.parseDate(open);
        a.netAmount = cost;
        Trade b = new Trade();
        b.order = Order.SELL;
        b.qty = 100;
        b.date = DateParser.parseDate(close);
        b.netAmount = proceeds;
        TradePair p = new TradePair(a, b);
        p.setGain(proceeds - cost);
        p.setCovered(Covered.NONCOVERED);
        return p;
    }

    @Test
    public void longTermOnlyAfterMoreThanOneYear() throws Exception {
        // Exactly one year, 01/04/2011 to 01/04/2012, is still short term; one more day makes it
        // long term.
        TradePair p = pair("01/04/2011", "01/04/2012", 100, 200);
        p.calculateGainTerm();
        assertEquals(GainTerm.SHORT_TERM, p.getGainTerm());
        p = pair("01/04/2011", "01/05/2012", 100, 200);
        p.calculateGainTerm();
        assertEquals(GainTerm.LONG_TERM, p.getGainTerm());
    }

    @Test
    public void washSaleAdjustsAtMostTheLoss() throws Exception {
        // A gain of 100 gives no wash-sale pair.
        assertNull(pair("01/04/2011", "02/04/2011", 100, 200).adjustWashSale(50));
        TradePair loss = pair("01/04/2011", "02/04/2011", 300, 200);
        // With a 100 loss and 500 offered, the adjustment is capped at the loss, 100; the returned
        // pair's cost, proceeds and gain sum to zero, while the source keeps its -100 gain.
        TradePair w = loss.adjustWashSale(500);
        assertEquals(100.0, w.getGainAdjustment(), 0.0);
        assertEquals("W", w.getGainAdjustmentCode());
        assertEquals(GainTerm.WASH_SALE_TERM, w.getGainTerm());
        assertEquals(Covered.NONCOVERED, w.getCovered());
        assertEquals(0.0, w.getCostBasis() + w.getProceeds() + w.getGain(), 0.0);
        assertEquals(-100.0, loss.getGain(), 0.0);
    }

    @Test
    public void splitCutsAmountsInProportion() throws Exception {
        TradePair p = pair("01/04/2011", "02/04/2011", 300, 450);
        p.setGainAdjustment(30);
        // Taking 40 of 100 shares keeps 40% of each amount: cost 300 to 120, proceeds 450 to 180,
        // gain 150 to 60, adjustment 30 to 12; the source keeps 60 shares, proceeds 270 and gain
        // 90.
        TradePair part = p.split(40);
        assertEquals(40.0, part.getOpeningTrade().qty, 0.0);
        assertEquals(120.0, part.getCostBasis(), 0.001);
        assertEquals(180.0, part.getProceeds(), 0.001);
        assertEquals(60.0, part.getGain(), 0.001);
        assertEquals(12.0, part.getGainAdjustment(), 0.001);
        assertEquals(60.0, p.getClosingTrade().qty, 0.0);
        assertEquals(270.0, p.getProceeds(), 0.001);
        assertEquals(90.0, p.getGain(), 0.001);
    }
}
