package txf;

public enum GainTerm {
    SHORT_TERM, LONG_TERM, WASH_SALE_TERM, UNKNOWN_TERM;

    /**
     * Reads broker text or an enum name: "Short", "LONG_TERM", "wash sale".
     */
    public static GainTerm translate(String text) {
        String t = text.trim().toLowerCase();
        if (t.startsWith("s")) {
            return SHORT_TERM;
        } else if (t.startsWith("l")) {
            return LONG_TERM;
        } else if (t.startsWith("w")) {
            return WASH_SALE_TERM;
        }
        return UNKNOWN_TERM;
    }
}
