package txf.util;

public final class ValueParser {

    /**
     * Drops white space, "$", "," and double quotes; "(12.50)" becomes "-12.50". Null stays null.
     */
    public static String parse(String text) {
        if (text == null) {
            return null;
        }
        text = text.replaceAll("[\\s$,\"]", "");
        if (text.startsWith("(") && text.endsWith(")")) {
            text = "-" + text.substring(1, text.length() - 1);
        }
        return text;
    }
}
