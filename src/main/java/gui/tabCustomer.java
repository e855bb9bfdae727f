/*
 * Builds the Swing panel for managing customers and their invoices. It has a left edit form, a
 * searchable customer table and, below it, a searchable invoice table with action buttons.
 * Selecting a customer row copies its columns into the form and reloads the invoice table for that
 * customer's ID under the state filter chosen in the combo box; with no customer selected, the
 * invoice table is loaded with ID -1. Both tables are filled by replacing their whole models with
 * DataBaseHandler queries on Company.active_DBFile, and each add, edit, delete or send is followed
 * by such a reload. The customer table, the invoice table and its model, the invoice titles and
 * the filter combo are static, so the static refresh and header-colour methods work only after a
 * panel has been constructed, and each new panel replaces them.
 */
package gui;

import company.Company;
import company.Customer;

import fenviTec.DataBaseHandler;

import java.awt.Color;
import java.awt.Component;
import java.awt.Desktop;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.URISyntaxException;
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

import pdfUtils.XInvoiceReader;

import utils.Constants;

public class tabCustomer extends JPanel {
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
	 * Static so that the static helpers and the nested listeners can read the selection; the row
	 * order in the view can differ from the model, so row indexes must pass through
	 * convertRowIndexToModel before model lookups.
	 */
	public static JTable table;
	private JComboBox<String> combo_compCountry;
	/**
	 * Search filters for the two tables. They are assigned in the constructor after the search
	 * listeners that use them, which works because those listeners only fire once the user types.
	 */
	private TableRowSorter<TableModel> rowSorter;
	private TableRowSorter<TableModel> rowSorterInv;
	/**
	 * Filled in the constructor with eleven localized headers; their order must match the column
	 * order of the rows returned by selectAllCustomers, because the selection listener reads the
	 * columns by index 0 to 10.
	 */
	Vector<String> custTitles = new Vector<String>();
	/**
	 * Created while custTitles is still empty; the real columns arrive when updateTable passes the
	 * filled titles to setDataVector.
	 */
	DefaultTableModel model = new DefaultTableModel(custTitles, 0);
	private JTextField custcompany;
	public static JTable tableInv;
	private JTextField searchInv;
	/**
	 * Reassigned by every constructor call, so updateTableInvoices must not run before a panel
	 * exists.
	 */
	public static Vector<String> invTitles;
	public static DefaultTableModel modelInv;
	public static JComboBox<String> comboBoxFilter;


	public static void main(String[] args) {
		// Builds the panel on the event dispatch thread, as Swing requires for component creation.
		EventQueue.invokeLater(new Runnable() {
			public void run() {
				try {
					tabCustomer frame = new tabCustomer();
					frame.setVisible(true);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Method to clear Textfields after some (edit/modify/delete) operations 
	 */
	public void clearEditFields() {
		custcompany.setText("");
		firstName.setText("");
		lastname.setText("");
		street.setText("");
		streetnum.setText("");
		zip.setText("");
		city.setText("");
		// The country box is editable, so selecting an empty string clears its text even though
		// the country list need not contain it.
		combo_compCountry.setSelectedItem("");
		phone.setText("");
		mail.setText("");
	}

	/**
	 * Method to refresh the customer table and the invoice table
	 */
	public void updateTab() {
		updateTable();
		// -1 is the customer ID used whenever no customer is selected, and ShowAll is the "all"
		// filter index.
		updateTableInvoices(-1, Constants.ShowAll);
	}

	/**
	 * method for updating the CustomerTable
	 */
	public void updateTable(){
		// A new handler is created per call; the customer rows come from the database file of the
		// currently active company.
		DataBaseHandler db = new DataBaseHandler();
		model.setRowCount(0);
		// setDataVector replaces all rows and columns at once. Column 0 must be the numeric ID
		// that the update, delete and selection code parse with Integer.valueOf.
		model.setDataVector(db.selectAllCustomers(Company.active_DBFile), custTitles);
	}
	
	/**
	 * method for updating the Invoices Table
	 * And filtering with the mode, depending
	 * which tags set
	 */
	public static void updateTableInvoices(int selectedCustID, int dataFilter){
		// Static, so it can be called from the nested listeners and from code outside this panel.
		// The filter index is passed straight to the query.
		DataBaseHandler db = new DataBaseHandler();
		modelInv.setRowCount(0);
		// The invoice rows must follow invTitles: column 1 is the invoice number and column 2 the
		// recipient address, which the show, edit, send and delete buttons read by index.
		modelInv.setDataVector(db.selectAllInvoicesByCustomerID(Company.active_DBFile, selectedCustID, dataFilter), invTitles);
	}
	
	/**
	 * Create the panel.
	 */
	public tabCustomer() {
		
		// These static members are created before any table exists, so that tableInv can be built
		// on modelInv further down.
		invTitles = new Vector<String>();
		modelInv = new DefaultTableModel(invTitles, 0);
		
		// ID comes first and is not localized; the other headers are resource-bundle keys of the
		// active language.
		custTitles.add("ID");
		custTitles.add(AppFrameEntryPoint.rsBundle_Language.getString("cust_tblHead_compName"));
		custTitles.add(AppFrameEntryPoint.rsBundle_Language.getString("cust_tblHead_fname"));
		custTitles.add(AppFrameEntryPoint.rsBundle_Language.getString("cust_tblHead_lname"));
		custTitles.add(AppFrameEntryPoint.rsBundle_Language.getString("cust_tblHead_street"));
		custTitles.add(AppFrameEntryPoint.rsBundle_Language.getString("cust_tblHead_streetnum"));
		custTitles.add(AppFrameEntryPoint.rsBundle_Language.getString("cust_tblHead_zip"));
		custTitles.add(AppFrameEntryPoint.rsBundle_Language.getString("cust_tblHead_city"));
		custTitles.add(AppFrameEntryPoint.rsBundle_Language.getString("cust_tblHead_country"));
		custTitles.add(AppFrameEntryPoint.rsBundle_Language.getString("cust_tblHead_phone"));
		custTitles.add(AppFrameEntryPoint.rsBundle_Language.getString("cust_tblHead_mail"));
		
		// Seven invoice columns; their position, not their text, is what the buttons rely on.
		invTitles.add(AppFrameEntryPoint.rsBundle_Language.getString("tblInvToCustomer_State"));
		invTitles.add(AppFrameEntryPoint.rsBundle_Language.getString("tblInvToCustomer_InvNum"));
		invTitles.add(AppFrameEntryPoint.rsBundle_Language.getString("tblInvToCustomer_RecAddr"));
		invTitles.add(AppFrameEntryPoint.rsBundle_Language.getString("tblInvToCustomer_InvDate"));
		invTitles.add(AppFrameEntryPoint.rsBundle_Language.getString("tblInvToCustomer_PayDateTarget"));
		invTitles.add(AppFrameEntryPoint.rsBundle_Language.getString("tblInvToCustomer_TotalWithVAT"));
		invTitles.add(AppFrameEntryPoint.rsBundle_Language.getString("tblInvToCustomer_TotalNonVAT"));

	
		// A null layout places every component by its absolute bounds, so moving a control means
		// editing its setBounds numbers.
		setBounds(100, 100, 1184, 578);
		setLayout(null);

		// -----------------------------------------------------------------
		// LABELS
		// -----------------------------------------------------------------
		JLabel lblFirstname = new JLabel(AppFrameEntryPoint.rsBundle_Language.getString("cust_tblHead_fname"));
		lblFirstname.setFont(new Font("Tahoma", Font.BOLD, 11));
		lblFirstname.setBounds(10, 48, 76, 14);
		add(lblFirstname);

		JLabel lblLastname = new JLabel(AppFrameEntryPoint.rsBundle_Language.getString("cust_tblHead_lname"));
		lblLastname.setFont(new Font("Tahoma", Font.BOLD, 11));
		lblLastname.setBounds(10, 73, 76, 14);
		add(lblLastname);

		JLabel lblAddress = new JLabel(AppFrameEntryPoint.rsBundle_Language.getString("cust_lbl_Adresse"));
		lblAddress.setFont(new Font("Tahoma", Font.BOLD, 11));
		lblAddress.setBounds(10, 98, 122, 14);
		add(lblAddress);

		// -----------------------------------------------------------------
		// TEXTFIELDS
		// -----------------------------------------------------------------
		street = new JTextField();
		street.setText(null);
		street.setColumns(10);
		street.setBounds(10, 123, 220, 20);
		add(street);

		streetnum = new JTextField();
		streetnum.setText(null);
		streetnum.setColumns(10);
		streetnum.setBounds(240, 123, 69, 20);
		add(streetnum);

		city = new JTextField();
		city.setText(null);
		city.setColumns(10);
		city.setBounds(103, 154, 206, 20);
		add(city);

		zip = new JTextField();
		zip.setText(null);
		zip.setColumns(10);
		zip.setBounds(10, 154, 83, 20);
		add(zip);

		// -----------------------------------------------------------------
		// Countries
		// -----------------------------------------------------------------
		combo_compCountry = new JComboBox<String>(AppDialogCreateCompany.countries);
		// Editable, so a country missing from the list can be typed; getSelectedItem then returns
		// the typed string.
		combo_compCountry.setEditable(true);
		combo_compCountry.setForeground(Color.BLACK);
		combo_compCountry.setFont(new Font("Tahoma", Font.BOLD, 11));
		combo_compCountry.setBounds(10, 185, 220, 22);
		add(combo_compCountry);

		firstName = new JTextField();
		firstName.setText(null);
		firstName.setColumns(10);
		firstName.setBounds(89, 45, 220, 20);
		add(firstName);

		lastname = new JTextField();
		lastname.setText(null);
		lastname.setColumns(10);
		lastname.setBounds(89, 67, 220, 20);
		add(lastname);

		JSeparator separator = new JSeparator();
		separator.setBounds(10, 91, 299, 6);
		add(separator);

		JSeparator separator_1 = new JSeparator();
		separator_1.setBounds(10, 218, 299, 6);
		add(separator_1);

		JLabel lblPhone = new JLabel(AppFrameEntryPoint.rsBundle_Language.getString("cust_lbl_Phone"));
		lblPhone.setFont(new Font("Tahoma", Font.BOLD, 11));
		lblPhone.setBounds(10, 235, 89, 14);
		add(lblPhone);

		phone = new JTextField();
		phone.setText(null);
		phone.setColumns(10);
		phone.setBounds(103, 232, 206, 20);
		add(phone);

		mail = new JTextField();
		mail.setText(null);
		mail.setColumns(10);
		mail.setBounds(103, 260, 206, 20);
		add(mail);

		JLabel lblMail = new JLabel(AppFrameEntryPoint.rsBundle_Language.getString("cust_lbl_Mail"));
		lblMail.setFont(new Font("Tahoma", Font.BOLD, 11));
		lblMail.setBounds(10, 263, 89, 14);
		add(lblMail);

		JSeparator separator_1_1_1 = new JSeparator();
		separator_1_1_1.setBounds(10, 291, 299, 2);
		add(separator_1_1_1);

		// -----------------------------------------------------------------
		// Update Data Button
		// -----------------------------------------------------------------
		 
		JButton btnUpdate = new JButton(AppFrameEntryPoint.rsBundle_Language.getString("custButtonEdit"));
		// The update button writes the form fields back to the row that is selected in the table.
		btnUpdate.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// This reads the ID of the selected row, so the update only works while a customer
				// is selected.
				if (table.getSelectedRow() == -1) {
					JOptionPane.showMessageDialog(getRootPane(),
							AppFrameEntryPoint.rsBundle_Language.getString("custDescrOptionPane"));
					return;
				}
				// The view row is mapped to the model row before reading the ID. For example,
				// after a sort, view row 0 can be model row 3, and without the conversion the
				// wrong customer would be overwritten.
				updateCustData(
						Integer.valueOf(table.getModel().getValueAt(
								table.convertRowIndexToModel(table.getSelectedRow()), 0).toString()));
			}
		});
		btnUpdate.setBounds(169, 304, 140, 23);
		add(btnUpdate);
		// -----------------------------------------------------------------
		// Add Button, to add Customers
		// -----------------------------------------------------------------
		JButton btnAdd = new JButton(AppFrameEntryPoint.rsBundle_Language.getString("custButtonAdd"));
		// Creates a new Customer from the edit fields.
		btnAdd.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// The country is read with getSelectedItem().toString(), so the combo must hold a
				// selection or typed text; afterwards the table is reloaded from the database
				// instead of having a row appended locally.
				new Customer(custcompany.getText(), firstName.getText(), lastname.getText(), 
						street.getText(), streetnum.getText(), zip.getText(), city.getText(),
						combo_compCountry.getSelectedItem().toString(), phone.getText(),
						mail.getText());
				JOptionPane.showMessageDialog(getRootPane(),firstName.getText() + " " + lastname.getText() + " added!");
				// update the main displaylist and clear edit table
				updateTable();
				// Clearing after the reload leaves the form empty for the next entry.
				clearEditFields();
			}
		});
		btnAdd.setBounds(20, 304, 140, 23);
		add(btnAdd);
		// -----------------------------------------------------------------
		// Separator between EDIT area and Table
		// -----------------------------------------------------------------
		JSeparator separator_2 = new JSeparator();
		separator_2.setOrientation(SwingConstants.VERTICAL);
		separator_2.setBounds(333, 11, 7, 502);
		add(separator_2);
		// -----------------------------------------------------------------
		// Search field
		// -----------------------------------------------------------------
		search = new JTextField();
		search.setText(null);
		search.setColumns(10);
		search.setBounds(376, 8, 407, 20);
		add(search);
		// Each keystroke re-applies the filter on the current full text, so typing and deleting
		// both narrow or widen the rows immediately.
		search.getDocument().addDocumentListener(new DocumentListener() {
			@Override
			public void insertUpdate(DocumentEvent e) {
				String text = search.getText();
				// An empty or whitespace-only search removes the filter, so all rows show again.
				// Any other text is matched literally and case-insensitively across all
				// columns.
				if (text.trim().length() == 0)
					rowSorter.setRowFilter(null);
				else
					rowSorter.setRowFilter(RowFilter.regexFilter("(?i)" + Pattern.quote(text)));
			}
			@Override
			public void removeUpdate(DocumentEvent e) {
				// Same rule as insertUpdate: deleting back to blank removes the filter.
				String text = search.getText();
				if (text.trim().length() == 0)
					rowSorter.setRowFilter(null);
				else
					rowSorter.setRowFilter(RowFilter.regexFilter("(?i)" + Pattern.quote(text)));
			}

			@Override
			public void changedUpdate(DocumentEvent e) {
				throw new UnsupportedOperationException("Not supported yet.");
			}
		});
		// -----------------------------------------------------------------
		// Scrollpane to customer table
		// -----------------------------------------------------------------
		JScrollPane scrollPane = new JScrollPane();
		scrollPane.setBounds(350, 36, 808, 225);
		add(scrollPane);
		// -----------------------------------------------------------------
		// Table
		// -----------------------------------------------------------------
		table = new JTable(model) {
			private static final long serialVersionUID = 1L;

			// Stripes the rows light blue and white by view row, so the stripes stay regular after
			// sorting or filtering. For example, view row 0 is (209, 221, 240) and row 1 is white.
			public Component prepareRenderer(TableCellRenderer renderer, int row,
					int column) {
				Component returnComp = super.prepareRenderer(renderer, row, column);
				Color alternateColor = new Color(209, 221, 240);
				// Selected cells keep the selection background set in setTableLayout; only
				// unselected cells are restriped.
				if (!returnComp.getBackground().equals(getSelectionBackground())) {
					Color bg = (row % 2 == 0 ? alternateColor : Color.WHITE);
					returnComp.setBackground(bg);
				}
				return returnComp;
			}

			@Override
			public void changeSelection(int rowIndex, int columnIndex, boolean toggle,
					boolean extend) {
				// Forcing toggle to true and extend to false makes a click on the selected row
				// deselect it, and a click on another row select only that row.
				super.changeSelection(rowIndex, columnIndex, true, false);
				// When the click has cleared the selection, the selection listener ignores it, so
				// the invoice table is reset here to all customers under the current filter.
				if(table.getSelectedRow() == -1){
					updateTableInvoices(-1, comboBoxFilter.getSelectedIndex());
				}
			}
		};
		// Single selection guarantees getSelectedRow names the one customer whose ID the buttons
		// act on.
		table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		table.getSelectionModel().addListSelectionListener(new RowSelectionListenerCustList());

		scrollPane.setViewportView(table);
		// The sorter wraps the same model that updateTable replaces, so a reload keeps sorting and
		// the active search filter.
		rowSorter = new TableRowSorter<TableModel>(table.getModel());
		table.setRowSorter(rowSorter);

		// makes table uneditable
		table.setDefaultEditor(Object.class, null);

		// -----------------------------------------------------------------
		// Delete Button
		// -----------------------------------------------------------------
		JButton btnDelete = new JButton(AppFrameEntryPoint.rsBundle_Language.getString("custButtonDelete"));
		btnDelete.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// The confirmation uses the names in the form, which the selection listener filled
				// from the selected row.
				if (table.getSelectedRow() != -1) {
					JOptionPane.showMessageDialog(getRootPane(),
							AppFrameEntryPoint.rsBundle_Language.getString("custDescrTextCustomer") + " " +
							firstName.getText() + " " + lastname.getText()
							+ AppFrameEntryPoint.rsBundle_Language.getString("custDescrTextGeloescht") + " !");
					// The ID is read from model column 0 of the selected row before updateTable
					// replaces the model.
					deleteCustomer(Integer.valueOf(table.getModel().getValueAt(
							table.convertRowIndexToModel(table.getSelectedRow()), 0).toString()));
					updateTable();
					clearEditFields();
					// The reload clears the selection, so the invoices of no single customer are shown
					updateTableInvoices(-1, comboBoxFilter.getSelectedIndex());
				} else {
					JOptionPane.showMessageDialog(getRootPane(),
							AppFrameEntryPoint.rsBundle_Language.getString("custDescrOptionPane"));
				}
			}
		});
		btnDelete.setBounds(169, 333, 140, 23);
		add(btnDelete);

		// -----------------------------------------------------------------
		// Button to create a customer invoice
		// -----------------------------------------------------------------
		JButton btnCreateInvoice = new JButton(AppFrameEntryPoint.rsBundle_Language.getString("custButtonCreateInvoice"));
		btnCreateInvoice.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				//If customer is selected, open new frame to create invoice.
				if(table.getSelectedRow() != -1){
					// The dialog is created with no arguments; this check only keeps it from
					// opening without a customer selection.
					AppDialogCreateInvoice createInv = new AppDialogCreateInvoice();
					createInv.setVisible(true);
				}
				else{
					JOptionPane.showMessageDialog(getRootPane(),
							AppFrameEntryPoint.rsBundle_Language.getString("custDescrTextNoCustomerSelected"));
				}
			}
		});
		btnCreateInvoice.setBounds(985, 7, 173, 23);
		add(btnCreateInvoice);
		
		// -----------------------------------------------------------------
		// CompanyLabel
		// -----------------------------------------------------------------
		JLabel lblCompany = new JLabel(AppFrameEntryPoint.rsBundle_Language.getString("CompanyLabel"));
		lblCompany.setFont(new Font("Tahoma", Font.BOLD, 11));
		lblCompany.setBounds(10, 11, 76, 14);
		add(lblCompany);

		// -----------------------------------------------------------------
		// CompanyField
		// -----------------------------------------------------------------
		custcompany = new JTextField();
		custcompany.setText(null);
		custcompany.setColumns(10);
		custcompany.setBounds(89, 11, 220, 20);
		add(custcompany);

		// -----------------------------------------------------------------
		// Seperator between customer table and invoice table
		// -----------------------------------------------------------------
		JSeparator separator_1_1 = new JSeparator();
		separator_1_1.setBounds(350, 274, 808, 6);
		add(separator_1_1);

		// -----------------------------------------------------------------
		// Invoice Table
		// -----------------------------------------------------------------
		JScrollPane scrollPaneInv = new JScrollPane();
		scrollPaneInv.setBounds(350, 322, 808, 146);
		add(scrollPaneInv);

		tableInv = new JTable(modelInv) {
			private static final long serialVersionUID = 1L;

			@Override
			public Component prepareRenderer(TableCellRenderer renderer, int row,
					int column) {
				Component returnComp = super.prepareRenderer(renderer, row, column);
				Color alternateColor = new Color(209, 221, 240);
				if (!returnComp.getBackground().equals(getSelectionBackground())) {
					Color bg = (row % 2 == 0 ? alternateColor : Color.WHITE);
					returnComp.setBackground(bg);
				}
				return returnComp;
			}
		};

		// Single selection lets the invoice buttons read exactly one invoice number from the
		// selected row.
		tableInv.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		tableInv.getSelectionModel().addListSelectionListener(new RowSelectionListenerInvList());
		scrollPaneInv.setViewportView(tableInv);
		// The sorter is bound to modelInv, which setDataVector refills in place, so it stays valid
		// across updateTableInvoices calls.
		rowSorterInv = new TableRowSorter<TableModel>(tableInv.getModel());
		tableInv.setRowSorter(rowSorterInv);

		// makes table uneditable
		tableInv.setDefaultEditor(Object.class, null);
		
		//Setting the visual layout of the table.
		setTableLayout();
		
		
		searchInv = new JTextField();
		searchInv.setBounds(376, 291, 381, 20);
		add(searchInv);
		searchInv.setColumns(10);
		// Same literal, case-insensitive search as the customer table, applied to the invoice
		// rows.
		searchInv.getDocument().addDocumentListener(new DocumentListener() {
			@Override
			public void insertUpdate(DocumentEvent e) {
				String text = searchInv.getText();
				if (text.trim().length() == 0)
					rowSorterInv.setRowFilter(null);
				else
					rowSorterInv.setRowFilter(RowFilter.regexFilter("(?i)" + Pattern.quote(text)));
			}
			@Override
			public void removeUpdate(DocumentEvent e) {
				String text = searchInv.getText();
				if (text.trim().length() == 0)
					rowSorterInv.setRowFilter(null);
				else
					rowSorterInv.setRowFilter(RowFilter.regexFilter("(?i)" + Pattern.quote(text)));
			}
			@Override
			public void changedUpdate(DocumentEvent e) {
				throw new UnsupportedOperationException("Not supported yet.");
			}
		});
		// -----------------------------------------------------
		// Invoice table buttons 
		// -----------------------------------------------------
		JButton btnShowInv = new JButton(AppFrameEntryPoint.rsBundle_Language.getString("invTextLabelOpenInvoice"));
		btnShowInv.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (tableInv.getSelectedRow() != -1) {
					DataBaseHandler db = new DataBaseHandler();
					// Column 1 of the model row holds the invoice number, which both the database
					// lookup and the file name use.
					String invNum = tableInv.getModel().getValueAt(
							tableInv.convertRowIndexToModel(tableInv.getSelectedRow()), 1).toString();
					// The stored invoice is read by number first; openPDF then looks for it as a
					// file under the user's temp folder.
					db.readBlobInvoiceByID(Company.active_DBFile, invNum);
					// The path is osUsersHomePath + "tempFiles/" + number + ".pdf"; for invoice
					// number 42, that is tempFiles/42.pdf under that base path.
					openPDF(Constants.osUsersHomePath + "tempFiles/" + invNum + ".pdf");
				} else {
					JOptionPane.showMessageDialog(getRootPane(),
							AppFrameEntryPoint.rsBundle_Language.getString("invDescrTextNoInvoiceSelected"));
				}
			}
		});
		btnShowInv.setBounds(350, 479, 127, 23);
		add(btnShowInv);

		
		JButton btnEditInv = new JButton(AppFrameEntryPoint.rsBundle_Language.getString("invTextLabelEditInvoice"));
		btnEditInv.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (tableInv.getSelectedRow() != -1) {
					//The invoice is edited in the invoice dialog, which is built for the selected customer
					if (table.getSelectedRow() == -1) {
						JOptionPane.showMessageDialog(getRootPane(),
								AppFrameEntryPoint.rsBundle_Language.getString("custDescrTextNoCustomerSelected"));
						return;
					}
					DataBaseHandler db = new DataBaseHandler();
					// The PDF for the selected invoice is exported to the temp path first, because
					// the reader below parses that file.
					String invNum = tableInv.getModel().getValueAt(
							tableInv.convertRowIndexToModel(tableInv.getSelectedRow()), 1).toString();
					db.readBlobInvoiceByID(Company.active_DBFile, invNum);
					//Read the invoice data back from the exported PDF.
					XInvoiceReader iReader =new XInvoiceReader(Constants.osUsersHomePath + "tempFiles/" + invNum + ".pdf");
					// Prints the number, position count and first article read from the PDF to the
					// console.
					System.out.println("Exported invoice number: " + iReader.getInvNumber()); 
					System.out.println("Number of positions: " + iReader.getNumberOfPositions());
					if(iReader.getPositions() != null){
						System.out.println("Article name of first Product: " + iReader.getPositions()[0].getProduct().getName());
					}
					//open the invoice dialog with the positions of the invoice, to generate it again
					AppDialogCreateInvoice createInv = new AppDialogCreateInvoice();
					// Positions are handed to the dialog only when the reader found any; otherwise
					// the dialog opens empty.
					if(iReader.getPositions() != null){
						createInv.addPositions(iReader.getPositions());
					}
					createInv.setVisible(true);
				} else {
					JOptionPane.showMessageDialog(getRootPane(),
							AppFrameEntryPoint.rsBundle_Language.getString("invDescrTextNoInvoiceSelected"));
				}
			}
		});
		btnEditInv.setBounds(487, 479, 127, 23);
		add(btnEditInv);

		JButton btnSendInv = new JButton(AppFrameEntryPoint.rsBundle_Language.getString("invTextLabelSendInvoice"));
		btnSendInv.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (tableInv.getSelectedRow() != -1) {
					// Both values come from the same model row: column 1 gives the invoice number
					// and column 2 the recipient address.
					int invRow = tableInv.convertRowIndexToModel(tableInv.getSelectedRow());
					String invNum = tableInv.getModel().getValueAt(invRow, 1).toString();
					String mailAddr = tableInv.getModel().getValueAt(invRow, 2).toString();
					// Mailing requires both Desktop support and the MAIL action; otherwise only a
					// console message is printed and the state stays unchanged.
					if (Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.MAIL)) {
						try {
							//open a new message to the recipient of the invoice, with the invoice number as subject
							Desktop.getDesktop().mail(new URI("mailto", mailAddr + "?subject="
									+ AppFrameEntryPoint.rsBundle_Language.getString("pdfInvoiceLabel") + " " + invNum, null));
							// Inside the same try as the mail call, so the state is set to sent
							// and payment pending only if the mail client was opened without an
							// exception.
							DataBaseHandler db = new DataBaseHandler();
							db.updateInvoiceState(Company.active_DBFile, invNum, Constants.SentPayPend);
							// Reloads the invoices for the selected customer, or for ID -1 when
							// none is selected, keeping the chosen filter.
							updateTableInvoices(table.getSelectionModel().isSelectionEmpty() ? -1 : Integer.valueOf(table.getModel().getValueAt(
									table.convertRowIndexToModel(table.getSelectedRow()), 0).toString()), comboBoxFilter.getSelectedIndex());
						} catch (IOException | URISyntaxException ex) {
							ex.printStackTrace();
						}
					} else {
						System.out.println("Awt Desktop mail is not supported!");
					}
				} else {
					JOptionPane.showMessageDialog(getRootPane(),
							AppFrameEntryPoint.rsBundle_Language.getString("invDescrTextNoInvoiceSelected"));
				}
			}
		});
		btnSendInv.setBounds(624, 479, 127, 23);
		add(btnSendInv);

		JButton btnDeleteInv = new JButton(AppFrameEntryPoint.rsBundle_Language.getString("invTextLabelDeleteInvoice"));
		btnDeleteInv.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (tableInv.getSelectedRow() != -1) {	
					String invNum = tableInv.getModel().getValueAt(
							tableInv.convertRowIndexToModel(tableInv.getSelectedRow()), 1).toString();

					DataBaseHandler db = new DataBaseHandler();

					// Deletes by invoice number, then reloads with the same customer and filter so
					// the list matches what was shown.
					db.deleteInvoiceCustomer(Company.active_DBFile, invNum);
					// The customer selection decides whether the reload is for one customer ID or
					// for -1.
					if (table.getSelectionModel().isSelectionEmpty()) {
						updateTableInvoices(-1, comboBoxFilter.getSelectedIndex());
					}else{					
						int selCustId = Integer.valueOf(table.getModel().getValueAt(
								table.convertRowIndexToModel(table.getSelectedRow()), 0).toString());
						updateTableInvoices(selCustId, comboBoxFilter.getSelectedIndex());
					}
				} else {
					JOptionPane.showMessageDialog(getRootPane(),
							AppFrameEntryPoint.rsBundle_Language.getString("invDescrTextNoInvoiceSelected"));
				}
			}
		});
		btnDeleteInv.setBounds(1031, 479, 127, 23);
		add(btnDeleteInv);

		JLabel lblFilter = new JLabel(AppFrameEntryPoint.rsBundle_Language.getString("lblFilterTextInvoiceSelection"));
		lblFilter.setFont(new Font("Tahoma", Font.BOLD, 11));
		lblFilter.setBounds(865, 291, 83, 20);
		add(lblFilter);
		//Invoice state selector
		String invFilterStates[] = { AppFrameEntryPoint.rsBundle_Language.getString("chkboxFilterTextInvoiceAll"), 
				AppFrameEntryPoint.rsBundle_Language.getString("chkboxFilterTextInvoiceDraft"), 
				AppFrameEntryPoint.rsBundle_Language.getString("chkboxFilterTextInvoiceSPayPend"),
				AppFrameEntryPoint.rsBundle_Language.getString("chkboxFilterTextInvoiceSPayOverd"),
				AppFrameEntryPoint.rsBundle_Language.getString("chkboxFilterTextInvoiceSPayed"),
				AppFrameEntryPoint.rsBundle_Language.getString("chkboxFilterTextInvoiceDeleted")};
		// The selected index, not the text, is passed to the invoice query as the filter, so the
		// order of invFilterStates must match the filter numbers the database handler expects;
		// index 0 is "all".
		comboBoxFilter = new JComboBox<String>(invFilterStates);
		comboBoxFilter.setBounds(958, 291, 200, 22);
		add(comboBoxFilter);
		// Set before the item listener is attached, so this initial selection does not trigger a
		// reload.
		comboBoxFilter.setSelectedIndex(0);

		JPanel panelLupeInv = new JPanel();
		panelLupeInv.setBounds(350, 291, 26, 20);
		add(panelLupeInv);
		panelLupeInv.setLayout(null);
		
		// The magnifier image is loaded once from the classpath and shared by both search fields.
		InputStream inImgLupe = getClass().getResourceAsStream("/resources/Lupe256.png");
		ImageIcon btnicon = null;
		// The try-with-resources block closes the resource stream after ImageIO has read it.
		try (inImgLupe) {
			btnicon = new ImageIcon(ImageIO.read(inImgLupe));
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		Image image = btnicon.getImage();
		// Scaled to 20 by 20 pixels to fit the 26 by 20 panels beside the search fields.
		Image newimg = image.getScaledInstance(20, 20, java.awt.Image.SCALE_SMOOTH);
		JLabel imgIconLabelInv = new JLabel(new ImageIcon(newimg));
		imgIconLabelInv.setBounds(0, 0, 26, 20);
		panelLupeInv.add(imgIconLabelInv);

		JPanel panelLupe = new JPanel();
		panelLupe.setBounds(350, 8, 26, 20);
		add(panelLupe);
		panelLupe.setLayout(null);

		// A second label wraps the same scaled image, because one component cannot be added to two
		// panels.
		JLabel imgIconLabel = new JLabel(new ImageIcon(newimg));
		imgIconLabel.setBounds(0, 0, 26, 20);
		panelLupe.add(imgIconLabel);
		

		// Reloads the invoice table when the state filter changes, for the selected customer or
		// for all customers.
		comboBoxFilter.addItemListener(new ItemListener() {

			@Override
			public void itemStateChanged(ItemEvent evt) {
				// A change of selection fires a DESELECTED and a SELECTED event; acting only on
				// SELECTED avoids a double reload.
				if (evt.getStateChange() == ItemEvent.SELECTED) {
					if (table.getSelectionModel().isSelectionEmpty()) {
						updateTableInvoices(-1, comboBoxFilter.getSelectedIndex());
					}else{					
						int selCustId = Integer.valueOf(table.getModel().getValueAt(
								table.convertRowIndexToModel(table.getSelectedRow()), 0).toString());
						updateTableInvoices(selCustId, comboBoxFilter.getSelectedIndex());
					}
				}
			}

		});
		// fill the tables
		updateTab();
	}

	/**
	 * method for opening a file with current Desktop application
	 * @param path The path with the filepath
	 */
	public static void openPDF(String path) {
		try {
			File pdfFile = new File(path);
			// Only an existing file is opened, with the desktop's default application; a missing
			// file or missing Desktop support is only reported on the console.
			if (pdfFile.exists()) {

				if (Desktop.isDesktopSupported()) {
					Desktop.getDesktop().open(pdfFile);
				} else {
					System.out.println("Awt Desktop is not supported!");
				}

			} else {
				System.out.println("File is not exists!");
			}
		} catch (Exception ex) {
			// Any failure while opening is printed and not passed to the caller, so the button
			// handler keeps running.
			ex.printStackTrace();
		}
	}

	/**
	 * Method for deleting a customer
	 * @param id The database ID of the customer in the Table
	 */
	public void deleteCustomer(int id) {
		// Removes the customer with this database ID from the active company file; the caller must
		// reload the table afterwards.
		DataBaseHandler db = new DataBaseHandler();
		db.deleteCustomer(Company.active_DBFile, id);
	}

	/**
	 * Method to update customer data
	 * @param id The ID of the customer in the table.
	 */
	public void updateCustData(int id) {
		DataBaseHandler db = new DataBaseHandler();
		// All ten form fields are written for the given ID, so blank fields overwrite stored
		// values with blanks.
		db.db_updateDataToTableCust(Company.active_DBFile, custcompany.getText(), firstName.getText(), lastname.getText(),
				street.getText(), streetnum.getText(), zip.getText(), city.getText(), combo_compCountry.getSelectedItem().toString(), phone.getText(),
				mail.getText(), id);
		JOptionPane.showMessageDialog(getRootPane(), AppFrameEntryPoint.rsBundle_Language.getString("custDescrOptionPaneUpdate"));
		// Reloading replaces the model, which also clears the selection in the customer table.
		updateTable();
	}
	
	/**
	 * Sets the layout of the tables
	 */
	public void setTableLayout(){
		
		// Six properties must each hold an integer, and Color accepts only 0 to 255 per channel. A
		// missing or non-numeric value makes Integer.valueOf throw, and an out-of-range value
		// makes the Color constructor throw, so the panel is not built.
		int rgbHeadColor[]={Integer.valueOf(AppFrameEntryPoint.appProps.getProperty("tblHeadColor_R")),Integer.valueOf(AppFrameEntryPoint.appProps.getProperty("tblHeadColor_G")),Integer.valueOf(AppFrameEntryPoint.appProps.getProperty("tblHeadColor_B"))};
		int rgbFondColor[]={Integer.valueOf(AppFrameEntryPoint.appProps.getProperty("tblFondColor_R")),Integer.valueOf(AppFrameEntryPoint.appProps.getProperty("tblFondColor_G")),Integer.valueOf(AppFrameEntryPoint.appProps.getProperty("tblFondColor_B"))};
		//Customertable
		table.getTableHeader().setFont(new java.awt.Font("Segoe UI", Font.BOLD,12)); // NOI18N
		// With a non-opaque header, the look and feel may not paint the background colour set on
		// the next line.
		table.getTableHeader().setOpaque(false);
		// TableHead background color
		table.getTableHeader().setBackground(new java.awt.Color(rgbHeadColor[0],rgbHeadColor[1],rgbHeadColor[2])); 
		// TableHead Fond color
		table.getTableHeader().setForeground(new java.awt.Color(rgbFondColor[0],rgbFondColor[1], rgbFondColor[2]));
		table.setRowHeight(20);
		// The striping in prepareRenderer compares each cell against this colour to decide which
		// cells to leave as selected.
		table.setSelectionBackground(new java.awt.Color(8, 92, 117));
		table.setSelectionForeground(Color.WHITE);
		//Invoicetable
		tableInv.getTableHeader().setFont(new java.awt.Font("Segoe UI", Font.BOLD,12)); // NOI18N
		tableInv.getTableHeader().setOpaque(false);
		// TableHead background color
		tableInv.getTableHeader().setBackground(new java.awt.Color(rgbHeadColor[0],rgbHeadColor[1],rgbHeadColor[2])); 
		// TableHead Fond color
		tableInv.getTableHeader().setForeground(new java.awt.Color(rgbFondColor[0],rgbFondColor[1], rgbFondColor[2]));
		tableInv.setRowHeight(20);
		// Selected row color
		tableInv.setSelectionBackground(new java.awt.Color(8, 92, 117));
		tableInv.setSelectionForeground(Color.WHITE);
	}
	
	/**
	 * Changing the tablelook live
	 * @param cIn The color
	 * @param onlyFondColor Change only the fond color
	 */
	public static void updateTableHeadColor(Color cIn, boolean onlyFondColor){
		// Applies the colour to the headers of both tables at once, so they stay alike; it needs
		// the static tables, so it works only after a panel was built.
		if(onlyFondColor){
			table.getTableHeader().setForeground(cIn);
			tableInv.getTableHeader().setForeground(cIn);
		}
		else{
			table.getTableHeader().setBackground(cIn);
			tableInv.getTableHeader().setBackground(cIn);
		}
				
	}

	// -----------------------------------------------------------------
	// Listener
	// Tablelistener when you select a customer from the table
	// -----------------------------------------------------------------
	public class RowSelectionListenerCustList implements ListSelectionListener {
		/**
		 * Fills the edit form from the selected customer and loads that customer's invoices.
		 */
		public void valueChanged(ListSelectionEvent event) {
			int viewRow = table.getSelectedRow();
			// Ignores intermediate events while the selection is still changing, and ignores
			// cleared selections; those are handled in changeSelection.
			if (!event.getValueIsAdjusting() && viewRow != -1) {
				// Column indexes below refer to the model order set by custTitles, regardless of
				// how the view is sorted.
				int modelRow = table.convertRowIndexToModel(viewRow);
				int selCustId = Integer.valueOf(table.getModel().getValueAt(modelRow, 0).toString());

				//check if the company is existing or empty.
				if(table.getModel().getValueAt(modelRow, 1) != null ){
					custcompany.setText((table.getModel().getValueAt(modelRow, 1)).toString());
				}else{
					custcompany.setText("");
				}
				firstName.setText((table.getModel().getValueAt(modelRow, 2)).toString());
				lastname.setText((table.getModel().getValueAt(modelRow, 3)).toString());
				street.setText((table.getModel().getValueAt(modelRow, 4)).toString());
				streetnum.setText((table.getModel().getValueAt(modelRow, 5)).toString());
				zip.setText((table.getModel().getValueAt(modelRow, 6)).toString());
				city.setText((table.getModel().getValueAt(modelRow, 7)).toString());
				// With the editable combo, a stored country that is missing from the list still
				// shows as text.
				combo_compCountry.setSelectedItem((table.getModel().getValueAt(modelRow, 8)).toString());
				phone.setText((table.getModel().getValueAt(modelRow, 9)).toString());
				mail.setText((table.getModel().getValueAt(modelRow, 10)).toString());
				// Read invoices from Table
				updateTableInvoices(selCustId, comboBoxFilter.getSelectedIndex());

			}

		}
	}
	// ----------------
	// Listener on invoice table.
	// ----------------
	public class RowSelectionListenerInvList implements ListSelectionListener {
		public void valueChanged(ListSelectionEvent event) {
			tableInv.getSelectedRow();
			if (!event.getValueIsAdjusting()) {
			}
		}
	}

}
