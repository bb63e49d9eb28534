/*
 * Turns status messages from the sync worker into progress-dialog updates, error records and
 * hand-offs to the superclass. Each message's data bundle names an
 * AbstractChromeSyncHelper$Message constant under "m" and carries numeric or text arguments as
 * strings under "e1" to "e4". Progress cases update the title, text and counters of the shared
 * progressDialog. Error cases write the failure into the shared extras bundle, which
 * ChromeSyncHelperEndSyncTidyUp reads later. The inherited busy flag then decides whether the
 * superclass also handles the message or the dialog only repaints.
 */
package com.calvator;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;

public class ChromeSyncHandler extends AbstractChromeSyncHandler {
	
	private static final String logTag = ChromeSyncHandler.class.getSimpleName();

	public ChromeSyncHandler(SyncProgressDialog progressDialog, Activity context, Bundle extras, int errorMessageId) {
		
		super(progressDialog, context, extras, errorMessageId);
	}

	@Override
	public void handleMessage(Message msg) {
		
		Bundle bun = msg.getData();
		// busy is cleared on every message, so only cases that set it to true skip the superclass;
		// this includes any constant not listed in the switch.
		busy = false;
		// valueOf throws if "m" is missing or is not a constant name, so every sender must put an
		// exact enum name there.
		AbstractChromeSyncHelper$Message m = AbstractChromeSyncHelper$Message.valueOf(AbstractChromeSyncHelper$Message.class, bun.getString("m"));

		if (DefaultCalvaTorApplication.loggingEnabled) {
			
			DefaultCalvaTorApplication.Log(Log.DEBUG, logTag, context.getString(R.string.acsh_received, m.name()));
		}

		switch (m) {
		
		// This case updates the dialog but leaves busy false, so the superclass still receives the
		// message afterwards.
		case INFO_DECRYPTING_A_SEARCH_ENGINE:
			
			if (progressDialog != null) {
				
				progressDialog.setIndeterminate(false);
				progressDialog.setTitle(context.getString(R.string.acsh_title_decrypting));
				progressDialog.setMessage(context.getString(R.string.acsh_info_decrypting_key));
				// The counters arrive as strings; Integer.valueOf throws NumberFormatException if
				// "e1" or "e2" is absent or not numeric.
				progressDialog.setProgress(Integer.valueOf(bun.getString("e1")));
				progressDialog.setMax(Integer.valueOf(bun.getString("e2")));
				progressDialog.setSecondaryProgress(-1);
			}
			break;
			
		case INFO_PROCESSING_LOCAL_BOOKMARKS_GENERATING_FOLDER:

			// Setting busy makes the method end with requestUpdate instead of passing the message
			// to the superclass.
			busy = true;

			if (progressDialog != null) {
				
				progressDialog.setIndeterminate(false);
				progressDialog.setTitle(context.getString(R.string.acsh_title_processing_local_bookmarks));
				progressDialog.setMessage(context.getString(R.string.acsh_info_processing_local_bookmarks_generating_folder));
				progressDialog.setProgress(Integer.valueOf(bun.getString("e1")));
				progressDialog.setMax(Integer.valueOf(bun.getString("e2")));
				progressDialog.setSecondaryProgress(-1);
			}
			break;
			
		case INFO_PROCESSING_LOCAL_BOOKMARKS_GENERATING_BOOKMARK:

			busy = true;

			if (progressDialog != null) {
				
				progressDialog.setIndeterminate(false);
				progressDialog.setTitle(context.getString(R.string.acsh_title_processing_local_bookmarks));
				progressDialog.setMessage(context.getString(R.string.acsh_info_processing_local_bookmarks_generating_bookmark));
				progressDialog.setProgress(Integer.valueOf(bun.getString("e1")));
				progressDialog.setMax(Integer.valueOf(bun.getString("e2")));
				progressDialog.setSecondaryProgress(-1);
			}
			
			break;
		
		case INFO_PROCESSING_LOCAL_BOOKMARKS_EXPORT_ALL:

			busy = true;

			if (progressDialog != null) {
				
				progressDialog.setIndeterminate(false);
				progressDialog.setTitle(context.getString(R.string.acsh_title_processing_local_bookmarks));
				progressDialog.setMessage(context.getString(R.string.acsh_info_processing_local_bookmarks_export_all));
				progressDialog.setProgress(Integer.valueOf(bun.getString("e1")));
				progressDialog.setMax(Integer.valueOf(bun.getString("e2")));
				progressDialog.setSecondaryProgress(-1);
			}

			break;
			
		case INFO_BACKING_UP_BOOKMARKS:

			// No counters are sent for this step, so the dialog is switched to indeterminate mode
			// and only its title changes.
			busy = true;

			if (progressDialog != null) {
				
				progressDialog.setIndeterminate(true);
				progressDialog.setTitle(context.getString(R.string.mainmenuitem_backup));
			}

			break;
		
		// The two backup cases reuse the local-bookmark message texts under the backup title.
		case INFO_PROCESSING_BACKUP_GENERATING_FOLDER:

			busy = true;

			if (progressDialog != null) {
				
				progressDialog.setIndeterminate(false);
				progressDialog.setTitle(context.getString(R.string.mainmenuitem_backup));
				progressDialog.setMessage(context.getString(R.string.acsh_info_processing_local_bookmarks_generating_folder));
				progressDialog.setProgress(Integer.valueOf(bun.getString("e1")));
				progressDialog.setMax(Integer.valueOf(bun.getString("e2")));
				progressDialog.setSecondaryProgress(-1);
			}
			break;
			
		case INFO_PROCESSING_BACKUP_GENERATING_BOOKMARK:

			busy = true;

			if (progressDialog != null) {
				
				progressDialog.setIndeterminate(false);
				progressDialog.setTitle(context.getString(R.string.mainmenuitem_backup));
				progressDialog.setMessage(context.getString(R.string.acsh_info_processing_local_bookmarks_generating_bookmark));
				progressDialog.setProgress(Integer.valueOf(bun.getString("e1")));
				progressDialog.setMax(Integer.valueOf(bun.getString("e2")));
				progressDialog.setSecondaryProgress(-1);
			}
			
			break;
			
		case INFO_SYNCING_LOCAL_BOOKMARKS:

			// Like the backup step, syncing has no counts to show, so the dialog is indeterminate.
			busy = true;
			
			if (progressDialog != null) {
				
				progressDialog.setIndeterminate(true);
				progressDialog.setTitle(context.getString(R.string.chromeSyncHelper_syncing));
			}
			
			break;
			
		// Because this case returns, neither the superclass nor requestUpdate runs for it.
		case ERROR_WHILE_PROCESSING_LOCAL_BOOKMARKS:

			if (progressDialog != null) {
				
				try {
					
					// Any exception from dismiss is swallowed so that the error is still recorded
					// below.
					progressDialog.dismiss();

				} catch (Exception e) {
				}

				// Nulling the dialog makes every later message skip its dialog updates.
				progressDialog = null;
			}
			
			// These three keys are exactly what the tidy-up runnable reads to build its error
			// dialog.
			extras.putBoolean("acsh_error", true);
			extras.putBundle("acsh_error bun", bun);
			extras.putString("acsh_error name", m.name());
			
			// If "e2" is present it is appended after a slash, e.g. "e2" = "404" gives an
			// analytics label of the error text, then the constant name, then "/404".
			String extraMessage = "";
			
			if (bun.getString("e2") != null) {
				
				extraMessage = "/"+bun.getString("e2");
			}
			
			DefaultCalvaTorApplication.trackEvent(DefaultCalvaTorApplication$ANALYTICS_EVENT_CATEGORY.Error, activity.getString(errorMessageId) + m.name() + extraMessage);
			
			return;
		// These informational error cases are dropped entirely: no dialog update, no extras and no
		// superclass call.
		case INFO_ERROR_WHILE_PROCESSING_AMENDS:
		case INFO_ERROR_WHILE_PROCESSING_BOOKMARKS_LOCAL_BOOKMARKS:
		case INFO_ERROR_WHILE_CREATING_OBJECT:

			return;
		// The batch cases use four arguments: "e1" is appended to the title after a space, "e2" is
		// progress, "e3" is max and "e4" is the secondary progress.
		case INFO_PROCESSING_BOOKMARKS_PROCESSING_A_BATCH_INSERTING_SEARCH_ENGINE:

			if (progressDialog != null) {
				
				progressDialog.setIndeterminate(false);
				progressDialog.setTitle(context.getString(R.string.acsh_title_processing_bookmarks_processing_a_batch)+" "+bun.getString("e1"));
				progressDialog.setMessage(context.getString(R.string.acsh_info_inserting_a_search_engine));
				progressDialog.setProgress(Integer.valueOf(bun.getString("e2")));
				progressDialog.setMax(Integer.valueOf(bun.getString("e3")));
				progressDialog.setSecondaryProgress(Integer.valueOf(bun.getString("e4")));
			}

			busy = true;
			
			break;
		case INFO_PROCESSING_BOOKMARKS_READING_A_BATCH_REMOVING_A_SEARCH_ENGINE:

			if (progressDialog != null) {
				
				progressDialog.setIndeterminate(false);
				progressDialog.setTitle(context.getString(R.string.acsh_title_processing_bookmarks_processing_a_batch)+" "+bun.getString("e1"));
				progressDialog.setMessage(context.getString(R.string.acsh_info_removing_a_search_engine));
				progressDialog.setProgress(Integer.valueOf(bun.getString("e2")));
				progressDialog.setMax(Integer.valueOf(bun.getString("e3")));
				progressDialog.setSecondaryProgress(Integer.valueOf(bun.getString("e4")));
			}

			busy = true;

			break;
		case INFO_PROCESSING_BOOKMARKS_READING_A_BATCH_UPDATING_A_SEARCH_ENGINE:

			if (progressDialog != null) {
				
				progressDialog.setIndeterminate(false);
				progressDialog.setTitle(context.getString(R.string.acsh_title_processing_bookmarks_processing_a_batch)+" "+bun.getString("e1"));
				progressDialog.setMessage(context.getString(R.string.acsh_info_updating_a_search_engine));
				progressDialog.setProgress(Integer.valueOf(bun.getString("e2")));
				progressDialog.setMax(Integer.valueOf(bun.getString("e3")));
				progressDialog.setSecondaryProgress(Integer.valueOf(bun.getString("e4")));
			}

			busy = true;
			
			break;
		}

		// Non-busy messages, meaning the unlisted constants and the decrypting case, are handled
		// by the superclass; busy ones only repaint the dialog.
		if (!busy) {
			
			super.handleMessage(msg);
		
		} else {
			
			if (progressDialog != null) {

				progressDialog.requestUpdate();
			}
		}
	}
}
