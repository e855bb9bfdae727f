/*
 * Builds the main window, with five tabs for company, employees, customers, articles and
 * suppliers, and menus to switch company, change language, set table colours and open an about
 * dialog. Selecting a tab calls that tab's updateTab so it reloads. Menu choices are written into
 * the shared AppFrameEntryPoint.appProps and saved through one AppFrameEntryPoint instance's
 * storeProps. A language change disposes this frame and builds a new one, because labels are read
 * from the static rsBundle_Language only while the frame is built; a company switch disposes it
 * and calls AppFrameEntryPoint.main, and closing asks for confirmation and exits on yes.
 */
package gui;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.EventQueue;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;
import javax.swing.JColorChooser;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class AppFrameCompanyManager extends JFrame {

	private static final long serialVersionUID = 1L;
	private JPanel contentPane;

	/**
	 * One-element array holding the code last chosen from the language menu ("en", "de" or "hr");
	 * its element stays null until a language is chosen in this run, and the array is passed as
	 * the args of AppFrameEntryPoint.main on a company switch.
	 */
	public static String[] strLocale = new String[1];
	
	public static void main(String[] args) {

		// Creates the frame on the event dispatch thread as Swing requires; the language items
		// reuse this method to rebuild the window and pass null, which is never read.
		EventQueue.invokeLater(new Runnable() {
			public void run() {
				try {
					AppFrameCompanyManager frame = new AppFrameCompanyManager();
					frame.setVisible(true);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	public AppFrameCompanyManager() {
		
		// With DO_NOTHING_ON_CLOSE the window stays open unless the windowClosing handler disposes
		// it, so answering no leaves everything as it was.
		setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);

		// Wait cursor while the frame is being built; the end of the constructor restores the
		// default cursor.
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e) {
				int reply = JOptionPane.showConfirmDialog(null, AppFrameEntryPoint.rsBundle_Language.getString("closingConfirmationLabel"), null,
						JOptionPane.YES_NO_OPTION);
				if (reply == JOptionPane.YES_OPTION) {
					// Cleanup runs before dispose and System.exit, which ends the whole process,
					// including any other open windows.
					AppFrameEntryPoint.cleanUpAfterClose();
					e.getWindow().dispose();
					System.exit(0);
				}
			}
		});
		
		 // Kept so the menu handlers below can call storeProps after they change appProps.
		 AppFrameEntryPoint appEntry = new AppFrameEntryPoint();
		
		setBounds(100, 100, 1220, 661);
		
		//fuers Icon unten links
		
		InputStream stream =getClass().getResourceAsStream("/resources/appImage256.png");
		ImageIcon icon=null;
		
		try (stream) {
			icon = new ImageIcon(ImageIO.read(stream));
		} catch (IOException e) {
			e.printStackTrace();
		}
		setIconImage(icon.getImage());
		setResizable(false);
		
		contentPane = new JPanel();
		contentPane.setBorder(new EmptyBorder(5, 5, 5, 5));
		setContentPane(contentPane);
		contentPane.setLayout(null);
		
		// Placed after setBounds so the centering uses the 1220 x 661 size.
		setLocationRelativeTo(null);
		
		JTabbedPane tabbedPane = new JTabbedPane(JTabbedPane.TOP);

		tabbedPane.setBounds(10, 11, 1184, 578);

		final tabCompany tCompany = new tabCompany();
		final tabEmployee tEmployee = new tabEmployee();
		final tabCustomer tCustomer = new tabCustomer();
		final tabSupplier tSupplier = new tabSupplier();
		final tabArticle tArticle = new tabArticle();

		// The order of addTab fixes the indices 0 to 4 checked in the change listener: the article
		// tab is index 3 and the supplier tab is index 4, which differs from the order in which
		// they are created.
		tabbedPane.addTab(AppFrameEntryPoint.rsBundle_Language.getString("CompanyLabel"), tCompany);
		tabbedPane.addTab(AppFrameEntryPoint.rsBundle_Language.getString("EmplLabel"), tEmployee);
		tabbedPane.addTab(AppFrameEntryPoint.rsBundle_Language.getString("CustLabel"), tCustomer);
		tabbedPane.addTab(AppFrameEntryPoint.rsBundle_Language.getString("ArticleLabel"), tArticle);
		tabbedPane.addTab(AppFrameEntryPoint.rsBundle_Language.getString("SupplLabel"), tSupplier);

		tabbedPane.addChangeListener(new ChangeListener() {

			@Override
			public void stateChanged(ChangeEvent e) {
				// Only the newly selected tab reloads; the others keep what they last showed until
				// they are selected again.
				if (tabbedPane.getSelectedIndex() == 0)
					tCompany.updateTab();
				if (tabbedPane.getSelectedIndex() == 1)
					tEmployee.updateTab();
				if (tabbedPane.getSelectedIndex() == 2)
					tCustomer.updateTab();
				if (tabbedPane.getSelectedIndex() == 3)
					tArticle.updateTab();
				if (tabbedPane.getSelectedIndex() == 4)
					tSupplier.updateTab();
			}
		});
		
		contentPane.add(tabbedPane);

		JMenuBar menuBar = new JMenuBar();
		setJMenuBar(menuBar);

		JMenu mnSettings = new JMenu(AppFrameEntryPoint.rsBundle_Language.getString("MainSettingsLabel"));
		menuBar.add(mnSettings);

		JMenuItem NewMenuItem_SwitchCompany = new JMenuItem(AppFrameEntryPoint.rsBundle_Language.getString("SwitchLabel"));
		NewMenuItem_SwitchCompany.addActionListener(new ActionListener() {
			
			public void actionPerformed(ActionEvent e) {
				// The frame is hidden and disposed before the entry point's main runs with the
				// language chosen from the menu, if any.
				setVisible(false);
				dispose();
				AppFrameEntryPoint.main(strLocale);
			}
		});
		mnSettings.add(NewMenuItem_SwitchCompany);

		//********** Language Menu
		JMenu NewMenu_Languages = new JMenu(AppFrameEntryPoint.rsBundle_Language.getString("LanguageSettingsMenu"));
		mnSettings.add(NewMenu_Languages);
		
		JMenuItem NewMenuItem_EN = new JMenuItem(AppFrameEntryPoint.rsBundle_Language.getString("ComboboxLanguageEN"));
		NewMenuItem_EN.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent e) {
				// The default locale is set before getBundle, which without a locale argument
				// loads the bundle for the default locale, so the static rsBundle_Language turns
				// English for every window built afterwards.
				Locale.setDefault(Locale.ENGLISH);
				AppFrameEntryPoint.rsBundle_Language = ResourceBundle.getBundle("lang/langBundle");

				setLocale(Locale.ENGLISH);
				strLocale[0] = "en";
				
				// The choice goes into appProps and is saved through storeProps before main(null)
				// builds a fresh frame whose labels come from the new bundle.
				AppFrameEntryPoint.appProps.setProperty("Language", "en");
				appEntry.storeProps();
				
				// instance neues Fenster mit Englisch
				setVisible(false);
				dispose();
				main(null);

			}
		});
		NewMenu_Languages.add(NewMenuItem_EN);
		
		JMenuItem NewMenuItem_DE = new JMenuItem(AppFrameEntryPoint.rsBundle_Language.getString("ComboboxLanguageDE"));
		NewMenuItem_DE.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent e) {
				// Same steps as the English item, with Locale.GERMAN and the code "de".
				Locale.setDefault(Locale.GERMAN);
				AppFrameEntryPoint.rsBundle_Language = ResourceBundle.getBundle("lang/langBundle");
	
				setLocale(Locale.GERMAN);
				strLocale[0] = "de";
				
				AppFrameEntryPoint.appProps.setProperty("Language", "de");
				appEntry.storeProps();
				
				setVisible(false);
				dispose();
				main(null);

			}
		});
		NewMenu_Languages.add(NewMenuItem_DE);
		
		JMenuItem NewMenuItem_HR = new JMenuItem(AppFrameEntryPoint.rsBundle_Language.getString("ComboboxLanguageHR"));
		NewMenuItem_HR.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent e) {
	
				// Croatian uses a language-and-country locale, hr_HR, so getBundle looks for an
				// hr_HR bundle first and then falls back to plain hr.
				Locale.setDefault(new Locale("hr", "HR"));
				AppFrameEntryPoint.rsBundle_Language = ResourceBundle.getBundle("lang/langBundle");

				setLocale(new Locale("hr", "HR"));
				
				strLocale[0] = "hr";
				
				AppFrameEntryPoint.appProps.setProperty("Language", "hr");
				appEntry.storeProps();
				
				setVisible(false);
				dispose();
				main(null);

			}
		});
		NewMenu_Languages.add(NewMenuItem_HR);
		//********** Ende Language Menu
		
		JMenu mnDesign = new JMenu(AppFrameEntryPoint.rsBundle_Language.getString("MenuLabelDesignSettings"));
		mnSettings.add(mnDesign);

		JMenuItem mntmHeadColor = new JMenuItem(AppFrameEntryPoint.rsBundle_Language.getString("TblHeadColorChangeText"));

		mnDesign.add(mntmHeadColor);
		
		JMenuItem mntmFondColor = new JMenuItem(AppFrameEntryPoint.rsBundle_Language.getString("TblFondColorChangeText"));
		mnDesign.add(mntmFondColor);
		
		JMenuItem mntmBorderColor = new JMenuItem(AppFrameEntryPoint.rsBundle_Language.getString("TblBorderColorChangeText"));
		mnDesign.add(mntmBorderColor);
		mntmBorderColor.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// The border colour is only stored as three decimal channel values; unlike the
				// head and fond items, nothing already on screen is updated here.
				Color newColor = JColorChooser.showDialog(null,
						AppFrameEntryPoint.rsBundle_Language.getString("DiagTitleChangeColor"), Color.BLACK);
				// dialog cancelled
				if (newColor == null)
					return;
				AppFrameEntryPoint.appProps.setProperty("tblBorderColor_R", String.valueOf(newColor.getRed()));
				AppFrameEntryPoint.appProps.setProperty("tblBorderColor_G", String.valueOf(newColor.getGreen()));
				AppFrameEntryPoint.appProps.setProperty("tblBorderColor_B", String.valueOf(newColor.getBlue()));
				appEntry.storeProps();

			}
		});
		
		JMenuItem mntmLineColor = new JMenuItem(AppFrameEntryPoint.rsBundle_Language.getString("TblLineColorChangeText"));
		mnDesign.add(mntmLineColor);
		mntmLineColor.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				Color newColor = JColorChooser.showDialog(null,
						AppFrameEntryPoint.rsBundle_Language.getString("DiagTitleChangeColor"), Color.BLACK);
				// dialog cancelled
				if (newColor == null)
					return;
				// Same as the border item, but under the tblLineColor keys.
				AppFrameEntryPoint.appProps.setProperty("tblLineColor_R", String.valueOf(newColor.getRed()));
				AppFrameEntryPoint.appProps.setProperty("tblLineColor_G", String.valueOf(newColor.getGreen()));
				AppFrameEntryPoint.appProps.setProperty("tblLineColor_B", String.valueOf(newColor.getBlue()));
				appEntry.storeProps();
			}
		});

		mntmFondColor.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				Color newColor = JColorChooser.showDialog(null,
						AppFrameEntryPoint.rsBundle_Language.getString("DiagTitleChangeColor"), Color.RED);
				// dialog cancelled
				if (newColor == null)
					return;

				// Pushes the colour at once to the customer, article, supplier and employee tab
				// classes through static calls; the fond item passes true and the head item false,
				// and tabCompany is not updated.
				tabCustomer.updateTableHeadColor(newColor, true);
				tabArticle.updateTableHeadColor(newColor, true);
				tabSupplier.updateTableHeadColor(newColor, true);
				tabEmployee.updateTableHeadColor(newColor, true);	

				//Die neue Farbe im appProps-file speichern
				AppFrameEntryPoint.appProps.setProperty("tblFondColor_R", String.valueOf(newColor.getRed()));
				// Stored as one decimal string per channel, so a colour of (8, 92, 117) becomes
				// "8", "92" and "117"; AppDialogChooseContact.setTableLayout reads these keys back
				// with Integer.valueOf.
				AppFrameEntryPoint.appProps.setProperty("tblFondColor_G", String.valueOf(newColor.getGreen()));
				AppFrameEntryPoint.appProps.setProperty("tblFondColor_B", String.valueOf(newColor.getBlue()));
				appEntry.storeProps();
			}
		});
		
		mntmHeadColor.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				Color newColor = JColorChooser.showDialog(null,
						AppFrameEntryPoint.rsBundle_Language.getString("DiagTitleChangeColor"), Color.RED);
				// dialog cancelled
				if (newColor == null)
					return;

				// Same calls as the fond item, but with false.
				tabCustomer.updateTableHeadColor(newColor, false);
				tabArticle.updateTableHeadColor(newColor, false);
				tabSupplier.updateTableHeadColor(newColor, false);
				tabEmployee.updateTableHeadColor(newColor, false);
				
				//Die neue Farbe im appProps-file speichern
				AppFrameEntryPoint.appProps.setProperty("tblHeadColor_R", String.valueOf(newColor.getRed()));
				AppFrameEntryPoint.appProps.setProperty("tblHeadColor_G", String.valueOf(newColor.getGreen()));
				AppFrameEntryPoint.appProps.setProperty("tblHeadColor_B", String.valueOf(newColor.getBlue()));		
				appEntry.storeProps();	
			}
		});
		
		JMenu mnHelp = new JMenu(AppFrameEntryPoint.rsBundle_Language.getString("MenuHelp"));
		menuBar.add(mnHelp);

		JMenuItem mntmAbout = new JMenuItem(AppFrameEntryPoint.rsBundle_Language.getString("MenuHelpAbout"));
		mntmAbout.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {

				// A new about dialog is created each time the item is chosen.
				AppDialogAppInfo appInfo = new AppDialogAppInfo();
				appInfo.setVisible(true);
			}
		});
		mnHelp.add(mntmAbout);

		setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));

		// Makes JOptionPane dialogs opened later, such as the close confirmation, use the default
		// locale that a language item set before this frame was rebuilt.
		JOptionPane.setDefaultLocale(Locale.getDefault());
		

	}
}
