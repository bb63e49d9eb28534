/*
 * Runs once a sync ends and turns the flags left in the shared syncState bundle into one
 * user-facing outcome. The checks go in priority order: a recorded error, an account-grant intent,
 * a sync already in progress, a password or passphrase prompt, a nonzero encrypted count, a
 * need-to-enable notice, and otherwise a summary based on the stored last-sync timestamp. Dialogs
 * are posted to the UI thread through helper runnables that receive this instance. Most branches
 * also set "acsh_req scr ref" unless "acsh_serv req refr" is already set. Each branch except the
 * error branch calls runCallbackOnce itself.
 */
package com.calvator;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.util.Log;

import com.h.calvator.util.CalvaTorSharedPreferences;
import com.h.calvator.util.Utilities;

import java.util.IllegalFormatConversionException;
import java.util.UnknownFormatConversionException;

public class ChromeSyncHelperEndSyncTidyUp implements Runnable {
	
	private static final String logTag = ChromeSyncHelperEndSyncTidyUp.class.getSimpleName();
	
	Bundle syncState;
	Activity activity;
	private CalvaTorSharedPreferences prefs;
	
	private Runnable finishCallback;
	
	public ChromeSyncHelperEndSyncTidyUp(Bundle syncState, Activity activity, Runnable finishCallback) {
	
		this.syncState = syncState;
		this.activity = activity;
		prefs = new CalvaTorSharedPreferences(activity, logTag);
		
		this.finishCallback = finishCallback;
		
	}
	
	/**
	 * Clearing the field after the first run turns every later call into a no-op, so branches and
	 * dialog runnables may all call this.
	 */
	final void runCallbackOnce() {
		
		if (finishCallback != null) {
			
			finishCallback.run();
			finishCallback = null;
		}
	}
	
	@Override
	public void run() {

		if (DefaultCalvaTorApplication.loggingEnabled) {
			
			DefaultCalvaTorApplication.Log(Log.DEBUG, logTag, R.string.acsh_end_sync_tidyup);
		}

		if (syncState.getBoolean("acsh_error")) {

			// Errored so show dialog

			Bundle bun = syncState.getBundle("acsh_error bun");
			String errorMessage = syncState.getString("acsh_error name");

			// The error constant's name is looked up as a string resource; a positive id means one
			// was found, otherwise the raw name is shown.
			int messageResourceId = DefaultCalvaTorApplication.findResourceId(activity, DefaultCalvaTorApplication$RESOURCE_ID.STRING, errorMessage);
		
			if (messageResourceId > 0) {
				
				errorMessage = activity.getString(messageResourceId);

			} else {
				
				if (DefaultCalvaTorApplication.loggingEnabled) {
					
					DefaultCalvaTorApplication.Log(Log.DEBUG, logTag, activity.getString(R.string.acsh_end_sync_could_not_find_string_resource, errorMessage));
				}
			}
			
			// Optional detail from the worker is appended after a blank line.
			if (bun.getString("e1") != null) {
				
				errorMessage += "\n\n"+bun.getString("e1");
			}

			try {
				
				// Any exception from posting the dialog is ignored, so run still returns normally.
				activity.runOnUiThread(new ShowMessageDialogRunnable(this, bun, errorMessage));
				
			} catch (Exception e) {

			}

		} else if (syncState.getBoolean("acsh_grant acc")) {

			// Authentication problem

			Intent grantAccInt = syncState.getParcelable("acsh_grant acc int");

			activity.runOnUiThread(new ShowConfirmDialogRunnable(this, grantAccInt));
			runCallbackOnce();

		} else if (syncState.getBoolean("acsh_in prog")) {

			Utilities.showToastResource(activity, R.string.acsh_in_prog);
			runCallbackOnce();

		} else if (syncState.getBoolean("acsh_passw need") || syncState.getBoolean("acsh_passp need") || syncState.getBoolean("acsh_wrong passw")
				|| syncState.getBoolean("acsh_wrong passp")) {

			Intent pwdintent = new Intent(activity.getBaseContext(), PasswordRequestActivity.class);
			// "password" is true only for the password-needed case; the passphrase cases send
			// false, and either wrong-entry flag adds "incorrect".
			pwdintent.putExtra("password", syncState.getBoolean("acsh_passw need"));

			if (syncState.getBoolean("acsh_wrong passw") || syncState.getBoolean("acsh_wrong passp")) {

				pwdintent.putExtra("incorrect", true);
			}
			
			activity.startActivityForResult(pwdintent, 21);
			runCallbackOnce();

		} else {
			
			// The stored encrypted count takes priority over the summary below; any positive value
			// shows the OK dialog instead.
			if (prefs.getInt("lastEncryptedCount", 0) > 0) {
				
				activity.runOnUiThread(new ShowOkDialogRunnable(this));
				
				if (!syncState.getBoolean("acsh_serv req refr")) {
				
					syncState.putBoolean("acsh_req scr ref", true);
				}

				runCallbackOnce();

			} else {
				
				if (syncState.getBoolean("acsh_need to enable")) {

					activity.runOnUiThread(new ShowMessageDialogRunnable2(this));				
					runCallbackOnce();

				} else {
					
					// The folder count and the decryption-prompt flag are reset before the
					// summary, whether or not it is shown.
					syncState.putInt("acsh_req fldr cnt", 0);
					syncState.putBoolean("needToPromptForDecryptionKeys", false);

					// The summary runs only when flag "x" is unset; when it is set, only the
					// refresh request below is made.
					if (((syncState != null) && syncState.getBoolean("x")) ? false : true) {

						if (prefs.getBoolean("firstTimeResults", false)) {
							
							long now = System.currentTimeMillis();
							long lastSyncObjectDate = 0L;
							CharSequence relative = null;
							
							lastSyncObjectDate = prefs.getLong("lastSyncObjectDate", 0L);

							if (DefaultCalvaTorApplication.loggingEnabled) { DefaultCalvaTorApplication.Log(Log.DEBUG, logTag, "lastSyncObjectDate:" + lastSyncObjectDate); }

							if (lastSyncObjectDate > 0) {

								// Integer division by the milliseconds in a day truncates, e.g. a
								// gap of 3.5 days logs 3; the value is only logged.
								long numberOfDaysSinceLastSyncObject = (now - lastSyncObjectDate) / 86400000L;
								if (DefaultCalvaTorApplication.loggingEnabled) { DefaultCalvaTorApplication.Log(Log.DEBUG, logTag, "numberOfDaysSinceLastSyncObject:" + numberOfDaysSinceLastSyncObject); }
								
								try {

									// If formatting throws, relative stays null, and the
									// no-results case below falls back to the toast without a
									// date.
									relative = DateUtils.getRelativeDateTimeString(activity, lastSyncObjectDate, 10000L, 86400000L, 6);
									
								} catch (IllegalFormatConversionException ifc) {
									
								} catch (UnknownFormatConversionException ufc) {
									
								}
							}

							if (DefaultCalvaTorApplication.loggingEnabled) {
								
								DefaultCalvaTorApplication.Log(Log.DEBUG, logTag, "a:"+syncState.getBoolean("acsh_error")+", b:"+syncState.getBoolean("acsh_found some")+", c:"+syncState.getBoolean("acsh_nuffin"));
							}

							if (!syncState.getBoolean("acsh_error")) {

								// The "nothing broken" toast needs both "no results found" and
								// "acsh_nuffin"; any other combination reports completion and may
								// request a refresh.
								if (!syncState.getBoolean("acsh_found some") && syncState.getBoolean("acsh_nuffin")) {
									
									if (relative == null) {
										
										Utilities.showToastResource(activity, R.string.acsh_ec_no_broken_bookmarks_found);
																				
									} else {
									
										Utilities.showToastOnUiThread(activity, activity.getString(R.string.acsh_ec_no_broken_bookmarks_found_since, relative), true);
									}
									
								} else {

									Utilities.showToastOnUiThread(activity, activity.getString(R.string.acsh_ec_broken_bookmark_check_finished, relative), true);
									
									if (!syncState.getBoolean("acsh_serv req refr")) {
										
										syncState.putBoolean("acsh_req scr ref", true);
									}
								}

							}

						} else {

							long lastSyncObjectDate = 0L;
							
							lastSyncObjectDate = prefs.getLong("lastSyncObjectDate", 0L);
							
							if (DefaultCalvaTorApplication.loggingEnabled) { DefaultCalvaTorApplication.Log(Log.DEBUG, logTag, "lastSyncObjectDate:" + lastSyncObjectDate); }
							
							// Without a stored timestamp no dialog is shown, but a refresh can
							// still be requested.
							if (lastSyncObjectDate > 0) {
								
								activity.runOnUiThread(new RelativeTimeDialogRunnable(this, lastSyncObjectDate, prefs));
							}
							
							if (!syncState.getBoolean("acsh_serv req refr")) {
								
								syncState.putBoolean("acsh_req scr ref", true);
							}
						}
						
					} else {
						
						if (!syncState.getBoolean("acsh_serv req refr")) {
							
							syncState.putBoolean("acsh_req scr ref", true);
						}
					}

					// Reached from every path inside this branch, including the case where "x" is
					// set.
					runCallbackOnce();
				}
			}
		}
	}
}
