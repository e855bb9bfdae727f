/*
 * Creates invoices through the invoice dialog and handles them from the customers tab, then checks
 * what was stored in the database and what was written into the PDF and its embedded invoice data.
 * Each test starts with a fresh company that has one customer, and that customer is selected in
 * the customers tab. generate adds two articles, one of them with a fractional quantity, and
 * presses the dialog's default button. The tests cover the stored totals and the PDF contents,
 * refusal when company data is missing, a warning when the data cannot be embedded, and opening,
 * editing, filtering, searching and deleting stored invoices.
 */
package gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import company.Company;
import company.Customer;

import fenviTec.DataBaseHandler;

import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.util.Vector;

import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.DefaultTableModel;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.apache.pdfbox.pdmodel.font.Standard14Fonts;
import org.apache.pdfbox.text.PDFTextStripper;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.mustangproject.ZUGFeRD.IZUGFeRDExportableItem;
import org.mustangproject.ZUGFeRD.ZUGFeRDInvoiceImporter;

import pdfUtils.XInvoiceReader;

/** Creating an invoice in its dialog (13) and the invoices of the customers tab (14). */
class InvoiceJobTest {

	@TempDir
	Path dir;
	DataBaseHandler db = new DataBaseHandler();
	tabCustomer customers;

	@BeforeEach
	void setUp() {
		TestEnv.needDisplay();
		TestEnv.start(dir);
		TestEnv.makeCompany("Firm");
		new Customer("Pekara", "Ana", "Horvat", "Ilica", "1", "10000", "Zagreb", "HR", "01 222", "ana@pekara.example");
		customers = new tabCustomer();
		// Selecting the only customer makes that customer the invoice recipient, customer id 1 in
		// the queries below.
		tabCustomer.table.setRowSelectionInterval(0, 0);
	}

	/** Picks two articles, one with a Croatian name, and generates the invoice into the data folder. */
	private void generate(AppDialogCreateInvoice dialog) throws Exception {
		AppDialogCreateInvoice.setSelectedArticle("Čokolada tamna", "kom", 2.5f, 25f);
		((JTextField) TestEnv.get(AppDialogCreateInvoice.class, "in_quantity")).setText("3");
		dialog.addToCard();
		AppDialogCreateInvoice.setSelectedArticle("Kruh", "kom", 1.49f, 13f);
		((JTextField) TestEnv.get(AppDialogCreateInvoice.class, "in_quantity")).setText("0.5");
		// The cart now holds 3 × 2.5 = 7.50 at 25% tax and 0.5 × 1.49 = 0.745 at 13% tax.
		dialog.addToCard();
		TestEnv.chosenFile = dir.toFile();
		// The chosen folder given to the dialog is the test folder; the default button generates
		// the invoice.
		dialog.getRootPane().getDefaultButton().doClick();
	}

	/**
	 * Pulls the plain text out of every page, so the test can check what the PDF shows.
	 */
	private String pdfText(String file) throws Exception {
		try (PDDocument pdf = Loader.loadPDF(new File(file))) {
			return new PDFTextStripper().getText(pdf);
		}
	}

	@Test
	void createInvoiceStoresPdfWithInvoiceDataAndForgetsCancelledContact() throws Exception {
		AppDialogCreateInvoice cancelled = new AppDialogCreateInvoice();
		AppDialogCreateInvoice.setSelectedContact("1", "Marko", "Maric", "marko@firm.example", "01 333");
		cancelled.dispose();
		// These settings make the next dialog start with its free-text box ticked and with a
		// stored text filled in.
		AppFrameEntryPoint.appProps.setProperty("rememberCheckBoxFreeText", "true");
		AppFrameEntryPoint.appProps.setProperty("preTextStorage", "Hvala na narudžbi.");

		AppDialogChooseAddRecip recipients = new AppDialogChooseAddRecip();
		// A search text with an opening parenthesis matches no row.
		TestEnv.type(recipients, "search", "(Pekara");
		assertEquals(0, ((JTable) TestEnv.get(recipients, "table")).getRowCount());
		recipients.dispose();

		AppDialogCreateInvoice dialog = new AppDialogCreateInvoice();
		assertTrue(dialog.checkboxRememberFreeText.isSelected());
		// Unticking the box is later saved as rememberCheckBoxFreeText=false.
		dialog.checkboxRememberFreeText.setSelected(false);
		try (PDDocument attachment = new PDDocument()) {
			attachment.addPage(new PDPage());
			attachment.save(dir.resolve("terms.pdf").toFile());
		}
		((JTextField) TestEnv.get(dialog, "attachmentPath")).setText(dir.resolve("terms.pdf").toString());
		generate(dialog);

		Vector<Vector<String>> stored = db.selectAllInvoicesByCustomerID(Company.active_DBFile, 1, 0);
		assertEquals(1, stored.size());
		assertEquals("INV-1-001", stored.get(0).get(1));
		// 10.22 equals the taxed total: 7.50 × 1.25 = 9.375 plus 0.745 × 1.13 ≈ 0.84. 8.25 is the
		// net 7.50 + 0.75.
		assertEquals("10.22", stored.get(0).get(5));
		assertEquals("8.25", stored.get(0).get(6));
		db.readBlobInvoiceByID(Company.active_DBFile, "INV-1-001");
		String pdf = dir + "/tempFiles/INV-1-001.pdf";
		XInvoiceReader reader = new XInvoiceReader(pdf);
		assertEquals("INV-1-001", reader.getInvNumber());
		IZUGFeRDExportableItem[] positions = reader.getPositions();
		assertEquals("Čokolada tamna", positions[0].getProduct().getName());
		// Quantities are compared with compareTo, so 3 equals 3.0000 whatever the scale of the
		// stored value.
		assertEquals(0, positions[0].getQuantity().compareTo(new java.math.BigDecimal(3)));
		assertEquals("Kruh", positions[1].getProduct().getName());
		// A QR image for the invoice is left in tempFiles.
		assertTrue(Files.exists(dir.resolve("tempFiles/qr_INV-1-001.png")));
		String xml = new ZUGFeRDInvoiceImporter(pdf).getUTF8();
		assertTrue(xml.contains("Ana Horvat") && xml.contains("01 222") && xml.contains("ana@pekara.example"), xml);
		// The unit price is written with four decimals, while the line total 0.745 is rounded to
		// two, giving 0.75.
		assertTrue(xml.contains(">1.4900<") && xml.contains("<ram:LineTotalAmount>0.75<"), xml);

		String text = pdfText(pdf);
		try (PDDocument merged = Loader.loadPDF(new File(pdf))) {
			// The one-page attachment is added after the invoice page, giving two pages.
			assertEquals(2, merged.getNumberOfPages());
		}
		assertTrue(text.contains("Hvala na narudžbi."));
		assertFalse(text.contains("Maric"));
		assertEquals("false", AppFrameEntryPoint.appProps.getProperty("rememberCheckBoxFreeText"));
	}

	@Test
	void failedPdfStoresNothingAndMissingInvoiceDataIsTold() throws Exception {
		try (Connection c = DriverManager.getConnection("jdbc:sqlite:" + Company.active_DBFile)) {
			// Blanking the company IBAN makes the PDF build fail.
			c.createStatement().executeUpdate("UPDATE companies SET companyIBAN = ''");
		}
		AppDialogCreateInvoice dialog = new AppDialogCreateInvoice();
		generate(dialog);
		// On failure the dialog stays open and no invoice row is stored.
		assertTrue(TestEnv.lastMessage().startsWith(AppFrameEntryPoint.rsBundle_Language.getString("invGenerateFailed")));
		assertTrue(dialog.isDisplayable());
		assertEquals(0, db.selectAllInvoicesByCustomerID(Company.active_DBFile, 1, 0).size());

		// an attachment whose font is not embedded is no PDF/A, so no invoice data can be embedded
		try (PDDocument attachment = new PDDocument()) {
			PDPage page = new PDPage();
			attachment.addPage(page);
			try (PDPageContentStream text = new PDPageContentStream(attachment, page)) {
				text.beginText();
				text.setFont(new PDType1Font(Standard14Fonts.FontName.HELVETICA), 12);
				text.showText("Terms");
				text.endText();
			}
			attachment.save(dir.resolve("terms.pdf").toFile());
		}
		((JTextField) TestEnv.get(dialog, "attachmentPath")).setText(dir.resolve("terms.pdf").toString());
		// The QR code is turned off for this run.
		dialog.checkQrCode.setSelected(false);
		TestEnv.button(dialog.getContentPane(), "invBtnGenerateInvoice").doClick();
		// The invoice is still stored when the invoice data could not be embedded; the user only
		// gets a warning.
		assertEquals(AppFrameEntryPoint.rsBundle_Language.getString("invXmlNotEmbedded"), TestEnv.lastMessage());
		assertEquals(1, db.selectAllInvoicesByCustomerID(Company.active_DBFile, 1, 0).size());
	}

	@Test
	void invoicesOfCustomerOpenEditFilterSearchDelete() throws Exception {
		generate(new AppDialogCreateInvoice());
		tabCustomer.tableInv.setRowSelectionInterval(0, 0);
		TestEnv.button(customers, "invTextLabelOpenInvoice").doClick();
		// Opening an invoice writes its PDF to tempFiles.
		assertTrue(Files.exists(dir.resolve("tempFiles/INV-1-001.pdf")));

		TestEnv.button(customers, "invTextLabelEditInvoice").doClick();
		Window edit = TestEnv.answered.get(TestEnv.answered.size() - 1);
		DefaultTableModel positions = ((AppDialogCreateInvoice) edit).model;
		assertEquals(2, positions.getRowCount());
		// The edited copy reads its positions back from the stored invoice data: the unit kom
		// comes back as C62, and the line total is 3 × 2.5 = 7.50.
		assertEquals("[Čokolada tamna, 3, C62, 2.5, 25.0, 7.50]", positions.getDataVector().get(0).toString());
		// The edited copy gets the next invoice number, not the number of the invoice it came
		// from.
		assertEquals("INV-1-002", ((JTextField) TestEnv.get(edit, "invNum")).getText());

		TestEnv.type(customers, "searchInv", "INV-9");
		assertEquals(0, tabCustomer.tableInv.getRowCount());
		TestEnv.type(customers, "searchInv", "");

		tabCustomer.tableInv.setRowSelectionInterval(0, 0);
		// The index argument picks the second component labelled invTextLabelDeleteInvoice.
		TestEnv.button(customers, "invTextLabelDeleteInvoice", 1).doClick();
		tabCustomer.comboBoxFilter.setSelectedIndex(1);
		// Filter index 1 no longer shows the deleted invoice; index 5 shows it with the state text
		// Deleted.
		assertEquals(0, tabCustomer.tableInv.getRowCount());
		tabCustomer.comboBoxFilter.setSelectedIndex(5);
		assertEquals("Deleted", tabCustomer.tableInv.getValueAt(0, 0));

		int answered = TestEnv.answered.size();
		tabCustomer.table.clearSelection();
		tabCustomer.tableInv.setRowSelectionInterval(0, 0);
		TestEnv.button(customers, "invTextLabelEditInvoice").doClick();
		assertEquals(answered + 1, TestEnv.answered.size());
		// Editing the deleted invoice with no customer selected opens exactly one window, and that
		// window is not an invoice dialog.
		assertFalse(TestEnv.answered.get(answered) instanceof AppDialogCreateInvoice);
	}
}
