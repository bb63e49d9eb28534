package com.h.calvator.util;

import android.content.Context;

/**
 * View helpers: density-independent pixels to screen pixels.
 */
public final class ViewUtils {
	private ViewUtils() {
	}

	/**
	 * Converts dp to pixels with the display's density, rounded to the nearest pixel.
	 *
	 * @param context a context
	 * @param dp the size in dp
	 * @return the size in pixels
	 */
	public static int dpToPx(Context context, float dp) {
		return Math.round(dp * context.getResources().getDisplayMetrics().density);
	}

	/**
	 * Same as dpToPx.
	 *
	 * @param context a context
	 * @param dp the size in dp
	 * @return the size in pixels
	 */
	public static int dpToPixels(Context context, int dp) {
		return dpToPx(context, dp);
	}

	/**
	 * Same as dpToPx.
	 *
	 * @param context a context
	 * @param dip the size in dp
	 * @return the size in pixels
	 */
	public static int dipToPixels(Context context, float dip) {
		return dpToPx(context, dip);
	}
}
