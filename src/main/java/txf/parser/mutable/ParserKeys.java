/*
 * Names under which a line format stores per-line facts in a ParserContext; MutableMatchCSVParser
 * reads them back cast to GainTerm, Covered, Double, String and TransType.
 */
package txf.parser.mutable;

public final class ParserKeys {

    public static final String MATCH_GAIN_TERM = "key.match.gain.term";
    public static final String MATCH_GAIN_COVERED = "key.match.gain.covered";
    public static final String MATCH_GAIN_ADJUSTMENT = "key.match.gain.adjustment";
    public static final String MATCH_GAIN_ADJUSTMENT_CODE = "key.match.gain.adjustment.code";
    public static final String MATCH_GAIN_LT_RATIO = "key.match.gain.lt.ratio";
    public static final String MATCH_TRANS_TYPE = "key.match.trans.type";

}
