package pdfUtils;

import static org.junit.jupiter.api.Assertions.assertEquals;

import company.Company;

import fenviTec.DataBaseHandler;

import gui.TestEnv;

import java.nio.file.Path;
import java.util.HashMap;

import javax.swing.table.DefaultTableModel;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The page count that the footer of every invoice page prints. */
class InvoiceGeneratorTest {

	@TempDir
	Path dir;

	private int pages(int positions, String articlePrefix, String preText) throws Exception {
		DefaultTableModel cart = new DefaultTableModel(0, 6);
		for (int i = 0; i < positions; i++)
			cart.addRow(new Object[] { articlePrefix + i, "1", "kom", "1.0", "25.0", "1.00" });
		HashMap<String, String> form = new HashMap<>();
		form.put("preText", preText);
		new InvoiceGenerator(new HashMap<>(), new DataBaseHandler().getCompanyByID(Company.active_DBFile, 1), form, cart);
		return InvoiceGenerator.numOfPages;
	}

	@Test
	void pageCountFollowsPositionLinesAndFreeText() throws Exception {
		TestEnv.start(dir);
		TestEnv.makeCompany("Firm");
		assertEquals(1, pages(2, "Čokolada ", null));
		assertEquals(1, pages(24, "Kruh ", null));
		assertEquals(2, pages(25, "Kruh ", null));
		assertEquals(2, pages(20, "Kruh ", "Hvala"));
		assertEquals(3, pages(69, "Kruh ", null));
		assertEquals(2, pages(13, "Jako dugačak naziv artikla koji zauzima dva retka u tablici ", null));
	}
}
