/*
 * Shows a statistics dialog in two phases. onPreExecute reads stored sync figures (timestamps,
 * bytes in and out, operation count, CPU time) from preferences named after this class, fills an
 * inflated layout, and shows the dialog with placeholder text for the bookmark and folder counts.
 * doInBackground then queries the bookmark count, the folder count and the google_chrome_bookmarks
 * meta value, and publishes each one as a key and value pair that onProgressUpdate writes into the
 * shown dialog. onProgressUpdate therefore depends on the dialog field that onPreExecute sets.
 */
package com.calvator;

import android.app.AlertDialog;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.calvator.pres.CustomDialog$Builder;
import com.h.calvator.provider.*;
import com.h.calvator.util.CancellableAsyncTask;
import com.h.calvator.util.CalvaTorSharedPreferences;

import java.text.NumberFormat;
import java.util.Date;

public class InfoDialog extends CancellableAsyncTask {

	private static String TAG = InfoDialog.class.getSimpleName();
	private final Context context;
	private AlertDialog dialog;

	public InfoDialog(Context context) {
		super();
		this.context = context;
	}

	@Override
	protected final Object doInBackground() {
		if (DefaultCalvaTorApplication.loggingEnabled) {
			DefaultCalvaTorApplication.Log(Log.DEBUG, TAG, R.string.bz);
		}
		Cursor cursor = context.getContentResolver()
				.query(AbstractSchema$Bookmark.getCountUri(this.context), null,
						null, null, null);
		// count stays 0 when the count query returns no row.
		long count = 0;
		if (cursor.moveToFirst()) {
			count = cursor.getLong(0);
			if (DefaultCalvaTorApplication.loggingEnabled) {
				DefaultCalvaTorApplication
						.Log(Log.DEBUG, TAG, this.context.getString(R.string.ax, count));
			}
		}
		cursor.close();
		publishProgress(new String[] { "b", String.valueOf(count) });
		cursor = context.getContentResolver().query(
				AbstractSchema$Folder.getCountUri(this.context), null, null,
				null, null);
		count = 0;
		if (cursor.moveToFirst()) {
			count = cursor.getLong(0);
			// Counts above 1 are reduced by one before display: 5 shows as 4, while 1 and 0 stay
			// as they are.
			if (1 < count) {
				count--;
			}
			if (DefaultCalvaTorApplication.loggingEnabled) {
				DefaultCalvaTorApplication
						.Log(Log.DEBUG, TAG, this.context.getString(R.string.ay, count));
			}
		}
		cursor.close();
		publishProgress(new String[] { "f", String.valueOf(count) });
		// Stays empty when no meta row named google_chrome_bookmarks exists, and the dialog then
		// shows an empty value.
		String bookmarks = "";
		cursor = this.context.getContentResolver().query(AbstractSchema$Meta.getContentUri(this.context),
				new String[] { "value" }, "name=?",
				new String[] { "google_chrome_bookmarks" }, null);
		if (cursor.moveToFirst()) {
			bookmarks = cursor.getString(0);
		}
		cursor.close();
		publishProgress(new String[] { "t", bookmarks });
		return null;
	}

	@Override
	protected final void onPreExecute() {

		if (DefaultCalvaTorApplication.loggingEnabled) {
			DefaultCalvaTorApplication.Log(Log.DEBUG, TAG, R.string.bz);
		}
		CalvaTorSharedPreferences m_prefs = new CalvaTorSharedPreferences(
				context, TAG);
		// -1 is the default for the three timestamps; below, a negative value is shown as
		// R.string.dH instead of a date.
		long lastSyncAttempt = m_prefs.getLong("lastSyncAttempt", -1);
		long lastSuccessfulSyncAttempt = m_prefs.getLong(
				"lastSuccessfulSyncAttempt", -1);
		long lastSyncObjectDate = m_prefs.getLong("lastSyncObjectDate", -1);
		long bytesInValue = m_prefs.getLong("bytesInValue",
				0);
		long bytesOutValue = m_prefs.getLong("bytesOutValue",
				0);
		long syncOperations = m_prefs.getLong(
				"syncOperations", 0);
		long cpuTimeUsed = m_prefs.getLong("cpuTimeUsed", 0);

		final View layout = LayoutInflater.from(context).inflate(
				R.layout.c, null);
		TextView syncOpsView = (TextView) layout
				.findViewById(R.id.K);
		syncOpsView.setText(String.valueOf(syncOperations));
		TextView uploadView = (TextView) layout
				.findViewById(R.id.I);
		uploadView.setText(DefaultCalvaTorApplication
				.formatSize(bytesOutValue));
		TextView downloadView = (TextView) layout
				.findViewById(R.id.H);
		downloadView.setText(DefaultCalvaTorApplication
				.formatSize(bytesInValue));
		TextView chromeBookmarksView = (TextView) layout
				.findViewById(R.id.G);
		chromeBookmarksView.setText(R.string.dG);
		TextView chromeFoldersView = (TextView) layout
				.findViewById(R.id.J);
		chromeFoldersView.setText(R.string.dG);
		TextView cpuTimeView = (TextView) layout
				.findViewById(R.id.F);

		NumberFormat nf = NumberFormat.getInstance(this.context.getResources()
				.getConfiguration().locale);
		// Divides by 1000.0 and formats with the configuration locale: 1500 becomes 1.5 in an
		// English locale and 1,5 in a German one.
		String s = nf.format(cpuTimeUsed / 1000.0);
		cpuTimeView.setText(this.context.getString(R.string.dF,
				s));

		TextView lastSyncAttemptView = (TextView) layout
				.findViewById(R.id.L);

		if (lastSyncAttempt < 0) {
			lastSyncAttemptView.setText(R.string.dH);
		} else {
			// Date takes milliseconds since the epoch, and toString renders them in the default
			// time zone.
			Date date = new Date();
			date.setTime(lastSyncAttempt);
			lastSyncAttemptView.setText(date.toString());
		}

		TextView lastSuccessfulSyncView = (TextView) layout
				.findViewById(R.id.N);
		if (lastSuccessfulSyncAttempt < 0) {
			lastSuccessfulSyncView.setText(R.string.dH);
		} else {
			Date date = new Date();
			date.setTime(lastSuccessfulSyncAttempt);
			lastSuccessfulSyncView.setText(date.toString());
		}

		TextView lastSyncObjectView = (TextView) layout
				.findViewById(R.id.M);
		if (lastSyncObjectDate < 0) {
			lastSyncObjectView.setText(R.string.dH);
		} else {

			Date date = new Date();
			date.setTime(lastSyncObjectDate);
			lastSyncObjectView.setText(date.toString());
		}

		this.dialog = new CustomDialog$Builder(context).setDefaultIcon()
				.setTitle(R.string.dE).setView(layout)
				.createAndShow();
	}

	@Override
	protected final void onProgressUpdate(Object... values) {
		// Each update is a two-element String array from doInBackground, holding a key and its
		// value.
		String[] strings = (String[]) values;
		TextView t = null;
		// Key b fills view G, f fills view J and t fills view O; any other key returns without
		// changing anything.
		if ("b".equals(strings[0])) {
			t = (TextView) this.dialog.findViewById(R.id.G);
		} else if ("f".equals(strings[0])) {
			t = (TextView) this.dialog.findViewById(R.id.J);
		} else if ("t".equals(strings[0])) {
			t = (TextView) this.dialog.findViewById(R.id.O);
			// Values longer than 10 characters are cut: a 25-character value shows its first 10
			// characters followed by "... (25 total chars)".
			if (10 < strings[1].length()) {
				t.setText(strings[1].substring(0, 10) + "... ("
						+ String.valueOf(strings[1].length()) + " total chars)");
				return;
			}
		} else
			return;
		t.setText(strings[1]);
	}

}
