package txf.express.form;

import java.util.List;

import txf.GainLoss;
import txf.GainLossReport;
import txf.GainLossTaxForm;

/**
 * Form 8949 from tax year 2011 on; its boxes are the same for every such year.
 */
public class Form8949 implements GainLossTaxForm {

    public Form8949(int taxYear) {
    }

    public GainLossReport createGainLossReport(List<GainLoss> list) {
        return new GainLossReport(list);
    }
}
