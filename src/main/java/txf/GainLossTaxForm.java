package txf;

import java.util.List;

/**
 * A tax form that lists gains and losses.
 */
public interface GainLossTaxForm {
    GainLossReport createGainLossReport(List<GainLoss> list);
}
