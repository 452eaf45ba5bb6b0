/*
 * Stores one table row as a String array indexed by column; the array passed in is kept, not
 * copied.
 */
package txf.express.table;

/**
 * A table row of String values.
 */
public class MutableTableRow {

    protected final String[] values;

    public MutableTableRow(String[] values) {
        this.values = values;
    }

    public String getColumnValue(int column) {
        return values[column];
    }

    public void setColumnValue(int column, String value) {
        values[column] = value;
    }
}
