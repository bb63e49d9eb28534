/*
 * Static helpers used across the app: platform-dependent UI calls are forwarded to the
 * PlatformUtils singleton, and the rest are self-contained toast, theme, byte-encoding, URL and
 * diagnostic helpers. restoreCryptographer reads the encrypted key blob from the meta table,
 * either through a logging database wrapper or a ContentResolver. It then applies that blob to a
 * bootstrap Cryptographer, which is either passed in or rebuilt from a Base64 key kept in
 * preferences. The only shared mutable state is the lazily loaded reflection class that
 * setSummaryMaxLines and setTitleMultiline both reuse.
 */
package com.h.calvator.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.provider.Settings;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.google.protobuf.r;
import com.google.protobuf.w;
import com.calvator.DefaultCalvaTorApplication;
import com.calvator.DefaultCalvaTorApplication$RESOURCE_ID;
import com.calvator.R;
import com.h.calvator.protobuf.EncryptedData$EncryptedData;
import com.h.calvator.provider.AbstractSchema$Meta;
import com.h.calvator.provider.SQLiteDatabaseWithLogging;
import com.h.calvator.util.impl.AuthMethodGoogleAccountManager;
import com.h.calvator.util.impl.AuthMethodOAuth2;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.math.BigInteger;
import java.net.URI;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Random;
import java.util.StringTokenizer;
import java.util.zip.CRC32;
import java.util.zip.Checksum;

import org.acra.collector.CollectorAdapter;
import org.acra.collector.ConfigurationCollector;

/**
 * Collection of static methods to help ease application operation
 */
public class Utilities {
	/**
	 * The constructor is private, so the class is never instantiated and every member is used
	 * statically.
	 */
	private Utilities(){};

	/**
	 * Used as the log tag and also as the preference name that restoreCryptographer passes to
	 * CalvaTorSharedPreferences, so renaming the class changes which preferences hold the
	 * bootstrap key.
	 */
	private static String TAG = Utilities.class.getSimpleName();

	public static final class AnalyticsUtilities {
	};

	/**
	 * Get the platform utilities
	 * @return
	 */
	public static IPlatformUtils getPlatformUtils() {
		// Every version-dependent helper below goes through this one object, so behaviour that
		// differs between Android releases is decided there and not here.
		return PlatformUtils.getInstance();
	}

	/**
	 * Apply the editor changes via the platform utilities
	 * @param editor
	 */
	public static void applyEditor(SharedPreferences.Editor editor) {
		getPlatformUtils().commitPreferences(editor);
	}

	/**
	 * Create the progress dialog via the platform utilities
	 * @param activity
	 * @param message
	 * @param indeterminate
	 * @return
	 */
	public static ProgressDialog showProgressDialog(Activity activity, boolean message, boolean indeterminate) {
		// The boolean message argument is passed through unchanged; its meaning belongs to the
		// IPlatformUtils implementation.
		return getPlatformUtils().showProgressDialog(activity, message, indeterminate);
	}

	/**
	 * Get the the view the menuitem occupies
	 * @param item
	 * @return
	 */
	public static View getActionView(MenuItem item) {
		return getPlatformUtils().getActionView(item);
	}

	/**
	 * Handle the menuitem event for the specified platform
	 *
	 * @param activity
	 * @param item
	 */
	public static void handleMenuItem(Context activity, MenuItem item) {
		getPlatformUtils().showAsAction(activity, item);
	}

	/**
	 * Despite its name, this forwards to setMenuTitle on the platform object.
	 */
	public static void sendPlatformValue(Activity activity, String name, Object value) {
		getPlatformUtils().setMenuTitle(activity, name, value);
	}
	/**
	 * Enabled/disable the specified menu item
	 * @param activity
	 * @param menu
	 * @param menuItemId
	 * @param enabled
	 */
	public static void setMenuItemEnabled(Activity activity, Menu menu, int menuItemId, boolean enabled) {
		getPlatformUtils().setMenuItemEnabled(activity, menu, menuItemId, enabled);
	}

	public static Toast showShortToast(Context context, int stringId) {
		Toast toast = Toast.makeText(context, stringId,Toast.LENGTH_SHORT);
		toast.show();
		return toast;
	}

	public static Toast showToastFromResource(Context context, int stringId) {
		// The shortDuration flag is true here, so the long toast is handed to a ToastThread.
		return showToastWithTimer(context,context.getString(stringId),true);
	}

	public static void showToastResource(Activity context, final int stringId) {
		// Unlike showToastFromResource, this routes through runOnUiThread, so it may be called
		// from a background thread; showForLongTime is false.
		showToastOnUiThread(context,context.getString(stringId),false);
	}

	public static void showToastOnUiThread(Activity context,final CharSequence s, final boolean showForLongTime) {
		// runOnUiThread runs the runnable at once when already on the UI thread, and otherwise
		// queues it.
		context.runOnUiThread(new ShowToastRunnable(context,s,showForLongTime));
	}

	public static void applyDialogTheme(Context ctx) {
		// With a stored theme "Dark", this resolves the style "CalvaTorTheme.Dark.Dialog".
		Utilities.applyThemeStyle(ctx, "CalvaTorTheme.", "Dialog");
	}

	public static void applyTheme(Context ctx) {
		// An empty subTheme adds no suffix, so a stored theme "Dark" resolves
		// "CalvaTorTheme.Dark".
		Utilities.applyThemeStyle(ctx, "CalvaTorTheme.", "");
	}

	/**
	 * ctx must be an Activity, or the cast throws. The style name is prefTheme + theme [+ "." +
	 * subTheme]: theme "Dark" with subTheme "Dialog" looks up "CalvaTorTheme.Dark.Dialog".
	 */
	public static void applyThemeStyle(Context ctx, String prefTheme, String subTheme) {
		Activity activity = (Activity) ctx;
		activity.getApplication();
		// A null or empty stored theme leaves the activity's theme untouched on every API level.
		String theme = DefaultCalvaTorApplication.getString2("theme");
		if ((null != theme) && (theme.length() > 0)) {
			// Below API 11 the style is looked up by name and applied; on API 11 and later the
			// stored preference is deleted instead, so later calls find no theme and do nothing.
			if (Build.VERSION.SDK_INT < 11) {
				// 3.0 or newer don't need this
				int resourceId = DefaultCalvaTorApplication.findResourceId(ctx,
						DefaultCalvaTorApplication$RESOURCE_ID.STYLE, prefTheme + theme + ((subTheme.length() > 0) ? "." + subTheme : ""));
				// Only a positive resource id is applied; if no style has the built name, the
				// current theme stays.
				if (resourceId > 0) {
					if (DefaultCalvaTorApplication.loggingEnabled) DefaultCalvaTorApplication.Log(Log.DEBUG, TAG, "setting theme:" + prefTheme + theme + ((subTheme.length() > 0) ? "." + subTheme : ""));
					ctx.setTheme(resourceId);
					// The attributes are read after setTheme, so they come from the newly applied
					// style; index 2 is read as a resource id and yields 0 when unset.
					TypedArray array = ctx.obtainStyledAttributes(R.styleable.c);
					int backgroundDrawable = array.getResourceId(2,0);
					if (DefaultCalvaTorApplication.loggingEnabled) DefaultCalvaTorApplication.Log(Log.DEBUG, TAG, "found backgroundDrawable:" + backgroundDrawable);
					if (backgroundDrawable > 0) {
						activity.getWindow().setBackgroundDrawable(
								ctx.getResources().getDrawable(backgroundDrawable));
					}
					// The TypedArray is recycled only after the drawable id has been read from it.
					array.recycle();
				}
			} else {
				if (DefaultCalvaTorApplication.loggingEnabled) DefaultCalvaTorApplication.Log(Log.DEBUG, TAG, "removing current:" + theme);
				// on 3.0+ we'll just remove the theme preference...
				DefaultCalvaTorApplication.removePref("theme");
			}
		}
	}

	public static Toast showToastText(Context c, CharSequence s) {
		Toast toast = Toast.makeText(c, s, Toast.LENGTH_SHORT);
		toast.show();
		return toast;
	}

	public static Toast showToastWithTimer(Context c, CharSequence s, boolean shortDuration) {
		// The toast is always created with LENGTH_LONG; only the ToastThread started below can
		// shorten it.
		Toast toast = Toast.makeText(c, s, Toast.LENGTH_LONG);
		toast.show();

		if (shortDuration) {
			new ToastThread(toast).start();
		}
		return toast;
	}

	public static List getAuthMethods() {
		// A new list is built on each call, with the account-manager method first and OAuth2
		// second.
		List listOfAuthMethods = new ArrayList();
		listOfAuthMethods.add(new AuthMethodGoogleAccountManager());
		listOfAuthMethods.add(new AuthMethodOAuth2());
		return listOfAuthMethods;
	}

	public static String getDeviceIdentifier(Context ctx) {
		String  deviceIdentifier = null;
		try {
			String androidId = Settings.Secure.getString(ctx.getContentResolver(),
					Settings.Secure.ANDROID_ID);
			if ((null != androidId) && androidId.length() != 0) {
				// ANDROID_ID is parsed as hexadecimal; a non-hex value throws and is handled by
				// the catch below, and longValue keeps only the low 64 bits.
				BigInteger value = new BigInteger(androidId, 16);
				// The same number is written twice, each followed by "x"; for example, an id of
				// "1f" gives 31, producing "0000000000000031x0000000000000031x".
				deviceIdentifier = (String.format("%016d", value.longValue())) +
						"x" +
						(String.format("%016d", value.longValue())) +
						"x";

			} else {
				if (DefaultCalvaTorApplication.loggingEnabled) {
					DefaultCalvaTorApplication.Log(Log.DEBUG, TAG, ctx.getString(R.string.bA, "no"));
				}
				Random r = new Random();
				long v1 = r.nextLong();
				long v2 = r.nextLong();
				// With no ANDROID_ID, two different random longs are joined with no trailing "x",
				// so the result differs on every call.
				deviceIdentifier = (String.format("%016d",  v1)) + "x" + (String.format("%016d",  v2));
			}
		} catch (Exception e) {
			if (DefaultCalvaTorApplication.loggingEnabled) {
				DefaultCalvaTorApplication.Log(Log.DEBUG, TAG, ctx.getString(R.string.bA, "bad"));
			}
			Random r = new Random();
			long v1 = r.nextLong();
			long v2 = r.nextLong();
			// Any failure, including a parse error, falls back to the same random format as the
			// missing-id branch.
			deviceIdentifier = (String.format("%016d",  v1)) + "x" + (String.format("%016d",  v2));
		}
		return deviceIdentifier;
	}

	/**
	 * COnvert string to a crc32 string
	 *
	 * @param string
	 * @return
	 */
	public static String crc32Hex(String string) {
        // getBytes uses the platform default charset, so non-ASCII input hashes according to that
        // charset.
        byte[] bytes = string.getBytes();
        Checksum checksum = new CRC32();

        // update the current checksum with the specified array of bytes
        checksum.update(bytes);

        // toHexString drops leading zeros, so the result has between 1 and 8 characters; an empty
        // string has CRC32 0 and gives "0".
        return Long.toHexString(checksum.getValue());
	}

	public static void appendAcraPrefs(StringBuilder sb, boolean flag) {
		logOrAppend(CollectorAdapter.collectPreferences(
				(SharedPreferences)DefaultCalvaTorApplication.getService(SharedPreferences.class), flag), sb);
	}

	public static void appendAcraReport(Context ctx, StringBuilder sb) {
		logOrAppend(CollectorAdapter.getFeatures(ctx), sb);
	}

	public static void appendConfiguration(Context ctx, StringBuilder sb) {
		logOrAppend(ConfigurationCollector.toString(
				ctx.getResources().getConfiguration()), sb);
	}

	public static void appendClassInfo(Class class1, StringBuilder sb) {
		logOrAppend(CollectorAdapter.collectConstants(class1), sb);
	}

	public static void appendDeviceInfo(Context ctx) {
		// Passing a null builder makes logOrAppend write the collected text to the debug log
		// instead.
		logOrAppend(CollectorAdapter.collectSystemSettings(ctx), null);
	}

	public static void appendApplicationInfo(Context ctx) {
		logOrAppend(CollectorAdapter.collectSecureSettings(ctx), null);
	}

	/**
	 * With a builder, the text is appended as one block; without one, it is split on newlines,
	 * empty lines are skipped by StringTokenizer, and nothing is written when logging is off.
	 */
	private static void logOrAppend(String s, StringBuilder sb) {
		if (sb != null) {
			sb.append(s);
		} else {
			StringTokenizer tokenizer = new StringTokenizer(s, "\n");
			while (tokenizer.hasMoreTokens()) {
				String t = tokenizer.nextToken();
				if (DefaultCalvaTorApplication.loggingEnabled) {
					DefaultCalvaTorApplication.Log(Log.DEBUG,TAG,t);
				}
			}
		}
	}

	/**
	 * Restores the cryptographer from the stored nigori keybag.
	 *
	 * @param obj SQLiteDatabase or ContentResolver.
	 * @return
	 */
	public static Cryptographer restoreCryptographer(Object obj, Context ctx, Cryptographer bootstrapCryptographer) throws r, Base64DecoderException, KeyManagerCryptographyException, IllegalAccessException, NoSuchMethodException, InvocationTargetException {
		if (DefaultCalvaTorApplication.loggingEnabled) DefaultCalvaTorApplication.Log(Log.DEBUG, TAG, R.string.bz);

		Cursor cursor = null;
		// Only a SQLiteDatabaseWithLogging is queried directly; any other object is cast to
		// ContentResolver, so other types fail with ClassCastException.
		if (obj instanceof SQLiteDatabaseWithLogging) {
			SQLiteDatabaseWithLogging txn = (SQLiteDatabaseWithLogging) obj;
			// Both branches select the single blob column of the meta row named "encryptedData",
			// so column index 0 below is that blob.
			cursor =
				txn.queryRows("meta", new String[] { "blob" }, "name=?", new String[] { "encryptedData" }, null);
		} else {
			ContentResolver resolver = (ContentResolver) obj;
			cursor =
				resolver.query(AbstractSchema$Meta.getContentUri(ctx), new String[] { "blob" }, "name=?", new String[] { "encryptedData" }, null);
		}

		if (cursor != null) {
			// Only the first matching row is used.
			if (cursor.moveToFirst()) {
				if (DefaultCalvaTorApplication.loggingEnabled) DefaultCalvaTorApplication.Log(Log.DEBUG, TAG, "found a nigorikeybag");
				byte[] encryptedDataBytes = cursor.getBlob(0);
				// The cursor is closed before any further work, so the early returns below leave
				// no open cursor.
				cursor.close();
				// When no cryptographer is passed in, one is built from the Base64 "bootstrap"
				// preference; if that key is missing, the method returns null without parsing the
				// blob.
				if (null == bootstrapCryptographer) {

					String bootstrapkey = new CalvaTorSharedPreferences(ctx, TAG)
								.getString("bootstrap", null);
					if (null == bootstrapkey) {
						if (DefaultCalvaTorApplication.loggingEnabled) DefaultCalvaTorApplication.Log(Log.DEBUG, TAG, "no bootstrap found");
						return null;
					}
					if (DefaultCalvaTorApplication.loggingEnabled) DefaultCalvaTorApplication.Log(Log.DEBUG, TAG, "found a bootstrap, trying to init");
					byte[] s = Base64.decode(bootstrapkey);
					bootstrapCryptographer = new Cryptographer();
					bootstrapCryptographer.init(s);
				}
				if (DefaultCalvaTorApplication.loggingEnabled) DefaultCalvaTorApplication.Log(Log.DEBUG, TAG, "getting encryptedData then updating crypto");
				EncryptedData$EncryptedData encryptedData = EncryptedData$EncryptedData.parseFrom(encryptedDataBytes);
				// A null parse result ends the method with null.
				if (null == encryptedData) {
					if (DefaultCalvaTorApplication.loggingEnabled) DefaultCalvaTorApplication.Log(Log.DEBUG, TAG, "unable to get encryptedData");
					return null;
				}
				// If setKeys reports failure, null is returned, so callers receive either a
				// cryptographer holding the new keys or null.
				if (false == bootstrapCryptographer.setKeys(encryptedData)) {
					if (DefaultCalvaTorApplication.loggingEnabled) DefaultCalvaTorApplication.Log(Log.DEBUG, TAG, "unable to setKeys");
					bootstrapCryptographer = null;
				}
				return bootstrapCryptographer;
			}
			// This is reached only when the query returned no row; the cursor is closed and
			// control falls through to the null return.
			if (cursor != null) {
				cursor.close();
			}
		}
		if (DefaultCalvaTorApplication.loggingEnabled) DefaultCalvaTorApplication.Log(Log.DEBUG, TAG, "no nigorikeybag found");
		return null;
	}
	/**
	 * Each byte becomes two lowercase hex digits; masking with 0xFF makes negative bytes positive,
	 * so -1 becomes 255, giving "ff", and 0xAF gives 175, with digits 10 and 15, giving "af". A
	 * null input returns "".
	 */
	public static String bytesToHex(byte[] bytes) {
		if (null != bytes) {
			final char[] hexArray = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };
			StringBuffer result = new StringBuffer();
			for (int i = 0; i < bytes.length; i++) {
				int v = bytes[i] & 0xFF;
				int x = v / 16;
				int y = v % 16;

				result.append(hexArray[x]);
				result.append(hexArray[y]);
			}
			return result.toString();
		}
		return "";
	}

	/**
	 * The output holds length/2 bytes, so an odd final character is ignored; for example, "7f80"
	 * gives 127 and 128, and 128 is stored as -128.
	 */
	public static byte[] hexToBytes(String hex) {
		byte[] bytes = new byte[hex.length() / 2];
		for (int i = 0; i < hex.length()-1; i += 2) {
			int val = (Character.digit(hex.charAt(i), 16) << 4) + Character.digit(hex.charAt(i + 1), 16);
			bytes[i / 2] = (byte) (val >= 128 ? val - 256 : val);
		}
		return bytes;
	}

	/**
	 * Each non-null entry is written as a 4-byte big-endian length followed by its bytes, and null
	 * entries are skipped entirely; for example, {{1,2}, null, {3}} gives 11 bytes:
	 * 0,0,0,2,1,2,0,0,0,1,3. A null input returns null.
	 */
	public static byte[] packByteArrays(byte[][] data) {
		if (null != data) {
			// compute how large we need
			int dataLength = 0;
			for (int i = 0; i < data.length; i++) {
				if (data[i] != null) {
					dataLength += data[i].length + 4;
				}
			}
			byte[] result = new byte[dataLength];
			int pos = 0;
			for (int i = 0; i < data.length; i++) {
				if (data[i] != null) {
					byte[] bytes = Utilities.intToBytes(data[i].length);
					System.arraycopy(bytes, 0x0, result, pos, bytes.length);
					pos+=bytes.length;
					System.arraycopy(data[i], 0x0, result, pos, data[i].length);
					pos+=data[i].length;
				}
			}
			return result;
		}
		return null;
	}

	public static byte[] frameBytes(byte[] bytes) {
		// The output is a 12-byte header followed by the payload: the int 4, the int 1, then the
		// payload length, each big-endian. A 3-byte payload gives 15 bytes, beginning
		// 0,0,0,4,0,0,0,1,0,0,0,3.
		byte[] res = new byte[bytes.length + 12];
		byte[] encryptionVersionPrefix = intToBytes(4);
		System.arraycopy(encryptionVersionPrefix, 0x0, res, 0, encryptionVersionPrefix.length);
		byte[] encryptedDataPrefix = intToBytes(1);
		System.arraycopy(encryptedDataPrefix, 0x0, res, encryptionVersionPrefix.length, encryptedDataPrefix.length);
		byte[] intBytes = intToBytes(bytes.length);
		System.arraycopy(intBytes, 0x0, res, encryptionVersionPrefix.length + encryptedDataPrefix.length, intBytes.length);
		System.arraycopy(bytes, 0x0, res, encryptionVersionPrefix.length + encryptedDataPrefix.length + intBytes.length, bytes.length);
		return res;
	}

    /**
     * Converts a 32-bit integer to a 4-byte array (big-endian).
     *
     * @param integer
     *            32-bit integer to be converted.
     * @return The byte representation of the parameter.
     */
	private static byte[] intToBytes(int integer) {
		// For example, 0x01020304 gives {1,2,3,4} and -1 gives four 0xFF bytes; the first shift is
		// unmasked because the byte cast keeps only the low 8 bits.
		return new byte[] { (byte) (integer >> 24), (byte) (integer >> 16 & 0xFF),
				(byte) (integer >> 8 & 0xFF), (byte) (integer & 0xFF) };
	}
	public static byte[] base64Encode(byte[] toTransform) {
		// The Base64 text is turned back into bytes with the default charset.
		return Base64.encode(toTransform).getBytes();
	}
	public static byte[] base64Decode(byte[] toTransform) throws Base64DecoderException {
		return Base64.decode(toTransform);
	}

	public static String escapeSlashes(String value) {
		// Escaping and unescaping round-trip, for example "a/b" to "a&#47;b" and back, unless the
		// input already contains "&#47;", which comes back as "/".
		return value.replaceAll("/","&#47;");
	}
	public static String unescapeSlashes(String value) {
		return value.replaceAll("&#47;","/");
	}

	/**
	 * This is loaded on first use and then shared by setSummaryMaxLines and setTitleMultiline.
	 */
	private static Class idClass;

	public static void setSummaryMaxLines(View view) {
		try {
			if (null == Utilities.idClass) {
				Utilities.idClass = Class.forName("com.android.internal.R$id");
			}
			// The internal id is read by reflection; any failure, such as a missing class or field
			// or a wrong view type, is swallowed by the catch.
			Field field = idClass.getField("summary");
			Integer id = (Integer) field.get(null);
			if ((null != id) && (id.intValue() > 0)) {
				TextView summary = (TextView) view.findViewById(id.intValue());
				if (null != summary) {
					summary.setMaxLines(10);
				}
			}
		} catch (Exception e) {
			// internal id not available, leave the view unchanged
		}
	}
	public static void setTitleMultiline(View view) {
		try {
			if (null == Utilities.idClass) {
				Utilities.idClass = Class.forName("com.android.internal.R$id");
			}
			Field field = idClass.getField("title");
			Integer id = (Integer) field.get(null);
			if ((null != id) && (id.intValue() > 0)) {
				TextView summary = (TextView) view.findViewById(id.intValue());
				if (null != summary) {
					// Single-line mode is turned off before the line limit is set, so the title
					// can wrap up to 5 lines.
					summary.setSingleLine(false);
					summary.setMaxLines(5);
				}
			}
		} catch (Exception e) {
			// internal id not available, leave the view unchanged
		}
	}

	/**
	 * Rows come from the bundle keys "t1", "t2", and so on, each a string array holding one row of
	 * cells; row 1 is styled as a bold, centred header.
	 */
	public static LinearLayout createTableLayout(Context context, Bundle bundle, CharSequence message) {
		LinearLayout rootLayout = new LinearLayout(context);

		rootLayout.setOrientation(LinearLayout.VERTICAL);
		rootLayout.setPadding(10, 10, 10, 10);

		ViewGroup.LayoutParams rootLayoutParams = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		rootLayout.setLayoutParams(rootLayoutParams);
		TextView mainMessage = new TextView(context);
		mainMessage.setText(message);
		rootLayout.addView(mainMessage, LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		HorizontalScrollView scrollView = new HorizontalScrollView(context);
		scrollView.setHorizontalScrollBarEnabled(true);
		scrollView.setScrollbarFadingEnabled(false);

		LinearLayout.LayoutParams scrollViewParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1f);

		rootLayout.addView(scrollView, scrollViewParams);
		TableLayout tableLayout = new TableLayout(context);

		tableLayout.setPadding(8, 8, 8, 8);
		scrollView.addView(tableLayout, ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		TableRow tableRow;
		// The loop has no exit condition of its own; it stops at the first missing key, so with
		// keys t1, t2 and t4, row t4 is never shown.
		for (int rowNumber = 1; ; ++rowNumber) {

			String columns [] = bundle.getStringArray("t" + String.valueOf(rowNumber));
			if (null == columns) {
				break;
			}
			tableRow = new TableRow(context);
			tableLayout.addView(tableRow, LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			for (String column : columns) {
				TextView columnView = new TextView(context);
				columnView.setText(column);
				if (rowNumber == 1) {
					columnView.setGravity(Gravity.CENTER_HORIZONTAL);
					columnView.setTypeface(columnView.getTypeface(), Typeface.BOLD);
					columnView.setPadding(3, 3, 3, 8);
				} else {
					columnView.setPadding(3, 3, 3, 3);
				}
				tableRow.addView(columnView, LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
			}
		}
		return rootLayout;
	}
	/** Same as getThemeBoolean. */
	public static boolean isInverseBackgroundForced(Context context) {
		return getThemeBoolean(context);
	}

	public static boolean getThemeBoolean(Context context) {
		TypedArray array = context.obtainStyledAttributes(R.styleable.c);
		// Reads index 4 of the styleable array as a boolean, false when the theme does not set it,
		// and recycles the array afterwards.
		boolean result = array.getBoolean(4, false);
		array.recycle();
		return result;
	}

	public static CharSequence normalizeUrl(CharSequence s) {
		// A null input returns "" rather than throwing.
		if (null == s) {
			return "";
		}
		String newS = null;
		try {
			URI uri = new URI(s.toString());
			newS = uri.toString();

			if ((null == uri.getScheme()) || (uri.getScheme().length() == 0)) {
				newS = "http://" + newS;
			}

		} catch (Exception e) {
			// Parse errors are rethrown as unchecked RuntimeException, keeping only the message.
			throw new RuntimeException(e.getMessage());
		}
		if (null == newS) {
			throw new RuntimeException();
		}

		return newS.replace(" ", "+");
	}

	/**
	 * This never returns false; it returns true or throws InvalidUrlException. The checks after
	 * normalizing are applied to the original text, not the normalized one.
	 */
	public static boolean validateUrl(CharSequence s) throws InvalidUrlException {
		if ((null == s) || (s.length() == 0)) {
			throw new InvalidUrlException("empty url");
		}
		try {
			URI uri = new URI(Utilities.normalizeUrl(s).toString());
		} catch (Exception e) {
			throw new InvalidUrlException(e.getMessage());
		}
		if (DefaultCalvaTorApplication.loggingEnabled) DefaultCalvaTorApplication.Log(Log.DEBUG, TAG, "uri is valid:" + s.toString() + ", checking for chrome invalidations");
		// The data: check ignores case, so "DATA:..." is rejected too.
		if (s.toString().toLowerCase().startsWith("data:")) {
			throw new InvalidUrlException("invalid 'data' scheme for chrome for url[" + s + "]");
		} else if (s.toString().endsWith("://")) {
			throw new InvalidUrlException("url ends with :// for url[" + s + "]");
		} else {
			// a protocol colon must come before any . or /
			int dotpos = s.toString().indexOf(".");
			int squigpos = s.toString().indexOf("/");
			int colonpos = s.toString().indexOf(":");
			boolean hasProtocolColon = (colonpos > 0);
			if (hasProtocolColon) {
				if ((dotpos >= 0) && (dotpos < colonpos)) {
					throw new InvalidUrlException("invalid ordering of . and protocol for url[" + s + "]");
				} else if ((squigpos >= 0) && (squigpos < colonpos)) {
					throw new InvalidUrlException("invalid ordering of / and protocol for url[" + s + "]");
				}
			}
		}
		return true;
	}
	public static Collection filter(Collection c, Utilities$Predicate pred)
	{
		// The result keeps the iteration order of c and leaves c unchanged; a null predicate or
		// collection throws.
		Collection result = new ArrayList();

		Iterator itr = c.iterator();
		while(itr.hasNext())
		{
			Object e = itr.next();

			if(pred.test(e))
			{
				result.add(e);
			}
		}

		return result;
	}

	public static String joinWithCommas(final String []items) {
		// A null array gives "*", an empty array gives "", and {"a","b"} gives "a,b"; commas
		// inside items are not escaped.
		if (items != null) {
			// Append all items separated by a comma
			final StringBuilder sb = new StringBuilder();
			int i = 0;
			for (final String selected : items) {
				sb.append(selected);
				if (i < (items.length - 1)) {
					sb.append(",");
				}
				i++;
			}
			return sb.toString();
		} else {
			return "*";
		}
	}
	public static void logProtoDump(final w pMessage) {
		// The message's text form is logged one line at a time, each line prefixed with a tab.
		String dump = pMessage.toString();
		StringTokenizer tokenizer = new StringTokenizer(dump, "\n");
		while (tokenizer.hasMoreTokens() ) {
			String nextDump = tokenizer.nextToken();
			if (DefaultCalvaTorApplication.loggingEnabled) DefaultCalvaTorApplication.Log(Log.DEBUG, TAG,"" + "\t" + nextDump);
		}
	}
	/**
	 * The copy starts at index 0 and keeps the original's component type; a longer newLength pads
	 * with nulls and a shorter one truncates, so length 3 to 5 copies 3 elements and adds 2 nulls.
	 * A negative length throws IllegalArgumentException.
	 */
	public static Object[] copyOf( Object[] original, int newLength )
    {
		int from = 0;
        int to = original.length;

        if( newLength < 0 )
            throw new IllegalArgumentException();

        if( from < 0 || (from > 0 && from >= original.length) )
            throw new ArrayIndexOutOfBoundsException();

        newLength += from;
        if( newLength < from )
            newLength = original.length;

        to += from;
        if( to < from || to > newLength )
            to = newLength;

        Object[] copy = (Object[])Array.newInstance( original.getClass().getComponentType(), newLength );

        System.arraycopy( original, from, copy, 0, Math.min( original.length - from, newLength ));

        return copy;
    }
	public static void enableStrictMode() {
		System.out.println("Enabled strictmode");
		// The thread policy only logs disk and network access on the calling thread, while the VM
		// policy below ends the process when a leaked SQLite object is detected.
		StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
		         .detectDiskReads()
		         .detectDiskWrites()
		         .detectNetwork()   // or .detectAll() for all detectable problems
		         .penaltyLog()
		         .build());
		     StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()
		         .detectLeakedSqlLiteObjects()
		         .penaltyLog()
		         .penaltyDeath()
		         .build());
	}
}
