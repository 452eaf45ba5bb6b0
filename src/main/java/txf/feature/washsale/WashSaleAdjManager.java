package txf.feature.washsale;

import java.util.ArrayList;
import java.util.List;

import txf.TradePair;

/**
 * Pending wash sale adjustments for matches of one list. drain() appends the pure wash sale
 * matches to that list.
 */
public class WashSaleAdjManager {

    private final List<TradePair> matchList;
    private final List<TradePair> matches = new ArrayList<TradePair>();
    private final List<Double> amounts = new ArrayList<Double>();

    public WashSaleAdjManager(List<TradePair> matchList) {
        this.matchList = matchList;
    }

    public void add(TradePair match, double amount) {
        matches.add(match);
        amounts.add(amount);
    }

    public void drain() {
        for (int i = 0; i < matches.size(); ++i) {
            TradePair washSale = matches.get(i).adjustWashSale(amounts.get(i));
            if (washSale != null) {
                matchList.add(washSale);
            }
        }
        clear();
    }

    public void clear() {
        matches.clear();
        amounts.clear();
    }
}
