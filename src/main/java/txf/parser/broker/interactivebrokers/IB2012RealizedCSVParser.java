package txf.parser.broker.interactivebrokers;

import txf.parser.mutable.MutableDataHandler;
import txf.parser.mutable.MutableMatchCSVParser;
import txf.parser.mutable.ParserContext;
import txf.parser.mutable.ParserKeys;
import txf.util.NumberUtility;

/**
 * Symbol, Quantity, Date Acquired, Date Sold, Proceeds, Cost Basis, Code, Adjustment, Gain or
 * Loss. The gain is not read: it includes the adjustment.
 */
public class IB2012RealizedCSVParser extends MutableMatchCSVParser {
    public IB2012RealizedCSVParser() {
        setIndexForSymbol(0);
        setIndexForQuantity(1);
        setIndexForDateAcquired(2);
        setIndexForDateSold(3);
        setIndexForProceeds(4);
        setIndexForCostBasis(5);
        setIndexForData1(6);
        setIndexForData2(7);

        setDataHandler(new IBDataHandler());
    }

    /**
     * The adjustment code in data[8] and the adjustment in data[9] are put when not empty; an
     * unparsable adjustment is left out.
     */
    static class IBDataHandler implements MutableDataHandler {
        @Override
        public Object handle(Object obj, ParserContext ctx) {
            String[] data = (String[]) obj;
            if (data[8] != null && data[8].length() > 0) {
                ctx.put(ParserKeys.MATCH_GAIN_ADJUSTMENT_CODE, data[8]);
            }
            try {
                if (data[9].length() > 0) {
                    ctx.put(ParserKeys.MATCH_GAIN_ADJUSTMENT, NumberUtility.parseAmount(data[9]));
                }
            } catch (Exception e) { }
            return data;
        }
    }
}
