/*
 * Reads a ZUGFeRD invoice embedded in a PDF once, in the constructor, and keeps it in a field that
 * the getters read. If the PDF has no attachments or extraction throws, invoice stays null. In
 * that case the getters fall back to "", -1 or null instead of throwing.
 */
package pdfUtils;

import java.text.ParseException;

import javax.xml.xpath.XPathExpressionException;

import org.mustangproject.Invoice;
import org.mustangproject.ZUGFeRD.IZUGFeRDExportableItem;
import org.mustangproject.ZUGFeRD.ZUGFeRDInvoiceImporter;

public class XInvoiceReader {
	private Invoice invoice = null;
	private ZUGFeRDInvoiceImporter zii = null;

	public XInvoiceReader(String pdfSrc) {
		zii = new ZUGFeRDInvoiceImporter(pdfSrc);
		try {
			// Extraction is tried only when the PDF carries at least one file attachment.
			if (!zii.getFileAttachmentsPDF().isEmpty()) {
				invoice = zii.extractInvoice();
			} else
				System.out.println("No XRechnung included in the givven pdf");
		} catch (XPathExpressionException e) {
			e.printStackTrace();
		} catch (ParseException e) {
			e.printStackTrace();
		}
	}

	public String getInvNumber() {
		String invnum = "";
		if (invoice != null) {
			invnum = invoice.getNumber();
		} else
			System.out.println("Invoice object is null!");
		return invnum;
	}

	public int getNumberOfPositions() {
		if (invoice != null) {
			return invoice.getZFItems().length;
		}
		System.out.println("Invoice object is null!");
		// -1 tells a missing invoice apart from an invoice with zero positions.
		return -1;
	}

	// Returns the invoice positions, or null if no invoice was extracted
	public IZUGFeRDExportableItem[] getPositions() {
		if (invoice != null) {
			return invoice.getZFItems();
		} else {
			return null;
		}
	}
}
