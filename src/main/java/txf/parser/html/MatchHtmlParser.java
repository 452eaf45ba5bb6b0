/*
 * Feeds a whole file through the Swing HTML parser with this object as callback, so subclass
 * callbacks can add matches to the one list that getMatchList returns and reinit clears; the
 * exception-printing flag is only stored here, for subclasses to read.
 */
package txf.parser.html;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.List;

import javax.swing.text.html.HTMLEditorKit;
import javax.swing.text.html.parser.ParserDelegator;

import txf.TradePair;
import txf.parser.FileParser;
import txf.parser.MatchLister;

/**
 * Runs the HTML parser over a file with this object as callback; subclasses read the matches
 * from the text between tags.
 */
public abstract class MatchHtmlParser extends HTMLEditorKit.ParserCallback implements FileParser, MatchLister {

    private final List<TradePair> matchList = new ArrayList<TradePair>();
    private boolean exceptionPrintingEnabled = false;

    @Override
    public List<TradePair> getMatchList() {
        return matchList;
    }

    public boolean isExceptionPrintingEnabled() {
        return exceptionPrintingEnabled;
    }

    @Override
    public void setExceptionPrintingEnabled(boolean enabled) {
        this.exceptionPrintingEnabled = enabled;
    }

    @Override
    public void reinit() {
        matchList.clear();
    }

    @Override
    public void parse(File file) throws IOException {
        Reader reader = new FileReader(file);
        try {
            // True tells ParserDelegator to ignore any charset the document declares; the finally
            // block closes the reader even if parsing throws.
            new ParserDelegator().parse(reader, this, true);
        } finally {
            reader.close();
        }
    }
}
