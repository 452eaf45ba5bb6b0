/*
 * Writes a small TXF file in a temporary folder and checks the parts TXFFileReader passes to its
 * Handler for each record it recognises.
 */
package txf;

import static org.junit.Assert.*;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class TXFFileReaderTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void readsPartsAndSkipsUnknownRefs() throws Exception {
        File f = tmp.newFile();
        FileWriter w = new FileWriter(f);
        // After the header come four records: N321, N999 whose code is unknown and must produce no
        // call, the N682 wash sale whose third amount lands in the last part, and N713 with no
        // quantity in its P line and no closing ^.
        w.write("V042\nAx\nD01/01/2012\n^\nTD\nN321\nC1\nL1\nP100 XYZ (Xyz Corp)\nD01/03/2011\n"
            + "D02/03/2011\n$1000.00\n$1100.50\n$\n^\nTD\nN999\nP1 Q\nD1\nD2\n$1\n$2\n^\n"
            + "TD\nN682\nP5 ABC\nD01/03/2011\nD02/03/2011\n$0.00\n$0.00\n$25.00\n^\n"
            + "TD\nN713\nPSome bond\nD01/03/2009\nD02/03/2011\n$10\n$5\n");
        w.close();
        final List<String> got = new ArrayList<String>();
        new TXFFileReader(new TXFFileReader.Handler() {
            public void process(String line, String[] parts) {
                got.add(Arrays.toString(parts));
            }
        }).read(f);
        // Part eight is the second amount minus the first: 1100.50 - 1000.00 = 100.50 and 5 - 10 =
        // -5.00.
        assertEquals(Arrays.asList(
            "[XYZ, Xyz Corp, 100, 01/03/2011, 02/03/2011, 1000.00, 1100.50, 100.50, SHORT_TERM, N321, ]",
            "[ABC, ABC, 5, 01/03/2011, 02/03/2011, 0.00, 0.00, 0.00, WASH_SALE_TERM, N682, 25.00]",
            "[Some bond, Some bond, , 01/03/2009, 02/03/2011, 10, 5, -5.00, LONG_TERM, N713, ]"), got);
    }
}
