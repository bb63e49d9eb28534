/*
 * Renders a favicon into a 180×120 thumbnail: the search placeholder goes into a 24×24 box at the
 * top left, and the favicon's top-left 16×16 pixels are drawn three times larger,
 * semi-transparent, in the center. The placeholder is decoded once in the constructor, reused by
 * each render and freed by release.
 */
package com.h.calvator.util.impl;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;

import com.calvator.DefaultCalvaTorApplication;
import com.calvator.R;
import com.h.calvator.util.GraphicsUtils;
import com.h.calvator.util.IThumbnailStyle;

public class ThumbnailStyleZoom implements IThumbnailStyle {
	private final String TAG = ThumbnailStyleZoom.class.getSimpleName();

	private Bitmap frameBitmap;
	private Rect frameSourceRect;
	
	private int iconSize = 16;
	private int zoomFactor = 3;
	/**
	 * 16 × 3 gives a 48-pixel square; field initializers run top to bottom, so iconSize and
	 * zoomFactor must stay declared above this line.
	 */
	private int zoomedSize = iconSize * zoomFactor;
	private Rect sourceRect = new Rect(0, 0, iconSize, iconSize);
	private Paint iconPaint = new Paint();

	/**
	 * Centers the zoomed icon: (180 − 48) / 2 = 66 and (120 − 48) / 2 = 36, so destRect becomes
	 * (66,36,114,84).
	 */
	private int offsetX = (180 - zoomedSize) / 2;
	private int offsetY = (120 - zoomedSize) / 2;
	
	private Rect destRect = new Rect(offsetX, offsetY, (offsetX + zoomedSize), (offsetY + zoomedSize));
	private Paint framePaint;
	private Rect frameRect = new Rect(5, 5, 29, 29);

	public ThumbnailStyleZoom(Context context) {
		// Alpha 160 of 255 draws the enlarged favicon at about 63% opacity.
		iconPaint.setAlpha(160);
		iconPaint.setFilterBitmap(true);
		iconPaint.setAntiAlias(true);

		frameBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.search);
		frameSourceRect = new Rect(0, 0, frameBitmap.getWidth(), frameBitmap.getHeight());
		
		framePaint = new Paint();
		framePaint.setFilterBitmap(true);
		framePaint.setAntiAlias(true);
	}
	
	@Override
	public final byte[] renderThumbnail(Context context, byte[] rawFavicon) {
		if (DefaultCalvaTorApplication.loggingEnabled) {
			DefaultCalvaTorApplication.Log(Log.DEBUG, TAG, "processing favicon sized:" + rawFavicon.length);
		}
		
		Bitmap decodedFavicon = BitmapFactory.decodeByteArray(rawFavicon, 0, rawFavicon.length);
		
		Bitmap bitmap = Bitmap.createBitmap(180, 120, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		
		canvas.drawBitmap(frameBitmap, frameSourceRect, frameRect, framePaint);

		// An undecodable favicon leaves a thumbnail holding only the placeholder.
		if (decodedFavicon != null) {
			canvas.drawBitmap(decodedFavicon, sourceRect, destRect, iconPaint);
		}
		
		BitmapDrawable d2 = new BitmapDrawable(context.getResources(), bitmap);
		
		byte[] thumbnail = GraphicsUtils.bitmapToBytes(d2.getBitmap());
		return thumbnail;
	}
	
	@Override
	public final void release() {
		frameBitmap.recycle();
	}
}
