package txf.parser.broker.ameritrade;

import txf.GainTerm;
import txf.parser.mutable.MutableDataHandler;
import txf.parser.mutable.MutableMatchCSVParser;
import txf.parser.mutable.ParserContext;
import txf.parser.mutable.ParserKeys;

/**
 * A "Capital Gains" title line, then Symbol, Description, Qty, Open Date, Cost, Close Date,
 * Proceeds, Gain, Term.
 */
public class AmeritradeGainsCSVParser extends MutableMatchCSVParser {
    public AmeritradeGainsCSVParser() {
        setIndexForSymbol(0);
        setIndexForDescription(1);
        setIndexForQuantity(2);
        setIndexForDateAcquired(3);
        setIndexForCostBasis(4);
        setIndexForDateSold(5);
        setIndexForProceeds(6);
        setIndexForGainLoss(7);
        setIndexForData1(8);

        setDataHandler(new TermDataHandler());
    }

    /**
     * The term in data[8] ("Short", "Long") gives the gain term.
     */
    static class TermDataHandler implements MutableDataHandler {
        @Override
        public Object handle(Object obj, ParserContext ctx) {
            String[] data = (String[]) obj;
            if (data[8] != null) {
                ctx.put(ParserKeys.MATCH_GAIN_TERM, GainTerm.translate(data[8]));
            }
            return data;
        }
    }
}
