package txf.express.core;

import java.io.File;

/**
 * The folder file choosers open in: the work folder ("app.work.dir") when set, else the user's
 * home, then the last folder chosen.
 */
public class Workspace {

    private File folder;

    public Workspace(String name) {
        folder = new File(System.getProperty("app.work.dir", System.getProperty("user.home")));
    }

    public File getFolder() {
        return folder;
    }

    public void setFolder(File folder) {
        this.folder = folder;
    }
}
