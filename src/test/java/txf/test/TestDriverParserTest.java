/*
 * Runs TestDriverParser's main in a separate JVM, using the temporary folder as its working
 * directory. It first places a gain/loss CSV at the relative path the driver reads, then checks
 * the dump printed on standard output and the TXF file written under the matching log path.
 */
package txf.test;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.util.Scanner;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class TestDriverParserTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void mainConvertsTheFileAtItsPathWithDump() throws Exception {
        File dir = tmp.getRoot();
        File in = new File(dir, "Regress\\dat\\AM_GL\\2012\\2012002_transactions.csv");
        in.getParentFile().mkdirs();
        Files.write(in.toPath(), ("Description, Trans Type, Qty, Open Date, Cost, Close Date, Proceeds, ST Gain, LT Gain\n"
            + "XYZ,Buy/Sell,100,01/04/2012,1000,03/01/2012,1200,200,0\n").getBytes("UTF-8"));
        // The child uses the same Java runtime and class path as the test, and the working
        // directory makes its relative paths resolve inside the temporary folder.
        Process p = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(), "-cp",
            System.getProperty("java.class.path"), "txf.test.TestDriverParser").directory(dir).start();
        // The \A delimiter makes next() return the whole output stream as one token.
        String out = new Scanner(p.getInputStream(), "UTF-8").useDelimiter("\\A").next();
        assertEquals(0, p.waitFor());
        assertTrue(out, out.matches("(?s)-- <BGN> --.*\nBUY 100.0 XYZ [^\n]*\n-- <END> --\\s*"));
        File txf = new File(dir, "Regress\\log\\AM_GL\\2012\\2012002_transactions.txf");
        String text = new String(Files.readAllBytes(txf.toPath()), "UTF-8");
        assertTrue(text.endsWith("^\nTD\nN321\nC1\nL1\nP100 XYZ\nD01/04/2012\nD03/01/2012\n$1000.00\n$1200.00\n$\n^\n"));
    }
}
