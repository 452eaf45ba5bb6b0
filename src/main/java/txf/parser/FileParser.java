/*
 * Parser contract: reset state, parse one file, toggle error printing.
 */
package txf.parser;

import java.io.File;
import java.io.IOException;

public interface FileParser {

    void reinit();

    void parse(File file) throws IOException;

    void setExceptionPrintingEnabled(boolean enabled);
}
