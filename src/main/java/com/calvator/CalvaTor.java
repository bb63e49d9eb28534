/*
 * Main list activity that shows the bookmark list, builds its options menu and starts syncs.
 * onResume attaches click, context-menu and optional swipe handling to the list, then opens the
 * last folder and updates the account. Screens started with request code 22 (create bookmark or
 * folder) make onActivityResult requery the adapter's cursor, while settings screens use code 2.
 * reloadWithBundle picks an authentication method and starts a CalvaTorSyncThread when none is
 * active. createLoader hides the list views and returns a CalvaTorLoadView, and onTouchEvent sends
 * touches to gestureDetector, which is set only while gestures are enabled.
 */
package com.calvator;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.calvator.pres.CustomDialog$Builder;
import com.calvator.pres.SwipeDetector2;
import com.calvator.settings.SettingsSync;
import com.h.calvator.util.CalvaTorSharedPreferences;
import com.h.calvator.util.IAuthMethod;
import com.h.calvator.util.Utilities;
import com.h.calvator.util.impl.RowTypeFolderHandler;

import java.util.Iterator;

/**
 *
 * The main activity that shows Chrome bookmarks.
 */
public class CalvaTor extends AbstractCalvaTor {

	/** The log tag. */
	protected static String TAG2 = CalvaTor.class.getSimpleName();

	/** Detects gestures on the list when gestures are enabled. */
	GestureDetector gestureDetector;

	/** Maps swipes to the configured actions. */
	private SwipeDetector2 swipeDetector;

	/**
	 * {@inheritDoc}
	 *
	 * @see com.calvator.AbstractCalvaTor#getActivityContext()
	 */
	@Override
	public final Context getActivityContext() {
		return this;
	}

	/**
	 * {@inheritDoc}
	 *
	 * @see com.calvator.AbstractCalvaTor#getActivity()
	 */
	@Override
	public final Activity getActivity() {
		return this;
	}

	/**
	 * {@inheritDoc}
	 *
	 * @see com.calvator.AbstractCalvaTor#getItemClickListener()
	 */
	@Override
	public final AdapterView.OnItemClickListener getItemClickListener() {
		// A new listener is built on each call, with this activity passed as both arguments;
		// onResume builds its own instance directly rather than calling this method.
		return new ListViewOnItemClick(this, this);
	}

	/**
	 * Refreshes the list after a bookmark or folder has been amended.
	 *
	 * {@inheritDoc}
	 *
	 * @see android.app.Activity#onActivityResult(int, int,
	 *      android.content.Intent)
	 */
	@Override
	protected void onActivityResult(
			final int requestCode, int resultCode, final Intent intent) {
		if (DefaultCalvaTorApplication.loggingEnabled) {
			DefaultCalvaTorApplication.Log(Log.DEBUG, TAG2, R.string.enter);
		}
		// Code 22 comes back from the amend activity started by the two create menu items; code 2
		// comes back from the settings and sync settings screens.
		switch (requestCode) {
		case 22:
			{
				// A non-empty stored last folder replaces folderId; a null or empty value keeps
				// the current folder.
				String lastFolderViewed = DefaultCalvaTorApplication
						.getString2("lastFolderViewedPref");
				if (lastFolderViewed != null && lastFolderViewed.length() > 0) {
					folderId = lastFolderViewed;
				}
				ListView listView = (ListView)
						findViewById(R.id.calvaTorList);
				// The adapter is null after createLoader has cleared it and before a new one is
				// set, so the refresh is skipped in that window.
				ListAdapter listAdapter = listView.getAdapter();
				if (listAdapter != null) {
					CalvaTorListAdapter calvaTorListAdapter =
							(CalvaTorListAdapter) listAdapter;
					// pick up latest changes
					if (DefaultCalvaTorApplication.loggingEnabled) {
						DefaultCalvaTorApplication.Log(
								Log.DEBUG, TAG2, R.string.force_cursor_update);
					}
					try {
						// Cursor.requery reruns the query on the existing cursor so the adapter
						// sees amended rows, and notifyDataSetChanged then redraws the list; any
						// exception from either call is swallowed, leaving the list as it was.
						calvaTorListAdapter.getCursor().requery();
						if (DefaultCalvaTorApplication.loggingEnabled) {
							DefaultCalvaTorApplication.Log(
									Log.DEBUG, TAG2,
									R.string.notifying_list_view_of_change_in_cursor);
						}
						calvaTorListAdapter.notifyDataSetChanged();
					} catch (Exception e) {
						// ignored
					}
				}
			}
			break;
		case 2:
			if (swipeDetector != null) {
				if (!swipeDetector.gesturePrefsChanged()
						&& !DefaultCalvaTorApplication.getBoolean2("gesturesPref")) {
					// nothing to do
				}
			} else {
				if (swipeDetector == null) {
					DefaultCalvaTorApplication.getBoolean2("gesturesPref");
				}
			}
			break;
		default:
		}
		// The superclass receives every result, whichever case ran above.
		super.onActivityResult(requestCode, resultCode, intent);
	}

	/**
	 * React to new triggers such as preferences saved, account synched, etc.
	 *
	 * {@inheritDoc}
	 *
	 * @see android.app.Activity#onResume()
	 */
	@Override
	protected void onResume() {
		if (DefaultCalvaTorApplication.loggingEnabled) {
			DefaultCalvaTorApplication.Log(Log.DEBUG, TAG2, R.string.enter);
		}
		// The superclass runs first, and passwordPending is checked only after it; while it is
		// set, all list setup below is skipped and only a log line is written.
		super.onResume();
		if (!passwordPending) {
			// A fresh context menu is built on every resume and attached to the list below,
			// replacing the one from the earlier resume.
			contextMenu = new CalvaTorListViewContextMenu(this, this, CalvaTor.class);
			final ListView listView = (ListView) findViewById(R.id.calvaTorList);
			if (listView != null) {
				listView.setOnItemClickListener(new ListViewOnItemClick(this, this));
				listView.setItemsCanFocus(true);
				listView.setOnCreateContextMenuListener(contextMenu);
				boolean gesturesEnabled = DefaultCalvaTorApplication
						.getBoolean2("gesturesPref");
				// With gestures off, gestureDetector is cleared so onTouchEvent falls straight
				// through to the superclass; swipeDetector keeps whatever value it had.
				if (gesturesEnabled) {
					this.swipeDetector = new SwipeDetector2(this, listView);
					// Each of the four swipe directions gets its own action, made by
					// SwipeDetector2.createAction from that direction's preference string.
					this.swipeDetector
							.setDownAction(SwipeDetector2
									.createAction(
											DefaultCalvaTorApplication
													.getString2("downGesturePref"),
											this));
					this.swipeDetector
							.setUpAction(SwipeDetector2
									.createAction(
											DefaultCalvaTorApplication
													.getString2("upGesturePref"),
											this));
					this.swipeDetector
							.setLtorAction(SwipeDetector2
									.createAction(
											DefaultCalvaTorApplication
													.getString2("ltorGesturePref"),
											this));
					this.swipeDetector
							.setRtolAction(SwipeDetector2
									.createAction(
											DefaultCalvaTorApplication
													.getString2("rtolGesturePref"),
											this));
					// The detector is registered for shared preference changes only when
					// hasActions reports true, so a detector with no actions is never registered.
					if (this.swipeDetector.hasActions()) {
						SharedPreferences prefs = (SharedPreferences) DefaultCalvaTorApplication
								.getService(SharedPreferences.class);
						prefs.registerOnSharedPreferenceChangeListener(this.swipeDetector);
					}
					// The swipe detector is the gesture listener here, so gestures recognised from
					// the events passed in onTouchEvent reach its callbacks.
					this.gestureDetector = new GestureDetector(this.swipeDetector);
					listView.setOnTouchListener(new CalvaTorTouchListener(this));
				} else {
					this.gestureDetector = null;
				}
			}
			// The last folder is opened and the account updated only when no password is pending.
			openLastFolder();
			updateAccount();
		} else {
			if (DefaultCalvaTorApplication.loggingEnabled) {
				DefaultCalvaTorApplication.Log(
						Log.DEBUG, TAG2, "aborting refresh of view");
			}
		}
	}

	/**
	 * {@inheritDoc}
	 *
	 * @see android.app.Activity#onTouchEvent(android.view.MotionEvent)
	 */
	@Override
	public boolean onTouchEvent(final MotionEvent event) {
		// Each touch goes to the gesture detector first; only an event it does not consume, or any
		// event while gestures are off, reaches Activity.onTouchEvent.
		if (this.gestureDetector != null) {
			if (DefaultCalvaTorApplication.loggingEnabled) {
				DefaultCalvaTorApplication.Log(
						Log.DEBUG, TAG2, R.string.passed_to_gesturedetector);
			}
			if (this.gestureDetector.onTouchEvent(event)) {
				return true;
			}
			if (DefaultCalvaTorApplication.loggingEnabled) {
				DefaultCalvaTorApplication.Log(
						Log.DEBUG, TAG2, R.string.not_handled_by_gesturedetector);
			}
		}
		return super.onTouchEvent(event);
	}

	/**
	 * Click handler for the window title account name.
	 * <p>
	 * Shows the Sync Settings Activity.
	 *
	 * @param view
	 *            the clicked view
	 */
	@Override
	public void clickWindowTitleAccountName(final View view) {
		if (DefaultCalvaTorApplication.loggingEnabled) {
			DefaultCalvaTorApplication.Log(Log.DEBUG, TAG2, R.string.enter);
		}
		DefaultCalvaTorApplication.trackClick(getString(R.string.ga_status_sync));
		// Request code 2 brings the result back to case 2 of onActivityResult.
		startActivityForResult(new Intent(getBaseContext(), SettingsSync.class), 2);
	}

	/**
	 * Click handler for the main window settings button.
	 * <p>
	 * Shows the Settings Activity.
	 *
	 * @param view
	 *            the clicked view
	 */
	@Override
	public void mainWindowSettingsClick(final View view) {
		if (DefaultCalvaTorApplication.loggingEnabled) {
			DefaultCalvaTorApplication
					.Log(Log.DEBUG, TAG2, R.string.mainwindowsettingsclick);
		}
		DefaultCalvaTorApplication.trackClick(getString(R.string.ga_status_settings));
		// Same request code as the sync settings screen, so both return through case 2 of
		// onActivityResult.
		startActivityForResult(new Intent(getBaseContext(), Settings.class), 2);
	}

	/**
	 * Inflates the menu resource and adds the menu items programmatically.
	 *
	 * {@inheritDoc}
	 *
	 * @see android.app.Activity#onCreateOptionsMenu(android.view.Menu)
	 */
	@Override
	public boolean onCreateOptionsMenu(final Menu menu) {
		if (DefaultCalvaTorApplication.loggingEnabled) {
			DefaultCalvaTorApplication.Log(Log.DEBUG, TAG2, R.string.enter);
		}

		// create a menu from an existing menu xml resource...
		MenuInflater menuInflater = getMenuInflater();
		// The XML menu is inflated first, so the ten items added below are ordered after the items
		// it already holds.
		menuInflater.inflate(R.menu.calvator, menu);

		// add menu items programmatically...
		// keeps track of total number of menu items...
		int menuItemIndex = menu.size();

		// group id for all added items
		int menuItemGroupId = 0;

		// this is where we begin to create our menu items.
		for (int index = 0; index < 10; index++) {

			// each menu item can have a unique id
			int toolItemId = 0;

			// each menu item has a sort order, in our case the order of
			// addition.
			int menuItemOrder = menuItemIndex & Menu.USER_MASK;

			// each menu item must have a visible caption...
			int menuItemCaption = 0;
			String menuItemTitle = null;
			// The index picks each item's id and caption resource; only index 9 uses a literal
			// title, so menuItemTitle stays null for every other index and the resource caption is
			// used.
			switch (index) {
			case 0:
				toolItemId = R.id.menu_sync;
				menuItemCaption = R.string.menu_sync;
				break;
			case 1:
				toolItemId = R.id.menu_amend_empty;
				menuItemCaption = R.string.menu_new_bookmark;
				break;
			case 2:
				toolItemId = R.id.menu_refresh;
				menuItemCaption = R.string.menu_refresh;
				break;
			case 3:
				toolItemId = R.id.menu_help;
				menuItemCaption = R.string.menu_about;
				break;
			case 4:
				toolItemId = R.id.menu_settings;
				menuItemCaption = R.string.menu_settings;
				break;
			case 5:
				toolItemId = R.id.menu_account;
				menuItemCaption = R.string.menu_accounts;
				break;
			case 6:
				toolItemId = R.id.menu_exit;
				menuItemCaption = R.string.menu_exit;
				break;
			case 7:
				toolItemId = R.id.menu_new_folder;
				menuItemCaption = R.string.menu_new_folder;
				break;
			case 8:
				toolItemId = R.id.menu_search;
				menuItemCaption = R.string.menu_search;
				break;
			case 9:
				toolItemId = R.id.menu_backup;
				menuItemTitle = "Backup bookmarks";
				break;
			default:
			}

			// format the new menu item.
			MenuItem menuItem = menuItemTitle != null
					? menu.add(menuItemGroupId, toolItemId, menuItemOrder, menuItemTitle)
					: menu.add(menuItemGroupId, toolItemId, menuItemOrder, menuItemCaption);
			// The second switch sets the icon and enabled state for each index; the new-bookmark
			// item starts disabled and onPrepareOptionsMenu sets its real state before each
			// display.
			switch (index) {
			case 0:
				menuItem.setIcon(R.drawable.sync_icon)
						.setEnabled(true);
				// Utilities.handleMenuItem is applied only to the sync item.
				Utilities.handleMenuItem(this, menuItem);
				break;
			case 1:
				menuItem.setIcon(R.drawable.newbookmark_icon)
						.setEnabled(false);
				break;
			case 2:
				menuItem.setIcon(R.drawable.refresh_icon)
						.setEnabled(true);
				break;
			case 3:
				menuItem.setIcon(R.drawable.help_icon)
						.setEnabled(true);
				break;
			case 4:
				menuItem.setIcon(R.drawable.settings_icon)
						.setEnabled(true);
				break;
			case 5:
				menuItem.setIcon(R.drawable.account_icon)
						.setEnabled(true);
				break;
			case 6:
				menuItem.setIcon(R.drawable.exit_icon)
						.setEnabled(true);
				break;
			case 7:
				menuItem.setIcon(R.drawable.newfolder_icon)
						.setEnabled(true);
				break;
			case 8:
				menuItem.setIcon(R.drawable.search)
						.setEnabled(true);
				break;
			case 9:
				menuItem.setIcon(R.drawable.backup_icon)
						.setEnabled(true);
				break;
			default:
			}
			// Every added item is made visible and not checkable, with no condensed title and no
			// shortcuts.
			menuItem.setVisible(true)
					.setChecked(false)
					.setCheckable(false)
					.setTitleCondensed(null)
					.setAlphabeticShortcut((char) 0)
					.setNumericShortcut((char) 0);
			// menuItemIndex starts at the inflated menu's size, so the order is that size plus the
			// loop index masked by Menu.USER_MASK; for example, 3 inflated items give orders 3 to
			// 12.
			menuItemIndex++;
		}
		this.optionsMenu = menu;
		return true;
	}

	/**
	 * This method is called before the menu is shown. We can dynamically update
	 * menu items, anything from changing the text to perhaps disabling the
	 * Sync button if there is no Account set.
	 *
	 * {@inheritDoc}
	 *
	 * @see android.app.Activity#onPrepareOptionsMenu(android.view.Menu)
	 */
	@Override
	public boolean onPrepareOptionsMenu(final Menu menu) {
		if (DefaultCalvaTorApplication.loggingEnabled) {
			DefaultCalvaTorApplication.Log(Log.DEBUG, TAG2, R.string.enter);
		}

		// set correct sync button label
		String accountName = DefaultCalvaTorApplication
				.getString2("accountPref");
		// A null or empty accountPref disables sync; on Honeycomb and later the sync action view's
		// title is also set to the no-account text.
		if (accountName == null || accountName.length() <= 0) {

			// disable the sync button
			menu.findItem(R.id.menu_sync).setEnabled(false);

			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {

				// The item's action view must be a LinearLayout containing a TextView with id
				// menu_title_appcompat, or the casts and lookups below fail.
				MenuItem menuItem = menu.findItem(R.id.menu_sync_action_view);

				// grab hold of the LinearLayout custom view
				LinearLayout customActionView = (LinearLayout) Utilities
						.getActionView(menuItem);

				// find the TextView within the LinearLayout
				TextView titleView = (TextView)
						customActionView.findViewById(R.id.menu_title_appcompat);

				titleView.setText(R.string.no_account);
				if (DefaultCalvaTorApplication.loggingEnabled) {
					DefaultCalvaTorApplication
							.Log(Log.DEBUG, TAG2, getString(R.string.setting_title_action_view,
									Integer.valueOf(R.string.no_account)));
				}
			}
		} else {
			// enable the sync button
			menu.findItem(R.id.menu_sync).setEnabled(true);

			// update the new account text
			Utilities.sendPlatformValue(this, accountName, menu);
		}

		// set the correct add folder/bookmark button state
		menu.findItem(R.id.menu_amend_empty).setEnabled(false);
		// Both create items start disabled and are enabled only when the child list container is
		// present and enabled and the empty view named in the theme is too.
		menu.findItem(R.id.menu_new_folder).setEnabled(false);
		View listView = findViewById(R.id.linearLayoutChildListView);
		if (listView != null && listView.isEnabled()) {
			// look up the id of the empty list view from the theme
			final TypedArray ta = obtainStyledAttributes(R.styleable.c);
			// The empty view's id comes from the styled attributes, with 0 when it is unset;
			// recycle must follow the read because it returns the TypedArray for reuse.
			int bottomIndex = ta.getResourceId(14, 0);
			ta.recycle();
			View emptyView = findViewById(bottomIndex);
			if (emptyView != null && emptyView.isEnabled()) {
				menu.findItem(R.id.menu_amend_empty).setEnabled(true);
				menu.findItem(R.id.menu_new_folder).setEnabled(true);
			}
		}

		// call back to the super implementation
		return super.onPrepareOptionsMenu(menu);
	}

	/**
	 * Triggered when user selects an option from the options menu.
	 *
	 * {@inheritDoc}
	 *
	 * @see android.app.Activity#onOptionsItemSelected(android.view.MenuItem)
	 */
	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		// isHandled starts true, so every case handled here reports the item as consumed; only the
		// default case asks the superclass.
		boolean isHandled = true;
		if (DefaultCalvaTorApplication.loggingEnabled) {
			DefaultCalvaTorApplication.Log(Log.DEBUG, TAG2, R.string.enter);
		}

		switch (item.getItemId()) {

		case R.id.menu_settings:
			DefaultCalvaTorApplication.trackClick(getString(2131230723));
			startActivityForResult(new Intent(getBaseContext(), Settings.class), 2);
			break;
		case R.id.menu_amend_empty:
			DefaultCalvaTorApplication.trackClick(getString(R.string.ga_create_bookmark));
			if (DefaultCalvaTorApplication.loggingEnabled) {
				DefaultCalvaTorApplication.Log(
						Log.DEBUG, TAG2, R.string.sendavciandjustlaunchchromeactivity);
			}
			// The two create items differ only in EXTRA_TEXT, which is empty here and the folder
			// row type below; both use request 22, so the list is requeried on return.
			Intent intent = new Intent(this, CalvaTorAmendActivity.class);
			intent.setAction(Intent.ACTION_SEND);
			intent.putExtra(Intent.EXTRA_TEXT, "");
			startActivityForResult(intent, 22);
			break;
		case R.id.menu_new_folder:
			DefaultCalvaTorApplication.trackClick(getString(R.string.ga_create_folder));
			if (DefaultCalvaTorApplication.loggingEnabled) {
				DefaultCalvaTorApplication.Log(
						Log.DEBUG, TAG2, R.string.sendavciandjustlaunchchromeactivity);
			}
			Intent intent2 = new Intent(this, CalvaTorAmendActivity.class);
			intent2.setAction(Intent.ACTION_SEND);
			intent2.putExtra(Intent.EXTRA_TEXT, RowTypeFolderHandler.rowType);
			startActivityForResult(intent2, 22);
			break;
		case R.id.menu_backup:
			DefaultCalvaTorApplication.trackClick(getString(R.string.ga_backup));
			// The backup item starts a sync through reloadWithBundle with boolean extras b and x
			// set to true, which are copied into the sync bundle there.
			Bundle backupBundle = new Bundle();
			backupBundle.putBoolean("b", true);
			backupBundle.putBoolean("x", true);
			reloadWithBundle(backupBundle);
			break;
		default:
			// pass back to the super class...
			isHandled = super.onOptionsItemSelected(item);
		}
		return isHandled;
	}

	/**
	 * Starts a sync with the selected (or default) authentication method,
	 * passing on the given extras.
	 *
	 * @param extras
	 *            extras for the sync, may be null
	 */
	@Override
	public final void reloadWithBundle(final Bundle extras) {
		// The flag becomes true once a sync has started or the already-running dialog has been
		// shown; if it is still false after the loop, the no-provider dialog appears.
		boolean sync_in_progress_dialog = false;
		String localAuthMethod = DefaultCalvaTorApplication.getString2("authMethod");
		// With no authMethod stored, a method must be the default one and configured; otherwise
		// its name must equal the stored value, and either way its account state bundle must hold
		// true for key a.
		Iterator iterator = Utilities.getAuthMethods().iterator();
		while (iterator.hasNext()) {
			IAuthMethod method = (IAuthMethod) iterator.next();
			if (((localAuthMethod.length() == 0 && method.isDefault() == true
					&& method.isConfigured(this))
					|| (localAuthMethod.length() > 0 && method.getName().equals(localAuthMethod)))
					&& method.getAccountState(this).getBoolean("a")) {
				// Only one sync thread may run: while ChromeSyncHelper.active is true, an error
				// dialog is shown instead of starting another thread.
				if (ChromeSyncHelper.active.get() == true) {
					if (DefaultCalvaTorApplication.loggingEnabled) {
						DefaultCalvaTorApplication.Log(
								Log.DEBUG, TAG2, R.string.acsh_running_syncthread_toast);
					}
					new AlertDialog.Builder(this)
							.setTitle(R.string.error)
							.setInverseBackgroundForced(Utilities.getThemeBoolean(this))
							.setIcon(R.drawable.error_icon)
							.setMessage(R.string.max_sync_thrds)
							.setNegativeButton(R.string.dismiss, null)
							.show();
					sync_in_progress_dialog = true;
				} else {
					// start sync
					if (DefaultCalvaTorApplication.loggingEnabled) {
						DefaultCalvaTorApplication.Log(
								Log.DEBUG, TAG2, getString(R.string.creating_syncthread_param, "s"));
					}

					// show progress dialog
					if (DefaultCalvaTorApplication.loggingEnabled) {
						DefaultCalvaTorApplication.Log(
								Log.DEBUG, TAG2, R.string.acsh_showing_sync_dialog);
					}
					// The progress dialog is shown before the thread starts and is handed to the
					// ChromeSyncHandler built below.
					this.syncProgressDialog = new SyncProgressDialog(
							this);
					this.syncProgressDialog.setTitle(getString(R.string.refreshing))
							.setMessage("")
							.setIndeterminate(true)
							.show();

					// responsible for post-sync flow
					final Bundle mbundle = new Bundle();
					// Extras are copied into a new bundle, so the source key added below never
					// lands in the caller's bundle; null extras leave only source set to user.
					if (extras != null) {
						mbundle.putAll(extras);
					}
					mbundle.putString("source", "user");
					if (DefaultCalvaTorApplication.loggingEnabled) {
						DefaultCalvaTorApplication
								.Log(Log.DEBUG, TAG2, R.string.about_to_spawn_secondary_thread);
					}
					// The handler, the end-of-sync tidy-up and its bundle handler all get the same
					// mbundle, which is also passed to the thread itself.
					this.workerThread = new CalvaTorSyncThread(
							new ChromeSyncHandler(
									this.syncProgressDialog, this, mbundle,
									R.string.acsh_exception_running_syncthread),
							new ChromeSyncHelperEndSyncTidyUp(
									mbundle, this, new CalvaTorBundleHandler(
											this, mbundle)), mbundle, this);
					if (DefaultCalvaTorApplication.loggingEnabled) {
						DefaultCalvaTorApplication.Log(
								Log.DEBUG, TAG2, R.string.acsh_starting_sync);
					}
					this.workerThread.start();
					sync_in_progress_dialog = true;
				}
				// The loop ends at the first matching method, whether a sync started or the error
				// dialog was shown.
				break;
			}
		}
		if (sync_in_progress_dialog == false) {
			new CustomDialog$Builder(this)
					.setTitleAndIcon()
					.setMessage(R.string.no_sync_provider_selected_toast)
					.setNegativeButton(R.string.dismiss, null)
					.createAndShow();
		}
	}

	/**
	 * Initial (re)creation of entire layout.
	 *
	 * {@inheritDoc}
	 *
	 * @see com.calvator.AbstractCalvaTor#createLoader(android.os.Bundle)
	 */
	@Override
	public final android.support.v4.content.Loader createLoader(
			final Bundle args) {

		if (DefaultCalvaTorApplication.loggingEnabled) {
			DefaultCalvaTorApplication.Log(Log.DEBUG, TAG2, R.string.enter);
		}
		// remove existing adapter prior to reloading
		ListView listView = (ListView) findViewById(R.id.calvaTorList);
		// The adapter is cleared and the list, its container and both empty text views are hidden
		// before loading, so old content is not shown during the reload.
		listView.setAdapter((ListAdapter) null);
		findViewById(R.id.linearLayoutChildListView).setVisibility(View.GONE);
		findViewById(R.id.calvaTorList).setVisibility(View.GONE);
		findViewById(R.id.topEmptyTextView).setVisibility(View.GONE);
		findViewById(R.id.bottomEmptyTextView).setVisibility(View.GONE);
		// Any earlier progress dialog is dismissed before the new one below is created.
		dismissProgressDialog();
		boolean appeared_quickly = false;
		long timedifference = 0;
		// appeared_quickly is true only when items are pending, both timestamps are set and
		// lastSeenTime minus lastUpdated is at most 1000; for example, 1500 and 900 give 600, so
		// false is passed to showProgressDialog as its last argument.
		if (this.pendingCount > 0
				&& lastSeenTime > 0 && lastUpdated > 0) {
			// has 1000 MS expired since last dialog displayed
			timedifference = lastSeenTime - lastUpdated;
			if (timedifference <= 1000) {
				appeared_quickly = true;
			}
		}
		if (DefaultCalvaTorApplication.loggingEnabled) {
			DefaultCalvaTorApplication
					.Log(Log.DEBUG, TAG2, "showProgressDialog:"
							+ !appeared_quickly + " "
							+ this.pendingCount + " " + timedifference
							+ " " + lastUpdated + " " + lastSeenTime);
		}

		if (DefaultCalvaTorApplication.loggingEnabled) {
			DefaultCalvaTorApplication
					.Log(Log.DEBUG, TAG2, R.string.creating_loader);
		}
		// A home load needs null or empty args and isHomeRequest set, and uses the loader
		// constructor without args; any other load passes args through.
		boolean isHomeLoad = (args == null || args.isEmpty()) && isHomeRequest;
		if (isHomeLoad == true) {
			progressDialog = Utilities.showProgressDialog(this, true,
					!appeared_quickly);
			return new CalvaTorLoadView(this, this);
		} else {
			progressDialog = Utilities.showProgressDialog(this, false,
					!appeared_quickly);
			return new CalvaTorLoadView(this, this, args);
		}
	}

	/**
	 * Runs the superclass migration first, then may show a notice dialog for stored versions at or
	 * below the constant checked below.
	 */
	@Override
	protected final void migrateData() {
		super.migrateData();
		if (DefaultCalvaTorApplication.getInt2("version") <= 2012071401) {
			CalvaTorSharedPreferences pref =
					new CalvaTorSharedPreferences(this, TAG2);
			String targetClient = pref.getString("syncLocalBookmarksClientPref", "");
			// A missing method preference returns the default "*", so the notice needs that key
			// stored as an empty string and the client preference equal to com.android.browser.
			if (targetClient.equals("com.android.browser")
					&& pref.getString("syncLocalBookmarksMethodPref", "*")
						.length() == 0) {
				new CustomDialog$Builder(this)
					.setErrorTitleAndIcon()
					.useScrollLayout()
					.setMessage("Due to recent changes made by Google, the "
							+ "'Local Sync' function might create several duplicate "
							+ "bookmarks in the special Chrome folder and/or your Stock Browser.\n\n"
							+ "This will only happen the first time you sync after this upgrade.\n\n"
							+ "The duplicates can be safely deleted afterwards and they will not return.")
					.setSummaryText("NOTE: If you do have duplicates, please delete "
							+ "them from Chrome OR your Stock Browser and don't try and delete them from both at the same time!\n\n"
							+ "A Chrome bug has been raised about this issue, but it's highly "
							+ "unlikely Google will reverse this change. Sorry.")
					.createAndShow();
			}
		}
	}
}
