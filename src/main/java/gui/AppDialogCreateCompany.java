/*
 * Collects a new company's master data in a modal form of labelled text fields and a country combo
 * box, all placed at fixed pixel positions. Pressing Create, or Enter, calls createCompany, which
 * needs a non-blank name and then builds a Company from every field. It then refreshes the entry
 * window's company list and closes the dialog. Cancel closes the dialog without storing anything.
 * The addLabel and addField helpers put each component onto contentPanel, so the constructor only
 * has to choose its bundle key and position.
 */
package gui;

import company.Company;

import java.awt.Dialog;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Locale;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JTextField;

/**
 * Dialog to create a new company: a new database file named after the company, with its tables
 * and the company row.
 */
public class AppDialogCreateCompany extends JDialog {

	private static final long serialVersionUID = 1L;

	/**
	 * The choices of every country combo box; the chosen value is stored as it is and handed to
	 * the invoice data as the country code, so these are ISO 3166 two-letter codes.
	 */
	public static String[] countries = Locale.getISOCountries();

	/**
	 * This panel is the dialog's content pane and the parent of every component; its layout is
	 * null, so each child shows only where its own setBounds puts it.
	 */
	private final JPanel contentPanel = new JPanel();
	private JTextField inp_compName;
	private JTextField inp_compUstID;
	private JTextField inp_compSteuernummer;
	private JTextField inp_compLeadFName;
	private JTextField inp_compLeadLName;
	private JTextField inp_compStreet;
	private JTextField inp_compStreetNum;
	private JTextField inp_compZip;
	private JTextField inp_compCity;
	private JComboBox<String> combo_compCountry;
	private JTextField inp_compBankname;
	private JTextField inp_compIBAN;
	private JTextField inp_compBIC;
	private JTextField inp_compPhone;
	private JTextField inp_compMobil;
	private JTextField inp_compMail;
	private JTextField inp_compWeb;

	/**
	 * Create the dialog.
	 */
	public AppDialogCreateCompany() {
		setResizable(false);
		setModal(true);
		setModalityType(Dialog.ModalityType.APPLICATION_MODAL);
		setTitle(AppFrameEntryPoint.rsBundle_Language.getString("createCompanyDialogTitle"));
		setBounds(100, 100, 480, 545);
		// Centring the dialog on the screen after setBounds replaces the 100,100 position, so
		// setBounds only sets the 480 by 545 size.
		setLocationRelativeTo(null);
		setContentPane(contentPanel);
		contentPanel.setLayout(null);

		addLabel("tabCompany_CompanyLabel", 13);
		inp_compName = addField(150, 13, 300);
		addLabel("tabCompany_UstNum", 48);
		inp_compUstID = addField(150, 48, 300);
		addLabel("tabCompany_CompanySteuernummer", 81);
		inp_compSteuernummer = addField(150, 81, 300);
		addLabel("tabCompany_Lead", 114);
		// Two fields share one row: 145 + 10 gap + 145 spans the same 300 pixels as a single field
		// starting at x 150.
		inp_compLeadFName = addField(150, 114, 145);
		inp_compLeadLName = addField(305, 114, 145);

		JSeparator separator = new JSeparator();
		separator.setBounds(10, 145, 440, 2);
		contentPanel.add(separator);

		addLabel("tabCompany_CompanyAddr", 158);
		// The address rows keep that 300-pixel width: street 220 + 10 + number 70, and below it
		// zip 83 + 10 + city 207.
		inp_compStreet = addField(150, 158, 220);
		inp_compStreetNum = addField(380, 158, 70);
		inp_compZip = addField(150, 189, 83);
		inp_compCity = addField(243, 189, 207);
		// The box starts with the first code selected, so createCompany never reads a null
		// selection unless the country list is empty.
		combo_compCountry = new JComboBox<String>(countries);
		combo_compCountry.setFont(new Font("Tahoma", Font.BOLD, 11));
		combo_compCountry.setBounds(150, 220, 220, 22);
		contentPanel.add(combo_compCountry);

		addLabel("tabCompany_CompanyBank", 253);
		// The bank label at y 253 is the only label for the bank name, IBAN and BIC rows beneath
		// it.
		inp_compBankname = addField(150, 253, 300);
		inp_compIBAN = addField(150, 285, 300);
		inp_compBIC = addField(150, 318, 300);

		JSeparator separator_1 = new JSeparator();
		separator_1.setBounds(10, 351, 440, 2);
		contentPanel.add(separator_1);

		addLabel("tabCompany_CompanyPhone", 361);
		inp_compPhone = addField(150, 361, 300);
		addLabel("tabCompany_CompanyMobil", 389);
		inp_compMobil = addField(150, 389, 300);
		addLabel("tabCompany_CompanyMail", 416);
		inp_compMail = addField(150, 416, 300);
		addLabel("tabCompany_CompanyWeb", 447);
		inp_compWeb = addField(150, 447, 300);

		JButton btnCreate = new JButton(AppFrameEntryPoint.rsBundle_Language.getString("createCompanyBtnCreate"));
		btnCreate.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				createCompany();
			}
		});
		btnCreate.setBounds(150, 485, 146, 23);
		contentPanel.add(btnCreate);
		// As the default button it also runs on Enter in any text field, so the blank-name check
		// below is reached either way.
		getRootPane().setDefaultButton(btnCreate);

		JButton btnCancel = new JButton(AppFrameEntryPoint.rsBundle_Language.getString("DiagButtonCancel"));
		btnCancel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				dispose();
			}
		});
		btnCancel.setBounds(304, 485, 146, 23);
		contentPanel.add(btnCancel);
	}

	/**
	 * The database file is named after the company, so nothing is created without a name.
	 */
	public void createCompany() {
		// Trimming first means a name of only spaces counts as empty; the message is shown and the
		// dialog stays open for another try.
		if (inp_compName.getText().trim().isEmpty()) {
			JOptionPane.showMessageDialog(getRootPane(), AppFrameEntryPoint.rsBundle_Language.getString("createCompanyNoName"));
			return;
		}
		// Only the name is trimmed, and the database file is named after that trimmed value; the
		// other fields go in exactly as typed, and an untouched field arrives as an empty string.
		new Company(inp_compName.getText().trim(), inp_compUstID.getText(), inp_compStreet.getText(), inp_compStreetNum.getText(),
				inp_compZip.getText(), inp_compCity.getText(), combo_compCountry.getSelectedItem().toString(),
				inp_compBankname.getText(), inp_compIBAN.getText(), inp_compBIC.getText(), inp_compPhone.getText(),
				inp_compMail.getText(), inp_compLeadFName.getText(), inp_compLeadLName.getText(),
				inp_compSteuernummer.getText(), inp_compMobil.getText(), inp_compWeb.getText());
		// The list is refreshed before the dialog closes, so the entry window already lists the
		// new company file when it gets focus back.
		AppFrameEntryPoint.updateCompanyList();
		dispose();
	}

	/**
	 * The key must be a literal string: the bundle test in EntryPointTest collects keys from
	 * addLabel("...") calls and checks every language bundle for them.
	 */
	private void addLabel(String key, int y) {
		JLabel label = new JLabel(AppFrameEntryPoint.rsBundle_Language.getString(key));
		label.setFont(new Font("Tahoma", Font.BOLD, 11));
		label.setBounds(10, y, 135, 20);
		contentPanel.add(label);
	}

	/**
	 * Every field is 22 pixels high. The caller keeps the returned field, because createCompany
	 * reads its text later.
	 */
	private JTextField addField(int x, int y, int width) {
		JTextField field = new JTextField();
		field.setBounds(x, y, width, 22);
		contentPanel.add(field);
		return field;
	}
}
