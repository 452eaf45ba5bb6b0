package txf.util;

public final class Description {

    /**
     * Trimmed, double quotes dropped and white space runs folded to one space.
     */
    public static String process(String text) {
        return text.replace("\"", "").trim().replaceAll("\\s+", " ");
    }
}
