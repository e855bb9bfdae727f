package gui;

import company.Company;

import fenviTec.DataBaseHandler;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Properties;
import java.util.Vector;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.LineBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.filechooser.FileNameExtensionFilter;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

import org.jdatepicker.impl.JDatePanelImpl;
import org.jdatepicker.impl.JDatePickerImpl;
import org.jdatepicker.impl.UtilDateModel;
import org.mustangproject.ZUGFeRD.IZUGFeRDExportableItem;

import pdfUtils.InvoiceException;
import pdfUtils.InvoiceGenerator;
import pdfUtils.XInvoiceGenerator;

import utils.Constants;
import utils.UtilTypeChecker;

/**
 * Class: AppDialogCreateInvoice
 * 
 *   diese Klasse kreiert ein Formular für einen PDF-Rechnung.
 *   In diesem Frame müssen alle nötigen Inhalte und auch die Artikel bzw. Dienstleistungen
 *   vom Benutzer ausgefüllt bzw. eingefügt werden.
 *   
 */


public class AppDialogCreateInvoice extends JDialog{
	private static final long serialVersionUID = 1L;//Unique serial-ID
	private final JPanel contentPanel = new JPanel(); //Create content-panel of frame
	
	//JTextFields and combos anmelden
	private JComboBox<String> combo_compCountry; //Combo box as selection field for comp. countries
	private JTextField firstname; //Input field of customers firstname
	private JTextField lastname; //Input field of customers lastname
	private JTextField street; //Input field for streetname, value is from getRelatedInfos()
	private JTextField streetnum; //Input field for streetnumber, value is from getRelatedInfos()
	private JTextField zip; //input field for zip-code, value is from getRelatedInfos()
	private JTextField city; //input field for cityname, value is from getRelatedInfos()
	private JTextField txtCompany; //Input field for companyname, value is from getRelatedInfos()
	private JTextField invNum; //Input field for invoicenumber
	private JTextField custID; //input field for customer id
	JFileChooser fileChooser; //fileChooser-reference
	JPopupMenu popupMenu; //popupmenu-reference
	JCheckBox saveAndShow; //checkbox, controlle that user wants to save a copy of the pdf-inv to local storage
	JCheckBox checkQrCode;
	JCheckBox checkboxRememberFreeText;
	LimitedRowTextArea tArea_PreText; //JtextArea for add text&description before pos. tasks
	LimitedRowTextArea tArea_PostText; //JtextArea for add text&description after pos. tasks
	
	private Calendar cal = Calendar.getInstance(); //Calendar to add to dates
	//datePanel
	JPanel panelDateInvoice;  //panels for jdatepicker
	JPanel panelDateDeliver;  //panels for jdatepicker
	JPanel panelDateToPay;    //panels for jdatepicker
	private Properties propsInvDate; //Property for jdatepicker
	
	//DB-contact fields
    private static String addRecipientID = null;
    private static String addRecipientComp = null;
    private static String addRecipientFullname = null;
    private static String addRecipientStreetAndNum = null;
    private static String addRecipientZipCity = null;
    private static String addContactID = null;
    private static String addContactMAIL = null; 
    private static String addContactPHONE = null;

	
	private UtilDateModel dateModel_invDate; //datePicker features
	private JDatePanelImpl datePanel_invDate; //datePicker features
	private JDatePickerImpl datePicker_invDate; //datePicker features

	private UtilDateModel dateModel_deliverDate; //datePicker features
	private JDatePanelImpl datePanel_deliverDate; //datePicker features
	private JDatePickerImpl datePicker_deliverDate; //datePicker features
	
	private UtilDateModel dateModel_payDate; //datePicker features
	private JDatePanelImpl datePanel_payDate; //datePicker features
	private JDatePickerImpl datePicker_payDate; //datePicker features
	
	private HashMap<String, String> custMap; //Map with cust data
	private HashMap<String, String> compMap; //Map with comp. data
	private HashMap<String, String> formMap; //Map with form data
	private static JTable table; //create a table for invoice positions
	private static JTextField in_selArticle; //selected Article to add
	private static JTextField in_unit; //related unit for article
	private static JTextField in_UnitPrice; //related unit-price for article
	private static JTextField in_taxRate; //related tax-rate for article
	private JTextField in_total; //total value of invoice-position
	Vector<String> positionTitles = new Vector<String>(); //Vector as column names for model
	DefaultTableModel model = new DefaultTableModel(positionTitles, 0); //create table model
	private static JTextField in_quantity; //input field for the quantity
	private JPanel buttonPane; //create a simple Panel as bar for dialog buttons
	private static JTextField dContact; //press a button to add a contact of selected Company
	private static JTextField addRecip; //add an additional recipient (name, company, ect..)
	private JTextField attachmentPath; //used for getting the path and file of choosen file
	private String invStorgaePath = null;
	public String invPrefixPlaceholder = "";
	private JTextField input_prefix;
	private JTextField input_orderNum;
	JLabel charCountPreText; //label used for showing chars
	JLabel charCountPostText; //label used for showing chars

	
	

	/**
	 * Launch the application.
	 */
	public static void main(String[] args) {
		try {
			AppDialogCreateInvoice dialog = new AppDialogCreateInvoice(); //create instance
			dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE); //Dispose on closing without exit application
			dialog.setVisible(true); //set the dialog visible
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	

	
	/**
	 * Fill JTextArea with values from DB
	 * */
	private void getRelatedInfos() {
		// The dialog is forced on top and application-modal, so the customer selection it was
		// built from cannot change while the form is open.
		setAlwaysOnTop(true); //make sure dialog is in front
		setModal(true); //get the modal
		setModalityType(Dialog.ModalityType.APPLICATION_MODAL); //make sure the user is able to create/fill a invoice
		//init empty database-handler-class
		DataBaseHandler db = new DataBaseHandler();
		//fill HashMap with customer/company data and set the values to the JTextFields and JComboboxes
		this.custMap = db.getCustomerByID(Company.active_DBFile, 
				Integer.valueOf(tabCustomer.table.getModel().getValueAt(tabCustomer.table.convertRowIndexToModel(tabCustomer.table.getSelectedRow()), 0).toString())
				);
		// The company record is always read with id 1, following the rule of one company per
		// database.
		this.compMap = db.getCompanyByID(Company.active_DBFile, 1); //ID should always be 1 -> only 1 Company in each DB
		txtCompany.setText(custMap.get("company"));
		firstname.setText(custMap.get("firstname"));
		lastname.setText(custMap.get("lastname"));
		street.setText(custMap.get("street"));
		streetnum.setText(custMap.get("streetNum"));
		zip.setText(custMap.get("zip"));
		city.setText(custMap.get("city"));
		combo_compCountry.setSelectedItem(custMap.get("country"));
		
		
		//Date picker
		//set initial date to current
		cal.setTime(new Date());
		dateModel_invDate.setDate(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
		dateModel_invDate.setSelected(true);
		
		//Invoice Number
		int id = db.getNextFreeIDFromInvCustomer(Company.active_DBFile);
		// Invoice number = language prefix + customer id + "-00" + next free invoice id. The "00"
		// is literal text, not padding: customer 7 with next id 12 gives "<prefix>7-0012", and
		// next id 123 gives "<prefix>7-00123".
		invNum.setText(AppFrameEntryPoint.rsBundle_Language.getString("inNumPraefix") + custMap.get("id") + "-00" + id);
		//customer id
		custID.setText(custMap.get("id"));

	}

	/**
	 * Create the dialog.
	 */
	public AppDialogCreateInvoice() {
		super();
		setResizable(false); //dialog fixed size
		AppFrameEntryPoint appEntry = new AppFrameEntryPoint();
		//A new invoice starts without the contact and additional recipient of an earlier dialog
		addContactID = addContactMAIL = addContactPHONE = null;
		addRecipientID = addRecipientComp = addRecipientFullname = addRecipientStreetAndNum = addRecipientZipCity = null;
		
		//Add titles to the positions-table
		positionTitles.add(AppFrameEntryPoint.rsBundle_Language.getString("tblColumnLabelInvCreationArticleDscr") );
		positionTitles.add(AppFrameEntryPoint.rsBundle_Language.getString("tblColumnLabelInvCreationQuantity"));
		positionTitles.add(AppFrameEntryPoint.rsBundle_Language.getString("tblColumnLabelInvCreationArticleUnit") );
		positionTitles.add(AppFrameEntryPoint.rsBundle_Language.getString("tblColumnLabelInvCreationArticleUnitPrice") );
		positionTitles.add(AppFrameEntryPoint.rsBundle_Language.getString("tblColumnLabelInvCreationArticleTax") );
		positionTitles.add(AppFrameEntryPoint.rsBundle_Language.getString("tblColumnLabelInvCreationTotal") );

		setBounds(100, 100, 880, 668);
		setLocationRelativeTo(null);
		getContentPane().setLayout(new BorderLayout());
		contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
		getContentPane().add(contentPanel, BorderLayout.CENTER);
		
		//////////////#########Customer Address Infos###################////////////////////
		///Panel for customer-infos///
		JPanel panelCustomerInfos = new JPanel();
		panelCustomerInfos.setBounds(10, 11, 392, 235);
		panelCustomerInfos.setBorder(new LineBorder(new Color(0, 0, 0)));
		panelCustomerInfos.setLayout(null);
		
		JLabel lblRechnungsempfnger = new JLabel(AppFrameEntryPoint.rsBundle_Language.getString("invRecipientLabel"));
		lblRechnungsempfnger.setFont(new Font("Tahoma", Font.BOLD, 12));
		lblRechnungsempfnger.setBounds(10, 8, 142, 14);
		panelCustomerInfos.add(lblRechnungsempfnger);
		///Input filed for first name///
		firstname = new JTextField();
		firstname.setEditable(false);
		firstname.setBounds(10, 79, 142, 20);
		panelCustomerInfos.add(firstname);
		firstname.setText(null);
		firstname.setColumns(10);
		///Input filed for last name///
		lastname = new JTextField();
		lastname.setEditable(false);
		lastname.setBounds(162, 79, 147, 20);
		panelCustomerInfos.add(lastname);
		lastname.setText(null);
		lastname.setColumns(10);
		///Input fields for streetname and number///
		JLabel lblAddress = new JLabel(AppFrameEntryPoint.rsBundle_Language.getString("invRecipientAddr"));
		lblAddress.setBounds(10, 110, 122, 14);
		panelCustomerInfos.add(lblAddress);
		lblAddress.setFont(new Font("Tahoma", Font.BOLD, 11));
		street = new JTextField();
		street.setEditable(false);
		street.setBounds(10, 135, 220, 20);
		panelCustomerInfos.add(street);
		street.setText(null);
		street.setColumns(10);
		streetnum = new JTextField();
		streetnum.setEditable(false);
		streetnum.setBounds(240, 135, 69, 20);
		panelCustomerInfos.add(streetnum);
		streetnum.setText(null);
		streetnum.setColumns(10);
		///Input fields for zip and city///
		zip = new JTextField();
		zip.setEditable(false);
		zip.setBounds(10, 166, 83, 20);
		panelCustomerInfos.add(zip);
		zip.setText(null);
		zip.setColumns(10);
		city = new JTextField();
		city.setEditable(false);
		city.setBounds(103, 166, 206, 20);
		panelCustomerInfos.add(city);
		city.setText(null);
		city.setColumns(10);
		///Input field for country with Combo box///
		combo_compCountry = new JComboBox<String>(AppDialogCreateCompany.countries);
		combo_compCountry.setEnabled(false);
		combo_compCountry.setBounds(10, 197, 220, 22);
		panelCustomerInfos.add(combo_compCountry);
		combo_compCountry.setForeground(Color.BLACK);
		combo_compCountry.setFont(new Font("Tahoma", Font.BOLD, 11));
		
		JSeparator separator_1 = new JSeparator();
		separator_1.setBounds(10, 28, 198, 2);
		panelCustomerInfos.add(separator_1);
		
		txtCompany = new JTextField();
		txtCompany.setEditable(false);
		txtCompany.setText("Company<optional>");
		txtCompany.setColumns(10);
		txtCompany.setBounds(10, 48, 142, 20);
		panelCustomerInfos.add(txtCompany);
		//////////////#########Invoice Data Infos###################////////////////////
		///Panel for date-detail Infos///
		JPanel panelInvoiceInfos = new JPanel();
		panelInvoiceInfos.setBounds(412, 11, 440, 235);
		panelInvoiceInfos.setBorder(new LineBorder(new Color(0, 0, 0)));
		panelInvoiceInfos.setLayout(null);
		
		JLabel lblRechnungsdaten = new JLabel(AppFrameEntryPoint.rsBundle_Language.getString("invDetailsData"));
		lblRechnungsdaten.setFont(new Font("Tahoma", Font.BOLD, 12));
		lblRechnungsdaten.setBounds(10, 8, 142, 14);
		panelInvoiceInfos.add(lblRechnungsdaten);
		
		JSeparator separator = new JSeparator();
		separator.setBounds(10, 28, 198, 2);
		panelInvoiceInfos.add(separator);
		
		JLabel lblRechnungsnummer = new JLabel(AppFrameEntryPoint.rsBundle_Language.getString("invDetailsInvNumber"));
		lblRechnungsnummer.setFont(new Font("Tahoma", Font.BOLD, 11));
		lblRechnungsnummer.setBounds(10, 35, 122, 14);
		panelInvoiceInfos.add(lblRechnungsnummer);
		
		JLabel lblRechnungsdatum = new JLabel(AppFrameEntryPoint.rsBundle_Language.getString("invDetailsInvDate"));
		lblRechnungsdatum.setFont(new Font("Tahoma", Font.BOLD, 11));
		lblRechnungsdatum.setBounds(10, 57, 122, 29);
		panelInvoiceInfos.add(lblRechnungsdatum);
		
		JLabel lblDeliverdate = new JLabel(AppFrameEntryPoint.rsBundle_Language.getString("invDetailsDeliverDate"));
		lblDeliverdate.setFont(new Font("Tahoma", Font.BOLD, 11));
		lblDeliverdate.setBounds(10, 97, 122, 29);
		panelInvoiceInfos.add(lblDeliverdate);
		
		JLabel lblPayDate = new JLabel(AppFrameEntryPoint.rsBundle_Language.getString("invDetailsPayTargetDate"));
		lblPayDate.setFont(new Font("Tahoma", Font.BOLD, 11));
		lblPayDate.setBounds(10, 137, 122, 29);
		panelInvoiceInfos.add(lblPayDate);
		///Input invoice number///
		invNum = new JTextField();
		invNum.setEditable(false);
		invNum.setText(null);
		invNum.setColumns(10);
		invNum.setBounds(158, 35, 136, 20);
		panelInvoiceInfos.add(invNum);
		///date picker imp///
		panelDateInvoice = new JPanel();
		panelDateInvoice.setBounds(153, 57, 212, 36);
		panelInvoiceInfos.add(panelDateInvoice);
		
		panelDateDeliver = new JPanel();
		panelDateDeliver.setBounds(153, 97, 212, 36);
		panelInvoiceInfos.add(panelDateDeliver);
		
		panelDateToPay = new JPanel();
		panelDateToPay.setBounds(153, 137, 212, 33);
		panelInvoiceInfos.add(panelDateToPay);

		//date picker settings///
		propsInvDate = new Properties();
		propsInvDate.put("text.today", "Today");
		propsInvDate.put("text.month", "Month");
		propsInvDate.put("text.year", "Year");
		//Invoice issue date chooser
		dateModel_invDate = new UtilDateModel();
		datePanel_invDate = new JDatePanelImpl(dateModel_invDate, propsInvDate);
		datePicker_invDate = new JDatePickerImpl(datePanel_invDate, new DateLabelFormatter());
		//Deliver date chooser
		dateModel_deliverDate = new UtilDateModel();
		datePanel_deliverDate = new JDatePanelImpl(dateModel_deliverDate, propsInvDate);
		datePicker_deliverDate = new JDatePickerImpl(datePanel_deliverDate, new DateLabelFormatter());
		//Pay targed date chooser
		dateModel_payDate = new UtilDateModel();
		datePanel_payDate = new JDatePanelImpl(dateModel_payDate, propsInvDate);
		datePicker_payDate = new JDatePickerImpl(datePanel_payDate, new DateLabelFormatter());
		panelDateInvoice.add(datePicker_invDate);
		panelDateDeliver.add(datePicker_deliverDate);
		panelDateToPay.add(datePicker_payDate);
		
		
		///////####################positions-Panel###########################//////////////
		JPanel panelPositions = new JPanel();
		panelPositions.setBounds(8, 265, 842, 316);
		panelPositions.setBorder(new LineBorder(new Color(0, 0, 0)));
		panelPositions.setLayout(null);
		
		JPanel panelArticle = new JPanel();
		panelArticle.setBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null));
		panelArticle.setBounds(10, 11, 822, 145);
		panelPositions.add(panelArticle);
		panelArticle.setLayout(null);
		
		///Input selected Article///
		in_selArticle = new JTextField();
		in_selArticle.setEditable(false);
		in_selArticle.setBounds(10, 56, 254, 20);
		panelArticle.add(in_selArticle);
		in_selArticle.setColumns(10);
		
		///Input selected Unit///
		in_unit = new JTextField();
		in_unit.setEditable(false);
		in_unit.setColumns(10);
		in_unit.setBounds(389, 56, 78, 20);
		panelArticle.add(in_unit);
		
		///Input selected unit price///
		in_UnitPrice = new JTextField();
		in_UnitPrice.setEditable(false);
		in_UnitPrice.setColumns(10);
		in_UnitPrice.setBounds(494, 56, 84, 20);
		panelArticle.add(in_UnitPrice);
		
		///Input selected tax///
		in_taxRate = new JTextField();
		in_taxRate.setEditable(false);
		in_taxRate.setColumns(10);
		in_taxRate.setBounds(596, 56, 84, 20);
		panelArticle.add(in_taxRate);
		
		///Input selected total///
		in_total = new JTextField();
		in_total.setEditable(false);
		in_total.setColumns(10);
		in_total.setBounds(717, 56, 95, 20);
		panelArticle.add(in_total);
		
		InputStream stream = getClass().getResourceAsStream("/resources/appImage256.png");
		ImageIcon icon = null;
			try (stream) {
				icon = new ImageIcon(ImageIO.read(stream));
			} catch (IOException e) {
				e.printStackTrace();
			}
			setIconImage(icon.getImage());
				
				//Button for dialog to choose article from price list
				JButton btnChooseArticle = new JButton("...");
				btnChooseArticle.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						// Top-most and modal are dropped before opening the chooser, so the
						// chooser can take focus and write back through the static setters.
						AppDialogCreateInvoice.this.setAlwaysOnTop(false);
						AppDialogCreateInvoice.this.setModal(false);
						AppDialogChooseArticle articleDialog = new AppDialogChooseArticle();
						articleDialog.setVisible(true);
					}
				});
				btnChooseArticle.setBackground(new Color(255, 255, 255));
				btnChooseArticle.setBounds(263, 56, 39, 20);
				panelArticle.add(btnChooseArticle);
				
				///Labels for artcile settings///
				JLabel lblArticle = new JLabel(AppFrameEntryPoint.rsBundle_Language.getString("invLabelsPos"));
				lblArticle.setFont(new Font("Tahoma", Font.BOLD, 11));
				lblArticle.setBounds(10, 40, 292, 14);
				panelArticle.add(lblArticle);
				
				JLabel lblUnit = new JLabel(AppFrameEntryPoint.rsBundle_Language.getString("invLabelsUnit"));
				lblUnit.setFont(new Font("Tahoma", Font.BOLD, 11));
				lblUnit.setBounds(389, 40, 78, 14);
				panelArticle.add(lblUnit);
				
				JLabel lblUnitPrice = new JLabel(AppFrameEntryPoint.rsBundle_Language.getString("invLabelsUnitPrice"));
				lblUnitPrice.setFont(new Font("Tahoma", Font.BOLD, 11));
				lblUnitPrice.setBounds(494, 40, 84, 14);
				panelArticle.add(lblUnitPrice);
				
				JLabel lblTaxRate = new JLabel(AppFrameEntryPoint.rsBundle_Language.getString("invLabelsTax"));
				lblTaxRate.setFont(new Font("Tahoma", Font.BOLD, 11));
				lblTaxRate.setBounds(596, 40, 84, 14);
				panelArticle.add(lblTaxRate);
				
				JLabel lblTotal = new JLabel(AppFrameEntryPoint.rsBundle_Language.getString("invLabelsTotal"));
				lblTotal.setFont(new Font("Tahoma", Font.BOLD, 11));
				lblTotal.setBounds(717, 40, 95, 14);
				panelArticle.add(lblTotal);
				
				///Button to add order to card-table///
				JButton btnAddArticle = new JButton(AppFrameEntryPoint.rsBundle_Language.getString("invBtnAddArticle"));
				btnAddArticle.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						if(in_selArticle.getText().isEmpty()==false){
							// The "!=" compares object references, not content. The isEmpty and
							// number checks are what actually enforce a non-empty numeric
							// quantity.
							if(in_quantity.getText() != "" && in_quantity.getText().isEmpty() == false && 
									(UtilTypeChecker.isStringAFloat(in_quantity.getText())==true || UtilTypeChecker.isStringAnInteger(in_quantity.getText())==true)){
								//When all inputs are filled proper, then add values to card table
								addToCard();
							}else{
								//inform user that not all values are filled proper
								JOptionPane.showMessageDialog(AppDialogCreateInvoice.this.getRootPane(), 
										AppFrameEntryPoint.rsBundle_Language.getString("invOptionPaneQuantity"));
							}
						}else{
							//inform the user that no article was selected.
							JOptionPane.showMessageDialog(AppDialogCreateInvoice.this.getRootPane(), 
									AppFrameEntryPoint.rsBundle_Language.getString("invOptionPaneArticle"));
						}
					}
				});
				btnAddArticle.setBounds(10, 77, 254, 20);
				panelArticle.add(btnAddArticle);
				
				JSeparator separator_1_1 = new JSeparator();
				separator_1_1.setBounds(10, 102, 802, 2);
				panelArticle.add(separator_1_1);
				///Input field for item quantity///
				in_quantity = new JTextField();
				in_quantity.setColumns(10);
				in_quantity.setBounds(312, 56, 67, 20);
				panelArticle.add(in_quantity);
				///Document-lister of quantity field//
				in_quantity.getDocument().addDocumentListener(new DocumentListener() {
					public void calculateTotal() {
						//Only valid float-numbers are allowed///
						if(in_quantity.getText() != ""  && in_quantity.getText().isEmpty() == false && (
								UtilTypeChecker.isStringAFloat(in_quantity.getText())==true || UtilTypeChecker.isStringAnInteger(in_quantity.getText())==true)
								&& in_UnitPrice.getText().isEmpty() == false) {
							float sum = 0;
							float quantity = Float.valueOf(in_quantity.getText());
							float unitPrice = Float.valueOf(in_UnitPrice.getText());
							// Line total excluding VAT, e.g. quantity 2.5 × unit price 4.0 =
							// 10.00. in_UnitPrice holds a number once an article is chosen.
							sum = quantity * unitPrice;
							//Write total-value to the total field///
							in_total.setText(String.format(Locale.ENGLISH, "%1.2f",sum));
						}
					}
					public void changedUpdate(DocumentEvent e) {
						calculateTotal();//call calculation of total
					}
					public void removeUpdate(DocumentEvent e) {
						calculateTotal();//call calculation of total
					}
					public void insertUpdate(DocumentEvent e) {
						calculateTotal();//call calculation of total
					}
				});
				///Label of quantity field///
				JLabel lblQuantity = new JLabel(AppFrameEntryPoint.rsBundle_Language.getString("tblColumnLabelInvCreationQuantity"));
				lblQuantity.setFont(new Font("Tahoma", Font.BOLD, 11));
				lblQuantity.setBounds(312, 40, 67, 14);
				panelArticle.add(lblQuantity);
				///Text-feld displays the _CONTACT od Company///
				dContact = new JTextField();
				dContact.setEditable(false);
				dContact.setColumns(10);
				dContact.setBounds(90, 8, 224, 20);
				panelArticle.add(dContact);
				///TextField displays/shows info of additional recipient///
				addRecip = new JTextField();
				addRecip.setEditable(false);
				addRecip.setColumns(10);
				addRecip.setBounds(546, 8, 230, 20);
				panelArticle.add(addRecip);
				//Label of Company-Contact
				JLabel lblContact = new JLabel(AppFrameEntryPoint.rsBundle_Language.getString("CompanyContactCheckboxLabel"));
				lblContact.setFont(new Font("Tahoma", Font.BOLD, 11));
				lblContact.setBounds(10, 11, 78, 14);
				panelArticle.add(lblContact);
				//Label for addional recipient
				JLabel lblAddRecip = new JLabel(AppFrameEntryPoint.rsBundle_Language.getString("AdditionalRecipientCheckboxLabel"));
				lblAddRecip.setFont(new Font("Tahoma", Font.BOLD, 11));
				lblAddRecip.setBounds(396, 11, 140, 14);
				panelArticle.add(lblAddRecip);
				///Button for choosing a contact from selected company///
				JButton btnChooseContact = new JButton("...");
				btnChooseContact.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						// Same release of top-most and modality as for the article chooser, so the
						// contact chooser can come to the front.
						AppDialogCreateInvoice.this.setAlwaysOnTop(false);
						AppDialogCreateInvoice.this.setModal(false);
						AppDialogChooseContact contactDialog = new AppDialogChooseContact();
						contactDialog.setVisible(true);
					}
				});
				btnChooseContact.setBackground(Color.WHITE);
				btnChooseContact.setBounds(312, 7, 39, 20);
				panelArticle.add(btnChooseContact);
				///Button to press for choosing additional recipient///
				JButton btnChooseAddRecip = new JButton("...");
				btnChooseAddRecip.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						// Same release of top-most and modality, so the recipient chooser can come
						// to the front.
						AppDialogCreateInvoice.this.setAlwaysOnTop(false);
						AppDialogCreateInvoice.this.setModal(false);
						AppDialogChooseAddRecip contactDialog = new AppDialogChooseAddRecip();
						contactDialog.setVisible(true);
					}
				});
				btnChooseAddRecip.setBackground(Color.WHITE);
				btnChooseAddRecip.setBounds(773, 7, 39, 20);
				panelArticle.add(btnChooseAddRecip);
				
				JSeparator separator_1_1_1 = new JSeparator();
				separator_1_1_1.setBounds(10, 33, 802, 2);
				panelArticle.add(separator_1_1_1);
				attachmentPath = new JTextField();//get the filename and path of local storage file
				attachmentPath.setEditable(false);
				attachmentPath.setBounds(10, 110, 254, 20);
				panelArticle.add(attachmentPath);
				attachmentPath.setColumns(10);
				
				JFileChooser.setDefaultLocale(Locale.getDefault());
				JOptionPane.setDefaultLocale(Locale.getDefault());
				//Button for add a attachment
				JButton btnAttachment = new JButton(AppFrameEntryPoint.rsBundle_Language.getString("attachmentLabelText"));
				btnAttachment.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						String path = null;
						fileChooser = new JFileChooser();
						//File Chooser Filter Settings added
						fileChooser.setAcceptAllFileFilterUsed(false);
						FileNameExtensionFilter extFilterImg = new FileNameExtensionFilter((AppFrameEntryPoint.rsBundle_Language.getString("OpenFileDiag_Attach")), "pdf");

						  fileChooser.addChoosableFileFilter(extFilterImg);
						int choice = fileChooser.showOpenDialog(null);
						if (choice == JFileChooser.APPROVE_OPTION) {
							try {
								path = fileChooser.getSelectedFile().getCanonicalPath();
								attachmentPath.setText(path);
							} catch (IOException e1) {
								e1.printStackTrace();
							}
						}
					}
				});
				InputStream btnstream = getClass().getResourceAsStream("/resources/attachmentIcon.png");
				ImageIcon btnicon = null;
					try (btnstream) {
						btnicon = new ImageIcon(ImageIO.read(btnstream));
						Image image = btnicon.getImage(); 
						Image newimg = image.getScaledInstance(20, 13, java.awt.Image.SCALE_SMOOTH);  
						btnicon = new ImageIcon(newimg);
						btnAttachment.setIcon(btnicon);
						} catch (IOException e) {
						e.printStackTrace();
						}
				btnAttachment.setBackground(Color.WHITE);
				btnAttachment.setBounds(263, 110, 149, 20);
				panelArticle.add(btnAttachment);
				
				JButton btnFreeText = new JButton(AppFrameEntryPoint.rsBundle_Language.getString("addFreeTextFieldsLabelText"));
				btnFreeText.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						popupMenu.show(contentPanel, 50, 150);
					}
				});
				btnFreeText.setBounds(660, 110, 152, 20);
				panelArticle.add(btnFreeText);
				//////########################END-positions-Panel#################################/////////////
				//Label that shows the invoice positions///
				JLabel lbl_positions = new JLabel(AppFrameEntryPoint.rsBundle_Language.getString("invLabelsInvPositions"));
				lbl_positions.setFont(new Font("Tahoma", Font.BOLD, 11));
				lbl_positions.setBounds(15, 250, 327, 14);
				//Panel for button generate invoice///
				buttonPane = new JPanel();
				buttonPane.setBounds(10, 592, 842, 33);
				///Button to generate the invoice///
				JButton okButton = new JButton(AppFrameEntryPoint.rsBundle_Language.getString("invBtnGenerateInvoice"));
				okButton.setBounds(521, 5, 153, 20);
				//Action listener for the invoice PDF generation///
				okButton.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						// A customer must still be selected, because the database update and
						// invoice refresh below depend on custMap from that customer.
						if(tabCustomer.table.getSelectedRow() != -1){
							if(table.getRowCount()>0){
								setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
								///Init of DB-Handler///
								DataBaseHandler db = new DataBaseHandler();
								
								try {
									//create invoice
									formMap = new HashMap<String, String>();
									formMap.put("invoiceNum", invNum.getText());//invoice number
									formMap.put("invOrderNum", input_orderNum.getText());//order number
									// Every new invoice starts as a draft.
									formMap.put("invState", String.valueOf(Constants.Draft));//initial invoice state -> draft
									formMap.put("invoiceDate",datePicker_invDate.getJFormattedTextField().getText());//invoice date
									formMap.put("deliverDate",datePicker_deliverDate.getJFormattedTextField().getText());//invoice deliver date
									formMap.put("payDate",datePicker_payDate.getJFormattedTextField().getText());//invoice pay target date
									float totalInclVat = calcTotalInclVAT(); //total incl. Vat, calculated
									float totalExcllVat = calcTotalExclVAT(); //total excl. Vat, calculated
									// Locale.ENGLISH keeps a dot as the decimal separator whatever
									// the system locale, e.g. 119.00, not 119,00.
									formMap.put("totalInclVat", String.format(Locale.ENGLISH, "%1.2f", totalInclVat));//total value incl. vat
									formMap.put("totalExclVat", String.format(Locale.ENGLISH, "%1.2f", totalExcllVat));//total value excl. vat
									formMap.put("totalVat", String.format(Locale.ENGLISH, "%1.2f", calcVAT(totalInclVat, totalExcllVat)));//total vat value
									formMap.put("LRecipient", addRecip.getText()); //additional recipient
									formMap.put("Contact", dContact.getText()); //company contact
									formMap.put("LRecipientID", addRecipientID);
									formMap.put("LRecipientCompany", addRecipientComp);
									formMap.put("LRecipientFullname", addRecipientFullname);
									formMap.put("LRecipientStreetAndNum", addRecipientStreetAndNum);
									formMap.put("LRecipientZipCity", addRecipientZipCity);
									formMap.put("ContactID", addContactID);
									formMap.put("ContactMail", addContactMAIL);
									formMap.put("ContactPhone", addContactPHONE);
									
									//Check if free text fields for pre(ing) and post(description) were filled///
									if(tArea_PreText.getText() != null && tArea_PreText.getText().isEmpty() != true){
										formMap.put("preText", tArea_PreText.getText());
									}else{
										// An empty free text is stored as null rather than "", so
										// it is treated as absent.
										formMap.put("preText", null);
									}
									if(tArea_PostText.getText() != null && tArea_PostText.getText().isEmpty() != true){
										formMap.put("postText", tArea_PostText.getText());
									}else{
										formMap.put("postText", null);
									}
									//generate Invoice///
									InvoiceGenerator igen = new InvoiceGenerator(custMap, compMap, formMap, table.getModel());

									
									// check to save copy in the local storage is selected
									if (saveAndShow.isSelected()){
										//choose path
										JFileChooser f = new JFileChooser();
										f.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
										f.showSaveDialog(null);
										//check dialog selection
										if(f.getSelectedFile() != null){
											// A "/" is appended so the file name can be
											// concatenated directly. With no directory chosen, the
											// path is empty and the file is written relative to
											// the working directory.
											invStorgaePath = f.getSelectedFile().toString()+"/";
										}else {
											invStorgaePath = "";
										}
										igen.Generate(null, invStorgaePath+invNum.getText() + ".pdf", attachmentPath.getText(),
												checkQrCode.isSelected());
									}else {
										igen.Generate(null, invNum.getText() + ".pdf",attachmentPath.getText(),
												checkQrCode.isSelected());
									}
									
								} catch (InvoiceException e1) {
									e1.printStackTrace();
									//without the PDF nothing is written or stored, and the dialog stays open
									setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
									JOptionPane.showMessageDialog(AppDialogCreateInvoice.this.getRootPane(),
											AppFrameEntryPoint.rsBundle_Language.getString("invGenerateFailed") + "\n" + e1.getMessage());
									return;
								}
								//system generated invoice name
								String invfileName = invNum.getText() + ".pdf";
								//generate invoice-XML for the generated pdf///
								XInvoiceGenerator xGen = new XInvoiceGenerator();
									// invStorgaePath is only set in the saving branch above, so it
									// is read here only under the same checkbox condition.
									String invFilePath = saveAndShow.isSelected() ? invStorgaePath+invfileName : invfileName;
									if(!xGen.setInvoice(invFilePath, custMap, compMap, formMap, table.getModel()))
										JOptionPane.showMessageDialog(AppDialogCreateInvoice.this.getRootPane(),
												AppFrameEntryPoint.rsBundle_Language.getString("invXmlNotEmbedded"));
									if (saveAndShow.isSelected()){
										//open pdf for user and write invoice to DB
										tabCustomer.openPDF(invStorgaePath+invfileName);
										db.insertDataToTableInvoices(Company.active_DBFile, custMap, compMap, formMap, invStorgaePath+invfileName, table.getModel());
									}else {
										//write to DB
										db.insertDataToTableInvoices(Company.active_DBFile, custMap, compMap, formMap, invfileName, table.getModel());
										// Without saving, the PDF exists only in the working
										// directory long enough to receive the XML and be recorded
										// in the database, and is then deleted.
										Path fileToDeletePath = Paths.get(invfileName);
									
										try {
											Files.delete(fileToDeletePath);
										} catch (IOException e1) {
											e1.printStackTrace();
										}
										JOptionPane.showMessageDialog(AppDialogCreateInvoice.this.getRootPane(), 
												AppFrameEntryPoint.rsBundle_Language.getString("InvCreatedWithoutOpeningAndSaving"));
									}
								//Update invoice display from DB
								tabCustomer.updateTableInvoices(Integer.valueOf(custMap.get("id")), tabCustomer.comboBoxFilter.getSelectedIndex());
								//Close dialog right here
								dispose();
								//Set value of additional recipient and additional contact to null
								addContactID = null;
								addContactMAIL = null;
								addContactPHONE = null;
								addRecipientID = null;
								addRecipientComp = null;
								addRecipientFullname = null;
								addRecipientStreetAndNum = null;
								addRecipientZipCity = null;
								//Check that free text fields in settings are stored for next time use
								if(checkboxRememberFreeText.isSelected() == true){
									AppFrameEntryPoint.appProps.setProperty("rememberCheckBoxFreeText", "true");
									AppFrameEntryPoint.appProps.setProperty("preTextStorage", tArea_PreText.getText());
									AppFrameEntryPoint.appProps.setProperty("postTextStorage", tArea_PostText.getText());
									//store new settings
									appEntry.storeProps();
								}else{
									AppFrameEntryPoint.appProps.setProperty("rememberCheckBoxFreeText", "false");
									appEntry.storeProps();
								}
								//make sure cursor shape is set to default again
								setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
							}else{
								JOptionPane.showMessageDialog(AppDialogCreateInvoice.this.getRootPane(), 
										AppFrameEntryPoint.rsBundle_Language.getString("NoArticlesInCard"));
							}
						}else{
							//inform the user that no customer was selected, the job is to create a customer invoice will be cancelled
							JOptionPane.showMessageDialog(AppDialogCreateInvoice.this.getRootPane(), 
									AppFrameEntryPoint.rsBundle_Language.getString("NoCustSelected"));
							AppDialogCreateInvoice.this.dispose();
						}
					}
				});
				buttonPane.setLayout(null);
				okButton.setActionCommand("OK");
				buttonPane.add(okButton);
				getRootPane().setDefaultButton(okButton);
		
		JButton cancelButton = new JButton(AppFrameEntryPoint.rsBundle_Language.getString("DiagButtonCancel"));
		cancelButton.setBounds(679, 5, 153, 20);
		cancelButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				AppDialogCreateInvoice.this.dispose();
			}
		});
		cancelButton.setActionCommand("Cancel");
		buttonPane.add(cancelButton);
		
		JLabel lblKundennummer = new JLabel(AppFrameEntryPoint.rsBundle_Language.getString("invLabelsCustID"));
		lblKundennummer.setBounds(10, 177, 122, 14);
		panelInvoiceInfos.add(lblKundennummer);
		lblKundennummer.setFont(new Font("Tahoma", Font.BOLD, 11));
		
		custID = new JTextField();
		custID.setBounds(158, 177, 207, 20);
		panelInvoiceInfos.add(custID);
		custID.setEditable(false);
		custID.setText(null);
		custID.setColumns(10);
		
		JScrollPane scrollPane = new JScrollPane();
		scrollPane.setBackground(new Color(255, 255, 255));
		scrollPane.setBounds(10, 160, 822, 125);
		panelPositions.add(scrollPane);
		
		table = new JTable(model){
			private static final long serialVersionUID = 1L;
			
		    public Component prepareRenderer(
		    		TableCellRenderer renderer,int row, int column)
		    {
		        Component returnComp = super.prepareRenderer(renderer, row, column);
		        Color alternateColor = new Color(209,221,240);
		        // Rows that are currently selected keep the selection colour. Other rows
		        // alternate, with even rows light blue and odd rows white.
		        if (!returnComp.getBackground().equals(getSelectionBackground()))
		        {
		        	//choose row-color
		            Color bg = (row % 2 == 0 ? alternateColor : Color.WHITE);
		                    returnComp.setBackground(bg);
		                   
		            }
		        return returnComp;
		        }
		    };
		table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		scrollPane.setViewportView(table);
		contentPanel.setLayout(null);
		
		//////////////#########Pop-up-Menu###################////////////////////
		//Pop-up-menu to add invoice additional text
		popupMenu = new JPopupMenu();
		popupMenu.setBackground(new Color(226, 226, 226));
		popupMenu.setBorder(new LineBorder(new Color(0, 0, 0), 2, true));
		addPopup(contentPanel, popupMenu);
		popupMenu.setPopupSize(new Dimension(660, 400));
		popupMenu.setLabel(AppFrameEntryPoint.rsBundle_Language.getString("popupLabelAddFreeTextLabel"));
		popupMenu.setBounds(0, 0, 600, 260);
		JPanel panelPopUpMen = new JPanel();
		panelPopUpMen.setBorder(new LineBorder(new Color(0, 0, 0), 2, true));
		panelPopUpMen.setBounds(new Rectangle(0, 0, 700, 0));
		panelPopUpMen.setBackground(new Color(255, 255, 255));
		popupMenu.add(panelPopUpMen);
		panelPopUpMen.setLayout(null);

			//popup-menu-->JLabel: pre-text
				JLabel lblPreText = new JLabel(AppFrameEntryPoint.rsBundle_Language.getString("freeText_preTextLabel"));
				lblPreText.setFont(new Font("Tahoma", Font.BOLD, 11));
				lblPreText.setBounds(10, 60, 95, 15);
				panelPopUpMen.add(lblPreText);
			//popup-menu-->Scrollpane pre-text
				JScrollPane scrollPanePreText = new JScrollPane();
				scrollPanePreText.setBounds(10, 75, 600, 90);
				panelPopUpMen.add(scrollPanePreText);
			//popup-menu-->pre-text textarea
				//JTextArea for free pre-text
				tArea_PreText = new LimitedRowTextArea();
				tArea_PreText.setMaxRows(3); //maximum of 3 lines
				tArea_PreText.setLineWrap(true);
				tArea_PreText.setWrapStyleWord(true);
				// MAX_CHARS_FREETEXT is the hard limit, the same that the counters and listeners use.
				tArea_PreText.setDocument(new JTextFieldLimit(Constants.MAX_CHARS_FREETEXT));//fixed text length
				tArea_PreText.getDocument().addDocumentListener(new MyDocumentListenerPreText());
				scrollPanePreText.setViewportView(tArea_PreText);
				tArea_PreText.setBorder(new LineBorder(new Color(0, 0, 0), 2));
			//popup-menu-->JLabel: post-text
				JLabel lblPostText = new JLabel(AppFrameEntryPoint.rsBundle_Language.getString("freeText_postTextLabel"));
				lblPostText.setFont(new Font("Tahoma", Font.BOLD, 11));
				lblPostText.setBounds(10, 215, 95, 15);
				panelPopUpMen.add(lblPostText);
			//popup-menu-->Scrollpane post-text
				JScrollPane scrollPanePostText = new JScrollPane();
				scrollPanePostText.setBounds(10, 230, 600, 90);
				panelPopUpMen.add(scrollPanePostText);
			//popup-menu-->post-text textarea
				tArea_PostText = new LimitedRowTextArea();
				tArea_PostText.setMaxRows(3);  //maximum of 3 lines
				tArea_PostText.setWrapStyleWord(true);
				tArea_PostText.setLineWrap(true);
				tArea_PostText.setDocument(new JTextFieldLimit(Constants.MAX_CHARS_FREETEXT));//fixed text length
				tArea_PostText.getDocument().addDocumentListener(new MyDocumentListenerPostText());
				scrollPanePostText.setViewportView(tArea_PostText);
				tArea_PostText.setBorder(new LineBorder(new Color(0, 0, 0), 2));
			//popup-menu-->clear pre-text-field button
				JButton clearField1 = new JButton(AppFrameEntryPoint.rsBundle_Language.getString("freeTextPopupClearButtonLbl"));
				clearField1.addActionListener(new ActionListener() {
					//Action for clearing the pre-text field
					public void actionPerformed(ActionEvent e) {
						tArea_PreText.setText("");
					}
				});
				clearField1.setBounds(520, 165, 90, 20);
				panelPopUpMen.add(clearField1);
			//popup-menu-->clear post-text-field button
				JButton clearField2 = new JButton(AppFrameEntryPoint.rsBundle_Language.getString("freeTextPopupClearButtonLbl"));
				clearField2.addActionListener(new ActionListener() {
					//Action for clearing the post-text field
					public void actionPerformed(ActionEvent e) {
						tArea_PostText.setText("");
					}
				});
				clearField2.setBounds(520, 320, 90, 20);
				panelPopUpMen.add(clearField2);
			//popup-menu-->close-popup-menu button
				JButton closePopup = new JButton("X");
				closePopup.setFont(new Font("Tahoma", Font.BOLD, 10));
				closePopup.addActionListener(new ActionListener() {
					//Action for close the popup menu
					public void actionPerformed(ActionEvent e) {
						popupMenu.setVisible(false);
					}
				});
				closePopup.setBounds(605, 5, 47, 23);
				panelPopUpMen.add(closePopup);
			//popup-menu-->Checkbox to select that not the user wants to not add datas to appSettings/app will not remember text values for next time
				checkboxRememberFreeText = new JCheckBox(AppFrameEntryPoint.rsBundle_Language.getString("freeTextPopupRememberCheckboxLbl"));
				checkboxRememberFreeText.setBounds(10, 10, 188, 23);
				panelPopUpMen.add(checkboxRememberFreeText);
			//popup-menu-->label displays number of used chars
				charCountPostText = new JLabel("");
				charCountPostText.setBounds(10, 323, 60, 14);
				panelPopUpMen.add(charCountPostText);
				//charCountPreText
				charCountPreText = new JLabel("");
				charCountPreText.setBounds(10, 168, 60, 14);
				panelPopUpMen.add(charCountPreText);

		///Add Panels to contentpane///
		contentPanel.add(panelCustomerInfos);
		contentPanel.add(panelInvoiceInfos);
		
		//////////////#########Prefix Input####################////////////////////
		input_prefix = new JTextField();
		///Key-Listener to limit input chars of prefix//
		input_prefix.addKeyListener(new KeyAdapter() {
			public void keyTyped(KeyEvent evt) {
				// At MAX_LENGTH_INV_PREFIX (10) or more characters, every typed key except delete and
				// backspace is consumed, so the prefix can still be shortened. The check runs on typed
				// keys only.
				if (input_prefix.getText().length()>=Constants.MAX_LENGTH_INV_PREFIX && ((evt.getKeyChar()!=KeyEvent.VK_DELETE) && (evt.getKeyChar() != KeyEvent.VK_BACK_SPACE))) {
					//limit inputtext with message to the user
					JOptionPane.showMessageDialog(AppDialogCreateInvoice.this.getRootPane(), AppFrameEntryPoint.rsBundle_Language.getString("invOptionPanePrefixLimit"));
					evt.consume();
				}
			}
		});
		input_prefix.getDocument().addDocumentListener(new DocumentListener() {
			@Override
			public void changedUpdate(DocumentEvent e) {
			}
			@Override
			public void insertUpdate(DocumentEvent e) {
				//set the new created invoice number when user changes the value of prefix
				DataBaseHandler db = new DataBaseHandler();
				int id = db.getNextFreeIDFromInvCustomer(Company.active_DBFile);
				// Same pattern as the initial number, with the user's prefix placed between the
				// language prefix and the customer id, e.g. prefix "AB" gives "<prefix>AB7-0012".
				// The next free id is fetched again on every change.
				invNum.setText(AppFrameEntryPoint.rsBundle_Language.getString("inNumPraefix") + input_prefix.getText() + custMap.get("id") + "-00" + id);
			}
			@Override
			public void removeUpdate(DocumentEvent e) {
				//set the new created invoice number when user changes the value of prefix
				DataBaseHandler db = new DataBaseHandler();
				int id = db.getNextFreeIDFromInvCustomer(Company.active_DBFile);
				invNum.setText(AppFrameEntryPoint.rsBundle_Language.getString("inNumPraefix") + input_prefix.getText() + custMap.get("id") + "-00" + id);
			}
		});
		input_prefix.setBounds(297, 35, 68, 20);
		panelInvoiceInfos.add(input_prefix);
		input_prefix.setColumns(10);
		
		JLabel lblPrefix = new JLabel(AppFrameEntryPoint.rsBundle_Language.getString("prefixLabelText"));
		lblPrefix.setFont(new Font("Tahoma", Font.BOLD, 11));
		lblPrefix.setBounds(297, 16, 68, 14);
		panelInvoiceInfos.add(lblPrefix);
		
		JLabel lblAuftragsnummer = new JLabel(AppFrameEntryPoint.rsBundle_Language.getString("orderReferenceLabel"));
		lblAuftragsnummer.setForeground(new Color(0, 0, 0));
		lblAuftragsnummer.setFont(new Font("Tahoma", Font.BOLD, 11));
		lblAuftragsnummer.setBounds(10, 210, 122, 14);
		panelInvoiceInfos.add(lblAuftragsnummer);
		
		input_orderNum = new JTextField();
		input_orderNum.setText(null);
		input_orderNum.setColumns(10);
		input_orderNum.setBounds(158, 207, 207, 20);
		panelInvoiceInfos.add(input_orderNum);
		
		contentPanel.add(lbl_positions);
		contentPanel.add(buttonPane);
		saveAndShow = new JCheckBox(AppFrameEntryPoint.rsBundle_Language.getString("checkBoxSaveAndShow"));
		saveAndShow.setFont(new Font("Tahoma", Font.BOLD, 11));
		saveAndShow.setBounds(6, 5, 159, 23);
		saveAndShow.setSelected(true);
		buttonPane.add(saveAndShow);
		
		//Checkbox to control if user wants to generate a Invoice-Qr-code on the pdf///
		checkQrCode = new JCheckBox(AppFrameEntryPoint.rsBundle_Language.getString("checkBoxGenQrLabel"));
		checkQrCode.setSelected(true);
		checkQrCode.setFont(new Font("Tahoma", Font.BOLD, 11));
		checkQrCode.setBounds(183, 5, 140, 23);
		buttonPane.add(checkQrCode);
		contentPanel.add(panelPositions);
		
		//Button for deleting a selected article///
		//Deletes a selected position///
		JButton btnDeleteArticle = new JButton(AppFrameEntryPoint.rsBundle_Language.getString("invBtnDeleteArticle"));
		btnDeleteArticle.setBounds(679, 290, 153, 20);
		panelPositions.add(btnDeleteArticle);
	
		btnDeleteArticle.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// The view row index is passed straight to the model, which is valid while the
				// table has no sorter.
				if(table.getSelectedRow() != -1){
					//remove selected row in table by user
					((DefaultTableModel)table.getModel()).removeRow(table.getSelectedRow());
				}else{
					//inform the user that no article was selected.
					JOptionPane.showMessageDialog(AppDialogCreateInvoice.this.getRootPane(), 
							AppFrameEntryPoint.rsBundle_Language.getString("invOptionPaneArticle"));
				}
			}
		});
		//prepare table for use
		table.setDefaultEditor(Object.class, null);
		//Settings of Table
		setTableLayout();
		//fill the JTextfields
		getRelatedInfos();
		//Do we know to remember settings of pre and post free text?
		if(AppFrameEntryPoint.appProps.getProperty("rememberCheckBoxFreeText").equals("true")){
			tArea_PreText.setText(AppFrameEntryPoint.appProps.getProperty("preTextStorage"));
			tArea_PostText.setText(AppFrameEntryPoint.appProps.getProperty("postTextStorage"));
			//also set the "ON" state of checkbox, we know that user wants to remember the free text for next time use.
			checkboxRememberFreeText.setSelected(true);
		}
		// The counters are filled after any remembered text is restored, so they show its length,
		// e.g. "42 / 320".
		charCountPreText.setText(tArea_PreText.getText().length() + " / " + String.valueOf(Constants.MAX_CHARS_FREETEXT));
		charCountPostText.setText(tArea_PostText.getText().length() + " / " + String.valueOf(Constants.MAX_CHARS_FREETEXT));
	}
	
	/**
	 *  this method add a article in the card table
	 */
	public void addToCard(){
		//get the table model of the invoice positions
		DefaultTableModel cardModel = (DefaultTableModel) table.getModel();
		//add the position as new row
		cardModel.addRow(new Object[]{
				in_selArticle.getText(),
				in_quantity.getText(),
				in_unit.getText(),
				in_UnitPrice.getText(),
				in_taxRate.getText(),
				in_total.getText()
				});
	}


	/**
	 *  this method adds the positions read back from an invoice, one row each as addToCard writes them
	 */
	public void addPositions(IZUGFeRDExportableItem[] positions){
		for(IZUGFeRDExportableItem item : positions){
			model.addRow(new Object[]{
					item.getProduct().getName(),
					item.getQuantity().stripTrailingZeros().toPlainString(),
					item.getProduct().getUnit(),
					String.valueOf(item.getPrice().floatValue()),
					String.valueOf(item.getProduct().getVATPercent().floatValue()),
					String.format(Locale.ENGLISH, "%1.2f", item.getQuantity().multiply(item.getPrice()))
					});
		}
	}


	/////########DatePicker Class##############////
	public class DateLabelFormatter extends JFormattedTextField.AbstractFormatter {
		private static final long serialVersionUID = 1L;
		/*
		 * pattern used for inputs
		 */
		private String datePattern = "yyyy-MM-dd";
		//simple date format pattern rule
		private SimpleDateFormat dateFormatter = new SimpleDateFormat(datePattern);
	 
		@Override
		public Object stringToValue(String text) throws ParseException {
			// Typed dates are parsed with the yyyy-MM-dd pattern, and the form map receives the
			// picker text in that same format.
			return dateFormatter.parseObject(text);
		}
	 
		@Override
		public String valueToString(Object value) throws ParseException {
			if (value != null) {
				// The date picker hands over a Calendar here; any other non-null value type would
				// fail the cast.
				Calendar cal = (Calendar) value;
				return dateFormatter.format(cal.getTime());
			}
			
			return "";
		}
	 
	}
	
	/**
	 * Methods sets a selected article to the invoice position
	 * */
	public static void setSelectedArticle(String artDescr, String artUnit, float artUnitPrice, float artTax){
		//write the data in the correct fields
		in_selArticle.setText(artDescr);
		// The unit price is written before the quantity. Setting the quantity fires the quantity
		// listener, which then reads the new price and recomputes the total.
		in_unit.setText(artUnit);
		in_UnitPrice.setText(String.valueOf(artUnitPrice));
		in_taxRate.setText(String.valueOf(artTax));
		// Setting "1" triggers calculateTotal, so a freshly chosen article shows a total for one
		// unit immediately.
		in_quantity.setText("1");
	}
	
	/**
	 * Methods sets the selected contact to the JTextField
	 * */
	public static void setSelectedContact(String id, String firstName, String lastName,String mail, String phone){
		// A contact counts only when id, first name and last name are all non-null; otherwise the
		// field and all three stored contact values are cleared together, so the invoice never
		// carries half of a contact.
		if(firstName != null && lastName != null && id != null){
			dContact.setText(firstName + ", " + lastName);
			addContactID = id;
			addContactMAIL = mail;
			addContactPHONE = phone;
		}else{
			dContact.setText("");
			addContactID = null;
			addContactMAIL = null;
			addContactPHONE = null;
		}
	}
	
	/**
	 * Methods sets the selected additional recipient to the JTextField
	 * */
	public static void setSelectedAddRecipient(String id, String firstName, String lastName, String company, String streetAndNum, String zipCity){
		// Same rule as the contact: id, first and last name must all be present, or every stored
		// recipient value is reset to null.
		if(firstName != null && lastName != null && id != null){
			// A blank or null company is left out of the display text and stored as null, e.g.
			// "Smith,John" instead of ",Smith,John".
			if(company != null && company.equals("") != true){
				addRecip.setText(company + "," + firstName + "," + lastName);
				addRecipientComp = company;
			}else{
				addRecipientComp = null;
				addRecip.setText(firstName + "," + lastName);
			}
			addRecipientID = id;
			addRecipientFullname = firstName+" "+lastName;
			addRecipientStreetAndNum = streetAndNum;
			addRecipientZipCity = zipCity;
		}else{
			addRecip.setText("");
			addRecipientID = null;
			addRecipientComp = null;
			addRecipientFullname = null;
			addRecipientStreetAndNum = null;
			addRecipientZipCity = null;
		}
	}
	
	/**
	 * Calculate the total value of invoice (excl. VAT)
	 * */
	public float calcTotalExclVAT(){
		float result = 0;
		//Get info's from JTable and make a premature calculation
		int numberOfEntries = table.getModel().getRowCount();
		// Column 5 holds each line total as text, written with a dot decimal. The column order
		// must stay in line with positionTitles and addToCard.
		for(int i=0; i < numberOfEntries; i++){
			float totalVal = Float.valueOf(table.getModel().getValueAt(i, 5).toString());
			result = result + totalVal;
		}
		return result;
	}
	
	/**
	 * Calculate the total value of invoice (incl. VAT)
	 * */
	public float calcTotalInclVAT(){
		float result = 0;
		//Get info's from JTable and make a premature calculation
		int numberOfEntries = table.getModel().getRowCount();
		for(int i=0; i < numberOfEntries; i++){
			float vatVal = Float.valueOf(table.getModel().getValueAt(i, 4).toString());
			float totalVal = Float.valueOf(table.getModel().getValueAt(i, 5).toString());
			// Each line adds its total grossed up by its own rate, e.g. total 100.00 at tax 19
			// gives 119.00. Column 4 is the tax rate in percent.
			result = result + (totalVal * (1 + vatVal/100));
		}
		return result;
	}
	/**
	 * Calculate the value of total VAT for all invoice items
	 * use only if the totalExclVat and totalInclVat is set
	 * */
	public float calcVAT(float inclVat, float exclVAT){
		// The VAT is derived as a difference, e.g. 119.00 − 100.00 = 19.00. Both totals must come
		// from the same table contents.
		return inclVat - exclVAT;
	}

	
	/**
	 * Method configures JTable layout
	 * */
	public void setTableLayout(){
		// These six colour properties must exist and hold integers from 0 to 255, or building the
		// Color objects fails.
		int[] rgbHeadColor = {
				Integer.valueOf(AppFrameEntryPoint.appProps.getProperty("tblHeadColor_R")),
				Integer.valueOf(AppFrameEntryPoint.appProps.getProperty("tblHeadColor_G")),
				Integer.valueOf(AppFrameEntryPoint.appProps.getProperty("tblHeadColor_B"))};
		int[] rgbFondColor = {
				Integer.valueOf(AppFrameEntryPoint.appProps.getProperty("tblFondColor_R")),
				Integer.valueOf(AppFrameEntryPoint.appProps.getProperty("tblFondColor_G")),
				Integer.valueOf(AppFrameEntryPoint.appProps.getProperty("tblFondColor_B"))};
		//set the color of table header
		table.getTableHeader().setFont(new Font("Segoe UI", Font.BOLD, 12));
		table.getTableHeader().setOpaque(false);
		table.getTableHeader().setBackground(new Color(rgbHeadColor[0], rgbHeadColor[1], rgbHeadColor[2]));
		table.getTableHeader().setForeground(new Color(rgbFondColor[0], rgbFondColor[1], rgbFondColor[2]));
		table.setRowHeight(20);
		table.setSelectionBackground(new Color(8, 92, 117));
		table.setSelectionForeground(Color.WHITE);
	}
	
	 private static void addPopup(Component component, final JPopupMenu popup) {
			component.addMouseListener(new MouseAdapter() {
				@Override
				public void mousePressed(MouseEvent e) {
					// Both press and release are checked because platforms differ on which of them
					// is the popup trigger.
					if (e.isPopupTrigger()) {
						showMenu(e);
					}
				}
				@Override
				public void mouseReleased(MouseEvent e) {
					if (e.isPopupTrigger()) {
						showMenu(e);
					}
				}
				private void showMenu(MouseEvent e) {
					popup.show(e.getComponent(), e.getX(), e.getY());
				}
			});
		}
	 
	 class JTextFieldLimit extends PlainDocument {
			private static final long serialVersionUID = 1L;
			private int limit;
			JTextFieldLimit(int limit) {
				 super();
				 this.limit = limit;
			 }
	
			 /**
			  * The second argument has no effect; only the limit is stored.
			  */
			 JTextFieldLimit(int limit, boolean upper) {
				 this.limit = limit;
				 
			 }
	
			 public void insertString( int offset, String  str, AttributeSet attr ) throws BadLocationException {
				 if (str == null) return;
	
				 // An insert that would exceed the limit is dropped entirely, not cut short. With
				 // 315 characters present, pasting 10 inserts nothing.
				 if ((getLength() + str.length()) <= limit)  super.insertString(offset, str, attr);
			 }
	 }
	 class MyDocumentListenerPreText implements DocumentListener {
				public void insertUpdate(DocumentEvent e) {
					charCountPreText.setText(tArea_PreText.getText().length() + " / " + String.valueOf(Constants.MAX_CHARS_FREETEXT));
					// The notice appears only when the length is exactly 320, the same limit given
					// to JTextFieldLimit.
					if(tArea_PreText.getText().length() == Constants.MAX_CHARS_FREETEXT) {
					 JOptionPane.showMessageDialog(AppDialogCreateInvoice.this.getRootPane(), 
								AppFrameEntryPoint.rsBundle_Language.getString("invOptionPaneFreeTextRowLimit"));
					}
				      }
				      public void removeUpdate(DocumentEvent e) {
				    	  charCountPreText.setText(tArea_PreText.getText().length() + " / " + String.valueOf(Constants.MAX_CHARS_FREETEXT));
				      	if(tArea_PreText.getText().length() == Constants.MAX_CHARS_FREETEXT) {
							 JOptionPane.showMessageDialog(AppDialogCreateInvoice.this.getRootPane(), 
										AppFrameEntryPoint.rsBundle_Language.getString("invOptionPaneFreeTextRowLimit"));
							}

				      }
				      public void changedUpdate(DocumentEvent e) {
				    	  charCountPreText.setText(tArea_PreText.getText().length() + " / " + String.valueOf(Constants.MAX_CHARS_FREETEXT));
				      	if(tArea_PreText.getText().length() == Constants.MAX_CHARS_FREETEXT) {
							 JOptionPane.showMessageDialog(AppDialogCreateInvoice.this.getRootPane(), 
										AppFrameEntryPoint.rsBundle_Language.getString("invOptionPaneFreeTextRowLimit"));
							}
				      }
				    }
	 class MyDocumentListenerPostText implements DocumentListener {
		public void insertUpdate(DocumentEvent e) {
			charCountPostText.setText(tArea_PostText.getText().length() + " / " + String.valueOf(Constants.MAX_CHARS_FREETEXT));
			if(tArea_PostText.getText().length() == Constants.MAX_CHARS_FREETEXT) {
				 JOptionPane.showMessageDialog(AppDialogCreateInvoice.this.getRootPane(), 
							AppFrameEntryPoint.rsBundle_Language.getString("invOptionPaneFreeTextRowLimit"));
				}

		      }
		      public void removeUpdate(DocumentEvent e) {
		    	  charCountPostText.setText(tArea_PostText.getText().length() + " / " + String.valueOf(Constants.MAX_CHARS_FREETEXT));
		      	if(tArea_PostText.getText().length() == Constants.MAX_CHARS_FREETEXT) {
					 JOptionPane.showMessageDialog(AppDialogCreateInvoice.this.getRootPane(), 
								AppFrameEntryPoint.rsBundle_Language.getString("invOptionPaneFreeTextRowLimit"));
					}
		      }
		      public void changedUpdate(DocumentEvent e) {
		    	  charCountPostText.setText(tArea_PostText.getText().length() + " / " + String.valueOf(Constants.MAX_CHARS_FREETEXT));
		      	if(tArea_PostText.getText().length() == Constants.MAX_CHARS_FREETEXT) {
					 JOptionPane.showMessageDialog(AppDialogCreateInvoice.this.getRootPane(), 
								AppFrameEntryPoint.rsBundle_Language.getString("invOptionPaneFreeTextRowLimit"));
					}
		      }
		    }
	//create a limited JRow textArea
	class LimitedRowTextArea extends JTextArea {
	 private static final long serialVersionUID = 1L;
	 private int maxRows = 0;
	 public void setMaxRows(int maxRows) {
	     this.maxRows = maxRows;
	 }
	 public int getMaxRows() {
	     return this.maxRows;
	 }
	 public void replaceSelection(String content) {
	     // The line count is checked before the new content is applied, and input is refused when
	     // its line breaks would give more than maxRows lines. A maxRows of 0 disables the check.
	     if ((getMaxRows() > 0) && (getLineCount() + content.chars().filter(c -> c == '\n').count() > getMaxRows()))   {
	         getToolkit().beep();
	         JOptionPane.showMessageDialog(LimitedRowTextArea.this.getRootPane(), 
						AppFrameEntryPoint.rsBundle_Language.getString("invOptionPaneFreeTextRowLimit"));
	         return;
	     }
	     super.replaceSelection(content);
	     }
	}
}
