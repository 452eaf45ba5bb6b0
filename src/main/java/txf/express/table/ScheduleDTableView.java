/*
 * Shows Schedule D rows in a Swing table, fills it from a TXF file and writes it out as CSV or
 * TXF. A shared TXFFileReader feeds each parsed record to the nested handler, which buffers it as
 * a ScheduleDTableRow. Every load clears that buffer and reinits the reader first, so rows from an
 * earlier file never leak in. The reset and reinit methods pass rows through sortRows before
 * handing them to the table. The TXF export picks a reference code for each model RowRecord from
 * its gain term and covered status.
 */
package txf.express.table;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;

import txf.Covered;
import txf.GainTerm;
import txf.TXF;
import txf.TXFFileReader;
import txf.TXFRef;
import txf.util.DateUtility;
import txf.util.NumberUtility;

@SuppressWarnings("serial")
public class ScheduleDTableView extends MutableTableView {
    
    //for TXF loading
    private CSVHandler csvHandler;
    private TXFFileReader fileReader;

    public ScheduleDTableView(ScheduleDTableModel tableModel) {
        super(tableModel);
        customizeLog("ScheduleD");
        csvHandler = new CSVHandler();
        fileReader = new TXFFileReader(csvHandler);
        
        // Needs the main table built by super. Column 9 is the one the handler fills with the
        // Covered name.
        setUpEditableColumnCovered();
    }

    /**
     * The combo-box editor limits edits to the three Covered names, and the tooltip lists them.
     */
    protected void setUpEditableColumnCovered() {
      //Setup combo-box for column "Covered" and set tooltip
        TableColumn column = getMainTable().getColumnModel().getColumn(9);
        JComboBox comboBox = new JComboBox();
        comboBox.addItem(Covered.COVERED.toString());
        comboBox.addItem(Covered.NONCOVERED.toString());
        comboBox.addItem(Covered.OTHER.toString());
        column.setCellEditor(new DefaultCellEditor(comboBox));
        DefaultTableCellRenderer renderer = new DefaultTableCellRenderer();
        renderer.setToolTipText(String.format("Click for %s, %s and %s", Covered.COVERED.toString(), Covered.NONCOVERED.toString(), Covered.OTHER.toString()));
        column.setCellRenderer(renderer);
    }
    

    /**
     * Appends the file's rows, unsorted, to the caller's list without touching the table. If the
     * read throws, nothing is added.
     */
    public void load(List<ScheduleDTableRow> list, File fTXF) throws IOException {
        
        csvHandler.clear();
        fileReader.reinit();
        fileReader.read(fTXF);
        
        list.addAll(csvHandler.getRowList());
    }
    
    public List<ScheduleDTableRow> reset(List<ScheduleDTableRow> list) {
                
        List<ScheduleDTableRow> sublist = sortRows(list);
        reinit(sublist);
        return sublist;
    }
    
    /**
     * Truncates before sorting. With 500 rows and maxRowCount 100, the first 100 in input order
     * are kept and then sorted. A maxRowCount above 500 keeps all rows, and a negative one makes
     * subList throw IndexOutOfBoundsException.
     */
    public List<ScheduleDTableRow> reset(List<ScheduleDTableRow> list, int maxRowCount) {
        int rowCount = list.size();
        List<ScheduleDTableRow> sublist = 
            list.subList(0, Math.min(maxRowCount, rowCount));
        
        sublist = sortRows(sublist);
        reinit(sublist);
        return sublist;
    }

    
    public List<ScheduleDTableRow> reinit(File fTXF) throws IOException {
        
        csvHandler.clear();
        fileReader.reinit();
        fileReader.read(fTXF);
       
        List<ScheduleDTableRow> sublist = sortRows(csvHandler.getRowList());
        reinit(sublist);
        return sublist;
    }
    
    public List<ScheduleDTableRow> reinit(File fTXF, int maxRowCount) throws IOException {
        
        csvHandler.clear();
        fileReader.reinit();
        fileReader.read(fTXF);
        
        // The sublist is a view on the handler's buffer. sortRows copies it into a new list, so
        // the table's rows survive the buffer being cleared on the next read.
        int rowCount = csvHandler.getRowList().size();
        List<ScheduleDTableRow> sublist = 
            csvHandler.getRowList().subList(0, Math.min(maxRowCount, rowCount));
        
        sublist = sortRows(sublist);
        reinit(sublist);
        return sublist;
    }
    
    
    /**
     * Buffers one ScheduleDTableRow per record the reader parses. Rows accumulate until clear is
     * called.
     */
    private static class CSVHandler implements TXFFileReader.Handler {
        
        List<ScheduleDTableRow> rowList;

        CSVHandler() {
            rowList = new ArrayList<ScheduleDTableRow>(500);
        }

        @Override
        public void process(String line, String[] parts) {
            // parts needs at least 11 entries. Columns 0 to 6 and column 8 copy their part, column
            // 7 takes parts[10] while parts[7] is unused, and column 9 holds the Covered name
            // derived from the reference in parts[9]. Any further columns stay null.
            String[] values = new String[ScheduleDTableModel.columnNameArray.length];
            values[0] = parts[0];
            values[1] = parts[1];
            values[2] = parts[2];
            values[3] = parts[3];
            values[4] = parts[4];
            values[5] = parts[5];
            values[6] = parts[6];
            values[7] = parts[10];
            values[8] = parts[8];
            values[9] = TXFRef.parse(parts[9]).getCovered().toString();
            
            rowList.add(new ScheduleDTableRow(values));
        }
        
        public void clear() {
            rowList.clear();
        }
        
        public List<ScheduleDTableRow> getRowList() {
            return rowList;
        }        
    }
    

    /**
     * Creates missing parent directories and rejects a directory path. It then overwrites the file
     * with a header and one line per ScheduleDTableRow in the model, skipping other row types.
     */
    public void exportToSpreadsheet(File fCSV) throws IOException {
        if (!fCSV.exists()) {
            if (fCSV.getParentFile() != null && !fCSV.getParentFile().exists()) {
                fCSV.getParentFile().mkdirs();
            }
            fCSV.createNewFile();
        } else if (fCSV.isDirectory()) {
            throw new IOException(
                "File \"" + fCSV.getAbsolutePath() + "\" is directory");
        }
        
        PrintStream ps = new PrintStream(new FileOutputStream(fCSV));
        
        ps.println(ScheduleDTableRow.csvHeader());
                
        
        List<MutableTableRow> rowList = getModel().getRows();
        
        for (MutableTableRow r : rowList) {
            if (r instanceof ScheduleDTableRow) {
                ScheduleDTableRow rTableRow = (ScheduleDTableRow) r;
                ps.println(rTableRow.csvLine());
            }
        }
        ps.flush();
        ps.close();
    }

    public void exportToTXF(File fTXF) throws IOException {
        if (!fTXF.exists()) {
            if (fTXF.getParentFile() != null && !fTXF.getParentFile().exists()) {
                fTXF.getParentFile().mkdirs();
            }
            fTXF.createNewFile();
        } else if (fTXF.isDirectory()) {
            throw new IOException(
                "File \"" + fTXF.getAbsolutePath() + "\" is directory");
        }
        
        PrintStream ps = new PrintStream(new FileOutputStream(fTXF));
        
        // Header lines give the version, the report name and the current date. Each record then
        // starts with ^.
        ps.println(TXF.version);
        ps.println("ARealized Gains and Losses");
        ps.println("D" + DateUtility.getDate());
        
        List<ScheduleDTableModel.RowRecord> rowRecordList = ((ScheduleDTableModel) getModel()).
            getRowRecords();
        
        for (ScheduleDTableModel.RowRecord r : rowRecordList) {
            ps.println("^");
            ps.println("TD");
            // The code is picked by gain term, then by pure wash sale, then by covered status.
            // Wash-sale codes are the same for short and long term, while OTHER gets N712 for
            // short term and N714 for long term either way.
            if (r.gainTerm == GainTerm.SHORT_TERM) {
                if (r.isPureWashSale()) {
                    if (r.covered == Covered.COVERED) {
                        ps.println(TXFRef.N682.getRef());
                    } else if (r.covered == Covered.NONCOVERED) {
                        ps.println(TXFRef.N718.getRef());
                    } else {
                        ps.println(TXFRef.N712.getRef());
                    }                    
                } else {
                    if (r.covered == Covered.COVERED) {
                        ps.println(TXFRef.N321.getRef());
                    } else if (r.covered == Covered.NONCOVERED) {
                        ps.println(TXFRef.N711.getRef());
                    } else {
                        ps.println(TXFRef.N712.getRef());
                    }
                }
            } else if (r.gainTerm == GainTerm.LONG_TERM) {
                if (r.isPureWashSale()) {
                    if (r.covered == Covered.COVERED) {
                        ps.println(TXFRef.N682.getRef());
                    } else if (r.covered == Covered.NONCOVERED) {
                        ps.println(TXFRef.N718.getRef());
                    } else {
                        ps.println(TXFRef.N714.getRef());
                    }
                } else {
                    if (r.covered == Covered.COVERED) {
                        ps.println(TXFRef.N323.getRef());
                    } else if (r.covered == Covered.NONCOVERED) {
                        ps.println(TXFRef.N713.getRef());
                    } else {
                        ps.println(TXFRef.N714.getRef());
                    }
                }
            } else if (r.gainTerm == GainTerm.WASH_SALE_TERM) {
                // Any status other than NONCOVERED, OTHER included, gets N682 here.
                if (r.covered == Covered.NONCOVERED) {
                    ps.println(TXFRef.N718.getRef());
                } else {
                    ps.println(TXFRef.N682.getRef());
                }
            } else if (r.gainTerm == GainTerm.UNKNOWN_TERM) {
                if (r.covered == Covered.COVERED) {
                    ps.println(TXFRef.N673.getRef());
                } else if (r.covered == Covered.NONCOVERED) {
                    ps.println(TXFRef.N715.getRef());
                } else {
                    ps.println(TXFRef.N716.getRef());
                }
            } else {
                // A null or unlisted term gets the covered short-term code.
                ps.println(TXFRef.N321.getRef()); //default to short term
            }
            
            // The description is appended in parentheses only when it is non-null and differs from
            // the symbol. Symbol ABC with description Abc Corp prints P<quantity> ABC (Abc Corp);
            // with description ABC it prints just P<quantity> ABC.
            String dispSymbol = r.description;
            if ((dispSymbol != null) && dispSymbol.equals(r.symbol)) {
                dispSymbol = null;
            }

            ps.println("C1");
            ps.println("L1");
            if (dispSymbol == null) {
                ps.println("P" + r.quantity + " " + r.symbol);
            } else {
                ps.println("P" + r.quantity + " " + r.symbol + 
                    " (" + dispSymbol + ")");
            }
            ps.println("D" + DateUtility.getDate(r.dateAcquired));
            ps.println("D" + DateUtility.getDate(r.dateSold));
            ps.println("$" + NumberUtility.formatAmount(r.costBasis));
            ps.println("$" + NumberUtility.formatAmount(r.salesPrice));
            // Adjustments within 0.001 of zero, such as 0.0004, count as none and print as a bare
            // $.
            if (Math.abs(r.adjustment) > 0.001) {
                ps.println("$" + NumberUtility.formatAmount(r.adjustment));
            } else {
                ps.println("$");
            }            
            ps.flush();
        }
        // This ^ closes the last record. With no records, the file holds only the header lines and
        // this marker.
        ps.println("^");
        ps.flush();
        ps.close();
    }
    
    /**
     * Wraps the rows in RowRecords, sorts them with the model's comparator and unwraps them into a
     * new list, leaving the input order as it was. The sort is stable, so rows the comparator ties
     * keep their input order. An empty input gives an empty list.
     */
    public static List<ScheduleDTableRow> sortRows(List<ScheduleDTableRow> rowList) {
        
        List<ScheduleDTableRow> sortedRowList = 
            new ArrayList<ScheduleDTableRow>(rowList.size());
        
        List<ScheduleDTableModel.RowRecord> rowRecordList = new ArrayList<ScheduleDTableModel.RowRecord>(rowList.size());
        
        for (ScheduleDTableRow row : rowList) {
            ScheduleDTableModel.RowRecord rowRecord = ScheduleDTableModel.RowRecord.build(row);
            rowRecordList.add(rowRecord);
        }
        Collections.sort(rowRecordList, new ScheduleDTableModel.RowRecordCmparator());
        
        for (ScheduleDTableModel.RowRecord r : rowRecordList) {
            sortedRowList.add(r.getTableRow());
        }
        return sortedRowList;
    }

}
