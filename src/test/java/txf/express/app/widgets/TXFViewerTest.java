/*
 * Drives the TXF reader's Swing window end to end: each test starts the app with user.home in a
 * temporary folder, gets past the terms screen, opens generated TXF files and checks the table,
 * record label, dialog messages and exported files. Buttons are clicked on the event thread
 * through invokeAndWait, while a timer answers the modal dialogs they open from a queue of
 * prepared answers.
 */
package txf.express.app.widgets;

import static org.junit.Assert.*;

import java.awt.*;
import java.awt.event.*;
import java.io.*;
import java.nio.file.Files;
import java.util.*;
import java.util.List;

import javax.swing.*;
import javax.swing.Timer;

import org.junit.*;
import org.junit.rules.TemporaryFolder;

import txf.express.core.Configuration;
import txf.express.table.ScheduleDTableRow;
import txf.reader.TXFReader;

public class TXFViewerTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    static String message;
    TXFReader reader;
    TXFViewer.Pane pane;
    JTable table;

    /**
     * Fields run N code, P text, acquired date, sold date and three amounts; only the first XYZ
     * record (50.00) and the N682 wash sale (25.00) fill the third.
     */
    static final String[] RECORDS = { "N321;100 XYZ (Xyz Corp);01/04/2011;02/04/2011;1000.00;900.00;50.00",
        "N321;100 XYZ (Xyz Corp);01/03/2011;02/03/2011;1000.00;1100.00;", "N711;50 ABC;01/05/2011;02/01/2011;500.00;450.00;",
        "N682;50 ABC;01/05/2011;02/01/2011;0.00;0.00;25.00", "N713;10 IBM;01/05/2009;03/01/2011;1500.00;1800.00;" };

    /**
     * Depth-first search for the first component of class k; a non-null text also requires that
     * component, cast to AbstractButton, to carry that label.
     */
    static <T> T find(Container c, Class<T> k, String text) {
        for (Component x : c.getComponents()) {
            if (k.isInstance(x) && (text == null || text.equals(((AbstractButton) x).getText()))) {
                return k.cast(x);
            }
            T t = (x instanceof Container) ? find((Container) x, k, text) : null;
            if (t != null) {
                return t;
            }
        }
        return null;
    }

    /** Answers dialogs in turn: a chooser gets a File, an option pane an input, others ticks and a button. */
    static void answer(Object... values) {
        final LinkedList<Object> queue = new LinkedList<Object>(Arrays.asList(values));
        // A Swing Timer fires on the event thread, which keeps dispatching while a modal dialog
        // waits, so a tick can reach a dialog opened by a click still in progress.
        final Timer t = new Timer(100, null);
        t.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                for (Window w : Window.getWindows()) {
                    // Each tick hands one queued answer to each showing dialog in turn; the timer
                    // stops once the queue is empty.
                    if (w instanceof JDialog && w.isShowing() && !queue.isEmpty()) {
                        Object v = queue.removeFirst();
                        JFileChooser fc = find(w, JFileChooser.class, null);
                        JOptionPane op = find(w, JOptionPane.class, null);
                        CheckBoxPane cp = find(w, CheckBoxPane.class, null);
                        if (fc != null) {
                            fc.setSelectedFile((File) v);
                            fc.approveSelection();
                        } else if (op != null) {
                            // The title and message are saved before answering, so tests can check
                            // what the dialog said.
                            message = ((JDialog) w).getTitle() + ": " + op.getMessage();
                            op.setInputValue(v);
                            // The input value serves input dialogs; setting the value 0, which is
                            // OK_OPTION, closes the pane.
                            op.setValue(0);
                        } else {
                            // Any other dialog is taken to hold a CheckBoxPane: all its boxes are
                            // ticked, then the button labelled with the answer is clicked.
                            for (Component b : cp.getComponents()) {
                                ((JCheckBox) b).setSelected(true);
                            }
                            find(w, JButton.class, (String) v).doClick();
                        }
                    }
                }
                if (queue.isEmpty()) {
                    t.stop();
                }
            }
        });
        t.start();
    }

    File txf(String name, String... records) throws Exception {
        String s = "V042\nATest\nD01/01/2012\n";
        for (String r : records) {
            // Limit -1 keeps trailing empty fields, so each record gives exactly the seven parts
            // the seven %s need, and an empty third amount is written as a bare $.
            s += String.format("^\nTD\n%s\nC1\nL1\nP%s\nD%s\nD%s\n$%s\n$%s\n$%s\n", (Object[]) r.split(";", -1));
        }
        return Files.write(file(name).toPath(), (s + "^\n").getBytes()).toFile();
    }

    void open(Object... answers) throws Exception {
        click(pane.btnOpenFile, answers);
    }

    File file(String name) {
        return new File(tmp.getRoot(), name);
    }

    /** On the event thread, dialogs are answered only once they wait. */
    void click(final JButton b, Object... answers) throws Exception {
        answer(answers);
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                b.doClick();
            }
        });
    }

    String cells() {
        String s = "";
        for (int r = 0; r < table.getRowCount(); ++r) {
            for (int c = 0; c < 10; ++c) {
                s += table.getValueAt(r, c) + (c < 9 ? "," : "\n");
            }
        }
        return s;
    }

    String column(int c) {
        String s = "";
        for (int r = 0; r < table.getRowCount(); ++r) {
            s += table.getValueAt(r, c) + " ";
        }
        return s;
    }

    @Before
    public void setUp() throws Exception {
        System.setProperty("user.home", tmp.getRoot().getPath());
        Configuration config = new Configuration("TXF Reader");
        config.loadApplicationProperties();
        // A combine window of 1 fits the one-day gaps between the two XYZ records' dates.
        config.getApplicationProperties().setProperty(TXFReader.APP_COMBINE_RECORDS_WINDOW, "1");
        reader = new TXFReader(config);
        reader.run();
    }

    void agree() {
        find(reader.getFrame(), JButton.class, "I Agree").doClick();
        pane = (TXFViewer.Pane) reader.getFrame().getContentPane().getComponent(0);
        table = find(pane, JTable.class, null);
    }

    @After
    public void tearDown() {
        reader.getFrame().dispose();
    }

    @Test
    public void termsLeadToViewerAndAgreementIsKept() throws Exception {
        assertTrue(reader.getFrame().getTitle().endsWith("Demo Edition (Limited to 10 Records)"));
        agree();
        reader.getConfiguration().storeApplicationProperties();
        tearDown();
        setUp();
        assertTrue(reader.getFrame().getContentPane().getComponent(0) instanceof TXFViewer.Pane);
    }

    @Test
    public void openFillsSortedTableOrRejects() throws Exception {
        agree();
        String q = "N712;1 QQQ;01/05/2011;02/01/2011;1.00;1.00;";
        // Twelve records load as ten, the limit in the title, so two QQQ rows are dropped; rows
        // come sorted by symbol, and the XYZ rows by sold date, 02/03 before 02/04, though the
        // file lists them the other way.
        open(txf("a.txf", RECORDS[0], RECORDS[1], RECORDS[2], RECORDS[3], RECORDS[4], q, q, q, q, q, q, q));
        assertEquals("Number of Records: 10", pane.numLabel.getText());
        assertEquals("ABC ABC IBM QQQ QQQ QQQ QQQ QQQ XYZ XYZ ", column(0));
        // The box follows the code: N711 and N713 noncovered, N682 and N321 covered, N712 other.
        assertEquals("NONCOVERED COVERED NONCOVERED OTHER OTHER OTHER OTHER OTHER COVERED COVERED ", column(9));
        assertTrue(column(4).endsWith(" 02/03/2011 02/04/2011 "));
        // A .csv choice is refused with a message; an empty .txf reaches the parser and is
        // reported as not a TXF file.
        open(file("a.csv"), "OK");
        assertEquals("Message: Please choose a TXF file (*.txf).", message);
        open(tmp.newFile("b.txf"), "OK");
        assertTrue(message.startsWith("Parsing Error: ") && message.endsWith("is not a TXF file"));
    }

    @Test
    public void browseLoadsTickedFiles() throws Exception {
        agree();
        open(txf("a.txf", RECORDS));
        open(txf("b.txf", RECORDS[4]));
        // Cancel leaves the one record of b.txf; OK with every file ticked loads both, 5 + 1 = 6
        // records.
        click(pane.btnBrowseHistory, "Cancel");
        assertEquals(1, table.getRowCount());
        click(pane.btnBrowseHistory, "OK");
        assertEquals("Number of Records: 6", pane.numLabel.getText());
    }

    @Test
    public void combineMergesRowsWithinWindow() throws Exception {
        agree();
        open(txf("a.txf", RECORDS));
        // Combining merges the two XYZ rows, 5 rows to 4: quantities 100 + 100, the first row's
        // dates, amounts 1000 + 1000 and 900 + 1100, and 50.00 with an empty third; unticking
        // brings all five back.
        pane.chkBoxCombine.doClick();
        assertEquals("Number of Records: 4", pane.numLabel.getText());
        assertTrue(cells().endsWith("XYZ,Xyz Corp,200,01/03/2011,02/03/2011,2000.00,2000.00,50.00,SHORT_TERM,COVERED\n"));
        pane.chkBoxCombine.doClick();
        assertEquals(5, table.getRowCount());
    }

    @Test
    public void coveredSetsEveryRowOrOneCell() throws Exception {
        agree();
        open(txf("a.txf", RECORDS));
        pane.chkBoxCombine.doClick();
        // The chosen box sets every combined row noncovered, which all five rows keep once
        // un-combined; choosing OTHER in row 0's combo editor then changes that cell alone.
        click(pane.btnCovered, "Box (B): Basis not reported to the IRS");
        assertEquals("NONCOVERED NONCOVERED NONCOVERED NONCOVERED ", column(9));
        pane.chkBoxCombine.doClick();
        table.editCellAt(0, 9);
        ((JComboBox) table.getEditorComponent()).setSelectedItem("OTHER");
        assertEquals("OTHER NONCOVERED NONCOVERED NONCOVERED NONCOVERED ", column(9));
    }

    @Test
    public void exportsTXFCSVAndPDF() throws Exception {
        agree();
        open(txf("a.txf", RECORDS));
        String shown = cells();
        click(pane.btnExportToTXF, file("out"));
        click(pane.btnExportToCSV, file("out"));
        click(pane.btnExportToPDF, file("out"));
        open(file("out.txf"));
        assertEquals(shown, cells());
        // Exports to the bare name "out" add their extensions; reopening out.txf must show the
        // same cells, Scanner's \Z stops before the final line break, hence the appended newline,
        // and a PDF file starts with %.
        assertEquals(ScheduleDTableRow.csvHeader() + "\n" + shown,
            new Scanner(file("out.csv")).useDelimiter("\\Z").next() + "\n");
        assertEquals('%', new FileInputStream(file("out.pdf")).read());
    }

    @Test
    public void buttonsNeedRecords() throws Exception {
        agree();
        // With no records loaded, each of these buttons only shows a warning.
        for (JButton b : new JButton[] { pane.btnCovered, pane.btnExportToTXF, pane.btnExportToCSV, pane.btnExportToPDF }) {
            message = null;
            click(b, "OK");
            assertEquals("Warning: Records not found!", message);
        }
    }
}
