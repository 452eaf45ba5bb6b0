package txf;

import java.util.Date;

/**
 * One side of a match. The net amount is the absolute money amount.
 */
public class Trade {
    public Order order;
    public String symbol;
    public String description;
    public double qty;
    public Date date;
    public double price;
    public double netAmount;

    /**
     * Swaps the date, price and net amount of two trades. Callers set the orders afterwards.
     */
    public static void exchange(Trade a, Trade b) {
        Date date = a.date;
        a.date = b.date;
        b.date = date;
        double price = a.price;
        a.price = b.price;
        b.price = price;
        double netAmount = a.netAmount;
        a.netAmount = b.netAmount;
        b.netAmount = netAmount;
    }
}
