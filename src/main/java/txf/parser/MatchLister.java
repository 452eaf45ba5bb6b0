/*
 * Gives the trade pairs a parser has matched so far.
 */
package txf.parser;

import java.util.List;

import txf.TradePair;

public interface MatchLister {

    List<TradePair> getMatchList();
}
