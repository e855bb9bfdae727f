/*
 * Tests how invoice rows are filtered by customer and state, how deleting an invoice changes its
 * state, and how the two next-free-id queries count, each on a company file made fresh in a
 * temporary folder.
 */
package fenviTec;

import static org.junit.jupiter.api.Assertions.assertEquals;

import gui.TestEnv;

import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import utils.Constants;

/** The invoice states and ids that the customers tab and the invoice dialog rest on. */
class DataBaseHandlerTest {

	@TempDir
	Path dir;
	DataBaseHandler db = new DataBaseHandler();
	String file;

	@BeforeEach
	void setUp() {
		TestEnv.start(dir);
		file = TestEnv.makeCompany("Firm");
	}

	/**
	 * Gets the invoice numbers (column 1) of the matching rows in the order they come back; the
	 * assertions use customer -1 to mean every customer.
	 */
	private List<String> numbers(int custId, int state) {
		return db.selectAllInvoicesByCustomerID(file, custId, state).stream().map(row -> row.get(1)).collect(Collectors.toList());
	}

	@Test
	void invoiceFilterSelectsByCustomerAndStateAndSendMarksPaymentPending() throws Exception {
		TestEnv.storeInvoice("A", "1");
		TestEnv.storeInvoice("B", "1");
		TestEnv.storeInvoice("C", "2");
		// Once B is marked as sent, the Draft filter no longer returns it, while ShowAll and the
		// customer filter still do.
		db.updateInvoiceState(file, "B", Constants.SentPayPend);
		assertEquals(List.of("A", "B", "C"), numbers(-1, Constants.ShowAll));
		assertEquals(List.of("A", "C"), numbers(-1, Constants.Draft));
		assertEquals(List.of("A", "B"), numbers(1, Constants.ShowAll));
		assertEquals(List.of("B"), numbers(1, Constants.SentPayPend));
		assertEquals(List.of(), numbers(2, Constants.SentPayPend));
		// Column 0 of a row holds the state as readable text, not as its number.
		assertEquals("Sent, payment pending", db.selectAllInvoicesByCustomerID(file, 1, Constants.SentPayPend).get(0).get(0));
	}

	@Test
	void deletedInvoiceStaysStoredInStateFive() throws Exception {
		TestEnv.storeInvoice("A", "1");
		db.deleteInvoiceCustomer(file, "A");
		assertEquals(List.of(), numbers(-1, Constants.Draft));
		assertEquals("Deleted", db.selectAllInvoicesByCustomerID(file, -1, Constants.DELETED).get(0).get(0));
		// Deletion keeps the stored PDF: reading it back still writes tempFiles/A.pdf, three bytes
		// long.
		db.readBlobInvoiceByID(file, "A");
		assertEquals(3, dir.resolve("tempFiles/A.pdf").toFile().length());
	}

	@Test
	void nextFreeInvoiceIdOnEmptyAndUsedTable() throws Exception {
		assertEquals(1, db.getNextFreeIDFromInvCustomer(file));
		assertEquals(1, db.getNextFreeInvoiceID(file));
		TestEnv.storeInvoice("A", "1");
		TestEnv.storeInvoice("B", "1");
		assertEquals(3, db.getNextFreeIDFromInvCustomer(file));
		// Removes row 2 directly over JDBC, without going through the handler, to see how each
		// query counts.
		try (Connection c = DriverManager.getConnection("jdbc:sqlite:" + file)) {
			c.createStatement().executeUpdate("DELETE FROM invoiceCustomer WHERE id = 2");
		}
		// With ids 1 and 2 used and 2 removed, the invoiceCustomer query still answers 3, so freed
		// ids are not handed out again, while getNextFreeInvoiceID answers 2.
		assertEquals(3, db.getNextFreeIDFromInvCustomer(file));
		assertEquals(2, db.getNextFreeInvoiceID(file));
	}
}
