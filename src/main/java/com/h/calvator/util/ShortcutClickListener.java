/*
 * Handles the OK button of the icon-picker dialog by installing a launcher shortcut with the
 * chosen icon and name. The icon index comes from the gallery's current selection into the same
 * list the gallery shows. The shortcut targets this application's CalvaTor activity with the
 * stored URI as data. The picked bitmap is attached unscaled, together with the text of the
 * dialog's name field.
 */
package com.h.calvator.util;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.Gallery;
import android.widget.TextView;

import com.calvator.CalvaTor;
import com.calvator.CalvaTorApplication;
import com.calvator.R;

import java.util.List;

final class ShortcutClickListener implements android.content.DialogInterface.OnClickListener {

    private List list;
    private Activity activity;
    private Uri uri;
	private Context context;
	private View view;
	private Gallery gallery;
	
	ShortcutClickListener(final Gallery gallery, final List list, final Activity activity, final Uri uri, final Context context, final View view) {
		this.gallery = gallery;
		this.list = list;
		this.activity = activity;
		this.uri = uri;
		this.context = context;
		this.view = view;
	}
	
	public final void onClick(DialogInterface dialog, int position) {
		// The dialog button argument is ignored; the chosen icon is whatever the gallery has
		// selected when OK is pressed.
		final int selectedPosition = gallery.getSelectedItemPosition();
		final Drawable drawable = (Drawable) (list.get(selectedPosition));
		
		// A null entry stops the click after logging the index, so no shortcut is created.
		if (drawable == null) {
            if (CalvaTorApplication.loggingEnabled) CalvaTorApplication.Log(Log.DEBUG, Utilities2.TAG, activity.getApplicationContext().getString(R.string.log_icon_null, selectedPosition));
            return;
		}
		
		// Intent to be sent, or launching URL
		final Intent shortcutIntent = new Intent(Intent.ACTION_VIEW, uri, context, CalvaTor.class);
		// NEW_TASK lets the launcher start the activity from outside an existing task.
		shortcutIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		final TextView t = (TextView) view.findViewById(R.id.shortcut_name);
		
		final String shortcutName = t.getText().toString();
		// The entry is cast to BitmapDrawable so its bitmap can be attached as the shortcut icon.
		final Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
        if (CalvaTorApplication.loggingEnabled) CalvaTorApplication.Log(Log.DEBUG, Utilities2.TAG, activity.getApplicationContext().getString(R.string.log_finished_adaping_icon));
        
		final Intent intent = new Intent(activity.getApplicationContext().getString(R.string.com_android_launcher_action_install_shortcut_action));
        intent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);
        intent.putExtra(Intent.EXTRA_SHORTCUT_NAME, shortcutName);
        intent.putExtra(Intent.EXTRA_SHORTCUT_ICON, bitmap);
        
        // The analytics label is the configured prefix followed by the index, so picking the third
        // icon sends the prefix plus "2".
        CalvaTorApplication.trackClick(context.getString(R.string.ga_on_click_prefix) + selectedPosition);
        if (CalvaTorApplication.loggingEnabled) CalvaTorApplication.Log(Log.DEBUG, Utilities2.TAG, activity.getApplicationContext().getString(R.string.log_creating_shortcut));
        activity.sendBroadcast(intent);
	}
}
