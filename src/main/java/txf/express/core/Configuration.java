/*
 * Holds the program's name, title and version and a Properties table. The table is read from and
 * written to a file in the user's home folder named after the program. Loading and storing are
 * explicit calls, and changes made in between stay in memory until store is called. The edition is
 * fixed at demo.
 */
package txf.express.core;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

/**
 * The program's name, title, version, folders and the properties kept in the user's home folder.
 */
public class Configuration {

    /**
     * A value of exactly "true" means the terms were accepted; any other value, or no value,
     * counts as not agreed.
     */
    public static final String APP_TERMS_AGREED = "app.terms.agreed";

    private final String name;
    private String title;
    private String version;
    private String homeDir;
    private String workDir;
    private final Properties applicationProperties = new Properties();

    public Configuration(String name) {
        this.name = name;
        // The title starts out as the name until setTitle replaces it.
        this.title = name;
    }

    public String getName() {
        return name;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setHomeDir(String homeDir) {
        this.homeDir = homeDir;
    }

    public void setWorkDir(String workDir) {
        this.workDir = workDir;
    }

    public Properties getApplicationProperties() {
        return applicationProperties;
    }

    private File getPropertiesFile() {
        // Example: the name "app" gives a file called app.properties in the folder from the
        // user.home system property.
        return new File(System.getProperty("user.home"), name + ".properties");
    }

    /** A missing file loads nothing. */
    public void loadApplicationProperties() throws IOException {
        File file = getPropertiesFile();
        if (file.exists()) {
            InputStream in = new FileInputStream(file);
            try {
                // Loaded keys are added to or replace the keys already in memory; keys that are
                // not in the file stay.
                applicationProperties.load(in);
            } finally {
                in.close();
            }
        }
    }

    public void storeApplicationProperties() throws IOException {
        OutputStream out = new FileOutputStream(getPropertiesFile());
        try {
            // The whole file is rewritten, with title and version as its header comment.
            applicationProperties.store(out, title + " " + version);
        } finally {
            out.close();
        }
    }

    public boolean isTermsAndConditionsAgreed() {
        // Putting the constant first means a missing key returns false instead of throwing.
        return "true".equals(applicationProperties.getProperty(APP_TERMS_AGREED));
    }

    /** There is no licence mechanism: always the demo edition. */
    public SoftwareEdition getEdition() {
        return SoftwareEdition.DEMO;
    }
}
