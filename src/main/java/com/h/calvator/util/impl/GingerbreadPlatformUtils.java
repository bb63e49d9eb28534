package com.h.calvator.util.impl;

import android.content.SharedPreferences;

/**
 * Platform behaviour from API level 9: preferences are written in the background.
 */
public class GingerbreadPlatformUtils extends EclairPlatformUtils {

	/**
	 * Writes the changes in memory at once and to disk in the background.
	 */
	@Override
	public void commitPreferences(SharedPreferences.Editor editor) {
		editor.apply();
	}
}
