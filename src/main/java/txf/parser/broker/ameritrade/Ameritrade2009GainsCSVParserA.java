package txf.parser.broker.ameritrade;

import txf.parser.mutable.MutableMatchCSVParser;

/**
 * Description, Trans Type, Qty, Open Date, Close Date, Adj Cost, Adj Proceeds, Adj ST Gain,
 * Adj LT Gain.
 */
public class Ameritrade2009GainsCSVParserA extends MutableMatchCSVParser {
    public Ameritrade2009GainsCSVParserA() {
        setIndexForSymbol(0);
        setIndexForQuantity(2);
        setIndexForDateAcquired(3);
        setIndexForDateSold(4);
        setIndexForCostBasis(5);
        setIndexForProceeds(6);
        setIndexForData1(7);
        setIndexForData2(8);

        setDataHandler(new Ameritrade2012GainsCSVParser.TD2012DataHandler());
    }
}
