package txf.express.gui;

/**
 * A named part of a frame that shows itself in an action pane, created once.
 */
public abstract class TWidget {

    private final String name;
    private final TFrame frame;
    private TPane actionPane;

    public TWidget(String name, TFrame frame) {
        this.name = name;
        this.frame = frame;
    }

    public String getWidgetName() {
        return name;
    }

    public TFrame getWidgetFrame() {
        return frame;
    }

    protected abstract TPane createActionPane();

    public TPane getActionPane() {
        if (actionPane == null) {
            actionPane = createActionPane();
        }
        return actionPane;
    }
}
