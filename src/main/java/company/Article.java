package company;

import fenviTec.DataBaseHandler;

/**
 * Each instance inserts one row into the active company database as soon as it is built, so
 * creating an Article is itself the write; Company.active_DBFile must be set beforehand.
 */
public class Article {
	
	//Database Handler 
	public static DataBaseHandler compDB;
	
	//Variablen 
	private String artDescr,unit;
	private float unitPrice, taxRate;
	
	//Konstruktor
	public Article (String aDescr,String aUnit,float aUnitPrice,float aTaxRate) {
		
		//a DataBaseHandler is generated;
		compDB = new DataBaseHandler();
		
		//Defining of the Variables;
		artDescr = aDescr;
		unit = aUnit;
		unitPrice = aUnitPrice;	
		taxRate = aTaxRate;	
		
		//Insert the article into the active company database; 
		compDB.db_insertDataToTableArticle(Company.active_DBFile,artDescr,unit,unitPrice,taxRate);
		
	}//Konstruktor close;
	
	public Article getArticle() {
		
		return this;
		
	}//Getter for the current Instance;

	
}//Class Article Close;
