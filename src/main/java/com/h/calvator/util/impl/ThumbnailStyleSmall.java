/*
 * Renders a favicon into a 180×120 thumbnail: a search placeholder at the top left, the favicon
 * scaled from 16×16 into a 32×32 frame near the right edge, and a vertically flipped copy below it
 * faded by a gradient. The constructor reads preferences once to choose between two layouts and
 * builds every rect, paint and the placeholder bitmap. renderThumbnail reuses these on each call
 * and recycles only its per-call bitmaps, while release frees the placeholder and must come last.
 */
package com.h.calvator.util.impl;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;

import com.calvator.DefaultCalvaTorApplication;
import com.calvator.R;
import com.h.calvator.util.CalvaTorSharedPreferences;
import com.h.calvator.util.GraphicsUtils;
import com.h.calvator.util.IThumbnailStyle;

public class ThumbnailStyleSmall implements IThumbnailStyle {
	private final String TAG = ThumbnailStyleSmall.class.getSimpleName();

	private final int sourceWidth = 16;
	private final int sourceHeight = 16;
	private final int frameSize = 32;
	private final int frameOffsetY = 32;
	private final int padding = 4;
	/**
	 * Left edge of the favicon frame; with frameSize 32 the icon spans x 74 to 106 of the
	 * 180-pixel width.
	 */
	private final float iconX = 74f;
	
	private final float iconY;
	private final Rect sourceRect;
	private final Rect sourceRectCopy;
	private final Rect iconSourceRect;
	private final Rect placeholderRect;
	private final Paint iconPaint;
	private final Matrix iconMatrix;
	private final Paint gradientPaint;
	private final Paint placeholderPaint;
	private final Bitmap placeholderBitmap;
	private final Rect iconDestRect;
	private final Rect placeholderDestRect;
	
	public ThumbnailStyleSmall(Context context) {
		// read shared preferences and apply icon position
		CalvaTorSharedPreferences prefs = new CalvaTorSharedPreferences(context, TAG);
		
		boolean option3xThumbnails = prefs.getBoolean("syncLocalBookmarksOptimise3xThumbnails", false);
		
		int top;
		int left;
		// The widget layout applies only when the preferred client equals
		// StockBrowserHoneycomb.browserPackage and the 3x option is on; it puts the icon at y 16
		// and the placeholder at (2,14), and otherwise the icon is at y 40 and the placeholder at
		// (5,5).
		if (prefs.getString("syncLocalBookmarksClientPref", "").equals(StockBrowserHoneycomb.browserPackage)
			&& option3xThumbnails)
		{
			if (DefaultCalvaTorApplication.loggingEnabled) {
				DefaultCalvaTorApplication.Log(Log.DEBUG, TAG, "optimising for widgets");
			}
			iconY = 16f;
			top = 14;
			left = 2;
		}
		else {
			iconY = 40f;
			top = 5;
			left = 5;
		}
		
		// Only the top-left 16×16 pixels of the decoded favicon are read, so a larger favicon is
		// cropped rather than shrunk.
		sourceRect = new Rect(0, 0, sourceWidth, sourceHeight);
		// The 16-pixel source is drawn into a 32-pixel square, a twofold enlargement.
		sourceRectCopy = new Rect(0, 0, frameSize, frameSize);
		iconSourceRect = new Rect(0, 0, frameSize, frameSize);
		
		// prescale favicon
		iconPaint = new Paint();
		iconPaint.setFilterBitmap(true);

		// flip vertically, for reflection image
		iconMatrix = new Matrix();
		// Scaling y by -1 mirrors the image vertically; renderThumbnail passes this matrix to
		// createBitmap to get the upside-down reflection.
		iconMatrix.preScale(1, -1);

		// gradient for icon reflection image
		LinearGradient gradShader = new LinearGradient(iconX, iconY + frameSize, iconX, iconY + frameSize + padding + frameSize, 0x70FFFFFF, 0x00FFFFFF, Shader.TileMode.CLAMP);
		gradientPaint = new Paint();
		gradientPaint.setShader(gradShader);
		gradientPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));

		// placeholder image
		placeholderBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.search);
		placeholderRect = new Rect(0, 0, placeholderBitmap.getWidth(), placeholderBitmap.getHeight());
		placeholderPaint = new Paint();
		placeholderPaint.setFilterBitmap(true);
		placeholderPaint.setAntiAlias(true);

		// A 24×24 box; in the default layout this is (5,5,29,29).
		placeholderDestRect = new Rect(left, top, left + 24, top + 24);
		// Favicon destination: (74,40,106,72) in the default layout and (74,16,106,48) in the
		// widget layout.
		iconDestRect = new Rect((int) iconX, (int) iconY, (int) (iconX + frameSize), (int) (iconY + frameSize));
		
	}
	
	@Override
	public final byte[] renderThumbnail(Context context, byte[] rawFavicon) {
		if (DefaultCalvaTorApplication.loggingEnabled) {
			DefaultCalvaTorApplication.Log(Log.DEBUG, TAG, "processing favicon sized:" + rawFavicon.length);
		}

		// If rawFavicon cannot be decoded, the favicon frame is left empty.
		Bitmap decodedFavicon = BitmapFactory.decodeByteArray(rawFavicon, 0, rawFavicon.length);

		// prescale favicon
		Bitmap dest = Bitmap.createBitmap(frameSize, frameSize, Bitmap.Config.ARGB_8888);
		Canvas iconCanvas = new Canvas(dest);
		// When the favicon cannot be decoded, dest stays fully transparent and the rest of the
		// thumbnail is still drawn.
		if (decodedFavicon != null) {
			iconCanvas.drawBitmap(decodedFavicon, sourceRect, sourceRectCopy, iconPaint);
		}

		BitmapDrawable d = new BitmapDrawable(context.getResources(), dest);
		Bitmap icon = d.getBitmap();

		// reflection image for clean cut border effect
		Bitmap reflection = Bitmap.createBitmap(icon, 0, 0, frameSize, frameSize, iconMatrix, false);

		// draw thumbnail
		Bitmap bitmap = Bitmap.createBitmap(180, 120, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);

		// placeholder image
		canvas.drawBitmap(placeholderBitmap, placeholderRect, placeholderDestRect, placeholderPaint);

		// favicon image
		canvas.drawBitmap(icon, iconSourceRect, iconDestRect, null);

		// reflection below the favicon
		canvas.drawBitmap(reflection, iconX, iconY + frameSize + padding, null);

		// fade out the reflection with the gradient mask
		canvas.drawRect(iconX, (float) (iconY + frameSize), (float) (iconX + frameSize), 124f, gradientPaint);

		d = new BitmapDrawable(context.getResources(), bitmap);

		// Encoding must happen before the bitmaps are recycled below, because the encoder reads
		// bitmap's pixels.
		byte[] thumbnail = GraphicsUtils.bitmapToBytes(d.getBitmap());
		
		// Frees only the bitmaps created in this call; the shared placeholderBitmap stays for
		// later calls until release.
		if (decodedFavicon != null) {
			decodedFavicon.recycle();
		}
		dest.recycle();
		icon.recycle();
		reflection.recycle();
		bitmap.recycle();

		return thumbnail;
	}
	
	@Override
	public final void release() {
		// After this the placeholder is recycled, so renderThumbnail must not be called again on
		// this instance.
		placeholderBitmap.recycle();
	}
}
