/*
 * Checks RowRecord merging inside date windows and the TXF reference code ScheduleDTableView
 * writes for each mix of term, box and wash sale.
 */
package txf.express.table;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import txf.express.table.ScheduleDTableModel.RowRecord;

public class ScheduleDTableModelTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    private static ScheduleDTableRow row(String csv) {
        // Limit -1 keeps trailing empty fields, so an empty adjustment column still counts as a
        // field.
        return new ScheduleDTableRow(csv.split(",", -1));
    }

    private static RowRecord rec(String values) {
        // Values run acquired, sold, cost, proceeds, adjustment, term letter and box, after symbol
        // X, description X and quantity 1.
        return RowRecord.build(row("X,X,1," + values));
    }

    @Test
    public void mergesWithinWindowsOnly() {
        RowRecord r = rec("01/03/2011,02/03/2011,10,12,,S,COVERED");
        // With windows of 1, acquired dates two days apart, sold dates two days apart or a
        // different box each refuse to merge; one day apart merges, summing quantity, amounts and
        // adjustment while keeping r's dates.
        assertFalse(r.merge(rec("01/05/2011,02/03/2011,1,1,,S,COVERED"), 1, 1));
        assertFalse(r.merge(rec("01/03/2011,02/05/2011,1,1,,S,COVERED"), 1, 1));
        assertFalse(r.merge(rec("01/03/2011,02/03/2011,1,1,,S,OTHER"), 1, 1));
        assertTrue(r.merge(rec("01/04/2011,02/02/2011,5,6,2,S,COVERED"), 1, 1));
        assertEquals("X,X,2,01/03/2011,02/03/2011,15.00,18.00,2.00,SHORT_TERM,COVERED",
            r.getTableRow().csvLine());
    }

    @Test
    public void exportChoosesRefByTermBoxAndWashSale() throws Exception {
        List<ScheduleDTableRow> rows = new ArrayList<ScheduleDTableRow>();
        String expected = "";
        // A lower case term marks a pure wash sale.
        for (String c : ("S,COVERED N321;S,NONCOVERED N711;S,OTHER N712;L,COVERED N323;L,NONCOVERED N713;"
            + "L,OTHER N714;s,COVERED N682;s,NONCOVERED N718;l,OTHER N714;w,OTHER N682;w,NONCOVERED N718;"
            + "U,COVERED N673;U,NONCOVERED N715;U,OTHER N716").split(";")) {
            String[] p = c.split(" ");
            // Lower-case rows carry only an adjustment of 4; the others have cost 5 and proceeds 6
            // with no adjustment.
            String amounts = Character.isLowerCase(c.charAt(0)) ? "0,0,4," : "5,6,,";
            rows.add(row("X,X,1,01/03/2011,02/03/2011," + amounts + p[0]));
            expected += p[1];
        }
        ScheduleDTableView view = new ScheduleDTableView(new ScheduleDTableModel());
        view.reinit(rows);
        File f = new File(tmp.getRoot(), "out.txf");
        view.exportToTXF(f);
        String refs = "";
        for (String line : Files.readAllLines(f.toPath())) {
            // Only the N lines are kept, so the codes must come out in row order.
            refs += line.startsWith("N") ? line : "";
        }
        assertEquals(expected, refs);
    }
}
