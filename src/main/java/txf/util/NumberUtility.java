package txf.util;

import java.util.Locale;

public final class NumberUtility {

    /**
     * Reads an amount such as "$1,500.00" or "(12.50)"; empty text is 0.0.
     */
    public static double parseAmount(String text) {
        text = ValueParser.parse(text);
        return (text.length() == 0) ? 0.0 : Double.parseDouble(text);
    }

    /**
     * Two decimals, dot decimal and no grouping: "1500.00".
     */
    public static String formatAmount(double amount) {
        return String.format(Locale.US, "%.2f", amount);
    }
}
