package txf.express.form.pdf;

import java.io.IOException;

import txf.GainLossReport;

/**
 * Writes the short-term and long-term reports of a tax form to a PDF file.
 */
public interface GainLossTaxFormPDF {
    void exportToPDF(GainLossReport shortTerm, GainLossReport longTerm, String path) throws IOException;
}
