/*
 * Stand-in for the EPC QR code library (de.muehlencord.epcqr), which no registry serves here.
 * Only the members that pdfUtils.InvoiceGenerator calls are present.
 */
package de.muehlencord.epcqr;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Collects the values of a SEPA credit transfer and builds the EPC QR payload (EPC069-12,
 * version 002, UTF-8) from them.
 */
public class EpcBuilder {
	private String recipient;
	private String iban;
	private double paymentAmount;
	private String purposeText;

	public EpcBuilder withRecipient(String recipient) {
		this.recipient = recipient;
		return this;
	}

	public EpcBuilder withIban(String iban) {
		this.iban = iban;
		return this;
	}

	public EpcBuilder withPaymentAmount(double paymentAmount) {
		this.paymentAmount = paymentAmount;
		return this;
	}

	public EpcBuilder withPurposeText(String purposeText) {
		this.purposeText = purposeText;
		return this;
	}

	/**
	 * The payload lines: service tag, version, character set, identification, BIC (optional in
	 * version 002), name, IBAN, amount, purpose code, structured reference, remittance text.
	 */
	String buildPayload() throws EpcException {
		if (recipient == null || recipient.isBlank()) {
			throw new EpcException("No recipient name");
		}
		if (iban == null || iban.isBlank()) {
			throw new EpcException("No IBAN");
		}
		if (paymentAmount < 0.01 || paymentAmount > 999999999.99) {
			throw new EpcException("Amount out of range: " + paymentAmount);
		}
		String name = recipient.length() > 70 ? recipient.substring(0, 70) : recipient;
		String text = purposeText == null ? "" : purposeText;
		if (text.length() > 140) {
			text = text.substring(0, 140);
		}
		String amount = BigDecimal.valueOf(paymentAmount).setScale(2, RoundingMode.HALF_UP).toPlainString();
		return String.join("\n", "BCD", "002", "1", "SCT", "", name, iban.replace(" ", "").toUpperCase(),
				"EUR" + amount, "", "", text);
	}
}
