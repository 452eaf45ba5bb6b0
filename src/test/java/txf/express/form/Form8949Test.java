/*
 * Builds three short-term lines and checks that Form8949 groups them by covered box, covered
 * before noncovered though a noncovered line comes first, with input order kept inside a box.
 */
package txf.express.form;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.Date;

import org.junit.Test;

import txf.Covered;
import txf.GainLoss;
import txf.GainLossReport;
import txf.GainTerm;

public class Form8949Test {

    static GainLoss line(String d, double proceeds, double cost, String code, double adj, Covered c) {
        return new GainLoss(d, new Date(0), new Date(0), proceeds, cost, code, adj, GainTerm.SHORT_TERM, c);
    }

    @Test
    public void groupsByBoxInOrderWithTotals() {
        GainLoss b1 = line("B1", 100, 50, null, 0, Covered.NONCOVERED);
        GainLoss a1 = line("A1", 800, 1000, "W", 150, Covered.COVERED);
        GainLoss b2 = line("B2", 10, 30, null, 0, Covered.NONCOVERED);
        GainLossReport r = new Form8949(2012).createGainLossReport(Arrays.asList(b1, a1, b2));
        assertEquals(Arrays.asList(Covered.COVERED, Covered.NONCOVERED), Arrays.asList(r.getBoxes().toArray()));
        assertEquals(Arrays.asList(b1, b2), r.getLines(Covered.NONCOVERED));
        // Totals are proceeds, cost, adjustment and gain: box B gives 100 + 10, 50 + 30, 0 and 50
        // - 20 = 30; box A gives 800, 1000, 150 and 800 - 1000 + 150 = -50.
        assertArrayEquals(new double[] { 110, 80, 0, 30 }, r.getTotals(Covered.NONCOVERED), 1e-9);
        assertArrayEquals(new double[] { 800, 1000, 150, -50 }, r.getTotals(Covered.COVERED), 1e-9);
    }
}
