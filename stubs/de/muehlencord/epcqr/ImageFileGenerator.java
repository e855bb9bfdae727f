/*
 * Stand-in for the EPC QR code library (de.muehlencord.epcqr), which no registry serves here.
 * Only the members that pdfUtils.InvoiceGenerator calls are present; the QR code is made by ZXing.
 */
package de.muehlencord.epcqr;

import java.io.IOException;
import java.nio.file.Paths;
import java.util.Map;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.client.j2se.MatrixToImageWriter;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

/**
 * Writes the EPC payload of a builder as a PNG QR code of the set size to the set output file.
 */
public class ImageFileGenerator {
	private int height = 200;
	private int width = 200;
	private String fileName;

	public ImageFileGenerator withHeight(int height) {
		this.height = height;
		return this;
	}

	public ImageFileGenerator withWidth(int width) {
		this.width = width;
		return this;
	}

	public ImageFileGenerator withFileName(String fileName) {
		this.fileName = fileName;
		return this;
	}

	public void generate(EpcBuilder builder) throws EpcException, IOException {
		String payload = builder.buildPayload();
		try {
			BitMatrix matrix = new QRCodeWriter().encode(payload, BarcodeFormat.QR_CODE, width, height,
					Map.of(EncodeHintType.CHARACTER_SET, "UTF-8", EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.M));
			MatrixToImageWriter.writeToPath(matrix, "PNG", Paths.get(fileName));
		} catch (WriterException e) {
			throw new EpcException(e.getMessage());
		}
	}
}
