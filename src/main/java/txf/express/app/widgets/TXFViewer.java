/*
 * Shows capital gain and loss records from TXF files in a table and lets the user combine rows,
 * set their basis reporting, and export them as TXF, CSV or a Form 8949 PDF. Opening a file goes
 * through process, and picking from the visited-file history goes through processSelection, which
 * loads every selected file into one row list. Both fill originalRowList, then combineRecords
 * rebuilds combinedRowList from the model's row records. The combine checkbox only swaps which of
 * the two lists the table shows. The Pane's shared state is the two row lists, the selected and
 * visited path collections, and taxYear; the export buttons read these.
 */
package txf.express.app.widgets;

import java.awt.BorderLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;

import txf.Covered;
import txf.GainLoss;
import txf.GainLossReport;
import txf.GainLossTaxForm;
import txf.GainLossUtility;
import txf.express.form.Form8949;
import txf.express.form.pdf.Form8949PDF;
import txf.express.form.pdf.GainLossTaxFormPDF;
import txf.express.gui.TFrame;
import txf.express.gui.TPane;
import txf.express.gui.TWidget;
import txf.express.table.ScheduleDTableModel;
import txf.express.table.ScheduleDTableModel.RowRecord;
import txf.express.table.ScheduleDTableRow;
import txf.express.table.ScheduleDTableRowHighlighter;
import txf.express.table.ScheduleDTableView;
import txf.express.util.FileFormat;
import txf.express.util.FileUtility;
import txf.util.Log;

/**
 * Widget whose action pane is a Pane built from the widget's own name and frame in
 * createActionPane.
 */
public final class TXFViewer extends TWidget {

	public static enum Mode { DEMO, UNLIMITED };
	
	private static final Log log = Log.createLog(TXFViewer.class);

	/**
	 * Row cap passed to the table view when isDemo() is true, both for single-file loads and for
	 * multi-file selections.
	 */
	private static final int DEMO_ROW_COUNT = 10;
	
	/**
	 * Filled from the current calendar year Y as Y+2, Y+1, Y, Y-1 … Y-9, so index 2 is the current
	 * year and index 3 the previous one.
	 */
	private static Integer [] taxYearItems = new Integer[12];
	static {
		Calendar c = Calendar.getInstance();
		int year = c.get(Calendar.YEAR);
		for (int i = -2; i < 10; ++i) {
			taxYearItems[i+2] = year - i;
		}
	}
	
	public TXFViewer(String widgetName, TFrame widgetFrame) {
		super(widgetName, widgetFrame);
	}
	
    @Override
    protected TPane createActionPane() {
        return new Pane(getWidgetName(), getWidgetFrame());
    }
    
    /**
     * Listens to its own checkbox, combo box and bottom buttons; the two top buttons use anonymous
     * listeners instead.
     */
    static class Pane extends TPane implements ItemListener {
		private static final long serialVersionUID = 1L;

		/**
		 * Set by reinit and by combo selection; it decides whether PDF export is enabled and is
		 * the year passed to the Form 8949 builders.
		 */
		volatile int taxYear;
		
		JComboBox taxYearCb = new JComboBox(taxYearItems);
		JTextField fldFile = new JTextField();
		JButton btnOpenFile = new JButton("Open File ...");
		JButton btnBrowseHistory = new JButton("Browse ...");

        JCheckBox chkBoxCombine = new JCheckBox("Combine Records");
		JButton btnCovered = new JButton("Basis Reported To IRS?");
		JButton btnExportToTXF = new JButton("Export To TXF");
		JButton btnExportToCSV = new JButton("Export To CSV");
		JButton btnExportToPDF = new JButton("Export To PDF (F8949)");
		JButton btnNext = new JButton("Next");
		
		JLabel numLabel = new JLabel("Number of Records: 0");
		
		private ScheduleDTableView tableView;
		private ScheduleDTableModel tableModel;
		
		private boolean btnNextVisible = true;
		
		/**
		 * Both row lists are cleared and refilled in place, never reassigned, so the same list
		 * objects are always what gets handed to tableView.reinit.
		 */
		private final List<ScheduleDTableRow> originalRowList = new ArrayList<ScheduleDTableRow>(500);
		private final List<ScheduleDTableRow> combinedRowList = new ArrayList<ScheduleDTableRow>(500);
        /**
         * Paths of the files currently loaded; as a HashSet its iteration order, and so the load
         * order and the joined display text, is unspecified.
         */
        final Set<String> filesSelected = Collections.synchronizedSet(new HashSet<String>());
		/**
		 * Maps each successfully opened path to its last open time; markFileVisited keeps at most
		 * 20 entries.
		 */
		private final Map<String,Date> filesVisited = Collections.synchronizedMap(new HashMap<String,Date>());
		
		/**
		 * Builds the pane without a Next button.
		 */
		public Pane(String pName, TFrame pFrame) {
			this(pName, pFrame, false);
		}
		
		public Pane(String pName, TFrame pFrame, boolean displayNextButton) {
			super(pName, pFrame);

			// The model must exist before the view, which wraps it and shares its row records with
			// combineRecords.
			tableModel = new ScheduleDTableModel();
			tableModel.setRowHighlighter(new ScheduleDTableRowHighlighter());
			tableView = new ScheduleDTableView(tableModel);
			tableView.customizeLog(TXFViewer.class.getSimpleName());
			
			// Must be set before getBottomComponent runs, since that method decides whether to add
			// btnNext from this flag.
			this.btnNextVisible = displayNextButton;
			
			setLayout(new BorderLayout());
			setBorder(new EmptyBorder(new Insets(10,10,10,10)));
			
			add(getBottomComponent(), BorderLayout.SOUTH);
			add(getCenterComponent(), BorderLayout.CENTER);
			add(getTopComponent(), BorderLayout.NORTH);
			
			// Lets the drop-down show all twelve years without scrolling.
			taxYearCb.setMaximumRowCount(taxYearItems.length);
			
			// reinit reads the combo selection chosen in getTopComponent, so taxYear starts at the
			// previous calendar year.
			reinit();
		}
		
		private JComponent getTopComponent() {
			JPanel p = new JPanel();
			p.setLayout(new BoxLayout(p, BoxLayout.X_AXIS));
			p.setBorder(new EmptyBorder(new Insets(10,10,10,10)));
			
			taxYearCb.setEditable(false);
			// Index 3 is the previous calendar year (see taxYearItems).
			taxYearCb.setSelectedIndex(3);
			taxYearCb.addItemListener(this);
			taxYearCb.addItemListener(new ItemListener() {
				@Override
				public void itemStateChanged(ItemEvent e) {
					if (e.getSource() == taxYearCb
					&&  e.getStateChange() == ItemEvent.SELECTED) {
					}
				}
			});
			
			fldFile.setEditable(false);

			btnOpenFile.setMargin(new Insets(0, 3, 0, 3)); // top, left, bottom, right
			btnOpenFile.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent event) {
					JFileChooser chooser = getPaneFrame().getFileChooser(FileFormat.TXF, FileFormat.TXF);
					int returnVal = chooser.showOpenDialog(getFrame());
					if(returnVal == JFileChooser.APPROVE_OPTION) {
						File file = chooser.getSelectedFile();
						// The file is loaded before it replaces the selection and is recorded as
						// visited. A file that is rejected or fails to load does neither.
						if (process(file)) {
							fldFile.setText(file.getPath());
						
							filesSelected.clear();
							filesSelected.add(file.getPath());
							btnBrowseHistory.setEnabled(true);
						
							markFileVisited(file);
						}
					}
				}
			});

			btnBrowseHistory.setMargin(new Insets(0, 3, 0, 3)); // top, left, bottom, right
			btnBrowseHistory.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent event) {
					// The dialog gets a copy, so filesSelected only changes through the comparison
					// below.
					Set<String> itemsSelected = new HashSet<String>(filesSelected);
					CheckBoxPane pane = new CheckBoxPane("Browse Opened Files", getPaneFrame(), getVisitedFileList(), itemsSelected);
					new CheckBoxPane.CheckBoxPaneDialog(getPaneFrame(), pane, pane.getName());
					
					// Mutual containsAll is set equality; an unchanged selection skips reloading,
					// a changed one reloads every selected file.
					if (!itemsSelected.containsAll(filesSelected)
					||  !filesSelected.containsAll(itemsSelected)) {
						// not the same.
						filesSelected.clear();
						filesSelected.addAll(itemsSelected);
						fldFile.setText(getSelectionText());
						processSelection();
					}
				}
			});
			// filesVisited is empty at construction, so the button starts disabled until the first
			// successful open.
			btnBrowseHistory.setEnabled(filesVisited.size() > 0);
			
			p.add(new JLabel("Tax Year:"));
			p.add(Box.createHorizontalStrut(10));
			p.add(taxYearCb);
			
			p.add(Box.createHorizontalStrut(10));
			p.add(new JLabel("TXF File:"));
			p.add(Box.createHorizontalStrut(10));
			p.add(fldFile);
			
			p.add(Box.createHorizontalStrut(10));
			p.add(btnOpenFile);

			p.add(Box.createHorizontalStrut(10));
			p.add(btnBrowseHistory);
			
			return p;
		}
		
		private JComponent getCenterComponent() {
			JScrollPane scroll = tableView.getScrollPane();
			scroll.setBorder(new EtchedBorder(EtchedBorder.RAISED));
			
			JPanel p = new JPanel();
			p.setLayout(new BorderLayout());
			p.setBorder(new EmptyBorder(new Insets(10,10,10,10)));
			p.add(scroll, BorderLayout.CENTER);
			
			return p;
		}
		
		private JComponent getBottomComponent() {
			JPanel p = new JPanel();
			p.setLayout(new BoxLayout(p, BoxLayout.X_AXIS));
			p.setBorder(new EmptyBorder(new Insets(10,10,10,10)));
			
			btnCovered.addActionListener(this);
			btnExportToPDF.addActionListener(this);
			btnExportToTXF.addActionListener(this);
			btnExportToCSV.addActionListener(this);
			btnNext.addActionListener(this);
			chkBoxCombine.addItemListener(this);
			
			p.add(numLabel);
            p.add(Box.createHorizontalGlue());
			p.add(Box.createHorizontalStrut(20));
			p.add(chkBoxCombine);
			
			p.add(Box.createHorizontalStrut(20));
			p.add(btnCovered);
			
			p.add(Box.createHorizontalStrut(10));
			p.add(btnExportToTXF);
			
			p.add(Box.createHorizontalStrut(10));
			p.add(btnExportToCSV);

			p.add(Box.createHorizontalStrut(10));
			p.add(btnExportToPDF);
			
			if (btnNextVisible) {
				p.add(Box.createHorizontalStrut(20));
				p.add(btnNext);
			}
			
			return p;
		}
		
		/**
		 * Appends every selected path that exists as a regular file into one list; missing paths
		 * are skipped silently and a file whose load throws IOException is reported and skipped.
		 * The merged list is then capped in demo mode, copied into originalRowList and combined.
		 * On any later exception both lists and the table are emptied, but unlike process, fldFile
		 * and filesSelected are left as they were.
		 */
		final void processSelection() {
			List<ScheduleDTableRow> rowList = new ArrayList<ScheduleDTableRow>(100);
			for (String filepath : filesSelected) {
				File file = new File(filepath);
				if (!file.exists() || !file.isFile()) {
					continue;
				}
				try {
					tableView.load(rowList, file);
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			try {
				if (isDemo()) {
					rowList = tableView.reset(rowList, DEMO_ROW_COUNT);
				} else {
					rowList = tableView.reset(rowList);
				}
				
				// Reads the model count after reset, so in demo mode it shows the capped number.
				numLabel.setText("Number of Records: "+tableModel.getRowCount());

				originalRowList.clear();
				originalRowList.addAll(rowList);

				combineRecords();
				if (chkBoxCombine.isSelected()) {
					tableView.reinit(combinedRowList);
					numLabel.setText("Number of Records: "+combinedRowList.size());
				}
			} catch (Exception e) {
				originalRowList.clear();
				combinedRowList.clear();
				numLabel.setText("Number of Records: 0");
				tableView.reinit(originalRowList);
				JOptionPane.showMessageDialog(getPaneFrame().getFrame(), e.getMessage(), "Parsing Error", JOptionPane.ERROR_MESSAGE);
			}
		}

		/**
		 * Returns true only when the table was loaded, which is what lets the open-file listener
		 * record the path. The suffix test ignores case, so "GAINS.TXF" is accepted. A failed
		 * parse empties the table, both row lists, the path field and the selection.
		 */
		final boolean process(File file) {
			try {
				if (!file.getName().toLowerCase().endsWith(".txf")) {
					JOptionPane.showMessageDialog(getFrame(), "Please choose a TXF file (*.txf).");
					return false;
				}
				List<ScheduleDTableRow> rowList;
				if (isDemo()) {
					rowList = tableView.reinit(file, DEMO_ROW_COUNT);
				} else {
					rowList = tableView.reinit(file);
				}
				numLabel.setText("Number of Records: "+tableModel.getRowCount());

				originalRowList.clear();
				originalRowList.addAll(rowList);

				combineRecords();
				if (chkBoxCombine.isSelected()) {
					tableView.reinit(combinedRowList);
					numLabel.setText("Number of Records: "+combinedRowList.size());
				}
				return true;
			} catch (Exception e) {
				originalRowList.clear();
				combinedRowList.clear();
				numLabel.setText("Number of Records: 0");
				tableView.reinit(originalRowList);
				// The table is now empty, so no file stays shown or selected.
				fldFile.setText("");
				filesSelected.clear();
				JOptionPane.showMessageDialog(getPaneFrame().getFrame(), e.getMessage(), "Parsing Error", JOptionPane.ERROR_MESSAGE);
				return false;
			}
        }

        /**
         * Reads app.combine.records.window as a day count; a missing property gives 0, and an
         * unparsable one such as "abc" prints the error and also gives 0, while "3" gives 3.
         */
        private int getCombineWindowDays() {
            try {
                String value = getPaneFrame().getConfiguration().getApplicationProperties().getProperty("app.combine.records.window");
                if (value == null) {
                    return 0;
                }
                return Integer.parseInt(value);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return 0;
        }

		/**
		 * Sorts the model's row records, then groups greedily: each record absorbs following ones
		 * while merge returns true, and the first refusal closes the group and starts the next at
		 * that record. With A merging B but not C, and C refusing D: groups A+B, then C, then D,
		 * giving 3 rows. An empty model yields an empty combined list.
		 */
		private void combineRecords() {
			combinedRowList.clear();
			
			List<RowRecord> rowRecords = tableModel.getRowRecords();
			Collections.sort(rowRecords, new ScheduleDTableModel.RowRecordCmparator());
			
			RowRecord combiner = null;
			List<RowRecord> combined = new ArrayList<RowRecord>(rowRecords.size());
			// The same day window is passed for both merge limits.
			int windowDays = getCombineWindowDays();
			for (int i = 0, j = 0, cnt = rowRecords.size(); i < cnt; i = j) {
				combiner = rowRecords.get(i);
				for (j = i + 1; j < cnt; ++j) {
					if (!combiner.merge(rowRecords.get(j), windowDays, windowDays)) {
						// no more
						combined.add(combiner);
						combiner = null;
						break;
					}
				}
			}
			// The last group ends when the inner loop runs out of records rather than on a
			// refusal, so it is added here.
			if (combiner != null) {
				// no more
				combined.add(combiner);
			}
			
			for (RowRecord r : combined) {
				combinedRowList.add(r.getTableRow());
			}
		}

		@Override
		public void reinit() {
			fldFile.setText("");
			numLabel.setText("Number of Records: 0");
			tableView.reinit(new ArrayList<ScheduleDTableRow>(0));
			chkBoxCombine.setSelected(false);

			// PDF export is offered only for tax year 2011 or later.
			taxYear = (Integer) taxYearCb.getSelectedItem();
			btnExportToPDF.setEnabled(taxYear >= 2011);
		}		

		@Override
		public void itemStateChanged(ItemEvent event) {
			// Toggling swaps the displayed list and count without reloading any file.
			if (event.getSource() == chkBoxCombine) {
				if (event.getStateChange() == ItemEvent.SELECTED) {
					tableView.reinit(combinedRowList);
					numLabel.setText("Number of Records: "+combinedRowList.size());
				} else {
					tableView.reinit(originalRowList);
					numLabel.setText("Number of Records: "+originalRowList.size());
				}
			} else if (event.getSource() == taxYearCb && ItemEvent.SELECTED == event.getStateChange()) {
				taxYear = (Integer)event.getItem();
				boolean b = btnExportToPDF.isEnabled();
				btnExportToPDF.setEnabled(taxYear >= 2011);
				// Invalidates the button row only when the enabled state actually flips.
				if (b != btnExportToPDF.isEnabled()) {
					btnExportToPDF.getParent().invalidate();
				}
				// Prints the newly selected year to standard output.
				System.out.println(taxYear);
			}
		}

		@Override
		public void actionPerformed(ActionEvent event) {
			
			// This guard covers all five bottom buttons, Next included, whenever the model holds
			// no rows.
			if (tableModel.getRowCount() == 0) {
				JOptionPane.showMessageDialog(getFrame(), "Records not found!", "Warning", JOptionPane.WARNING_MESSAGE);
				return;
			}
			
			if (event.getSource() == btnNext) {
				next(true);
			} else if (event.getSource() == btnCovered) {
				Object[] options = new Object[] { 
					"Covered, Noncovered and Other (OK)", 
					"Box (A): Basis reported to the IRS", 
					"Box (B): Basis not reported to the IRS", 
					"Box (C): You cannot check box (A) or (B)"										
				};
				String opt = (String) JOptionPane.showInputDialog(
						getFrame(), 
						"Customize how basis is reported to the IRS:", 
						"Customize Form 8949 Boxes (A) (B) (C)",
						JOptionPane.PLAIN_MESSAGE,
						null,
						options,
						options[0]);
				
				// The first option and a cancelled dialog (null) both leave covered null, so no
				// row is changed.
				Covered covered = null;
				if (options[1].equals(opt)) {
					covered = Covered.COVERED;
				} else if (options[2].equals(opt)) {
					covered = Covered.NONCOVERED;
				} else if (options[3].equals(opt)) {
					covered = Covered.OTHER;
				}
				if (covered != null) {
					String aValue = covered.toString();
					for (ScheduleDTableRow row : originalRowList) {
						// Column 9 is overwritten in both lists so the choice survives toggling
						// the combine checkbox; the visible list is then redrawn.
						row.setColumnValue(9, aValue);
					}
					for (ScheduleDTableRow row : combinedRowList) {
						row.setColumnValue(9, aValue);
					}
					if (chkBoxCombine.isSelected()) {
						tableView.reinit(combinedRowList);
					} else {
						tableView.reinit(originalRowList);
					}
				}
			}
			else if (event.getSource() == btnExportToTXF) {
				JFileChooser chooser = getPaneFrame().getFileChooser(FileFormat.TXF, FileFormat.TXF);
				int returnVal = chooser.showSaveDialog(getFrame());
				if(returnVal == JFileChooser.APPROVE_OPTION) {
					File file = chooser.getSelectedFile();
					if (file == null || file.isDirectory()) {
						JOptionPane.showMessageDialog(getFrame(), "Please choose a Tax Exchange Format file (*.txf).");
						return;
					}
					// Forces the TXF suffix; after a successful export the path field shows the
					// new file, but filesSelected is not changed.
					file = FileUtility.changeSuffix(file, FileFormat.TXF);
					try {
						tableView.exportToTXF(file);
						fldFile.setText(file.getPath());
					} catch (IOException e) {
						log.error(e.getMessage());
						JOptionPane.showMessageDialog(getFrame(), "Failed to export to "+file.getName());
					}
				}
			}
			else if (event.getSource() == btnExportToCSV) {
				JFileChooser chooser = getPaneFrame().getFileChooser(FileFormat.CSV, FileFormat.CSV);
				int returnVal = chooser.showSaveDialog(getFrame());
				if(returnVal == JFileChooser.APPROVE_OPTION) {
					File file = chooser.getSelectedFile();
					if (file == null || file.isDirectory()) {
						JOptionPane.showMessageDialog(getFrame(), "Please choose a Comma Delimited file (*.csv).");
						return;
					}
					file = FileUtility.changeSuffix(file, FileFormat.CSV);
					try {
						tableView.exportToSpreadsheet(file);
					} catch (IOException e) {
						log.error(e.getMessage());
						JOptionPane.showMessageDialog(getFrame(), "Failed to export to "+file.getName());
					}
				}
			}
			else if (event.getSource() == btnExportToPDF) {
				// PDF export uses whichever list is on screen, while TXF and CSV export go through
				// the table view.
				List<ScheduleDTableRow> rowList = chkBoxCombine.isSelected() 
						? combinedRowList : originalRowList;
				
				JFileChooser chooser = getPaneFrame().getFileChooser(FileFormat.PDF, FileFormat.PDF);
				int returnVal = chooser.showSaveDialog(getFrame());
				if(returnVal == JFileChooser.APPROVE_OPTION) {
					File file = chooser.getSelectedFile();
					if (file == null || file.isDirectory()) {
						JOptionPane.showMessageDialog(getFrame(), "Please choose a PDF file (*.pdf).");
						return;
					}
					file = FileUtility.changeSuffix(file, FileFormat.PDF);
					try {
						List<GainLoss> glList = new ArrayList<GainLoss>(rowList.size());
						// A row that cannot convert to GainLoss is printed and skipped, so the PDF
						// holds only the rows that converted.
						for (ScheduleDTableRow row : rowList) {
							try {
								glList.add(row.toGainLoss());
							} catch (Exception e) {
								e.printStackTrace(System.err);
							}
						}
						GainLossTaxForm taxForm = new Form8949(taxYear);
						GainLossTaxFormPDF pdfGen = new Form8949PDF(taxYear);
						// Rows are split into short- and long-term lists, each turned into a
						// report by the Form 8949 builder for taxYear, and both go into one PDF.
						GainLossReport shortTermReport = 
							taxForm.createGainLossReport(GainLossUtility.getShortTermList(glList));
						GainLossReport longTermReport = 
							taxForm.createGainLossReport(GainLossUtility.getLongTermList(glList));
						pdfGen.exportToPDF(shortTermReport, longTermReport, file.getPath());
					} catch (Exception e) {
						log.error(e.getMessage());
						JOptionPane.showMessageDialog(getFrame(), "Failed to export to "+file.getName());
					}
				}
			}
			
		}

        /**
         * Re-opening a known path only refreshes its time. Past 20 entries the list sorted newest
         * first is trimmed from index 20 on, so opening a 21st distinct file drops the oldest.
         */
        protected void markFileVisited(File file) {
			filesVisited.put(file.getPath(), new Date());

			final int MAX_FILES_VISITED_COUNT = 20;
			if (filesVisited.size() > MAX_FILES_VISITED_COUNT) {
				List<String> list = getVisitedFileList();
				for (int i = MAX_FILES_VISITED_COUNT, cnt = list.size(); i < cnt; ++i) {
					filesVisited.remove(list.get(i));
				}
			}
		}

		/**
		 * Negating compareTo sorts by open time, newest first.
		 */
		protected List<String> getVisitedFileList() {
			List<Map.Entry<String,Date>> list = new ArrayList<Map.Entry<String,Date>>(filesVisited.entrySet());
			Collections.sort(list, new Comparator<Map.Entry<String,Date>>() {
				public int compare(Map.Entry<String, Date> e0, Map.Entry<String,Date> e1) {
					return -e0.getValue().compareTo(e1.getValue());
				}
			});
			List<String> results = new ArrayList<String>(list.size());
			for (Map.Entry<String, Date> e : list) {
				results.add(e.getKey());
			}
			return results;
		}
	
		/**
		 * Joins the paths with the platform path separator (';' on Windows, ':' elsewhere) and
		 * removes the trailing one; an empty selection gives an empty string.
		 */
		protected String getSelectionText() {
			StringBuilder b = new StringBuilder();
			for (String filepath : filesSelected) {
				b.append(filepath).append(File.pathSeparator);
			}
			if (b.length() > 0) {
				b.deleteCharAt(b.length() - 1);
			}
			return b.toString();
		}
    }

}
