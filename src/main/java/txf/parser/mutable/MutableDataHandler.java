/*
 * Hook given a line's parsed data and its context; what it returns takes the data's place.
 */
package txf.parser.mutable;

public interface MutableDataHandler {

    Object handle(Object data, ParserContext ctx);
}
