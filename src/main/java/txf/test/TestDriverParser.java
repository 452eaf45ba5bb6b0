/*
 * Regression driver that runs an Ameritrade CSV parser through TXFGen for one tax year, writing
 * the generated output file with dumping enabled and printing begin and end markers around the
 * run.
 */
package txf.test;

import txf.parser.FileParser;
import txf.parser.TXFGen;
import txf.parser.driver.AmeritradeParser;

public class TestDriverParser {

    public void run(FileParser parser, int taxYear, String inputFile, String outputFile) {
        TXFGen txf = new TXFGen(taxYear, parser);
        txf.setDumpEnabled(true);
        txf.process(inputFile, outputFile);
    }
    
    public static void main(String args[]) {
        // These are relative paths with Windows separators, resolved against the working
        // directory.
        String inputFile = "Regress\\dat\\AM_GL\\2012\\2012002_transactions.csv";
        String outputFile = "Regress\\log\\AM_GL\\2012\\2012002_transactions.txf";
        
        FileParser p = new AmeritradeParser();
        p.setExceptionPrintingEnabled(true);
        System.out.println("-- <BGN> --");
        int taxYear = 2012;
        TestDriverParser driver = new TestDriverParser();
        driver.run(p, taxYear, inputFile, outputFile);
        System.out.println("-- <END> --");
    }
}
