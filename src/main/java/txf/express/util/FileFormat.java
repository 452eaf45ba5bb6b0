/*
 * File formats, each with its extension without the dot.
 */
package txf.express.util;

public enum FileFormat {
    TXF("txf"), CSV("csv"), PDF("pdf");

    public final String extension;

    private FileFormat(String extension) {
        this.extension = extension;
    }
}
