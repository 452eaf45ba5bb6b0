/*
 * Rounds doubles by scaling, Math.round and dividing back: prices to four decimals, amounts to
 * two.
 */
package txf.util;

public final class Precision {

    /** Rounds to 4 decimals. */
    public static double roundPrice(double price) {
        return Math.round(price * 10000.0) / 10000.0;
    }

    /** Rounds to 2 decimals. */
    public static double roundAmount(double amount) {
        return Math.round(amount * 100.0) / 100.0;
    }
}
