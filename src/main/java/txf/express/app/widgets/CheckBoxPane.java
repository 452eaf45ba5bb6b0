/*
 * Shows one check box per item in a vertical list, ticked from a set that the caller owns. The
 * ticked labels are written back into that same set only when OK is pressed. The nested dialog
 * makes the pane the listener of its OK and Cancel buttons. Its constructor blocks until the
 * dialog closes, so the caller can read the set as soon as construction returns.
 */
package txf.express.app.widgets;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

import txf.express.gui.TFrame;
import txf.express.gui.TPane;

/**
 * One check box per item, ticked when the item is in the selected set.
 */
@SuppressWarnings("serial")
public class CheckBoxPane extends TPane {

    private final List<JCheckBox> boxes = new ArrayList<JCheckBox>();
    /**
     * Shared with the caller and changed in place. Items are matched by their label text, so two
     * items with the same text act as one.
     */
    private final Set<String> selected;

    public CheckBoxPane(String name, TFrame frame, List<String> items, Set<String> selected) {
        super(name, frame);
        this.selected = selected;
        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
        for (String item : items) {
            JCheckBox box = new JCheckBox(item);
            boxes.add(box);
            add(box);
        }
        // Ticks the boxes from the set once they all exist.
        reinit();
    }

    @Override
    public void reinit() {
        for (JCheckBox box : boxes) {
            box.setSelected(selected.contains(box.getText()));
        }
    }

    /** OK writes the ticked items into the set; both buttons close the dialog. */
    public void actionPerformed(ActionEvent event) {
        if ("OK".equals(event.getActionCommand())) {
            // Clearing first removes unticked items from the set. Cancel skips this branch and
            // leaves the set as it was.
            selected.clear();
            for (JCheckBox box : boxes) {
                if (box.isSelected()) {
                    selected.add(box.getText());
                }
            }
        }
        // Disposes the enclosing dialog for both buttons.
        SwingUtilities.getWindowAncestor(this).dispose();
    }

    /**
     * A modal dialog with OK and Cancel around a pane, shown by its constructor.
     */
    public static class CheckBoxPaneDialog extends JDialog {

        public CheckBoxPaneDialog(TFrame frame, CheckBoxPane pane, String title) {
            // The true argument makes the dialog modal, so setVisible below blocks until a button
            // disposes it.
            super(frame.getFrame(), title, true);
            setDefaultCloseOperation(DISPOSE_ON_CLOSE);
            JPanel buttons = new JPanel();
            for (String s : new String[] { "OK", "Cancel" }) {
                JButton button = new JButton(s);
                button.addActionListener(pane);
                buttons.add(button);
            }
            add(new JScrollPane(pane), BorderLayout.CENTER);
            add(buttons, BorderLayout.SOUTH);
            pack();
            setLocationRelativeTo(frame.getFrame());
            setVisible(true);
        }
    }
}
