/*
 * Checked error for a line or file that cannot be parsed.
 */
package txf.parser;

@SuppressWarnings("serial")
public class ParsingException extends Exception {

    public ParsingException(String message) {
        super(message);
    }
}
