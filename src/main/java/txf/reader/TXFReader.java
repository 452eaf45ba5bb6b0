/*
 * Builds and launches a Swing desktop window. main loads the application properties, fills in the
 * title, version and directories, then constructs the frame and calls run to show it. The
 * constructor sizes the window and installs a content panel holding only the terms pane, which is
 * linked to the viewer's action pane as its next pane. When the configuration records that the
 * terms were already agreed, run advances past the terms pane right after showing the window. A
 * shutdown hook writes the properties back on exit.
 */
package txf.reader;

import java.awt.BorderLayout;
import java.io.IOException;

import javax.swing.JFrame;
import javax.swing.JPanel;

import txf.express.core.Configuration;
import txf.express.core.SoftwareEdition;
import txf.express.core.Workspace;
import txf.express.gui.TFrame;
import txf.express.gui.TPane;
import txf.express.gui.TermsPane;
import txf.express.util.ResourceFinder;

public class TXFReader extends TFrame {

    private final Configuration configuration;
    private final Workspace workspace;
    private final JFrame frame;
    /**
     * Both panes are assigned once by createGuiPanes, which init runs from the constructor before
     * the content panel is built.
     */
    private TPane termPane = null;
    private TPane mainPane = null;
    private JPanel contentPane = null;
    public static final String APP_COMBINE_RECORDS_WINDOW = "app.combine.records.window";

    public TXFReader(Configuration config) {
        this.configuration = config;
        workspace = new Workspace(config.getName());
        String title = config.getTitle();
        // Demo editions get the edition's full name and a record-limit note appended to the window
        // title.
        if (config.getEdition() == SoftwareEdition.DEMO) {
            title = title + " " + SoftwareEdition.DEMO.getFullName() + " (Limited to 10 Records)";
        }
        this.frame = new JFrame(title);
        if (ResourceFinder.logoImageIcon != null) {
            frame.setIconImage(ResourceFinder.logoImageIcon.getImage());
        }
        // init must run before getContentPane, because the panel adds termPane and needs it
        // already created.
        init();
        frame.setContentPane(getContentPane());
        // Size, minimum and preferred size all fix the window at 1024 by 768, so the pack call in
        // run keeps that size.
        frame.setSize(new java.awt.Dimension(1024, 768));
        frame.setMinimumSize(new java.awt.Dimension(1024, 768));
        frame.setPreferredSize(new java.awt.Dimension(1024, 768));
        frame.setLocationRelativeTo(null);
        frame.setDefaultCloseOperation(javax.swing.WindowConstants.EXIT_ON_CLOSE);
    }

    protected void init() {
        createGuiPanes();
    }

    @Override
    public JFrame getFrame() {
        return frame;
    }

    @Override
    public Workspace getWorkspace() {
        return workspace;
    }

    @Override
    public Configuration getConfiguration() {
        return configuration;
    }

    private void createGuiPanes() {
        termPane = new TermsPane(this);
        // The viewer is built from the configuration name and this frame, and only its action pane
        // is kept.
        mainPane = new txf.express.app.widgets.TXFViewer(getConfiguration().getName(), this).getActionPane();
        // The links form a one-way chain from terms to main, with no back links and nothing after
        // main.
        termPane.setBackPane(null);
        termPane.setNextPane(mainPane);
        mainPane.setBackPane(null);
        mainPane.setNextPane(null);
    }

    private JPanel getContentPane() {
        // The panel is built on the first call and the same instance is returned afterward.
        if (contentPane == null) {
            contentPane = new JPanel();
            contentPane.setLayout(new BorderLayout());
            contentPane.add(termPane, BorderLayout.CENTER);
        }
        return contentPane;
    }

    public void run() {
        frame.pack();
        frame.setLocationRelativeTo(null);
        frame.setVisible(true);
        // Users who already agreed move straight from the terms pane to its next pane, the main
        // pane.
        if (getConfiguration().isTermsAndConditionsAgreed() == true) {
            termPane.next(true);
        }
    }

    public static void main(final String[] args) {

        final Configuration config = new Configuration("TXF Reader");
        try {
            // A load failure is only printed, and startup continues with whatever properties
            // config holds.
            config.loadApplicationProperties();
        } catch (IOException ex) {
            ex.printStackTrace();
        }

        config.setTitle("TXF Reader - Utilities For Tax Form 8949");
        config.setVersion("1.0.9");

        // Both directories come from JVM system properties and are passed on as null when unset.
        String homeDir = System.getProperty("app.home.dir");
        String workDir = System.getProperty("app.work.dir");
        config.setHomeDir(homeDir);
        config.setWorkDir(workDir);

        // The combine-records window setting defaults to "1" only when it is missing, so a stored
        // value survives.
        if (config.getApplicationProperties().containsKey(APP_COMBINE_RECORDS_WINDOW) == false) {
            config.getApplicationProperties().setProperty(APP_COMBINE_RECORDS_WINDOW, "1");
        }
        config.getApplicationProperties().list(System.out);

        new TXFReader(config).run();

        // The hook is registered after the window is shown and saves the properties on exit,
        // including exit through the close button.
        Runtime.getRuntime().addShutdownHook(new Thread() {
            public void run() {
                try {
                    config.storeApplicationProperties();
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
            }
        });
    }
}
