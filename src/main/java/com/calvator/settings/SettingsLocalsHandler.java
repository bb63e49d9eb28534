/*
 * Drives the local-browser bookmark settings screen as a chain of messages, handled one at a time.
 * Messages 0 and 5 show a progress dialog, remember whether 5 was used, and post 10, which starts
 * BrowserScanTask with this handler. Message 20 rebuilds the preference screen from the installed
 * browsers: it sets each browser's enabled state, the selected client and whether the sync
 * checkbox can be used, then posts 999. Message 999 closes the dialog and may show a toast. The
 * dialog and the showSuccess flag carry state from the first message to the last.
 */
package com.calvator.settings;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;
import android.util.Log;

import com.calvator.CalvaTorApplication;
import com.calvator.DefaultCalvaTorApplication;
import com.calvator.pres.CheckBoxPreferenceTall;
import com.calvator.pres.ListPreferenceWithSummary;
import com.h.calvator.util.CalvaTorSharedPreferences;
import com.h.calvator.util.ILocalBrowser;
import com.h.calvator.util.Utilities;
import com.h.calvator.util.Utilities2;

import java.util.ArrayList;
import java.util.List;

final class SettingsLocalsHandler extends Handler {

	final SettingsLocals locals;
	/**
	 * Set by message 0 or 5 and dismissed by 999; it stays null if showing it threw, which 999
	 * checks.
	 */
	private ProgressDialog progressDialog;
	private boolean showSuccess = false;

	/**
	 * Installed browsers found by the last rebuild. The list is cleared and refilled on each
	 * message 20, and its order fixes the indexes of the client list's entries.
	 */
	final List<ILocalBrowser> browsers = new ArrayList<ILocalBrowser>();

	SettingsLocalsHandler(SettingsLocals ref) {
		this.locals = ref;
	}

	@Override
	public final void handleMessage(Message msg) {
		if (DefaultCalvaTorApplication.loggingEnabled)
			DefaultCalvaTorApplication.Log(Log.DEBUG,
					SettingsLocals.TAG, "received:" + msg.what);
		// Codes other than 0, 5, 10, 20 and 999 fall through and are ignored.
		switch (msg.what) {
		case 0:
		case 5: {
			// 5 also shows a success message once loading is done
			try {
				// Any failure to show the dialog is ignored, so the scan still starts.
				progressDialog = ProgressDialog.show(
						locals.getPreferenceActivity(), "",
						locals.getPreferenceActivity()
								.getString(
										2131231096),
						true);
			} catch (Exception ex) {
			}
			if (msg.what == 5) {
				showSuccess = true;
			} else {
				showSuccess = false;
			}
			// The scan step runs as its own message, after this one returns.
			sendEmptyMessage(10);
			break;
		}
		case 10: {
			new BrowserScanTask(this)
					.execute();
			break;
		}
		case 20: {

			if (DefaultCalvaTorApplication.loggingEnabled)
				DefaultCalvaTorApplication.Log(Log.DEBUG,
						SettingsLocals.TAG, locals.getString(2131230898));
			final PreferenceActivity preferenceActivity = locals.getPreferenceActivity();
			CalvaTorSharedPreferences prefs = new CalvaTorSharedPreferences(preferenceActivity,
					SettingsLocals.TAG);
			// remove all from parent
			if (locals.getPreferenceScreen()!=null)
			locals.getPreferenceScreen().removeAll();

			locals.getPreferenceManager().createPreferenceScreen(
					preferenceActivity);
			// Inflates into the cleared screen; without the removeAll above, a repeated message 20
			// would add every preference a second time.
			locals.addPreferencesFromResource(2131034116);
			
			// preferenceScreenLocalBookmarksOtherBrowsers
			PreferenceScreen screen = (PreferenceScreen) locals.findPreference("preferenceScreenLocalBookmarksOtherBrowsers");
			screen.setIntent(new Intent(preferenceActivity,
					SettingsLocalOtherBrowsersActivity.class));
			
			// load prefs
			ListPreferenceWithSummary syncLocalBookmarksClientPref = (ListPreferenceWithSummary) preferenceActivity
					.findPreference("syncLocalBookmarksClientPref");

			// keep only the browsers that are available on this device
			List<ILocalBrowser> browsers = Utilities2.getBrowsers();
			// The local list from getBrowsers shadows this field. Only browsers installed on the
			// device are copied into the field, replacing the previous rebuild's list.
			this.browsers.clear();
			for (ILocalBrowser lb : browsers) {
				if (lb.isInstalled(preferenceActivity)) {
					if (DefaultCalvaTorApplication.loggingEnabled)
						DefaultCalvaTorApplication.Log(Log.DEBUG,
								SettingsLocals.TAG, "found available:"
										+ lb.getPackageName());
					this.browsers.add(lb);
				}
			}
			
			locals.checkBoxPref = ((CheckBoxPreferenceTall) preferenceActivity
					.findPreference("syncLocalBookmarksPref"));
			// These lists and disabledPreferenceEntries are filled in step, one element per
			// installed browser in field order, so index i in each refers to the same browser.
			final List<CharSequence> clientBrowserNames = new ArrayList<CharSequence>();
			final List<String> clientBrowserPackageNames = new ArrayList<String>();
			final List<CharSequence> clientBrowserSummaries = new ArrayList<CharSequence>();
			
			final List<Boolean> disabledPreferenceEntries =  new ArrayList<Boolean>();;
			final String lastSyncClient = prefs.getString("syncLocalBookmarksClientPref", "");
			// Set after the loop if any browser's entry is not disabled.
			boolean atLeastOneLocalBrowserIsSuitableForIntegrating = false; 
			for (ILocalBrowser browser : this.browsers) {
				if (DefaultCalvaTorApplication.loggingEnabled)
					DefaultCalvaTorApplication
							.Log(Log.DEBUG,
									SettingsLocals.TAG,
									"processing:"
											+ browser.getPackageName());
				// Unsupported browsers still get an entry, but it is marked disabled.
				if (browser.isSupported(preferenceActivity)) {
					// suitable browser: populate
					if (DefaultCalvaTorApplication.loggingEnabled)
						DefaultCalvaTorApplication.Log(
								Log.DEBUG,
								SettingsLocals.TAG,
								"valid:" + browser.getPackageName());
					disabledPreferenceEntries.add(Boolean.FALSE);
					// Client-specific preferences are added only for the browser chosen last time,
					// or for the sole installed browser even if another was chosen before.
					if (lastSyncClient.equals(browser.getPackageName())	
							|| this.browsers.size() == 1) {
						if (DefaultCalvaTorApplication.loggingEnabled)
							DefaultCalvaTorApplication
									.Log(Log.DEBUG,
											SettingsLocals.TAG,
											"populating:"
													+ browser.getPackageName());
						// Builds a resource name from the browser's package; for example, package
						// a.b.c gives <app package>:xml/settingslocals_a_b_c. getIdentifier
						// returns 0 when no such resource exists, which the check below treats as
						// having no extra preferences.
						final String prefsName = preferenceActivity
								.getPackageName()
								+ ":xml/settingslocals_"
								+ browser.getPackageName().replaceAll("\\.", "_");
						final int preferenceResourceId = preferenceActivity
								.getResources().getIdentifier(prefsName,
										null, null);
						if (preferenceResourceId > 0) {
							if (DefaultCalvaTorApplication.loggingEnabled)
								DefaultCalvaTorApplication
										.Log(Log.DEBUG,
												SettingsLocals.TAG,
												"found id:"
														+ preferenceResourceId
														+ " for "
														+ browser.getPackageName());
							locals.addPreferencesFromResource(preferenceResourceId);
						} else {
							if (DefaultCalvaTorApplication.loggingEnabled)
								DefaultCalvaTorApplication
										.Log(Log.DEBUG,
												SettingsLocals.TAG,
												"no client specific prefs found:"
														+ browser.getPackageName());
						}
						// Called whether or not a resource was found.
						browser.setupPreferences(preferenceActivity);
					}
				} else {
					// unsuitable disabled
					if (DefaultCalvaTorApplication.loggingEnabled)
						DefaultCalvaTorApplication.Log(Log.DEBUG,
								SettingsLocals.TAG, "invalid:"
										+ browser.getPackageName());
					disabledPreferenceEntries.add(Boolean.TRUE);
				}
				clientBrowserNames.add(browser.getDisplayName(preferenceActivity));
				clientBrowserPackageNames.add(browser.getPackageName());
				clientBrowserSummaries.add(browser.getLabel(preferenceActivity));
			}
			syncLocalBookmarksClientPref.setEntries(clientBrowserNames
					.toArray(new CharSequence[0]));
			syncLocalBookmarksClientPref
					.setEntryValues(clientBrowserPackageNames
							.toArray(new CharSequence[0]));
			syncLocalBookmarksClientPref
					.setEntriesSummary(clientBrowserSummaries
							.toArray(new CharSequence[0]));
			// Unboxes the flags into the array the list preference takes, and any false entry
			// means at least one browser can be chosen. For example, browser A supported and B not
			// gives [false, true] and sets the flag to true.
			final boolean[] disabled = new boolean[disabledPreferenceEntries
					.size()];
			for (int i = 0; i < disabledPreferenceEntries.size(); i++) {
				disabled[i] = disabledPreferenceEntries.get(i);
				if (DefaultCalvaTorApplication.loggingEnabled)
					DefaultCalvaTorApplication
							.Log(Log.DEBUG,
									SettingsLocals.TAG,
									"disable "
											+ clientBrowserPackageNames
													.get(i)
											+ "? "
											+ disabled[i]);
				if (!disabled[i]) {
					if (DefaultCalvaTorApplication.loggingEnabled)
						DefaultCalvaTorApplication.Log(Log.DEBUG,
								SettingsLocals.TAG,
								"atLeastOneLocalBrowserIsSuitableForIntegrating:"
										+ i);
					atLeastOneLocalBrowserIsSuitableForIntegrating = true;
				}
			}
			syncLocalBookmarksClientPref
					.setEntriesDisabled(disabled);
			// With no installed browser, the client list is disabled and the sync checkbox is
			// unchecked.
			if (this.browsers.size() == 0) {
				if (DefaultCalvaTorApplication.loggingEnabled)
					DefaultCalvaTorApplication.Log(Log.DEBUG,
							SettingsLocals.TAG, "0 suitable");
				syncLocalBookmarksClientPref
						.setSummary(2131231590);
				syncLocalBookmarksClientPref.setEnabled(false);
				locals.checkBoxPref.setChecked(false);
			} else {
				syncLocalBookmarksClientPref.setEnabled(true); // we have
																// SOME
																// browsers!
				// is current value not disabled?
				CharSequence select = syncLocalBookmarksClientPref.getEntry();
				// getEntry is null when the stored value matches no entry; this summary is set
				// again after the value may change below.
				if (select == null) {
					syncLocalBookmarksClientPref
							.setSummary(2131231590);
				} else {
					syncLocalBookmarksClientPref.setSummary(locals.getString(
							2131231589, select));
				}
				// A single browser becomes the value only when its entry is enabled; a disabled
				// one leaves the value as it is.
				if (this.browsers.size() == 1) {
					if (syncLocalBookmarksClientPref
							.getEntriesDisabled()[0]) {
						if (DefaultCalvaTorApplication.loggingEnabled)
							DefaultCalvaTorApplication.Log(Log.DEBUG,
									SettingsLocals.TAG,
									"1 suitable - but disabled");
					} else {
						if (DefaultCalvaTorApplication.loggingEnabled)
							DefaultCalvaTorApplication.Log(Log.DEBUG,
									SettingsLocals.TAG,
									"1 suitable - defaulting");
						syncLocalBookmarksClientPref.setValueIndex(0);
					}
				} else if (atLeastOneLocalBrowserIsSuitableForIntegrating) {
					if (DefaultCalvaTorApplication.loggingEnabled)
						DefaultCalvaTorApplication.Log(Log.DEBUG,
								SettingsLocals.TAG, ">1 suitable");
					// look for previously selected option among entries
					for (int i = 0; i < syncLocalBookmarksClientPref
							.getEntryValues().length; i++) {
						// Restores the last chosen client if it is still among the entries; when
						// it is not, the loop ends without changing the value.
						if (syncLocalBookmarksClientPref
								.getEntryValues()[i].toString().equals(lastSyncClient)) {
							// found last value
							if (DefaultCalvaTorApplication.loggingEnabled)
								DefaultCalvaTorApplication
										.Log(Log.DEBUG,
												SettingsLocals.TAG,
												"set valueIndex:"
														+ i);
							syncLocalBookmarksClientPref
									.setValueIndex(i);
							break;
						}
					}
				} else {
					// More than one browser but none usable: the client list is disabled and the
					// checkbox is unchecked, as with none installed.
					if (DefaultCalvaTorApplication.loggingEnabled)
						DefaultCalvaTorApplication.Log(Log.DEBUG,
								SettingsLocals.TAG,
								">1 suitable - all disabled");
					syncLocalBookmarksClientPref
							.setSummary(2131231590);
					syncLocalBookmarksClientPref.setEnabled(false);
					locals.checkBoxPref.setChecked(false);
				}
			}
			locals.bindChangeListener(
					syncLocalBookmarksClientPref,
					new ClientBrowserChangeListener(this));
			// When localBrowserEnabled is true, the sync checkbox is locked with one summary for
			// both states, whatever browsers were found.
			if (locals.localBrowserEnabled) {
				if (DefaultCalvaTorApplication.loggingEnabled)
					DefaultCalvaTorApplication.Log(Log.DEBUG,
							SettingsLocals.TAG,
							"no bookmarks:disabling sync locals pref");
				locals.checkBoxPref.setEnabled(false);
				locals.checkBoxPref
						.setSummaryOn(2131231595);
				locals.checkBoxPref
						.setSummaryOff(2131231595);
			} else {
				if (this.browsers.size() > 0) {
					if (DefaultCalvaTorApplication.loggingEnabled)
						DefaultCalvaTorApplication.Log(Log.DEBUG,
								SettingsLocals.TAG, ">0 suitable");
					final String clientBrowsersCurrentValue = syncLocalBookmarksClientPref
							.getValue();
					// With no stored client, the checkbox is disabled and unchecked.
					if (clientBrowsersCurrentValue == null
							|| clientBrowsersCurrentValue.length() == 0) {
						if (DefaultCalvaTorApplication.loggingEnabled)
							DefaultCalvaTorApplication
									.Log(Log.DEBUG,
											SettingsLocals.TAG,
											"disabling sync locals pref since no pref set");
						locals.checkBoxPref.setEnabled(false);
						locals.checkBoxPref.setChecked(false);
						locals.checkBoxPref
								.setSummaryOff(2131231597);
					} else {
						final int clientBrowsersCurrentValueIndex = syncLocalBookmarksClientPref
								.findIndexOfValue(clientBrowsersCurrentValue);
						if (DefaultCalvaTorApplication.loggingEnabled)
							DefaultCalvaTorApplication.Log(Log.DEBUG,
									SettingsLocals.TAG,
									"clientBrowsersCurrentValue:"
											+ clientBrowsersCurrentValueIndex);
						// findIndexOfValue gives -1 when the stored client is not among the
						// current entries; that, or a disabled entry, locks the checkbox.
						if (clientBrowsersCurrentValueIndex == -1
								|| clientBrowsersCurrentValueIndex > syncLocalBookmarksClientPref
										.getEntriesDisabled().length
								|| syncLocalBookmarksClientPref
										.getEntriesDisabled()[clientBrowsersCurrentValueIndex]) {
							if (DefaultCalvaTorApplication.loggingEnabled)
								DefaultCalvaTorApplication
										.Log(Log.DEBUG,
												SettingsLocals.TAG,
												"disabling sync locals pref");
							locals.checkBoxPref.setEnabled(false);
							locals.checkBoxPref.setChecked(false);
							locals.checkBoxPref
									.setSummaryOff(2131231597);
						} else {
							if (DefaultCalvaTorApplication.loggingEnabled)
								DefaultCalvaTorApplication
										.Log(Log.DEBUG,
												SettingsLocals.TAG,
												"enabling sync locals pref");
							locals.checkBoxPref.setEnabled(true);
						}
					}
					// disable sync-locals if only 1 LB found and its
					// disabled
					if (this.browsers.size() == 1
							&& syncLocalBookmarksClientPref
									.getEntriesDisabled()[0]
							|| !atLeastOneLocalBrowserIsSuitableForIntegrating) {
						// The && binds first, so this runs for a single disabled browser or
						// whenever no browser is usable, overriding the enabling above with a
						// different summary.
						locals.checkBoxPref.setEnabled(false);
						locals.checkBoxPref.setChecked(false);
						locals.checkBoxPref
								.setSummaryOff(2131231593);
					}
				} else {
					if (DefaultCalvaTorApplication.loggingEnabled)
						DefaultCalvaTorApplication
								.Log(Log.DEBUG,
										SettingsLocals.TAG,
										"disabling sync locals pref");
					locals.checkBoxPref.setEnabled(false);
					locals.checkBoxPref.setChecked(false);
					locals.checkBoxPref
							.setSummaryOff(2131231593);
				}
			}
			// Recomputed here because setValueIndex above may have changed the selection since the
			// first summary was set; an empty entry counts as none.
			CharSequence select = syncLocalBookmarksClientPref.getEntry();
			if (select == null || select.length() == 0) {
				syncLocalBookmarksClientPref
						.setSummary(2131231590);
			} else {
				syncLocalBookmarksClientPref.setSummary(locals.getString(
						2131231589, select));
			}
			// Replaced on every rebuild, using the current client list and activity.
			locals.checkBoxPref
					.setOnPreferenceClickListener(new SyncLocalsClickListener(
							this, syncLocalBookmarksClientPref,
							preferenceActivity));
			// Posted last, so 999 closes the dialog only after the screen is rebuilt.
			sendEmptyMessage(999);
			break;
		}
		case 999: {
			if (DefaultCalvaTorApplication.loggingEnabled)
				DefaultCalvaTorApplication.Log(Log.DEBUG,
						SettingsLocals.TAG, locals.getString(2131230898));
			try {
				// Skipped when the dialog never showed; errors from dismiss are ignored.
				if (progressDialog != null && progressDialog.isShowing()) {
					if (CalvaTorApplication.loggingEnabled)
						CalvaTorApplication.Log(Log.DEBUG, SettingsLocals.TAG, 2131230907);
					progressDialog.dismiss();
				}
			} catch (Exception ex) {
			}
			// When localBrowserCancelled is false, it is set through markLocalBrowserCancelled and
			// one toast shows. Otherwise a different toast shows only if the last start message
			// was 5.
			if (!locals.localBrowserCancelled) {
				SettingsLocals.markLocalBrowserCancelled(locals);
				Utilities.showShortToast(locals.getPreferenceActivity(), 2131231684);
			} else {
				if (showSuccess) {
					Utilities.showShortToast(locals.getPreferenceActivity(), 2131231683);
				}
			}
			break;
		}
		}
	}

}
