package com.calvator;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;

import com.h.calvator.util.Utilities;

/**
 * Base of the main list screen: lays out the list, loads the folder to show through the support
 * loader (CalvaTorLoadView), opens folders, serves the up and home buttons and the options menu
 * items that CalvaTor leaves to it, and opens the tutorial or shows the upgrade notice and the help
 * dialog.
 */
public abstract class AbstractCalvaTor extends FragmentActivity implements ICalvaTorOpenFolder,
		LoaderManager.LoaderCallbacks {

	/** The log tag. */
	public static final String TAG = AbstractCalvaTor.class.getSimpleName();

	/** True when the next load without arguments shows the home folder rather than the top. */
	static boolean isHomeRequest = true;

	/** Id of the folder on screen (and reopened on resume), null for the home folder. */
	String folderId;

	/** True while a passphrase prompt from a sync is pending. */
	boolean passwordPending;

	/** Context menu of the list rows. */
	CalvaTorListViewContextMenu contextMenu;

	/** When the list was last bound. */
	long lastSeenTime;

	/** When a (re)load of the list was last asked for. */
	long lastUpdated;

	/** Shown while the list loads. */
	ProgressDialog progressDialog;

	/** Folders a running sync still has to fetch. */
	int pendingCount;

	/** Shown while a sync runs. */
	SyncProgressDialog syncProgressDialog;

	/** The running sync. */
	CalvaTorSyncThread workerThread;

	/** The options menu, once created. */
	Menu optionsMenu;

	/** @return this activity as a Context */
	public abstract Context getActivityContext();

	/** @return this activity */
	public abstract Activity getActivity();

	/** @return the listener of taps on the list rows */
	public abstract AdapterView.OnItemClickListener getItemClickListener();

	/** Click handler of the account name in the action bar. */
	public abstract void clickWindowTitleAccountName(View view);

	/** Click handler of the settings button. */
	public abstract void mainWindowSettingsClick(View view);

	/** @return the loader of the folder named in args (the home folder for none) */
	public abstract Loader createLoader(Bundle args);

	/** Starts a sync with the given extras. */
	public abstract void reloadWithBundle(Bundle extras);

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (DefaultCalvaTorApplication.loggingEnabled) {
			DefaultCalvaTorApplication.Log(Log.DEBUG, TAG, R.string.enter);
		}
		setContentView(R.layout.main);
		folderFromIntent(getIntent());
	}

	/**
	 * A VIEW intent names the folder to open (content://.../folder/#).
	 */
	@Override
	protected void onNewIntent(final Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		folderFromIntent(intent);
	}

	/** Takes the folder id from the intent's data, if any. */
	private void folderFromIntent(final Intent intent) {
		Uri data = intent == null ? null : intent.getData();
		if (data != null && data.getLastPathSegment() != null) {
			folderId = data.getLastPathSegment();
		}
	}

	/**
	 * Opens the tutorial on the first start of a fresh install (no version saved) and saves the
	 * version; shows the upgrade notice while another version code is saved.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		int version = DefaultCalvaTorApplication.getInt2("version");
		if (version == -1) {
			((SharedPreferences) DefaultCalvaTorApplication.getService(SharedPreferences.class)).edit()
					.putInt("version", DefaultCalvaTorApplication.getVersionCode()).commit();
			startActivity(new Intent(this, TutorialActivity.class));
		} else if (version != DefaultCalvaTorApplication.getVersionCode()) {
			migrateData();
		}
	}

	/**
	 * Tells of the upgrade; its button shows what is new (AcknowledgeListener).
	 */
	protected void migrateData() {
		new AlertDialog.Builder(this)
				.setTitle(R.string.upgrade_title)
				.setIcon(R.drawable.alert_icon)
				.setMessage(getString(R.string.upgrade_message, DefaultCalvaTorApplication.getVersionCode()))
				.setPositiveButton(R.string.upgrade_whats_new, new AcknowledgeListener(this))
				.show();
	}

	/**
	 * What is new: OK saves the version (SaveVersionListener), Help opens the help page.
	 */
	void showUpdateDialog() {
		new AlertDialog.Builder(this)
				.setTitle(R.string.upgrade_whats_new)
				.setIcon(R.drawable.help_icon)
				.setMessage(R.string.upgrade_changes)
				.setPositiveButton(android.R.string.ok, new SaveVersionListener(this))
				.setNeutralButton(R.string.menu_help, new OpenHelpUrlListener(this))
				.show();
	}

	/**
	 * Help and about: links to the help page and the web site.
	 */
	void showHelpDialog() {
		new AlertDialog.Builder(this)
				.setTitle(R.string.menu_about)
				.setIcon(R.drawable.help_icon)
				.setMessage(getString(R.string.about_message, DefaultCalvaTorApplication.getVersionCode()))
				.setPositiveButton(R.string.menu_help, new OpenHelpUrlListener(this))
				.setNeutralButton(R.string.about_website, new OpenUrlListener(this))
				.setNegativeButton(R.string.dismiss, null)
				.show();
	}

	/**
	 * Opens the folder whose id is under "id" (the top folders for none).
	 */
	@Override
	public void openFolder(final Bundle bundle) {
		folderId = bundle == null ? null : bundle.getString("id");
		Bundle args = new Bundle();
		if (folderId != null) {
			args.putString("id", folderId);
		}
		isHomeRequest = false;
		restartList(args);
	}

	/**
	 * Opens the folder on screen, else the last folder viewed (gotoLastFolderViewedPref), else home.
	 */
	void openLastFolder() {
		String id = folderId;
		if (id == null && DefaultCalvaTorApplication.getBoolean2("gotoLastFolderViewedPref")) {
			id = DefaultCalvaTorApplication.getString2("lastFolderViewedPref");
		}
		Bundle args = null;
		if (id != null && id.length() > 0) {
			args = new Bundle();
			args.putString("id", id);
		}
		restartList(args);
	}

	/**
	 * Reloads the folder on screen.
	 */
	void refresh() {
		openLastFolder();
	}

	/**
	 * Reloads the list of the given activity.
	 */
	static void refreshMarks(final AbstractCalvaTor marks) {
		marks.refresh();
	}

	/** (Re)starts the list loader with the given arguments. */
	private void restartList(final Bundle args) {
		lastUpdated = System.currentTimeMillis();
		getSupportLoaderManager().restartLoader(0, args, this);
	}

	/**
	 * Up button: opens the folder in its tag (the parent), the top folders for an empty tag.
	 */
	public void clickUpButton(final View view) {
		Bundle bundle = new Bundle();
		String parent = (String) view.getTag();
		if (parent != null && parent.length() > 0) {
			bundle.putString("id", parent);
		}
		openFolder(bundle);
	}

	/**
	 * Home button: opens the home folder (home__id, else the top folders).
	 */
	public void clickHomeButton(final View view) {
		folderId = null;
		isHomeRequest = true;
		restartList(null);
	}

	/**
	 * Back goes up a folder unless backExitsAppPref is set or there is nothing above.
	 */
	@Override
	public void onBackPressed() {
		View up = findViewById(R.id.upButton);
		if (!DefaultCalvaTorApplication.getBoolean2("backExitsAppPref") && up != null && up.isEnabled()) {
			up.performClick();
		} else {
			super.onBackPressed();
		}
	}

	/**
	 * Shows the account name (or the status of a running sync) in the action bar.
	 */
	void updateAccount() {
		if (ChromeSyncHelper.active.get()) {
			runOnUiThread(new SetStatusRunnable(this));
		} else {
			String account = DefaultCalvaTorApplication.getString2("accountPref");
			runOnUiThread(new SetTextRunnable(this, account == null || account.length() == 0
					? getString(R.string.no_account) : account));
		}
	}

	/**
	 * Dismisses the list's progress dialog, if it shows.
	 */
	void dismissProgressDialog() {
		if (progressDialog != null) {
			try {
				progressDialog.dismiss();
			} catch (Exception e) {
				// the window may be gone already
			}
			progressDialog = null;
		}
	}

	/**
	 * Back from the passphrase prompt of a sync (request code 21): a given passphrase starts the
	 * decrypt-only sync.
	 */
	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent intent) {
		if (requestCode == 21) {
			passwordPending = false;
			if (resultCode == RESULT_OK) {
				Bundle data = new Bundle();
				data.putBoolean("d", true);
				reloadWithBundle(data);
			}
		}
		super.onActivityResult(requestCode, resultCode, intent);
	}

	/**
	 * The menu items that CalvaTor does not handle itself.
	 */
	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		switch (item.getItemId()) {
		case R.id.menu_sync:
			DefaultCalvaTorApplication.trackClick(getString(R.string.ga_sync));
			reloadWithBundle(null);
			return true;
		case R.id.menu_refresh:
			DefaultCalvaTorApplication.trackClick(getString(R.string.ga_refresh));
			refresh();
			return true;
		case R.id.menu_search:
			onSearchRequested();
			return true;
		case R.id.menu_help:
			DefaultCalvaTorApplication.trackPage(getString(R.string.i));
			showHelpDialog();
			return true;
		case R.id.menu_account:
			new InfoDialog(this).execute();
			return true;
		case R.id.menu_exit:
			finish();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	/**
	 * Runs the row context menu's items.
	 */
	@Override
	public boolean onContextItemSelected(final MenuItem item) {
		if (contextMenu != null && contextMenu.handleContextItem(this, this, item)) {
			return true;
		}
		return super.onContextItemSelected(item);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Loader onCreateLoader(final int id, final Bundle args) {
		return createLoader(args);
	}

	/**
	 * Binds the loaded folder to the list.
	 */
	@Override
	public void onLoadFinished(final Loader loader, final Object data) {
		((AbstractCalvaTorLoadView) loader).onLoadFinished(data);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onLoaderReset(final Loader loader) {
		// the loader closes its own cursor
	}
}
