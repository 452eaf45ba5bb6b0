package txf.parser.broker.ameritrade;

import txf.TransType;
import txf.parser.mutable.MutableDataHandler;
import txf.parser.mutable.MutableMatchCSVParser;
import txf.parser.mutable.ParserContext;
import txf.parser.mutable.ParserKeys;

/**
 * Description, Trans Type, Qty, Open Date, Close Date, Adj Cost, Adj Proceeds, Adj Gain.
 */
public class Ameritrade2009GainsCSVParserB extends MutableMatchCSVParser {
    public Ameritrade2009GainsCSVParserB() {
        setIndexForSymbol(0);
        setIndexForData1(1);
        setIndexForQuantity(2);
        setIndexForDateAcquired(3);
        setIndexForDateSold(4);
        setIndexForCostBasis(5);
        setIndexForProceeds(6);
        setIndexForGainLoss(7);

        setDataHandler(new TransTypeDataHandler());
    }

    /**
     * The trans type in data[8] ("Cover Short", "Covered Call") is put when it names a TransType.
     */
    static class TransTypeDataHandler implements MutableDataHandler {
        @Override
        public Object handle(Object obj, ParserContext ctx) {
            String[] data = (String[]) obj;
            try {
                String name = data[8].trim().toUpperCase().replaceAll("[ /]", "_");
                ctx.put(ParserKeys.MATCH_TRANS_TYPE, TransType.valueOf(name));
            } catch (Exception e) { }
            return data;
        }
    }
}
