/*
 * Collects matches from HTML text: each text callback is turned into a string and parsed by the
 * ETrade 2010 gain/loss row parser, and its non-null pairs are appended to the match list.
 * Failures are dropped, printed only when exception printing is enabled.
 */
package txf.parser.html;

import txf.TradePair;
import txf.parser.broker.etrade.ETrade2010GainLossCSVParser;

public class ETradeHtmlParser extends MatchHtmlParser {

    @Override
    public void handleText(char[] data, int pos) {
        String text = new String(data);
        
        try {
            TradePair[] matches = ETrade2010GainLossCSVParser.parseGainLoss(text);
            
            if (matches != null) {
                for (TradePair m : matches) {
                    if (m != null) {
                        getMatchList().add(m);
                    }
                }
            }
        }
        catch (Exception ex) {
            if (isExceptionPrintingEnabled()) {
                System.out.println("parse: " + text);
                ex.printStackTrace(System.out);
            }
        }
    }
    
}
