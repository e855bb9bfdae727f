package utils;

import java.util.Locale;

public class OsCheck {
	/**
	 * The operating systems the application tells apart.
	 */
	public enum OSType {
		Windows, MacOS, Linux, Other
	};

	/**
	 * Detects the operating system from the os.name property.
	 */
	public static OSType getOperatingSystemType() {
		// Lower-cased with a fixed locale, so the matching does not depend on the default locale.
		String os = System.getProperty("os.name", "generic").toLowerCase(Locale.ENGLISH);
		// Checked before "win", because "darwin" contains "win".
		if (os.contains("mac") || os.contains("darwin")) {
			return OSType.MacOS;
		} else if (os.contains("win")) {
			return OSType.Windows;
		} else if (os.contains("nux")) {
			return OSType.Linux;
		}
		return OSType.Other;
	}
}
