package txf.express.table;

import java.awt.Color;

import txf.GainTerm;
import txf.util.NumberUtility;

/**
 * Marks wash sale rows: term WASH_SALE_TERM or a non-zero adjustment.
 */
public class ScheduleDTableRowHighlighter {

    final Color color = new Color(255, 228, 196);

    boolean isHighlighted(MutableTableRow row) {
        return GainTerm.translate(row.getColumnValue(8)) == GainTerm.WASH_SALE_TERM
            || NumberUtility.parseAmount(row.getColumnValue(7)) != 0.0;
    }
}
