package company;

import fenviTec.DataBaseHandler;

/**
 * Building an Employee inserts it immediately into the database named by Company.active_DBFile,
 * which must already be chosen.
 */
public class Employee {

	//Database Handler 
	public static DataBaseHandler compDB;
	
	//Variablen 
	private String firstName, lastName ,street,strNum,zip,city,country,role,phone,mail;
	
	//Konstruktor
	public Employee (String pFirstName, String pLastName ,String pStreet, String pStrNum, String pZip, String pCity, String pCountry, String pRole, String pPhone, String pMail) {
		
		//a DataBaseHandler is generated.
		compDB = new DataBaseHandler();
		
		firstName = pFirstName;
		lastName = pLastName;
		street = pStreet;
		strNum = pStrNum;
		zip = pZip;
		city = pCity;
		country = pCountry;
		role = pRole;
		phone = pPhone;
		mail = pMail;
		
		//Insert the employee into the active company database
		compDB.db_insertDataToTableEmpl(Company.active_DBFile, firstName, lastName, street,strNum, zip, city, country, role, phone, mail);
		
	}//Konstruktor close;
	
	public Employee getEmployee() {
		return this;
	}
}//Class Employee Close;
