package utils;

public class AppInfo {
	/** Basic app. info */
	public static final int MAJOR_VER = 00; // main release of the application
	public static final int MINOR_VER = 01; // minor release of the application
	public static final String REVISION = "DEV"; // revision tag of the application

}
