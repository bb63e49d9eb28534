/*
 * Click handler for a fetched icon. It stops the fetch task through its cancelled flag and copies
 * the clicked view's bitmap and tag bytes into the activity's favicon fields. It then shows the
 * bitmap in the activity's favicon view and dismisses the picker if it is still showing.
 */
package com.calvator;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

final class IconSelectListener implements View.OnClickListener {
	IconSelectListener(final IconFetchTask task) {
		owner = task;
	}

	@Override
	public final void onClick(final View view) {
		owner.cancelled = true;
		final Drawable drawable = ((ImageView) view).getDrawable();
		if (drawable == null) {
			if (CalvaTorApplication.loggingEnabled) {
				CalvaTorApplication.Log(Log.DEBUG,
						CalvaTorAmendActivity.logTag, owner.context
								.getString(R.string.aN));
			}
			return;
		}
		// The cast holds because IconFetchTask attaches this listener only to views it has just
		// given a BitmapDrawable.
		owner.activity.faviconBitmap = ((BitmapDrawable) drawable).getBitmap();
		owner.activity.favicon = (byte[]) view.getTag();
		if (CalvaTorApplication.loggingEnabled) {
			CalvaTorApplication.Log(Log.DEBUG,
					CalvaTorAmendActivity.logTag, "setting image on view");
		}
		owner.activity.faviconView.setImageBitmap(owner.activity.faviconBitmap);
		if ((owner.dialog != null) && (owner.dialog.isShowing())) {
			try {
				owner.dialog.dismiss();
			} catch (Exception e) {
			}
		}
	}

	private IconFetchTask owner;
}
