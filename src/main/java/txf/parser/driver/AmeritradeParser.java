/*
 * Picks which Ameritrade parser reads a file by testing one line after it has been prepared, had
 * its whitespace runs collapsed to single spaces and been lowercased. The tests run in a fixed
 * order and the first that passes wins. The 2009 trade parser is the fallback for any other line.
 * The chosen parser is reinitialized before it is returned, and reinit resets all six.
 */
package txf.parser.driver;

import txf.parser.FileParser;
import txf.parser.LinePreparer;
import txf.parser.ParsingException;
import txf.parser.broker.ameritrade.Ameritrade2009GainsCSVParserA;
import txf.parser.broker.ameritrade.Ameritrade2009GainsCSVParserB;
import txf.parser.broker.ameritrade.Ameritrade2009TradeCSVParser;
import txf.parser.broker.ameritrade.Ameritrade2010TradeCSVParser;
import txf.parser.broker.ameritrade.Ameritrade2012GainsCSVParser;
import txf.parser.broker.ameritrade.AmeritradeGainsCSVParser;

public class AmeritradeParser extends TradeDataParser {

    private LinePreparer linePrep = new LinePreparer();
    
    private AmeritradeGainsCSVParser gainsParser;
    private Ameritrade2012GainsCSVParser gains2012Parser;
    private Ameritrade2009GainsCSVParserA gains2009ParserA;
    private Ameritrade2009GainsCSVParserB gains2009ParserB;
    
    private Ameritrade2009TradeCSVParser trade2009Parser = new Ameritrade2009TradeCSVParser();
    private Ameritrade2010TradeCSVParser trade2010Parser = new Ameritrade2010TradeCSVParser();
    
    public AmeritradeParser() {
        this.gainsParser = new AmeritradeGainsCSVParser();
        this.gains2012Parser = new Ameritrade2012GainsCSVParser();
        this.gains2009ParserA = new Ameritrade2009GainsCSVParserA();
        this.gains2009ParserB = new Ameritrade2009GainsCSVParserB();
    }

    @Override
    public void reinit() {
        this.gains2009ParserA.reinit();
        this.gains2009ParserB.reinit();
        this.gains2012Parser.reinit();
        this.gainsParser.reinit();
        
        this.trade2009Parser.reinit();
        this.trade2010Parser.reinit();
    }

    @Override
    protected FileParser findParser(String line) throws ParsingException {
        line = linePrep.process(line);
        // Collapsing whitespace lets labels split by tabs or several spaces still match forms such
        // as "trans type" and "open date, cost".
        line = line.replaceAll("\\s+", " ");
        line = line.toLowerCase();
        
        // Expected order of columns:
        // Description, Trans Type, Qty, Open Date, Cost, Close Date, Proceeds, ST Gain, LT Gain
        if (line.indexOf("description") < line.indexOf("trans type") &&
            line.indexOf("trans type") < line.indexOf("qty") &&
            line.indexOf("qty") < line.indexOf("open date") &&
            line.indexOf("open date, cost") < line.indexOf("close date, proceeds") &&
            line.indexOf("proceeds") < line.indexOf("st gain") &&
            line.indexOf("st gain") < line.indexOf("lt gain")) {
            
            // The 2012 header is recognized by the left-to-right order of its column labels, and
            // "open date, cost" and "close date, proceeds" must each appear as adjacent pairs.
            this.gains2012Parser.reinit();
            
            return this.gains2012Parser;
        }
        else
        if (line.indexOf("trans type") > 0 &&
            line.indexOf("adj st") > 0 &&
            line.indexOf("adj lt") > 0) {
            
            // Here "> 0" means a label at the very start of the line does not count, and a line
            // with both "adj st" and "adj lt" is taken by this test even if it also has "adj
            // gain".
            this.gains2009ParserA.reinit();
            
            return this.gains2009ParserA;
        }
        else
        if (line.indexOf("trans type") > 0 &&
            line.indexOf("adj gain") > 0) {
            
            this.gains2009ParserB.reinit();
            
            return this.gains2009ParserB;
        }
        else
        if (line.indexOf("capital gains") >= 0) {
            this.gainsParser.reinit();
            
            return this.gainsParser;
        }
        else
        if (line.indexOf("net cash balance") >= 0) {
            this.trade2010Parser.reinit();
            
            return this.trade2010Parser;
        }
        else {
            // Any line matching none of the labels, not only a header, falls through to the 2009
            // trade parser.
            this.trade2009Parser.reinit();
            
            return this.trade2009Parser;
        }
    }
}
