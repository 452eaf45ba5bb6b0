package txf;

/**
 * Whether the cost basis was reported to the IRS: Form 8949 boxes A, B and C.
 */
public enum Covered {
    COVERED, NONCOVERED, OTHER
}
