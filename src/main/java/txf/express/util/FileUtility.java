package txf.express.util;

import java.io.File;

public final class FileUtility {

    /** Replaces or adds the extension: "out" and "out.csv" give "out.txf". */
    public static File changeSuffix(File file, FileFormat format) {
        String name = file.getName();
        int i = name.lastIndexOf('.');
        if (i > 0) {
            name = name.substring(0, i);
        }
        return new File(file.getParentFile(), name + "." + format.extension);
    }
}
