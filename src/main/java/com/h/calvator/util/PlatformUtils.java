/*
 * Chooses one IPlatformUtils implementation for the running API level on the first call and
 * returns that same object on every later call.
 */
package com.h.calvator.util;

import android.os.Build;

import com.h.calvator.util.impl.EclairPlatformUtils;
import com.h.calvator.util.impl.GingerbreadPlatformUtils;
import com.h.calvator.util.impl.Honeycomb13PlatformUtils;
import com.h.calvator.util.impl.HoneycombPlatformUtils;

/**
 * Gives the platform utilities for the running API level.
 */
public final class PlatformUtils {
	/**
	 * Null until the first getInstance call sets it under the class lock.
	 */
	private static IPlatformUtils instance;

	private PlatformUtils() {
	}

	/**
	 * @return the utilities for this platform, made once
	 */
	public static synchronized IPlatformUtils getInstance() {
		if (instance == null) {
			// Levels are tested from highest down, so API 12 fails the 13 test and gets
			// HoneycombPlatformUtils.
			if (Build.VERSION.SDK_INT >= 13) {
				instance = new Honeycomb13PlatformUtils();
			} else if (Build.VERSION.SDK_INT >= 11) {
				instance = new HoneycombPlatformUtils();
			} else if (Build.VERSION.SDK_INT >= 9) {
				instance = new GingerbreadPlatformUtils();
			} else {
				instance = new EclairPlatformUtils();
			}
		}
		return instance;
	}
}
