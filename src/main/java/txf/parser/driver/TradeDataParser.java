/*
 * Reads the first non-blank line of a file, asks findParser for a matching parser, then gives that
 * parser the whole file, first line included. The exception printing setting is passed to the
 * chosen parser at that point. getMatchList forwards to the chosen parser, which must implement
 * MatchLister.
 */
package txf.parser.driver;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import txf.TradePair;
import txf.parser.FileParser;
import txf.parser.MatchLister;
import txf.parser.ParsingException;

/**
 * Chooses the parser for a file from its first non-blank line and lets it parse the whole file.
 */
public abstract class TradeDataParser implements FileParser, MatchLister {

    private FileParser parser = null;
    private boolean exceptionPrintingEnabled = false;

    protected abstract FileParser findParser(String line) throws ParsingException;

    @Override
    public void setExceptionPrintingEnabled(boolean enabled) {
        this.exceptionPrintingEnabled = enabled;
    }

    @Override
    public void parse(File file) throws IOException {
        // Starting from the empty string makes the loop read at least one line.
        String line = "";
        BufferedReader reader = new BufferedReader(new FileReader(file));
        try {
            while (line != null && line.trim().length() == 0) {
                line = reader.readLine();
            }
        } finally {
            reader.close();
        }
        // An empty or all-blank file parses nothing and keeps any parser chosen earlier.
        if (line == null) {
            return;
        }
        try {
            parser = findParser(line);
        } catch (ParsingException ex) {
            // Rethrown as IOException, the only checked exception parse may throw.
            throw new IOException(ex.getMessage());
        }
        parser.setExceptionPrintingEnabled(exceptionPrintingEnabled);
        parser.parse(file);
    }

    @Override
    public List<TradePair> getMatchList() {
        // Returns an empty list until a parser has been chosen.
        return (parser == null) ? new ArrayList<TradePair>(0) : ((MatchLister) parser).getMatchList();
    }
}
