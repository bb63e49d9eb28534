package com.h.calvator.util;

/**
 * Constants shared by the app's classes.
 */
public final class Constants {
	private Constants() {
	}

	/** A selection that matches every row (ContentResolver.delete(uri, ALL_ROWS_SELECTION, null)). */
	public static final String ALL_ROWS_SELECTION = "1";

	/** The line separator written after each log file line. */
	public static final String NEWLINE = System.getProperty("line.separator", "\n");
}
