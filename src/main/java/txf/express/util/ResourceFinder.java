package txf.express.util;

import java.net.URL;

import javax.swing.ImageIcon;

public final class ResourceFinder {

    /** The window icon, null when the image is absent. */
    public static final ImageIcon logoImageIcon;
    static {
        URL url = ResourceFinder.class.getResource("logo.png");
        logoImageIcon = (url == null) ? null : new ImageIcon(url);
    }
}
