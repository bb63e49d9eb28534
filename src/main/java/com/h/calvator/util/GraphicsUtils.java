package com.h.calvator.util;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

/**
 * Bitmap helpers.
 */
public final class GraphicsUtils {
	private GraphicsUtils() {
	}

	/**
	 * Encodes a bitmap as PNG, the form favicons and thumbnails are stored in.
	 *
	 * @param bitmap the bitmap
	 * @return the PNG bytes
	 */
	public static byte[] bitmapToBytes(Bitmap bitmap) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		return out.toByteArray();
	}
}
