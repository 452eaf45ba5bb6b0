package txf.parser.broker.interactivebrokers;

import txf.parser.mutable.MutableMatchCSVParser;

/**
 * A title line "Title,Form 8949 ... 2011", then Symbol, Quantity, Code, Date Acquired, Date Sold,
 * Sales Price, Cost Basis, Adjustment.
 */
public class IB2011RealizedCSVParser extends MutableMatchCSVParser {
    public IB2011RealizedCSVParser() {
        setIndexForSymbol(0);
        setIndexForQuantity(1);
        setIndexForData1(2);
        setIndexForDateAcquired(3);
        setIndexForDateSold(4);
        setIndexForProceeds(5);
        setIndexForCostBasis(6);
        setIndexForData2(7);

        setDataHandler(new IB2012RealizedCSVParser.IBDataHandler());
    }
}
