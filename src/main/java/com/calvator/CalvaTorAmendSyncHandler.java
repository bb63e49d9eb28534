package com.calvator;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;

import com.h.calvator.util.DebuggableBundle;

/**
 *
 * The responsibility of this class is to trap exit messages from the sync
 * thread and handle correct teardown when syncing is complete.
 */
public class CalvaTorAmendSyncHandler extends ChromeSyncHandler {

	/** The Constant TAG. */
	private static final String TAG = CalvaTorAmendSyncHandler.class.getSimpleName();

	/**
	 * Instantiates a new amend bookmarks sync listener. Amend Bookmarks = add
	 * bookmark and add folder.
	 *
	 * @param aProgressDialog
	 *            the progress dialog
	 * @param o_activity
	 *            the activity context
	 * @param o_extras
	 *            the bundle
	 */
	public CalvaTorAmendSyncHandler(
			final SyncProgressDialog aProgressDialog, final Activity o_activity,
			final Bundle o_extras) {
		super(aProgressDialog, o_activity, o_extras,
				R.string.acsh_access_internet_permission_error);
	}

	/**
	 * {@inheritDoc}
	 *
	 * @see android.os.Handler#handleMessage(android.os.Message)
	 */
	@Override
	public void handleMessage(final Message o_msg) {

		// extract the bundle from the message
		final Bundle msgb = o_msg.getData();

		// not busy until a message below says otherwise
		this.busy = false;

		// The "m" string must name a constant of the enum. valueOf throws for a missing or unknown
		// name.
		final AbstractChromeSyncHelper$Message messageType =
				AbstractChromeSyncHelper$Message.valueOf(msgb.getString("m"));
		if (DefaultCalvaTorApplication.loggingEnabled) {
			DefaultCalvaTorApplication.Log(
					Log.DEBUG, TAG, this.context.getString(
							R.string.handling_message, messageType.name()));
		}
		switch (messageType) {
		case INFO_AMENDING_BOOKMARKS:
			if (this.progressDialog != null) {
				// fire up main progress dialog
				this.progressDialog.setIndeterminate(true);
				this.progressDialog.setTitle(this.context
						.getString(R.string.amending_bookmarks));
				this.progressDialog
						.setMessage(this.context
								.getString(R.string.adding_ellip));
				this.progressDialog.setSecondaryProgress(0);
				this.busy = true;
			}
			break;
		case INFO_ERROR_MESSAGE_AMEND_IO_EXCEPTION_TRY_AGAIN:
			if (this.progressDialog != null) {
				// fire up main progress dialog
				this.progressDialog.setIndeterminate(true);
				this.progressDialog
						.setMessage(this.context
								.getString(R.string.acsh_io_exception_when_saving_bookmarks_toast));
				this.busy = true;
			}
			break;
		// This case returns without calling super. All teardown happens only when a dialog still
		// exists, and nulling it stops later messages from touching it.
		case EXIT_FINISHED:
			if (this.progressDialog != null) {
				try {
					this.progressDialog.dismiss();
				} catch (Exception e) {
					// ignored
				}
				this.progressDialog = null;

				final String whatDone = this.extras.getString("amendtype");
				if (whatDone != null) {
					final boolean isCreate = whatDone.equals("create");
					final boolean isDelete = this.extras
							.getBoolean("isDelete");
					final boolean isAmend = whatDone.equals("amend");
					final boolean isFolder = this.extras
							.getBoolean("isFolder");

					// Checks run in order: create, then delete, then amend. A bundle that matches
					// several gets the first message.
					if (isFolder && isCreate == true) {
						DebuggableBundle.put(this.extras, "acsh_toast", this.activity
								.getString(R.string.folder_created));
					} else if (isFolder && isDelete == true) {
						DebuggableBundle.put(this.extras, "acsh_toast", this.activity
								.getString(R.string.folder_deleted));
					} else if (isFolder && isAmend == true) {
						DebuggableBundle.put(this.extras, "acsh_toast", this.activity
								.getString(R.string.folder_amended));
					} else if (isFolder == false && isCreate == true) {
						DebuggableBundle.put(this.extras, "acsh_toast", this.activity
								.getString(R.string.bookmark_created));
					} else if (isFolder == false && isDelete == true) {
						DebuggableBundle.put(this.extras, "acsh_toast", this.activity
								.getString(R.string.bookmark_deleted));
					} else if (isFolder == false && isAmend == true) {
						DebuggableBundle.put(this.extras, "acsh_toast", this.activity
								.getString(R.string.bookmark_amended));
					}
					DebuggableBundle.put(this.extras, "acsh_req scr ref", Boolean.valueOf(true));
				} else {
					// With no amend type, a pending decrypt prompt keeps the activity open.
					// Otherwise a screen refresh is requested.
					if (this.extras
							.containsKey("acsh_decrypt prompt")) {
						DebuggableBundle.put(this.extras, "acsh_no finish activity",
								Boolean.valueOf(true));
					} else {
						DebuggableBundle.put(this.extras, "acsh_req scr ref", Boolean.valueOf(true));
					}
				}
			}
			return;
		case INFO_NOTHING_TO_SYNC:
			// do not send out a notification
			return;
		default:
			break;
		}
		// While busy, the dialog is only asked to redraw. The base handler's processing is
		// skipped.
		if (this.busy == false) {
			super.handleMessage(o_msg);
		} else {
			if (this.progressDialog != null) {
				this.progressDialog.requestUpdate();
			}
		}
	}
}
