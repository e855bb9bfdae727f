/*
 * Builds an invoice as an A4 PDF with PDFBox and optionally appends an existing PDF to it. The
 * constructor reads table colours from the application properties, resets the static layout
 * cursor, creates the document with PDF/A-1B XMP metadata and an sRGB output intent, embeds two
 * TrueType fonts, predicts the page count for the footer and opens the first page. Generate then
 * draws the header blocks on that first page, the position table, the totals and the closing text,
 * and hands over to saveInvoice, which closes every page's content stream, saves and merges. The
 * table calls addNewPage whenever the next row would fall below y 150. The static fields YOFFS,
 * rowCount and actPage form one vertical cursor shared by the table, page-break and totals code,
 * with the current page's open stream held in contents[actPage-1]; finalize closes the document
 * after Generate.
 */
package pdfUtils;

import company.Company;

import de.muehlencord.epcqr.EpcBuilder;
import de.muehlencord.epcqr.EpcException;
import de.muehlencord.epcqr.ImageFileGenerator;

import gui.AppFrameEntryPoint;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import javax.imageio.ImageIO;
import javax.swing.table.TableModel;
import javax.xml.transform.TransformerException;

import org.apache.fontbox.ttf.OTFParser;
import org.apache.fontbox.ttf.TrueTypeFont;
import org.apache.pdfbox.io.RandomAccessReadBuffer;
import org.apache.pdfbox.io.RandomAccessReadBufferedFile;
import org.apache.pdfbox.multipdf.PDFMergerUtility;
import org.apache.pdfbox.pdfwriter.compress.CompressParameters;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDMetadata;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.font.PDFont;
import org.apache.pdfbox.pdmodel.font.PDType0Font;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.apache.pdfbox.pdmodel.font.Standard14Fonts;
import org.apache.pdfbox.pdmodel.graphics.color.PDOutputIntent;
import org.apache.pdfbox.pdmodel.graphics.image.JPEGFactory;
import org.apache.pdfbox.pdmodel.graphics.image.PDImageXObject;
import org.apache.xmpbox.XMPMetadata;
import org.apache.xmpbox.schema.DublinCoreSchema;
import org.apache.xmpbox.schema.PDFAIdentificationSchema;
import org.apache.xmpbox.type.BadFieldValueException;
import org.apache.xmpbox.xml.XmpSerializer;

import utils.Constants;
import utils.Utils;

public class InvoiceGenerator {

	/**
	 * Quality factor between 0 and 1 handed to JPEGFactory.createFromImage for the logo and QR
	 * images; lower values give smaller files with more visible artefacts.
	 */
	final float JPEG_COMPRESSION = 0.75f;
	
	/**
	 * Sizes the page and contents arrays; addNewPage indexes them with actPage, so creating a 31st
	 * page throws ArrayIndexOutOfBoundsException.
	 */
	final int MAX_SUPPORTED_PAGES = 30;
	/**
	 * Row capacities read only by calcTotalPages for the footer's page total. They match the
	 * drawing code's 150-point limit: 488 - 23*15 = 143 triggers a break after 23 rows on the
	 * first page, and 792 - 43*15 = 147 after 43 rows on later pages.
	 */
	final int POSITIONS_FIRST_PAGE = 23;
	final int POSITIONS_PER_PAGE = 43;
	
	/**
	 * Width in points an article name may take in the article column (its header box is 210 wide)
	 * before addTableRow splits it over several rows; calcTotalPages divides by the same value.
	 */
	final int MAX_ARTICLE_WIDTH = 205;
	/**
	 * Allowed line width in points for the pre and post texts wrapped by drawMultiLineText, equal
	 * to the 490-point table and divider width from x 40 to x 530.
	 */
	final int MAX_FREETEXT_PER_LINE_LENGTH = 490;
	
	/**
	 * Drawn size of the QR code in points; genQrCode writes a 200 by 200 pixel image that
	 * drawImage scales down to this.
	 */
	final int QRCODE_HEIGHT = 80;
	final int QRCODE_WIDTH = 80;
	
	/**
	 * Static, so every instance sees the fonts of the most recently constructed generator. The
	 * constructor sets Helvetica first; setCustomFont then replaces both with the embedded fonts,
	 * or with null when loading failed.
	 */
	public static PDFont myFont;
	public static PDFont myFont_BOLD;
	
	/**
	 * Baseline of the table header text in points from the bottom of the page. Rows are placed at
	 * YOFFS - rowCount*15; after a page break it becomes 792 and the count restarts. Being static,
	 * it is reset by the constructor for every new invoice.
	 */
	public static int YOFFS = 488; // Start
	
	
	/**
	 * Bottom edge of the 15-point header boxes, 3 points under the header baseline so the text
	 * sits inside them; drawInvPositions recomputes it whenever it moves YOFFS.
	 */
	public static int YOFFS_TBL_POS_HEADDER = YOFFS-3;
	/**
	 * Number of 15-point rows already used under YOFFS on the current page, wrapped article lines
	 * included; it drives both the row position and the page-break test.
	 */
	public static int rowCount = 0;
	/**
	 * Count of pages actually created, which tells saveInvoice how many streams to close.
	 */
	public static int totalPages = 0;
	/**
	 * Page total from calcTotalPages, printed in every footer; the drawing code does not update
	 * it.
	 */
	public static int numOfPages = 0;
	
	/**
	 * One-based number of the current page once addNewPage has run; its page and open stream live
	 * at index actPage-1.
	 */
	public static int actPage = 0;
	
	/**
	 * Owned by this instance from construction until finalize closes it; fonts and images are
	 * created against it.
	 */
	PDDocument document;
	PDPage[] page = new PDPage[MAX_SUPPORTED_PAGES];
	/**
	 * One open content stream per page, kept open until saveInvoice closes indexes 0 to
	 * totalPages-1.
	 */
	PDPageContentStream[] contents = new PDPageContentStream[MAX_SUPPORTED_PAGES];
	
	final Color ACCENT_COLOR = new Color(136,144,192);
	
	/**
	 * Key-value inputs from the caller. The drawing methods call equals on leadFName, leadLName,
	 * mobile, web, taxnum and ustnum of the company data, company of the customer data and
	 * invOrderNum of the form data, so those keys must hold at least an empty string; a missing
	 * one ends in a NullPointerException.
	 */
	HashMap<String, String> customerData;
	HashMap<String, String> companyData;
	HashMap<String, String> formData;
	/**
	 * Columns 0, 1, 3, 4 and 5 are drawn by addTableRow, and 4 and 5 must parse as numbers because
	 * a gross sum is computed from them.
	 */
	TableModel shopingCardData;
	
	/**
	 * Table colours from the application properties: main fills the header boxes, fond colours the
	 * header labels and the invoice title, border strokes the boxes, and line is used for the thin
	 * divider rules.
	 */
	Color propsMainColor;
	Color propsFondColor;
	Color propsBorderColor;
	Color propsLineColor;

	

	/**
	 * Prepares the document and the first page so that Generate can draw. The steps run in a fixed
	 * order: the colours and static resets come before any drawing, the document must exist before
	 * fonts can be embedded in it, and the fonts must be loaded before calcTotalPages measures
	 * article names.
	 */
	public InvoiceGenerator(HashMap<String, String> custMap, HashMap<String, String> compMap,
							HashMap<String, String> formMap, TableModel tableData) throws InvoiceException {

		
		
		// Standard Helvetica as a default; setCustomFont overwrites both later in this
		// constructor.
		myFont_BOLD = new PDType1Font(Standard14Fonts.FontName.HELVETICA_BOLD);
		myFont = new PDType1Font(Standard14Fonts.FontName.HELVETICA);
		
		
		
		// Each channel comes from a property such as tblHeadColor_R. A missing or non-numeric
		// value makes Integer.valueOf throw NumberFormatException, and a value outside 0 to 255
		// makes the Color constructor throw IllegalArgumentException, before any document exists.
		int[] rgbHeadColor = new int[] {Integer.valueOf(AppFrameEntryPoint.appProps.getProperty("tblHeadColor_R")), 
	 			 				 	 	Integer.valueOf(AppFrameEntryPoint.appProps.getProperty("tblHeadColor_G")),
	 			 				 	 	Integer.valueOf(AppFrameEntryPoint.appProps.getProperty("tblHeadColor_B"))};
		propsMainColor = new Color(rgbHeadColor[0], rgbHeadColor[1], rgbHeadColor[2]);
		
		int[] rgbFondColor = new int[] {Integer.valueOf(AppFrameEntryPoint.appProps.getProperty("tblFondColor_R")), 
			 			 			    Integer.valueOf(AppFrameEntryPoint.appProps.getProperty("tblFondColor_G")),
			 			 			    Integer.valueOf(AppFrameEntryPoint.appProps.getProperty("tblFondColor_B"))};
		propsFondColor = new Color(rgbFondColor[0], rgbFondColor[1], rgbFondColor[2]);
		
		int[] rgbBorderColor = new int[] {Integer.valueOf(AppFrameEntryPoint.appProps.getProperty("tblBorderColor_R")), 
			 						 	  Integer.valueOf(AppFrameEntryPoint.appProps.getProperty("tblBorderColor_G")),
		 								  Integer.valueOf(AppFrameEntryPoint.appProps.getProperty("tblBorderColor_B"))};
		propsBorderColor = new Color(rgbBorderColor[0], rgbBorderColor[1], rgbBorderColor[2]);
		
		int[] rgbLineColor = new int[] {Integer.valueOf(AppFrameEntryPoint.appProps.getProperty("tblLineColor_R")), 
				  					    Integer.valueOf(AppFrameEntryPoint.appProps.getProperty("tblLineColor_G")),
				  					    Integer.valueOf(AppFrameEntryPoint.appProps.getProperty("tblLineColor_B"))};
		propsLineColor = new Color(rgbLineColor[0], rgbLineColor[1], rgbLineColor[2]);
		
		
		
		// The layout cursor is static and keeps its values from a previous invoice, so it is put
		// back to the start of page one here; without this a second invoice would continue at the
		// old row count and page index.
		rowCount = 0;
		totalPages = 0;
		numOfPages = 0;
		
		actPage = 0;
		
		YOFFS = 488;
		
		
		customerData = custMap;
		companyData = compMap;
		formData = formMap;
		shopingCardData = tableData;
		
		// Create a new blank document
		document = new PDDocument();
			
		// Attaches the metadata and colour profile to the catalog before any page is added;
		// failures there are only printed.
		addMetaDataXMP(document);
		
		setCustomFont();
		// The page count must be worked out with the embedded fonts, which measure every letter, and
		// before addNewPage, because drawFootnote prints "page / numOfPages" on every page as soon
		// as that page is created.
		numOfPages = calcTotalPages();
		// Creates page 1, raising actPage to 1 so that contents[actPage-1] in Generate addresses
		// it, and draws its footer.
		addNewPage();

	} // End Constructor
	
	
	/**
	 * Declares the document as PDF/A-1B: an XMP packet with a Dublin Core title and the
	 * identification schema (part 1, conformance B), plus an sRGB output intent for the device
	 * colours used in the drawing.
	 */
	public void addMetaDataXMP(PDDocument doc) {
		
		
		// Metadata
		XMPMetadata xmp = XMPMetadata.createXMPMetadata();
        try
        {
            DublinCoreSchema dc = xmp.createAndAddDublinCoreSchema();
            dc.setTitle("Invoice Document");

            PDFAIdentificationSchema id = xmp.createAndAddPDFAIdentificationSchema();
            id.setPart(1);
            id.setConformance("B");

            XmpSerializer serializer = new XmpSerializer();
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // Serializes the XMP with the packet wrapper into memory, so the bytes can be imported
            // as the catalog's metadata stream.
            serializer.serialize(xmp, baos, true);

            PDMetadata metadata = new PDMetadata(doc);
            metadata.importXMPMetadata(baos.toByteArray());
            doc.getDocumentCatalog().setMetadata(metadata);
        }
        catch(BadFieldValueException e)
        {
            // won't happen here, as the provided value is valid
            throw new IllegalArgumentException(e);
        } catch (TransformerException e) {
			// Serialization and import errors are only printed; the document is then saved without
			// this metadata.
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		
		// sRGB output intent
        InputStream colorProfile = getClass().getResourceAsStream("/resources/rgbProfile/sRGB2014.icc");
        // Try-with-resources on an already declared, effectively final variable; the profile
        // stream is closed once PDOutputIntent has read it into the document.
        try (colorProfile) {
			PDOutputIntent intent = new PDOutputIntent(doc, colorProfile);
			// The three descriptive fields all name the standard profile the stream holds.
			intent.setInfo("sRGB IEC61966-2.1");
	        intent.setOutputCondition("sRGB IEC61966-2.1");
	        intent.setOutputConditionIdentifier("sRGB IEC61966-2.1");
	        intent.setRegistryName("http://www.color.org");
	        doc.getDocumentCatalog().addOutputIntent(intent);
		} catch (IOException e) {
			e.printStackTrace();
		}
		
	}
	
	
	/**
	 * Makes the two TrueType fonts available under the user's home folder, copying each from the
	 * class path only when its file is missing, then parses them and embeds them in this.document
	 * as subsets. It needs this.document to exist, since PDType0Font.load binds the fonts to it.
	 */
	public void setCustomFont() {
		
		 OTFParser otfParser =new OTFParser();
		 OTFParser otfParserBold =new OTFParser();
		 PDType0Font font = null;
		 PDType0Font font1 = null;
		 
		 
		 
		 try {
			// createDirectories succeeds when the folder already exists, so repeated invoices do
			// not fail here.
			Files.createDirectories(Paths.get(Constants.osUsersHomePath+"resourceAppConfig"));
		} catch (IOException e) {
			e.printStackTrace();
		}
		 
		 File fileFontReg = new File(Constants.osUsersHomePath+"resourceAppConfig/Roboto-Regular.ttf");
		 File fileFontBol = new File(Constants.osUsersHomePath+"resourceAppConfig/Roboto-Bold.ttf");
		 
		 // Files.copy without options throws FileAlreadyExistsException for an existing target, so
		 // the copy is done only when the file is absent; a file left from an earlier run is
		 // reused as it is.
		 if(!fileFontBol.exists()) {
			 try (InputStream fontBold = getClass().getResourceAsStream( "/resources/fonts/Roboto-Bold.ttf" )) {
				Files.copy(fontBold, Paths.get(Constants.osUsersHomePath+"resourceAppConfig/Roboto-Bold.ttf"));
			} catch (IOException e) {
				e.printStackTrace();
			}
		 }
		 
		 if(!fileFontReg.exists()) {
			 try (InputStream fontRegular = getClass().getResourceAsStream("/resources/fonts/Roboto-Regular.ttf")) {
				Files.copy(fontRegular, Paths.get(Constants.osUsersHomePath+"resourceAppConfig/Roboto-Regular.ttf"));
			} catch (IOException e) {
				e.printStackTrace();
			}
		 }		
		 
		 
		 try {

			 TrueTypeFont ttf_RobotoBol = otfParserBold.parse(new RandomAccessReadBufferedFile(fileFontBol));
			 TrueTypeFont ttf_RobotoReg = otfParser.parse(new RandomAccessReadBufferedFile(fileFontReg));
			 // The third argument embeds only the glyphs actually shown, keeping the PDF small;
			 // the Type0 font uses its own two-byte encoding, so text is not limited to a
			 // single-byte code page.
			 font = PDType0Font.load(this.document, ttf_RobotoReg, true);
			 font1 = PDType0Font.load(this.document, ttf_RobotoBol, true);	
		 } catch (IOException e) {
			e.printStackTrace();
		 } 
		 
		 // If the copy or parse failed, font and font1 are still null and replace the Helvetica
		 // defaults.
		 myFont = font;
		 myFont_BOLD = font1;
	}
	
	/**
	 * Draws the whole invoice and saves it to fileName, appending the PDF at attachment when that
	 * is non-empty. Call it once per instance: saveInvoice closes all content streams.
	 */
	public void Generate(HashMap<String, String> data, String fileName, String attachment,
			             boolean generateQrCode) throws InvoiceException 
	{		
		
		try {
			// Only the first page exists at this point, so the header blocks all land on page 1;
			// the QR code follows the info box, whose text leaves black as the current fill colour
			// for the QR caption.
			drawCompanySignatureLogo(contents[actPage-1]);
			drawSenderAndRecipient(contents[actPage-1]);
			drawInvoiceIdAndDates(contents[actPage-1]);
			if(generateQrCode) {
				drawEpcQrCode(contents[actPage-1]);
			}
			drawAddRecipient(contents[actPage-1]);
			drawInvPositions();
			// actPage is read again after drawInvPositions, so the totals go onto the last page
			// the table reached.
			addTotalLine(contents[actPage-1]);		
		} catch (IOException e) {
			// Any IOException from drawing is wrapped; nothing is saved in that case.
			throw new InvoiceException(e);
		}
		
        saveInvoice(fileName, attachment);
        
	}// END Generate
	
	
	public void drawAddRecipient(PDPageContentStream contents) throws IOException {
		
		float yOffset = 35f;  //+ or - 
		
		if(formData.get("LRecipientCompany") != null || formData.get("LRecipientFullname") != null) {
			
			contents.beginText();
			contents.setNonStrokingColor(Color.BLACK); 
			contents.setFont(this.myFont_BOLD, 8);
        	contents.newLineAtOffset(40, 590-yOffset);
        	contents.setLeading(8f);
        	contents.showText(AppFrameEntryPoint.rsBundle_Language.getString("AdditionalRecipientLabelHead"));
        	contents.newLine();
        	contents.setFont(this.myFont, 8);
        	// Shows "company | full name" when a non-empty company is given, otherwise the full
        	// name alone.
        	if(formData.get("LRecipientCompany") != null && formData.get("LRecipientCompany").equals("") == false) {
        		contents.showText(formData.get("LRecipientCompany") + " | " + formData.get("LRecipientFullname"));
        	} else {
        		contents.showText(formData.get("LRecipientFullname"));
        	}
			contents.newLine();
			contents.showText(formData.get("LRecipientStreetAndNum"));
			contents.newLine();
			contents.showText(formData.get("LRecipientZipCity"));	
			contents.newLine();
			contents.endText();
		} 
	}
	
	
	
	
	/**
	 * Draws the footer of one page and is called by addNewPage for each new page: a divider at y
	 * 75, "current / total" at the right, the logo at the left and four 8-point text columns
	 * starting at y 55, for address (x 100), contact labels (x 225), contact values (x 255) and
	 * bank data (x 400).
	 */
	public void drawFootnote(PDPageContentStream contents) throws IOException {
		
		
		/* General Horizontal Divider Line */
		drawRect(contents, 40, 75, 490, 0.5f, this.propsLineColor, this.propsLineColor, true, true);
		/* General Horizontal Divider Line */
		
		contents.beginText();
		contents.setNonStrokingColor(Color.GRAY); 
		contents.setFont(this.myFont, 8);
		contents.newLineAtOffset(505, 65);
		// addNewPage raises actPage before calling this, so the first page reads "1 / n"; the
		// total is numOfPages, computed before the first page was added.
		contents.showText(getActualPage() + " / " +  this.numOfPages);
		contents.endText();
		
		
		/* Simple SenderLogo on Footer */
		this.drawCompanySignatureLogoFoot(contents);
		/* Simple SenderLogo on Footer */
		
        contents.beginText();
        contents.setNonStrokingColor(Color.GRAY); 
		contents.setFont(this.myFont, 8);
    	contents.newLineAtOffset(100, 55);
		contents.setLeading(8f);	
		contents.showText(companyData.get("companyName")); // Company Name
		contents.newLine();
		// The person line appears only when both first and last name are non-empty.
		if(companyData.get("leadFName").equals("") == false && companyData.get("leadLName").equals("") == false) {
			contents.showText(companyData.get("leadFName") + " " + companyData.get("leadLName")); // Lead Name
			contents.newLine();
		}
		contents.showText(companyData.get("street") + " " + companyData.get("streetNum"));  // Street
		contents.newLine();
		contents.showText(companyData.get("zip") + " " + companyData.get("city")); // City
		contents.endText();
			
		contents.beginText();
        contents.setNonStrokingColor(Color.GRAY); 
		contents.setFont(this.myFont, 8);
    	contents.newLineAtOffset(225, 55);
		contents.setLeading(8f);
		
		// The label column here and the value column at x 255 skip the mobile and web rows under
		// the same conditions, which keeps each label level with its value.
		contents.showText(AppFrameEntryPoint.rsBundle_Language.getString("supl_tblHead_phoneWithDot")); // Phone
		contents.newLine();
		
		if(companyData.get("mobile").equals("") == false) {
			contents.showText(AppFrameEntryPoint.rsBundle_Language.getString("tabCompany_CompanyMobilWithDot")); // Mobil
			contents.newLine();
		}
		contents.showText(AppFrameEntryPoint.rsBundle_Language.getString("supl_tblHead_mailWithDot")); // Mail
		// newLine comes before the web row rather than after the mail row, so no empty line is
		// added when there is no web address.
		if(companyData.get("web").equals("") == false) {			
			contents.newLine();
		    contents.showText(AppFrameEntryPoint.rsBundle_Language.getString("tabCompany_CompanyWebWithDot")); // Web
		}
		contents.endText();
		
		
		contents.beginText();
        contents.setNonStrokingColor(Color.GRAY); 
		contents.setFont(this.myFont, 8);
    	contents.newLineAtOffset(255, 55);
		contents.setLeading(8f);
					
		contents.showText(companyData.get("phone")); // Phone
		contents.newLine();
		if(companyData.get("mobile").equals("") == false) {
			contents.showText(companyData.get("mobile")); // Mobil
			contents.newLine();
		}
		contents.showText(companyData.get("mail")); // Mail
		if(companyData.get("web").equals("") == false) {
			contents.newLine();
			contents.showText(companyData.get("web")); // Web
		}
		contents.endText();
		
		contents.beginText();
        contents.setNonStrokingColor(Color.GRAY); 
		contents.setFont(this.myFont, 8);
		contents.newLineAtOffset(400, 55);
		contents.setLeading(8f);
					
		contents.showText(companyData.get("bankname")); // BankName
		contents.newLine();
		contents.showText("IBAN: " + companyData.get("iban")); // IBAN
		contents.newLine();
		contents.showText("BIC: " + companyData.get("bic")); // BIC
		contents.newLine();
		// Tax number and VAT id rows are each left out when empty, so this column has three to
		// five rows.
		if(companyData.get("taxnum").equals("") == false) {
			contents.showText(AppFrameEntryPoint.rsBundle_Language.getString("tabCompany_CompanySteuernummerWithDot") + " " + companyData.get("taxnum")); // TaxID
			contents.newLine();
		}
		if(companyData.get("ustnum").equals("") == false) {
			contents.showText("Ust.IdNr.: " + companyData.get("ustnum")); // Ust.UD
		}
		
		contents.endText();	
	}
	
	
	
	/**
	 * Lays out the optional pre text, the table header and one row per table model row, opening
	 * new pages as rows run toward the bottom, and ends with a rule under the last row. It leaves
	 * YOFFS and rowCount at the last row for addTotalLine.
	 */
	public void drawInvPositions() throws IOException, InvoiceException {

		// With preText present, the table moves 75 points down, leaving room for about 6 lines at
		// a leading of 12. In position rows of 15 points that is the 5 lines counted in
		// calcTotalPages.
		if(formData.get("preText") != null) {
			
			// Each newline-separated paragraph is wrapped on its own and the next starts below the
			// lines the previous one printed; for example paragraphs of one and two lines put
			// their lines at 488, then 476 and 464.
			if(formData.get("preText").contains("\n") ) {
				int y = InvoiceGenerator.YOFFS;
				String[] splitStr_Multiline = formData.get("preText").split("\n");
				
				for(int i=0; i < splitStr_Multiline.length; i++ ){

					float fontHeigth = 12;
					int linesPrinted = 0;
					
					linesPrinted = InvoiceGenerator.this.drawMultiLineText(splitStr_Multiline[i], 40, y, this.MAX_FREETEXT_PER_LINE_LENGTH, 
					  		  											   page[this.actPage], this.contents[getActualPage()-1], myFont, Color.BLACK, 8, fontHeigth);
					
					y = (int) (y-(linesPrinted*fontHeigth));
				}
			} else {
				float fontHeigth = 12;
				InvoiceGenerator.this.drawMultiLineText(formData.get("preText"), 40, InvoiceGenerator.YOFFS, this.MAX_FREETEXT_PER_LINE_LENGTH, 
						  								page[this.actPage], this.contents[getActualPage()-1], myFont, Color.BLACK, 8, fontHeigth);				
			}				
			// The shift is fixed at 75 points, whatever the number of lines printed above.
			InvoiceGenerator.YOFFS = InvoiceGenerator.YOFFS - 75;
			InvoiceGenerator.YOFFS_TBL_POS_HEADDER = InvoiceGenerator.YOFFS-3;
			
		} else {
			// Without pre text the table starts at the default baseline 488.
			InvoiceGenerator.YOFFS = 488;
			InvoiceGenerator.YOFFS_TBL_POS_HEADDER = InvoiceGenerator.YOFFS-3;	
		}
		
		this.addTableHeader(this.contents[getActualPage()-1]);
		
		int numberOfPositions = this.shopingCardData.getRowCount();
		int rowIndex = 0;

		for (rowIndex = 0; rowIndex < numberOfPositions; rowIndex++) {	
			
			// String.valueOf turns a null cell into the text "null". addTableRow draws column 0 in
			// the article column and columns 1, 3, 5 and 4 under the next four headers in that
			// order, followed by a computed total.
			String[] entryData = { String.valueOf(this.shopingCardData.getValueAt(rowIndex, 0)),
								   String.valueOf(this.shopingCardData.getValueAt(rowIndex, 1)),
								   String.valueOf(this.shopingCardData.getValueAt(rowIndex, 2)),
								   String.valueOf(this.shopingCardData.getValueAt(rowIndex, 3)),
								   String.valueOf(this.shopingCardData.getValueAt(rowIndex, 4)),
								   String.valueOf(this.shopingCardData.getValueAt(rowIndex, 5))};
			
			
			// The test runs before the row is drawn, using the rows already on the page: with
			// YOFFS 488 the first page takes 23 rows (488 - 22*15 = 158 still passes, 488 - 23*15
			// = 143 breaks). A new page gets no table header; its rows start at 792 - 15 = 777.
			if((InvoiceGenerator.YOFFS-InvoiceGenerator.rowCount*15) < 150) {
				InvoiceGenerator.rowCount=0;
				InvoiceGenerator.YOFFS = 792;
				addNewPage();
			}
			// The stream is looked up after the break above, and addTableRow may itself add pages
			// for a long article name.
			addTableRow(contents[getActualPage()-1], entryData, 0, rowIndex);			
		}
		
		// A closing rule 5 points under the last row's baseline, on whichever page the table
		// ended.
		drawRect(contents[getActualPage()-1], 40, InvoiceGenerator.YOFFS-(InvoiceGenerator.rowCount*15)-5, 490, 0.5f, this.propsLineColor, this.propsLineColor, true, true);
		
	}//End drawInvPositions
	
	
	/**
	 * Predicts the number of pages from line counts before anything is drawn, so the footer can
	 * show the total. Each article counts as ceil(width / 205) lines; an empty article measures 0
	 * and adds no line. Pre and post text add fixed counts rather than their real length.
	 */
	public int calcTotalPages() {
		int retVal = 1; // Start with 1 AKA Page 1
		int totalLines = 0;
		
		int numberOfPositions = this.shopingCardData.getRowCount();
		int rowIndex = 0;
		
		for (rowIndex = 0; rowIndex < numberOfPositions; rowIndex++) {
			
			// Measured with the font the rows are drawn with.
			float tWidth_aricle=getTextWidth(String.valueOf(this.shopingCardData.getValueAt(rowIndex, 0)),myFont,8);
			double linesNeeded = tWidth_aricle/this.MAX_ARTICLE_WIDTH;
			linesNeeded = Math.ceil(linesNeeded);
			totalLines = (int) (totalLines + linesNeeded);
		}
		
		if(formData.get("preText") != null) {
			totalLines = totalLines + 5; // 5 Lines (Freetext Pre)
		}
		
		if(formData.get("postText") != null) {
			totalLines = totalLines + 6; // 6 Lines (Freetext Post)
		}
		
		// Up to 23 lines fit on the first page.
		if(totalLines <= this.POSITIONS_FIRST_PAGE) {
			retVal = 1;
		} else {
			int pages = 0;
			// Example: 80 lines give 1 + ceil((80-23)/43) = 1 + 2 = 3 pages. Adding
			// POSITIONS_PER_PAGE-1 before the integer division counts the partly filled last page.
			pages = ((totalLines-this.POSITIONS_FIRST_PAGE+this.POSITIONS_PER_PAGE-1)/this.POSITIONS_PER_PAGE);
			retVal = retVal + pages;
		}
		
		return retVal;
	}//End calcTotalPages

	public boolean isPageFull() {
		boolean isFull = false;
		
		
		
		return isFull;
	}
	

	public int getActualPage() {
		return this.actPage;
	}
	

	/**
	 * Appends an A4 page, opens its content stream and draws the footer. Page and stream are
	 * stored at the old actPage index before the counter goes up, so on return the new page is
	 * contents[actPage-1]. The stream stays open for later drawing until saveInvoice.
	 */
	public void addNewPage() throws InvoiceException {
		
		page[this.actPage] = new PDPage(PDRectangle.A4);
		document.addPage(page[this.actPage]);
		
		try {
			// Opened in the default overwrite mode on a fresh page, which has no content to lose.
			contents[this.actPage] = new PDPageContentStream(document, page[this.actPage]);

			this.actPage++;
			this.totalPages++;
			
			drawFootnote(contents[this.actPage-1]);	
		} catch (IOException e) {
			// Wrapping into InvoiceException lets the constructor and the table code report it
			// through their own throws clause.
			throw new InvoiceException("Failed to initialize PDF Content Stream", e);
		}
	}
	
	/**
	 * Draws the company logo, if one is found, as a 160 by 160 point image with its lower-left
	 * corner at (370, 650), in the upper right of the page. The file is read and embedded anew on
	 * every call.
	 */
	public void drawCompanySignatureLogo(PDPageContentStream contents) throws IOException {
		
		String logoPath = this.getLogoPath();
		
		if(logoPath != null) {
			BufferedImage img = Utils.convertImgToJPEG(ImageIO.read(new File(logoPath)));
			PDImageXObject pdImage = JPEGFactory.createFromImage(document, img, JPEG_COMPRESSION);
			contents.drawImage(pdImage, 370, 650, 160, 160);
		}
	}
	
	/**
	 * Same logo as the header one, scaled to 55 by 55 points at (40, 15), left of the footer text
	 * that starts at x 100; called once per page from drawFootnote.
	 */
	public void drawCompanySignatureLogoFoot(PDPageContentStream contents) throws IOException {
		
		String logoPath = this.getLogoPath();
		
		if(logoPath != null) {
			BufferedImage img = Utils.convertImgToJPEG(ImageIO.read(new File(logoPath)));
			PDImageXObject pdImage = JPEGFactory.createFromImage(document, img, JPEG_COMPRESSION);
			contents.drawImage(pdImage, 40, 15, 55, 55);
		}
	}
	
	/**
	 * Writes a SEPA QR image through genQrCode, reads it back from the temp folder and draws it at
	 * (245, 530), between the recipient address and the invoice info box starting at x 330. The
	 * caption sets no colour of its own and takes the fill colour left on the stream, which
	 * Generate's call order makes black.
	 */
	public void drawEpcQrCode(PDPageContentStream contents) throws IOException {
		
		this.genQrCode();
		int offs = 0;
		
		// Built from the same folder and invoice number as genQrCode's output name, so the two
		// must stay in step.
		String qrPath = Constants.osUsersHomePath+"tempFiles/qr_"+formData.get("invoiceNum")+".png";
		
		if(qrPath != null) {
			BufferedImage img = Utils.convertImgToJPEG(ImageIO.read(new File(qrPath)));
			PDImageXObject pdImage = JPEGFactory.createFromImage(document, img, JPEG_COMPRESSION);
			contents.drawImage(pdImage, 245, 530+offs, this.QRCODE_WIDTH, this.QRCODE_HEIGHT);

			contents.beginText();
			contents.setFont(this.myFont, 6);
	    	contents.newLineAtOffset(255, 530+offs);
	    	contents.showText("SEPA - QR-Code");
	    	contents.endText();	
		}
	}
	
	/**
	 * Writes a 200 by 200 pixel EPC payment QR code as PNG under tempFiles, named after the
	 * invoice number. Recipient and IBAN come from the company data; the amount is parsed from
	 * totalInclVat with Double.valueOf, so it needs a dot as decimal separator ("12,50" throws
	 * NumberFormatException). With invoice number 1001 and customer id 42 the purpose text reads
	 * "Ref.1001, 42".
	 */
	public void genQrCode() throws IOException {
		
		// Checking for tempFiles-Directory
		File dir = new File(Constants.osUsersHomePath+"tempFiles");
		// mkdir creates only the last folder level and its result is not checked; a failure shows
		// up later when the image is written.
		if(!dir.exists()) {
			dir.mkdir();
		}
		

		try {
		    EpcBuilder builder = new EpcBuilder();
		    builder.withRecipient(companyData.get("companyName"));
		    builder.withIban(companyData.get("iban"));
		    builder.withPaymentAmount(Double.valueOf(formData.get("totalInclVat")));
		    builder.withPurposeText("Ref."+formData.get("invoiceNum") + ", " + customerData.get("id"));
		    
		    ImageFileGenerator imgGenQr = new ImageFileGenerator();
		    imgGenQr.withHeight(200);
		    imgGenQr.withWidth(200);
		    imgGenQr.withFileName(Constants.osUsersHomePath+"tempFiles/qr_"+formData.get("invoiceNum")+".png");
		    imgGenQr.generate(builder);  
		} catch (EpcException e) {
		    // No QR image is written, so drawEpcQrCode must not go on to read it.
		    throw new IOException(e.getMessage(), e);
		}	
	}
	
	/**
	 * Draws the small sender line at (40, 660) and the recipient address below it in bold 10
	 * point. Each newLineAtOffset(0, -15) moves 15 points down from the start of the previous
	 * line, so with a company the lines sit at 645, 630, 615 and 600, and without one at 645, 630
	 * and 615.
	 */
	public void drawSenderAndRecipient(PDPageContentStream contents) throws IOException {

		contents.beginText();
		contents.setNonStrokingColor(Color.DARK_GRAY);  
		contents.setFont(this.myFont, 6);
    	contents.newLineAtOffset(40, 660);
		contents.showText(companyData.get("companyName") + " / " + companyData.get("street") +" "+ companyData.get("streetNum") + " / " + companyData.get("zip") +" "+ companyData.get("city"));
		contents.setNonStrokingColor(Color.BLACK);  
		contents.setFont(this.myFont_BOLD, 10);
		contents.newLineAtOffset(0, -15);
		if(!customerData.get("company").equals("")) {
			contents.showText(customerData.get("company"));
			contents.newLineAtOffset(0, -15);
		}
		contents.showText(customerData.get("firstname") + " " + customerData.get("lastname"));
		contents.newLineAtOffset(0, -15);
		contents.showText(customerData.get("street") +" "+ customerData.get("streetNum"));
		contents.newLineAtOffset(0, -15);
		contents.showText(customerData.get("zip") +" "+ customerData.get("city"));
		contents.endText();	
	}
	
	
	/**
	 * Draws the invoice info box at x 330, 200 wide: a filled title bar 25 high over a bordered
	 * body, with labels at x 331 and values at x 420 on the same baselines. An order number makes
	 * the body 10 taller and lifts the bar by 10; a contact person lifts the whole box by 35 and
	 * adds a third box from y 530 up to 565 for the contact lines.
	 */
	public void drawInvoiceIdAndDates(PDPageContentStream contents) throws IOException {
		
		float yOffset = 0f;
		float yOffsetOrderNum = 0f;
		float xStart = 330;
		
		if(formData.get("ContactID") == null) {
			
			// invOrderNum must be present; for a non-null string both tests give the same result.
			if(formData.get("invOrderNum").equals("") == false && formData.get("invOrderNum").isEmpty() == false) {
				yOffsetOrderNum = 10f;
			
				drawRect(contents, xStart, 585+yOffset+yOffsetOrderNum, 200, 25, this.propsBorderColor, this.propsMainColor, true, true);
				drawRect(contents, xStart, 530+yOffset, 200, 65, this.propsBorderColor, this.propsMainColor, true, false);
			} else {
				drawRect(contents, xStart, 585+yOffset, 200, 25, this.propsBorderColor, this.propsMainColor, true, true);
				drawRect(contents, xStart, 530+yOffset, 200, 55, this.propsBorderColor, this.propsMainColor, true, false);
			}
		} else {
			yOffset = 35f;

			if(formData.get("invOrderNum").equals("") == false && formData.get("invOrderNum").isEmpty() == false) {
				yOffsetOrderNum = 10f;

				drawRect(contents, xStart, 585+yOffset+yOffsetOrderNum, 200, 25, this.propsBorderColor, this.propsMainColor, true, true);
				drawRect(contents, xStart, 530+yOffset, 200, 65, this.propsBorderColor, this.propsMainColor, true, false);
				// The extra box spans from 530 up to 530 + 35 = 565, the bottom of the lifted
				// body.
				drawRect(contents, xStart, 530, 200, (0+yOffset), this.propsBorderColor, this.propsMainColor, true, false);
			} else {
				drawRect(contents, xStart, 585+yOffset, 200, 25, this.propsBorderColor, this.propsMainColor, true, true);
				drawRect(contents, xStart, 530+yOffset, 200, 55, this.propsBorderColor, this.propsMainColor, true, false);
				drawRect(contents, xStart, 530, 200, (0+yOffset), this.propsBorderColor, this.propsMainColor, true, false);
			}
			
		}
		
		// Title and values are raised by the order number offset too. Example without contact but
		// with an order number: yOffset becomes 10, the title baseline 600 lies inside the bar
		// from 595 to 620, and the first row sits at 585.
		yOffset += yOffsetOrderNum;
		contents.beginText();
		contents.setFont(this.myFont_BOLD, 20);
		contents.setNonStrokingColor(this.propsFondColor);
    	contents.newLineAtOffset(xStart, 590+yOffset);
    	contents.showText(AppFrameEntryPoint.rsBundle_Language.getString("pdfInvoiceLabel"));	
    	
    	contents.setNonStrokingColor(Color.BLACK);  
		contents.setFont(this.myFont_BOLD, 8);
		contents.setLeading(10f);
    	// Moves 1 point right and 15 down from the title to the first label row.
    	contents.newLineAtOffset(1, -15);
    	if(formData.get("invOrderNum").equals("") == false || formData.get("invOrderNum").isEmpty() == false) {
    		contents.showText(AppFrameEntryPoint.rsBundle_Language.getString("orderReferenceLabel"));
    		contents.newLine();
    	}
    	contents.showText(AppFrameEntryPoint.rsBundle_Language.getString("pdfInvoiceLabelInvNum"));
    	contents.newLine();
		contents.showText(AppFrameEntryPoint.rsBundle_Language.getString("pdfInvoiceLabelCustNum"));
		contents.newLine();
		contents.showText(AppFrameEntryPoint.rsBundle_Language.getString("pdfInvoiceLabelInvDate"));
		contents.newLine();
		contents.showText(AppFrameEntryPoint.rsBundle_Language.getString("pdfInvoiceLabelDeliverDate"));
		contents.newLine();
		contents.showText(AppFrameEntryPoint.rsBundle_Language.getString("pdfInvoiceLabelCusPayTargetDate"));
		if(formData.get("ContactID") != null) {
			// A 14-point step, instead of 10, separates the contact rows from the date rows; the
			// leading is set back to 10 right after.
			contents.setLeading(14f);
			contents.newLine();
			contents.setLeading(10f);
			contents.showText(AppFrameEntryPoint.rsBundle_Language.getString("directContactPDFLabel"));
			contents.newLine();
			contents.showText(AppFrameEntryPoint.rsBundle_Language.getString("supl_tblHead_mailWithDot"));
			contents.newLine();
			contents.showText(AppFrameEntryPoint.rsBundle_Language.getString("supl_tblHead_phoneWithDot"));
		}
    	
		contents.endText();	
		
		contents.beginText();
		contents.setNonStrokingColor(Color.BLACK);  
		contents.setFont(this.myFont, 8);
		contents.setLeading(10f);
    	contents.newLineAtOffset(420, 575+yOffset);
    	if(formData.get("invOrderNum").equals("") == false || formData.get("invOrderNum").isEmpty() == false) {
    		contents.showText(formData.get("invOrderNum")); // Order Number
    		contents.newLine();
    	}
    	contents.showText(formData.get("invoiceNum")); // Invoice Number
    	contents.newLine();
		contents.showText(customerData.get("id")); // Customer ID
		contents.newLine();
		contents.showText(formData.get("invoiceDate")); // Invoice Date
		contents.newLine();
		contents.showText(formData.get("deliverDate")); // Service Date
		contents.newLine();
		contents.showText(formData.get("payDate")); // Pay Date (Target)
		
		if(formData.get("ContactID") != null) {
			contents.setLeading(14f);
			contents.newLine();
			contents.setLeading(10f);
			contents.showText(formData.get("Contact")); // Contact Name
			contents.newLine();
			contents.showText(formData.get("ContactMail")); // Contact Mail
			contents.newLine();
			contents.showText(formData.get("ContactPhone")); // Contact Phone
		
		}
		
		contents.endText();	
	}
		
	// Content, X, Y, Width, Height, Content & Table Border Color, is Content fill Needed,
	private void drawRect(PDPageContentStream contents, float x, float y, float width, float heigth,Color borderColor, Color fillColor, boolean hasBorder, boolean hasToFill) throws IOException {
			
		// With fill set, fillAndStroke paints and borders the rectangle; with only the border set,
		// stroke draws it. With neither set, nothing is drawn.
		if((hasBorder) || (hasToFill)) {
			// The colours stay set on the stream after this method returns, which is why the text
			// blocks set their own fill colour before drawing.
			if(hasToFill) {
				contents.setNonStrokingColor(fillColor);
			}
			if(hasBorder) {
				contents.setStrokingColor(borderColor);
			}
		
			// addRect takes the lower-left corner; callers pass heights of 0.3 or 0.5 to draw
			// filled horizontal rules.
			contents.addRect(x, y, width, heigth);
			
			if(hasToFill) {
				contents.fillAndStroke();
			}
			
			else if(hasBorder) {
				contents.stroke();
			}
		}
	}
	
	
	// SaveInvoice
	private void saveInvoice(String fileName, String attachment) throws InvoiceException {
		// Make sure that the content stream is closed:
		
		
        try {
        	// A page's content stream must be closed before the document is saved; indexes 0 to
        	// totalPages-1 are exactly the pages addNewPage created.
        	for(int i=0; i < totalPages; i++) {
        		contents[i].close();
        	}
			
			// The saved file is then read into memory as the first merge source, so the merged
			// result can replace it under the same name.
			document.save(fileName, CompressParameters.NO_COMPRESSION);
			
			// A null or empty attachment skips the merge and leaves the saved invoice as it is.
			if(attachment != null) {
				if(attachment.equals("") ==  false) {
					
					File invoiceFile = new File(fileName);
					File attachFile = new File(attachment);
					
					PDFMergerUtility PDFmerger = new PDFMergerUtility();
					
					
					PDFmerger.setDestinationFileName(fileName);
					PDFmerger.addSource(new RandomAccessReadBuffer(Files.readAllBytes(invoiceFile.toPath())));
					// Sources are merged in the order added, so the attachment's pages follow the
					// invoice pages.
					PDFmerger.addSource(attachFile);  
					PDFmerger.mergeDocuments(null, CompressParameters.NO_COMPRESSION); 
					System.out.println("Documents merged");
				}
			}
			
		} catch (IOException e) {
			throw new InvoiceException("Unable to save Invoice", e);
		}

	}
	
	/**
	 * Draws seven filled header boxes whose widths 25, 210, 50, 50, 50, 45 and 60 add up to 490,
	 * from x 40 to 530, and puts a label 1 or 2 points inside each.
	 */
	public void addTableHeader(PDPageContentStream contents) throws IOException {
	
		// SmallHead
		drawRect(contents, 40, InvoiceGenerator.YOFFS_TBL_POS_HEADDER, 25, 15, this.propsBorderColor, this.propsMainColor, true, true);
		drawRect(contents, 65, InvoiceGenerator.YOFFS_TBL_POS_HEADDER, 210, 15, this.propsBorderColor, this.propsMainColor, true, true);
		drawRect(contents, 275, InvoiceGenerator.YOFFS_TBL_POS_HEADDER, 50, 15, this.propsBorderColor, this.propsMainColor, true, true);
		
		drawRect(contents, 325, InvoiceGenerator.YOFFS_TBL_POS_HEADDER, 50, 15, this.propsBorderColor, this.propsMainColor, true, true); // 50
		drawRect(contents, 375, InvoiceGenerator.YOFFS_TBL_POS_HEADDER, 50, 15, this.propsBorderColor, this.propsMainColor, true, true); 
		drawRect(contents, 425, InvoiceGenerator.YOFFS_TBL_POS_HEADDER, 45, 15, this.propsBorderColor, this.propsMainColor, true, true);
		drawRect(contents, 470, InvoiceGenerator.YOFFS_TBL_POS_HEADDER, 60, 15, this.propsBorderColor, this.propsMainColor, true, true);
        
        
        // TableHead
        contents.beginText();
        contents.setNonStrokingColor(propsFondColor);
		contents.setFont(this.myFont_BOLD, 9);
    	// Each newLineAtOffset is relative to the previous label: 41, then 67, 277, 327, 377, 427
    	// and 472, the left edges of the boxes plus 1 or 2.
    	contents.newLineAtOffset(41, InvoiceGenerator.YOFFS);
    	contents.showText("Pos.");
    	contents.newLineAtOffset(26, 0);
    	contents.showText(AppFrameEntryPoint.rsBundle_Language.getString("pdfInvoiceTblArticle"));
    	contents.newLineAtOffset(210, 0);
    	contents.showText(AppFrameEntryPoint.rsBundle_Language.getString("pdfInvoiceTblQuantity"));
    	contents.newLineAtOffset(50, 0);
    	contents.showText(AppFrameEntryPoint.rsBundle_Language.getString("pdfInvoiceTblEPrice"));
    	contents.newLineAtOffset(50, 0);
    	contents.showText(AppFrameEntryPoint.rsBundle_Language.getString("pdfInvoiceTblTPrice"));
    	contents.newLineAtOffset(50, 0);
    	contents.showText(AppFrameEntryPoint.rsBundle_Language.getString("pdfInvoiceTblTax"));
    	contents.newLineAtOffset(45, 0);
    	contents.showText(AppFrameEntryPoint.rsBundle_Language.getString("pdfInvoiceTblTotal"));
    	contents.endText();
	}
	
	// Draws one position row; long article names are wrapped over several lines
	public void addTableRow(PDPageContentStream pContents,String[] rowData, int multilineEntry, int posNum) throws IOException, InvoiceException {
		
		
		// rowCount goes up first, so the first row of a page lies one row below YOFFS, for example
		// at 488 - 15 = 473 under the header.
		InvoiceGenerator.rowCount++;
		int yOffset = InvoiceGenerator.rowCount*15; // Verschiebung der Tabellenzeilen
		boolean pageBreaked = false; // Flag to check if we started a New page inside the set Position-> Used to determine, if we need to endText() on pageBreak OR not!
		
		PDPageContentStream inContents = pContents;
		
		inContents.beginText();
		inContents.setNonStrokingColor(Color.BLACK); 
		inContents.setFont(this.myFont, 8);
    	inContents.newLineAtOffset(41, InvoiceGenerator.YOFFS-yOffset);
    	inContents.showText(String.valueOf(posNum+1)); // Pos
    	// Relative moves from x 41 reach 277, 327, 377, 427 and 472 for the quantity, unit price,
    	// total price, tax and total headers; the cells drawn there are columns 1, 3, 5 and 4,
    	// then the computed sum.
    	inContents.newLineAtOffset(236, 0); // Desc
    	inContents.showText(rowData[1]); // Desc
    	inContents.newLineAtOffset(50, 0);
    	inContents.showText(rowData[3]); // Quantity
    	inContents.newLineAtOffset(50, 0);	
    	inContents.showText(rowData[5]); // Single Price
		inContents.newLineAtOffset(50, 0);	
		inContents.showText(rowData[4]); // VAT
    	inContents.newLineAtOffset(45, 0);	
    	// Gross amount from column 5 and the percentage in column 4: 100 and 19 give 100 * 1.19 =
    	// 119.00. Float.valueOf needs plain dot-decimal text, so a null cell (shown as "null") or
    	// a comma decimal throws NumberFormatException.
    	float entrySum = (Float.valueOf(rowData[5])*(1+(Float.valueOf(rowData[4])/100))); // Total Sum of One Position
    	// Locale.ENGLISH fixes the dot as decimal separator whatever the system locale.
    	inContents.showText(String.format (Locale.ENGLISH,"%1.2f ", entrySum) + "\u20ac"); // Total Sum One Row
    	
    	
    	
		// Back from 472 to x 41, ready to step 26 right into the article column at 67.
		inContents.newLineAtOffset(-431, 0);

		//if we must set using newline in text when width is max! PDFBox does NOT wrap this automatically
    	String multiLine = rowData[0]; // Entry to check for Page overload 
		float tWidth_aricle=getTextWidth(multiLine, this.myFont, 8);     	
			
    	// Short article names go on the row's own baseline.
    	if(tWidth_aricle < this.MAX_ARTICLE_WIDTH) {
    		inContents.newLineAtOffset(26, 0);
        	inContents.showText(multiLine); // Article	
    	} else {
    		// The name is cut into equal character counts, not measured widths: a 60-character
    		// name measuring 410 points needs ceil(410 / 205) = 2 lines of ceil(60 / 2) = 30
    		// characters.
    		double linesNeeded = tWidth_aricle/this.MAX_ARTICLE_WIDTH;
    		linesNeeded = Math.ceil(linesNeeded);
    		
    		double totalStrLength = multiLine.length(); 			// StringLenghth
    		totalStrLength = Math.ceil(totalStrLength);
    		
    		double charsPerStrPart = totalStrLength/linesNeeded;	// Chars per Line Part
    		charsPerStrPart = Math.ceil(charsPerStrPart);
    		
    		double charsPerStrPart2 = multiLine.length()/linesNeeded;
    		charsPerStrPart2 = Math.floor(charsPerStrPart2);
    		
    		
    		System.out.println("Lines needed for width "+tWidth_aricle+" : ->" +linesNeeded+" | and charsPerLine: ->"+charsPerStrPart+"|"+charsPerStrPart2+" at StringLength: "+multiLine.length());
    		
    		
    		// The lookbehind with \G splits after every block of charsPerStrPart characters
    		// counted from the previous split; "." does not match line breaks.
    		String[] strParts = multiLine.split("(?<=\\G.{" + (int)charsPerStrPart + "})");
    		inContents.newLineAtOffset(26, 0);
    		for(int lineIdx = 0; lineIdx < (int) linesNeeded; lineIdx++) {
    			
    			// The first part stays on the row's baseline; each later part goes 15 points lower
    			// and adds a row to rowCount, so the following positions start under the wrapped
    			// text.
    			if(lineIdx == 0) {
    				inContents.newLineAtOffset(0, 0);
    			} else {
    				inContents.newLineAtOffset(0, -15);
    			}
    			inContents.showText(strParts[lineIdx]); // Article 	
    			//Add +x for MultiBlock Part 
    			if(lineIdx != 0) {
    				InvoiceGenerator.rowCount++;
    			}
    			
    			// Uses the same 150-point bottom limit as drawInvPositions, and breaks only when a line
    			// of this article follows. After the break, text continues at x 67 on the new page,
    			// which lines up with the article column (41 + 26).
    			if(lineIdx < (int) linesNeeded - 1 && (InvoiceGenerator.YOFFS-InvoiceGenerator.rowCount*15) < 150) { // Page Break for first MultiBlock! Only for multiple calls when one position  blows out Pagesize!
    				
    				InvoiceGenerator.rowCount=0;
    				InvoiceGenerator.YOFFS = 792;
    				
    				System.out.println("PageBreak due to multiblock!");
    				pageBreaked = true; // Set the flag that we Breaked a Page!
    				
    				inContents.endText(); // Be tidy
    				
    				addNewPage();

        			inContents = contents[this.actPage-1];
        			
        			inContents.beginText();
            		// With rowCount reset to 0 the continuation starts at y 792; the next part
            		// then moves 15 down to 777 as rowCount becomes 1, keeping text and count in
            		// step.
            		inContents.newLineAtOffset(67, InvoiceGenerator.YOFFS - InvoiceGenerator.rowCount*15);
            		inContents.setNonStrokingColor(Color.BLACK); 
            		inContents.setFont(this.myFont, 8);
    			} // Page Break for first MultiBlock! Only for multiple calls when one position  blows out Pagesize!
    			
    		}
    	}
    	
    	// Both branches end the text object open on the current stream: after a break that is the
    	// one begun on the new page, since inContents then equals contents[actPage-1].
    	if(pageBreaked) { // If Page breaking has occured -> Use page other than ZERO as Actual Page AND more than one line!
			contents[this.actPage-1].endText();
		} else {
			inContents.endText();
		}
    	
	}
	
	/**
	 * Draws the subtotal, VAT and gross total labels at x 330 with the amounts at x 470, 20 points
	 * below the last row and 15 apart, followed by a double rule. After 10 rows on page 1 (YOFFS
	 * 488) the lines sit at 318, 303 and 288 and the rules at 283 and 280. Then the post text is
	 * wrapped below, or on a new page when it would start under y 150.
	 */
	public void addTotalLine(PDPageContentStream contents) throws IOException, InvoiceException {
		
		contents.beginText();
		contents.setNonStrokingColor(Color.BLACK); 
		contents.setFont(this.myFont_BOLD, 10);	
		contents.setLeading(15f);
		contents.newLineAtOffset(330, InvoiceGenerator.YOFFS-InvoiceGenerator.rowCount*15-20);
		contents.showText(AppFrameEntryPoint.rsBundle_Language.getString("pdfInvoiceTotalPartTotal")); // Subtotal
		contents.newLine();
		contents.showText(AppFrameEntryPoint.rsBundle_Language.getString("pdfInvoiceTotalPartVAT")); // VAT
		contents.newLine();
		contents.showText(AppFrameEntryPoint.rsBundle_Language.getString("pdfInvoiceTotalPartTotalIncVat")); // Total incl. VAT
		contents.endText();
		
		contents.beginText();		
		contents.setNonStrokingColor(Color.BLACK); 
		contents.setFont(this.myFont_BOLD, 9);			
		contents.setLeading(15f);
		contents.newLineAtOffset(470, InvoiceGenerator.YOFFS-InvoiceGenerator.rowCount*15-20);
		// The amounts are printed as given in the form data, followed by a space and the euro
		// sign; no formatting or sum is done here.
		contents.showText(formData.get("totalExclVat")+" "+ "\u20ac"); // USt.Pflicht. Summe
		contents.newLine();
		contents.showText(formData.get("totalVat")+" "+ "\u20ac"); // USt.Summe
		contents.newLine();
		contents.showText(formData.get("totalInclVat")+" "+ "\u20ac"); // Bruttobetrag
		
		contents.endText();
		
		//Line Top
		drawRect(contents, 330, InvoiceGenerator.YOFFS-InvoiceGenerator.rowCount*15-55, 200, 0.3f, this.propsLineColor, this.propsLineColor, true, true);
		drawRect(contents, 330, InvoiceGenerator.YOFFS-InvoiceGenerator.rowCount*15-58, 200, 0.3f, this.propsLineColor, this.propsLineColor, true, true);

		
		if(formData.get("postText") != null) {
			// The post text would start 25 points under the lower rule. With YOFFS 488 that is 488
			// - rowCount*15 - 83, which is 150 at 17 rows and stays on the page, while 18 rows
			// give 135 and move only the post text to a new page; the totals stay where they are.
			if((InvoiceGenerator.YOFFS-InvoiceGenerator.rowCount*15-58-25) < 150) {
	    		System.out.println("PageBreak needed -> Needed Space: " + ((InvoiceGenerator.YOFFS-InvoiceGenerator.rowCount*15-58-15)));
	    		InvoiceGenerator.rowCount=0;
				InvoiceGenerator.YOFFS = 792;
				
				System.out.println("PageBreak due to PostText");
				
				addNewPage();
				
				// The parameter is switched to the new page's stream for the text that follows.
				contents = this.contents[this.actPage-1];
				
				// rowCount was just reset, so y is 792, the top baseline used on continuation
				// pages.
				int y = InvoiceGenerator.YOFFS-InvoiceGenerator.rowCount*15;
				if(formData.get("postText").contains("\n")) {
					String[] splitStr_Multiline = formData.get("postText").split("\n");
					
					for(int i=0; i < splitStr_Multiline.length; i++ ){

						float fontHeigth = 12;
						int linesPrinted = 0;
						
						linesPrinted = InvoiceGenerator.this.drawMultiLineText(splitStr_Multiline[i], 40, y, this.MAX_FREETEXT_PER_LINE_LENGTH, 
						  		  											   page[this.actPage], contents, myFont, Color.BLACK, 8, fontHeigth);
						
						y = (int) (y-(linesPrinted*fontHeigth));
					}
				} else {
					float fontHeigth = 12;
					drawMultiLineText(formData.get("postText"), 40, y, this.MAX_FREETEXT_PER_LINE_LENGTH, 
							  										page[ this.actPage], contents, myFont, Color.BLACK, 8, fontHeigth);
				} 
			} else {	
				// 25 points under the lower rule.
				int y = InvoiceGenerator.YOFFS-InvoiceGenerator.rowCount*15-58-25;
				if(formData.get("postText").contains("\n")) {
					String[] splitStr_Multiline = formData.get("postText").split("\n");
					
					for(int i=0; i < splitStr_Multiline.length; i++ ){

						float fontHeigth = 12;
						int linesPrinted = 0;
						
						linesPrinted = InvoiceGenerator.this.drawMultiLineText(splitStr_Multiline[i], 40, y, this.MAX_FREETEXT_PER_LINE_LENGTH, 
						  		  											   page[this.actPage], contents, myFont, Color.BLACK, 8, fontHeigth);
						
						y = (int) (y-(linesPrinted*fontHeigth));
					}
				} else {
					float fontHeigth = 12;
					drawMultiLineText(formData.get("postText"), 40, y, this.MAX_FREETEXT_PER_LINE_LENGTH, 
							  										page[ this.actPage], contents, myFont, Color.BLACK, 8, fontHeigth);
				} 
			}
		}
	}
	
	
	/**
	 * Returns the full path of the logo file whose name is the name from Company.getDBFileNameOnly
	 * followed by a dot and any extension, looked up under res/img/logo in the user's home folder,
	 * or null when the folder cannot be listed or holds no match. getFileName drops any folder
	 * part of that name. With the name shop, shop.png matches but shop_old.png does not.
	 */
	private String getLogoPath() {
		String retString = null;
		String passedName = null;
		

		File[] files = Utils.listFiles(Constants.osUsersHomePath+"res/img/logo/");
		
		if(files != null) {
			for (File f : files) {
				
				// The first logo file named as the company's DB file name plus an extension is used,
				// in listing order.
				if(f.getName().startsWith(Paths.get(Company.getDBFileNameOnly()).getFileName().toString() + ".")) {
					passedName = f.getName();
					break;
				}
				
			}
		}
		if(passedName != null) {
			File file = new File(Constants.osUsersHomePath+"res/img/logo/"+passedName);
			if(file.exists()) {
				retString = Constants.osUsersHomePath+"res/img/logo/"+passedName;
			}
		}
		return retString;
	}
	
	
	/**
	 * Closes the document; call it after Generate, since the document stays open for drawing and
	 * saving until then. As a public override of Object.finalize it can also be invoked by the
	 * garbage collector.
	 */
	public void finalize() throws InvoiceException {
		try {
			document.close();
		} catch (IOException e) {
			throw new InvoiceException(e);
		}
	}
	
	/**
	 * Converts a font width in thousandths of the text size to points: 5000 units at size 8 give
	 * 5000 / 1000 * 8 = 40. When measuring fails, the error is printed and 0 is returned, which
	 * calcTotalPages counts as no line and addTableRow as a short name.
	 */
	public float getTextWidth(String text, PDFont font, int fontSize)
	{
	    float retWidth = 0.0f;
	    try {
			// The whole text is measured; an empty string has width 0.
			retWidth=(font.getStringWidth(text) / 1000) * fontSize;		
		} catch (IOException e) {
			e.printStackTrace();
		}
	    return retWidth;
	}
	
	/**
	 * Greedy word wrap: words split on single spaces are appended while the line measures at most
	 * allowedWidth; a word that would overflow starts the next line, and a word wider than
	 * allowedWidth stands alone unbroken. Each line gets its own text object, lineHeight points
	 * below the one before, and the line count is returned so callers can move their cursor.
	 */
	private int drawMultiLineText(String text, int x, int y, int allowedWidth, PDPage page, PDPageContentStream contentStream, PDFont font, Color fontColor, int fontSize, float lineHeight) throws IOException {

		List<String> lines = new ArrayList<String>();
		int linesPrinted = 0;
		String myLine = "";
		String[] words = text.split(" ");

		for (String word : words) {

			if (!myLine.isEmpty()) {
				myLine += " ";
			}

			// The width is truncated to whole points before the comparison, so a line up to just
			// under one point wider than allowedWidth still counts as fitting.
			int size = (int) (fontSize * font.getStringWidth(myLine + word) / 1000); 

			if (size > allowedWidth) {

				lines.add(myLine);
				myLine = word;

			} else {

				myLine += word;
			}
		}

		// The last, still open line is always added, so even an empty text yields one printed line
		// and a return value of 1.
		lines.add(myLine);
		for (String line : lines) {
			contentStream.beginText();
			contentStream.setFont(font, fontSize);
			contentStream.setNonStrokingColor(fontColor);
			contentStream.newLineAtOffset(x, y);
			contentStream.showText(line);
			contentStream.endText();
			y -= lineHeight;
		}
		
		linesPrinted = lines.size();
		return linesPrinted;
	}


}
