/*
 * Stores and reads the records of an invoicing program in SQLite files through JDBC: companies,
 * employees, customers, suppliers, articles and invoices, with each invoice's PDF kept as a BLOB.
 * Each database method opens its own connection in try-with-resources, runs one statement and
 * prints most failures instead of throwing them, so a caller gets an empty result or an unchanged
 * database. Most methods build their JDBC URL from a path argument. The no-argument table
 * creators, the company insert and the isURLKnown branches instead read the static url that
 * db_create sets, so db_create must run before them. Reads return Vector rows for table models,
 * flat string lists, or HashMaps keyed by short names.
 */
package fenviTec;

import gui.AppFrameEntryPoint;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

import javax.swing.table.TableModel;

import utils.Constants;
import utils.Utils;

/**
 * Has no instance fields; because the only field is static, every instance shares the same target
 * for the calls that read url.
 */
public class DataBaseHandler {
	
	/**
	 * JDBC URL of the database from the most recent db_create call, null before the first one. The
	 * no-argument table creators, db_insertDataToTableCompany and the isURLKnown branches of the
	 * other two table creators read it. Every other method builds its own local url from a path
	 * argument.
	 */
	public static String url;
	
	/**
	 * Erstellt eine Datenbank mit dem uebergebenen Namen im BenutzerHome-Verzeichnis
	 * 
	 */
	public void db_create(String dbFilename) {
		// Overwrites the shared url, so each later call that reads it targets this file. For
		// dbFilename "acme" the path is the home path followed by "acme.db", passed through
		// Utils.deleteSlashInPath before the "jdbc:sqlite:" prefix is added.
		DataBaseHandler.url = "jdbc:sqlite:" + Utils.deleteSlashInPath(Constants.osUsersHomePath + dbFilename + ".db");
		// Opening a connection to an SQLite file that does not exist creates an empty database
		// file; this method relies on that and makes no tables itself.
		try (Connection conn = DriverManager.getConnection(DataBaseHandler.url)){
			if(conn != null) {
				DatabaseMetaData meta = conn.getMetaData();
				System.out.println("The driver name is " + meta.getDriverName());
				System.out.println("A new database has been created.");
			}
		} catch (SQLException e){
			// Failures go to standard output, unlike the insert and read methods, which use
			// standard error; the caller is not told.
			System.out.println(e.getMessage());
		}
	}
	
	
	
	/**Bereitet alle zur Erstellung einer Rechnung erfassten Daten fuer das Schreiben in die Datenbank vor.
	 * 
	 * 
	 * @param custData
	 * @param compData
	 * @param formData
	 * @param filenameInv
	 * @param tbl
	 */
	public void insertDataToTableInvoices(String dbFile, HashMap<String,String> custData, HashMap<String,String> compData, HashMap<String,String> formData, String filenameInv, TableModel tbl) {
		// This local url shadows the static field, so an invoice insert never changes which
		// database the url-based methods use.
		String url = "jdbc:sqlite:" +  Utils.deleteSlashInPath(dbFile);
		// The payDate column is not in this list, so it stays NULL on insert; the form's "payDate"
		// entry goes into payDateTarget instead.
		String sql = "INSERT INTO invoiceCustomer(invState,invNum,invRecipientMailAddr,invDate,deliverDate,payDateTarget,invFile,"
                   + "invoiceIDCustomerID,isPayed, totalWithVAT, totalNonVAT,VAT) VALUES(?,?,?,?,?,?,?,?,?,?,?,?)"; 
		try (Connection conn = DriverManager.getConnection(url);
	             PreparedStatement pstmt = conn.prepareStatement(sql)) {
			// Integer.valueOf and Double.valueOf throw NumberFormatException on a null or
			// non-numeric entry. The catch below does not handle that exception, so it reaches the
			// caller.
			pstmt.setInt(1,Integer.valueOf(formData.get("invState")));
			// Keys read from formData are invoiceNum, invoiceDate, deliverDate, payDate and the
			// three totals; from custData only mail and id. invNum, invRecipientMailAddr and
			// invDate are NOT NULL, so a missing key makes executeUpdate throw an SQLException,
			// which is only printed.
			pstmt.setString(2, formData.get("invoiceNum"));
			pstmt.setString(3, custData.get("mail"));
			pstmt.setString(4, formData.get("invoiceDate"));
			pstmt.setString(5, formData.get("deliverDate"));
			pstmt.setString(6, formData.get("payDate"));
			// Reads the whole file at filenameInv into memory and stores it as the BLOB; an
			// IOException here is caught below and no row is inserted.
			pstmt.setBytes(7, Utils.convertFileToByteArray(filenameInv));
			// The customer id arrives as text and goes into an INTEGER column; SQLite's type
			// affinity stores numeric text such as "4" as the integer 4.
			pstmt.setString(8, custData.get("id"));
			// Every new invoice starts with isPayed 0; no method in this class writes that column
			// afterwards.
			pstmt.setInt(9,0);
			pstmt.setDouble(10, Double.valueOf(formData.get("totalInclVat")));
			pstmt.setDouble(11, Double.valueOf(formData.get("totalExclVat")));
			pstmt.setDouble(12, Double.valueOf(formData.get("totalVat")));
			pstmt.executeUpdate();
		}
		catch (SQLException | IOException e) {
			// After either caught exception no invoice row exists, and the caller gets no return
			// value or exception to show it.
			System.err.println(e.getMessage());
		}
	}
	
	/**
	 * Dient zum auslesen einer Invoice anhand ihrer Invoice Number.
	 * Die Funktion legt automatisch einen Ordner & .pdf-Datei unter dem Homeverzeichnis des Nutzers an
	 * 
	 * @param dbFile - der Dateipfad der Datenbank (i.d.R. die Firmendatenbank)
	 * @param invNum - die Rechnungsnummer der Rechnung, welche benoetigt wird
	 */
	public void readBlobInvoiceByID(String dbFile, String invNum) {
		// For invNum "INV7" the target is tempFiles/INV7.pdf under the home path; a file already
		// there under that name is overwritten.
		String pdfPath = Constants.osUsersHomePath + "tempFiles/" + invNum +".pdf";
		File dir = new File(Constants.osUsersHomePath + "tempFiles");
		
		// mkdir creates only the last directory level and its result is not checked; if it fails,
		// opening the output file throws an IOException, which the catch prints.
		if(!dir.exists()) {
			dir.mkdir();
		}
		// The invoice is read from the database given by dbFile, not from the shared url.
		String url = "jdbc:sqlite:" + Utils.deleteSlashInPath(dbFile);
		// invNum has no UNIQUE constraint in the table, so several rows can match this query; the
		// first of them is written.
		String sql = "SELECT invFile FROM invoiceCustomer WHERE invNum = ?";
					
		try (Connection conn = DriverManager.getConnection(url);
				PreparedStatement pstmt = conn.prepareStatement(sql)) {
	            pstmt.setString(1, invNum);
	            ResultSet rs = pstmt.executeQuery();
	            // The output file is opened before any row is looked for, so an unknown invNum
	            // still leaves an empty PDF file behind.
	            FileOutputStream fileOutputStream = new FileOutputStream(new File(pdfPath));
	            if (rs.next()) {
	                InputStream input = rs.getBinaryStream("invFile");
	                byte[] buffer = new byte[1024];
	                int bytesRead;
	                // Copies the BLOB in chunks of up to 1024 bytes; read returns -1 at the end of
	                // the stream, which ends the loop.
	                while ((bytesRead = input.read(buffer)) > 0) {
	                    fileOutputStream.write(buffer, 0, bytesRead);
	                }
	            }
	            fileOutputStream.close();
	    } catch (SQLException | IOException e) {
	        // Errors are printed only, so a caller cannot tell a written file from a failed read
	        // by the return.
	        System.err.println(e.getMessage());
	    }
	}
	
	
	/**
	 * Returns one more than the highest id now in invoiceCustomer, so MAX(id) 7 gives 8. If the
	 * query throws, retVal stays 0 and the result is 1. getNextFreeIDFromInvCustomer reaches a
	 * similar number through SQLite's sequence counter instead.
	 */
	public int getNextFreeInvoiceID(String dbFile) {
		int retVal = 0;
		String url = "jdbc:sqlite:" + Utils.deleteSlashInPath(dbFile);
		// The subquery finds the largest id and the outer query returns that row; id is the
		// primary key, so at most one row matches.
		String sql = "SELECT id FROM invoiceCustomer WHERE id = (SELECT MAX(id)  FROM invoiceCustomer)";
		try (Connection conn = DriverManager.getConnection(url);
				Statement stmt = conn.createStatement();
				ResultSet rs = stmt.executeQuery(sql)) {
			retVal = rs.getInt("id");
		} catch (SQLException e) {
			System.err.println(e.getMessage());
		}
		
		return retVal +1;
	}
	
	
	/**Erstellt die Tabelle invoiceCustomer, welche die erstellten Rechnungen als BLOB enthaelt
	 * sowie die erforderlichen Nebeninformationen.
	 * 
	 * @param isURLKnown (TRUE = Datenbank exisitert bereits)
	 * @param dbFile
	 */
	public void db_createTableCustomerInvoices(boolean isURLKnown, String dbFile) {
       
        // With isURLKnown false the table is made in dbFile; with true, dbFile is ignored and the
        // shared url from db_create is used, so the two branches can write to different files.
        if(!isURLKnown) {
        	String urlmod = "jdbc:sqlite:" + Utils.deleteSlashInPath(dbFile);
        	// AUTOINCREMENT keeps a per-table counter in sqlite_sequence, which
        	// getNextFreeIDFromInvCustomer reads, and stops ids of removed rows from being handed
        	// out again. IF NOT EXISTS lets a repeated call leave an existing table and its rows
        	// unchanged.
        	String sql = "CREATE TABLE IF NOT EXISTS invoiceCustomer ("
                    + "	id INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + "invState INTEGER NOT NULL,"
                    + "invNum text NOT NULL,"
                    + "invRecipientMailAddr text NOT NULL,"
                    + "	invDate text NOT NULL,"
                    + "	deliverDate text,"
                    + "	payDateTarget text,"
                    + "	payDate text,"
                    + "	invFile BLOB NOT NULL,"
                    + "	invoiceIDCustomerID INTEGER,"
                    + "	isPayed INTEGER,"
                    + "	totalWithVAT REAL NOT NULL,"
                    + "	totalNonVAT REAL NOT NULL,"
                    + "	VAT REAL NOT NULL,"
                    + "	FOREIGN KEY(invoiceIDCustomerID) REFERENCES customer(id)"
                    + ");";
        	// A failure is printed to standard output and the table is simply not made; the caller
        	// is not told.
        	try (Connection conn = DriverManager.getConnection(urlmod);
                Statement stmt = conn.createStatement()) {
           	 // create a new table
               stmt.execute(sql);
           } catch (SQLException e) {
               System.out.println(e.getMessage());
           }
        }
        else {
        	// The same definition as in the branch above; a schema change has to be made in both
        	// strings to keep the two targets alike.
        	String sql = "CREATE TABLE IF NOT EXISTS invoiceCustomer ("
                    + "	id INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + "invState INTEGER NOT NULL,"
                    + "invNum text NOT NULL,"
                    + "invRecipientMailAddr text NOT NULL,"
                    + "	invDate text NOT NULL,"
                    + "	deliverDate text,"
                    + "	payDateTarget text,"
                    + "	payDate text,"
                    + "	invFile BLOB NOT NULL,"
                    + "	invoiceIDCustomerID INTEGER,"
                    + "	isPayed INTEGER,"
                    + "	totalWithVAT REAL NOT NULL,"
                    + "	totalNonVAT REAL NOT NULL,"
                    + "	VAT REAL NOT NULL,"
                    + "	FOREIGN KEY(invoiceIDCustomerID) REFERENCES customer(id)"
                    + ");";
        	// Reads the shared url; before db_create has run it is null, the connection cannot be
        	// opened, and the SQLException is only printed.
        	try (Connection conn = DriverManager.getConnection(DataBaseHandler.url);
                Statement stmt = conn.createStatement()) {
               // create a new table
               stmt.execute(sql);
           } catch (SQLException e) {
               System.out.println(e.getMessage());
           }
        }
    }
	
        
        
        /**
         * Chooses its target the same way as db_createTableCustomerInvoices: the dbFile path when
         * isURLKnown is false, the shared url when it is true.
         */
        public void db_createTableArticles(boolean isURLKnown, String dbFile) {
            if(!isURLKnown) {
            	String urlmod = "jdbc:sqlite:" + Utils.deleteSlashInPath(dbFile);
	            // Price and tax rate are REAL columns; selectAllArticles and getArticleByID read
	            // them back as float.
	            String sql = "CREATE TABLE IF NOT EXISTS articles ("
	                            + "	id INTEGER PRIMARY KEY AUTOINCREMENT,"
	                            + "	articleDescr text NOT NULL,"
	                            + "	unit text NOT NULL,"
	                            + "	unitPrice REAL NOT NULL,"
	                            + "	taxRate REAL NOT NULL);";
            
	            try (Connection conn = DriverManager.getConnection(urlmod);
	            	     Statement stmt = conn.createStatement()) {
	            	    // create a new table
	            	    stmt.execute(sql);
	            	} catch (SQLException e) {
	            	    System.out.println(e.getMessage());
	            	}
            }
            else {
            	// A copy of the definition above; both strings must change together.
            	String sql = "CREATE TABLE IF NOT EXISTS articles ("
                        + "	id INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + "	articleDescr text NOT NULL,"
                        + "	unit text NOT NULL,"
                        + "	unitPrice REAL NOT NULL,"
                        + "	taxRate REAL NOT NULL);";
            	try (Connection conn = DriverManager.getConnection(DataBaseHandler.url);
		       	     Statement stmt = conn.createStatement()) {
		       	    // create a new table
		       	    stmt.execute(sql);
		       	} catch (SQLException e) {
		       	    System.out.println(e.getMessage());
		       	}
            }
        }
        
        
       
        
        
        /**
         * Takes no path: the companies table is made in the database of the last db_create call.
         */
        public void db_createTableCompany() {
            // companyTaxNumber, both lead names, companyMobile and companyWeb are the only
            // nullable data columns; every other field must be passed to
            // db_insertDataToTableCompany or the insert fails.
            String sql = "CREATE TABLE IF NOT EXISTS companies ("
                            + "	id INTEGER PRIMARY KEY AUTOINCREMENT,"
                            + "	companyName text NOT NULL,"
                            + "	companyUstID text NOT NULL,"
                            + "	companyTaxNumber text,"
                            + "	companyLeadFName text,"
                            + "	companyLeadLName text,"
                            + "	companyStreet text NOT NULL,"
                            + "	companyStreetNum text NOT NULL,"
                            + "	companyZipCode text NOT NULL,"
                            + "	companyCity text NOT NULL,"
                            + "	companyCountry text NOT NULL,"
                            + "	companyBankName text NOT NULL,"
                            + "	companyIBAN text NOT NULL,"
                            + "	companyBIC text NOT NULL,"
                            + "	companyPhone text NOT NULL,"
                            + "	companyMobile text,"
                            + "	companyMail text NOT NULL,"
                            + "	companyWeb text);";
        	
        	try (Connection conn = DriverManager.getConnection(DataBaseHandler.url);
        		     Statement stmt = conn.createStatement()) {
        		    // create a new table
        		    stmt.execute(sql);
        		} catch (SQLException e) {
        		    System.out.println(e.getMessage());
        		}
        }
        
        /**
         * Like db_createTableCompany, this writes only to the shared url; every column except id
         * is NOT NULL.
         */
        public void db_createTableEmployee() {
            String sql = "CREATE TABLE IF NOT EXISTS employee ("
            					+ "	id INTEGER PRIMARY KEY AUTOINCREMENT,"
            					+ "	emplFirstname text NOT NULL,"
            					+ "	emplLastname text NOT NULL,"
            					+ "	emplStreet text NOT NULL,"
            					+ "	emplStreetNum text NOT NULL,"
            					+ "	emplZipCode text NOT NULL,"
            					+ "	emplCity text NOT NULL,"
            					+ "	emplCountry text NOT NULL,"
            					+ "	emplRole text NOT NULL,"
            					+ "	emplPhone text NOT NULL,"
            					+ "	emplMail text NOT NULL);";
            	try (Connection conn = DriverManager.getConnection(DataBaseHandler.url);
                    Statement stmt = conn.createStatement()) {
            	 // create a new table
                	stmt.execute(sql);
                } catch (SQLException e) {
                 System.out.println(e.getMessage());
                }
        }
        
        /**
         * custCompany is the only nullable data column, so a customer can be stored without a
         * company; selectAllCustomerNames then shows it as the text "null".
         */
        public void db_createTableCustomer() {
            String sql = "CREATE TABLE IF NOT EXISTS customer ("
                            + "	id INTEGER PRIMARY KEY AUTOINCREMENT,"
                            + "	custCompany text,"
                            + "	custFirstname text NOT NULL,"
                            + "	custLastname text NOT NULL,"
                            + "	custStreet text NOT NULL,"
                            + "	custStreetNum text NOT NULL,"
                            + "	custZipCode text NOT NULL,"
                            + "	custCity text NOT NULL,"
                            + "	custCountry text NOT NULL,"
                            + "	custPhone text NOT NULL,"
                            + "	custMail text NOT NULL);";
        		             
            try (Connection conn = DriverManager.getConnection(DataBaseHandler.url);
                    Statement stmt = conn.createStatement()) {
                // create a new table
                stmt.execute(sql);
            } catch (SQLException e) {
                System.out.println(e.getMessage());
            }
        }
        
        /**
         * Unlike customer, supplCompName is NOT NULL here, so every supplier needs a company name.
         */
        public void db_createTableSupplier() {
            String sql = "CREATE TABLE IF NOT EXISTS supplier ("
                            + "	id INTEGER PRIMARY KEY AUTOINCREMENT,"
                            + "	supplCompName text NOT NULL,"
                            + "	supplFirstname text NOT NULL,"
                            + "	supplLastname text NOT NULL,"
                            + "	supplStreet text NOT NULL,"
                            + "	supplStreetNum text NOT NULL,"
                            + "	supplZipCode text NOT NULL,"
                            + "	supplCity text NOT NULL,"
                            + "	supplCountry text NOT NULL,"
                            + "	supplPhone text NOT NULL,"
                            + "	supplMail text NOT NULL);";
        		             
            try (Connection conn = DriverManager.getConnection(DataBaseHandler.url);
                    Statement stmt = conn.createStatement()) {
                // create a new table
                stmt.execute(sql);
            } catch (SQLException e) {
                System.out.println(e.getMessage());
            }
        }
        
        
        /** Fuegt die entsprechenden Daten in die dafuer vorgesehene Tabelle hinzu.
        *
        */
        public void db_insertDataToTableArticle(String dbFile, String aDescr, String aUnit, float aUnitPrice, float aTaxRate) {
        	// The float arguments are stored in REAL columns and read back through getFloat, which
        	// returns the same float that was written.
        	String url = "jdbc:sqlite:" + Utils.deleteSlashInPath(dbFile);
        	String sql = "INSERT INTO articles(articleDescr,unit,unitPrice,taxRate) VALUES(?,?,?,?)"; 
        	try (Connection conn = DriverManager.getConnection(url);
                     PreparedStatement pstmt = conn.prepareStatement(sql)) {
                    pstmt.setString(1, aDescr);
                    pstmt.setString(2,aUnit);
                    pstmt.setFloat(3, aUnitPrice);
                    pstmt.setFloat(4, aTaxRate);
                    pstmt.executeUpdate();
                } catch (SQLException e) {
                    System.err.println(e.getMessage());
                }
            }
               
        /**
         * The only insert without a path parameter: it writes to the shared url, so it targets the
         * database of the last db_create call. The placeholders follow the INSERT's column list,
         * not the table's column order.
         */
        public void db_insertDataToTableCompany(String cName, String cUstID, String cStreet, String cStreetNum, String cZipCode, String cCity, 
        										String cCountry,String cBankName, String cIBAN, String cBIC, 
        										String cPhone, String cMail, String cLeadFName, String cLeadLName, String cSteuernum, String cMobile, String cWeb) {
        	String sql = "INSERT INTO companies(companyName,companyUstID,companyStreet,companyStreetNum,companyZipCode,companyCity,companyCountry,"
        					+ "companyBankName,companyIBAN,companyBIC,companyPhone,companyMail,companyLeadFName,companyLeadLName,companyTaxNumber,companyMobile,companyWeb) VALUES(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"; 
        	try (Connection conn = DriverManager.getConnection(DataBaseHandler.url);
                     PreparedStatement pstmt = conn.prepareStatement(sql)) {
                    pstmt.setString(1, cName);
                    pstmt.setString(2,cUstID);
                    pstmt.setString(3, cStreet);
                    pstmt.setString(4,cStreetNum);
                    pstmt.setString(5, cZipCode);
                    pstmt.setString(6, cCity);
                    pstmt.setString(7, cCountry);
                    pstmt.setString(8, cBankName);
                    pstmt.setString(9, cIBAN);
                    pstmt.setString(10, cBIC);
                    pstmt.setString(11, cPhone);
                    pstmt.setString(12, cMail);
                    pstmt.setString(13, cLeadFName);
                    pstmt.setString(14, cLeadLName);
                    // cSteuernum is stored in companyTaxNumber, which getCompanyByID returns under
                    // the key "taxnum".
                    pstmt.setString(15, cSteuernum);
                    pstmt.setString(16, cMobile);
                    pstmt.setString(17, cWeb);
                    pstmt.executeUpdate();
                } catch (SQLException e) {
                    System.err.println(e.getMessage());
                }
        }
        
        /**
         * Every employee column is NOT NULL, so a null argument makes the insert fail and only its
         * message is printed.
         */
        public void db_insertDataToTableEmpl(String dbFile, String fName, String lName, String cStreet, String cStreetNum, String cZipCode, String cCity, 
				String cCountry,String cRole, String cPhone, String cMail) {
        	String url = "jdbc:sqlite:" + Utils.deleteSlashInPath(dbFile);
        	String sql = "INSERT INTO employee(emplFirstname,emplLastname,emplStreet,emplStreetNum,emplZipCode,emplCity,emplCountry,"
					   + "emplRole,emplPhone,emplMail) VALUES(?,?,?,?,?,?,?,?,?,?)"; 
		
        	try (Connection conn = DriverManager.getConnection(url);
        			PreparedStatement pstmt = conn.prepareStatement(sql)) {
        		pstmt.setString(1, fName);
        		pstmt.setString(2, lName);
        		pstmt.setString(3, cStreet);
        		pstmt.setString(4, cStreetNum);
        		pstmt.setString(5, cZipCode);
        		pstmt.setString(6, cCity);
        		pstmt.setString(7,  cCountry);
        		pstmt.setString(8, cRole);
        		pstmt.setString(9, cPhone);
        		pstmt.setString(10, cMail);
        		pstmt.executeUpdate();
        	} catch (SQLException e) {
        		System.err.println(e.getMessage());
        	}
		}
        
        /**
         * Arguments follow the column list below, company first; the id is left to AUTOINCREMENT.
         */
        public void db_insertDataToTableCust(String dbFile, String custcompany, String fName, String lName, String cStreet, String cStreetNum, String cZipCode, String cCity, 
        										String cCountry, String cPhone, String cMail) {
        	String url = "jdbc:sqlite:" + Utils.deleteSlashInPath(dbFile);
        	String sql = "INSERT INTO customer(custCompany,custFirstname,custLastname,custStreet,custStreetNum,custZipCode,custCity,custCountry,custPhone,custMail) VALUES(?,?,?,?,?,?,?,?,?,?)"; 
        	try (Connection conn = DriverManager.getConnection(url);
                     PreparedStatement pstmt = conn.prepareStatement(sql)) {
        		// custCompany may be null, as the customer table allows it.
        		pstmt.setString(1, custcompany);
                    pstmt.setString(2, fName);
                    pstmt.setString(3,lName);
                    pstmt.setString(4, cStreet);
                    pstmt.setString(5,cStreetNum);
                    pstmt.setString(6, cZipCode);
                    pstmt.setString(7, cCity);
                    pstmt.setString(8, cCountry);
                    pstmt.setString(9, cPhone);
                    pstmt.setString(10, cMail);
                    pstmt.executeUpdate();
                } catch (SQLException e) {
                    System.err.println(e.getMessage());
                }
        	
        }
        
        /**
         * All ten supplier columns are NOT NULL, so each argument must be non-null for the row to
         * be stored.
         */
        public void db_insertDataToTableSuppl(String dbFile, String compName, String fName, String lName, String cStreet, String cStreetNum, String cZipCode, 
				String cCity, String cCountry, String cPhone, String cMail) {
        	String url = "jdbc:sqlite:" + Utils.deleteSlashInPath(dbFile);
        	String sql = "INSERT INTO supplier(supplCompName,supplFirstname,supplLastname,supplStreet,supplStreetNum,supplZipCode,supplCity,supplCountry,supplPhone,supplMail) VALUES(?,?,?,?,?,?,?,?,?,?)"; 
        	try (Connection conn = DriverManager.getConnection(url);
        			PreparedStatement pstmt = conn.prepareStatement(sql)) {
        		pstmt.setString(1, compName);
        		pstmt.setString(2, fName);
        		pstmt.setString(3,lName);
        		pstmt.setString(4, cStreet);
        		pstmt.setString(5,cStreetNum);
        		pstmt.setString(6, cZipCode);
        		pstmt.setString(7, cCity);
        		pstmt.setString(8, cCountry);
        		pstmt.setString(9, cPhone);
        		pstmt.setString(10, cMail);
        		pstmt.executeUpdate();
        	} catch (SQLException e) {
        		System.err.println(e.getMessage());
        	}

        }
        
        /** Aktualisiert die entsprechenden Daten in der dafuer vorgesehenen Tabelle.
         *
         */
        public void db_updateDataToTableArticle(String dbFile, String aDescr, String aUnit, float aUnitPrice, float aTaxRate, int id) {
            // Rewrites all four fields of the article whose id matches; an id with no row changes
            // nothing and raises no error.
            String url = "jdbc:sqlite:" + Utils.deleteSlashInPath(dbFile);
   
            String sql = "UPDATE articles SET articleDescr = ?, unit = ?, unitPrice = ?, taxRate = ? WHERE id = ?";   
            try (Connection conn = DriverManager.getConnection(url);
                    PreparedStatement pstmt = conn.prepareStatement(sql)) {
                    pstmt.setString(1, aDescr);
                    pstmt.setString(2,aUnit);
                    pstmt.setFloat(3, aUnitPrice);
                    pstmt.setFloat(4, aTaxRate);
                    pstmt.setInt(5, id);
                    pstmt.executeUpdate();
                } catch (SQLException e) {
                    System.err.println(e.getMessage());
                }
            }
            
            /**
             * dbFile selects the database file, but the row does not come from any argument: the
             * WHERE clause is given the literal 1, so only the company with id 1 is changed.
             */
            public void db_updateDataToTableCompany(String dbFile, String cName,String cUstID,String cStreet,String cStreetNum,String cZipCode
            										,String cCity,	String cCountry,String cBankName, String cIBAN, String cBIC,String cPhone, String cMail, String cLeadFName, String cLeadLName
            										, String cSteuernum, String cMobile, String cWeb) {
	            String url = "jdbc:sqlite:" + Utils.deleteSlashInPath(dbFile);
	   
	            // The SET order differs from the insert: web, mobile, tax number and the lead
	            // names come last, and the bindings below follow this order, not the order of the
	            // parameters.
	            String sql = "UPDATE companies "
	            			+ "SET companyName = ?, "
	            			+ "companyUstID = ?, "
	            			+ "companyStreet = ?,"
	            			+ "companyStreetNum = ?,"
	            			+ "companyZipCode = ?,"
	            			+ "companyCity = ?,"
	            			+ "companyCountry = ?,"
	            			+ "companyBankName = ?,"
	            			+ "companyIBAN = ?,"
	            			+ "companyBIC = ?,"
	            			+ "companyPhone = ?,"
	            			+ "companyMail = ?,"
	            			+ "companyWeb = ?,"
	            			+ "companyMobile = ?,"
	            			+ "companyTaxNumber = ?,"
	            			+ "companyLeadFName = ?,"
	            			+ "companyLeadLName = ? WHERE id = ?";
	            
	            try (Connection conn = DriverManager.getConnection(url);
	                    PreparedStatement pstmt = conn.prepareStatement(sql)) {
	                    pstmt.setString(1, cName);
	                    pstmt.setString(2,cUstID);
	                    pstmt.setString(3, cStreet);
	                    pstmt.setString(4,cStreetNum);
	                    pstmt.setString(5, cZipCode);
	                    pstmt.setString(6, cCity);
	                    pstmt.setString(7, cCountry);
	                    pstmt.setString(8, cBankName);
	                    pstmt.setString(9, cIBAN);
	                    pstmt.setString(10, cBIC);
	                    pstmt.setString(11, cPhone);
	                    pstmt.setString(12, cMail);
	                    pstmt.setString(13, cWeb);
	                    pstmt.setString(14, cMobile);
	                    pstmt.setString(15, cSteuernum);
	                    pstmt.setString(16, cLeadFName);
	                    pstmt.setString(17, cLeadLName);
	                    // On a fresh table AUTOINCREMENT gives the first inserted company the id
	                    // 1, so that is the row this update changes.
	                    pstmt.setInt(18,  1);
	                    pstmt.executeUpdate();
	                } catch (SQLException e) {
	                    System.err.println(e.getMessage());
	                }
		            
            }
            
            /**
             * Overwrites every field of the employee row with the given id; all ten values are
             * needed because the columns are NOT NULL.
             */
            public void db_updateDataToTableEmpl(String dbFile, String fName, String lName, String cStreet, String cStreetNum, String cZipCode, String cCity, 
            										String cCountry, String role, String cPhone, String cMail, int id) {
        		String url = "jdbc:sqlite:" + Utils.deleteSlashInPath(dbFile);
        		String sql = "UPDATE employee "
        				+ "SET emplFirstname = ?, "
        				+ "emplLastname = ?, "
        				+ "emplStreet = ?,"
        				+ "emplStreetNum = ?,"
        				+ "emplZipCode = ?,"
        				+ "emplCity = ?,"
        				+ "emplCountry = ?,"
        				+ "emplRole = ?,"
        				+ "emplPhone = ?,"
        				+ "emplMail = ? WHERE id = ?";
        		try (Connection conn = DriverManager.getConnection(url);
	                    PreparedStatement pstmt = conn.prepareStatement(sql)) {
	                    pstmt.setString(1, fName);
	                    pstmt.setString(2, lName);
	                    pstmt.setString(3,cStreet);
	                    pstmt.setString(4, cStreetNum);
	                    pstmt.setString(5,cZipCode);
	                    pstmt.setString(6, cCity);
	                    pstmt.setString(7, cCountry);
	                    pstmt.setString(8, role);
	                    pstmt.setString(9, cPhone);
	                    pstmt.setString(10, cMail);
	                    pstmt.setInt(11, id); 
	                    pstmt.executeUpdate();
	                } catch (SQLException e) {
	                    System.err.println(e.getMessage());
	                }
            }
            
            /**
             * Only custCompany may be null, matching the customer table; an id with no row is a
             * no-op.
             */
            public void db_updateDataToTableCust(String dbFile, String custcompany, String fName, String lName, String cStreet, String cStreetNum, String cZipCode, String cCity, 
            										String cCountry, String cPhone, String cMail, int id) {
        		String url = "jdbc:sqlite:" + Utils.deleteSlashInPath(dbFile);
        		String sql = "UPDATE customer "
        				+ "SET custCompany = ?, "
        				+ "custFirstname = ?, "
        				+ "custLastname = ?, "
        				+ "custStreet = ?,"
        				+ "custStreetNum = ?,"
        				+ "custZipCode = ?,"
        				+ "custCity = ?,"
        				+ "custCountry = ?,"
        				+ "custPhone = ?,"
        				+ "custMail = ? WHERE id = ?";
        		try (Connection conn = DriverManager.getConnection(url);
	                    PreparedStatement pstmt = conn.prepareStatement(sql)) {
        			pstmt.setString(1, custcompany);
	                    pstmt.setString(2, fName);
	                    pstmt.setString(3, lName);
	                    pstmt.setString(4,cStreet);
	                    pstmt.setString(5, cStreetNum);
	                    pstmt.setString(6,cZipCode);
	                    pstmt.setString(7, cCity);
	                    pstmt.setString(8, cCountry);
	                    pstmt.setString(9, cPhone);
	                    pstmt.setString(10, cMail);
	                    pstmt.setInt(11, id); 
	                    pstmt.executeUpdate();
	                } catch (SQLException e) {
	                    System.err.println(e.getMessage());
	                }
            }
            
            /**
             * All ten supplier columns are NOT NULL, so each value must be non-null for the update
             * to succeed.
             */
            public void db_updateDataToTableSuppl(String dbFile, String compName, String fName, String lName, String cStreet, String cStreetNum, String cZipCode, 
					String cCity, String cCountry, String cPhone, String cMail, int id) {
        		String url = "jdbc:sqlite:" + Utils.deleteSlashInPath(dbFile);
        		String sql = "UPDATE supplier "
        				+ "SET supplCompName = ?, "
        				+ "supplFirstname = ?, "
        				+ "supplLastname = ?, "
        				+ "supplStreet = ?,"
        				+ "supplStreetNum = ?,"
        				+ "supplZipCode = ?,"
        				+ "supplCity = ?,"
        				+ "supplCountry = ?,"
        				+ "supplPhone = ?,"
        				+ "supplMail = ? WHERE id = ?";
        		try (Connection conn = DriverManager.getConnection(url);
	                    PreparedStatement pstmt = conn.prepareStatement(sql)) {
        			pstmt.setString(1, compName);
        			pstmt.setString(2, fName);
        			pstmt.setString(3, lName);
        			pstmt.setString(4,cStreet);
        			pstmt.setString(5, cStreetNum);
        			pstmt.setString(6,cZipCode);
        			pstmt.setString(7, cCity);
        			pstmt.setString(8, cCountry);
        			pstmt.setString(9, cPhone);
        			pstmt.setString(10, cMail);
        			pstmt.setInt(11, id); 
        			pstmt.executeUpdate();
	            } catch (SQLException e) {
	                    System.err.println(e.getMessage());
	            }
            }
        
        /**
         * Lists the names of the .db files in one directory: the canonical home path when
         * AppFrameEntryPoint.dbPath is unset, otherwise the directory holding that file. Only bare
         * names such as "acme.db" are returned, not paths, and the list is empty when the
         * directory cannot be read.
         */
        public ArrayList<String> db_checkExisitingCompanies(){
        	ArrayList <String> listOfCompanies = new ArrayList<String>();
        	Path path = null;
 
    		//pruefen, ob ein DB-Dateipfad von ausserhalb der Klasse gesetzt ist 
    		try {
    			if(AppFrameEntryPoint.dbPath == null) {
    				path = Paths.get(new File(Constants.osUsersHomePath).getCanonicalPath());
    			}
    			else {
    				// If dbPath has no parent directory, getParent returns null and Paths.get
    				// throws a NullPointerException, which the IOException catch does not handle.
    				path = Paths.get(new File(AppFrameEntryPoint.dbPath).getParent());
    			}
    		} catch(IOException e) {
    			// After an IOException path stays null; opening the directory stream below then
    			// fails, that failure is caught there, and the list comes back empty.
    			e.printStackTrace();
    		}
    		
    		//Alle Dateien im Ordner mit der Dateiendung '.db' sammeln und in eine String-Liste speichern anschliessend ausgeben
    		try (DirectoryStream<Path> stream = Files.newDirectoryStream(path, "*.db")){
    			for(Path entry: stream) {
    				listOfCompanies.add(entry.getFileName().toString());
    			}
    		} catch (Exception e) {
    			e.printStackTrace(); 
    		}
    		
    		return listOfCompanies;
        }
        
        //Lesefunktionen
        
        //Daten aus Tabelle "companies"
        /**
         * Liest alle vorhandenen Daten einer Datenbankdatei aus und uebergibt diese in einem ArrayList<String> dem Aufrufer.
         * 
         * @param dbFile - Dateipfad der Datenbank
         * @return (ArrayList<String>) - enthaelt alle Informationen
         */
        public ArrayList<String> selectAllCompanyData(String dbFile){
            // A flat list of 17 values per company row, in the SELECT's order; with two rows it
            // holds 34 entries and the second company starts at index 17. An empty table or a
            // failed query gives an empty list. Position is the only key, so the order of the adds
            // below must not change.
            ArrayList <String> listOfValues = new ArrayList<String>();
            String url = "jdbc:sqlite:" + Utils.deleteSlashInPath(dbFile);
            String sql = "SELECT companyName,companyUstID,companyStreet,companyStreetNum,companyZipCode,companyCity,companyCountry,"
            				+ "companyBankName,companyIBAN,companyBIC,companyPhone,companyMail,companyLeadFName,companyLeadLName,companyTaxNumber,"
            				+ "companyMobile,companyWeb FROM companies";
            
            try (Connection conn = DriverManager.getConnection(url);
                    Statement stmt  = conn.createStatement();
                    ResultSet rs    = stmt.executeQuery(sql)){
            	while(rs.next()) {
            		listOfValues.add(rs.getString("companyName"));
            		listOfValues.add(rs.getString("companyUstID"));
            		listOfValues.add(rs.getString("companyStreet"));
            		listOfValues.add(rs.getString("companyStreetNum"));
            		listOfValues.add(rs.getString("companyZipCode"));
            		listOfValues.add(rs.getString("companyCity"));
            		listOfValues.add(rs.getString("companyCountry"));
            		listOfValues.add(rs.getString("companyBankName"));
            		listOfValues.add(rs.getString("companyIBAN"));
            		listOfValues.add(rs.getString("companyBIC"));
            		listOfValues.add(rs.getString("companyPhone"));
            		listOfValues.add(rs.getString("companyMail"));
            		listOfValues.add(rs.getString("companyLeadFName"));
            		listOfValues.add(rs.getString("companyLeadLName"));
            		listOfValues.add(rs.getString("companyTaxNumber"));
            		listOfValues.add(rs.getString("companyMobile"));
            		listOfValues.add(rs.getString("companyWeb"));
            	}
            } catch (SQLException e) {
                System.err.println(e.getMessage());
            }
            return listOfValues;
        }
        
        //Daten allen Employees
        public Vector<Vector<String>> selectAllEmployees(String dbFile) {
            // Each inner Vector is one row of eleven strings, id first, in the order of the adds
            // below, in the nested-Vector form a Swing table model can take.
            Vector<Vector<String>> allData = new Vector<>();
            String url = "jdbc:sqlite:" + Utils.deleteSlashInPath(dbFile);
            String sql = "SELECT * FROM employee";
            
            try (Connection conn = DriverManager.getConnection(url);
                     Statement stmt  = conn.createStatement();
                     ResultSet rs    = stmt.executeQuery(sql)) {
                // loop through the result set
           
                while (rs.next()) {
                	Vector<String>row =new Vector<>();
                    // The id comes back as text, so 3 becomes "3"; deleteEmployee and
                    // db_updateDataToTableEmpl take it as an int.
                    row.add(rs.getString("id"));
                    row.add(rs.getString("emplFirstname"));
                    row.add(rs.getString("emplLastname"));
                    row.add(rs.getString("emplStreet"));
                    row.add(rs.getString("emplStreetNum"));
                    row.add(rs.getString("emplZipCode"));
                    row.add(rs.getString("emplCity"));
                    row.add(rs.getString("emplCountry"));
                    row.add(rs.getString("emplRole"));
                    row.add(rs.getString("emplPhone"));
                    row.add(rs.getString("emplMail"));
                    allData.add(row);
                }
            } catch (SQLException e) {
                System.err.println(e.getMessage());
            }
            return allData;
        }
        
        /**
         * Each entry is the first name, a comma and a space, then the last name; rows carry no id,
         * so two employees with the same name give equal entries.
         */
        public ArrayList<String> selectAllEmployeesNames(String dbFile) {
            ArrayList<String> allData = new ArrayList<>();
            String url = "jdbc:sqlite:" + Utils.deleteSlashInPath(dbFile);
            String sql = "SELECT emplFirstname,emplLastname FROM employee";
            
            try (Connection conn = DriverManager.getConnection(url);
                     Statement stmt  = conn.createStatement();
                     ResultSet rs    = stmt.executeQuery(sql)) {
                // loop through the result set
                while (rs.next()) {
                	String fullname = rs.getString("emplFirstname") + ", " + rs.getString("emplLastname");
                    allData.add(fullname);
                }
            } catch (SQLException e) {
                System.err.println(e.getMessage());
            }
            return allData;
        }
        
        /**
         * One display string per customer, without id or contact data, in the form company, first,
         * last, street and number, zip and city. A null company becomes the text "null" at the
         * start, as Java string concatenation does with null.
         */
        public ArrayList<String> selectAllCustomerNames(String dbFile) {
            ArrayList<String> allData = new ArrayList<>();
            String url = "jdbc:sqlite:" + Utils.deleteSlashInPath(dbFile);
            String sql = "SELECT custCompany,custFirstname,custLastname,custStreet,custStreetNum,custZipCode,custCity FROM customer";
            
            try (Connection conn = DriverManager.getConnection(url);
                     Statement stmt  = conn.createStatement();
                     ResultSet rs    = stmt.executeQuery(sql)) {
                // loop through the result set
                while (rs.next()) {
                	String fullname = rs.getString("custCompany") + ", " + rs.getString("custFirstname") + ", " + rs.getString("custLastname") + ", " + rs.getString("custStreet") + " "
                						+ rs.getString("custStreetNum") + ", " + rs.getString("custZipCode") + " " + rs.getString("custCity");
                    allData.add(fullname);
                }
            } catch (SQLException e) {
                System.err.println(e.getMessage());
            }
            return allData;
        }
        
        //Daten allen Articls
        public Vector<Vector<String>> selectAllArticles(String dbFile) {
            // Five strings per row: id, description, unit, unit price and tax rate.
            Vector<Vector<String>> allData = new Vector<>();
            String url = "jdbc:sqlite:" + Utils.deleteSlashInPath(dbFile);
            String sql = "SELECT * FROM articles";
            
            try (Connection conn = DriverManager.getConnection(url);
                     Statement stmt  = conn.createStatement();
                     ResultSet rs    = stmt.executeQuery(sql)) {
                // loop through the result set
           
                while (rs.next()) {
                	Vector<String>row =new Vector<>();
                    row.add(rs.getString("id"));
                    row.add(rs.getString("articleDescr"));
                    row.add(rs.getString("unit"));
                    // The REAL values pass through getFloat and String.valueOf, so a price of 12.5
                    // shows as "12.5" and a whole 19 as "19.0".
                    row.add(String.valueOf(rs.getFloat("unitPrice")));
                    row.add(String.valueOf(rs.getFloat("taxRate")));
                    allData.add(row);
                }
            } catch (SQLException e) {
                System.err.println(e.getMessage());
            }
            return allData;
        }
        
   
        
        /**
         * Eleven strings per row, id first, then the customer columns in table order; the
         * custCompany entry may be null.
         */
        public Vector<Vector<String>> selectAllCustomers(	String dbFile) {
            Vector<Vector<String>> allData = new Vector<>();
            String url = "jdbc:sqlite:" + Utils.deleteSlashInPath(dbFile);
            String sql = "SELECT * FROM customer";
            
            try (Connection conn = DriverManager.getConnection(url);
                     Statement stmt  = conn.createStatement();
                     ResultSet rs    = stmt.executeQuery(sql)) {
                // loop through the result set
           
                while (rs.next()) {
                	Vector<String>row =new Vector<>();
                    row.add(rs.getString("id"));
                    row.add(rs.getString("custCompany"));
                    row.add(rs.getString("custFirstname"));
                    row.add(rs.getString("custLastname"));
                    row.add(rs.getString("custStreet"));
                    row.add(rs.getString("custStreetNum"));
                    row.add(rs.getString("custZipCode"));
                    row.add(rs.getString("custCity"));
                    row.add(rs.getString("custCountry"));
                    row.add(rs.getString("custPhone"));
                    row.add(rs.getString("custMail"));
                    allData.add(row);
                }
            } catch (SQLException e) {
                System.err.println(e.getMessage());
            }
            return allData;
        }
        
        /**
         * custId -1 means all customers, and filter ShowAll (0) means any state. Otherwise filter is
         * matched against invState. The SQL chosen here and the parameter binding below must follow the
         * same branches, or the placeholder count will not match.
         */
        public Vector<Vector<String>> selectAllInvoicesByCustomerID(String dbFile, int custId, int filter){
        	Vector<Vector<String>> invoicesByCustomer = new Vector<>();
        	String url = "jdbc:sqlite:" + Utils.deleteSlashInPath(dbFile);
        	String sql = "";
        	// For custId 4 and a filter other than ShowAll the last query is chosen, with two
        	// placeholders, and the binding below sets 4 and then the filter value.
        	if(custId == -1) {
        		if(filter == Constants.ShowAll) {
        			sql = "SELECT * FROM invoiceCustomer";
        		}
        		else {
        			sql = "SELECT * FROM invoiceCustomer WHERE invState = ?";
        		}
        	}
        	else {
        		if(filter == Constants.ShowAll) {
        			sql = "SELECT * FROM invoiceCustomer WHERE invoiceIDCustomerID = ?";
        			
        		}
        		else {
        			sql = "SELECT * FROM invoiceCustomer WHERE invoiceIDCustomerID = ? AND invState = ?";
        		}
        	}
            
            try (Connection conn = DriverManager.getConnection(url);
                PreparedStatement pstmt = conn.prepareStatement(sql)) {
           	 if(custId == -1) {
           		 if(filter != Constants.ShowAll) {
           			pstmt.setInt(1, filter);
           		 }
           	 }
           	else {
           		if(filter == Constants.ShowAll) {
           			pstmt.setInt(1, custId);
           		}
           		else {
           			pstmt.setInt(1, custId);
           			pstmt.setInt(2, filter);
           		}
           	}
           	// The ResultSet is not listed in the try-with-resources; closing its statement closes
           	// it too.
           	ResultSet rs = pstmt.executeQuery();
           	
           	while(rs.next()) {
           		Vector<String> row = new Vector<>();
           		// The first entry of each row is the localized state label from the resource
           		// bundle. A state matching none of the five cases adds no label, so that row has
           		// six entries and every later value sits one position earlier.
           		switch(rs.getInt("invState")){
                    case Constants.Draft:
                    	row.add(AppFrameEntryPoint.rsBundle_Language.getString("tblColInvStateDraft"));
                    break;
                    case Constants.SentPayPend:
                    	row.add(AppFrameEntryPoint.rsBundle_Language.getString("tblColInvStateSent"));
                    break;
                    case Constants.SentPayOverdue:
                    	row.add(AppFrameEntryPoint.rsBundle_Language.getString("tblColInvStateOverdue"));
                    break;
                    case Constants.SentPayed:
                    	row.add(AppFrameEntryPoint.rsBundle_Language.getString("tblColInvStateCompl"));
                    break;
                    case Constants.DELETED:
                    	// DELETED is the state that deleteInvoiceCustomer writes. It is still
                    	// returned unless the filter excludes it.
                    	row.add(AppFrameEntryPoint.rsBundle_Language.getString("tblColInvStateDeleted"));
                    break;
                }
           		// The remaining entries are number, recipient mail, invoice date, pay-by date and
           		// both totals; VAT, deliverDate and the PDF are not returned.
           		row.add(rs.getString("invNum"));
           		row.add(rs.getString("invRecipientMailAddr"));
           		row.add(rs.getString("invDate"));
           		row.add(rs.getString("payDateTarget"));
           		row.add(rs.getString("totalWithVAT"));
           		row.add(rs.getString("totalNonVAT"));
           		invoicesByCustomer.add(row);
           	}
            } catch (SQLException e) {
                System.err.println(e.getMessage());
            }
            return invoicesByCustomer;
        }
        
        /**
         * Eleven strings per row, id first, in the supplier table's column order.
         */
        public Vector<Vector<String>> selectAllSuppliers(String dbFile) {
            Vector<Vector<String>> allData = new Vector<>();
            String url = "jdbc:sqlite:" + Utils.deleteSlashInPath(dbFile);
            String sql = "SELECT * FROM supplier";
            
            try (Connection conn = DriverManager.getConnection(url);
                     Statement stmt  = conn.createStatement();
                     ResultSet rs    = stmt.executeQuery(sql)) {
                // loop through the result set
           
                while (rs.next()) {
                	Vector<String>row =new Vector<>();
                    row.add(rs.getString("id"));
                    row.add(rs.getString("supplCompName"));
                    row.add(rs.getString("supplFirstname"));
                    row.add(rs.getString("supplLastname"));
                    row.add(rs.getString("supplStreet"));
                    row.add(rs.getString("supplStreetNum"));
                    row.add(rs.getString("supplZipCode"));
                    row.add(rs.getString("supplCity"));
                    row.add(rs.getString("supplCountry"));
                    row.add(rs.getString("supplPhone"));
                    row.add(rs.getString("supplMail"));
                    allData.add(row);
                }
            } catch (SQLException e) {
                System.err.println(e.getMessage());
            }
            return allData;
        }
        
        /**
         * Does not delete the row. It sets invState to DELETED (5) for every row with this invoice
         * number, so the stored PDF stays.
         */
        public void deleteInvoiceCustomer(String dbFile, String invNum) {
        	String url = "jdbc:sqlite:" + Utils.deleteSlashInPath(dbFile);
        	String sql = "UPDATE invoiceCustomer SET invState = ? WHERE invNum = ?";
        	
        	try (Connection conn = DriverManager.getConnection(url);
        	            PreparedStatement pstmt = conn.prepareStatement(sql)) {
        		pstmt.setInt(1, Constants.DELETED); //InvoiceState gleich geloescht
        		pstmt.setString(2, invNum);
        		 pstmt.executeUpdate();
        	} catch (SQLException e) {
                System.err.println(e.getMessage());
            }
        }
        
        /**
         * Sets the state of every row with this invoice number, e.g. Constants.SentPayPend once it is sent.
         */
        public void updateInvoiceState(String dbFile, String invNum, int state) {
        	// An invNum with no rows changes nothing and raises no error, and state is not checked
        	// against the known constants.
        	String url = "jdbc:sqlite:" + Utils.deleteSlashInPath(dbFile);
        	try (Connection conn = DriverManager.getConnection(url);
        	            PreparedStatement pstmt = conn.prepareStatement("UPDATE invoiceCustomer SET invState = ? WHERE invNum = ?")) {
        		pstmt.setInt(1, state);
        		pstmt.setString(2, invNum);
        		pstmt.executeUpdate();
        	} catch (SQLException e) {
                System.err.println(e.getMessage());
            }
        }
        
        /**
         * Removes the row outright, unlike invoices, which are only marked as deleted.
         */
        public void deleteEmployee(String dbFile, int id) {
        	String url = "jdbc:sqlite:" + Utils.deleteSlashInPath(dbFile);
        	String sql = "DELETE FROM employee WHERE id = ?";
        	    
        	try (Connection conn = DriverManager.getConnection(url);
        	            PreparedStatement pstmt = conn.prepareStatement(sql)) {
        		 pstmt.setInt(1, id);
        		 pstmt.executeUpdate();
        	} catch (SQLException e) {
                System.err.println(e.getMessage());
            }
        }
        
        /**
         * This statement does not touch invoiceCustomer rows whose invoiceIDCustomerID still holds
         * this id.
         */
        public void deleteCustomer(String dbFile, int id) {
        	String url = "jdbc:sqlite:" + Utils.deleteSlashInPath(dbFile);
        	String sql = "DELETE FROM customer WHERE id = ?";
        	    
        	try (Connection conn = DriverManager.getConnection(url);
        	            PreparedStatement pstmt = conn.prepareStatement(sql)) {
        		 pstmt.setInt(1, id);
        		 pstmt.executeUpdate();
        	} catch (SQLException e) {
                System.err.println(e.getMessage());
            }
        }
        
        /**
         * Removes the article row; an id with no row is a no-op, and invoices already written keep
         * their PDFs.
         */
        public void deleteArticle(String dbFile, int id) {
        	String url = "jdbc:sqlite:" + Utils.deleteSlashInPath(dbFile);
        	String sql = "DELETE FROM articles WHERE id = ?";
        	    
        	try (Connection conn = DriverManager.getConnection(url);
        	            PreparedStatement pstmt = conn.prepareStatement(sql)) {
        		 pstmt.setInt(1, id);
        		 pstmt.executeUpdate();
        	} catch (SQLException e) {
                System.err.println(e.getMessage());
            }
        }
        
        /**
         * Removes the supplier row; an id with no row is a no-op.
         */
        public void deleteSupplier(String dbFile, int id) {
        	String url = "jdbc:sqlite:" + Utils.deleteSlashInPath(dbFile);
        	String sql = "DELETE FROM supplier WHERE id = ?";
        	    
        	try (Connection conn = DriverManager.getConnection(url);
        	            PreparedStatement pstmt = conn.prepareStatement(sql)) {
        		 pstmt.setInt(1, id);
        		 pstmt.executeUpdate();
        	} catch (SQLException e) {
                System.err.println(e.getMessage());
            }
        }
        
        //Daten eines Customers anhand id lesen
        /**
         * Fragt einen bestimmten Kunden mittels ID aus mandantenspezifischer Datenbank ab und uebergibt diese dem Aufrufer als HashMap.
         * 
         * @param dbFile
         * @param custId
         * @return customerMap (HashMap<String,String>)
         */
        public HashMap<String,String> getCustomerByID(String dbFile, int custId) {
    		// Keys are short names, not column names: id, company, firstname, lastname, street,
    		// streetNum, zip, city, country, phone and mail. The id and mail keys are the ones
    		// insertDataToTableInvoices reads from its custData map.
    		HashMap<String,String> customerMap = new HashMap<>();
    		String url = "jdbc:sqlite:" + Utils.deleteSlashInPath(dbFile);
    		String sql = "SELECT * FROM customer WHERE id = ?";
    		
    		try (Connection conn = DriverManager.getConnection(url);
    	             PreparedStatement pstmt = conn.prepareStatement(sql)) {
    	            pstmt.setInt(1, custId);
    	            ResultSet rs = pstmt.executeQuery();
    	            customerMap.put("id", rs.getString("id"));
    	            customerMap.put("company", rs.getString("custCompany"));
    	            customerMap.put("firstname", rs.getString("custFirstname"));
    	            customerMap.put("lastname", rs.getString("custLastname"));
    	            customerMap.put("street", rs.getString("custStreet"));
    	            customerMap.put("streetNum", rs.getString("custStreetNum"));
    	            customerMap.put("zip", rs.getString("custZipCode"));
    	            customerMap.put("city", rs.getString("custCity"));
    	            customerMap.put("country", rs.getString("custCountry"));
    	            customerMap.put("phone", rs.getString("custPhone"));
    	            customerMap.put("mail", rs.getString("custMail"));
    	      } catch (SQLException e) {
    	            System.err.println(e.getMessage());
    	      }
    		
    		// Empty when the query throws, so get on any key then returns null.
    		return customerMap;
    	}
        
        /**
         * Fragt einen bestimmten Artikel mittels ID aus mandantenspezifischer Datenbank ab und uebergibt diese dem Aufrufer als HashMap.
         * 
         * @param dbFile
         * @param artId
         * @return articleMap (HashMap<String,String>)
         */
        public HashMap<String,String> getArticleByID(String dbFile, int artId) {
    		// Keys are id, aDescr, aUnit, aUnitPrice and aTaxRate; both numbers are float text, so
    		// a stored rate of 0.19f comes back as "0.19".
    		HashMap<String,String> articleMap = new HashMap<>();
    		String url = "jdbc:sqlite:" + Utils.deleteSlashInPath(dbFile);
    		String sql = "SELECT * FROM articles WHERE id = ?";
    		
    		try (Connection conn = DriverManager.getConnection(url);
    	             PreparedStatement pstmt = conn.prepareStatement(sql)) {
    	            pstmt.setInt(1, artId);
    	            ResultSet rs = pstmt.executeQuery();
    	            articleMap.put("id", rs.getString("id"));
    	            articleMap.put("aDescr", rs.getString("articleDescr"));
    	            articleMap.put("aUnit", rs.getString("unit"));
    	            articleMap.put("aUnitPrice", String.valueOf(rs.getFloat("unitPrice")));
    	            articleMap.put("aTaxRate", String.valueOf(rs.getFloat("taxRate")));
    	      } catch (SQLException e) {
    	            System.err.println(e.getMessage());
    	      }
    		
    		return articleMap;
    	}
        
        
        /**
         * Fragt eine eigene Unternehmensinstanz (Organisation) mittels ID aus mandantenspezifischer Datenbank ab und uebergibt diese dem Aufrufer als HashMap.
         * 
         * @param dbFile
         * @param compId
         * @return companyMap (HashMap<String,String>)
         */
        public HashMap<String,String> getCompanyByID(String dbFile, int compId) {
    		// Maps the 17 company fields plus id to short keys such as ustnum, iban and taxnum; an
    		// empty map means the query failed.
    		HashMap<String,String> companyMap = new HashMap<>();
    		String url = "jdbc:sqlite:" + Utils.deleteSlashInPath(dbFile);
    		String sql = "SELECT * FROM companies WHERE id = ?";
    		
    		try (Connection conn = DriverManager.getConnection(url);
    	             PreparedStatement pstmt = conn.prepareStatement(sql)) {
    	            pstmt.setInt(1, compId);
    	            ResultSet rs = pstmt.executeQuery();
    	            companyMap.put("id", rs.getString("id"));
    	            companyMap.put("companyName", rs.getString("companyName"));
    	            companyMap.put("ustnum", rs.getString("companyUstID"));
    	            companyMap.put("street", rs.getString("companyStreet"));
    	            companyMap.put("streetNum", rs.getString("companyStreetNum"));
    	            companyMap.put("zip", rs.getString("companyZipCode"));
    	            companyMap.put("city", rs.getString("companyCity"));
    	            companyMap.put("country", rs.getString("companyCountry"));
    	            companyMap.put("bankname", rs.getString("companyBankName"));
    	            companyMap.put("iban", rs.getString("companyIBAN"));
    	            companyMap.put("bic", rs.getString("companyBIC"));
    	            companyMap.put("phone", rs.getString("companyPhone"));
    	            companyMap.put("mail", rs.getString("companyMail"));
    	            companyMap.put("leadFName", rs.getString("companyLeadFName"));
    	            companyMap.put("leadLName", rs.getString("companyLeadLName"));
    	            companyMap.put("taxnum", rs.getString("companyTaxNumber"));
    	            companyMap.put("mobile", rs.getString("companyMobile"));
    	            companyMap.put("web", rs.getString("companyWeb"));
    	      } catch (SQLException e) {
    	            System.err.println(e.getMessage());
    	      }
    		
    		return companyMap;
    	}
        
        //Lesefunktionen
        
        //Daten einzelner Mitarbeiter
        /**
         * Fragt einen bestimmten Mitarbeiter mittels ID aus mandantenspezifischer Datenbank ab und uebergibt diese dem Aufrufer als HashMap.<String,String>
         * 
         * @param dbFile
         * @param emplId
         * @return emplMap (HashMap<String,String>)
         */
        public HashMap<String,String> getEmployeeByID(String dbFile, int emplId) {
		// Names each column instead of using *, so the map holds exactly these eleven keys, role
		// among them.
		HashMap<String,String> emplMap = new HashMap<>();
		String url = "jdbc:sqlite:" + Utils.deleteSlashInPath(dbFile);
		String sql = "SELECT id,emplFirstname,emplLastname,emplStreet,emplStreetNum,emplZipCode,emplCity,emplCountry,emplRole,emplPhone,emplMail"
						+ " FROM employee"
						+ " WHERE id = ?";
		
		try (Connection conn = DriverManager.getConnection(url);
	             PreparedStatement pstmt = conn.prepareStatement(sql)) {
	            pstmt.setInt(1, emplId);
	            ResultSet rs = pstmt.executeQuery();
	            emplMap.put("id", rs.getString("id"));
	            emplMap.put("firstname", rs.getString("emplFirstname"));
	            emplMap.put("lastname", rs.getString("emplLastname"));
	            emplMap.put("street", rs.getString("emplStreet"));
	            emplMap.put("streetNum", rs.getString("emplStreetNum"));
	            emplMap.put("zip", rs.getString("emplZipCode"));
	            emplMap.put("city", rs.getString("emplCity"));
	            emplMap.put("country", rs.getString("emplCountry"));
	            emplMap.put("role", rs.getString("emplRole"));
	            emplMap.put("phone", rs.getString("emplPhone"));
	            emplMap.put("mail", rs.getString("emplMail"));
	      } catch (SQLException e) {
	            System.err.println(e.getMessage());
	      }
		
		return emplMap;
	}
        
        /**
         * Same key set as getCustomerByID, with supplCompName stored under "company"; an empty map
         * means the query failed.
         */
        public HashMap<String,String> getSupplierByID(String dbFile, int supplId) {
    		HashMap<String,String> supplMap = new HashMap<>();
    		String url = "jdbc:sqlite:" + Utils.deleteSlashInPath(dbFile);
    		String sql = "SELECT id,supplCompName,supplFirstname,supplLastname,supplStreet,supplStreetNum,supplZipCode,supplCity,supplCountry,supplPhone,supplMail"
    						+ " FROM supplier"
    						+ " WHERE id = ?";
    		
    		try (Connection conn = DriverManager.getConnection(url);
    	             PreparedStatement pstmt = conn.prepareStatement(sql)) {
    	            pstmt.setInt(1, supplId);
    	            ResultSet rs = pstmt.executeQuery();
    	            supplMap.put("id", rs.getString("id"));
    	            supplMap.put("company", rs.getString("supplCompName"));
    	            supplMap.put("firstname", rs.getString("supplFirstname"));
    	            supplMap.put("lastname", rs.getString("supplLastname"));
    	            supplMap.put("street", rs.getString("supplStreet"));
    	            supplMap.put("streetNum", rs.getString("supplStreetNum"));
    	            supplMap.put("zip", rs.getString("supplZipCode"));
    	            supplMap.put("city", rs.getString("supplCity"));
    	            supplMap.put("country", rs.getString("supplCountry"));
    	            supplMap.put("phone", rs.getString("supplPhone"));
    	            supplMap.put("mail", rs.getString("supplMail"));
    	      } catch (SQLException e) {
    	            System.err.println(e.getMessage());
    	      }
    		
    		return supplMap;
    	}
        
        /**
         * Reads the counter SQLite keeps in sqlite_sequence for invoiceCustomer, the largest id it
         * has handed out, and adds 1, so seq 12 gives 13. Unlike MAX(id) in getNextFreeInvoiceID,
         * this counter does not drop if the rows with the top ids are removed. If the query
         * throws, the result is 1.
         */
        public int getNextFreeIDFromInvCustomer(String dbFile) {
        	int retID = 0;
        	String url = "jdbc:sqlite:" + Utils.deleteSlashInPath(dbFile);
        	// sqlite_sequence exists in a database file only after a table declared with
        	// AUTOINCREMENT has been created there.
        	String sql = "SELECT seq from sqlite_sequence WHERE name = 'invoiceCustomer'";
        	
        	try (Connection conn = DriverManager.getConnection(url);
      	             PreparedStatement pstmt = conn.prepareStatement(sql)){
        		ResultSet result = pstmt.executeQuery();
        		retID = result.getInt("seq");
        	} catch (SQLException e) {
	            System.err.println(e.getMessage());
	        }
        	
        	return retID+1;
        }
    }
