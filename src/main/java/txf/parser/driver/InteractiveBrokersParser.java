/*
 * Chooses between the 2011 and 2012 Interactive Brokers realized-gain parsers from one normalized
 * line. Only a line containing both "title" and "form 8949" is checked for a year, and 2011 is
 * tested first. Every other line, including a title line with neither year, gets the 2012 parser,
 * reinitialized before it is returned.
 */
package txf.parser.driver;

import txf.parser.FileParser;
import txf.parser.LinePreparer;
import txf.parser.ParsingException;
import txf.parser.broker.interactivebrokers.IB2011RealizedCSVParser;
import txf.parser.broker.interactivebrokers.IB2012RealizedCSVParser;

public class InteractiveBrokersParser extends TradeDataParser {

    private LinePreparer linePrep = new LinePreparer();

    private IB2011RealizedCSVParser _2011MatchParser = new IB2011RealizedCSVParser();
    private IB2012RealizedCSVParser _2012MatchParser = new IB2012RealizedCSVParser();
    
    @Override
    public void reinit() {
        this._2011MatchParser.reinit();
        this._2012MatchParser.reinit();
    }

    @Override
    protected FileParser findParser(String line)
                    throws ParsingException {
        line = linePrep.process(line);
        line = line.replaceAll("\\s+", " ");
        line = line.toLowerCase();
        
        if (line.indexOf("title") >= 0 && line.indexOf("form 8949") >= 0) {
            // "> 0" ignores a year at the very start of the line.
            if (line.indexOf("2011") > 0) {
                this._2011MatchParser.reinit();
                
                return this._2011MatchParser;
            }
            else
            if (line.indexOf("2012") > 0) {
                this._2012MatchParser.reinit();
                
                return this._2012MatchParser;
            }
        }
            
        // Default to the 2012 format.
        this._2012MatchParser.reinit();
        
        return this._2012MatchParser;
    }

}
