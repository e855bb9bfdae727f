/*
 * Shows a modal, searchable table of every employee that DataBaseHandler.selectAllEmployees
 * returns for Company.active_DBFile, and hands the chosen row back to AppDialogCreateInvoice. The
 * constructor fills the localized column titles and builds the search field, the striped table and
 * the buttons, then calls updateTable, which loads the rows with those titles as columns. Text
 * typed into the search field sets a case-insensitive literal filter on the shared rowSorter, so
 * the view can show fewer rows than the model, in a different order. OK converts the selected view
 * row to a model row and passes five of its cells on, Cancel passes five nulls, and both then
 * dispose the dialog.
 */
package gui;

import company.Company;

import fenviTec.DataBaseHandler;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.RowFilter;
import javax.swing.border.EmptyBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;
import javax.swing.table.TableRowSorter;

public class AppDialogChooseContact extends JDialog {
	
	private static final long serialVersionUID = 1L;
	private final JPanel contentPanel = new JPanel();
	private JTextField search;
	private JTable table;
	
	/**
	 * Sorter attached to the table's model in the constructor; the search listener replaces its
	 * row filter on every edit, which is why the OK handler must convert view rows to model rows.
	 */
	private TableRowSorter<TableModel> rowSorter;
	
	/**
	 * Column titles; the order in which the constructor adds them fixes the indices the OK handler
	 * reads (0 ID, 1 first name, 2 last name, 9 phone, 10 mail).
	 */
	Vector<String> emplTitles = new Vector<String>();
	
	/**
	 * Created while emplTitles is still empty, so the model starts with no columns; they only
	 * appear once updateTable passes the filled vector to setDataVector.
	 */
	DefaultTableModel model = new DefaultTableModel(emplTitles,0);


	/**
	 * Launch the application.
	 */
	public static void main(String[] args) {
		try {
			AppDialogChooseContact dialog = new AppDialogChooseContact();
			dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
			dialog.setVisible(true);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Create the dialog.
	 */
	public AppDialogChooseContact() {
		setResizable(false);
		setAlwaysOnTop(true);
		setModal(true);
		// APPLICATION_MODAL blocks input to every other window of the application while the dialog
		// is open, so a caller's setVisible(true) returns only after the dialog closes.
		setModalityType(Dialog.ModalityType.APPLICATION_MODAL);
		setTitle(AppFrameEntryPoint.rsBundle_Language.getString("titleDialogChooseContact"));
		
		// These must be added before updateTable runs, because setDataVector takes this vector as
		// the column identifiers.
		emplTitles.add("ID");
		emplTitles.add(AppFrameEntryPoint.rsBundle_Language.getString("empl_tblHead_fname"));
		emplTitles.add(AppFrameEntryPoint.rsBundle_Language.getString("empl_tblHead_lname"));
		emplTitles.add(AppFrameEntryPoint.rsBundle_Language.getString("empl_tblHead_street"));
		emplTitles.add(AppFrameEntryPoint.rsBundle_Language.getString("empl_tblHead_streetnum"));
		emplTitles.add(AppFrameEntryPoint.rsBundle_Language.getString("empl_tblHead_zip"));
		emplTitles.add(AppFrameEntryPoint.rsBundle_Language.getString("empl_tblHead_city"));
		emplTitles.add(AppFrameEntryPoint.rsBundle_Language.getString("empl_tblHead_country"));
		emplTitles.add(AppFrameEntryPoint.rsBundle_Language.getString("empl_tblHead_role"));
		emplTitles.add(AppFrameEntryPoint.rsBundle_Language.getString("empl_tblHead_phone"));
		emplTitles.add(AppFrameEntryPoint.rsBundle_Language.getString("empl_tblHead_mail"));
		
		setBounds(100, 100, 848, 568);
		// Called after setBounds so the centering uses the final 848 x 568 size.
		setLocationRelativeTo(null);
		getContentPane().setLayout(new BorderLayout());
		contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
		getContentPane().add(contentPanel, BorderLayout.CENTER);
		
		search = new JTextField();
		search.setBounds(41, 9, 318, 20);
		search.setColumns(10);
		search.getDocument().addDocumentListener(new DocumentListener() {		
			@Override
			public void insertUpdate(DocumentEvent e) {
				String text = search.getText();
				
				// A field that is empty or holds only spaces shows all rows instead of filtering
				// on spaces.
				if (text.trim().length() == 0) {
					rowSorter.setRowFilter(null);
				}else {
					// The typed text is matched literally, with (?i) making it case-insensitive,
					// so characters such as "(" or "[" are searched as they are.
					rowSorter.setRowFilter(RowFilter.regexFilter("(?i)" + Pattern.quote(text)));
				}
			}
			
			@Override
			public void removeUpdate(DocumentEvent e) {
				// Repeats the insertUpdate logic so that deleting characters widens the match
				// again.
				String text = search.getText();
				
				if (text.trim().length() == 0) {
					rowSorter.setRowFilter(null);
				}else {
					rowSorter.setRowFilter(RowFilter.regexFilter("(?i)" + Pattern.quote(text)));
				}
			}
			
			@Override
			public void changedUpdate(DocumentEvent e) {
				throw new UnsupportedOperationException("Not supported yet.");
			}
		});
		
		JScrollPane scrollPane = new JScrollPane();
		scrollPane.setBounds(15, 40, 802, 433);
			
		JPanel panelLupe = new JPanel();
		panelLupe.setBounds(15, 9, 26, 20);
		panelLupe.setLayout(null);
		
		InputStream inImgLupe =getClass().getResourceAsStream("/resources/Lupe256.png");
		ImageIcon btnicon = null;
		
		// try-with-resources on the existing stream closes it once the image has been read.
		try (inImgLupe) {
			btnicon = new ImageIcon(ImageIO.read(inImgLupe));
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		Image image = btnicon.getImage();

		// Scaled to 20 x 20 to fit the 26 x 20 label beside the search field.
		Image newimg = image.getScaledInstance(20, 20, java.awt.Image.SCALE_SMOOTH);
		
		JLabel imgIconLabel = new JLabel(new ImageIcon(newimg));
		imgIconLabel.setBounds(0, 0, 26, 20);
		panelLupe.add(imgIconLabel);
		
		table = new JTable(model) {

			private static final long serialVersionUID = 1L;

			@Override
			public Component prepareRenderer(TableCellRenderer renderer, int row, int column) {
				// Stripes rows by their view index, so with a filter active view rows 0, 2, 4 get
				// the light blue and 1, 3, 5 get white, whichever model rows they show.
				Component returnComp = super.prepareRenderer(renderer, row, column);
				
				Color alternateColor = new Color(209, 221, 240);
				
				// A cell whose background already equals the selection colour is left alone, so
				// the selected row keeps its highlight over the stripes.
				if (!returnComp.getBackground().equals(getSelectionBackground())) { 
					Color bg = (row % 2 == 0 ? alternateColor : Color.WHITE);
					returnComp.setBackground(bg);
				}
				
				return returnComp;
			}
		};
		table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		table.getSelectionModel().addListSelectionListener(new RowSelectionListener());
		scrollPane.setViewportView(table);
		
		rowSorter = new TableRowSorter<TableModel>(table.getModel());
		table.setRowSorter(rowSorter);
		
		// Removing the editor for Object, the column class DefaultTableModel reports for every
		// column, keeps cells from being edited in place.
		table.setDefaultEditor(Object.class, null);
		
		setTableLayout();
		
		contentPanel.setLayout(null);
		contentPanel.add(scrollPane);
		contentPanel.add(panelLupe);
		contentPanel.add(search);
		
		JPanel buttonPane = new JPanel();
		buttonPane.setLayout(new FlowLayout(FlowLayout.RIGHT));
		getContentPane().add(buttonPane, BorderLayout.SOUTH);
		
		
		JButton okButton = new JButton("OK");
		okButton.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent e) {
				
				// A view index; -1 means no row is selected.
				int viewRow = table.getSelectedRow();
				
				if (table.getSelectedRow() != -1) {
					// Filtering and sorting make view and model rows differ: if the filter leaves
					// only model row 7 visible, view row 0 maps to model row 7.
					int modelRow = table.convertRowIndexToModel(viewRow);
					// Passes ID, first name and last name, then column 10 before column 9, which
					// by emplTitles is the mail column before the phone column; changing the title
					// order shifts all of these indices.
					AppDialogCreateInvoice.setSelectedContact(table.getModel().getValueAt(modelRow, 0).toString(),
							table.getModel().getValueAt(modelRow, 1).toString(),
							table.getModel().getValueAt(modelRow, 2).toString(),
							table.getModel().getValueAt(modelRow, 10).toString(),
							table.getModel().getValueAt(modelRow, 9).toString());
					dispose();
				}
				else {
					// With no selection the dialog stays open and only shows a message.
					JOptionPane.showMessageDialog(getRootPane(), AppFrameEntryPoint.rsBundle_Language.getString("addContactOptionPaneNoSelected2"));
				}
			}
		});
		okButton.setActionCommand("OK");
		buttonPane.add(okButton);
		// Pressing Enter in the dialog triggers OK.
		getRootPane().setDefaultButton(okButton);
			
		JButton cancelButton = new JButton("Cancel");
		cancelButton.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent e) {
				
				// Unlike OK, sends null for all five values, whatever is selected.
				AppDialogCreateInvoice.setSelectedContact(null, null, null, null, null);
				dispose();
			}
		});
		cancelButton.setActionCommand("Cancel");
		buttonPane.add(cancelButton);
		
		//fuers Icon unten links
		
		InputStream stream =getClass().getResourceAsStream("/resources/appImage256.png");
		ImageIcon icon=null;
		
		try (stream) {
			icon = new ImageIcon(ImageIO.read(stream));
		} catch (IOException e) {
			e.printStackTrace();
		}
		setIconImage(icon.getImage());
		// Rows are loaded last, after the table, sorter and titles are in place.
		updateTable();
	}
	
	/**
	 * Opens a new DataBaseHandler on each call and replaces both the rows and the columns of the
	 * shared model with the employees of Company.active_DBFile, so a repeat call reloads the data
	 * under the same titles.
	 */
	public void updateTable() {
		DataBaseHandler db = new DataBaseHandler();

		model.setRowCount(0);
		model.setDataVector(db.selectAllEmployees(Company.active_DBFile), emplTitles);
		
	}
	
	/**
	 * Reads the header colours that AppFrameCompanyManager stores in appProps as one decimal
	 * string per channel; each of the six keys must be present and hold a whole number from 0 to
	 * 255, or Integer.valueOf or the Color constructor throws. The head colour becomes the header
	 * background and the fond colour becomes the header text colour.
	 */
	public void setTableLayout() {
		
		//die Farbe der Tabelle/des Hintergrundes lesen
		int[] rgbHeadColor= 
			{Integer.valueOf(AppFrameEntryPoint.appProps.getProperty("tblHeadColor_R")),
					Integer.valueOf(AppFrameEntryPoint.appProps.getProperty("tblHeadColor_G")),
					Integer.valueOf(AppFrameEntryPoint.appProps.getProperty("tblHeadColor_B"))};
		
		int[] rgbFondColor = 
			{Integer.valueOf(AppFrameEntryPoint.appProps.getProperty("tblFondColor_R")),
					Integer.valueOf(AppFrameEntryPoint.appProps.getProperty("tblFondColor_G")),
					Integer.valueOf(AppFrameEntryPoint.appProps.getProperty("tblFondColor_B"))};

		
		table.getTableHeader().setFont(new Font( "Segoe UI", Font.BOLD, 12 ));


		table.getTableHeader().setOpaque(false);
		table.getTableHeader().setBackground(new Color(rgbHeadColor[0],rgbHeadColor[1],rgbHeadColor[2]));
		table.getTableHeader().setForeground(new Color(rgbFondColor[0],rgbFondColor[1],rgbFondColor[2]));
		table.setRowHeight(20);
		// The selection colour that prepareRenderer compares against when it skips striping.
		table.setSelectionBackground(new Color(8,92,117));
		table.setSelectionForeground(Color.WHITE);
	
	}
	
	public class RowSelectionListener implements ListSelectionListener {

		@Override
		public void valueChanged(ListSelectionEvent event) {	
			@SuppressWarnings("unused")
			int viewRow = table.getSelectedRow();
			 
			if (!event.getValueIsAdjusting()) {

			}
		}
	}
}
