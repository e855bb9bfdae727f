package pdfUtils;

/**
 * Thrown when an invoice PDF cannot be built or saved.
 */
public class InvoiceException extends Exception {
	private static final long serialVersionUID = 1L;

	/**
	 * Keeps the failure that stopped the PDF as the cause.
	 */
	public InvoiceException(Throwable cause) {
		super(cause);
	}

	public InvoiceException(String message, Throwable cause) {
		super(message, cause);
	}
}
