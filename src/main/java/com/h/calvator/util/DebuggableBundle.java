package com.h.calvator.util;

import android.os.Bundle;
import android.util.Log;

import com.calvator.DefaultCalvaTorApplication;

/**
 * Puts values into a Bundle and logs each key and value while logging is enabled, so the bundles
 * handed to a sync can be followed in the log.
 */
public final class DebuggableBundle {
	private static final String TAG = DebuggableBundle.class.getSimpleName();

	private DebuggableBundle() {
	}

	/**
	 * Puts a String.
	 *
	 * @param b the bundle
	 * @param key the key
	 * @param value the value
	 */
	public static void put(Bundle b, String key, String value) {
		log(key, value);
		b.putString(key, value);
	}

	/**
	 * Puts a boolean.
	 *
	 * @param b the bundle
	 * @param key the key
	 * @param value the value
	 */
	public static void put(Bundle b, String key, boolean value) {
		log(key, value);
		b.putBoolean(key, value);
	}

	/**
	 * Puts an int.
	 *
	 * @param b the bundle
	 * @param key the key
	 * @param value the value
	 */
	public static void put(Bundle b, String key, int value) {
		log(key, value);
		b.putInt(key, value);
	}

	/**
	 * Puts a long.
	 *
	 * @param b the bundle
	 * @param key the key
	 * @param value the value
	 */
	public static void put(Bundle b, String key, long value) {
		log(key, value);
		b.putLong(key, value);
	}

	/**
	 * Copies every entry of another bundle.
	 *
	 * @param b the bundle
	 * @param from the bundle to copy
	 */
	public static void putAll(Bundle b, Bundle from) {
		for (String key : from.keySet()) {
			log(key, from.get(key));
		}
		b.putAll(from);
	}

	private static void log(String key, Object value) {
		if (DefaultCalvaTorApplication.loggingEnabled) {
			DefaultCalvaTorApplication.Log(Log.DEBUG, TAG, key + "=" + value);
		}
	}
}
