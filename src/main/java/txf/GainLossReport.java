package txf;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The lines of one part of Form 8949, grouped by box in the order given.
 */
public class GainLossReport {
    private final Map<Covered, List<GainLoss>> boxMap = new EnumMap<Covered, List<GainLoss>>(Covered.class);

    public GainLossReport(List<GainLoss> list) {
        for (GainLoss gl : list) {
            List<GainLoss> lines = boxMap.get(gl.covered);
            if (lines == null) {
                lines = new ArrayList<GainLoss>();
                boxMap.put(gl.covered, lines);
            }
            lines.add(gl);
        }
    }

    /** The boxes that have lines, in box order. */
    public Set<Covered> getBoxes() {
        return boxMap.keySet();
    }

    public List<GainLoss> getLines(Covered box) {
        return boxMap.get(box);
    }

    /** Totals of a box: proceeds, cost basis, adjustment and gain. */
    public double[] getTotals(Covered box) {
        double[] totals = new double[4];
        for (GainLoss gl : boxMap.get(box)) {
            totals[0] += gl.proceeds;
            totals[1] += gl.costBasis;
            totals[2] += gl.adjustment;
            totals[3] += gl.getGain();
        }
        return totals;
    }
}
