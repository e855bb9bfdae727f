/*
 * Keeps one database handler and the path of the active company database in static fields, so
 * every Company instance and every class that reads Company.active_DBFile sees whichever value was
 * set last. The full constructor creates a database for the given company name, creates its tables
 * and then inserts the company row. The no-argument constructor only makes a handler. The two path
 * helpers work only after setAvtiveCompany has stored a path.
 */
package company;

import fenviTec.DataBaseHandler;

import java.io.File;
import java.nio.file.Paths;

public class Company {

	//Company für die App;
		//Database Handler; 
		public static DataBaseHandler compDB;

		//active Companydatabase; 
		public static String active_DBFile;

	
	public Company(String compName,String compUstID,String compStreetname, String compStreetNum, String compZipCode, String compCity, String compCountry, String compBankName, String compIBAN, String compBIC, String compPhone, String compMail,  String compLeadFName, String compLeadLName, String compTaxNum, String compMobile, String compWeb) {

		//Database handler 
		compDB = new DataBaseHandler();
		
		//Create the Databasefile; 
		compDB.db_create(compName);
		
		//Create the Tables of the Companydatabase; 
		compDB.db_createTableCompany();
		compDB.db_createTableEmployee();
		compDB.db_createTableCustomer();
		compDB.db_createTableSupplier();
		compDB.db_createTableArticles(true, null);
		compDB.db_createTableCustomerInvoices(true, null);
		
		//collect data for table Company; 
		compDB.db_insertDataToTableCompany(compName,compUstID, compStreetname, compStreetNum, compZipCode, compCity, compCountry, compBankName, compIBAN, compBIC, compPhone, compMail, compLeadFName, compLeadLName, compTaxNum, compMobile, compWeb);
			
	
	}//Konstruktor
	
	public Company() {
		
		//Database handler 
		compDB = new DataBaseHandler();
	}//Konstruktor

	public void setAvtiveCompany(String selectedCompany) {
		// This writes the static field, so the change is seen by every instance and by every class
		// that reads active_DBFile directly.
		active_DBFile = selectedCompany;	
	}
	
	public String getAvtiveCompany() {
		return active_DBFile;		
	}
	
	public static String getDBFileNameOnly() {
		// Returns only the last path element, for example "/data/acme.db" gives "acme.db". If no
		// path was set, new File(null) throws NullPointerException.
		String dbAktFile = Paths.get(new File(active_DBFile).getName()).toString();
		return dbAktFile;
	}
	
	public static String getPathOfDBFileOnly () {
		// For "/data/acme.db" this gives "/data". A bare name such as "acme.db" has no parent, so
		// getParent returns null and Paths.get then throws.
		String dbFilePath = Paths.get(new File(active_DBFile).getParent()).toString();
		return dbFilePath;
	}
	
}
