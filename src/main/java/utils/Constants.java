/*
 * Shared constants: status codes 0 to 5, length limits for invoice prefixes and free text, and the
 * app name.
 */
package utils;

public class Constants {
	public static final int ShowAll = 0;
	public static final int Draft = 1;
	public static final int SentPayPend = 2;
	public static final int SentPayOverdue = 3;
	public static final int SentPayed = 4;
	public static final int DELETED = 5;

	public static final String APP_NAME = "Flowmanager app.";
	public static final int MAX_LENGTH_INV_PREFIX = 10;
	public static final int MAX_CHARS_FREETEXT = 320;

	/**
	 * These two are not final, so any code may replace these defaults at runtime.
	 */
	public static OsCheck.OSType osType = OsCheck.OSType.Other;
	public static String osUsersHomePath = "";

}
