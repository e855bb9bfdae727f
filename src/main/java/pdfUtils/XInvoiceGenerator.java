package pdfUtils;

import java.io.IOException;
import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.HashMap;

import javax.swing.table.TableModel;

import org.mustangproject.BankDetails;
import org.mustangproject.Contact;
import org.mustangproject.Invoice;
import org.mustangproject.Item;
import org.mustangproject.Product;
import org.mustangproject.TradeParty;
import org.mustangproject.ZUGFeRD.IZUGFeRDExporter;
import org.mustangproject.ZUGFeRD.ZUGFeRDExporterFromPDFA;

import utils.Constants;

/**
 * Builds a ZUGFeRD invoice from form maps and a table model and embeds it into the PDF at pdfPath,
 * overwriting that same file; setInvoice returns false when nothing was embedded.
 */
public class XInvoiceGenerator {
	public boolean setInvoice(String pdfPath, HashMap<String, String> customer, HashMap<String, String> company,
			HashMap<String, String> invForm, TableModel articles) {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		IZUGFeRDExporter ze;
		try {
			// The source PDF must already be PDF/A; the exporter loads it as the base document.
			ze = new ZUGFeRDExporterFromPDFA().load(pdfPath);
			ze.setProducer(Constants.APP_NAME);
			ze.setCreator(System.getProperty("user.name"));
			Invoice inv = new Invoice();
			// Empty strings mean "not set"; every key must be present, or the map lookup yields
			// null and the equals call throws.
			if (!invForm.get("payDate").equals(""))
				inv.setDueDate(formatter.parse(invForm.get("payDate")));
			if (!invForm.get("invoiceDate").equals(""))
				inv.setIssueDate(formatter.parse(invForm.get("invoiceDate")));
			if (!invForm.get("deliverDate").equals(""))
				inv.setDeliveryDate(formatter.parse(invForm.get("deliverDate")));
			TradeParty tpSender = new TradeParty(company.get("companyName"),
					company.get("street") + " " + company.get("streetNum"), company.get("zip"), company.get("city"),
					company.get("country")); // name, street, zip, location, country code
			tpSender.addBankDetails(new BankDetails(company.get("iban"), company.get("bic")));
			// VAT ID and tax ID are optional, so they are only added when non-empty.
			if (!company.get("ustnum").equals(""))
				tpSender.addVATID(company.get("ustnum"));
			if (!company.get("taxnum").equals(""))
				tpSender.addTaxID(company.get("taxnum"));
			inv.setSender(tpSender);
			TradeParty tpRecipient = new TradeParty();
			// Without a company name the recipient is named "firstname, lastname", e.g. "Anna,
			// Meier".
			if (!customer.get("company").equals(""))
				tpRecipient.setName(customer.get("company"));
			else
				tpRecipient.setName(customer.get("firstname") + ", " + customer.get("lastname"));
			tpRecipient.setStreet(customer.get("street") + " " + customer.get("streetNum"));
			tpRecipient.setZIP(customer.get("zip"));
			tpRecipient.setLocation(customer.get("city"));
			tpRecipient.setCountry(customer.get("country"));
			tpRecipient.setContact(new Contact(customer.get("firstname") + " " + customer.get("lastname"),
					customer.get("phone"), customer.get("mail")));
			inv.setRecipient(tpRecipient);
			inv.setNumber(invForm.get("invoiceNum"));
			int numberOfPositions = articles.getRowCount();
			// columns: 0 = description, 1 = quantity, 3 = unit price, 4 = tax percentage
			for (int rowIndex = 0; rowIndex < numberOfPositions; rowIndex++) {
				// Each cell is parsed via toString, so a non-numeric cell throws
				// NumberFormatException, which the catches below do not handle.
				double taxPercentage = Double.valueOf(articles.getValueAt(rowIndex, 4).toString());
				double unitPrice = Double.valueOf(articles.getValueAt(rowIndex, 3).toString());
				double quantity = Double.valueOf(articles.getValueAt(rowIndex, 1).toString());
				// BigDecimal.valueOf keeps the value as typed, e.g. 1.49; "C62" is the unit code
				// passed for every item.
				inv.addItem(new Item(new Product(articles.getValueAt(rowIndex, 0).toString(), "", "C62",
						BigDecimal.valueOf(taxPercentage)), BigDecimal.valueOf(unitPrice), BigDecimal.valueOf(quantity)));
			}
			ze.setTransaction(inv);
			// Export writes to the source path, replacing the loaded PDF.
			ze.export(pdfPath);
			return true;
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// The caller is told that the PDF keeps no invoice data.
		return false;
	}
}
