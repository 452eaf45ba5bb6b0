package txf.express.gui;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.event.ActionListener;

import javax.swing.JFrame;
import javax.swing.JPanel;

import txf.express.core.SoftwareEdition;

/**
 * A pane of a frame, linked to the panes before and after it.
 */
@SuppressWarnings("serial")
public abstract class TPane extends JPanel implements ActionListener {

    private final TFrame frame;
    private TPane backPane;
    private TPane nextPane;

    public TPane(String name, TFrame frame) {
        this.frame = frame;
        setName(name);
    }

    public TFrame getPaneFrame() {
        return frame;
    }

    public JFrame getFrame() {
        return frame.getFrame();
    }

    public void setBackPane(TPane backPane) {
        this.backPane = backPane;
    }

    public void setNextPane(TPane nextPane) {
        this.nextPane = nextPane;
    }

    /**
     * Puts the next pane in this pane's place in its parent (a BorderLayout), after its reinit()
     * when asked.
     */
    public void next(boolean reinit) {
        if (nextPane == null) {
            return;
        }
        if (reinit) {
            nextPane.reinit();
        }
        Container parent = getParent();
        Object constraints = ((BorderLayout) parent.getLayout()).getConstraints(this);
        parent.remove(this);
        parent.add(nextPane, constraints);
        parent.validate();
        parent.repaint();
    }

    public abstract void reinit();

    public boolean isDemo() {
        return frame.getConfiguration().getEdition() == SoftwareEdition.DEMO;
    }
}
