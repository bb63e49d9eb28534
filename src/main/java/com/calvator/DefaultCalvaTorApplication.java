package com.calvator;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.widget.Toast;

import com.h.calvator.provider.SQLiteDatabaseWithLogging;
import com.h.calvator.util.AESObfuscator;
import com.h.calvator.util.CalvaTorSharedPreferences;
import com.h.calvator.util.Constants;
import com.h.calvator.util.Obfuscator;
import com.h.calvator.util.Utilities;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Date;
import java.util.Locale;

import org.acra.ACRA;
import org.acra.ErrorReporter;

public abstract class DefaultCalvaTorApplication extends Application {

	public native String ii(String token);

	private native long i(String md5);

	static {
		// Loads the native library behind the two native methods; calling them before it is loaded
		// throws `UnsatisfiedLinkError`.
		System.loadLibrary("h");
	}

	private static boolean isLoggingEnabled() {
		return loggingEnabled;
	}

	public static void setDialogThemeOnThisContextIfNeedBe(Context context) {
		Utilities.applyDialogTheme(context);
	}

	public static void applyThemeOnContext(Context context) {
		Utilities.applyTheme(context);
	}

	private static void setSpecificThemeOnThisContextIfNeedBe(Context context, String key, String value) {
		// for now, just use default theme.
	}

	/** looks up the analytics id from the package's string resources */
	static String getAnalyticsUid(Context context) {
		// `getIdentifier` is given a fully qualified "package:string/analyticsUid" name, so type
		// and package are null. If no such resource exists it returns 0, and `getString(0)` then
		// throws `Resources.NotFoundException`.
		return context.getString(context.getResources().getIdentifier(
				context.getPackageName() + ":string/analyticsUid", null, null));
	}

	public static final String[] statKeys = { "bytesInValue", "bytesOutValue", "syncOperations",
			"lastSyncAttempt"};
	/**
	 * Filled lazily by `getService` and cleared in `onCreate`, so the first lookup after start
	 * binds it to the new application context.
	 */
	static SharedPreferences sharedPreferences;
	
	public static final byte[] obfuscationSalt = new byte[] { 0, 0, 0, 0, 0, 0, 0,
			0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };

	/**
	 * Gates every debug `Log` call in the app. `setFileLogging(true)` sets it to true, and
	 * `setFileLogging(false)` resets it to `debugBuild`.
	 */
	public static boolean loggingEnabled = false;
	/**
	 * When true together with `loggingEnabled`, analytics pages and events are skipped and ACRA
	 * report senders are removed. `Log` also falls back to logcat when no log file is open.
	 */
	public static boolean debugBuild = false;

	/**
	 * Set at the very start of `onCreate`. Every static helper here dereferences it, so none may
	 * run before the application is created.
	 */
	static Context appContext;
	private static NotificationManager notificationManager;
	/**
	 * Non-null exactly while a log file is open; `isFileLogging` reports this and `Log` chooses
	 * file output by it.
	 */
	private static BufferedWriter logWriter;
	private static Obfuscator obfuscator;
	/**
	 * Loaded from an array resource in `onCreate`. `formatSize` indexes it from 0 to 4, so that
	 * array needs at least five entries.
	 */
	private static CharSequence[] sizeUnits;

	static final String tag = DefaultCalvaTorApplication.class.getSimpleName();


	/** classes whose frames are skipped when looking for the caller of Log */
	private static final String[] skippedClassNames = new String[] {
		SQLiteDatabaseWithLogging.class.getName(),
		CalvaTorSharedPreferences.class.getName(),
	};

	@Override
	public void onCreate() {
		// Assigned first because `setFileLogging`, `Log(int, String, int)` and `initAnalytics`
		// below all read `appContext`.
		appContext = getApplicationContext();
		// The cached services belong to the context they came from.
		sharedPreferences = null;
		notificationManager = null;
		DefaultCalvaTorApplication.sizeUnits = getResources().getTextArray(R.array.b);

		// Each flag is the string `ii` returns for a key built from string resources, parsed with
		// `Boolean.parseBoolean`. Anything other than "true" in any case, including null, counts
		// as off.
		try { // file logging enabled? start it now.
			if (Boolean.parseBoolean(ii(getString(R.string.dx) + "." + getString(R.string.dy) + getString(R.string.dz)))) {
				// May throw `IOException`, for instance when storage is not mounted. Because it
				// shares the try block, a failure here also skips the strict-mode check below.
				setFileLogging(true);
			}
			if (Boolean.parseBoolean(ii(getString(R.string.dx) + "." + "strict"))) {
				// The version gate keeps the strict-mode call off platforms below API 9.
				if (Build.VERSION.SDK_INT >= 9) {
					Utilities.enableStrictMode();
				}

				if (Build.VERSION.SDK_INT >= 16) {
					// The handler is created on the main thread, so the runnable goes to the head
					// of the main looper's queue. It runs after `onCreate` returns.
					new Handler().postAtFrontOfQueue(new InitUtilitiesRunnable(this));
				}
			}
		} catch (Exception e) {
			Log(Log.ERROR, tag, e.getMessage());
		}
		try {
			// ACRA is initialised on every path. The branches differ only in whether report
			// senders are then removed and fragment debug logging is turned on.
			if (Boolean.parseBoolean(ii(getString(R.string.dx) + "." + getString(R.string.dA)))) {
				// enable ACRA
				ACRA.init(this);
			} else {
				if (DefaultCalvaTorApplication.loggingEnabled && debugBuild) {
					if (DefaultCalvaTorApplication.loggingEnabled) {
						Log(Log.DEBUG, tag, "disabling ACRA");
					}
					ACRA.init(this);
					// Runs after `init`, so the senders that `init` registers are the ones
					// removed, and crash reports are not sent in debug logging builds.
					ErrorReporter.getInstance().removeAllReportSenders();
					android.support.v4.app.FragmentManager.enableDebugLogging(true);
				} else {
					ACRA.init(this);
				}
			}
		} catch (Exception e) {
			Log(Log.ERROR, tag, e.getMessage());
		}
		// Runs before `super.onCreate`, so the tracker exists as soon as any later code calls
		// `trackPage` or `trackEvent`.
		initAnalytics();
		try {
			super.onCreate();
		} catch (Exception e) {
			Log(Log.ERROR, tag, e.getMessage());
		}
		i(tag);

	}

	/**
	 * The enum constant's name, lower-cased, is used as the resource type, so constant names must
	 * match Android resource type names. `getIdentifier` returns 0 when nothing matches, and that
	 * 0 is passed back unchanged.
	 */
	public static int findResourceId(Context context, DefaultCalvaTorApplication$RESOURCE_ID resourceCategory,
			String category) {
		// this is pretty massively inefficient, but no choice AFAIK?
		int id = context.getResources().getIdentifier(category,
				resourceCategory.name().toLowerCase(), context.getPackageName());
		if (DefaultCalvaTorApplication.loggingEnabled) {
			Log(Log.DEBUG, tag, "search for " + resourceCategory.name() + "/" + category + ":" + id);
		}
		return id;
	}

	/**
	 * Created lazily by `initAnalytics` and nulled in `onTerminate`, so a later call builds a
	 * fresh one.
	 */
	static com.google.android.apps.analytics.GoogleAnalyticsTracker analyticsTracker;

	/**
	 * Does nothing beyond a debug log if the tracker already exists. The product version joins
	 * package name and version code, for example "com.calvator 12" with "12". If anything after
	 * `getInstance` throws, the tracker stays assigned and later calls do not retry.
	 */
	private static void initAnalytics() {
		if (analyticsTracker == null) {
			try {
				analyticsTracker = com.google.android.apps.analytics.GoogleAnalyticsTracker.getInstance();
				analyticsTracker.setProductVersion(appContext.getPackageName() + " " + getVersionCode(),
						String.valueOf(getVersionCode()));
				new BackgroundSendUsageTask().execute();

				if (DefaultCalvaTorApplication.loggingEnabled) {
					Log(Log.DEBUG, tag, R.string.aA);
				}
			} catch (Exception e) {
				if (DefaultCalvaTorApplication.loggingEnabled) {
					Log(Log.DEBUG, tag, appContext
							.getString(R.string.da, e.getMessage()));
				}
			}
		} else {
			if (DefaultCalvaTorApplication.loggingEnabled) {
				Log(Log.DEBUG, tag, R.string.bz);
			}
		}
	}

	/**
	 * In a debug logging build the page is only logged. Otherwise an `AnalyticsPageTask` is
	 * started, and any exception from starting it is dropped.
	 */
	public static void trackPage(String page) {
		if (analyticsTracker == null) {
			initAnalytics();
		}
		if (DefaultCalvaTorApplication.loggingEnabled && debugBuild) {
			if (DefaultCalvaTorApplication.loggingEnabled) {
				Log(Log.DEBUG, tag, "omitted analytics page:" + page);
			}
		} else {
			try {
				new AnalyticsPageTask(page).execute();
			} catch (Exception e) {
			}
		}
	}

	public static void trackClick(final String eventValue) {
		// The two shorter overloads both pass -1 as the event value.
		trackEvent(DefaultCalvaTorApplication$ANALYTICS_EVENT_CATEGORY.Clicks, eventValue, -1);
	}

	public static void trackEvent(DefaultCalvaTorApplication$ANALYTICS_EVENT_CATEGORY eventCategory, final String eventValue) {
		trackEvent(eventCategory, eventValue, -1);
	}

	/**
	 * The tracker is made sure to exist before the task starts. In a debug logging build nothing
	 * is sent, and exceptions from starting the task are dropped.
	 */
	public static void trackEvent(DefaultCalvaTorApplication$ANALYTICS_EVENT_CATEGORY eventCategory, final String eventValue,
			int i) {
		if (DefaultCalvaTorApplication.loggingEnabled && debugBuild) {
			if (DefaultCalvaTorApplication.loggingEnabled) {
				Log(Log.DEBUG, tag, "omitted analytics event:" + eventCategory.name() + ", "
						+ eventValue + ", value:" + i);
			}
		} else {
			if (DefaultCalvaTorApplication.loggingEnabled) {
				Log(Log.DEBUG, tag, "analytics event:" + eventCategory.name() + ", " + eventValue
						+ ", value:" + i);
			}
			if (analyticsTracker == null) {
				initAnalytics();
			}
			try {
				new AnalyticsEventTask(eventCategory, eventValue, i).execute();
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Can still return null when `GoogleAnalyticsTracker.getInstance` itself threw inside
	 * `initAnalytics`.
	 */
	static com.google.android.apps.analytics.GoogleAnalyticsTracker getAnalyticsTracker() {
		if (analyticsTracker == null) {
			initAnalytics();
		}
		return analyticsTracker;
	}

	@Override
	public void onTerminate() {
		// Stopping file logging here also closes the writer and resets `loggingEnabled` to
		// `debugBuild`. Any `IOException` from the close is ignored.
		if (logWriter != null) {
			try {
				setFileLogging(false);
			} catch (IOException e) {
			}
		}
		if (analyticsTracker != null) {
			try {
				analyticsTracker.stopSession();
			} catch (Exception e) {
			}
			analyticsTracker = null;
		}
		super.onTerminate();
	}

	/**
	 * Returns 0 when the package manager cannot find this package.
	 */
	public static int getVersionCode() {
		int i = 0;
		try {
			i = appContext.getPackageManager().getPackageInfo(appContext.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
		}
		return i;
	}

	/**
	 * Missing keys read as "" here, -1 in `getInt2` and `getLong2`, and false in `getBoolean2`. A
	 * stored -1 or "" therefore looks the same as an absent key. With logging on, each key and
	 * value is written to the log.
	 */
	public static String getString2(String string) {
		String val = ((SharedPreferences) getService(SharedPreferences.class)).getString(string, "");
		if (DefaultCalvaTorApplication.loggingEnabled) {
			Log(Log.DEBUG, tag, string + "=" + val);
		}
		return val;
	}

	public static void setString(String key, String value) {
		if (DefaultCalvaTorApplication.loggingEnabled) {
			Log(Log.DEBUG, tag, key + "=" + value);
		}
		// All setters build a one-change editor on the shared preferences and hand it to
		// `Utilities.applyEditor` to save.
		Utilities.applyEditor(((SharedPreferences) DefaultCalvaTorApplication.getService(SharedPreferences.class))
				.edit().putString(key, value));
	}

	public static int getInt2(String key) {
		int val = ((SharedPreferences) getService(SharedPreferences.class)).getInt(key, -1);
		if (DefaultCalvaTorApplication.loggingEnabled) {
			Log(Log.DEBUG, tag, key + "=" + val);
		}
		return ((SharedPreferences) getService(SharedPreferences.class)).getInt(key, -1);
	}

	public static long getLong2(String key) {
		long val = ((SharedPreferences) getService(SharedPreferences.class)).getLong(key, -1);
		if (DefaultCalvaTorApplication.loggingEnabled) {
			Log(Log.DEBUG, tag, key + "=" + val);
		}
		return val;
	}

	public static void setLong(String key, long value) {
		if (DefaultCalvaTorApplication.loggingEnabled) {
			Log(Log.DEBUG, tag, key + "=" + value);
		}
		Utilities.applyEditor(((SharedPreferences) DefaultCalvaTorApplication.getService(SharedPreferences.class))
				.edit().putLong(key, value));
	}

	public static boolean getBoolean2(String string) {
		boolean val = ((SharedPreferences) getService(SharedPreferences.class)).getBoolean(string,
				false);
		if (DefaultCalvaTorApplication.loggingEnabled) {
			Log(Log.DEBUG, tag, string + "=" + val);
		}
		return val;
	}

	public static void setBooleanTrue(String key) {
		if (DefaultCalvaTorApplication.loggingEnabled) {
			Log(Log.DEBUG, tag, key + "=" + true);
		}
		Utilities.applyEditor(((SharedPreferences) DefaultCalvaTorApplication.getService(SharedPreferences.class))
				.edit().putBoolean(key, true));
	}

	public static void removePref(String passKey) {
		if (DefaultCalvaTorApplication.loggingEnabled) {
			Log(Log.DEBUG, tag, passKey);
		}
		Utilities.applyEditor(((SharedPreferences) DefaultCalvaTorApplication.getService(SharedPreferences.class))
				.edit().remove(passKey));
	}

	/** hide the service retrieval API */
	public static synchronized Object getService(Class c2) {
		Object retval = null;
		if (SharedPreferences.class == c2) {
			if (sharedPreferences == null) {
				sharedPreferences = PreferenceManager.getDefaultSharedPreferences(appContext);
			}
			retval = (c2.cast(sharedPreferences));
		} else if (NotificationManager.class == c2) {
			if (notificationManager == null) {
				notificationManager = (NotificationManager) appContext
						.getSystemService(Context.NOTIFICATION_SERVICE);
			}
			retval = c2.cast(notificationManager);
		} else if (ConnectivityManager.class == c2) {
			retval = c2.cast((ConnectivityManager) appContext
					.getSystemService(Context.CONNECTIVITY_SERVICE));
		} else if (AssetManager.class == c2) {
			retval = c2.cast(appContext.getAssets());
		}
		return retval;
	}

	// basic utility methods
	public final Toast makeToast(int resId) {
		return Utilities.showToastFromResource(this, resId);
	}

	public final Toast makeDefaultToast() {
		// `toastLong` passes the negation of its flag, so this default toast hands true to
		// `showToastWithTimer`.
		return toastLong(getString(R.string.cv), false);
	}

	public Toast toastLong(CharSequence text, boolean makeLongLength) {
		return Utilities.showToastWithTimer(this, text, !makeLongLength);
	}

	public static String getAppInfoString() {
		return Utilities.getDeviceIdentifier(appContext);
	}

	/**
	 * Fills seven slots in a fixed order: package name, version code, OS release, language,
	 * country, model and build id. These become the seven format arguments of `R.string.ft`. Each
	 * slot falls back to "" on its own failure. A null language becomes "en", and a null country
	 * becomes "".
	 */
	public static String buildDiagnosticsInfo() {
		String[] details = new String[7];

		try {
			PackageInfo pi = appContext.getPackageManager().getPackageInfo(appContext.getPackageName(),
					0);
			Locale loc = Locale.getDefault();

			for (int i = 0; i < details.length; i++) {
				switch (i) {
				case 0:
					try {
						details[i] = pi.packageName;
					} catch (Exception e) {
						details[i] = "";
					}
					break;
				case 1:
					try {
						details[i] = String.valueOf(pi.versionCode);
					} catch (Exception e) {
						details[i] = "";
					}
					break;
				case 2:
					try {
						details[i] = Build.VERSION.RELEASE;
					} catch (Exception e) {
						details[i] = "";
					}
					break;
				case 3:
					try {
						details[i] = (loc.getLanguage() == null ? "en" : loc.getLanguage()
								.toLowerCase());
					} catch (Exception e) {
						details[i] = "";
					}
					break;
				case 4:
					try {
						details[i] = (loc.getCountry() == null ? "" : loc.getCountry().toLowerCase());
					} catch (Exception e) {
						details[i] = "";
					}
					break;
				case 5:
					try {
						details[i] = Build.MODEL;
					} catch (Exception e) {
						details[i] = "";
					}
					break;
				case 6:
					try {
						details[i] = Build.ID;
					} catch (Exception e) {
						details[i] = "";
					}
					break;
				}
			}

			return appContext.getString(R.string.ft, details[0], details[1], details[2],
					details[3], details[4], details[5], details[6]);
		} catch (PackageManager.NameNotFoundException e) {
			Log(Log.ERROR, tag, appContext.getString(R.string.cR, e.getMessage()));
		} catch (ClassCastException e) {
			Log(Log.ERROR, tag, appContext.getString(R.string.cR, e.getMessage()));
		}

		// Reached only when the package lookup or a cast failed; it then returns the `ft` string
		// without any arguments filled in.
		return appContext.getString(R.string.ft);
	}

	public static void setFileLogging(boolean b) throws IOException {
		if (b) {
			Log(Log.INFO, tag, appContext.getString(R.string.cF));
			// File logging needs mounted external storage; without it the warning is logged and
			// the same message is thrown.
			if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
				Log(Log.WARN, tag, appContext.getString(R.string.cP));
				throw new IOException(appContext.getString(R.string.cP));
			} else {
				// The log directory is the external storage root plus the package name, laid out
				// by the `dN` format. `mkdirs` creates any missing parts and its result is not
				// checked.
				String file = appContext.getString(R.string.dN,
						Environment.getExternalStorageDirectory().getPath(), File.separator,
						File.separator, File.separator, appContext.getPackageName(), File.separator);
				try {
					new File(file).mkdirs();

					String logFile = appContext.getString(R.string.dM, file, File.separator);

					File f = new File(logFile);
					if (f.exists()) {
						Log(Log.INFO, tag, appContext.getString(R.string.cO, file));
						// 86400000 ms is 24 h. The age check uses logFile, not the directory
						// path built above.
						if (f.lastModified() < System.currentTimeMillis() - 86400000L) {
							Log(Log.INFO, tag, appContext.getString(R.string.bF, f.lastModified()));
							f.delete();
						}
					}
					// Opened in append mode, so a file under a day old keeps growing and a deleted
					// one is recreated empty.
					logWriter = new BufferedWriter(new FileWriter(logFile, true));
				} catch (IOException e) {
					// On failure the writer is left null, so `Log` does not try to write to a
					// half-opened file.
					logWriter = null;
					Log(Log.WARN, tag, appContext.getString(R.string.dc, e.getMessage()));
					throw e;
				}

				Date date = new Date();
				Log(Log.INFO, tag, appContext.getString(R.string.cU, getVersionCode(), date.toString()));

				try {
					obfuscator = new AESObfuscator(obfuscationSalt, appContext.getPackageName(),
							date.toString());
				} catch (ArrayIndexOutOfBoundsException e) {
					throw new IOException(e.getMessage());
				} catch (RuntimeException e) {
					throw new IOException(e.getMessage());
				}

				DefaultCalvaTorApplication.loggingEnabled = true;
				Utilities.appendClassInfo(Build.class, null);
				Utilities.appendClassInfo(Build.VERSION.class, null);
				Utilities.appendAcraPrefs(null, false);
				Utilities.appendDeviceInfo(appContext);
				Utilities.appendApplicationInfo(appContext);
				if (DefaultCalvaTorApplication.loggingEnabled) {
					Log(Log.DEBUG, tag, org.acra.util.Installation.id(appContext));
				}
				android.support.v4.app.FragmentManager.enableDebugLogging(true);
			}
		} else {
			// Logged before the writer closes, so the stop message still lands in the file.
			Log(Log.INFO, tag, appContext.getString(R.string.cV));
			if (obfuscator != null) {
				obfuscator = null;
			}
			if (logWriter != null) {
				Log(Log.INFO, tag, appContext.getString(R.string.cG));
				// `close` may throw `IOException`, which propagates to the caller; `onTerminate`
				// swallows it.
				logWriter.close();
				logWriter = null;
			}
			// Debug builds keep logging to logcat after the file is closed; other builds stop
			// logging.
			DefaultCalvaTorApplication.loggingEnabled = DefaultCalvaTorApplication.debugBuild;
			android.support.v4.app.FragmentManager.enableDebugLogging(false);
		}
	}

	public static boolean isFileLogging() {
		return logWriter != null;
	}

	public static void Log(int level, String tag, int msgId) {
		Log(level, tag, appContext.getString(msgId));
	}

	public static void Log(int level, String tag, String msg, Throwable e) {
		// The stack trace is appended after a newline, so it is written as part of the same single
		// entry.
		msg = msg + '\n' + Log.getStackTraceString(e);
		Log(level, tag, msg);
	}

	public static void Log(int level, String tag, String msg) {
		// Walks the stack to name the real caller. The first Log frame of this class, or of a
		// class ending in "CalvaTorApplication", arms the skip. The next frame that is neither
		// named Log nor in skippedClassNames is the origin. Nested Log overloads are passed over
		// by the name check.
		StackTraceElement[] frames = Thread.currentThread().getStackTrace();
		StackTraceElement frame = null;
		StackTraceElement origin = null;
		String cn;
		boolean skip = false;
		// TODO better algo: walk in reverse and find first method matching this.
		// then, move AHEAD if it matches a classname in class list. simple and
		// readable
		for (int i = 0; i < frames.length; i++) {
			frame = frames[i];
			cn = frame.getClassName();
			if (!skip && "Log".equals(frame.getMethodName())
					&& (cn.equals(DefaultCalvaTorApplication.class.getName()) || cn
							.endsWith("CalvaTorApplication"))) {
				skip = true;
				continue;
			}
			if (skip) {
				boolean found = false;
				for (String element : skippedClassNames) {
					if (element.equals(cn)) {
						found = true;
						break;
					}
				}
				if (!found && !"Log".equals(frame.getMethodName())) {
					origin = frame;
					break;
				}
			}
		}
		// The entry text is the origin's method name, a slash, the frame's source line number, a
		// space and the message. With no origin found it becomes "unknown " followed by the
		// message.
		String originatingMethod = "unknown " + msg;
		if (origin != null) {
			originatingMethod = origin.getMethodName() + "/" + origin.getLineNumber() + " " + msg;
		}
		// With a writer open, entries are written only while storage is mounted and are otherwise
		// dropped. Without a writer, only debug builds print to logcat, and release builds discard
		// the message.
		if (logWriter != null) {
			if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
				StringBuilder sb = new StringBuilder();
				sb.append(new Date().toString()); // assumes locale
				sb.append(" ");
				// The level is written as its number; `Log.ERROR`, for example, appears as 6.
				sb.append(level);
				sb.append(" ");
				sb.append(tag);
				sb.append(" ");
				sb.append(originatingMethod);

				if (obfuscator != null) {
					msg = obfuscator.obfuscate(sb.toString());
				} else {
					msg = sb.toString();
				}
				try {
					logWriter.write(msg.toCharArray());
					logWriter.write(Constants.NEWLINE);
					logWriter.flush();
				} catch (IOException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} else if (debugBuild) {
			Log.println(level, tag, originatingMethod);
		}
	}

	/**
	 * Units step by powers of 1024, with one more decimal place per unit. For example, 500 gives
	 * "500" plus `sizeUnits[0]`, 1536 gives "1.5" plus `sizeUnits[1]`, and 3145728 gives "3.00"
	 * plus `sizeUnits[2]`. Negative sizes take the first branch. `String.format` uses the default
	 * locale, so the decimal mark may be a comma.
	 */
	public static String formatSize(long sizeInBytes) {
		StringBuilder sb = new StringBuilder();
		int unitIndex = 0;

		if (sizeInBytes < 1024L) {
			sb.append(String.valueOf(sizeInBytes));
		} else if (sizeInBytes < 1048576L) {
			sb.append(String.format("%.1f", sizeInBytes / 1024.0));
			unitIndex = 1;
		} else if (sizeInBytes < 1073741824L) {
			sb.append(String.format("%.2f", sizeInBytes / 1048576.0));
			unitIndex = 2;
		} else if (sizeInBytes < 1099511627776L) {
			sb.append(String.format("%.3f", sizeInBytes / 1073741824.0));
			unitIndex = 3;
		} else {
			sb.append(String.format("%.4f", sizeInBytes / 1099511627776.0));
			unitIndex = 4;
		}

		sb.append(' ');
		sb.append(sizeUnits[unitIndex]);
		return sb.toString();
	}

}
