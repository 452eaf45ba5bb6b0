package txf.parser.mutable;

import java.util.HashMap;
import java.util.Map;

/**
 * Per-line values that a data handler puts and the parser reads back by ParserKeys.
 */
public class ParserContext {

    private final Map<String, Object> values = new HashMap<String, Object>();

    public void put(String key, Object value) {
        values.put(key, value);
    }

    public Object get(String key) {
        return values.get(key);
    }
}
