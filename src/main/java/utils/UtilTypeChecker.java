/*
 * Unsigned digit checks: "5" is an integer, ".5" is a float, and "5." is neither.
 */
package utils;

public class UtilTypeChecker {
	public static boolean isStringAnInteger(String str) {
		return str.matches("[0-9]+");
	}

	public static boolean isStringAFloat(String str) {
		return str.matches("[0-9]*\\.[0-9]+");
	}
}
