/*
 * Exports gain/loss lines as a Form 8949 PDF for 2013, with short-term and long-term lines in
 * separate reports, then reads each page's text back with PDFBox and checks which part, box, lines
 * and totals each page holds.
 */
package txf.express.form.pdf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.text.PDFTextStripper;
import org.junit.Test;

import txf.Covered;
import txf.GainLoss;
import txf.GainLossUtility;
import txf.GainTerm;
import txf.express.form.Form8949;

public class Form8949PDFTest {

    static GainLoss line(String d, double p, double c, String code, double adj, GainTerm t, Covered cv) {
        return new GainLoss(d, new Date(0), new Date(0), p, c, code, adj, t, cv);
    }

    /** The text of each page of the PDF made from the lines. */
    static String[] export(List<GainLoss> list) throws Exception {
        // The temporary PDF is removed when the JVM exits.
        File f = File.createTempFile("f8949", ".pdf");
        f.deleteOnExit();
        Form8949 form = new Form8949(2013);
        new Form8949PDF(2013).exportToPDF(form.createGainLossReport(GainLossUtility.getShortTermList(list)),
            form.createGainLossReport(GainLossUtility.getLongTermList(list)), f.getPath());
        PDDocument doc = PDDocument.load(f);
        try {
            String[] pages = new String[doc.getNumberOfPages()];
            PDFTextStripper s = new PDFTextStripper();
            for (int i = 0; i < pages.length; i++) {
                // PDFTextStripper counts pages from 1, so setting start and end to i + 1 strips
                // page i alone.
                s.setStartPage(i + 1);
                s.setEndPage(i + 1);
                pages[i] = s.getText(doc);
            }
            return pages;
        } finally {
            doc.close();
        }
    }

    @Test
    public void bothTermsAndBoxes() throws Exception {
        String[] pages = export(Arrays.asList(
            line("100 AAA", 1500, 1000, null, 0, GainTerm.SHORT_TERM, Covered.COVERED),
            line("50 WSH", 800, 1000, "W", 150, GainTerm.SHORT_TERM, Covered.COVERED),
            line("10 BBB", 300, 100, null, 0, GainTerm.SHORT_TERM, Covered.NONCOVERED),
            line("20 LLL", 400, 500, null, 0, GainTerm.LONG_TERM, Covered.COVERED)));
        // One page per box: Part I Box A with AAA and WSH, Part I Box B, then Part II Box D.
        assertEquals(3, pages.length);
        String all = Arrays.toString(pages);
        // Box A totals: proceeds 1500 + 800 = 2300, cost 2000, adjustment 150, gain 500 - 200 +
        // 150 = 450; the lone long-term LLL line loses 100.
        for (String s : new String[] { "Form 8949 (2013)", "100 AAA", "10 BBB", "20 LLL",
                "W 150.00 -50.00", "Totals 2300.00 2000.00 150.00 450.00", "Totals 400.00 500.00 0.00 -100.00" }) {
            assertTrue(s, all.contains(s));
        }
        assertTrue(pages[0].contains("Part I") && pages[0].contains("Box A") && pages[0].contains("50 WSH"));
        assertTrue(pages[1].contains("Box B") && pages[1].contains("Totals 300.00 100.00 0.00 200.00"));
        assertTrue(pages[2].contains("Part II") && pages[2].contains("Box D"));
    }

    @Test
    public void boxContinuesOnSecondPage() throws Exception {
        List<GainLoss> list = new ArrayList<GainLoss>();
        // ROWS + 1 covered short-term lines spill one line onto a second page, which repeats the
        // box header and holds the only Totals row, (ROWS + 1) times 2 in proceeds.
        for (int i = 0; i <= Form8949PDF.ROWS; i++) {
            list.add(line("L" + i, 2, 1, null, 0, GainTerm.SHORT_TERM, Covered.COVERED));
        }
        String[] pages = export(list);
        assertEquals(2, pages.length);
        assertFalse(pages[0].contains("Totals"));
        assertTrue(pages[1].contains("Box A") && pages[1].contains("L" + Form8949PDF.ROWS));
        assertTrue(pages[1].contains("Totals " + (Form8949PDF.ROWS + 1) * 2 + ".00"));
    }
}
