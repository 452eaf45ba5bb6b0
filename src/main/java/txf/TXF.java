package txf;

public final class TXF {
    /** The first line of a TXF file. */
    public static final String version = "V042";
}
