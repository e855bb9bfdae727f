package company;

import fenviTec.DataBaseHandler;

/**
 * Construction performs the insert into the active company database, so each new Supplier adds
 * another row.
 */
public class Supplier {

	//Database Handler 
	public static DataBaseHandler compDB;
	
	//Variablen 
	private String compName,firstName, lastName ,street,strNum,zip,city,country,phone,mail;
	
	//Konstruktor
	public Supplier (String pCompName, String pFirstName,  String pLastName ,String pStreet, String pStrNum, String pZip, String pCity, String pCountry, String pPhone, String pMail) {
		
		//a DataBaseHandler is generated:
		compDB = new DataBaseHandler();
		
		compName = pCompName;
		firstName = pFirstName;
		lastName = pLastName;
		street = pStreet;
		strNum = pStrNum;
		zip = pZip;
		city = pCity;
		country = pCountry;
		phone = pPhone;
		mail = pMail;
		
		//Insert the supplier into the active company database
		compDB.db_insertDataToTableSuppl(Company.active_DBFile,compName, firstName, lastName, street, strNum,zip, city, country, phone, mail);
		
	}//Konstruktor close;
	
	public Supplier getSupplier() {
		
		return this;
		
	}//Getter for the current Instance;
	
	
}//Class Supplier Close;
