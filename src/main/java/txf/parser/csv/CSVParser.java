/*
 * Reads a file one line at a time, passes each line through prepareLine and, if the result is not
 * empty, to parseLine. afterParsing runs once, after the reader is closed. A failing line does not
 * stop the read. The line is recorded as ignored here unless the failure is a ParsingException,
 * and it is printed with its stack trace when printing is enabled. Subclasses supply parseLine and
 * may override prepareLine and afterParsing.
 */
package txf.parser.csv;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import txf.parser.FileParser;
import txf.parser.ParsingException;

/**
 * Reads a file line by line. Lines that fail to parse are kept among the ignored lines and
 * parsing goes on.
 */
public abstract class CSVParser implements FileParser {

    /**
     * Only reinit clears this, so parsing two files without it collects the ignored lines of both.
     */
    protected List<String> ignoredLineList = new ArrayList<String>();
    private boolean exceptionPrintingEnabled = false;

    public boolean isExceptionPrintingEnabled() {
        return exceptionPrintingEnabled;
    }

    @Override
    public void setExceptionPrintingEnabled(boolean enabled) {
        this.exceptionPrintingEnabled = enabled;
    }

    @Override
    public void reinit() {
        ignoredLineList.clear();
    }

    public String prepareLine(String line) throws ParsingException {
        return line.trim();
    }

    public abstract void parseLine(String line) throws ParsingException;

    protected void afterParsing() {
    }

    @Override
    public void parse(File file) throws IOException {
        BufferedReader reader = new BufferedReader(new FileReader(file));
        try {
            String line;
            while ((line = reader.readLine()) != null) {
                try {
                    line = prepareLine(line);
                    // Lines that are empty after preparation are skipped and not recorded as
                    // ignored.
                    if (line.length() > 0) {
                        parseLine(line);
                    }
                } catch (Exception ex) {
                    // MatchCSVParser has already kept the line of a ParsingException.
                    if (!(ex instanceof ParsingException)) {
                        // If prepareLine itself threw, line still holds the raw text.
                        ignoredLineList.add(line);
                    }
                    if (exceptionPrintingEnabled) {
                        System.out.println("parse: " + line);
                        ex.printStackTrace(System.out);
                    }
                }
            }
        } finally {
            reader.close();
        }
        // An IOException from reading skips this call and passes to the caller.
        afterParsing();
    }
}
