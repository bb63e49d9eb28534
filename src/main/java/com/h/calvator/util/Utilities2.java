/*
 * Static helpers for resource lookup, browser discovery and home-screen shortcut creation.
 * resolveString maps a resource name to its text, and getBrowsers builds browser handlers by
 * reflection. createShortcut and showIconPickerDialog first check a permission whose name is read
 * from a string resource. If it is granted they proceed toward an install-shortcut broadcast;
 * otherwise they call showErrorDialog, which records an analytics error event and shows a
 * dismiss-only dialog. The picker path shows a gallery of icons and leaves the broadcast to
 * ShortcutClickListener when OK is pressed.
 */
package com.h.calvator.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.Gallery;
import android.widget.TextView;

import com.calvator.CalvaTorApplication;
import com.calvator.DefaultCalvaTorApplication;
import com.calvator.DefaultCalvaTorApplication$ANALYTICS_EVENT_CATEGORY;
import com.calvator.DefaultCalvaTorApplication$RESOURCE_ID;
import com.calvator.R;
import com.calvator.pres.BrowserIconImageAdapter;
import com.h.calvator.util.impl.LocalBrowserAurora;
import com.h.calvator.util.impl.LocalBrowserBoatBrowserFree;
import com.h.calvator.util.impl.LocalBrowserBoatBrowserMini;
import com.h.calvator.util.impl.LocalBrowserDolphinHD;
import com.h.calvator.util.impl.LocalBrowserFennec;
import com.h.calvator.util.impl.LocalBrowserFirefox;
import com.h.calvator.util.impl.LocalBrowserFirefoxBeta;
import com.h.calvator.util.impl.LocalBrowserMiren;
import com.h.calvator.util.impl.LocalBrowserOpera;
import com.h.calvator.util.impl.LocalBrowserOperaMini;
import com.h.calvator.util.impl.StockBrowserEclair;
import com.h.calvator.util.impl.StockBrowserHoneycomb;
import com.h.calvator.util.impl.StockBrowserICS;

import java.util.ArrayList;
import java.util.List;

public class Utilities2 {

	/**
	 * Package-visible log tag, also used by ShortcutClickListener.
	 */
	static String TAG = Utilities2.class.getSimpleName();

	/**
	 * Looks up a string resource by name and returns its text. When no id above zero is found it
	 * logs the name and returns it unchanged, so "label_ok" with no matching resource comes back
	 * as "label_ok".
	 */
	public static String resolveString(final Context context, final String string) {
		String newString = string;
		final int id = DefaultCalvaTorApplication.findResourceId(context, DefaultCalvaTorApplication$RESOURCE_ID.STRING, string);
		if (id > 0) {
		    newString = context.getString(id);
		} else {
			if (DefaultCalvaTorApplication.loggingEnabled) DefaultCalvaTorApplication.Log(Log.DEBUG, TAG, context.getString(R.string.log_could_not_find_id, string));
		}
		return newString;
	}
	
	/**
	 * Instantiates each listed class by name through its no-argument constructor and returns the
	 * results in list order. A class that cannot be loaded, constructed or cast to ILocalBrowser
	 * is logged with its index and skipped. The result may therefore hold fewer than the thirteen
	 * listed entries, or none.
	 */
	public static List getBrowsers() {
		final List browsers = new ArrayList();
		final String[] browserStrings = { StockBrowserEclair.class.getName(), StockBrowserHoneycomb.class.getName(),
				StockBrowserICS.class.getName(), LocalBrowserDolphinHD.class.getName(),
				LocalBrowserBoatBrowserMini.class.getName(), LocalBrowserBoatBrowserFree.class.getName(),
				LocalBrowserFirefox.class.getName(), LocalBrowserFirefoxBeta.class.getName(),
				LocalBrowserFennec.class.getName(), LocalBrowserAurora.class.getName(),
				LocalBrowserMiren.class.getName(), LocalBrowserOperaMini.class.getName(),
				LocalBrowserOpera.class.getName() };
		for (int i = 0; i < browserStrings.length; i++) {
			final String browserString = browserStrings[i];
			try {
				ILocalBrowser browser = (ILocalBrowser) Class.forName(browserString).newInstance();
				browsers.add(browser);
			} catch (final Exception e) {
				if (DefaultCalvaTorApplication.loggingEnabled) DefaultCalvaTorApplication.Log(Log.DEBUG, TAG, "unable to create " + i + "/" + browserString);
			}
		}
		return browsers;
	}
	
	/**
	 * Builds a launcher shortcut that opens url through an implicit VIEW intent, with
	 * orginalBitmap as its icon. If the permission is missing or parsing the URL throws, an error
	 * dialog is shown instead and nothing is broadcast.
	 */
	public static void createShortcut(final Activity activity, final Context context, final String url, final byte[] orginalBitmap, final String shortcutName) {
		final String permission = context.getString(2131231354);
		final int i = activity.checkCallingOrSelfPermission(permission);
		if (CalvaTorApplication.loggingEnabled) CalvaTorApplication.Log(Log.DEBUG, TAG, context.getString(R.string.log_checking_permission, i));
		if (i == PackageManager.PERMISSION_GRANTED) {
			Uri data = null;
			try {
				data = Uri.parse(url);
			} catch (final Exception e) {
				showErrorDialog(context, R.string.error_unsuported_platform, R.string.error_unsuported_platform, R.string.error_message_unavailable_platfrom);
				return;
			}
			final Intent shortcutIntent = new Intent(Intent.ACTION_VIEW, data);
			shortcutIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			final float density = activity.getResources().getDisplayMetrics().density;
			if (CalvaTorApplication.loggingEnabled) CalvaTorApplication.Log(Log.DEBUG, TAG, context.getString(R.string.log_display_density, density));
			final int systemIconSize = (int) activity.getResources().getDimension(android.R.dimen.app_icon_size);
			if (CalvaTorApplication.loggingEnabled) CalvaTorApplication.Log(Log.DEBUG, TAG, context.getString(R.string.log_system_icon_size, systemIconSize));
			// The icon is drawn centred at 60% of the system icon size, rounded to the nearest
			// pixel. For a 48 px system size, iconSize is (int)(28.8 + 0.5) = 29 and the offset is
			// (48 - 29) / 2 = 9, so the icon fills the square from 9 to 38 inside a transparent 48
			// x 48 bitmap.
			final int iconSize = (int) (systemIconSize * 0.6f + 0.5f);
			if (CalvaTorApplication.loggingEnabled) CalvaTorApplication.Log(Log.DEBUG, TAG, context.getString(R.string.log_icon_size, iconSize));
			Bitmap icon = null;
			// Missing or empty bytes, and bytes that BitmapFactory cannot decode (it returns
			// null), all fall back to the bundled file drawable. An unusable image therefore still
			// yields a shortcut with the default icon.
			if (orginalBitmap == null || orginalBitmap.length == 0) {
                if (CalvaTorApplication.loggingEnabled) CalvaTorApplication.Log(Log.DEBUG, TAG, context.getString(R.string.log_loading_file_icon));
				icon = BitmapFactory.decodeResource(activity.getResources(), R.drawable.file);
			} else {
				icon = BitmapFactory.decodeByteArray(orginalBitmap, 0, orginalBitmap.length);
				if (icon == null) {
					icon = BitmapFactory.decodeResource(activity.getResources(), R.drawable.file);
				}
			}
			final Bitmap bitmap = Bitmap.createBitmap(systemIconSize, systemIconSize, Bitmap.Config.ARGB_8888);
			final Canvas canvas = new Canvas(bitmap);
			final int offset = (systemIconSize - iconSize) / 2;
			final Paint paint = new Paint();
			paint.setDither(true);
			paint.setFilterBitmap(true);
			// The whole source image is scaled into the destination square whatever its aspect
			// ratio; filtering and dithering smooth the scaling.
			canvas.drawBitmap(icon, new Rect(0, 0, icon.getWidth(), icon.getHeight()), new Rect(offset, offset, iconSize + offset, iconSize + offset), paint);
			if (CalvaTorApplication.loggingEnabled) CalvaTorApplication.Log(Log.DEBUG, TAG, context.getString(R.string.log_finished_adaping_icon));
			final Intent intent = new Intent();
			intent.setAction(context.getString(R.string.com_android_launcher_action_install_shortcut_action));
			intent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);
			intent.putExtra(Intent.EXTRA_SHORTCUT_NAME, shortcutName);
			intent.putExtra(Intent.EXTRA_SHORTCUT_ICON, bitmap);
            if (CalvaTorApplication.loggingEnabled) CalvaTorApplication.Log(Log.DEBUG, TAG, context.getString(R.string.log_creating_shortcut));
			activity.sendBroadcast(intent);
		} else {
			showErrorDialog(context, R.string.error_unsuported_platform, R.string.label_install_shortcut_error_unsupported, R.string.error_message_unavailable_platfrom);
		}
	}

	/**
	 * Lets the user pick an icon and name for a shortcut to uri before creating it. The gallery
	 * and ShortcutClickListener share one list, so a gallery position indexes straight into it.
	 * Positions 0 to 3 hold the four bundled drawables. Later positions hold the icons of
	 * activities that handle a VIEW of the test URI, in the order the package manager returns
	 * them.
	 */
	public static void showIconPickerDialog(final Activity activity, final Context context, final Uri uri, final String menuItemTitle) {
		if (CalvaTorApplication.loggingEnabled) CalvaTorApplication.Log(Log.DEBUG, TAG, activity.getApplicationContext().getString(R.string.log_initializing_menu));
		final String permission = activity.getApplicationContext().getString(2131231354);
		final int i = activity.checkCallingOrSelfPermission(permission);
		if (CalvaTorApplication.loggingEnabled) CalvaTorApplication.Log(Log.DEBUG, TAG, activity.getApplicationContext().getString(R.string.log_checking_permission, i));
		if (i == PackageManager.PERMISSION_GRANTED) {
			// initialize and set listener for dialog
			final List list = new ArrayList();
			list.add(context.getResources().getDrawable(R.drawable.file));
			list.add(context.getResources().getDrawable(R.drawable.file_star));
			list.add(context.getResources().getDrawable(R.drawable.file_lock));
			list.add(context.getResources().getDrawable(R.drawable.file_mobile));
			
			final Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(activity.getApplicationContext().getString(R.string.browser_intent_test_uri)));
			final List<ResolveInfo> resolveInfos = context.getPackageManager().queryIntentActivities(browserIntent, 0);
			for (ResolveInfo resolveInfo : resolveInfos) {
				final Drawable icon = resolveInfo.activityInfo.loadIcon(context.getPackageManager());
				list.add(icon);
			}
			
			final View dialogView = activity.getLayoutInflater().inflate(R.layout.shortcut_chooser, null);
			final Gallery gallery = (Gallery) dialogView.findViewById(R.id.gallery);
			gallery.setAdapter(new BrowserIconImageAdapter(context, list));
			gallery.setHorizontalScrollBarEnabled(true);
			final TextView shortcutNameTextView = (TextView) dialogView.findViewById(R.id.shortcut_name);
			// ShortcutClickListener reads the shortcut name back from this text view when OK is
			// pressed.
			shortcutNameTextView.setText(menuItemTitle);
			
            // Cancel has no listener and only dismisses the dialog, so only OK leads to a
            // broadcast.
            new AlertDialog.Builder(context).setInverseBackgroundForced(Utilities.getThemeBoolean(context))
	            	.setTitle(R.string.label_select_icon)
	            	.setIcon(R.drawable.file)
	            	.setView(dialogView)
	            	.setNegativeButton(R.string.button_cancel, null)
	            	.setPositiveButton(R.string.label_ok_button, new ShortcutClickListener(gallery, list, activity, uri, context, dialogView)).show();
		} else {
			showErrorDialog(context, R.string.error_not_enough_permission, R.string.error_message_not_enough_permission, R.string.error_message_install_shortcut_permission);
		}
	}
	
	/**
	 * Records an Error analytics event labelled with the text of analyticsId. It then shows a
	 * dialog with the given title and message and a single button without a listener, which only
	 * dismisses it.
	 */
	private static void showErrorDialog(final Context context, final int errorTitle, final int errorMessageId, final int analyticsId) {
		CalvaTorApplication.trackEvent(DefaultCalvaTorApplication$ANALYTICS_EVENT_CATEGORY.Error, context.getString(analyticsId));
		new AlertDialog.Builder(context)
				.setInverseBackgroundForced(Utilities.getThemeBoolean(context))
				.setTitle(errorTitle).setIcon(R.drawable.file).setMessage(errorMessageId)
				.setPositiveButton(2131231100, null).show();
	}
}
