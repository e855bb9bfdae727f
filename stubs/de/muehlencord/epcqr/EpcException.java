/*
 * Stand-in for the EPC QR code library (de.muehlencord.epcqr), which no registry serves here.
 * Only the members that pdfUtils.InvoiceGenerator calls are present.
 */
package de.muehlencord.epcqr;

/**
 * Thrown when no EPC payload can be made from the values given.
 */
public class EpcException extends Exception {
	private static final long serialVersionUID = 1L;

	public EpcException(String message) {
		super(message);
	}
}
