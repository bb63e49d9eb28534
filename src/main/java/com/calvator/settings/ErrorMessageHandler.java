/*
 * Receives sync messages from the bookmarks export and logs each one in debug builds. For the
 * listed batch-fetch and authentication errors it records an analytics event and stores a readable
 * message in the shared result bundle under key "e". The message text comes from a string resource
 * named after the enum constant, or the constant name itself if there is none. Every other message
 * is only logged.
 */
package com.calvator.settings;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.calvator.AbstractChromeSyncHelper$Message;
import com.calvator.DefaultCalvaTorApplication;
import com.calvator.DefaultCalvaTorApplication$ANALYTICS_EVENT_CATEGORY;
import com.calvator.DefaultCalvaTorApplication$RESOURCE_ID;
import com.calvator.R;
import com.h.calvator.util.impl.GenericBookmarksExport$OnPostMessageRequiredListener;

final class ErrorMessageHandler implements GenericBookmarksExport$OnPostMessageRequiredListener {
	private SettingsHost owner; 
	private final Context context;
	private final Bundle resultBundle;
	ErrorMessageHandler(SettingsHost owner, final Context context, final Bundle resultBundle) {
		this.owner = owner;
		this.context = context;
		this.resultBundle = resultBundle;
	}

	@Override public final void onPostMessage(AbstractChromeSyncHelper$Message message) {
		// Passes null args so this form shares the same logging and switch as the two-argument
		// form.
		onPostMessage(message, (Object[])null);
	}
	@Override public final void onPostMessage(AbstractChromeSyncHelper$Message message, Object[] args) {
		if (args != null) {
			if (DefaultCalvaTorApplication.debugBuild)
				DefaultCalvaTorApplication.Log(Log.DEBUG, AbstractSettingsSync.TAG3, new StringBuilder(message.name()).append(" ").append(args[0]).toString());
		} else if (DefaultCalvaTorApplication.debugBuild)
			DefaultCalvaTorApplication.Log(Log.DEBUG, AbstractSettingsSync.TAG3, message.name());
		switch(message) {
		// Sync errors: report them and store a readable message under "e"
		case INFO_ERROR_WHILE_PROCESSING_BOOKMARKS_FETCHING_A_BATCH_PARSE_ACCESS_DENIED:
		case INFO_ERROR_WHILE_PROCESSING_BOOKMARKS_FETCHING_A_BATCH_PARSE_AUTH_EXPIRED:
		case INFO_ERROR_WHILE_PROCESSING_BOOKMARKS_FETCHING_A_BATCH_PARSE_AUTH_INVALID:
		case INFO_ERROR_WHILE_PROCESSING_BOOKMARKS_FETCHING_A_BATCH_PARSE_CLEAR_PENDING:
		case INFO_ERROR_WHILE_PROCESSING_BOOKMARKS_FETCHING_A_BATCH_PARSE_NOT_MY_BIRTHDAY:
		case INFO_ERROR_WHILE_PROCESSING_BOOKMARKS_FETCHING_A_BATCH_PARSE_THROTTLED:
		case INFO_ERROR_WHILE_PROCESSING_BOOKMARKS_FETCHING_A_BATCH_PARSE_USER_NOT_ACTIVATED:
		case INFO_ERROR_WHILE_PROCESSING_BOOKMARKS_FETCHING_A_BATCH_TRANSIENT_ERROR:
		case INFO_ERROR_WHILE_PROCESSING_BOOKMARKS_FETCHING_A_BATCH_MIGRATION_DONE:
		case INFO_ERROR_WHILE_PROCESSING_BOOKMARKS_FETCHING_A_BATCH_UNKNOWN:
		case INFO_ERROR_MESSAGE_AUTHENTICATE_BAD_STATUS_CODE:
		case INFO_ERROR_MESSAGE_AUTHENTICATE_IO_EXCEPTION:
		case INFO_ERROR_MESSAGE_AUTHENTICATE_EXCEPTION: {
			String suffix = "";
			// The analytics suffix is added only when exactly two args are given, so args
			// {"detail", "403"} yields "/403".
			if (args != null && args.length == 2 && args[1] != null)
				suffix = new StringBuilder(suffix).append("/").append((String)args[1]).toString();
	    // The event label is the prefix, then the constant name, then the suffix, for example
	    // prefix + "INFO_ERROR_MESSAGE_AUTHENTICATE_EXCEPTION/403".
	    DefaultCalvaTorApplication.trackEvent(DefaultCalvaTorApplication$ANALYTICS_EVENT_CATEGORY.Error, new StringBuilder(owner.context.getString(R.string.analytics_sync_error_prefix)).append(message.name()).append(suffix).toString());
			int msgId = DefaultCalvaTorApplication.findResourceId(context, DefaultCalvaTorApplication$RESOURCE_ID.STRING, message.name());
			String msg;
			// A non-positive id means no string resource matched the constant name, so the raw
			// name is used as the message.
			if (msgId > 0) {
				msg = context.getString(msgId);
			} else {
				if (DefaultCalvaTorApplication.debugBuild)
					DefaultCalvaTorApplication.Log(Log.DEBUG, AbstractSettingsSync.TAG3, context.getString(R.string.log_message_string_not_found, message.name()));
				msg = message.name();
			}
			// args[0] is detail text appended after a blank line, for example "<resource
			// text>\n\ndetail".
			if (args != null && args.length > 0 && args[0] != null)
				msg = new StringBuilder(msg).append("\n\n").append((String)args[0]).toString();
			// Any earlier value under "e" is replaced, so the last reported error is the one kept.
			resultBundle.putString("e", msg);
			break;
			} 
		// Messages not listed above need no result entry, so only the debug log applies to them.
		default:
	    break;
		}
	}
}
