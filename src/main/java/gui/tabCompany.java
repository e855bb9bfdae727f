/*
 * Shows the active company's stored data in read-only fields, unlocks them for editing, and on
 * save writes them back through DataBaseHandler before renaming the database file and its logo
 * files after the company name. The constructor builds a fixed-position layout, shows any stored
 * logo, then fills the fields, so updateTab runs only after every field exists. Edit and save flip
 * the same buttons and fields in opposite directions, and Save is enabled only by edit.
 * Company.active_DBFile is the shared state: it picks the database that is read and written and
 * the logo files that belong to it. loadLogo stores a chosen image in the logo folder under the
 * database file name.
 */
package gui;

import company.Company;

import fenviTec.DataBaseHandler;

import java.awt.Color;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Locale;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.border.LineBorder;
import javax.swing.filechooser.FileNameExtensionFilter;

import utils.Constants;
import utils.Utils;

/**
 * Panel for one company's master data and logo, placed with absolute coordinates because the
 * layout manager is null.
 */
public class tabCompany extends JPanel {
	
	private static final long serialVersionUID = 1L;
	private JTextField inp_compName;
	private JTextField inp_compUstID;
	private JTextField inp_compStreet;
	private JTextField inp_compStreetNum;
	private JTextField inp_compCity;
	private JTextField inp_compZip;
	private JTextField inp_compBankname;
	private JTextField inp_compIBAN;
	private JTextField inp_compBIC;
	private JTextField inp_compPhone;
	private JTextField inp_compMail;
	/**
	 * Filled from AppDialogCreateCompany.countries and enabled only while editing.
	 */
	private JComboBox<String> combo_compCountry;
	private JButton btnSave;
	private JButton btnEditComp;
	private JPanel panelLogo;
	private JButton btnLoadLogo;
	private JTextField inp_compSteuernummer;
	private JLabel lblSteuernummer;
	private JTextField inp_compMobil;
	private JTextField inp_compWeb;
	private JLabel lblMobil;
	private JLabel lblWeb;
	private JTextField inp_compLeadFName;
	private JTextField inp_compLeadLName;
	private JLabel lblLead;
	
	//---- GUI Init --------------------------------------------------------------------------
	//----------------------------------------------------------------------------------------
	public static void main(String[] args) {
		// Builds the panel on the Swing event dispatch thread, where Swing components are meant to
		// be created.
		EventQueue.invokeLater(new Runnable() {
			public void run() {
				try {
					tabCompany frame = new tabCompany();
					frame.setVisible(true);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
	//---- Button Functions ------------------------------------------------------------------
	//----------------------------------------------------------------------------------------
	public void updateTab() {
		// This empty list is replaced at once by the list the database handler returns.
		ArrayList<String> retVal = new ArrayList<String>();
		
		DataBaseHandler db = new DataBaseHandler();
		// Fields are read by fixed position, so the list must hold at least 17 entries in this
		// order: name, UstID, street, number, zip, city, country, bank, IBAN, BIC, phone, mail,
		// lead first name, lead last name, Steuernummer, mobile, web. A shorter list makes get
		// throw IndexOutOfBoundsException partway, leaving the earlier fields filled.
		retVal  = db.selectAllCompanyData(Company.active_DBFile);
		
		inp_compName.setText(retVal.get(0));
		inp_compUstID.setText(retVal.get(1));
		inp_compStreet.setText(retVal.get(2));
		inp_compStreetNum.setText(retVal.get(3));
		inp_compZip.setText(retVal.get(4));
		inp_compCity.setText(retVal.get(5));
		// On a non-editable combo box, a value not in the country list leaves the current
		// selection unchanged.
		combo_compCountry.setSelectedItem(retVal.get(6));
		inp_compBankname.setText(retVal.get(7));
		inp_compIBAN.setText(retVal.get(8));
		inp_compBIC.setText(retVal.get(9));
		inp_compPhone.setText(retVal.get(10));
		inp_compMail.setText(retVal.get(11));
		inp_compLeadFName.setText(retVal.get(12));
		inp_compLeadLName.setText(retVal.get(13));
		inp_compSteuernummer.setText(retVal.get(14));
		inp_compMobil.setText(retVal.get(15));
		inp_compWeb.setText(retVal.get(16));
	}
	public void editCompData() {
		// Save is enabled only here, so data can be saved only after the user has entered edit
		// mode.
		btnEditComp.setEnabled(false);
		btnSave.setEnabled(true);
		inp_compName.setEditable(true);
		inp_compBankname.setEditable(true);
		inp_compIBAN.setEditable(true);
		inp_compBIC.setEditable(true);
		inp_compPhone.setEditable(true);
		inp_compMail.setEditable(true);
		inp_compStreet.setEditable(true);
		inp_compStreetNum.setEditable(true);
		inp_compZip.setEditable(true);
		inp_compCity.setEditable(true);
		inp_compMobil.setEditable(true);
		inp_compWeb.setEditable(true);
		inp_compSteuernummer.setEditable(true);
		inp_compLeadFName.setEditable(true);
		inp_compLeadLName.setEditable(true);
		combo_compCountry.setEnabled(true);
		inp_compUstID.setEditable(true);
	}
	public void saveCompData() {
		// Fields are locked before the write, so the form is read-only again whether or not the
		// rename below succeeds.
		btnEditComp.setEnabled(true);
		btnSave.setEnabled(false);
		inp_compName.setEditable(false);
		inp_compBankname.setEditable(false);
		inp_compIBAN.setEditable(false);
		inp_compBIC.setEditable(false);
		inp_compPhone.setEditable(false);
		inp_compMail.setEditable(false);
		inp_compStreet.setEditable(false);
		inp_compStreetNum.setEditable(false);
		inp_compZip.setEditable(false);
		inp_compCity.setEditable(false);
		combo_compCountry.setEnabled(false);
		inp_compUstID.setEditable(false);
		inp_compMobil.setEditable(false);
		inp_compWeb.setEditable(false);
		inp_compSteuernummer.setEditable(false);
		inp_compLeadFName.setEditable(false);
		inp_compLeadLName.setEditable(false);
		
		DataBaseHandler db = new DataBaseHandler();
		// Arguments follow the same order that updateTab reads by index. The row is written before
		// any rename is tried, so the data stays saved even when the rename fails.
		db.db_updateDataToTableCompany(Company.active_DBFile,
				inp_compName.getText(),
				inp_compUstID.getText(),
				inp_compStreet.getText(),
				inp_compStreetNum.getText(),
				inp_compZip.getText(),
				inp_compCity.getText(),
				combo_compCountry.getSelectedItem().toString(),
				inp_compBankname.getText(),
				inp_compIBAN.getText(),
				inp_compBIC.getText(),
				inp_compPhone.getText(),
				inp_compMail.getText(),
				inp_compLeadFName.getText(), 
				inp_compLeadLName.getText(),
				inp_compSteuernummer.getText(),
				inp_compMobil.getText(),
				inp_compWeb.getText());
		
        // The source path is read from Company.active_DBFile before anything is moved, because the
        // active path is updated only after the renames.
        Path source = Paths.get(Company.active_DBFile);
        Path newPath;
        
		try {
			// The database file is renamed to the company name plus ".db", in the same directory;
			// a name that already exists there makes the move throw, which skips the logo renames
			// and the active-path update below, and the user is told so.
			newPath = Files.move(source, source.resolveSibling(inp_compName.getText()+".db"));
			
			// A null listing, when the folder cannot be listed, skips the logo renames and leaves
			// the database rename in place.
			File[] files = Utils.listFiles(Constants.osUsersHomePath + "res/img/logo/");
			if(files != null) {
				for (File f : files) {
					// Logo files are matched by whether their name is the old database file name
					// plus an extension, so the ".db" suffix is part of the match; renamed logos keep
					// that form, company name plus ".db" plus the image extension.
					if(f.getName().startsWith(Paths.get(Company.active_DBFile).getFileName().toString() + ".")) {
						// The extension includes its dot. For example, with database "Acme.db" and
						// new name "Beta", the logo "Acme.db.png" yields ".png" and is moved to
						// "Beta.db.png" in the same folder.
						String extenstion = getFileExtension(Paths.get(f.getAbsolutePath()).toString());
			    		Files.move(Paths.get(f.getAbsolutePath()), Paths.get(f.getAbsolutePath()).resolveSibling(inp_compName.getText()+".db"+extenstion));
					}
				}
			}
			
			// This must follow the logo loop, which still matches against the old file name held
			// in Company.active_DBFile.
			Company myComp = new Company();
			myComp.setAvtiveCompany(newPath.toAbsolutePath().toString());
			/*update db path*/
			AppFrameEntryPoint.dbPath = newPath.toAbsolutePath().toString();
			
			// Console trace of the two paths after the update.
			System.out.println("After update: (1)"+Company.active_DBFile+" (2)"+AppFrameEntryPoint.dbPath);
		} catch (IOException e) {
			e.printStackTrace();
			// The localized message is followed by the exception text. The return skips the
			// success dialog, which is shown only when every move succeeded.
			JOptionPane.showMessageDialog(getRootPane(),
					AppFrameEntryPoint.rsBundle_Language.getString("tabCompany_DiagRenameFailed") + " " + e.getMessage());
			return;
		}
        
        
		JOptionPane.showMessageDialog(getRootPane(),"Company data updated!");
	}
	//---- Methods ---------------------------------------------------------------------------
	//----------------------------------------------------------------------------------------
	
	/**
	 * Create the panel.
	 */
	public tabCompany() {
		// With the null layout set next, these bounds and the child bounds below fix all sizes,
		// which getLogo relies on before the panel is displayed.
		setBounds(100, 100, 1184, 578);
		setLayout(null);
		
		// Label texts come from the application's language resource bundle.
		JLabel lblCompName = new JLabel(AppFrameEntryPoint.rsBundle_Language.getString("tabCompany_CompanyLabel"));
		lblCompName.setFont(new Font("Tahoma", Font.BOLD, 11));
		lblCompName.setBounds(10, 11, 122, 22);
		add(lblCompName);
		
		inp_compName = new JTextField();
		inp_compName.setEditable(false);
		inp_compName.setColumns(10);
		inp_compName.setBounds(215, 13, 300, 22);
		add(inp_compName);
		
		inp_compUstID = new JTextField();
		inp_compUstID.setEditable(false);
		inp_compUstID.setColumns(10);
		inp_compUstID.setBounds(215, 48, 300, 22);
		add(inp_compUstID);
		
		JLabel lblUstID = new JLabel(AppFrameEntryPoint.rsBundle_Language.getString("tabCompany_UstNum"));
		lblUstID.setFont(new Font("Tahoma", Font.BOLD, 11));
		lblUstID.setBounds(10, 52, 122, 14);
		add(lblUstID);
		
		JSeparator separator = new JSeparator();
		separator.setBounds(10, 145, 505, 2);
		add(separator);
		
		JLabel lblAddress = new JLabel(AppFrameEntryPoint.rsBundle_Language.getString("tabCompany_CompanyAddr"));
		lblAddress.setFont(new Font("Tahoma", Font.BOLD, 11));
		lblAddress.setBounds(10, 161, 122, 14);
		add(lblAddress);
		
		inp_compStreet = new JTextField();
		inp_compStreet.setEditable(false);
		inp_compStreet.setColumns(10);
		inp_compStreet.setBounds(215, 158, 220, 20);
		add(inp_compStreet);
		
		inp_compStreetNum = new JTextField();
		inp_compStreetNum.setEditable(false);
		inp_compStreetNum.setColumns(10);
		inp_compStreetNum.setBounds(445, 158, 69, 20);
		add(inp_compStreetNum);
		
		inp_compCity = new JTextField();
		inp_compCity.setEditable(false);
		inp_compCity.setColumns(10);
		inp_compCity.setBounds(308, 189, 206, 20);
		add(inp_compCity);
		
		inp_compZip = new JTextField();
		inp_compZip.setEditable(false);
		inp_compZip.setColumns(10);
		inp_compZip.setBounds(215, 189, 83, 20);
		add(inp_compZip);
		
		// The country list is shared with AppDialogCreateCompany.
		combo_compCountry = new JComboBox<>(AppDialogCreateCompany.countries);
		combo_compCountry.setForeground(new Color(0, 0, 0));
		combo_compCountry.setFont(new Font("Tahoma", Font.BOLD, 11));
		combo_compCountry.setEnabled(false);
		combo_compCountry.setBounds(215, 220, 220, 22);
		add(combo_compCountry);
		
		inp_compBankname = new JTextField();
		inp_compBankname.setEditable(false);
		inp_compBankname.setColumns(10);
		inp_compBankname.setBounds(215, 253, 300, 22);
		add(inp_compBankname);
		
		JLabel lblBank = new JLabel(AppFrameEntryPoint.rsBundle_Language.getString("tabCompany_CompanyBank"));
		lblBank.setFont(new Font("Tahoma", Font.BOLD, 11));
		lblBank.setBounds(10, 256, 122, 14);
		add(lblBank);
		
		inp_compIBAN = new JTextField();
		inp_compIBAN.setEditable(false);
		inp_compIBAN.setColumns(10);
		inp_compIBAN.setBounds(215, 285, 300, 22);
		add(inp_compIBAN);
		
		inp_compBIC = new JTextField();
		inp_compBIC.setEditable(false);
		inp_compBIC.setColumns(10);
		inp_compBIC.setBounds(215, 318, 300, 22);
		add(inp_compBIC);
		
		JSeparator separator_1 = new JSeparator();
		separator_1.setBounds(10, 351, 505, 2);
		add(separator_1);
		
		JLabel lblPhone = new JLabel(AppFrameEntryPoint.rsBundle_Language.getString("tabCompany_CompanyPhone"));
		lblPhone.setFont(new Font("Tahoma", Font.BOLD, 11));
		lblPhone.setBounds(10, 364, 122, 14);
		add(lblPhone);
		
		JLabel lblMail = new JLabel(AppFrameEntryPoint.rsBundle_Language.getString("tabCompany_CompanyMail"));
		lblMail.setFont(new Font("Tahoma", Font.BOLD, 11));
		lblMail.setBounds(10, 419, 122, 14);
		add(lblMail);
		
		inp_compPhone = new JTextField();
		inp_compPhone.setEditable(false);
		inp_compPhone.setColumns(10);
		inp_compPhone.setBounds(215, 361, 300, 20);
		add(inp_compPhone);
		
		inp_compMail = new JTextField();
		inp_compMail.setEditable(false);
		inp_compMail.setColumns(10);
		inp_compMail.setBounds(215, 416, 300, 20);
		add(inp_compMail);
		
		JSeparator separator_1_1 = new JSeparator();
		separator_1_1.setBounds(10, 478, 911, 5);
		add(separator_1_1);
		
		btnSave = new JButton(AppFrameEntryPoint.rsBundle_Language.getString("tabCompany_BtnSave"));
		btnSave.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				saveCompData();
			}
		});
		// Save starts disabled, so the form cannot be written before editCompData runs.
		btnSave.setEnabled(false);
		btnSave.setBounds(369, 485, 146, 23);
		add(btnSave);
		
		btnEditComp = new JButton(AppFrameEntryPoint.rsBundle_Language.getString("tabCompany_BtnEdit"));
		btnEditComp.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				editCompData();
			}
		});
		btnEditComp.setBounds(215, 485, 146, 23);
		add(btnEditComp);
		
		// With the fixed 355 by 311 size, logos are scaled to 345 by 301, which is 10 pixels less
		// per dimension.
		panelLogo = new JPanel();
		panelLogo.setBorder(new LineBorder(new Color(0, 0, 0)));
		panelLogo.setBounds(566, 11, 355, 311);
		add(panelLogo);
		
		
		btnLoadLogo = new JButton(AppFrameEntryPoint.rsBundle_Language.getString("tabCompany_BtnLoadLogo"));
		btnLoadLogo.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				loadLogo();
			}
		});
		btnLoadLogo.setBounds(566, 332, 213, 23);
		add(btnLoadLogo);
		
		inp_compSteuernummer = new JTextField();
		// setText(null) leaves the field empty.
		inp_compSteuernummer.setText(null);
		inp_compSteuernummer.setEditable(false);
		inp_compSteuernummer.setColumns(10);
		inp_compSteuernummer.setBounds(215, 81, 300, 22);
		add(inp_compSteuernummer);
		
		lblSteuernummer = new JLabel(AppFrameEntryPoint.rsBundle_Language.getString("tabCompany_CompanySteuernummer"));
		lblSteuernummer.setFont(new Font("Tahoma", Font.BOLD, 11));
		lblSteuernummer.setBounds(10, 89, 122, 14);
		add(lblSteuernummer);
		
		inp_compMobil = new JTextField();
		inp_compMobil.setText(null);
		inp_compMobil.setEditable(false);
		inp_compMobil.setColumns(10);
		inp_compMobil.setBounds(215, 389, 300, 20);
		add(inp_compMobil);
		
		inp_compWeb = new JTextField();
		inp_compWeb.setText(null);
		inp_compWeb.setEditable(false);
		inp_compWeb.setColumns(10);
		inp_compWeb.setBounds(215, 447, 300, 20);
		add(inp_compWeb);
		
		lblMobil = new JLabel(AppFrameEntryPoint.rsBundle_Language.getString("tabCompany_CompanyMobil"));
		lblMobil.setFont(new Font("Tahoma", Font.BOLD, 11));
		lblMobil.setBounds(10, 392, 122, 14);
		add(lblMobil);
		
		lblWeb = new JLabel(AppFrameEntryPoint.rsBundle_Language.getString("tabCompany_CompanyWeb"));
		lblWeb.setFont(new Font("Tahoma", Font.BOLD, 11));
		lblWeb.setBounds(10, 450, 122, 14);
		add(lblWeb);
		
		inp_compLeadFName = new JTextField();
		inp_compLeadFName.setText(null);
		inp_compLeadFName.setEditable(false);
		inp_compLeadFName.setColumns(10);
		inp_compLeadFName.setBounds(215, 114, 143, 22);
		add(inp_compLeadFName);
		
		inp_compLeadLName = new JTextField();
		inp_compLeadLName.setText(null);
		inp_compLeadLName.setEditable(false);
		inp_compLeadLName.setColumns(10);
		inp_compLeadLName.setBounds(371, 114, 143, 22);
		add(inp_compLeadLName);
		
		lblLead = new JLabel(AppFrameEntryPoint.rsBundle_Language.getString("tabCompany_Lead"));
		lblLead.setFont(new Font("Tahoma", Font.BOLD, 11));
		lblLead.setBounds(10, 120, 122, 14);
		add(lblLead);
		
		// The logo is drawn before the fields are filled. Both depend on Company.active_DBFile, so
		// it must already be set when the panel is constructed.
		getLogo();
		updateTab();
	}

	/**
	 * Shows the first logo file named as the active database file plus an extension, scaled to the
	 * logo panel less 10 pixels per side; nothing is shown when no file matches.
	 */
	public void getLogo() {
    	
		// Lists the per-user logo folder. A null result, such as when the folder does not exist
		// yet, leaves passedName null and no logo is shown.
		File[] files = Utils.listFiles(Constants.osUsersHomePath + "res/img/logo/");
		String passedName = null;
		if(files != null) {
			for (File f : files) {
				if(f.getName().startsWith(Paths.get(Company.active_DBFile).getFileName().toString() + ".")) {
					passedName = f.getName();
					// Only the first match in listing order is used, so when logos with several
					// extensions exist, which one appears depends on that order.
					break;
				}
			}
		}
		
    	if(passedName != null) {
    		File file = new File(Constants.osUsersHomePath + "res/img/logo/"+passedName);
	    	// Re-checked because the name came from a listing that may be stale by now.
	    	if(file.exists()) {
	    		try {
					BufferedImage image = ImageIO.read(file);
					// Both dimensions are set independently, so the image is stretched to the
					// panel and does not keep its aspect ratio.
					Image scaledImage = image.getScaledInstance(panelLogo.getWidth()-10, panelLogo.getHeight()-10, Image.SCALE_SMOOTH);
					JLabel wIcon= new JLabel(new ImageIcon(scaledImage));
					panelLogo.add(wIcon);
					// Revalidating makes the label added to the panel be laid out and shown.
					revalidate();
				} catch (IOException e) {
					e.printStackTrace();
				}
			
	    	}
    	}
	}
	
    public void loadLogo() {
    	String path = null;
    	File outputfile = null;
    	JFileChooser fileChooser = new JFileChooser();
    	String extenstion = null;
    	
    	JFileChooser.setDefaultLocale(Locale.getDefault());
    	
    	// Only the image filter is offered, so the chooser lists just jpg, jpeg and png files.
    	fileChooser.setAcceptAllFileFilterUsed(false);
    	FileNameExtensionFilter extFilterImg = new FileNameExtensionFilter(AppFrameEntryPoint.rsBundle_Language.getString("tabCompany_DiagLogoType"),
    			"jpg", "jpeg", "png");
    	fileChooser.addChoosableFileFilter(extFilterImg);
    	
		// A null parent shows the dialog without an owner window. Any answer other than approve
		// leaves the stored logo untouched.
		int choice = fileChooser.showOpenDialog(null);
		
		if (choice == JFileChooser.APPROVE_OPTION) {

			try {
				// The canonical path resolves relative parts and links, so the extension below is
				// taken from the real file name.
				path = fileChooser.getSelectedFile().getCanonicalPath();
			} catch (IOException e1) {
				e1.printStackTrace();
			}
			
			try {
				String storePath = Constants.osUsersHomePath + "res/img/logo";
				// Creates the logo folder and any missing parents, and does nothing if the folder
				// already exists.
				Files.createDirectories(Paths.get(storePath));
				
			    // Matched in lower case, as the chooser's filter does, so ".PNG" is stored as ".png".
			    extenstion = getFileExtension(path).toLowerCase();
			    // Each supported extension maps to a target of the form database file name plus
			    // that extension, the same form getLogo and the rename in saveCompData match on.
			    switch(extenstion) {
			    case ".jpg":
			    	outputfile = new File(Constants.osUsersHomePath + "res/img/logo/"+Company.getDBFileNameOnly()+".jpg");
			    	break;
			    case ".jpeg":
			    	outputfile = new File(Constants.osUsersHomePath + "res/img/logo/"+Company.getDBFileNameOnly()+".jpeg");
			    	break;
			    case ".png":
			    	outputfile = new File(Constants.osUsersHomePath + "res/img/logo/"+Company.getDBFileNameOnly()+".png");
			    	break;
			    }
				
				//read the image first: a file that cannot be decoded leaves the stored logo as it is
				BufferedImage image = ImageIO.read(new File(path));
				// ImageIO.read returns null when no installed reader can decode the file. Throwing
				// here jumps to the outer catch before anything is deleted or shown.
				if (image == null)
					throw new IOException("Not a readable image: " + path);
				
				//delete existing file of this company, whatever its extension
				for (String ext : new String[] { ".jpg", ".jpeg", ".png" })
					Files.deleteIfExists(Paths.get(storePath, Company.getDBFileNameOnly() + ext));
				
				//paste image to UI element
				Image scaleImage = image.getScaledInstance(panelLogo.getWidth()-10, panelLogo.getHeight()-10, Image.SCALE_SMOOTH);
				JLabel wIcon= new JLabel(new ImageIcon(scaleImage));
				// Clears any earlier logo label so the panel shows only the new image.
				panelLogo.removeAll();
				panelLogo.add(wIcon);
				// Revalidating lays out the new label so the panel shows it.
				revalidate();
				
				//save image to users resource path
			    try {
			        // The stored file is the decoded image written out again in the format named
			        // by its extension, not a byte copy of the chosen file.
			        switch(extenstion) {
			        case ".jpg":
			        	ImageIO.write(image, "jpg", outputfile);
				    	break;
				    case ".jpeg":
				    	ImageIO.write(image, "jpeg", outputfile);
				    	break;
				    case ".png":
				    	ImageIO.write(image, "png", outputfile);
				    	break;
			        }
			    } catch (IOException e) {
			    	// A write failure is only printed: the panel already shows the new logo, and
			    	// the old files have already been deleted.
			    	e.printStackTrace();
			    }
			    
			    
				
			} catch (IOException e1) {
				e1.printStackTrace();
			}
		}
    }
	/**
	 * Returns the text from the last dot to the end, including the dot, so "logo.v2.PNG" gives
	 * ".PNG". A path with no dot gives "".
	 */
	private String getFileExtension(String path) {
	    // The search runs over the whole path, so the last dot is taken wherever it appears.
	    int lastIndexOf = path.lastIndexOf(".");
	    if (lastIndexOf == -1) {
	        return ""; // empty extension
	    }
	    return path.substring(lastIndexOf);
	}
}
