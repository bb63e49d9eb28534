/*
 * Tests the Settings hub and each settings screen with Robolectric. It checks that taps on
 * preference rows save values where the app's readers find them, in the default shared preferences
 * or through DefaultCalvaTorApplication's getters, and that each screen's actions start the
 * expected activity. The static helpers screen, click, chooseRow, waitFor and idle are shared with
 * AuthTest, and each ends by idling the main looper. trapExit turns System.exit into a
 * SecurityException, and tearDown removes that manager and switches file logging off so neither
 * carries into the next test.
 */
package com.calvator.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.SearchManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.DatabaseUtils;
import android.os.Environment;
import android.os.Looper;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.calvator.CalvaTorApplication;
import com.calvator.DefaultCalvaTorApplication;
import com.calvator.R;
import com.calvator.Settings;
import com.calvator.pres.CalvaTorFolderPicker;
import com.calvator.pres.SwipeDetector2;
import com.h.calvator.gestures.GestureUpAFolder;
import com.h.calvator.provider.DatabaseHelper;
import com.h.calvator.util.GenericHttpClient;
import com.h.calvator.util.impl.ChromeSyncUtils;
import com.h.calvator.util.CalvaTorSharedPreferences;
import com.h.calvator.util.impl.FroyoHttpClient;
import com.h.calvator.util.impl.GingerbreadHttpClient;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowEnvironment;

import java.security.Permission;

/**
 * The settings hub and its screens: the hub opens each screen, the preferences
 * are saved where their readers look, and each screen's action reaches its target.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	private final Context context = RuntimeEnvironment.getApplication();
	private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

	@After
	public void tearDown() throws Exception {
		// Removes any manager installed by trapExit; its checkPermission allows everything, which
		// makes this call possible.
		System.setSecurityManager(null);
		// Stops file logging left on by debuggingSwitchesFileLogging.
		if (DefaultCalvaTorApplication.isFileLogging()) DefaultCalvaTorApplication.setFileLogging(false);
	}

	@Test
	public void hubListsTheScreensAndOpensEach() {
		Settings hub = Robolectric.buildActivity(Settings.class).setup().get();
		ListView list = hub.getListView();
		// The classes and titles are parallel arrays in the hub's list order: row i must open
		// screens[i] with titles[i].
		Class[] screens = new Class[] { SettingsApp.class, SettingsSync.class, SettingsSearch.class,
				SettingsLocals.class, SettingsSchedules.class, SettingsGestures.class, SettingsAdvanced.class };
		int[] titles = { R.string.title_settings_app, R.string.title_settings_sync, R.string.title_settings_search,
				R.string.title_settings_local_other_browser_sync, R.string.title_settings_schedules,
				R.string.title_settings_gestures, R.string.title_settings_advanced };
		// The hub has exactly one row per screen.
		assertEquals(screens.length, list.getAdapter().getCount());
		for (int i = 0; i < screens.length; i++) {
			shadowOf(list).performItemClick(i);
			Intent started = shadowOf(hub).getNextStartedActivity();
			assertEquals(screens[i].getName(), started.getComponent().getClassName());
			Activity screen = (Activity) Robolectric.buildActivity(screens[i], started).setup().get();
			idle();
			assertEquals(hub.getString(titles[i]), screen.getTitle().toString());
		}
	}

	@Test
	public void appScreenSavesItsChoicesAndPicksTheHomeFolder() {
		// The SQLite row id returned here stands as the folder's local _id in the picker result.
		long folderId = folder("f1", "Work");
		SettingsApp app = screen(SettingsApp.class);
		click(app, "faviconsPref");
		click(app, "backExitsAppPref");
		chooseRow(app, "sortOrder", "mtime");
		assertTrue(prefs.getBoolean("faviconsPref", false));
		assertTrue(prefs.getBoolean("backExitsAppPref", false));
		assertEquals("mtime", prefs.getString("sortOrder", ""));
		// The new value is in the preferences and also on the ListPreference itself.
		assertEquals("mtime", ((ListPreference) app.findPreference("sortOrder")).getValue());

		// the home folder entry is offered once the folder count is in, and opens the folder picker
		Preference home = app.findPreference("home__id");
		// The home folder entry becomes enabled only after the screen's background count is in.
		waitFor(home::isEnabled);
		click(app, "home__id");
		Intent picker = shadowOf(app).getNextStartedActivity();
		assertEquals(CalvaTorFolderPicker.class.getName(), picker.getComponent().getClassName());
		// The picker result: _id, the folder's id f1 and its name, under the extra keys the screen
		// reads.
		Intent picked = new Intent().putExtra("com.calvator._", folderId).putExtra("com.calvator.d", "f1")
				.putExtra("com.calvator.n", "Work");
		shadowOf(app).receiveResult(picker, Activity.RESULT_OK, picked);
		// The picked _id is stored as home__id, and the summary then shows the folder's name
		// through dW.
		assertEquals(folderId, DefaultCalvaTorApplication.getLong2("home__id"));
		waitFor(() -> app.getString(R.string.dW, "Work").equals(String.valueOf(home.getSummary())));
	}

	@Test
	public void themeChangeRestartsTheApp() {
		SettingsApp app = screen(SettingsApp.class);
		ListPreference theme = (ListPreference) app.findPreference("theme");
		// The change listener is called directly with Dark; it returns true and shows the restart
		// dialog.
		assertTrue(theme.getOnPreferenceChangeListener().onPreferenceChange(theme, "Dark"));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(app.getString(R.string.restart_required), shadowOf(dialog).getMessage().toString());
		// Installed before the click, so the app's exit becomes the exception caught below.
		trapExit();
		try {
			dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			idle();
			fail("the app did not exit");
		} catch (SecurityException exit) {
			assertEquals("exit", exit.getMessage());
		}
		// The restart sets an alarm whose PendingIntent opens the launch activity, so the app
		// starts again after exiting.
		ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE))
				.getNextScheduledAlarm();
		assertNotNull(alarm);
		assertEquals(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()).getComponent(),
				shadowOf(alarm.operation).getSavedIntent().getComponent());
	}

	@Test
	public void backupsWaitForBookmarksThenSaveTheirSchedule() {
		SettingsSchedules empty = screen(SettingsSchedules.class);
		Preference before = empty.findPreference("scheduleBeforeSyncEnabledPref");
		waitFor(() -> before.getOnPreferenceClickListener() != null);
		// With no bookmarks, the before-sync entry is disabled and its summary says so.
		assertFalse(before.isEnabled());
		assertEquals(empty.getString(R.string.schedule_before_sync_no_bookmarks), String.valueOf(before.getSummary()));

		ContentValues bookmark = new ContentValues();
		bookmark.put("id", "b1");
		DatabaseHelper helper = new DatabaseHelper(context);
		helper.getWritableDatabase().insert("bookmark", null, bookmark);
		helper.close();
		// A new screen is opened after the insert, since this check depends on bookmarks being
		// present when the screen starts.
		SettingsSchedules schedules = screen(SettingsSchedules.class);
		Preference after = schedules.findPreference("scheduleAfterSyncEnabledPref");
		waitFor(() -> after.getOnPreferenceClickListener() != null);
		click(schedules, "scheduleAfterSyncEnabledPref");
		assertTrue(prefs.getBoolean("scheduleAfterSyncEnabledPref", false));
		// Turning after-sync backups on also stores chromehtml as their format; the maximum
		// backups summary is the prefix followed by 8.
		assertEquals("chromehtml", prefs.getString("scheduleAfterSyncFormatPref", ""));
		assertEquals(schedules.getString(R.string.summary_text_prefix) + "8",
				String.valueOf(schedules.findPreference("schedulesMaxBackupsPref").getSummary()));
	}

	@Test
	public void searchOpensTheSearchSettingsOfTheDevice() {
		SettingsSearch search = screen(SettingsSearch.class);
		click(search, "enableGlobalSearchPref");
		assertEquals(SearchManager.INTENT_ACTION_SEARCH_SETTINGS, shadowOf(search).getNextStartedActivity().getAction());
	}

	@Test
	public void gestureChoicesReachTheMainScreen() {
		SettingsGestures gestures = screen(SettingsGestures.class);
		click(gestures, "gesturesPref");
		click(gestures, "upGesturePref");
		ListPreference up = (ListPreference) gestures.findPreference("upGesturePref");
		// Picks UpAFolder by its index in the list's values, not by position on screen.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(up.findIndexOfValue("UpAFolder"));
		idle();
		assertTrue(DefaultCalvaTorApplication.getBoolean2("gesturesPref"));
		assertEquals("UpAFolder", DefaultCalvaTorApplication.getString2("upGesturePref"));
		assertEquals(gestures.getString(R.string.summaryGestureAction, up.getEntry()), String.valueOf(up.getSummary()));
		assertTrue(SwipeDetector2.createAction(DefaultCalvaTorApplication.getString2("upGesturePref"),
				gestures) instanceof GestureUpAFolder);
	}

	@Test
	public void httpClientChoiceResetsTheClient() {
		SettingsAdvanced advanced = screen(SettingsAdvanced.class);
		// With no httpClient preference saved, create gives GingerbreadHttpClient; choosing froyo
		// switches it to FroyoHttpClient.
		assertTrue(GenericHttpClient.create(context) instanceof GingerbreadHttpClient);
		chooseRow(advanced, "httpClient", "froyo");
		assertEquals("froyo", prefs.getString("httpClient", ""));
		assertTrue(GenericHttpClient.create(context) instanceof FroyoHttpClient);
	}

	@Test
	public void syncServerChoiceSelectsTheServerUrl() {
		SettingsAdvanced advanced = screen(SettingsAdvanced.class);
		chooseRow(advanced, "syncServer", "2");
		// buildServerParams takes its url from entry 2 of sync_server_urls, the entry chosen here.
		String url = ChromeSyncUtils.buildServerParams(context, new CalvaTorSharedPreferences(context, "test"))
				.getString("url");
		assertEquals(context.getResources().getStringArray(R.array.sync_server_urls)[2], url);
		assertTrue(url.startsWith("http://127.0.0.1:"));
	}

	@Test
	public void debuggingSwitchesFileLogging() {
		// File logging needs mounted external storage, so the state is set before the screen
		// opens.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		SettingsAdvanced advanced = screen(SettingsAdvanced.class);
		click(advanced, "debuggingPref");
		assertTrue(DefaultCalvaTorApplication.isFileLogging());
		click(advanced, "debuggingPref");
		assertFalse(DefaultCalvaTorApplication.isFileLogging());
	}

	@Test
	public void resetRebuildsTheDatabaseAndKeepsOnlyThePreservedPreferences() {
		folder("f1", "Work");
		// preservedKeys[0] is stored as a long, and sortOrder is stored as an ordinary preference;
		// after the reset only the first must remain.
		String preserved = CalvaTorApplication.preservedKeys[0];
		prefs.edit().putString("sortOrder", "mtime").putLong(preserved, 7L).commit();
		SettingsAdvanced advanced = screen(SettingsAdvanced.class);
		trapExit();
		try {
			click(advanced, "resetToDefaultPref");
			// The condition never holds, so the wait ends either through the trapped exit or by
			// failing its assertion after about five seconds.
			waitFor(() -> false);
		} catch (SecurityException exit) {
			assertEquals("exit", exit.getMessage());
		}
		// The reset leaves version at -2, removes the other preferences, empties the folder table
		// and sets the restart alarm.
		assertEquals(-2, prefs.getInt("version", 0));
		assertFalse(prefs.contains("sortOrder"));
		assertEquals(7L, prefs.getLong(preserved, 0L));
		DatabaseHelper helper = new DatabaseHelper(context);
		assertEquals(0L, DatabaseUtils.queryNumEntries(helper.getReadableDatabase(), "folder"));
		helper.close();
		assertNotNull(shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm());
	}

	/** Launches a settings screen and lets its start-up tasks finish. */
	static <T extends Activity> T screen(Class<T> screenClass) {
		// setup runs the activity through create, start and resume; idling then delivers what its
		// start-up posted.
		T activity = Robolectric.buildActivity(screenClass).setup().get();
		idle();
		return activity;
	}

	/** Taps the preference's row of the screen's list. */
	static void click(PreferenceActivity screen, String key) {
		// The row is found by identity in the root adapter, because that list also holds category
		// rows and so positions differ from the XML order. If no row matches, the test fails.
		Preference preference = screen.findPreference(key);
		ListAdapter rows = screen.getPreferenceScreen().getRootAdapter();
		for (int i = 0; i < rows.getCount(); i++) {
			if (rows.getItem(i) == preference) {
				shadowOf(screen.getListView()).performItemClick(i);
				idle();
				return;
			}
		}
		fail("no row for " + key);
	}

	/** Opens a list with summaries and taps the row of the value. */
	static void chooseRow(PreferenceActivity screen, String key, String value) {
		click(screen, key);
		ListView rows = ShadowAlertDialog.getLatestAlertDialog().getListView();
		// The row of the value in the dialog is the value's index in the ListPreference's values;
		// its view is built from the dialog's adapter and clicked.
		int index = ((ListPreference) screen.findPreference(key)).findIndexOfValue(value);
		rows.getAdapter().getView(index, null, rows).performClick();
		idle();
	}

	/** A folder row in the app's database. */
	private long folder(String id, String name) {
		ContentValues values = new ContentValues();
		values.put("id", id);
		values.put("name", name);
		DatabaseHelper helper = new DatabaseHelper(context);
		// Inserts straight into the folder table and returns SQLite's row id, which is -1 if the
		// insert fails.
		long rowId = helper.getWritableDatabase().insert("folder", null, values);
		helper.close();
		return rowId;
	}

	/** Runs the main looper until the condition holds, while background tasks work. */
	static void waitFor(java.util.function.BooleanSupplier condition) {
		// At most 500 rounds of a 10 ms sleep and an idle, about five seconds, then the final
		// assertion fails the test if the condition still does not hold.
		for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new IllegalStateException(e);
			}
			idle();
		}
		assertTrue(condition.getAsBoolean());
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Turns the app's restart (System.exit) into an exception. */
	private static void trapExit() {
		// checkPermission allows everything, so the app keeps working and tearDown can remove this
		// manager; only checkExit throws.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission permission) {
			}

			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit");
			}
		});
	}
}
