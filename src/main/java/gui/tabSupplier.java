/*
 * A Swing panel for managing suppliers, with an edit form on the left and a sortable, filterable
 * table on the right that is loaded through DataBaseHandler from Company.active_DBFile. Selecting
 * a row copies model columns 1 to 10 into the form fields. The Add, Edit and Delete buttons act on
 * the form contents or on the ID in column 0 of the selected row, then reload the table with
 * updateTable. The search field installs a case-insensitive literal row filter. The table is
 * static, so updateTableHeadColor can restyle its header without an instance, but only after a
 * panel has been constructed.
 */
package gui;

import company.Company;
import company.Supplier;

import fenviTec.DataBaseHandler;

import java.awt.Color;
import java.awt.Component;
import java.awt.EventQueue;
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
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.RowFilter;
import javax.swing.SwingConstants;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;
import javax.swing.table.TableRowSorter;

public class tabSupplier extends JPanel 
{
	private static final long serialVersionUID = 1L;
	private JTextField street;
	private JTextField streetnum;
	private JTextField city;
	private JTextField zip;
	private JTextField firstName;
	private JTextField lastname;
	private JTextField phone;
	private JTextField mail;
	private JTextField search;
	/**
	 * Static so that updateTableHeadColor can reach it; each constructor call reassigns it, so
	 * every instance and the static method work on the table of the most recently built panel.
	 */
	private static JTable table;
	private JComboBox<String> combo_compCountry;
	/**
	 * Assigned in the constructor after the search listener is registered; the listener only fires
	 * on typing, by which time the sorter exists.
	 */
	private TableRowSorter<TableModel> rowSorter;
	
	/**
	 * Header names, filled in the constructor; their order fixes the column indexes that
	 * RowSelectionListener and the Edit and Delete buttons read, with the ID at index 0.
	 */
	Vector<String> supplTitles = new Vector<String>();
	/**
	 * Columns come from the setDataVector call in updateTable, which passes the filled supplTitles
	 * together with the rows.
	 */
	DefaultTableModel model = new DefaultTableModel(supplTitles, 0);
	private JTextField compName;
	
	// --------------------------------- Launch the application: -------------------------------
	public static void main(String[] args) 
	{
		// The constructor reads AppFrameEntryPoint.rsBundle_Language and appProps, so these must
		// be available before this runs.
		EventQueue.invokeLater(new Runnable() 
		{
			public void run() 
			{
				try 
				{
					tabSupplier frame = new tabSupplier();
					frame.setVisible(true);
				} 
				catch (Exception e) 
				{
					e.printStackTrace();
				}
			}
		});
	}
	// --------------------------------- Other methods: -----------------------------------------
	public void clearEditFields() 
	{
		// Resets every form field so that a following Add does not carry over values from a
		// previously selected row.
		compName.setText("");
		firstName.setText("");
		lastname.setText("");
		street.setText("");
		streetnum.setText("");
		zip.setText("");
		city.setText("");
		// The combo box is editable, so an empty string can be shown even though it is not one of
		// the listed countries.
		combo_compCountry.setSelectedItem("");
		phone.setText("");
		mail.setText("");		
	}
	// *************************************************************************************
	public void updateTab() 
	{			
		// Reload Supplier-Table from DB:
		updateTable();		
	} 
	// *************************************************************************************
	public void updateTable() 
	{
		// A new handler is created for each reload; the rows and column identifiers are replaced
		// together, so the table always mirrors the current database contents.
		DataBaseHandler db = new DataBaseHandler();
		model.setRowCount(0);
		// The returned rows must list their columns in supplTitles order, because selection and
		// the buttons read values by fixed index.
		model.setDataVector(db.selectAllSuppliers(Company.active_DBFile), supplTitles);				
	}
	// *************************************************************************************
	public tabSupplier() 
	{
		// Installation of table for Supplier:		
		supplTitles.add("ID");
		supplTitles.add(AppFrameEntryPoint.rsBundle_Language.getString("supl_tblHead_compName"));
		supplTitles.add(AppFrameEntryPoint.rsBundle_Language.getString("supl_tblHead_fname"));
		supplTitles.add(AppFrameEntryPoint.rsBundle_Language.getString("supl_tblHead_lname"));
		supplTitles.add(AppFrameEntryPoint.rsBundle_Language.getString("supl_tblHead_street"));
		supplTitles.add(AppFrameEntryPoint.rsBundle_Language.getString("supl_tblHead_streetnum"));
		supplTitles.add(AppFrameEntryPoint.rsBundle_Language.getString("supl_tblHead_zip"));
		supplTitles.add(AppFrameEntryPoint.rsBundle_Language.getString("supl_tblHead_city"));
		supplTitles.add(AppFrameEntryPoint.rsBundle_Language.getString("supl_tblHead_country"));
		supplTitles.add(AppFrameEntryPoint.rsBundle_Language.getString("supl_tblHead_phone"));
		supplTitles.add(AppFrameEntryPoint.rsBundle_Language.getString("supl_tblHead_mail"));
		
		setBounds(100, 100, 1184, 578);
		// With a null layout every child is placed by its own setBounds call, so moving a field
		// means editing its coordinates.
		setLayout(null);
		
		JLabel lblFirstname = new JLabel(AppFrameEntryPoint.rsBundle_Language.getString("supl_tblHead_fnameWithDot"));
		lblFirstname.setFont(new Font("Tahoma", Font.BOLD, 11));
		lblFirstname.setBounds(10, 39, 76, 14);
		add(lblFirstname);

		JLabel lblLastname = new JLabel(AppFrameEntryPoint.rsBundle_Language.getString("supl_tblHead_lnameWithDot"));
		lblLastname.setFont(new Font("Tahoma", Font.BOLD, 11));
		lblLastname.setBounds(10, 64, 76, 14);
		add(lblLastname);

		JLabel lblAddress = new JLabel(AppFrameEntryPoint.rsBundle_Language.getString("supl_tblHead_AddressWithDot"));
		lblAddress.setFont(new Font("Tahoma", Font.BOLD, 11));
		lblAddress.setBounds(10, 104, 122, 14);
		add(lblAddress);
		// ------------- TextField Street -----------
		street = new JTextField();
		// A null text leaves the field empty; the same setup is repeated for every text field
		// below.
		street.setText(null);
		street.setColumns(10);
		street.setBounds(10, 129, 220, 20);
		add(street);
		// ------------- TextField Street number -----------
		streetnum = new JTextField();
		streetnum.setText(null);
		streetnum.setColumns(10);
		streetnum.setBounds(240, 129, 69, 20);
		add(streetnum);
		// ------------- TextField City -----------
		city = new JTextField();
		city.setText(null);
		city.setColumns(10);
		city.setBounds(103, 160, 206, 20);
		add(city);
		// ------------- TextField ZIP -----------
		zip = new JTextField();
		zip.setText(null);
		zip.setColumns(10);
		zip.setBounds(10, 160, 83, 20);
		add(zip);
		// ------------- ComboBox Country -----------
		combo_compCountry = new JComboBox<>(AppDialogCreateCompany.countries);
		combo_compCountry.setEditable(true);
		combo_compCountry.setForeground(Color.BLACK);
		combo_compCountry.setFont(new Font("Tahoma", Font.BOLD, 11));
		combo_compCountry.setBounds(10, 185, 220, 22);
		add(combo_compCountry);
		// ------------- TextField Firstname -----------
		firstName = new JTextField();
		firstName.setText(null);
		firstName.setColumns(10);
		firstName.setBounds(89, 36, 220, 20);
		add(firstName);
		// ------------- TextField Lastname -----------
		lastname = new JTextField();
		lastname.setText(null);
		lastname.setColumns(10);
		lastname.setBounds(89, 61, 220, 20);
		add(lastname);
		// ------------- JSeparators among TextFields/Labels -----------
		JSeparator separator = new JSeparator();
		separator.setBounds(10, 87, 299, 6);
		add(separator);
		// ---------------------------------------
		JSeparator separator_1 = new JSeparator();
		separator_1.setBounds(10, 218, 299, 6);
		add(separator_1);
		// ---------------------------------------
		JLabel lblPhone = new JLabel(AppFrameEntryPoint.rsBundle_Language.getString("supl_tblHead_phoneWithDot"));
		lblPhone.setFont(new Font("Tahoma", Font.BOLD, 11));
		lblPhone.setBounds(10, 235, 88, 14);
		add(lblPhone);
		// ---------------------------------------
		phone = new JTextField();
		phone.setText(null);
		phone.setColumns(10);
		phone.setBounds(103, 232, 206, 20);
		add(phone);
		// ---------------------------------------
		mail = new JTextField();
		mail.setText(null);
		mail.setColumns(10);
		mail.setBounds(103, 260, 206, 20);
		add(mail);
		// ---------------------------------------
		JLabel lblMail = new JLabel(AppFrameEntryPoint.rsBundle_Language.getString("supl_tblHead_mailWithDot"));
		lblMail.setFont(new Font("Tahoma", Font.BOLD, 11));
		lblMail.setBounds(10, 263, 88, 14);
		add(lblMail);
		// ---------------------------------------
		JSeparator separator_1_1_1 = new JSeparator();
		separator_1_1_1.setBounds(10, 291, 299, 2);
		add(separator_1_1_1);
		// ------------- Button Edit (Update changes for selection) -----------
		JButton btnUpdate = new JButton(AppFrameEntryPoint.rsBundle_Language.getString("tabCompany_BtnEdit"));
		btnUpdate.addActionListener(new ActionListener() 
		{
			public void actionPerformed(ActionEvent e)
			{
				// getSelectedRow is a view index and is -1 when nothing is selected, so this check
				// precedes any conversion.
				if (table.getSelectedRow() != -1) 
				{
					// The view row is converted to a model row because sorting and filtering
					// reorder the view; the ID in column 0 is read as a string and parsed, which
					// throws NumberFormatException if it is not an integer string.
					updateSupplData(Integer.valueOf(table.getModel().getValueAt(table.convertRowIndexToModel(table.getSelectedRow()),0).toString()));
				}
				else
				{
					JOptionPane.showMessageDialog(getRootPane(), AppFrameEntryPoint.rsBundle_Language.getString("supplOptionPaneNoSelected"));
				}
			}
		});
		btnUpdate.setBounds(169, 304, 140, 23);
		add(btnUpdate);
		// ------------- Button Add New -----------
		JButton btnAdd = new JButton(AppFrameEntryPoint.rsBundle_Language.getString("tabEmployee_btnAdd"));
		btnAdd.addActionListener(new ActionListener() 
		{
			public void actionPerformed(ActionEvent e) 
			{
				// Builds a Supplier from the current form values; the instance is not kept here,
				// and the table reload below reads from the database.
				new Supplier(compName.getText(), firstName.getText(), lastname.getText(), street.getText(),
						                          streetnum.getText(), zip.getText(), city.getText(), combo_compCountry.getSelectedItem().toString(),
						                          phone.getText(), mail.getText());
				// The message and the reload come before clearEditFields, because clearing first
				// would leave the names in the message empty.
				JOptionPane.showMessageDialog(getRootPane(), firstName.getText() + " " + lastname.getText() + 
						                      AppFrameEntryPoint.rsBundle_Language.getString("supplOptionPaneAdded"));
				// Reload Supplier-Table from DB:
				updateTable();	
				// Clear Tab (input fields)                         					                                          
				clearEditFields();				
			}
		});
		btnAdd.setBounds(10, 304, 140, 23);
		add(btnAdd);
		// ----------------------------------
		JSeparator separator_2 = new JSeparator();
		separator_2.setOrientation(SwingConstants.VERTICAL);
		separator_2.setBounds(333, 11, 7, 467);
		add(separator_2);
		// ---------------------------------------------
		// ------------- Text into search field  ----------
		search = new JTextField();
		search.setText(null);
		search.setColumns(10);
		search.setBounds(376, 8, 479, 20);
		add(search);
		search.getDocument().addDocumentListener(new DocumentListener()
		{
			@Override
			public void insertUpdate(DocumentEvent e) 
			{
				// A blank or whitespace-only query removes the filter; otherwise the untrimmed
				// text is used, so a query of " ab" also requires the leading space.
				String text = search.getText();
				if (text.trim().length() == 0) 
				{
					rowSorter.setRowFilter(null);
				} 
				else
				{
					// Pattern.quote makes characters such as "." or "(" match literally, and
					// "(?i)" ignores case; with no column indexes the filter checks every column
					// and keeps a row if any cell contains the text, so "ab" keeps a row whose
					// company is "Cabinet".
					rowSorter.setRowFilter(RowFilter.regexFilter("(?i)" + Pattern.quote(text)));
				}				
			}

			@Override
			public void removeUpdate(DocumentEvent e)
			{
				String text = search.getText();
				if (text.trim().length() == 0) 
				{
					rowSorter.setRowFilter(null);
				} 
				else
				{
					// Same rule as insertUpdate, so deleting characters widens or removes the
					// filter.
					rowSorter.setRowFilter(RowFilter.regexFilter("(?i)" + Pattern.quote(text)));
				}				
			}

			@Override
			public void changedUpdate(DocumentEvent e) 
			{
				// Text typed into or deleted from the field arrives through insertUpdate and
				// removeUpdate, not through this method.
				throw new UnsupportedOperationException("Not supported yet.");
			}			
		});		
		// -----------------------------------------------
		// ------------------- ScrollPanel -----------------
		JScrollPane scrollPane = new JScrollPane();
		scrollPane.setBounds(350, 36, 808, 225);
		add(scrollPane);
		// ------------------- Table Model ----
		table = new JTable(model) 
		{			
			private static final long serialVersionUID = 1L;
			// *************************************************************************************
			@Override
			public Component prepareRenderer(TableCellRenderer renderer, int row, int column) 
			{
				// Rows are striped by view index, so the pattern stays regular after sorting or
				// filtering: for example, view rows 0 and 2 get the light blue color and rows 1
				// and 3 get white.
				Component returnComp = super.prepareRenderer(renderer, row, column);
				Color alternateColor = new Color(209, 221, 240);
				// A cell whose background already equals the selection color is left unchanged, so
				// the selected row keeps its highlight instead of being striped over.
				if (!returnComp.getBackground().equals(getSelectionBackground())) 
				{
					Color bg = (row % 2 == 0 ? alternateColor : Color.WHITE);
					returnComp.setBackground(bg);
				}
				return returnComp;
			}
			// *************************************************************************************         		
		};
		// -----------------------------------------------------------------------------------------------		
		// Select only one Row:
		table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		// Create instance of TableSelectionChangeListener class
		table.getSelectionModel().addListSelectionListener(new RowSelectionListener());
		// Add Table to ScrollPanel:
		scrollPane.setViewportView(table);
		// -----------------------------------------------------------------------------------------------
		rowSorter = new TableRowSorter<>(table.getModel());
		table.setRowSorter(rowSorter);
		// -----------------------------------------------------------------------------------------------		
		table.setDefaultEditor(Object.class, null);
		// Design Table ( Colors etc..):
		setTableLayout();
		// ----------------------------------------------
		// ------------- Button Delete selected supplier -----------
		JButton btnDelete = new JButton(AppFrameEntryPoint.rsBundle_Language.getString("invBtnDeleteArticle"));
		btnDelete.addActionListener(new ActionListener() 
		{
			public void actionPerformed(ActionEvent e) 
			{
				if (table.getSelectedRow() != -1) 
				{					
					// The names come from the form fields, which match the selected row only if
					// they have not been edited since the selection. The dialog only informs the
					// user: deleteSupplier runs after it closes, however it is closed.
					JOptionPane.showMessageDialog(getRootPane(), 
							                      AppFrameEntryPoint.rsBundle_Language.getString("supplOptionPaneDel1") + firstName.getText() + " " + 
							                      lastname.getText() + AppFrameEntryPoint.rsBundle_Language.getString("supplOptionPaneDel2"));					
					// Method to delete selected Supplier				
					deleteSupplier(Integer.valueOf(table.getModel().getValueAt(table.convertRowIndexToModel(table.getSelectedRow()),0).toString()));	
					// Reload Supplier-Table from DB:
					updateTable();					
					// Clearing after the reload prevents the deleted supplier's values from
					// staying in the form, where Add would re-create them.
					clearEditFields();
				}
				else
				{
					JOptionPane.showMessageDialog(getRootPane(), AppFrameEntryPoint.rsBundle_Language.getString("supplOptionPaneNoSelected"));
				}			
			}
		});
		btnDelete.setBounds(350, 262, 140, 23);
		add(btnDelete);
		// -----------------------------------------------------------
		JLabel lblCompany = new JLabel(AppFrameEntryPoint.rsBundle_Language.getString("supl_tblHead_compNameWithDot"));
		lblCompany.setFont(new Font("Tahoma", Font.BOLD, 11));
		lblCompany.setBounds(10, 14, 76, 14);
		add(lblCompany);
		// ----------------------------------------------------
		compName = new JTextField();
		compName.setText(null);
		compName.setColumns(10);
		compName.setBounds(89, 11, 220, 20);
		add(compName);

		// Panel to hold the search icon label
		JPanel panelLupe = new JPanel(); 
		panelLupe.setBounds(350, 8, 26, 20);
		add(panelLupe);
		panelLupe.setLayout(null);
		// ------------------------------------------------------------------------		
		InputStream inImgLupe = getClass().getResourceAsStream("/resources/Lupe256.png");
		ImageIcon btnicon = null; 
		try (inImgLupe) 
		{
			btnicon = new ImageIcon(ImageIO.read(inImgLupe));
		} 
		catch (IOException e1) 
		{
			e1.printStackTrace();
		}
		Image image = btnicon.getImage(); // transform it  
		// The image is scaled to 20 by 20 so that it fits the 26 by 20 label placed next to the
		// search field.
		Image newimg = image.getScaledInstance(20, 20, java.awt.Image.SCALE_SMOOTH); // scale it the smooth way
		// ------------------------------------------------------------------------
		JLabel imgIconLabel = new JLabel(new ImageIcon(newimg));
		imgIconLabel.setBounds(0, 0, 26, 20);
		panelLupe.add(imgIconLabel);

		// Update Tab data:
		updateTab();		
	}
	// *******************************************************************************************************************
	public void deleteSupplier(int id)
	{
		// Deletes by ID from the active database file; the caller is responsible for reloading the
		// table.
		DataBaseHandler db = new DataBaseHandler();
		db.deleteSupplier(Company.active_DBFile, id);
	}
	// *******************************************************************************************************************
	public void updateSupplData(int id) 
	{
		DataBaseHandler db = new DataBaseHandler();
		// Writes every current form value to the record with the given ID, so any field the user
		// did not touch keeps the value it was given when the row was selected.
		db.db_updateDataToTableSuppl(Company.active_DBFile, compName.getText(), firstName.getText(), lastname.getText(),
				                      street.getText(), streetnum.getText(), zip.getText(), city.getText(),
				                      combo_compCountry.getSelectedItem().toString(), phone.getText(), mail.getText(), id);
	    JOptionPane.showMessageDialog(getRootPane(), AppFrameEntryPoint.rsBundle_Language.getString("supplOptionPaneUpdate"));
	    // Reloading after the dialog makes the edited values appear in the table; the selection is
	    // cleared by the reload.
	    updateTable();				
	}
	// *********************************************************************************************************************
	public void setTableLayout() 
	{
		// The header colors come from application properties as separate R, G and B strings.
		// Integer.valueOf throws NumberFormatException if a value is missing or not numeric, and
		// Color rejects components outside 0 to 255.
		int[] rgbHeadColor = {Integer.valueOf(AppFrameEntryPoint.appProps.getProperty("tblHeadColor_R")),
                              Integer.valueOf(AppFrameEntryPoint.appProps.getProperty("tblHeadColor_G")),
                              Integer.valueOf(AppFrameEntryPoint.appProps.getProperty("tblHeadColor_B"))};
		
		int[] rgbFondColor = {Integer.valueOf(AppFrameEntryPoint.appProps.getProperty("tblFondColor_R")),
                              Integer.valueOf(AppFrameEntryPoint.appProps.getProperty("tblFondColor_G")),
                              Integer.valueOf(AppFrameEntryPoint.appProps.getProperty("tblFondColor_B"))};

		table.getTableHeader().setFont(new Font("Segoe UI", Font.BOLD, 12));
		table.getTableHeader().setOpaque(false);
		table.getTableHeader().setBackground(new Color(rgbHeadColor[0],rgbHeadColor[1],rgbHeadColor[2]));
		// The "Fond" triple sets the header text color, and the "Head" triple sets the header
		// background.
		table.getTableHeader().setForeground(new Color(rgbFondColor[0],rgbFondColor[1],rgbFondColor[2]));
		table.setRowHeight(20);
		// The selection color set here is the value that prepareRenderer compares against to skip
		// striping selected cells.
		table.setSelectionBackground(new Color(8, 92, 117));
		table.setSelectionForeground(Color.WHITE);
	}
	
	public static void updateTableHeadColor(Color cIn, boolean onlyFontColor) 
	{
		// Only one of the two header colors changes per call: true sets the text color, and false
		// sets the background.
		if (onlyFontColor) 
		{
			table.getTableHeader().setForeground(cIn);
		}
		else
		{
			table.getTableHeader().setBackground(cIn);
		}
	}

	// *************************************************************************************
	// *************************************************************************************
	// Inner Class:
	public class RowSelectionListener implements ListSelectionListener 
	{
		@Override
		public void valueChanged(ListSelectionEvent event)
		{
			int viewRow = table.getSelectedRow();
			// Intermediate events during a drag are skipped, as is the -1 that follows a cleared
			// selection, for example after a reload.
			if (!event.getValueIsAdjusting() && viewRow != -1) 
			{
				int modelRow = table.convertRowIndexToModel(viewRow);
				// Model columns 1 to 10 map to the form fields in the same order as the
				// supplTitles entries after the ID.
				compName.setText(table.getModel().getValueAt(modelRow,1).toString());
				firstName.setText(table.getModel().getValueAt(modelRow,2).toString());
				lastname.setText(table.getModel().getValueAt(modelRow,3).toString());
				street.setText(table.getModel().getValueAt(modelRow,4).toString());
				streetnum.setText(table.getModel().getValueAt(modelRow,5).toString());
				zip.setText(table.getModel().getValueAt(modelRow,6).toString());
				city.setText(table.getModel().getValueAt(modelRow,7).toString());
				// Setting the item on the editable combo box shows the stored country even if it
				// is not in the country list.
				combo_compCountry.setSelectedItem(table.getModel().getValueAt(modelRow,8).toString());
				phone.setText(table.getModel().getValueAt(modelRow,9).toString());
				mail.setText(table.getModel().getValueAt(modelRow,10).toString());				
			}		
		}		 		
	}	
}
