/*
 * Puts a JTable over a MutableTableModel inside this scroll pane and paints each unselected row in
 * the colour the model returns for it. If the model returns null, the row gets the table's own
 * background. reinit cancels any open cell edit before it loads new rows into the model, then logs
 * the row count.
 */
package txf.express.table;

import java.awt.Color;
import java.awt.Component;
import java.util.List;

import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

import txf.util.Log;

/**
 * A scroll pane around the main table of a MutableTableModel, rows coloured by the model.
 */
@SuppressWarnings("serial")
public class MutableTableView extends JScrollPane {

    private final MutableTableModel model;
    private final JTable mainTable;
    private Log log = Log.createLog(MutableTableView.class);

    public MutableTableView(final MutableTableModel model) {
        this.model = model;
        mainTable = new JTable(model) {
            @Override
            public Component prepareRenderer(TableCellRenderer renderer, int row, int column) {
                Component c = super.prepareRenderer(renderer, row, column);
                // Selected rows keep the selection colour, so the model's colour cannot hide the
                // selection.
                if (!isRowSelected(row)) {
                    Color color = model.getRowColor(row);
                    // The renderer component is reused for many cells, so the background is set
                    // every time, even when the model gives no colour.
                    c.setBackground(color != null ? color : getBackground());
                }
                return c;
            }
        };
        setViewportView(mainTable);
    }

    public JTable getMainTable() {
        return mainTable;
    }

    public JScrollPane getScrollPane() {
        return this;
    }

    public MutableTableModel getModel() {
        return model;
    }

    public void reinit(List<? extends MutableTableRow> list) {
        // Cancelling first means an unfinished edit is not applied to the new rows.
        if (mainTable.isEditing()) {
            mainTable.getCellEditor().cancelCellEditing();
        }
        model.setRows(list);
        log.info(list.size() + " rows");
    }

    /**
     * Later reinit messages are logged under the given name instead of this class.
     */
    public void customizeLog(String name) {
        log = Log.createLog(name);
    }
}
