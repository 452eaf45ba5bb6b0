/*
 * Checked exception carrying a message, raised when a column-index mapping fails validation.
 */
package txf.parser.mutable;

@SuppressWarnings("serial")
public class IllegalColumnIndexException extends Exception {

    public IllegalColumnIndexException(String message) {
        super(message);
    }
}
