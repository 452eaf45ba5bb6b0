/*
 * Adapts a list of rows to a Swing table. Reads and writes go through each row's getColumnValue
 * and setColumnValue by column index, and the column names array fixes the column count. setRows
 * replaces the list with a copy and tells the table that all of its data changed.
 */
package txf.express.table;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

/**
 * A table of MutableTableRow; edited cells are written back into their rows.
 */
@SuppressWarnings("serial")
public class MutableTableModel extends AbstractTableModel {

    private final String[] columnNames;
    private List<MutableTableRow> rows = new ArrayList<MutableTableRow>();

    public MutableTableModel(String[] columnNames) {
        this.columnNames = columnNames;
    }

    public List<MutableTableRow> getRows() {
        return rows;
    }

    void setRows(List<? extends MutableTableRow> list) {
        // Copying widens the element type, and later changes to the caller's list do not reach the
        // table.
        rows = new ArrayList<MutableTableRow>(list);
        fireTableDataChanged();
    }

    /** The background of a row, null for the table's own. */
    public Color getRowColor(int row) {
        return null;
    }

    public int getRowCount() {
        return rows.size();
    }

    public int getColumnCount() {
        return columnNames.length;
    }

    @Override
    public String getColumnName(int column) {
        return columnNames[column];
    }

    public Object getValueAt(int row, int column) {
        return rows.get(row).getColumnValue(column);
    }

    @Override
    public void setValueAt(Object value, int row, int column) {
        // The value must be a String or the cast throws. After the write, only this cell is
        // reported as changed.
        rows.get(row).setColumnValue(column, (String) value);
        fireTableCellUpdated(row, column);
    }
}
