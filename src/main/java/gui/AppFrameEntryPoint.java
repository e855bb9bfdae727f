/*
 * Runs the start window of the application. main fixes the per-OS user data folder, copies the
 * demo company into it, and builds the window on the Swing event thread. The window lists
 * companies, opens one, lets the user create one, or opens a .db file picked from disk. Settings
 * live in a shared Properties object: loadProps reads it and merges in the bundled defaults, and
 * storeProps writes it back. Changes to the language, the last company or the remember flag are
 * written to the user file straight away. A confirmed close deletes the temporary files folder and
 * exits the JVM.
 */
package gui;

import company.Company;

import fenviTec.DataBaseHandler;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.FileDialog;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.Locale;
import java.util.Properties;
import java.util.ResourceBundle;

import javax.imageio.ImageIO;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListModel;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.filechooser.FileNameExtensionFilter;

import utils.Constants;
import utils.OsCheck;
import utils.Utils;

public class AppFrameEntryPoint {

	/**
	 * Static, so other windows can read the same language bundle; it is reloaded each time the
	 * language combo changes.
	 */
	public static ResourceBundle rsBundle_Language;
	/**
	 * Shared settings for the whole application. loadProps replaces this object with a new merged
	 * one, so code must read the field again after any load and not keep an older reference.
	 */
	public static Properties appProps; 
	public static String rootPath;
	public static String appConfigPath;
	public static JCheckBox checkBox_RememberMe;

	DefaultComboBoxModel<String> comboModel;
	public String[]              languages;
	JLabel                       lblLanguage;
	JButton                      btn_startCompany;
	JButton                      btn_openCompany;
	JButton                      btnSelectFile;
	JLabel                       lblCompExist;
	
	public JFrame      frame;
	JComboBox<String>  comboLanguage;
	
	/**
	 * Set once in main and used by the button listeners to hide this frame; it stays null when the
	 * class is built any other way.
	 */
	public static AppFrameEntryPoint window;
	JList<String> lst_compList;
	/**
	 * Shared list model behind lst_compList. updateCompanyList refills it, so initialize must run
	 * before that method is called.
	 */
	public static DefaultListModel<String> model;
	DataBaseHandler dbHandle;
	JFileChooser fileChooser;
	FileDialog fileDiag;
	
	/**
	 * Null means companies are listed and opened from the user home data folder. A full path to a
	 * chosen .db file means the folder of that file is used, and the path text field shows that
	 * folder.
	 */
	public static String dbPath = null;
	/**
	 * Index into the language combo: 0 is English, 1 is German, 2 is Croatian, in the same order
	 * as the languages array.
	 */
	public static int languageIdx = 0;
	public static String OSStr = null;
	private JLabel lblCurrentPath;
	/**
	 * Static so that the static updateCompanyList can show the current company folder in it.
	 */
	private static JTextField txtCurrentPath;
	
	/**
	 * Launch the application.
	 */
	public static void main(final String[] args)
	{						
		//Setting the UsersHomePath
		switch (OsCheck.getOperatingSystemType())
		{
		// On Windows the data folder becomes <home>/.Flowmanager/app/, ending with the OS
		// separator so file names can be appended directly.
		case Windows: Constants.osType = OsCheck.OSType.Windows;
		Constants.osUsersHomePath = Utils.getUserHomePath() + Utils.getOsFileSeperator()+ ".Flowmanager" + Utils.getOsFileSeperator()+ "app" + Utils.getOsFileSeperator();
		break;
		// On macOS the data folder becomes <home>/Library/Application Support/Flowmanager/app/.
		case MacOS: 	Constants.osType = OsCheck.OSType.MacOS;
		Constants.osUsersHomePath = Utils.getUserHomePath() + Utils.getOsFileSeperator() + "Library" + Utils.getOsFileSeperator() + "Application Support" + Utils.getOsFileSeperator() + "Flowmanager" + Utils.getOsFileSeperator() + "app" + Utils.getOsFileSeperator();
		break;
		// Linux and Other only record the OS type; osUsersHomePath keeps whatever value Constants
		// already holds.
		case Linux: Constants.osType = OsCheck.OSType.Linux;
		break;
		case Other: Constants.osType = OsCheck.OSType.Other;
		break;
		default: 
			break;
		}

		// Runs before the window exists, so the demo company file is in place before
		// updateCompanyList reads the folder.
		copyDemoFromRes();
		// Swing components must be created on the event dispatch thread, so the whole window is
		// built inside invokeLater.
		EventQueue.invokeLater(new Runnable() 
		{
			public void run()
			{
				try
				{
					// The first command line argument is taken as a language code ("de", "en" or
					// "hr"). Without one, initialize reads the language from the properties.
					if (args.length > 0) window = new AppFrameEntryPoint(args[0]);
					else 				 window = new AppFrameEntryPoint(null);

					// toFront and setState(NORMAL) bring the window up even if another window
					// covers it or it starts minimised.
					window.frame.setVisible(true);
					window.frame.toFront();
					window.frame.setState(Frame.NORMAL);
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Copy demo company to user data folder
	 */
	public static void copyDemoFromRes()
	{
		//extract the demo file from the resources
		File demoDBFile = new File(Constants.osUsersHomePath + "DemoCompany AG.db");
		File imgDemo = new File(Constants.osUsersHomePath + "res/img/logo/" + "DemoCompany AG.db.jpg");
		try 
		{
			// Creating the logo directory first is needed because Files.copy does not create
			// missing parent folders. The same call also creates the data folder itself.
			Files.createDirectories(Paths.get(Constants.osUsersHomePath + "res/img/logo/"));//create image directory
			
			// REPLACE_EXISTING means every start overwrites the user's copy of the demo database
			// and its logo with the bundled version.
			Files.copy(AppFrameEntryPoint.class.getResourceAsStream("/resources/Demo/DemoCompany AG.db"), Paths.get(Constants.osUsersHomePath + "DemoCompany AG.db"), StandardCopyOption.REPLACE_EXISTING); //copy the company file to the user dir
			Files.copy(AppFrameEntryPoint.class.getResourceAsStream("/resources/Demo/DemoCompany AG.db.jpg"), Paths.get(Constants.osUsersHomePath + "res/img/logo/" + "DemoCompany AG.db.jpg"), StandardCopyOption.REPLACE_EXISTING); //copy the company logo to the user dir
		} 
		catch (IOException e) 
		{
			e.printStackTrace();
		}
	}// ENDE copyDemoFromRes


	//---------------------------------------------------------------------------------------
	/**
	 * Create the application.
	 */
	public AppFrameEntryPoint(String lang)
	{
		// All setup happens in initialize, so a frame built with this constructor is complete and
		// ready to show.
		initialize(lang);
	}


	/**
	 * Builds nothing: frame, the lists and the other components stay null, and initialize is not
	 * run.
	 */
	public AppFrameEntryPoint()
	{

	}

	/**
	 * Initialize the contents of the frame.
	 */
	private void initialize(String lang)
	{	

		// A fresh Properties object is created before loadProps, because loadProps loads into the
		// current appProps.
		appProps = new Properties();
		loadProps();

		if(lang == null) //no cmd arg supplied -> take the value from the property file
		{

			// A stored value other than de, en or hr matches no case, so the default Locale stays
			// as it is and languageIdx keeps its old value, 0 on first start.
			switch (appProps.getProperty("Language"))
			{
			case "de":  Locale.setDefault(Locale.GERMAN);
			languageIdx = 1; 	
			break;

			case "en": 	Locale.setDefault(Locale.ENGLISH); 
			languageIdx = 0;
			break;

			case "hr":	Locale.setDefault(new Locale("hr", "HR"));
			languageIdx = 2;
			break;
			}
		}
		else //cmd arg supplied -> take the value and write it to the properties file
		{


			// The argument wins over the stored language and is also saved. For example "hr" sets
			// the Croatian locale, sets index 2 and writes Language=hr.
			switch (lang)
			{
			case "de":  Locale.setDefault(Locale.GERMAN);
			languageIdx = 1;
			appProps.setProperty("Language", "de");
			break;

			case "en": 	Locale.setDefault(Locale.ENGLISH); 
			languageIdx = 0;
			appProps.setProperty("Language", "en");
			break;

			case "hr":	Locale.setDefault(new Locale("hr", "HR"));
			languageIdx = 2;
			appProps.setProperty("Language", "hr");
			break;
			}	

			
			// Storing and then loading again turns the value into a file entry and merges in any
			// defaults that are still missing.
			storeProps();
			loadProps();
			
		}

		// Must come after Locale.setDefault, because getBundle picks the language file from the
		// default locale.
		rsBundle_Language = ResourceBundle.getBundle("lang/langBundle");
		languages         = new String[]{	rsBundle_Language.getString("ComboboxLanguageEN"),
				rsBundle_Language.getString("ComboboxLanguageDE"),
				rsBundle_Language.getString("ComboboxLanguageHR")};

		frame = new JFrame("FlowManager");
		// Closing is left to the window listener below, so the close button only ends the program
		// after the user answers yes.
		frame.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
		frame.setBounds(100, 100, 450, 300);
		// setSize overrides the 450x300 from setBounds. The fixed 570x400 frame matches the
		// absolute panel bounds below and is then centred on screen.
		frame.setSize(570, 400);
		frame.setResizable(false);
		frame.setLocationRelativeTo(null);
		frame.addWindowListener(new java.awt.event.WindowAdapter() 
		{
			@Override
			public void windowClosing(WindowEvent e) 
			{
				// The answer is checked against YES_OPTION. No, or closing the dialog, leaves the
				// window open.
				int reply = JOptionPane.showConfirmDialog(null, rsBundle_Language.getString("closingConfirmationLabel"), null, JOptionPane.YES_NO_OPTION);
				if (reply == JOptionPane.YES_OPTION) 
				{
					cleanUpAfterClose();//clean up the tempFiles folder
					e.getWindow().dispose();
					System.exit(0); 
				}
			}//ENDE windowClosing
		});

		// A null layout on the content pane means the three panels are placed only by their
		// setBounds values.
		frame.getContentPane().setLayout(null);

		JPanel pan_btn_startOptions = new JPanel();
		pan_btn_startOptions.setBounds(341, 10, 203, 330);
		frame.getContentPane().add(pan_btn_startOptions);

		//set icon
		InputStream stream = getClass().getResourceAsStream("/resources/appImage256.png");
		ImageIcon icon = null;
		// try-with-resources on an existing variable closes the icon stream whether the read works
		// or not.
		try (stream) 
		{
			icon = new ImageIcon(ImageIO.read(stream));
		} 
		catch (IOException e) 
		{
			e.printStackTrace();
		}
		frame.setIconImage(icon.getImage());


		btn_openCompany = new JButton(rsBundle_Language.getString("BtnOpenLabel"));
		btn_openCompany.addActionListener(new ActionListener() 
		{
			public void actionPerformed(ActionEvent e)
			{
				// The wait cursor is reset only when nothing is selected; on success this frame is
				// disposed anyway.
				frame.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
				if (!lst_compList.isSelectionEmpty())
				{
					Company myComp = new Company();
					// With dbPath null the company sits in the data folder. Only its file name is
					// saved as lastCompanyPath, and the next start reads that as "no parent
					// folder".
					if (dbPath == null)
					{
						myComp.setAvtiveCompany(Constants.osUsersHomePath + lst_compList.getSelectedValue());
						//write the last company path to the properties file
						appProps.setProperty("lastCompanyPath", lst_compList.getSelectedValue());
					}
					else 
					{
						// With dbPath set, the list shows files from the chosen folder. The full
						// path is rebuilt from that folder plus the selected name, and the full
						// path is saved.
						myComp.setAvtiveCompany(Company.getPathOfDBFileOnly() + "/" + lst_compList.getSelectedValue());
						//write the last company path to the properties file
						appProps.setProperty("lastCompanyPath", Company.active_DBFile);
					}

					// Saved before the switch, so lastCompanyPath is on disk even if opening the
					// company fails later.
					storeProps();
					window.frame.setVisible(false);
					window.frame.dispose();
					// Both table calls run after setAvtiveCompany, because they take
					// Company.active_DBFile, which that call sets.
					DataBaseHandler db = new DataBaseHandler();
					db.db_createTableCustomerInvoices(false, Company.active_DBFile);
					db.db_createTableArticles(false, Company.active_DBFile);
					// The company manager takes over from here. This frame is already disposed and
					// is not shown again.
					AppFrameCompanyManager cManager = new AppFrameCompanyManager();
					cManager.setVisible(true);
					cManager.toFront();
					cManager.setState(Frame.NORMAL);
				}
				else
				{
					frame.setCursor(Cursor.getDefaultCursor());
					JOptionPane.showMessageDialog(frame, rsBundle_Language.getString("DiagInfo_NoCompSelected"));
				}
			}
		});
		btn_openCompany.setPreferredSize(new Dimension(200, 100));



		btn_startCompany = new JButton(rsBundle_Language.getString("BtnCreateLabel"));
		btn_startCompany.addActionListener(new ActionListener() 
		{
			public void actionPerformed(ActionEvent e) 
			{
				// The create dialog is shown without closing this frame, so the list stays
				// available behind it.
				AppDialogCreateCompany createDiag = new AppDialogCreateCompany();
				createDiag.setVisible(true);
			}//ENDE actionPerformed	
		});
		btn_startCompany.setPreferredSize(new Dimension(200, 100));


		lblLanguage = new JLabel(rsBundle_Language.getString("LanguageLabel"));
		lblLanguage.setFont(new Font("Tahoma", Font.BOLD, 11));

		comboLanguage = new JComboBox<String>(languages);
		// languageIdx was set from the argument or the stored language, so the combo opens showing
		// the language already in use.
		comboLanguage.setSelectedIndex(languageIdx);
		comboLanguage.addActionListener(new ActionListener() 
		{
			public void actionPerformed(ActionEvent e)
			{
				// Each case sets the default locale before reloading the bundle, since getBundle
				// picks the language by that locale.
				switch (comboLanguage.getSelectedIndex())
				{
				case 0: Locale.setDefault(Locale.ENGLISH);
				rsBundle_Language = ResourceBundle.getBundle("lang/langBundle");
				appProps.setProperty("Language", "en");
				break;
				case 1: Locale.setDefault(Locale.GERMAN);
				rsBundle_Language = ResourceBundle.getBundle("lang/langBundle");
				appProps.setProperty("Language", "de");
				break;
				case 2: Locale.setDefault(new Locale("hr", "HR"));
				rsBundle_Language = ResourceBundle.getBundle("lang/langBundle");
				appProps.setProperty("Language", "hr");
				break;
				}			
				//write the language to the properties file, and let Switch company bring it back
				AppFrameCompanyManager.strLocale[0] = appProps.getProperty("Language");
				// Store then load writes the new language to the user file and refreshes appProps
				// from it, defaults merged in.
				storeProps();
				loadProps();

				// The selected index is passed on so the rebuilt combo can select the same
				// language again.
				updateLanguage_UI(comboLanguage.getSelectedIndex());
			}//ENDE actionPerformed	
		});

		JSeparator separator = new JSeparator();
		GroupLayout gl_pan_btn_startOptions = new GroupLayout(pan_btn_startOptions);
		gl_pan_btn_startOptions.setHorizontalGroup(
				gl_pan_btn_startOptions.createParallelGroup(Alignment.LEADING)
				.addGroup(Alignment.TRAILING, gl_pan_btn_startOptions.createSequentialGroup()
						.addGap(10)
						.addGroup(gl_pan_btn_startOptions.createParallelGroup(Alignment.LEADING)
								.addGroup(gl_pan_btn_startOptions.createSequentialGroup()
										.addComponent(lblLanguage, GroupLayout.DEFAULT_SIZE, 108, Short.MAX_VALUE)
										.addGap(75))
										.addComponent(comboLanguage, GroupLayout.PREFERRED_SIZE, 183, GroupLayout.PREFERRED_SIZE))
										.addGap(10))
										.addGroup(gl_pan_btn_startOptions.createSequentialGroup()
												.addContainerGap()
												.addComponent(separator, GroupLayout.PREFERRED_SIZE, 183, GroupLayout.PREFERRED_SIZE)
												.addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
												.addGroup(gl_pan_btn_startOptions.createSequentialGroup()
														.addContainerGap()
														.addComponent(btn_openCompany, GroupLayout.DEFAULT_SIZE, 183, Short.MAX_VALUE)
														.addContainerGap())
														.addGroup(gl_pan_btn_startOptions.createSequentialGroup()
																.addContainerGap()
																.addComponent(btn_startCompany, GroupLayout.DEFAULT_SIZE, 183, Short.MAX_VALUE)
																.addContainerGap())
				);
		gl_pan_btn_startOptions.setVerticalGroup(
				gl_pan_btn_startOptions.createParallelGroup(Alignment.LEADING)
				.addGroup(gl_pan_btn_startOptions.createSequentialGroup()
						.addGap(38)
						.addComponent(btn_openCompany, GroupLayout.PREFERRED_SIZE, 56, GroupLayout.PREFERRED_SIZE)
						.addPreferredGap(ComponentPlacement.UNRELATED)
						.addComponent(btn_startCompany, GroupLayout.PREFERRED_SIZE, 56, GroupLayout.PREFERRED_SIZE)
						.addGap(18)
						.addComponent(separator, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
						.addGap(91)
						.addComponent(lblLanguage, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
						.addGap(11)
						.addComponent(comboLanguage, GroupLayout.PREFERRED_SIZE, 22, GroupLayout.PREFERRED_SIZE)
						.addGap(11))
						);
		pan_btn_startOptions.setLayout(gl_pan_btn_startOptions);

		JPanel pan_footer = new JPanel();
		pan_footer.setBounds(0, 351, 784, 10);
		frame.getContentPane().add(pan_footer);

		JPanel pan_left = new JPanel();
		pan_left.setBounds(0, 10, 331, 341);
		frame.getContentPane().add(pan_left);

		lblCompExist = new JLabel(rsBundle_Language.getString("ListLabel"));
		lblCompExist.setFont(new Font("Tahoma", Font.BOLD, 11));

		model = new DefaultListModel<String>();


		lst_compList = new JList<String>(model);

		lst_compList.setBorder(new CompoundBorder(new EtchedBorder(EtchedBorder.RAISED, null, null), null));

		btnSelectFile = new JButton(rsBundle_Language.getString("BtnSelectFromFile"));
		btnSelectFile.addActionListener(new ActionListener() 
		{
			public void actionPerformed(ActionEvent e) 
			{
				
				String path = null;
				fileChooser = new JFileChooser();
				// Turning off the accept-all filter leaves only the .db filter, so the dialog only
				// lists databases and folders.
				fileChooser.setAcceptAllFileFilterUsed(false);

				FileNameExtensionFilter extFilterImg = new FileNameExtensionFilter(rsBundle_Language.getString("OpenFileDiag_DB_File"), "db");

				fileChooser.addChoosableFileFilter(extFilterImg);
				int choice = fileChooser.showOpenDialog(null);
				if (choice == JFileChooser.APPROVE_OPTION) 
				{
					try 
					{
						// The canonical path is absolute, so its parent folder is known. On the
						// next start this path counts as a remembered company from another folder.
						path = fileChooser.getSelectedFile().getCanonicalPath();
						dbPath = path;
						appProps.setProperty("lastCompanyPath", path);
						storeProps();
						Company myComp = new Company();
						myComp.setAvtiveCompany(path);
						
						
						// The frame is only hidden here, not disposed as in the open button.
						window.frame.setVisible(false);
						
						// Tables are created for the chosen file before the manager opens, the
						// same order as the open button uses.
						DataBaseHandler db = new DataBaseHandler();
						db.db_createTableCustomerInvoices(false, Company.active_DBFile);
						db.db_createTableArticles(false, Company.active_DBFile);
						
						AppFrameCompanyManager cManager = new AppFrameCompanyManager();
						cManager.setVisible(true);
					} 
					catch (IOException e1) 
					{
						e1.printStackTrace();
					}
				}// ENDE if OK
			}// ENDE actionPerformed
		});

		checkBox_RememberMe = new JCheckBox(rsBundle_Language.getString("checkboxRememberMeLabel"));
		checkBox_RememberMe.setFont(new Font("Tahoma", Font.BOLD, 11));
		// Only the exact value "false" leaves the box unchecked; any other stored value checks it.
		if (appProps.getProperty("rememberLastCompany").equals("false"))
		checkBox_RememberMe.setSelected(false);
		else checkBox_RememberMe.setSelected(true);
		// The listener is added after the box is set up, so setting it from the stored value above
		// does not write the properties again.
		checkBox_RememberMe.addItemListener(new ItemListener() 
		{
			public void itemStateChanged(ItemEvent e) 
			{
				// Each change is written to the file immediately.
				if(e.getStateChange() == ItemEvent.SELECTED)
					{
					appProps.setProperty("rememberLastCompany", "true"); 
					}
				else
				{
					appProps.setProperty("rememberLastCompany", "false"); 
				}
				// Each toggle is saved at once, so the choice survives even if the application is
				// killed and not closed.
				storeProps();
			}
		});

		JPanel panelCurrentPath = new JPanel();
		GroupLayout gl_pan_left = new GroupLayout(pan_left);
		gl_pan_left.setHorizontalGroup(
				gl_pan_left.createParallelGroup(Alignment.LEADING)
				.addGroup(gl_pan_left.createSequentialGroup()
						.addGroup(gl_pan_left.createParallelGroup(Alignment.LEADING)
								.addGroup(gl_pan_left.createSequentialGroup()
										.addGap(10)
										.addGroup(gl_pan_left.createParallelGroup(Alignment.TRAILING)
												.addComponent(lst_compList, Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 311, Short.MAX_VALUE)
												.addComponent(lblCompExist, Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 311, Short.MAX_VALUE)))
												.addGroup(gl_pan_left.createSequentialGroup()
														.addContainerGap()
														.addComponent(checkBox_RememberMe)
														.addPreferredGap(ComponentPlacement.RELATED, 224, Short.MAX_VALUE)))
														.addGap(10))
														.addGroup(gl_pan_left.createSequentialGroup()
																.addContainerGap()
																.addComponent(btnSelectFile, GroupLayout.DEFAULT_SIZE, 311, Short.MAX_VALUE)
																.addContainerGap())
																.addGroup(gl_pan_left.createSequentialGroup()
																		.addContainerGap()
																		.addComponent(panelCurrentPath, GroupLayout.DEFAULT_SIZE, 311, Short.MAX_VALUE)
																		.addContainerGap())
				);
		gl_pan_left.setVerticalGroup(
				gl_pan_left.createParallelGroup(Alignment.LEADING)
				.addGroup(gl_pan_left.createSequentialGroup()
						.addGap(11)
						.addComponent(lblCompExist, GroupLayout.DEFAULT_SIZE, 14, Short.MAX_VALUE)
						.addGap(11)
						.addComponent(lst_compList, GroupLayout.PREFERRED_SIZE, 148, GroupLayout.PREFERRED_SIZE)
						.addPreferredGap(ComponentPlacement.RELATED)
						.addComponent(panelCurrentPath, GroupLayout.PREFERRED_SIZE, 29, GroupLayout.PREFERRED_SIZE)
						.addPreferredGap(ComponentPlacement.RELATED)
						.addComponent(btnSelectFile, GroupLayout.PREFERRED_SIZE, 36, GroupLayout.PREFERRED_SIZE)
						.addGap(50)
						.addComponent(checkBox_RememberMe)
						.addContainerGap())
				);
		// The path panel uses a null layout, so its label and text field are placed with fixed
		// bounds.
		panelCurrentPath.setLayout(null);
		
		lblCurrentPath = new JLabel(rsBundle_Language.getString("lblCurrentDir"));
		lblCurrentPath.setBounds(5, 5, 64, 20);
		panelCurrentPath.add(lblCurrentPath);
		
		txtCurrentPath = new JTextField();
		// Shows the data folder at first. updateCompanyList replaces it with the folder of dbPath
		// when that is set.
		txtCurrentPath.setText(Constants.osUsersHomePath);
		txtCurrentPath.setEditable(false);
		txtCurrentPath.setBounds(79, 5, 222, 20);
		panelCurrentPath.add(txtCurrentPath);
		txtCurrentPath.setColumns(10);
		pan_left.setLayout(gl_pan_left);
		// A name-only value such as "DemoCompany AG.db" has no parent, so the list stays on the
		// data folder. A full path such as "/data/firms/X.db" has parent "/data/firms" and
		// switches to that folder.
		String lastCompany = appProps.getProperty("lastCompanyPath");
		//a company remembered from another folder: start as the file chooser leaves things
		if (checkBox_RememberMe.isSelected() && new File(lastCompany).getParent() != null)
		{
			// Sets the same state a file chooser pick leaves, so the list, the path field and the
			// open button work from the remembered company's folder.
			dbPath = lastCompany;
			new Company().setAvtiveCompany(lastCompany);
		}
		// Runs after dbPath and the active company are set, so the list and path field show the
		// right folder.
		updateCompanyList();
		//select the remembered company, where it stands in the list
		if (checkBox_RememberMe.isSelected())
			lst_compList.setSelectedValue(new File(lastCompany).getName(), true);
	}// ENDE initialize

	//---------------------------------------------------------------------------------------	
	public static void updateCompanyList() 
	{
		// Static, and works only on the static model and txtCurrentPath, so other windows can
		// refresh the list without holding this frame.
		DataBaseHandler dbHandle = new DataBaseHandler();
		// The model is cleared first, so repeated calls do not add the same companies twice.
		model.clear();
		for (String s : dbHandle.db_checkExisitingCompanies()) 
		{	
			model.addElement(s);
		}
		
		//change the text of the text field
		if(dbPath != null)
		{
			// Shows the parent folder of the chosen file. For "/data/firms/X.db" the field reads
			// "/data/firms".
			txtCurrentPath.setText(Paths.get(new File(dbPath).getParent()).toString());
		}

	}

	//---------------------------------------------------------------------------------------
	public void updateLanguage_UI(int index) 
	{
		// Each text is read again from rsBundle_Language, which the combo listener reloaded for
		// the new locale before calling this.
		lblCompExist.setText(rsBundle_Language.getString("ListLabel"));
		lblLanguage.setText(rsBundle_Language.getString("LanguageLabel"));
		btn_openCompany.setText(rsBundle_Language.getString("BtnOpenLabel"));
		btn_startCompany.setText(rsBundle_Language.getString("BtnCreateLabel"));
		btnSelectFile.setText(rsBundle_Language.getString("BtnSelectFromFile"));
		languages = new String[] 	{	rsBundle_Language.getString("ComboboxLanguageEN"),
				rsBundle_Language.getString("ComboboxLanguageDE"),
				rsBundle_Language.getString("ComboboxLanguageHR")};
		
		@SuppressWarnings("unchecked")
		DefaultComboBoxModel<String> model = (DefaultComboBoxModel<String>)comboLanguage.getModel();
		// The existing combo model is refilled in place, so the combo keeps its listener and place
		// in the layout.
		model.removeAllElements();
		model.addElement(rsBundle_Language.getString("ComboboxLanguageEN"));
		model.addElement(rsBundle_Language.getString("ComboboxLanguageDE"));
		model.addElement(rsBundle_Language.getString("ComboboxLanguageHR"));
		// Restores the selection that removeAllElements cleared, so the combo shows the language
		// just chosen.
		comboLanguage.setSelectedIndex(index);

		//change the texts of the file/option jpane
		JFileChooser.setDefaultLocale(Locale.getDefault()); //filedialogbox
		// Sets the default locale for option panes created from now on; this and the file chooser
		// line before it do not change dialogs already built.
		JOptionPane.setDefaultLocale(Locale.getDefault());//option pane box		

		checkBox_RememberMe.setText(rsBundle_Language.getString("checkboxRememberMeLabel"));
		
		lblCurrentPath.setText(rsBundle_Language.getString("lblCurrentDir"));
	}//ENDE updateLanguage_UI
	//---------------------------------------------------------------------------------------

	/**
	 * Merge the user properties over the default properties read from the stream,
	 * so that missing user values are taken from the defaults
	 */
	private Properties checkMergeProps(Properties properties, InputStream in)
    {
        // Defaults are put in first and the user values second, so a key in both keeps the user
        // value. Defaults {Language=en, rememberLastCompany=true} and user {Language=de} give
        // {Language=de, rememberLastCompany=true}.
        Properties mergedProperties = new Properties();
        Properties defaultProperties = new Properties();
        try
        {
            defaultProperties.load(in);
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        mergedProperties.putAll(defaultProperties);
        // Keys that only the user file has are kept as well. If reading the defaults fails, the
        // result holds just the user values.
        mergedProperties.putAll(properties);

        return mergedProperties;
    }//ENDE checkMergeProps
	
	//---------------------------------------------------------------------------------------
	/**
	 * load the application properties
	 */
	public void loadProps() 
	{
		
		
		InputStream fIn               = null;
		// The defaults are read from the classpath, so they are present even before any user file
		// exists.
		InputStream fIn_default       = this.getClass().getResourceAsStream("/resourceAppConfig/appDefault.properties");
		
		File f = new File(Constants.osUsersHomePath + "resourceAppConfig/appUser.properties" );
		if(!f.exists()){
			// With no user file, both variables point to the same defaults stream. appProps then
			// gets the defaults from the first load, and the merge finds the stream already used
			// up.
			fIn			= fIn_default;
		}
		else{
			try 
			{
				fIn = new FileInputStream(f);
			} catch (FileNotFoundException e) {
			
				e.printStackTrace();
			}
		}
		
		
		
		try 
		{
			// Loads into the current appProps, so keys set in memory but missing from the file are
			// kept.
			appProps.load(fIn);
			
			//Check for the properties if the user has the current variables and if not make sure it gets added from the default properties
            appProps = checkMergeProps(appProps, fIn_default);
            // Both streams are closed after the merge, which is the last step that reads
            // fIn_default.
            fIn.close();
            fIn_default.close();
			
			// Writing the merged set back adds missing default keys to the user file, and creates
			// the file on first start.
			storeProps();
		}
		catch (IOException e) 
		{
			e.printStackTrace();
		}
		
		
		
	}// ENDE loadProps

	//---------------------------------------------------------------------------------------
	/**
	 * store the application properties
	 */
	public void storeProps() 
	{
		
        try
        {
            
            //create all non-existent parent directories of the output file
			Path newPath = Paths.get(Constants.osUsersHomePath + "resourceAppConfig");
            // createDirectories does nothing if the folder exists, so this is safe to run on every
            // save.
            Files.createDirectories(newPath);

            FileOutputStream fOut = null;
            File f = new File(Constants.osUsersHomePath + "resourceAppConfig/appUser.properties");
            // FileOutputStream empties an existing file, so the file always holds exactly the
            // current appProps.
            if(f.exists())
            {
                fOut = new FileOutputStream(Constants.osUsersHomePath + "resourceAppConfig/appUser.properties");
            }
            else
            {
                f.createNewFile();
                fOut = new FileOutputStream(Constants.osUsersHomePath + "resourceAppConfig/appUser.properties");
            }
            // With a null comment, Properties.store writes only its own date comment line before
            // the key=value entries.
            appProps.store(fOut, null);
            fOut.close();
            
		}
		catch (FileNotFoundException e) 
		{
			e.printStackTrace();
		}
		catch (IOException e) {
			e.printStackTrace();
		} 

		
	}// ENDE storeProps	
	
	//---------------------------------------------------------------------------------------
	
	/**
	 * temp resources are deleted on exit 
	 */
	public static void cleanUpAfterClose() 
	{
		// Only the tempFiles folder under the data folder is removed. Company databases and
		// settings next to it stay.
		deleteDirectory(new File(Constants.osUsersHomePath + "tempFiles"));
	}// ENDE cleanUpAfterClose
   	
   /**
    * Deletes children first, because File.delete fails on a folder that is not empty. Returns only
    * whether the top entry was deleted.
    */
   static boolean deleteDirectory(File directoryToBeDeleted) 
   {
	    // listFiles returns null for a plain file or a missing path, which ends the recursion for
	    // that entry.
	    File[] allContents = directoryToBeDeleted.listFiles();
	    if (allContents != null) 
	    {
	        for (File file : allContents) 
	        {
	            // The results for the children are ignored; a child that fails to delete makes the
	            // final delete of its folder fail.
	            deleteDirectory(file);
	        }
	    }
	    // For a folder that does not exist this returns false, and nothing else happens.
	    return directoryToBeDeleted.delete();
	    
	}// ENDE deleteDirectory

};//ENDE class
