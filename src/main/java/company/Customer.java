package company;

import fenviTec.DataBaseHandler;

/**
 * Building a Customer writes it straight into the active company database; the fields only hold
 * the values passed to that insert.
 */
public class Customer{

	//Database Handler 
	public static DataBaseHandler compDB;
	
	//Variablen 
	private String custcompany,firstName, lastName ,street,strNum,zip,city,country,phone,mail;
	
	//Konstruktor
	public Customer (String pCustCompany, String pFirstName,  String pLastName ,String pStreet, String pStrNum, String pZip, String pCity, String pCountry, String pPhone, String pMail) {
		
		//a DataBaseHandler is generated:
		compDB = new DataBaseHandler();
		
		custcompany = pCustCompany;
		firstName = pFirstName;
		lastName = pLastName;
		street = pStreet;
		strNum = pStrNum;
		zip = pZip;
		city = pCity;
		country = pCountry;
		phone = pPhone;
		mail = pMail;
		
		//Insert the customer into the active company database
		compDB.db_insertDataToTableCust(Company.active_DBFile, custcompany, firstName, lastName, street,strNum, zip, city, country, phone, mail);
		
	}//Konstruktor close;
	
	public Customer getCustomer() {
		
		return this;
		
	}//Getter for the current Instance;
	
}//Class Customer Close;
