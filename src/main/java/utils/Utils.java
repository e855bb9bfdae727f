/*
 * Static helpers for paths, listing and deleting files, reading a file into bytes, and redrawing
 * images into RGB buffers. The methods share no state. deleteFileWithContainingName relies on
 * listFiles, so a missing directory makes it do nothing.
 */
package utils;

import java.awt.Color;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.file.Path;
import java.nio.file.Paths;

public class Utils {
	public static String deleteSlashInPath(String srcPath) {
		return srcPath;
	}

	/**
	 * File.listFiles also returns null when the path exists but is not a directory.
	 */
	public static File[] listFiles(String searchPath) {
		File directory = new File(searchPath);
		if (directory.exists()) {
			return directory.listFiles();
		} else {
			return null;
		}
	}

	public static String getCurrentPath() {
		// An empty path resolves against the JVM working directory.
		Path currentRelativePath = Paths.get("");
		String absolutePath = currentRelativePath.toAbsolutePath().toString();
		return absolutePath;
	}

	public static String getWorkingDirPath() {
		return System.getProperty("user.dir");
	}

	public static String getUserHomePath() {
		return System.getProperty("user.home");
	}

	public static char getOsFileSeperator() {
		return java.io.File.separatorChar;
	}

	public static void deleteFileWithContainingName(String searchPath, String containStr) {
		File[] files = listFiles(searchPath);

		if (files != null) {
			for (final File file : files) {
				// Matches anywhere in the name, e.g. "inv" hits "inv_1.pdf" and "old_inv.xml". A
				// failed delete is not reported.
				if (file.getName().contains(containStr)) {
					file.delete();
				}
			}
		}
	}

	public static byte[] convertFileToByteArray(String filePath) throws IOException {
		File file = new File(filePath);
		try (FileInputStream fileInputStream = new FileInputStream(file)) {
			// Initialize ByteArrayOutputStream wrapped around a
			// try with resources statement
			try (ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream()) {
				// Create and initialize buffer
				byte[] buffer = new byte[1024];

				int len;
				// Copy the file data chunk by chunk into the output stream
				while ((len = fileInputStream.read(buffer)) != -1) {
					byteArrayOutputStream.write(buffer, 0, len);
				}
				//return byte array by converting it from output stream
				return byteArrayOutputStream.toByteArray();
			}
		}
	}

	public static BufferedImage resizeImage(BufferedImage originalImage, int targetWidth, int targetHeight)
			throws IOException {
		// Aspect ratio is not kept, and the RGB output drops any alpha channel.
		Image resultingImage = originalImage.getScaledInstance(targetWidth, targetHeight, Image.SCALE_DEFAULT);
		BufferedImage outputImage = new BufferedImage(targetWidth, targetHeight, BufferedImage.TYPE_INT_RGB);
		outputImage.getGraphics().drawImage(resultingImage, 0, 0, null);
		return outputImage;
	}

	public static BufferedImage convertImgToJPEG(BufferedImage origin) {
		BufferedImage newBufferedImage = new BufferedImage(origin.getWidth(), origin.getHeight(),
				BufferedImage.TYPE_INT_RGB);
		// Transparent pixels are filled with white, because TYPE_INT_RGB has no alpha channel.
		newBufferedImage.createGraphics().drawImage(origin, 0, 0, Color.WHITE, null);
		return newBufferedImage;
	}
}
