/*
 * Configures a match CSV parser for the column layout of a brokerage gains export. It attaches a
 * handler that reads each row's short-term and long-term gain columns and records either a
 * long-term ratio or a single gain term in the parser context.
 */
package txf.parser.broker.ameritrade;

import txf.GainTerm;
import txf.parser.mutable.MutableDataHandler;
import txf.parser.mutable.MutableMatchCSVParser;
import txf.parser.mutable.ParserContext;
import txf.parser.mutable.ParserKeys;
import txf.util.NumberUtility;
import txf.util.ValueParser;

public class Ameritrade2012GainsCSVParser extends MutableMatchCSVParser {
    public Ameritrade2012GainsCSVParser() {
        setIndexForSymbol(0);
        setIndexForQuantity(2);
        setIndexForDateAcquired(3);
        setIndexForCostBasis(4);
        setIndexForDateSold(5);
        setIndexForProceeds(6);
        setIndexForData1(7);
        setIndexForData2(8);

        setDataHandler(new TD2012DataHandler());
    }
    
    static class TD2012DataHandler implements MutableDataHandler {
        @Override
        public Object handle(Object obj, ParserContext ctx) {
            String[] data = (String[]) obj;
            
            double stGain = 0.0;
            double ltGain = 0.0;
            try {
                stGain = NumberUtility.parseAmount(ValueParser.parse(data[8]));
            } catch (Exception e) { }
            try {
                ltGain = NumberUtility.parseAmount(ValueParser.parse(data[9]));
            } catch (Exception e) { }
            
            // When both gains are nonzero, short 100 and long 300 give a ratio of 300/400 = 0.75.
            // Only a short gain gives SHORT_TERM, and anything else, including both zero, gives
            // LONG_TERM. Unparsable values count as zero.
            if (stGain != 0.0 && ltGain != 0.0) {
                double ltRatio = ltGain / (ltGain + stGain);
                ctx.put(ParserKeys.MATCH_GAIN_LT_RATIO, ltRatio);
            } else if (stGain != 0.0) {
                ctx.put(ParserKeys.MATCH_GAIN_TERM, GainTerm.SHORT_TERM);
            } else {
                ctx.put(ParserKeys.MATCH_GAIN_TERM, GainTerm.LONG_TERM);
            }
            
            return data;
        }
    }

}
