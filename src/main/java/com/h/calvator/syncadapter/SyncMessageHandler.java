/*
 * Handles status messages from the sync work. Each message carries a Bundle whose "m" key names an
 * AbstractChromeSyncHelper$Message constant, and which may also hold "e1" and "e2" detail strings.
 * Every message moves the adapter's syncStartTime forward, which is the value SyncTimeoutThread
 * watches. EXIT_FINISHED stops that thread and clears the service's syncing flag. Error codes are
 * sent to analytics, and one group of them can also post a failure notification. Batch progress
 * messages adjust the counters in the adapter's SyncResult.
 */
package com.h.calvator.syncadapter;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.format.DateFormat;
import android.text.format.Time;
import android.util.Log;
import android.widget.RemoteViews;

import com.calvator.AbstractChromeSyncHelper$Message;
import com.calvator.CalvaTor;
import com.calvator.CalvaTorApplication;
import com.calvator.DefaultCalvaTorApplication;
import com.calvator.DefaultCalvaTorApplication$ANALYTICS_EVENT_CATEGORY;
import com.calvator.DefaultCalvaTorApplication$RESOURCE_ID;
import com.calvator.R;

import java.text.SimpleDateFormat;
import java.util.Date;

final class SyncMessageHandler extends Handler {
	
	private ChromeSyncAdapter syncAdapter;
	

	SyncMessageHandler(ChromeSyncAdapter syncAdapter) {
		super();
		this.syncAdapter = syncAdapter;
	}
	
	final @Override public void handleMessage(android.os.Message msg) {
		if (CalvaTorApplication.loggingEnabled) { CalvaTorApplication.Log(Log.DEBUG, this.syncAdapter.tag
				, this.syncAdapter.context.getString(R.string.entered) + " thread:" + this.getLooper().getThread().getId()); }
		// valueOf needs the exact constant name under "m". An unknown name or a missing key throws
		// here.
		AbstractChromeSyncHelper$Message m = AbstractChromeSyncHelper$Message.valueOf(msg.getData().getString("m"));
		if (CalvaTorApplication.loggingEnabled) { CalvaTorApplication.Log(Log.DEBUG, this.syncAdapter.tag, "received " + m.name()); }
		// Any message, even an error, counts as activity. Moving this time forward pushes back the
		// four-minute timeout in SyncTimeoutThread.
		this.syncAdapter.syncStartTime = System.currentTimeMillis();
		switch (m) {
		case INFO_LOG_MESSAGE:
			// This is logged at WARN even when loggingEnabled is off. e1 is added straight after
			// the name with no separator.
			CalvaTorApplication.Log(Log.WARN, this.syncAdapter.tag, m.name() + msg.getData().getString("e1"));
			DefaultCalvaTorApplication.trackEvent(DefaultCalvaTorApplication$ANALYTICS_EVENT_CATEGORY.Error, this.syncAdapter.service.getString(R.string.analytics_event_label_sync) + m.name() + msg.getData().getString("e1"));
			break;
		case EXIT_FINISHED:
			// Interrupting the timeout thread breaks its sleep loop through InterruptedException,
			// so it ends without posting its own EXIT_FINISHED.
			if (this.syncAdapter.syncThread != null) {
				if (CalvaTorApplication.loggingEnabled) { CalvaTorApplication.Log(Log.DEBUG, this.syncAdapter.tag, "interrupting timeout thread"); }
				this.syncAdapter.syncThread.interrupt();
			}
			this.syncAdapter.service.syncing.set(false);
			break;
		case INFO_SYNC_FROM_THE_APP:
		case EXIT_NO_NETWORK_CONNECTION_FOUND:
		case EXIT_ERROR_WHILE_INVALIDATING_OLD_AUTH_TOKEN:
		case EXIT_SPECIFIED_ACCOUNT_NOT_FOUND_ON_DEVICE:
		case EXIT_AUTHENTICATOR_EXCEPTION_GETTING_OLD_AUTH_TOKEN:
		case EXIT_AUTHENTICATOR_CANCELLED_DURING_GET_OLD_AUTH_TOKEN:
		case EXIT_AUTHENTICATOR_EXCEPTION_GETTING_NEW_AUTH_TOKEN:
		case EXIT_AUTHENTICATOR_CANCELLED_DURING_GET_NEW_AUTH_TOKEN:
		case EXIT_USER_NEEDS_TO_CONFIRM_ACCOUNT_ACCESS:
		case ERROR_ACCOUNT_REVOKED:
		case INFO_ERROR_MESSAGE_BAD_RESPONSE_FROM_AUTHENTICATOR:
		case INFO_ERROR_UNABLE_TO_CONTACT_SYNC_ENGINE:
		case INFO_ERROR_WHILE_CREATING_OBJECT:
		case INFO_ERROR_BROWSER_DATABASE_CORRUPT:
		case INFO_ERROR_BROWSER_DATABASE_ERROR:
		case INFO_ERROR_DATABASE_ERROR: {
				// reports the error and publishes the failed sync notification
				String details = "";
				// e2 is added after a slash. For example, EXIT_NO_NETWORK_CONNECTION_FOUND with e2
				// "x" is tracked as the sync label plus "EXIT_NO_NETWORK_CONNECTION_FOUND/x".
				if (msg.getData().getString("e2") != null) {
					details = "/" + msg.getData().getString("e2");
				}
				CalvaTorApplication.trackEvent(DefaultCalvaTorApplication$ANALYTICS_EVENT_CATEGORY.Error, this.syncAdapter.service.getString(R.string.analytics_event_label_sync) + m.name() + details);
				// A missing network posts no notification when "autoSyncOverWifiOnlyPref" is true,
				// and that preference defaults to false. Every other code in this group goes on to
				// notify. The running guard lets only the first qualifying message notify, because
				// this handler sets running to true but never clears it.
				if ((m != AbstractChromeSyncHelper$Message.EXIT_NO_NETWORK_CONNECTION_FOUND 
						|| 
					!PreferenceManager.getDefaultSharedPreferences(this.syncAdapter.context).getBoolean(
								"autoSyncOverWifiOnlyPref", false)
					) 
					&&
					!this.syncAdapter.running
				) {
					this.syncAdapter.running = true;
					NotificationManager manager = (NotificationManager) this.syncAdapter.context.getSystemService(Context.NOTIFICATION_SERVICE);
					String titleText = this.syncAdapter.service.getString(R.string.sync_status_sync_failed);
					Notification notification = new Notification(R.drawable.status_icon, titleText, System.currentTimeMillis());
					// Tapping the notification removes it, and a repeat post with the same id does
					// not sound or vibrate again.
					notification.flags = notification.flags | Notification.FLAG_AUTO_CANCEL | Notification.FLAG_ONLY_ALERT_ONCE;
					Intent intent = new Intent(this.syncAdapter.context, CalvaTor.class);
					// Tapping opens the CalvaTor activity. FLAG_UPDATE_CURRENT reuses any existing
					// matching PendingIntent and updates it in place.
					PendingIntent pi = PendingIntent.getActivity(this.syncAdapter.context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
					// INFO_SYNC_FROM_THE_APP shares this path with the errors but shows "in
					// progress" text in the standard layout instead of the failure layout.
					if (m == AbstractChromeSyncHelper$Message.INFO_SYNC_FROM_THE_APP) {
						titleText = this.syncAdapter.service.getString(R.string.sync_in_progress);
						notification.setLatestEventInfo(this.syncAdapter.context, this.syncAdapter.context.getText(R.string.app_name), titleText, pi);
					} else {
						String errorMessage = "";
				
						// The string resource must be named exactly like the enum constant. A
						// result of 0 means there is none, and the raw constant name is shown
						// instead.
						int resId = DefaultCalvaTorApplication.findResourceId(this.syncAdapter.context, DefaultCalvaTorApplication$RESOURCE_ID.STRING, m.name());
						if (resId > 0) {
							errorMessage = this.syncAdapter.service.getString(resId);
						} else {
							if (DefaultCalvaTorApplication.loggingEnabled) {
								DefaultCalvaTorApplication.Log(Log.DEBUG, this.syncAdapter.tag,  this.syncAdapter.service.getString(R.string.missing_string_resource, m.name()));
							}
							errorMessage = m.name();
						}
				
						// e1 is added below the message after a blank line.
						if (msg.getData().getString("e1") != null) {
							errorMessage += "\n\n" + msg.getData().getString("e1");
						}
						titleText = errorMessage;
						// The time is cut to the minute. The deprecated Date constructor counts
						// years from 1900 and, like Time, uses months from 0, so subtracting 1900
						// is the only change needed.
						Time now = new Time();
						now.set(System.currentTimeMillis());
						now.second = 0;
						Date t = new Date(now.year - 1900, now.month, now.monthDay, now.hour, now.minute, 0);
						SimpleDateFormat dateFormat;
						// The pattern string comes from resources and is chosen by the device's
						// 12- or 24-hour setting.
						if (DateFormat.is24HourFormat(this.syncAdapter.context)) {
							dateFormat = new SimpleDateFormat(this.syncAdapter.service.getString(R.string.sync_notification_time_format_24));	
						} else {
							dateFormat = new SimpleDateFormat(this.syncAdapter.service.getString(R.string.sync_notification_time_format_12));
						}
						String time = dateFormat.format(t);
						RemoteViews contentView = new RemoteViews(this.syncAdapter.service.getPackageName(), R.layout.landscape_notification);
						contentView.setTextViewText(R.id.message, titleText);
						contentView.setTextViewText(R.id.time, time);
						notification.contentView = contentView;
						notification.contentIntent = pi;
					}
					// Because the id is fixed at 1, each new notification replaces the previous
					// one instead of stacking.
					manager.notify(1, notification);
				}
				break;
		}
		case INFO_PROCESSING_BOOKMARKS_CHECKING_FOR_ROOT_:
			DefaultCalvaTorApplication.trackEvent(DefaultCalvaTorApplication$ANALYTICS_EVENT_CATEGORY.Information, this.syncAdapter.service.getString(R.string.analytics_event_label_sync) + m.name());
			break;
		case INFO_PROCESSING_BOOKMARKS_READING_A_BATCH_REMOVING_A_BOOKMARK:
		case INFO_PROCESSING_BOOKMARKS_READING_A_BATCH_REMOVING_A_FOLDER:
			// numEntries tracks the net item count: removals lower it, inserts raise it, and
			// updates leave it unchanged.
			this.syncAdapter.syncResult.stats.numDeletes++;
			this.syncAdapter.syncResult.stats.numEntries--;
			break;
		case INFO_PROCESSING_BOOKMARKS_READING_A_BATCH_UPDATING_A_BOOKMARK:
		case INFO_PROCESSING_BOOKMARKS_READING_A_BATCH_UPDATING_A_FOLDER:
			this.syncAdapter.syncResult.stats.numUpdates++;
			break;
		case INFO_PROCESSING_BOOKMARKS_PROCESSING_A_BATCH_INSERTING_BOOKMARKS:
		case INFO_PROCESSING_BOOKMARKS_PROCESSING_A_BATCH_INSERTING_FOLDERS:
			this.syncAdapter.syncResult.stats.numInserts++;
			this.syncAdapter.syncResult.stats.numEntries++;
			break;
		case EXIT_LOST_NETWORK_CONNECTION:
		case INFO_ERROR_MESSAGE_UNKNOWN_EXCEPTION:
		case INFO_ERROR_MESSAGE_UNKNOWN_EXCEPTION_DURING_CONNECT_SYNC_ENGINE:
		case INFO_ERROR_MESSAGE_UNKNOWN_EXCEPTION_DURING_AUTH_TOKEN_PROCESSING:
		case INFO_ERROR_MESSAGE_UNKNOWN_EXCEPTION_DURING_SYNC_PART_2:
		case INFO_ERROR_MESSAGE_AUTHENTICATE_BAD_STATUS_CODE:
		case INFO_ERROR_MESSAGE_AUTHENTICATE_IO_EXCEPTION:
		case INFO_ERROR_MESSAGE_AUTHENTICATE_EXCEPTION:
		case INFO_ERROR_MESSAGE_AMEND_BAD_STATUS_CODE:
		case INFO_ERROR_MESSAGE_HTTP_CLIENT_ERROR:
		case INFO_WHILE_PROCESSING_BOOKMARKS_FETCHING_A_BATCH_IO_EXCEPTION_TRY_AGAIN:
		case INFO_ERROR_WHILE_PROCESSING_BOOKMARKS_FETCHING_A_BATCH_BAD_STATUS_CODE:
		case INFO_ERROR_WHILE_PROCESSING_BOOKMARKS_FETCHING_A_BATCH_IO_EXCEPTION:
		case INFO_ERROR_WHILE_PROCESSING_BOOKMARKS_FETCHING_A_BATCH_EXCEPTION:
		case INFO_ERROR_WHILE_PROCESSING_BOOKMARKS_FETCHING_A_BATCH_PARSE_ACCESS_DENIED:
		case INFO_ERROR_WHILE_PROCESSING_BOOKMARKS_FETCHING_A_BATCH_PARSE_AUTH_EXPIRED:
		case INFO_ERROR_WHILE_PROCESSING_BOOKMARKS_FETCHING_A_BATCH_PARSE_AUTH_INVALID:
		case INFO_ERROR_WHILE_PROCESSING_BOOKMARKS_FETCHING_A_BATCH_PARSE_NOT_MY_BIRTHDAY:
		case INFO_ERROR_WHILE_PROCESSING_BOOKMARKS_FETCHING_A_BATCH_PARSE_THROTTLED:
		case INFO_ERROR_WHILE_PROCESSING_BOOKMARKS_FETCHING_A_BATCH_PARSE_CLEAR_PENDING:
		case INFO_ERROR_WHILE_PROCESSING_BOOKMARKS_FETCHING_A_BATCH_PARSE_USER_NOT_ACTIVATED:
		case INFO_ERROR_WHILE_PROCESSING_BOOKMARKS_FETCHING_A_BATCH_TRANSIENT_ERROR:
		case INFO_ERROR_WHILE_PROCESSING_BOOKMARKS_FETCHING_A_BATCH_UNKNOWN:
		case INFO_ERROR_WHILE_PROCESSING_BOOKMARKS_FETCHING_A_BATCH_MIGRATION_DONE:		
		case INFO_ERROR_WHILE_PROCESSING_BOOKMARKS_RETRIEVING_A_BATCH:
		case INFO_ERROR_WHILE_PROCESSING_BOOKMARKS_AUTHENTICATING_WITH_SYNC:
		case INFO_PROCESSING_BOOKMARKS_AUTHENTICATING_WITH_SYNC_TRY_AGAIN:	
		case INFO_ERROR_MESSAGE_PROCESSING_A_BATCH: {
			String details = "";
			if (msg.getData().getString("e2") != null) {
				details = "/" + msg.getData().getString("e2");
			}
			// These codes are only tracked under the fixed "/sync/error/" prefix. They post no
			// notification and do not end the sync.
			CalvaTorApplication.trackEvent(DefaultCalvaTorApplication$ANALYTICS_EVENT_CATEGORY.Error, "/sync/error/" + m.name() + details);
			break;
		}
		// Any other message only moves syncStartTime forward.
		default:
			
		}
		return;

	}
	
}
