package txf;

/**
 * TXF reference numbers of capital gain records, each with its gain term and Form 8949 box.
 */
public enum TXFRef {
    N321(GainTerm.SHORT_TERM, Covered.COVERED),
    N323(GainTerm.LONG_TERM, Covered.COVERED),
    N673(GainTerm.UNKNOWN_TERM, Covered.COVERED),
    N682(GainTerm.WASH_SALE_TERM, Covered.COVERED),
    N711(GainTerm.SHORT_TERM, Covered.NONCOVERED),
    N712(GainTerm.SHORT_TERM, Covered.OTHER),
    N713(GainTerm.LONG_TERM, Covered.NONCOVERED),
    N714(GainTerm.LONG_TERM, Covered.OTHER),
    N715(GainTerm.UNKNOWN_TERM, Covered.NONCOVERED),
    N716(GainTerm.UNKNOWN_TERM, Covered.OTHER),
    N718(GainTerm.WASH_SALE_TERM, Covered.NONCOVERED);

    private final GainTerm gainTerm;
    private final Covered covered;

    private TXFRef(GainTerm gainTerm, Covered covered) {
        this.gainTerm = gainTerm;
        this.covered = covered;
    }

    public String getRef() {
        return name();
    }

    public GainTerm getGainTerm() {
        return gainTerm;
    }

    public Covered getCovered() {
        return covered;
    }

    /**
     * Returns the constant for a code such as "N321", or null for any other code.
     */
    public static TXFRef parse(String ref) {
        for (TXFRef r : values()) {
            if (r.name().equals(ref)) {
                return r;
            }
        }
        return null;
    }
}
