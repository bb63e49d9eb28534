/*
 * Drives the schedules settings screen through messages handled on this handler's thread. Message
 * 0 shows a progress dialog and queues 10, which starts a BookmarkCountTask that is given this
 * handler. Message 20 binds listeners and summaries to the backup and sync schedule preferences,
 * disabling them while the owner's changed flag is set. It then queues 999, which dismisses the
 * progress dialog if it is showing. The dialog is held in a field so that the 999 step can close
 * the dialog the 0 step opened.
 */
package com.calvator.settings;

import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Message;
import android.preference.EditTextPreference;
import android.util.Log;

import com.calvator.DefaultCalvaTorApplication;
import com.calvator.pres.CheckBoxPreferenceTall;
import com.calvator.pres.ListPreferenceWithSummary;

final class SchedulesHandler extends Handler {
	private ProgressDialog progressDialog;
	final SettingsSchedules owner;

	SchedulesHandler(SettingsSchedules outerInstance) {
		this.owner=outerInstance;
	}

	@Override
	public final void handleMessage(Message msg) {

		if (DefaultCalvaTorApplication.loggingEnabled)
			DefaultCalvaTorApplication.Log(Log.DEBUG, SettingsSchedules.TAG, "received:" //$NON-NLS-1$
					+ msg.what);

		switch (msg.what) {
		case 20:

			if (DefaultCalvaTorApplication.loggingEnabled)
				DefaultCalvaTorApplication.Log(Log.DEBUG, SettingsSchedules.TAG, owner
						.getString(2131230898));

			// Bind a change listener on the maximum backups preference
			owner.updateTextSummary((EditTextPreference) owner
							.bindChangeListenerByKey(
									"schedulesMaxBackupsPref",
									new EditTextSummaryListener(this)));

			CheckBoxPreferenceTall beforeSyncEnabled = (CheckBoxPreferenceTall) owner
					.bindClickListener(
							"scheduleBeforeSyncEnabledPref");
			// While owner.changed is true the checkbox is disabled, and both its on and off
			// summaries get the same fixed string, so the text does not depend on the checked
			// state.
			beforeSyncEnabled.setEnabled(!owner.changed);
			if (owner.changed) {
				beforeSyncEnabled.setSummary(2131231620);
				beforeSyncEnabled.setSummaryOff(2131231620);
			}

			CheckBoxPreferenceTall afterSyncEnabled = (CheckBoxPreferenceTall) owner
					.bindClickListener(
							"scheduleAfterSyncEnabledPref");
			afterSyncEnabled.setEnabled(!owner.changed);
			if (owner.changed) {
				afterSyncEnabled.setSummary(2131231624);
				afterSyncEnabled.setSummaryOff(2131231624);
			}

			ListPreferenceWithSummary beforeSyncFormat = (ListPreferenceWithSummary) owner
					.bindClickListener(
							"scheduleBeforeSyncFormatPref");
			beforeSyncFormat.setEnabled(!owner.changed);
			// The before-sync and after-sync lists use the same three array resources for entries,
			// values and per-entry summaries; updateListSummary then shows the current choice.
			beforeSyncFormat.setEntries(2131099696);
			beforeSyncFormat.setEntryValues(2131099697);
			beforeSyncFormat.setEntriesSummary(2131099698);
			owner.updateListSummary(beforeSyncFormat);

			ListPreferenceWithSummary afterSyncFormat = (ListPreferenceWithSummary) owner
			.bindClickListener(
			"scheduleAfterSyncFormatPref");
			afterSyncFormat.setEnabled(!owner.changed);
			afterSyncFormat.setEntries(2131099696);
			afterSyncFormat.setEntryValues(2131099697);
			afterSyncFormat.setEntriesSummary(2131099698);
			owner.updateListSummary(afterSyncFormat);

			// The dismissal is queued rather than done inline, so it runs only after every binding
			// above has finished.
			sendEmptyMessage(999);

			break;

		case 0:


			// Show the progress dialog
			try {
				progressDialog = ProgressDialog.show(owner
						.getHostActivity(), "", owner.getHostActivity()
						.getString(2131231096), true);
			} catch (Exception e) {
			}

			// If showing the dialog throws, progressDialog keeps its earlier value, and the count
			// task is still started.
			sendEmptyMessage(10);

			break;
		case 10:
			new BookmarkCountTask(this).execute(new Void[0]);
			break;
		case 999:
			if (DefaultCalvaTorApplication.loggingEnabled)
				DefaultCalvaTorApplication.Log(Log.DEBUG, SettingsSchedules.TAG,
						owner.getString(2131230898));
			try {
				// The field is null if message 0 never ran or if the first ProgressDialog.show
				// call threw.
				if (progressDialog != null && progressDialog.isShowing()) {
					if (DefaultCalvaTorApplication.loggingEnabled)
						DefaultCalvaTorApplication.Log(Log.DEBUG, SettingsSchedules.TAG,
								2131230907);
					progressDialog.dismiss();
				}
			} catch (Exception e) {

			}
			break;
		default:
			break;
		}
	}
}
