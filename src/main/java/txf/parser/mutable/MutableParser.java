package txf.parser.mutable;

/**
 * A parser whose columns and data handler are set by its caller.
 */
public interface MutableParser {

    int getColumnIndex(int col);

    void setColumnIndex(int col, int ind);

    void validateColumnIndexes() throws IllegalColumnIndexException;

    MutableDataHandler getDataHandler();

    void setDataHandler(MutableDataHandler handler);
}
