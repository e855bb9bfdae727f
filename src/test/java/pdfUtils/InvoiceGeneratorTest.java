/*
 * Checks that the page count InvoiceGenerator keeps in its static numOfPages matches the pages of
 * the PDF it writes, as rows, long article names and a pre-text are added. Each case builds a
 * cart, form and customer, generates into the temp folder, reloads the file with PDFBox and
 * compares. TestEnv.start and makeCompany must run first, since the company is read as id 1 from
 * the active database.
 */
package pdfUtils;

import static org.junit.jupiter.api.Assertions.assertEquals;

import company.Company;

import fenviTec.DataBaseHandler;

import gui.TestEnv;

import java.io.File;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

import javax.swing.table.DefaultTableModel;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The page count that the footer of every invoice page prints, against the pages drawn. */
class InvoiceGeneratorTest {

	@TempDir
	Path dir;

	private int pages(int positions, String articlePrefix, String preText) throws Exception {
		DefaultTableModel cart = new DefaultTableModel(0, 6);
		for (int i = 0; i < positions; i++)
			cart.addRow(new Object[] { articlePrefix + i, "1", "kom", "1.0", "25.0", "1.00" });
		HashMap<String, String> form = new HashMap<>(Map.of("invoiceNum", "INV-1-001", "invOrderNum", "", "invoiceDate", "2026-01-02",
				"deliverDate", "", "payDate", "", "totalInclVat", "1.25", "totalExclVat", "1.00", "totalVat", "0.25"));
		form.put("preText", preText);
		HashMap<String, String> customer = new HashMap<>(Map.of("id", "1", "company", "", "firstname", "Ana", "lastname", "Horvat",
				"street", "Ilica", "streetNum", "1", "zip", "10000", "city", "Zagreb"));
		new InvoiceGenerator(customer, new DataBaseHandler().getCompanyByID(Company.active_DBFile, 1), form, cart)
				.Generate(null, dir + "/invoice.pdf", "", false);
		try (PDDocument pdf = Loader.loadPDF(new File(dir + "/invoice.pdf"))) {
			// numOfPages is static, so it is read only after Generate; every call overwrites the
			// same invoice.pdf.
			assertEquals(pdf.getNumberOfPages(), InvoiceGenerator.numOfPages, positions + " positions");
		}
		return InvoiceGenerator.numOfPages;
	}

	@Test
	void pageCountFollowsPositionLinesAndFreeText() throws Exception {
		TestEnv.start(dir);
		TestEnv.makeCompany("Firm");
		assertEquals(1, pages(2, "Čokolada ", null));
		// 23 short rows still fit on one page and 24 spill to a second; 66 and 67 mark the second
		// page's limit the same way.
		assertEquals(1, pages(23, "Kruh ", null));
		assertEquals(2, pages(24, "Kruh ", null));
		// Twenty rows alone fit one page, so the pre-text is what pushes this case to two.
		assertEquals(2, pages(20, "Kruh ", "Hvala"));
		assertEquals(2, pages(66, "Kruh ", null));
		assertEquals(3, pages(67, "Kruh ", null));
		// The long prefix makes each row take more space, so 13 rows already need a second page.
		assertEquals(2, pages(13, "Jako dugačak naziv artikla koji zauzima dva retka u tablici ", null));
		assertEquals(2, pages(33, "Jako dugačak naziv artikla koji zauzima dva retka u tablici ", null));
	}
}
