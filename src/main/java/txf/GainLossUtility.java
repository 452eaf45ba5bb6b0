/*
 * Splits lines into short-term and long-term lists by exact gain term match, keeping input order
 * and leaving the input list unchanged. Lines with a wash sale or unknown term land in neither
 * list.
 */
package txf;

import java.util.ArrayList;
import java.util.List;

public final class GainLossUtility {

    public static List<GainLoss> getShortTermList(List<GainLoss> list) {
        return getList(list, GainTerm.SHORT_TERM);
    }

    public static List<GainLoss> getLongTermList(List<GainLoss> list) {
        return getList(list, GainTerm.LONG_TERM);
    }

    private static List<GainLoss> getList(List<GainLoss> list, GainTerm term) {
        List<GainLoss> result = new ArrayList<GainLoss>();
        for (GainLoss gl : list) {
            if (gl.gainTerm == term) {
                result.add(gl);
            }
        }
        return result;
    }
}
