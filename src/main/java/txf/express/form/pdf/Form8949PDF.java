package txf.express.form.pdf;

import java.io.IOException;
import java.util.List;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.font.PDFont;
import org.apache.pdfbox.pdmodel.font.PDType1Font;

import txf.Covered;
import txf.GainLoss;
import txf.GainLossReport;
import txf.util.DateUtility;
import txf.util.NumberUtility;

/**
 * A plain Form 8949 on landscape letter pages: for each part and each box that has lines,
 * pages of ROWS lines with the box's totals on its last page.
 */
public class Form8949PDF implements GainLossTaxFormPDF {
    /**
     * Lines per page. Rows start at 490 and step down by 28, so the fourteenth row sits at 126 and
     * the totals row at 90.
     */
    static final int ROWS = 14;
    /**
     * Left edge of each column in points. Row cells and HEADERS match these by index, so all three
     * need the same order and length.
     */
    private static final float[] X = { 36, 226, 301, 376, 456, 536, 576, 656 };
    private static final String[] HEADERS = { "(a) Description", "(b) Date acquired",
        "(c) Date sold", "(d) Proceeds", "(e) Cost basis", "(f) Code", "(g) Adjustment",
        "(h) Gain or loss" };
    /**
     * Indexed by the Covered ordinal, so its order must follow the enum.
     */
    private static final String[] BOXES = { "basis reported to the IRS",
        "basis not reported to the IRS", "not reported on Form 1099-B" };

    private final int taxYear;

    public Form8949PDF(int taxYear) {
        this.taxYear = taxYear;
    }

    public void exportToPDF(GainLossReport shortTerm, GainLossReport longTerm, String path) throws IOException {
        PDDocument doc = new PDDocument();
        try {
            addPart(doc, shortTerm, false);
            addPart(doc, longTerm, true);
            // Neither report had lines, so a placeholder page is added. newPage returns an open
            // stream, and it is closed here before saving.
            if (doc.getNumberOfPages() == 0) {
                newPage(doc, "Part I Short-Term", "No transactions").close();
            }
            doc.save(path);
        } finally {
            doc.close();
        }
    }

    private void addPart(PDDocument doc, GainLossReport report, boolean longTerm) throws IOException {
        String part = longTerm ? "Part II Long-Term" : "Part I Short-Term";
        for (Covered box : report.getBoxes()) {
            // Box letters count from A by the Covered ordinal. Long-term lines from tax year 2013
            // on shift by three. Example: NONCOVERED in Part II for 2014 gives 'A' + 1 + 3 = 'E';
            // for 2012 it stays 'B'.
            char letter = (char) ('A' + box.ordinal() + (longTerm && taxYear >= 2013 ? 3 : 0));
            List<GainLoss> lines = report.getLines(box);
            // Example: a box with 30 lines gets pages starting at 0, 14 and 28, and the last page
            // holds two lines.
            for (int i = 0; i < lines.size(); i += ROWS) {
                PDPageContentStream cs = newPage(doc, part, "Box " + letter + ": " + BOXES[box.ordinal()]);
                float y = 490;
                for (GainLoss gl : lines.subList(i, Math.min(i + ROWS, lines.size()))) {
                    row(cs, y, gl.description, DateUtility.getDate(gl.dateAcquired),
                        DateUtility.getDate(gl.dateSold), amount(gl.proceeds), amount(gl.costBasis),
                        gl.adjustmentCode, amount(gl.adjustment), amount(gl.getGain()));
                    y -= 28;
                }
                // True only on the box's last page, so the totals appear once per box. With 30
                // lines, 28 + 14 >= 30 holds but 14 + 14 >= 30 does not.
                if (i + ROWS >= lines.size()) {
                    double[] t = report.getTotals(box);
                    row(cs, y - 8, "Totals", null, null, amount(t[0]), amount(t[1]), null,
                        amount(t[2]), amount(t[3]));
                }
                // Each page's stream is closed before the next page is opened.
                cs.close();
            }
        }
    }

    /** A new page with the heading, part, box and column headers. */
    private PDPageContentStream newPage(PDDocument doc, String part, String box) throws IOException {
        // Swapping the letter width and height gives a landscape page of 792 by 612 points.
        PDPage page = new PDPage(new PDRectangle(PDRectangle.LETTER.getHeight(), PDRectangle.LETTER.getWidth()));
        doc.addPage(page);
        PDPageContentStream cs = new PDPageContentStream(doc, page);
        text(cs, PDType1Font.HELVETICA_BOLD, 16, 36, 570, "Form 8949 (" + taxYear + ")");
        text(cs, PDType1Font.HELVETICA_BOLD, 11, 36, 548, part);
        text(cs, PDType1Font.HELVETICA, 11, 36, 532, box);
        for (int i = 0; i < X.length; i++) {
            text(cs, PDType1Font.HELVETICA_BOLD, 8, X[i], 510, HEADERS[i]);
        }
        return cs;
    }

    /**
     * Null cells are skipped and leave their column blank, as the totals row does for description,
     * dates and code.
     */
    private static void row(PDPageContentStream cs, float y, String... cells) throws IOException {
        for (int i = 0; i < cells.length; i++) {
            if (cells[i] != null) {
                text(cs, PDType1Font.HELVETICA, 9, X[i], y, cells[i]);
            }
        }
    }

    private static void text(PDPageContentStream cs, PDFont font, float size, float x, float y, String s) throws IOException {
        // Each string is placed in its own text object, so the x and y of every call are absolute
        // page positions.
        cs.beginText();
        cs.setFont(font, size);
        cs.newLineAtOffset(x, y);
        cs.showText(s);
        cs.endText();
    }

    private static String amount(double value) {
        return NumberUtility.formatAmount(value);
    }
}
