/*
 * Turns progress and outcome messages from a bookmark sync into updates of a progress dialog and
 * into flags in a shared Bundle. Each Message carries its kind as an enum constant name under "m",
 * plus string fields "e1" to "e4" or a parcelable "i1", and handleMessage switches on that kind.
 * Progress kinds rewrite the dialog's title, message and counters and then ask it to redraw. Error
 * and exit kinds dismiss the dialog, drop the reference and record the outcome in extras.
 * Warnings, prompts and nothing-to-sync signals only set extras flags and return.
 */
package com.calvator;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.h.calvator.util.Utilities;

/**
 * Relies on Handler's no-argument constructor, so messages are delivered on the thread whose
 * Looper was current when this handler was built, and all dialog and toast work here runs on that
 * thread.
 */
public class AbstractChromeSyncHandler extends Handler
{
	private final static String logTag = AbstractChromeSyncHandler.class.getSimpleName();
	/**
	 * Kept across messages and set to null once an error, exit or account-confirmation message
	 * dismisses it; after that, every later message skips all dialog updates and the final redraw,
	 * since each dialog access is guarded by a null check.
	 */
	protected SyncProgressDialog progressDialog;
	protected Context context;
	protected boolean busy = false;
	/**
	 * Result bundle supplied by the caller; handleMessage writes "acsh_" flags into it and never
	 * reads them back. It must not be null for any kind that writes a flag, such as
	 * INFO_PROCESSING_BOOKMARKS_READING_A_BATCH, because those cases call put methods on it
	 * without a check.
	 */
	protected Bundle extras = null;
	protected Activity activity;
	/**
	 * Resource id of a string used as the prefix of every analytics error label built in
	 * handleMessage.
	 */
	protected int errorMessageId;

	/**
	 * The context field is the same object as activity. The dialog may be null, in which case only
	 * flags, logging and analytics are produced.
	 */
	public AbstractChromeSyncHandler(final SyncProgressDialog progressDialog, final Activity activity, final Bundle extras, final int errorMessageId)
	{
		this.progressDialog = progressDialog;
		this.extras = extras;
		this.activity = activity;
		this.context = activity;
		this.errorMessageId = errorMessageId;
	}
	
	@Override
	public void handleMessage(final Message msg)
	{
		final Bundle data = msg.getData();
		// Applied before the switch so each progress case starts from a determinate bar with an
		// empty message. Cases that return early leave these reset values in the fields without
		// calling requestUpdate.
		if (progressDialog != null) 
		{
			progressDialog.indeterminate = false;
			progressDialog.message = "";
		}
		
		// Enum.valueOf throws if "m" is missing or is not an exact constant name, so the sender
		// must put the constant's name() under "m".
		final AbstractChromeSyncHelper$Message message = AbstractChromeSyncHelper$Message.valueOf(data.getString("m"));
		// Debug logging depends on the application flag; the INFO_LOG_MESSAGE case below logs at
		// WARN without that check.
		if (DefaultCalvaTorApplication.loggingEnabled) DefaultCalvaTorApplication.Log(Log.DEBUG, logTag, context.getString(R.string.be, message.name()));
		switch (message)
		{
		// These kinds are ignored entirely: nothing is written to extras and the dialog is not
		// redrawn.
		case START:
		case INFO_ERROR_WHILE_PROCESSING_BOOKMARKS_AUTHENTICATING_WITH_SYNC:
		case INFO_ERROR_WHILE_PROCESSING_BOOKMARKS_RETRIEVING_A_BATCH:
		case INFO_SYNC_FROM_THE_APP:
		case IGNORE_ERROR_MESSAGE:
		case INFO_ERROR_WHILE_PROCESSING_BOOKMARKS_CHECKING_FOR_ROOT:
			return;
		// Expects "e1" as text appended to the message, and "e2", "e3" and "e4" as decimal
		// integers for progress, maximum and secondary progress. For example, e2 "3", e3 "10" and
		// e4 "5" show 3 of 10 with the secondary bar at 5. The flag records that at least one
		// batch was read, and it is set even when there is no dialog.
		case INFO_PROCESSING_BOOKMARKS_READING_A_BATCH:
			extras.putBoolean("acsh_found some", true);
			if (progressDialog != null) 
			{
				progressDialog.title = context.getString(R.string.eP);
				progressDialog.message = context.getString(R.string.eF)+" "+data.getString("e1");
				progressDialog.progress = Integer.valueOf(data.getString("e2")).intValue();
				progressDialog.maxProgress = Integer.valueOf(data.getString("e3")).intValue();
				progressDialog.secondaryProgress = Integer.valueOf(data.getString("e4")).intValue();
			}
			break;
		
		// This kind and the batch-processing kinds below share one pattern: a shared title
		// resource plus "e1" forms the title, a kind-specific string forms the message, and "e2"
		// to "e4" must be decimal integer strings, since Integer.valueOf throws on anything else.
		case INFO_PROCESSING_BOOKMARKS_READING_A_BATCH_REMOVING_A_FOLDER:
			if (progressDialog != null) 
			{
				progressDialog.title = context.getString(R.string.eO)+" "+data.getString("e1");
				progressDialog.message = context.getString(R.string.eH);
				progressDialog.progress = Integer.valueOf(data.getString("e2")).intValue();
				progressDialog.maxProgress = Integer.valueOf(data.getString("e3")).intValue();
				progressDialog.secondaryProgress = Integer.valueOf(data.getString("e4")).intValue();
			}
			break;
		case INFO_PROCESSING_BOOKMARKS_READING_A_BATCH_REMOVING_A_BOOKMARK:
			if (progressDialog != null) 
			{
				progressDialog.title = context.getString(R.string.eO)+" "+data.getString("e1");
				progressDialog.message = context.getString(R.string.eG);
				progressDialog.progress = Integer.valueOf(data.getString("e2")).intValue();
				progressDialog.maxProgress = Integer.valueOf(data.getString("e3")).intValue();
				progressDialog.secondaryProgress = Integer.valueOf(data.getString("e4")).intValue();
			}
			break;
		case INFO_PROCESSING_BOOKMARKS_READING_A_BATCH_UPDATING_A_FOLDER:
			if (progressDialog != null) 
			{
				progressDialog.title = context.getString(R.string.eO)+" "+data.getString("e1");
				progressDialog.message = context.getString(R.string.eL);
				progressDialog.progress = Integer.valueOf(data.getString("e2")).intValue();
				progressDialog.maxProgress = Integer.valueOf(data.getString("e3")).intValue();
				progressDialog.secondaryProgress = Integer.valueOf(data.getString("e4")).intValue();
			}
			break;
		case INFO_PROCESSING_BOOKMARKS_READING_A_BATCH_UPDATING_A_BOOKMARK:
			if (progressDialog != null) 
			{
				progressDialog.title = context.getString(R.string.eO)+" "+data.getString("e1");
				progressDialog.message = context.getString(R.string.eK);
				progressDialog.progress = Integer.valueOf(data.getString("e2")).intValue();
				progressDialog.maxProgress = Integer.valueOf(data.getString("e3")).intValue();
				progressDialog.secondaryProgress = Integer.valueOf(data.getString("e4")).intValue();
			}
			break;
		case INFO_PROCESSING_BOOKMARKS_PROCESSING_A_BATCH_INSERTING_FOLDERS:
			if (progressDialog != null) 
			{
				progressDialog.title = context.getString(R.string.eO)+" "+data.getString("e1");
				progressDialog.message = context.getString(R.string.eD);
				progressDialog.progress = Integer.valueOf(data.getString("e2")).intValue();
				progressDialog.maxProgress = Integer.valueOf(data.getString("e3")).intValue();
				progressDialog.secondaryProgress = Integer.valueOf(data.getString("e4")).intValue();
			}
			break;
		case INFO_PROCESSING_BOOKMARKS_PROCESSING_A_BATCH_LINKING_FOLDERS:
			if (progressDialog != null) 
			{
				progressDialog.title = context.getString(R.string.eO)+" "+data.getString("e1");
				progressDialog.message = context.getString(R.string.eE);
				progressDialog.progress = Integer.valueOf(data.getString("e2")).intValue();
				progressDialog.maxProgress = Integer.valueOf(data.getString("e3")).intValue();
				progressDialog.secondaryProgress = Integer.valueOf(data.getString("e4")).intValue();
			}
			break;
		case INFO_PROCESSING_BOOKMARKS_PROCESSING_A_BATCH_INSERTING_BOOKMARKS:
			if (progressDialog != null) 
			{
				// Unlike its sibling cases, this one swallows any exception. A bad counter
				// therefore keeps the fields assigned before it, leaves the rest as they were, and
				// the break still leads to requestUpdate.
				try
				{
					progressDialog.title = context.getString(R.string.eO)+" "+data.getString("e1");
					progressDialog.message = context.getString(R.string.eC);
					progressDialog.progress = Integer.valueOf(data.getString("e2")).intValue();
					progressDialog.maxProgress = Integer.valueOf(data.getString("e3")).intValue();
					progressDialog.secondaryProgress = Integer.valueOf(data.getString("e4")).intValue();
				}
				catch (Exception e)
				{};
			}
			break;
		// Tidying up and done carry no counters, so the bar switches back to indeterminate and the
		// counters keep their previous values.
		case INFO_PROCESSING_BOOKMARKS_PROCESSING_A_BATCH_TIDYING_UP:
			if (progressDialog != null) 
			{
				progressDialog.indeterminate = true;
				progressDialog.title = context.getString(R.string.eO)+" "+data.getString("e1");
				progressDialog.message = context.getString(R.string.eJ);
			}
			break;
		case INFO_PROCESSING_BOOKMARKS_PROCESSING_A_BATCH_DONE:
			if (progressDialog != null) 
			{
				progressDialog.indeterminate = true;
				progressDialog.title = context.getString(R.string.eO)+" "+data.getString("e1");
				progressDialog.message = context.getString(R.string.eB);
			}
			break;
				
		// The kinds from here through the fetch try-again case set an indeterminate bar and take
		// at most "e1" as extra text. The two try-again kinds change only the message and keep the
		// current title.
		case INFO_RETRIEVING_BATCHES_CHECKING_FOR_BATCH:
			if (progressDialog != null) 
			{
				progressDialog.indeterminate = true;
				progressDialog.title = context.getString(R.string.eQ);
				progressDialog.message = context.getString(R.string.ew)+" "+data.getString("e1");
			}
			break;
		case INFO_PROCESSING_BOOKMARKS_RETRIEVING_A_BATCH:
			if (progressDialog != null) 
			{
				progressDialog.indeterminate = true;
				progressDialog.title = context.getString(R.string.eP);
				progressDialog.message = context.getString(R.string.eI);
			}
			break;
		case INFO_PROCESSING_BOOKMARKS_AUTHENTICATING_WITH_SYNC:
			if (progressDialog != null) 
			{
				progressDialog.indeterminate = true;
				progressDialog.title = context.getString(R.string.eP);
				progressDialog.message = context.getString(R.string.eu);
			}
			break;
		case INFO_PROCESSING_BOOKMARKS_AUTHENTICATING_WITH_SYNC_TRY_AGAIN:
			if (progressDialog != null)
			{
				progressDialog.indeterminate = true;
				progressDialog.message = context.getString(R.string.ev);
			}
			break;
		// Two constant names, one with a trailing underscore, share this handling.
		case INFO_PROCESSING_BOOKMARKS_CHECKING_FOR_ROOT:
		case INFO_PROCESSING_BOOKMARKS_CHECKING_FOR_ROOT_:
			if (progressDialog != null) 
			{
				progressDialog.indeterminate = true;
				progressDialog.title = context.getString(R.string.eP);
				progressDialog.message = context.getString(R.string.ey);
			}
			break;
		case INFO_WHILE_PROCESSING_BOOKMARKS_FETCHING_A_BATCH_IO_EXCEPTION_TRY_AGAIN:
			if (progressDialog != null) 
			{
				progressDialog.indeterminate = true;
				progressDialog.message = context.getString(R.string.ex);
			}
			break;
		// Decryption progress reads "e1" and "e2" as progress and maximum, unlike the batch cases,
		// which use "e2" and "e3"; both decrypting cases set secondaryProgress to -1.
		case INFO_DECRYPTING_A_FOLDER:
			if (progressDialog != null) 
			{
				progressDialog.title = context.getString(R.string.eN);
				progressDialog.message = context.getString(R.string.eA);
				progressDialog.progress = Integer.valueOf(data.getString("e1")).intValue();
				progressDialog.maxProgress = Integer.valueOf(data.getString("e2")).intValue();
				progressDialog.secondaryProgress = -1;
			}
			break;
		case INFO_DECRYPTING_A_BOOKMARK:
			if (progressDialog != null) 
			{
				progressDialog.title = context.getString(R.string.eN);
				progressDialog.message = context.getString(R.string.ez);
				progressDialog.progress = Integer.valueOf(data.getString("e1")).intValue();
				progressDialog.maxProgress = Integer.valueOf(data.getString("e2")).intValue();
				progressDialog.secondaryProgress = -1;
			}
			break;
		case INFO_CHECKING_NETWORK_CONNECTION:
			if (progressDialog != null)
			{
				progressDialog.indeterminate = true;
				progressDialog.title = context.getString(R.string.a);
				progressDialog.message = "";
			}
			break;
		// Records that another sync is already running and returns without a redraw.
		case INFO_SYNC_ALREADY_IN_PROGRESS:
			extras.putBoolean("acsh_in prog", true);
			return;
		// Local-bookmark export kinds change nothing themselves. They fall through to
		// requestUpdate, so the dialog redraws with the reset determinate state and an empty
		// message.
		case INFO_PROCESSING_LOCAL_BOOKMARKS_EXPORT_ALL:
		case INFO_PROCESSING_LOCAL_BOOKMARKS_GENERATING_BOOKMARK:
		case INFO_PROCESSING_LOCAL_BOOKMARKS_GENERATING_FOLDER:
			break;
		// Every kind in this group ends the dialog: it is dismissed, the reference is dropped, and
		// the whole message bundle is kept under "acsh_error bun" with its kind name under
		// "acsh_error name". A later error message overwrites both entries.
		case EXIT_AUTHENTICATOR_CANCELLED_DURING_GET_NEW_AUTH_TOKEN:
		case EXIT_AUTHENTICATOR_CANCELLED_DURING_GET_OLD_AUTH_TOKEN:
		case EXIT_AUTHENTICATOR_EXCEPTION_GETTING_NEW_AUTH_TOKEN:
		case EXIT_AUTHENTICATOR_EXCEPTION_GETTING_OLD_AUTH_TOKEN:
		case EXIT_ERROR_WHILE_INVALIDATING_OLD_AUTH_TOKEN:
		case EXIT_LOST_NETWORK_CONNECTION:
		case EXIT_NETWORK_ERROR_GETTING_NEW_AUTH_TOKEN:
		case EXIT_NETWORK_ERROR_GETTING_OLD_AUTH_TOKEN:
		case EXIT_NO_ACCOUNT_CHOSEN_IN_APP:
		case EXIT_NO_NETWORK_CONNECTION_FOUND:
		case EXIT_SPECIFIED_ACCOUNT_NOT_FOUND_ON_DEVICE:
		case INFO_LOST_NETWORK_CONNECTION:
		case ERROR_ACCOUNT_REVOKED:
		case ERROR_BOOKMARKS_ERROR_DECRYPTING_KEY:
		case INFO_ERROR_BROWSER_DATABASE_CORRUPT:
		case INFO_ERROR_BROWSER_DATABASE_ERROR:
		case INFO_ERROR_DATABASE_ERROR:
		case INFO_ERROR_LOCAL_BOOKMARK_DATABASE_NOT_SUITABLE:
		case INFO_ERROR_MESSAGE_BAD_RESPONSE_FROM_AUTHENTICATOR:
		case INFO_ERROR_MESSAGE_UNKNOWN_EXCEPTION:
		case INFO_ERROR_MESSAGE_UNKNOWN_EXCEPTION_DURING_AUTH_TOKEN_PROCESSING:
		case INFO_ERROR_MESSAGE_UNKNOWN_EXCEPTION_DURING_SYNC_PART_2:
		case INFO_ERROR_MESSAGE_AUTHENTICATE_BAD_STATUS_CODE:
		case INFO_ERROR_MESSAGE_AUTHENTICATE_IO_EXCEPTION:
		case INFO_ERROR_MESSAGE_AUTHENTICATE_EXCEPTION:
		case INFO_ERROR_MESSAGE_PROCESSING_A_BATCH:	
		case INFO_ERROR_UNABLE_TO_CONTACT_SYNC_ENGINE:
		case INFO_ERROR_MESSAGE_UNKNOWN_EXCEPTION_DURING_CONNECT_SYNC_ENGINE:
		case INFO_ERROR_MESSAGE_HTTP_CLIENT_ERROR:
		case INFO_ERROR_PIT_SYNC_ENGINE_FAILED:
		case INFO_ERROR_MESSAGE_AMEND_IO_EXCEPTION:
		case INFO_ERROR_MESSAGE_AMEND_EXCEPTION:
		case INFO_ERROR_MESSAGE_AMEND_UNEXPECTED_RESPONSE_TYPE:
		case INFO_ERROR_MESSAGE_AMEND_MISSING_RESPONSE_TYPE:
		case INFO_ERROR_MESSAGE_AMEND_NO_ENTRY_RESPONSE:
		case INFO_ERROR_MESSAGE_AMEND_NO_COMMIT_REPLY_FOUND:
		case INFO_ERROR_MESSAGE_AMEND_BAD_STATUS_CODE:
		case INFO_AMEND_UNABLE_TO_FIND_ORIGINAL_FOLDER:
		case INFO_AMEND_ORIGINAL_FOLDER_IS_NEWER:
		case INFO_AMEND_UNABLE_TO_FIND_ORIGINAL_BOOKMARK:
		case INFO_AMEND_ORIGINAL_BOOKMARK_IS_NEWER:
		case INFO_AMEND_UNABLE_TO_FIND_PARENT_FOLDER:
		case INFO_AMEND_NAME_TOO_LONG:
		case INFO_AMEND_LOST_NETWORK_CONNECTION:
		case INFO_ERROR_WHILE_PROCESSING_BOOKMARKS_FETCHING_A_BATCH_EXCEPTION:
		case INFO_ERROR_WHILE_PROCESSING_BOOKMARKS_FETCHING_A_BATCH_UNKNOWN:
		case INFO_ERROR_WHILE_PROCESSING_BOOKMARKS_FETCHING_A_BATCH_MIGRATION_DONE:
		case INFO_ERROR_WHILE_PROCESSING_BOOKMARKS_FETCHING_A_BATCH_IO_EXCEPTION:
		case INFO_ERROR_WHILE_PROCESSING_BOOKMARKS_FETCHING_A_BATCH_TRANSIENT_ERROR:
		case INFO_ERROR_WHILE_PROCESSING_BOOKMARKS_FETCHING_A_BATCH_PARSE_NOT_MY_BIRTHDAY:
		case INFO_ERROR_WHILE_PROCESSING_BOOKMARKS_FETCHING_A_BATCH_PARSE_CLEAR_PENDING:
		case INFO_ERROR_WHILE_PROCESSING_BOOKMARKS_FETCHING_A_BATCH_PARSE_USER_NOT_ACTIVATED:
		case INFO_ERROR_WHILE_PROCESSING_BOOKMARKS_FETCHING_A_BATCH_PARSE_ACCESS_DENIED:
		case INFO_ERROR_WHILE_PROCESSING_BOOKMARKS_FETCHING_A_BATCH_PARSE_AUTH_EXPIRED:
		case INFO_ERROR_WHILE_PROCESSING_BOOKMARKS_FETCHING_A_BATCH_PARSE_AUTH_INVALID:
		case INFO_ERROR_WHILE_PROCESSING_BOOKMARKS_FETCHING_A_BATCH_PARSE_THROTTLED:
		case INFO_ERROR_WHILE_PROCESSING_BOOKMARKS_FETCHING_A_BATCH_BAD_STATUS_CODE:
			if (progressDialog != null)
			{
				try
				{
					progressDialog.dismiss();	
				}
				catch (Exception e)
				{
					// it may have been dismissed
				}
			}
			// Cleared outside the null check, so this message and every later one skip all dialog
			// updates, including the requestUpdate at the end.
			progressDialog = null;
			extras.putBoolean("acsh_error", true);
			extras.putBundle("acsh_error bun", data);
			extras.putString("acsh_error name", message.name());
			String labelExtra = "";
			// Label example: with prefix "X", kind EXIT_LOST_NETWORK_CONNECTION and "e2" of "7",
			// the label is "XEXIT_LOST_NETWORK_CONNECTION/7". Without "e2", the slash part is left
			// off.
			if (data.getString("e2") != null) labelExtra += "/" + data.getString("e2");
			DefaultCalvaTorApplication.trackEvent(DefaultCalvaTorApplication$ANALYTICS_EVENT_CATEGORY.Error, activity.getString(errorMessageId) + message.name() + labelExtra);
			break;
		// Shows "e1" as a toast on the activity's UI thread and returns, so the dialog fields
		// reset above are not redrawn.
		case INFO_MESSAGE_TO_USER:
			Utilities.showToastOnUiThread(activity, data.getString("e1"), true);
			return;
		
		// Normal end of sync: the dialog is dismissed and dropped, but no extras flag is written
		// here.
		case EXIT_FINISHED:
			if (progressDialog != null)
			{
				try
				{
					progressDialog.dismiss();	
				}
				catch (Exception e)
				{
					// it may have been dismissed
				}
				progressDialog = null;
			}
			break;
		// Logged at WARN and sent as an error event, with "e1" appended directly to the kind name
		// and no separator.
		case INFO_LOG_MESSAGE:
			DefaultCalvaTorApplication.Log(Log.WARN, logTag, message.name()+data.getString("e1"));
			DefaultCalvaTorApplication.trackEvent(DefaultCalvaTorApplication$ANALYTICS_EVENT_CATEGORY.Error, context.getString(errorMessageId)+message.name()+data.getString("e1"));
			return; // the progress dialog is not updated
		// The account-access Intent from "i1" is stored under "acsh_grant acc int" next to its
		// flag. The cast assumes "i1" holds an Intent or nothing.
		case EXIT_USER_NEEDS_TO_CONFIRM_ACCOUNT_ACCESS:
			if (progressDialog != null) 
			{
				try
				{
					progressDialog.dismiss();
				}
				catch (Exception e)
				{
					// it may have dismissed already
				}
			}
			progressDialog = null;
			extras.putBoolean("acsh_grant acc", true);
			extras.putParcelable("acsh_grant acc int", (Intent) data.getParcelable("i1"));
			break;
				
		// Each of the four encryption kinds sets its own flag plus the shared "acsh_decrypt
		// prompt" flag. One key therefore shows that some decryption prompt is needed, and the
		// specific key shows which one.
		case WARNING_BOOKMARKS_ENCRYPTED_WITH_PASSPHRASE:
			extras.putBoolean("acsh_passp need", true);
			extras.putBoolean("acsh_decrypt prompt", true);
			return;
		case WARNING_BOOKMARKS_ENCRYPTED_WITH_PASSWORD:
			extras.putBoolean("acsh_passw need", true);
			extras.putBoolean("acsh_decrypt prompt", true);
			return;
		case ERROR_BOOKMARKS_WRONG_PASSPHRASE:
			extras.putBoolean("acsh_wrong passp", true);
			extras.putBoolean("acsh_decrypt prompt", true);
			return;
		case ERROR_BOOKMARKS_WRONG_PASSWORD:
			extras.putBoolean("acsh_wrong passw", true);
			extras.putBoolean("acsh_decrypt prompt", true);
			return;
		// These last two kinds only set flags and return; the enable-sync hint also records an
		// analytics error event.
		case INFO_NOTHING_TO_SYNC:
			extras.putBoolean("acsh_nuffin", true);
			return;
		case INFO_NO_BOOKMARKS_FOUND_HAVE_YOU_ENABLED_SYNC:
			// The resource string is used as a prefix here, followed by the message name.
			DefaultCalvaTorApplication.trackEvent(DefaultCalvaTorApplication$ANALYTICS_EVENT_CATEGORY.Error, context.getString(errorMessageId) + message.name());
			extras.putBoolean("acsh_need to enable", true);
			return;
		// Kinds not listed fall through to requestUpdate with the reset state.
		default:
			break;
		}
		// Reached only by cases that break, and it pushes the fields set above to the dialog. It
		// is skipped when an earlier case has set the dialog to null.
		if (progressDialog != null) progressDialog.requestUpdate();
	}
}
