/*
 * Drives the company manager's tabs and menu through their own buttons and fields, then checks the
 * results in the company database, in the table models and in the stored settings. Each test
 * starts with one company file, "Old AG.db", in a temporary folder, and closes every open window
 * afterwards. The company tab test covers the logo and renaming; the employee, customer, article
 * and supplier tests cover add, sort or search, update and delete. The menu test covers table
 * colours, the About dialog, switching language, which replaces the manager frame, and switching
 * back to the entry window.
 */
package gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import company.Company;

import fenviTec.DataBaseHandler;

import java.awt.Color;
import java.awt.Frame;
import java.awt.image.BufferedImage;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.stream.Stream;

import javax.imageio.ImageIO;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Jobs of the company manager's tabs and menu (8 to 12, 15), driven through their buttons. */
class CompanyManagerTest {

	@TempDir
	Path dir;
	DataBaseHandler db = new DataBaseHandler();

	@BeforeEach
	void setUp() {
		// These tests build real Swing windows, so they need a display.
		TestEnv.needDisplay();
		TestEnv.start(dir);
		TestEnv.makeCompany("Old AG");
	}

	@AfterEach
	void closeWindows() {
		TestEnv.closeWindows();
	}

	@Test
	void companyTabStoresLogoAndRenamesFileAndLogoAfterSavedName() throws Exception {
		tabCompany tab = new tabCompany();
		Path image = dir.resolve("LOGO.PNG");
		ImageIO.write(new BufferedImage(30, 20, BufferedImage.TYPE_INT_RGB), "png", image.toFile());
		TestEnv.chosenFile = image.toFile();
		// The logo is stored under res/img/logo, named after the database file name plus the image
		// type, not after the picked file.
		tab.loadLogo();
		assertTrue(Files.exists(dir.resolve("res/img/logo/Old AG.db.png")));

		TestEnv.makeCompany("Taken AG");
		// Makes the first company active again, because creating a second company may change which
		// file is active.
		new Company().setAvtiveCompany(dir + "/Old AG.db");
		tab.editCompData();
		TestEnv.type(tab, "inp_compName", "Taken AG");
		tab.saveCompData();
		// Renaming to a name whose file already exists fails with a message, and the active
		// database file stays unchanged.
		assertTrue(TestEnv.lastMessage().startsWith(AppFrameEntryPoint.rsBundle_Language.getString("tabCompany_DiagRenameFailed")));
		assertEquals(dir + "/Old AG.db", Company.active_DBFile);

		tab.editCompData();
		TestEnv.type(tab, "inp_compName", "New AG");
		TestEnv.type(tab, "inp_compCity", "Hamburg");
		tab.saveCompData();
		// A successful rename moves the database file and its logo to the new name, makes the new
		// absolute path the active file, and stores the new name and city in company row 1.
		assertFalse(Files.exists(dir.resolve("Old AG.db")));
		assertTrue(Files.exists(dir.resolve("res/img/logo/New AG.db.png")));
		assertEquals(dir.resolve("New AG.db").toAbsolutePath().toString(), Company.active_DBFile);
		assertEquals("New AG", db.getCompanyByID(Company.active_DBFile, 1).get("companyName"));
		assertEquals("Hamburg", db.getCompanyByID(Company.active_DBFile, 1).get("city"));
	}

	@Test
	void employeesAddSortSearchUpdateDelete() throws Exception {
		tabEmployee tab = new tabEmployee();
		JTable table = TestEnv.get(tabEmployee.class, "table");
		for (String name : new String[] { "Zora", "Ante" }) {
			TestEnv.type(tab, "firstName", name);
			TestEnv.type(tab, "lastname", "Kos");
			TestEnv.button(tab, "tabEmployee_btnAdd").doClick();
		}
		// Sorting by name puts Ante first, although Ante was added second and so has employee id
		// 2.
		table.getRowSorter().toggleSortOrder(1);
		assertEquals("Ante", table.getValueAt(0, 1));

		// The search is case-insensitive: "zor" still matches Zora.
		TestEnv.type(tab, "search", "zor");
		assertEquals(1, table.getRowCount());
		TestEnv.type(tab, "search", "");

		table.setRowSelectionInterval(0, 0);
		TestEnv.type(tab, "role", "Chef");
		TestEnv.button(tab, "tabEmployee_btnUpdate").doClick();
		// Row 0 of the sorted view is Ante, so the update reaches employee id 2, which shows that
		// the view row is mapped back to the model row.
		assertEquals("Chef", db.getEmployeeByID(Company.active_DBFile, 2).get("role"));

		table.setRowSelectionInterval(0, 0);
		String deleted = table.getValueAt(0, 1).toString();
		TestEnv.button(tab, "tabEmployee_btnDelete").doClick();
		assertEquals(1, table.getRowCount());
		// After the delete, the first name left in the database does not start with the deleted
		// name.
		assertFalse(db.selectAllEmployeesNames(Company.active_DBFile).get(0).startsWith(deleted));
	}

	@Test
	void customersAddUpdateSearchDeleteAndListTheirInvoices() throws Exception {
		tabCustomer tab = new tabCustomer();
		for (String name : new String[] { "Ana", "Ivo" }) {
			TestEnv.type(tab, "firstName", name);
			TestEnv.type(tab, "mail", name + "@x.example");
			TestEnv.button(tab, "custButtonAdd").doClick();
		}
		TestEnv.storeInvoice("INV-1-001", "1");
		TestEnv.storeInvoice("INV-2-002", "2");
		tab.updateTab();
		// With no customer selected, the invoice table lists the invoices of both customers.
		assertEquals(2, tabCustomer.tableInv.getRowCount());

		TestEnv.button(tab, "custButtonEdit").doClick();
		// Editing with no customer selected does not change anything; it shows the hint message
		// instead.
		assertEquals(AppFrameEntryPoint.rsBundle_Language.getString("custDescrOptionPane"), TestEnv.lastMessage());
		tabCustomer.table.setRowSelectionInterval(1, 1);
		// Selecting the second customer filters the invoice table down to that customer's only
		// invoice.
		assertEquals(1, tabCustomer.tableInv.getRowCount());
		assertEquals("INV-2-002", tabCustomer.tableInv.getValueAt(0, 1));

		TestEnv.type(tab, "city", "Split");
		TestEnv.button(tab, "custButtonEdit").doClick();
		// The edit goes to customer id 2, the row still selected.
		assertEquals("Split", db.getCustomerByID(Company.active_DBFile, 2).get("city"));

		// The search also looks at the mail column, so "ana@" leaves one row.
		TestEnv.type(tab, "search", "ana@");
		assertEquals(1, tabCustomer.table.getRowCount());
		tabCustomer.table.setRowSelectionInterval(0, 0);
		// The index argument picks which of the components labelled custButtonDelete gets clicked;
		// here it is the first.
		TestEnv.button(tab, "custButtonDelete", 0).doClick();
		TestEnv.type(tab, "search", "");
		assertEquals(1, tabCustomer.table.getRowCount());
		assertEquals("Ivo", tabCustomer.table.getValueAt(0, 2));
	}

	@Test
	void articlesAddUpdateSearchDeleteAndRefuseDecimalComma() throws Exception {
		tabArticle tab = new tabArticle();
		JTable table = TestEnv.get(tabArticle.class, "table");
		TestEnv.type(tab, "in_artDescr", "Kruh");
		TestEnv.type(tab, "in_artUnit", "kom");
		// A decimal comma is refused just like an empty price, so after both tries the table is
		// still empty and the number-format message was the last one shown.
		TestEnv.type(tab, "in_artUnitPrice", "1,20");
		TestEnv.type(tab, "in_artTaxRate", "13");
		TestEnv.button(tab, "invBtnAddArticle").doClick();
		TestEnv.type(tab, "in_artUnitPrice", "");
		TestEnv.button(tab, "invBtnAddArticle").doClick();
		assertEquals(0, table.getRowCount());
		assertEquals(AppFrameEntryPoint.rsBundle_Language.getString("optionPaneNumberformat"), TestEnv.lastMessage());

		TestEnv.type(tab, "in_artUnitPrice", "1.20");
		TestEnv.button(tab, "invBtnAddArticle").doClick();
		TestEnv.type(tab, "in_artDescr", "Mlijeko");
		TestEnv.type(tab, "in_artUnit", "l");
		TestEnv.type(tab, "in_artUnitPrice", "0.99");
		TestEnv.type(tab, "in_artTaxRate", "5");
		TestEnv.button(tab, "invBtnAddArticle").doClick();
		assertEquals(2, table.getRowCount());

		TestEnv.type(tab, "search", "mlij");
		table.setRowSelectionInterval(0, 0);
		// An update with a comma is refused as well and keeps the stored price of 0.99; only
		// "1.09" is stored.
		TestEnv.type(tab, "in_artUnitPrice", "1,09");
		// The tab's buttons are found by the bundle keys of their labels, and this tab reuses keys
		// from other tabs.
		TestEnv.button(tab, "tabEmployee_btnUpdate").doClick();
		assertEquals("0.99", db.getArticleByID(Company.active_DBFile, 2).get("aUnitPrice"));
		TestEnv.type(tab, "in_artUnitPrice", "1.09");
		TestEnv.button(tab, "tabEmployee_btnUpdate").doClick();
		assertEquals("1.09", db.getArticleByID(Company.active_DBFile, 2).get("aUnitPrice"));

		TestEnv.type(tab, "search", "");
		table.setRowSelectionInterval(0, 0);
		TestEnv.button(tab, "tabEmployee_btnDelete").doClick();
		// After clearing the search, row 0 is deleted and one of the two articles is left in the
		// database.
		assertEquals(1, db.selectAllArticles(Company.active_DBFile).size());
	}

	@Test
	void suppliersAddUpdateSearchDelete() throws Exception {
		tabSupplier tab = new tabSupplier();
		JTable table = TestEnv.get(tabSupplier.class, "table");
		for (String firm : new String[] { "Mlin d.d.", "Sol d.o.o." }) {
			TestEnv.type(tab, "compName", firm);
			TestEnv.type(tab, "firstName", "Ivan");
			TestEnv.button(tab, "tabEmployee_btnAdd").doClick();
		}
		// The search "sol" matches only the second supplier, so the row selected next is supplier
		// id 2.
		TestEnv.type(tab, "search", "sol");
		assertEquals(1, table.getRowCount());
		table.setRowSelectionInterval(0, 0);
		TestEnv.type(tab, "phone", "021 555");
		TestEnv.button(tab, "tabCompany_BtnEdit").doClick();
		assertEquals("021 555", db.getSupplierByID(Company.active_DBFile, 2).get("phone"));

		table.setRowSelectionInterval(0, 0);
		// Deleting the searched row removes that supplier; with the search cleared, only the first
		// supplier is left.
		TestEnv.button(tab, "invBtnDeleteArticle").doClick();
		TestEnv.type(tab, "search", "");
		assertEquals(1, table.getRowCount());
		assertEquals("Mlin d.d.", table.getValueAt(0, 1));
	}

	@Test
	void menuSetsTableColoursLanguageShowsAboutAndSwitchesCompany() throws Exception {
		AppFrameCompanyManager manager = new AppFrameCompanyManager();
		TestEnv.chosenColor = new Color(10, 20, 30);
		// The chosen colour goes straight onto the customer tab's invoice table header, and its
		// red, green and blue parts are stored as settings.
		TestEnv.button(manager.getJMenuBar(), "TblHeadColorChangeText").doClick();
		assertEquals(TestEnv.chosenColor, tabCustomer.tableInv.getTableHeader().getBackground());
		assertEquals("10", AppFrameEntryPoint.appProps.getProperty("tblHeadColor_R"));
		TestEnv.button(manager.getJMenuBar(), "TblLineColorChangeText").doClick();
		assertEquals("30", AppFrameEntryPoint.appProps.getProperty("tblLineColor_B"));

		TestEnv.button(manager.getJMenuBar(), "MenuHelpAbout").doClick();
		// The About item opens an AppDialogAppInfo window.
		assertTrue(TestEnv.answered.stream().anyMatch(w -> w instanceof AppDialogAppInfo));

		TestEnv.button(manager.getJMenuBar(), "ComboboxLanguageDE").doClick();
		// The German frame is built on the event queue, so the test first waits for the queue to
		// empty before it looks for that frame.
		SwingUtilities.invokeAndWait(() -> { });
		assertEquals("Einstellungen", Stream.of(Frame.getFrames()).filter(f -> f.isDisplayable() && f instanceof AppFrameCompanyManager)
				.map(f -> ((AppFrameCompanyManager) f).getJMenuBar().getMenu(0).getText()).findFirst().get());

		// A language change replaces the manager frame, so the test finds the new frame among the
		// displayable ones instead of using the old reference.
		AppFrameCompanyManager german = (AppFrameCompanyManager) Stream.of(Frame.getFrames())
				.filter(f -> f.isDisplayable() && f instanceof AppFrameCompanyManager).findFirst().get();
		TestEnv.button(german.getJMenuBar(), "SwitchLabel").doClick();
		SwingUtilities.invokeAndWait(() -> { });
		// Switching company shows the entry window again; it lists the demo company and keeps the
		// German texts.
		assertTrue(AppFrameEntryPoint.window.frame.isVisible());
		assertTrue(AppFrameEntryPoint.model.contains("DemoCompany AG.db"));
		assertEquals("Firma öffnen", AppFrameEntryPoint.window.btn_openCompany.getText());
	}
}
