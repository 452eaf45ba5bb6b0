/*
 * Shows Schedule D rows as ten string columns, with only the Covered column editable, and colours
 * rows through an optional highlighter. getRowRecords parses each shown row into a RowRecord with
 * a decimal quantity, dates, double amounts, a term and a covered status. A record can absorb a
 * similar record through merge, and getTableRow then turns the summed values back into a row.
 * RowRecordCmparator orders records by symbol, date sold and date acquired.
 */
package txf.express.table;

import java.awt.Color;
import java.math.BigDecimal;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import txf.Covered;
import txf.GainTerm;
import txf.util.DateParser;
import txf.util.DateUtility;
import txf.util.NumberUtility;
import txf.util.ValueParser;

/**
 * The Schedule D table; only the Covered column is editable.
 */
@SuppressWarnings("serial")
public class ScheduleDTableModel extends MutableTableModel {

    /**
     * The order fixes the indexes used below: 2 is quantity, 3 and 4 are the dates, 5 to 7 are the
     * amounts, 8 is the term and 9 is covered.
     */
    public static String[] columnNameArray = { "Symbol", "Description", "Quantity",
        "Date Acquired", "Date Sold", "Cost Basis", "Sales Price", "Adjustment", "Term", "Covered" };

    /**
     * While this is null, getRowColor returns null for every row.
     */
    private ScheduleDTableRowHighlighter rowHighlighter;

    public ScheduleDTableModel() {
        super(columnNameArray);
    }

    public void setRowHighlighter(ScheduleDTableRowHighlighter rowHighlighter) {
        this.rowHighlighter = rowHighlighter;
    }

    @Override
    public Color getRowColor(int row) {
        if (rowHighlighter != null && rowHighlighter.isHighlighted(getRows().get(row))) {
            return rowHighlighter.color;
        }
        return null;
    }

    @Override
    public boolean isCellEditable(int row, int column) {
        // Index 9 is Covered in columnNameArray.
        return column == 9;
    }

    /** A new list of records read from the rows shown. */
    public List<RowRecord> getRowRecords() {
        List<RowRecord> list = new ArrayList<RowRecord>(getRowCount());
        for (MutableTableRow row : getRows()) {
            // Every row must be a ScheduleDTableRow, or the cast throws ClassCastException.
            list.add(RowRecord.build((ScheduleDTableRow) row));
        }
        return list;
    }

    /**
     * A row read into typed fields; empty numbers are 0. The quantity prints as written.
     */
    public static class RowRecord {
        private final ScheduleDTableRow row;
        /**
         * Stays false until a merge succeeds, so getTableRow returns the original row object.
         */
        private boolean merged = false;
        public String symbol;
        public String description;
        public BigDecimal quantity;
        public Date dateAcquired;
        public Date dateSold;
        public double costBasis;
        public double salesPrice;
        public double adjustment;
        public GainTerm gainTerm;
        public Covered covered;

        private RowRecord(ScheduleDTableRow row) {
            this.row = row;
        }

        /** Throws IllegalArgumentException naming a bad date or number. */
        public static RowRecord build(ScheduleDTableRow row) {
            RowRecord r = new RowRecord(row);
            try {
                r.symbol = row.getColumnValue(0);
                r.description = row.getColumnValue(1);
                String qty = ValueParser.parse(row.getColumnValue(2));
                // An empty string becomes zero here, because new BigDecimal would throw
                // NumberFormatException on it.
                r.quantity = qty.length() == 0 ? BigDecimal.ZERO : new BigDecimal(qty);
                r.dateAcquired = DateParser.parseDate(row.getColumnValue(3));
                r.dateSold = DateParser.parseDate(row.getColumnValue(4));
                r.costBasis = NumberUtility.parseAmount(row.getColumnValue(5));
                r.salesPrice = NumberUtility.parseAmount(row.getColumnValue(6));
                r.adjustment = NumberUtility.parseAmount(row.getColumnValue(7));
            } catch (ParseException e) {
                throw new IllegalArgumentException(e.getMessage());
            } catch (NumberFormatException e) {
                // Number errors report the whole row as a CSV line, while date errors keep the
                // parser's own message.
                throw new IllegalArgumentException("Bad number in row " + row.csvLine());
            }
            // These two lines run outside the try. Covered.valueOf needs the exact constant name
            // and throws without the row text.
            r.gainTerm = GainTerm.translate(row.getColumnValue(8));
            r.covered = Covered.valueOf(row.getColumnValue(9));
            return r;
        }

        /** The row built from, or a new row of the summed values once merged. */
        public ScheduleDTableRow getTableRow() {
            if (!merged) {
                return row;
            }
            // Built again from the fields on each call, so dates and amounts are re-formatted and
            // may read differently from the source rows.
            return new ScheduleDTableRow(new String[] { symbol, description, quantity.toString(),
                DateUtility.getDate(dateAcquired), DateUtility.getDate(dateSold),
                NumberUtility.formatAmount(costBasis), NumberUtility.formatAmount(salesPrice),
                NumberUtility.formatAmount(adjustment), gainTerm.name(), covered.name() });
        }

        public boolean isPureWashSale() {
            // Example: cost 0, proceeds 0 and adjustment 12.50 make a row that carries only a wash
            // sale adjustment.
            return costBasis == 0.0 && salesPrice == 0.0 && adjustment != 0.0;
        }

        /**
         * Adds the other's quantity and amounts when symbol, term and covered are equal and
         * both dates lie within their windows.
         */
        public boolean merge(RowRecord other, int acquiredWindowDays, int soldWindowDays) {
            // Example: with windows 0 and 3, two sales of one symbol bought on the same day and
            // sold two days apart merge, because 0 ≤ 0 and 2 ≤ 3.
            if (!symbol.equals(other.symbol) || gainTerm != other.gainTerm
                || covered != other.covered
                || days(dateAcquired, other.dateAcquired) > acquiredWindowDays
                || days(dateSold, other.dateSold) > soldWindowDays) {
                return false;
            }
            // Only this record grows and is marked merged; other is left unchanged.
            quantity = quantity.add(other.quantity);
            costBasis += other.costBasis;
            salesPrice += other.salesPrice;
            adjustment += other.adjustment;
            merged = true;
            return true;
        }

        private static long days(Date d0, Date d1) {
            // Rounding to whole days makes a 25-hour gap across a clock change count as one day:
            // 90,000,000 / 86,400,000 ≈ 1.04, which rounds to 1.
            return Math.round(Math.abs(d0.getTime() - d1.getTime()) / 86400000.0);
        }
    }

    /** Symbol, then date sold, then date acquired. */
    public static class RowRecordCmparator implements Comparator<RowRecord> {
        public int compare(RowRecord r0, RowRecord r1) {
            // Both records need a symbol and both dates, or compareTo throws NullPointerException.
            int c = r0.symbol.compareTo(r1.symbol);
            if (c == 0) {
                c = r0.dateSold.compareTo(r1.dateSold);
            }
            return (c != 0) ? c : r0.dateAcquired.compareTo(r1.dateAcquired);
        }
    }
}
