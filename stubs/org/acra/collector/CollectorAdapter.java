package org.acra.collector;

import android.content.Context;
import android.content.SharedPreferences;

import org.acra.ACRA;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Arrays;
import java.util.Map;
import java.util.TreeMap;

/**
 * Stands in for the shrunk ACRA collector names the app calls (org.acra.c_2, d, f, p): a thin
 * adapter that hands on to ACRA 4.5.0's own collectors, which the jar keeps package-private.
 */
public final class CollectorAdapter {
	private CollectorAdapter() {
	}

	/**
	 * ACRA's collector, or, when the class has a public instance field (which ACRA's collector
	 * reads as a constant and fails on), the same "NAME=value" lines of its static fields written
	 * here.
	 *
	 * @see ReflectionCollector#collectConstants(Class)
	 */
	public static String collectConstants(Class<?> someClass) {
		try {
			return ReflectionCollector.collectConstants(someClass);
		} catch (NullPointerException e) {
			final StringBuilder result = new StringBuilder();
			for (Field field : someClass.getFields()) {
				if (!Modifier.isStatic(field.getModifiers())) {
					continue;
				}
				try {
					final Object value = field.get(null);
					result.append(field.getName()).append('=')
							.append(value instanceof Object[] ? Arrays.toString((Object[]) value) : String.valueOf(value))
							.append('\n');
				} catch (IllegalAccessException | IllegalArgumentException skipped) {
					// not a readable static field
				}
			}
			return result.toString();
		}
	}

	/** @see SettingsCollector#collectSystemSettings(Context) */
	public static String collectSystemSettings(Context ctx) {
		return SettingsCollector.collectSystemSettings(ctx);
	}

	/** @see SettingsCollector#collectSecureSettings(Context) */
	public static String collectSecureSettings(Context ctx) {
		return SettingsCollector.collectSecureSettings(ctx);
	}

	/** @see DeviceFeaturesCollector#getFeatures(Context) */
	public static String getFeatures(Context ctx) {
		return DeviceFeaturesCollector.getFeatures(ctx);
	}

	/**
	 * The preferences as "key=value" lines in key order, as ACRA's SharedPreferencesCollector
	 * writes them for one store.
	 *
	 * @param prefs the preferences
	 * @param all true to include the keys that ACRA's configuration excludes from reports
	 * @return the lines
	 */
	public static String collectPreferences(SharedPreferences prefs, boolean all) {
		final StringBuilder result = new StringBuilder();
		final String[] excluded = all ? new String[0] : ACRA.getConfig().excludeMatchingSharedPreferencesKeys();
		for (Map.Entry<String, ?> entry : new TreeMap<String, Object>(prefs.getAll()).entrySet()) {
			boolean skip = false;
			for (String regex : excluded) {
				if (entry.getKey().matches(regex)) {
					skip = true;
					break;
				}
			}
			if (!skip) {
				result.append(entry.getKey()).append('=').append(entry.getValue()).append('\n');
			}
		}
		return result.toString();
	}
}
