package txf.express.table;

import txf.GainLoss;
import txf.GainTerm;
import txf.TradePair;
import txf.express.table.ScheduleDTableModel.RowRecord;

/**
 * A Schedule D row with its CSV and Form 8949 forms.
 */
public class ScheduleDTableRow extends MutableTableRow {

    public ScheduleDTableRow(String[] values) {
        super(values);
    }

    public static String csvHeader() {
        return join(ScheduleDTableModel.columnNameArray);
    }

    public String csvLine() {
        return join(values);
    }

    private static String join(String[] values) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < values.length; ++i) {
            b.append(i > 0 ? "," : "").append(values[i] == null ? "" : values[i]);
        }
        return b.toString();
    }

    /** Wash sale and unknown terms are resolved from the dates; code W for an adjustment. */
    public GainLoss toGainLoss() {
        RowRecord r = RowRecord.build(this);
        GainTerm term = r.gainTerm;
        if (term == GainTerm.WASH_SALE_TERM || term == GainTerm.UNKNOWN_TERM) {
            term = TradePair.calculateGainTerm(r.dateAcquired, r.dateSold);
        }
        return new GainLoss(r.quantity + " " + r.description, r.dateAcquired, r.dateSold,
            r.salesPrice, r.costBasis, r.adjustment != 0.0 ? "W" : "", r.adjustment, term,
            r.covered);
    }
}
