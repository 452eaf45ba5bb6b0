package txf.parser.csv;

import java.util.ArrayList;
import java.util.List;

import txf.TradePair;
import txf.feature.washsale.WashSaleAdjManager;
import txf.parser.MatchLister;
import txf.parser.ParsingException;

/**
 * Extends CSVParser and implements MatchLister. This abstract class stores each
 * resulting match in a list ordered according to line parsing. A WashSaleAdjManager
 * is also available to facilitate adjustment of gain/loss according to the wash sale
 * rule.
 * 
 */
public abstract class MatchCSVParser extends CSVParser implements MatchLister {
    /**
     * Matches are kept in the order their lines were parsed. The wash sale manager is given this
     * same list.
     */
    private final List<TradePair> matchList;
    private final WashSaleAdjManager adjManager;
    
    public MatchCSVParser() {
        super();
        this.matchList = new ArrayList<TradePair>(500);
        this.adjManager = new WashSaleAdjManager(this.matchList);
    }
    
    @Override
    public final List<TradePair> getMatchList() {
        return this.matchList;
    }
    
    /**
     * Each implementation needs to create the TradePair instances
     * representing the matches.
     * 
     * @param line  non-header non-blank line
     * 
     * @return array of TradePair instance;
     * array elements may be null;
     * can be null
     * 
     * @throws ParsingException
     */
    protected abstract TradePair[] parseMatches(String line) throws ParsingException;
    
    /**
     * Returns a non-null instance.
     * 
     * @return instance
     */
    public final WashSaleAdjManager getWashSaleAdjManager() {
        return this.adjManager;
    }
    
    @Override
    public void parseLine(String line) throws ParsingException {
        try {
            // A null array and null elements are skipped, so a line may legitimately add nothing.
            TradePair[] matches = parseMatches(line);
            
            if (matches != null) {
                for (TradePair m : matches) {
                    if (m != null) {
                        this.matchList.add(m);
                    }
                }
            }
        }
        catch (ParsingException ex) {
            // The failing line is kept for reporting, and the exception still propagates so the
            // caller decides whether to continue.
            this.ignoredLineList.add(line);
            
            throw ex;
        }
    }

    @Override
    public void reinit() {
        super.reinit();
        this.matchList.clear();
        // Both are cleared together, since the adjustments refer to matches in the list.
        this.adjManager.clear();
    }

    @Override
    public void afterParsing() {
        super.afterParsing();
        // Pending wash sale adjustments are applied only once every line has been parsed.
        getWashSaleAdjManager().drain();
    }
}
