/*
 * Tests the entry window and the settings behind it: copying the demo company, listing and opening
 * companies, creating a company, changing the language, remembering the last company, and removing
 * temporary files on close. Each test works in a fresh temporary folder. Tests that build windows
 * need a display, and every test closes all windows afterwards. The last test checks that each
 * language bundle holds every text key the main sources read.
 */
package gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import company.Company;

import fenviTec.DataBaseHandler;

import java.awt.Frame;
import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.HashMap;
import java.util.Locale;
import java.util.Properties;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import javax.swing.JTextField;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import utils.Constants;

/** Jobs of the entry window (1 to 7), the settings and the language bundles. */
class EntryPointTest {

	@TempDir
	Path dir;

	@BeforeEach
	void setUp() {
		TestEnv.start(dir);
	}

	@AfterEach
	void closeWindows() {
		TestEnv.closeWindows();
	}

	/**
	 * Reads appUser.properties back from disk, so the assertions check what was written to the
	 * file and not only the settings in memory.
	 */
	private Properties storedSettings() throws Exception {
		Properties p = new Properties();
		try (FileInputStream in = new FileInputStream(dir.resolve("resourceAppConfig/appUser.properties").toFile())) {
			p.load(in);
		}
		return p;
	}

	/**
	 * A null language makes the window use its default language; the new window is also stored in
	 * the static field that the other code reads.
	 */
	private AppFrameEntryPoint openWindow(String lang) {
		AppFrameEntryPoint.window = new AppFrameEntryPoint(lang);
		return AppFrameEntryPoint.window;
	}

	@Test
	void startCopiesDemoListsCompaniesAndTakesLanguageFromArgument() throws Exception {
		TestEnv.needDisplay();
		// The demo copy puts the database and its logo into the user folder; the first company
		// name read from the database confirms it opened.
		AppFrameEntryPoint.copyDemoFromRes();
		assertTrue(Files.exists(dir.resolve("res/img/logo/DemoCompany AG.db.jpg")));
		assertEquals("DemoCompany AG", new DataBaseHandler().selectAllCompanyData(dir + "/DemoCompany AG.db").get(0));

		openWindow("hr");
		assertTrue(AppFrameEntryPoint.model.contains("DemoCompany AG.db"));
		assertEquals("Otvori tvrtku", AppFrameEntryPoint.window.btn_openCompany.getText());
		// The language given to the window is also saved in the settings file.
		assertEquals("hr", storedSettings().getProperty("Language"));
	}

	@Test
	void openSelectedCompanyShowsCompanyManager() throws Exception {
		TestEnv.needDisplay();
		AppFrameEntryPoint.copyDemoFromRes();
		openWindow(null).lst_compList.setSelectedValue("DemoCompany AG.db", false);
		AppFrameEntryPoint.window.btn_openCompany.doClick();
		// The active file is the home folder path plus the listed name, but the settings keep only
		// the file name as the last company.
		assertEquals(Constants.osUsersHomePath + "DemoCompany AG.db", Company.active_DBFile);
		assertTrue(Stream.of(Frame.getFrames()).anyMatch(f -> f instanceof AppFrameCompanyManager && f.isVisible()));
		assertEquals("DemoCompany AG.db", storedSettings().getProperty("lastCompanyPath"));
	}

	@Test
	void selectCompanyFromFileOpensItAndListsItsFolder() throws Exception {
		TestEnv.needDisplay();
		// Switching osUsersHomePath for a moment creates the company in a subfolder, outside the
		// folder the window lists.
		Files.createDirectories(dir.resolve("other"));
		Constants.osUsersHomePath = dir.resolve("other") + File.separator;
		TestEnv.makeCompany("Elsewhere");
		Constants.osUsersHomePath = dir + File.separator;
		openWindow(null);
		TestEnv.chosenFile = dir.resolve("other/Elsewhere.db").toFile();
		AppFrameEntryPoint.window.btnSelectFile.doClick();
		// The file picked outside the list is opened by its canonical path, and from then on the
		// list shows that file's folder.
		assertEquals(TestEnv.chosenFile.getCanonicalPath(), Company.active_DBFile);
		AppFrameEntryPoint.updateCompanyList();
		assertEquals("Elsewhere.db", AppFrameEntryPoint.model.firstElement());
	}

	@Test
	void createCompanyMakesDatabaseWithItsTablesAndRefusesEmptyName() throws Exception {
		TestEnv.needDisplay();
		openWindow(null);
		AppDialogCreateCompany dialog = new AppDialogCreateCompany();
		dialog.createCompany();
		// An empty name gives one message window and lists no company.
		assertEquals(1, TestEnv.answered.size());
		assertEquals(0, AppFrameEntryPoint.model.size());

		((JTextField) TestEnv.get(dialog, "inp_compName")).setText("Novi d.o.o.");
		((JTextField) TestEnv.get(dialog, "inp_compIBAN")).setText("HR1210010051863000160");
		dialog.createCompany();
		// The file is named after the company plus ".db"; a name ending in a period therefore
		// gives two periods before db.
		assertTrue(AppFrameEntryPoint.model.contains("Novi d.o.o..db"));
		TreeSet<String> tables = new TreeSet<>();
		try (Connection c = DriverManager.getConnection("jdbc:sqlite:" + dir + "/Novi d.o.o..db");
				ResultSet rs = c.createStatement().executeQuery("SELECT name FROM sqlite_master WHERE type='table'")) {
			while (rs.next())
				tables.add(rs.getString(1));
		}
		// The seven tables include sqlite_sequence, which SQLite creates for tables with
		// AUTOINCREMENT keys.
		assertEquals("[articles, companies, customer, employee, invoiceCustomer, sqlite_sequence, supplier]", tables.toString());
		HashMap<String, String> company = new DataBaseHandler().getCompanyByID(dir + "/Novi d.o.o..db", 1);
		assertEquals("HR1210010051863000160", company.get("iban"));
		// A field left empty is stored as an empty string, not as null.
		assertEquals("", company.get("web"));
	}

	@Test
	void changingLanguageChangesTextsAndSavesChoice() throws Exception {
		TestEnv.needDisplay();
		// Index 1 of the language box is German; choosing it changes the texts, the JVM default
		// locale and the stored Language setting right away.
		openWindow(null).comboLanguage.setSelectedIndex(1);
		assertEquals("Firma öffnen", AppFrameEntryPoint.window.btn_openCompany.getText());
		assertEquals(Locale.GERMAN, Locale.getDefault());
		assertEquals("de", storedSettings().getProperty("Language"));
	}

	@Test
	void rememberedCompanyIsSelectedAtStartOnlyWhenAsked() throws Exception {
		TestEnv.needDisplay();
		TestEnv.makeCompany("Alpha");
		TestEnv.makeCompany("Beta");
		AppFrameEntryPoint.appProps.setProperty("lastCompanyPath", "Beta.db");
		new AppFrameEntryPoint().storeProps();
		// A remembered company is not selected at start while rememberLastCompany is off.
		assertNull(openWindow(null).lst_compList.getSelectedValue());

		AppFrameEntryPoint.checkBox_RememberMe.setSelected(true);
		// Ticking the box writes the setting at once, before any other save.
		assertEquals("true", storedSettings().getProperty("rememberLastCompany"));
		assertEquals("Beta.db", openWindow(null).lst_compList.getSelectedValue());
	}

	@Test
	void closingRemovesTempFiles() throws Exception {
		Files.createDirectories(dir.resolve("tempFiles/sub"));
		Files.writeString(dir.resolve("tempFiles/sub/INV-1.pdf"), "x");
		AppFrameEntryPoint.cleanUpAfterClose();
		// Cleanup removes the whole tempFiles folder, including subfolders and their files.
		assertFalse(Files.exists(dir.resolve("tempFiles")));
	}

	@Test
	void userSettingsAreMergedOverDefaults() throws Exception {
		// The user file holds only two keys; every other setting has to come from the defaults.
		Files.writeString(dir.resolve("resourceAppConfig/appUser.properties"), "Language=de\ntblHeadColor_R=7\n");
		AppFrameEntryPoint.appProps = new Properties();
		new AppFrameEntryPoint().loadProps();
		assertEquals("de", AppFrameEntryPoint.appProps.getProperty("Language"));
		assertEquals("7", AppFrameEntryPoint.appProps.getProperty("tblHeadColor_R"));
		// tblHeadColor_G keeps its default of 144, because the user file does not set it.
		assertEquals("144", AppFrameEntryPoint.appProps.getProperty("tblHeadColor_G"));
		// After loading, the file on disk also holds rememberLastCompany=false, which the test
		// never wrote, so the merged settings were written back.
		assertEquals("false", storedSettings().getProperty("rememberLastCompany"));
	}

	@Test
	void everyLanguageBundleHoldsEveryKeyTheCodeReads() throws Exception {
		TreeSet<String> keys = new TreeSet<>();
		// Finds keys in rsBundle_Language.getString("...") calls and in addLabel("...") calls,
		// where AppDialogCreateCompany passes the key on to be looked up.
		Pattern use = Pattern.compile("rsBundle_Language\\.getString\\(\"([^\"]+)\"\\)|addLabel\\(\"([^\"]+)\"");
		// The path is relative, so the test must run from the project root.
		try (Stream<Path> sources = Files.walk(Path.of("src/main/java"))) {
			for (Path source : (Iterable<Path>) sources.filter(p -> p.toString().endsWith(".java"))::iterator) {
				Matcher m = use.matcher(Files.readString(source));
				while (m.find())
					keys.add(m.group(1) != null ? m.group(1) : m.group(2));
			}
		}
		// More than 200 keys found shows that the source scan really matched; an empty key set
		// would make every bundle pass.
		assertTrue(keys.size() > 200);
		// The empty suffix is the default bundle; the German and Croatian bundles must hold the
		// same keys.
		for (String bundle : new String[] { "", "_de", "_hr" }) {
			Properties texts = new Properties();
			texts.load(getClass().getResourceAsStream("/lang/langBundle" + bundle + ".properties"));
			TreeSet<String> missing = new TreeSet<>(keys);
			missing.removeAll(texts.stringPropertyNames());
			assertEquals("[]", missing.toString(), "langBundle" + bundle);
		}
	}
}
