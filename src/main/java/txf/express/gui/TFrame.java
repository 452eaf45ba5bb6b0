package txf.express.gui;

import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.filechooser.FileNameExtensionFilter;

import txf.express.core.Configuration;
import txf.express.core.Workspace;
import txf.express.util.FileFormat;

/**
 * A program window with its workspace and configuration.
 */
public abstract class TFrame {

    public abstract JFrame getFrame();

    public abstract Workspace getWorkspace();

    public abstract Configuration getConfiguration();

    /**
     * A chooser in the workspace folder, filtered on the formats' extensions. The folder of an
     * approved choice becomes the workspace folder.
     */
    @SuppressWarnings("serial")
    public JFileChooser getFileChooser(FileFormat format, FileFormat filter) {
        JFileChooser chooser = new JFileChooser(getWorkspace().getFolder()) {
            @Override
            public void approveSelection() {
                getWorkspace().setFolder(getCurrentDirectory());
                super.approveSelection();
            }
        };
        chooser.setFileFilter(new FileNameExtensionFilter(filter + " (*." + filter.extension + ")",
            format.extension, filter.extension));
        return chooser;
    }
}
