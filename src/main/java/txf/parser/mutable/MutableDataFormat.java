package txf.parser.mutable;

import java.util.Arrays;

public class MutableDataFormat {

    /**
     * Ten logical columns: 0 symbol, 1 description, 2 quantity, 3 date acquired, 4 cost basis,
     * 5 date sold, 6 proceeds, 7 gain/loss, 8 data1, 9 data2; each mapped to a field index of the
     * line, -1 when unset.
     */
    public static class Realized {

        private final int[] indexes = new int[10];
        private MutableDataHandler dataHandler = null;

        public Realized() {
            Arrays.fill(indexes, -1);
        }

        public int getColumnIndex(int col) {
            return indexes[col];
        }

        public void setColumnIndex(int col, int ind) {
            indexes[col] = ind;
        }

        public MutableDataHandler getDataHandler() {
            return dataHandler;
        }

        public void setDataHandler(MutableDataHandler handler) {
            this.dataHandler = handler;
        }

        public void validateColumnIndexes() throws IllegalColumnIndexException {
            if (indexes[2] < 0 || indexes[3] < 0 || indexes[5] < 0 || indexes[4] < 0) {
                throw new IllegalColumnIndexException("Quantity, dates and cost basis need columns");
            }
            if (indexes[0] < 0 && indexes[1] < 0) {
                throw new IllegalColumnIndexException("Symbol or description needs a column");
            }
            if (indexes[6] < 0 && indexes[7] < 0) {
                throw new IllegalColumnIndexException("Proceeds or gain needs a column");
            }
            for (int i = 0; i < indexes.length; ++i) {
                for (int j = i + 1; j < indexes.length; ++j) {
                    if (indexes[i] >= 0 && indexes[i] == indexes[j]) {
                        throw new IllegalColumnIndexException("Columns " + i + " and " + j + " share index " + indexes[i]);
                    }
                }
            }
        }

        /**
         * Splits the line on commas and picks the mapped fields; a field unset or past the end is
         * null. The data handler, when there is one, gets the data and gives the result.
         */
        public String[] parse(String line, ParserContext ctx) {
            String[] fields = line.split(",");
            String[] data = new String[indexes.length];
            for (int col = 0; col < indexes.length; ++col) {
                int ind = indexes[col];
                data[col] = (ind >= 0 && ind < fields.length) ? fields[ind].trim() : null;
            }
            if (dataHandler != null) {
                return (String[]) dataHandler.handle(data, ctx);
            }
            return data;
        }
    }
}
