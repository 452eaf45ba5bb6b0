package txf.parser;

/**
 * Trims a CSV line and drops the commas inside double-quoted fields along with the quotes, so
 * the line splits on commas: "1,234.50" gives 1234.50.
 */
public class LinePreparer {

    private boolean debugEnabled = false;

    public void setDebugEnabled(boolean enabled) {
        this.debugEnabled = enabled;
    }

    public String process(String line) {
        if (debugEnabled) {
            System.out.println(line);
        }
        StringBuilder b = new StringBuilder(line.length());
        boolean quoted = false;
        for (char c : line.trim().toCharArray()) {
            if (c == '"') {
                quoted = !quoted;
            } else if (c != ',' || !quoted) {
                b.append(c);
            }
        }
        if (debugEnabled) {
            System.out.println(b);
        }
        return b.toString();
    }
}
