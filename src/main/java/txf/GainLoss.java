/*
 * Holds one sale as public final fields set once by the constructor, and derives its gain or loss
 * on each call instead of storing it. The term and box fields let callers sort lines into Form
 * 8949 parts and boxes.
 */
package txf;

import java.util.Date;

/**
 * One line of Form 8949. The gain term is short or long only.
 */
public class GainLoss {
    public final String description;
    public final Date dateAcquired;
    public final Date dateSold;
    public final double proceeds;
    public final double costBasis;
    public final String adjustmentCode;
    public final double adjustment;
    public final GainTerm gainTerm;
    public final Covered covered;

    public GainLoss(String description, Date dateAcquired, Date dateSold, double proceeds,
                    double costBasis, String adjustmentCode, double adjustment,
                    GainTerm gainTerm, Covered covered) {
        this.description = description;
        this.dateAcquired = dateAcquired;
        this.dateSold = dateSold;
        this.proceeds = proceeds;
        this.costBasis = costBasis;
        this.adjustmentCode = adjustmentCode;
        this.adjustment = adjustment;
        this.gainTerm = gainTerm;
        this.covered = covered;
    }

    /** Proceeds less cost basis plus the adjustment. */
    public double getGain() {
        // Example: proceeds 1000, basis 1200 and a wash sale adjustment of 150 give 1000 - 1200 +
        // 150 = -50, so a positive adjustment shrinks a loss.
        return proceeds - costBasis + adjustment;
    }
}
