/*
 * Relaunches the app from a dialog button: the package's launch intent from the package manager is
 * wrapped in a one-shot pending intent and handed to the alarm service before the process ends.
 */
package com.calvator.settings;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.DialogInterface;
import android.content.Intent;

/**
 * Schedules a relaunch of the app one second ahead and then exits the process.
 */
final class RestartAppOnClickListener implements android.content.DialogInterface.OnClickListener {
	private ThemeChangeListener owner;
	
	RestartAppOnClickListener(final ThemeChangeListener ae) {
		this.owner = ae;
	}
	@Override
	public final void onClick(DialogInterface arg0, int arg1) {
		final Intent intent = owner.app.getApplication()
				.getPackageManager()
				.getLaunchIntentForPackage(owner.app.getPackageName());

		final AlarmManager alarmManager = (AlarmManager) owner.app
				.getHostActivity()
				.getSystemService(
						android.content.Context.ALARM_SERVICE);
		final PendingIntent pendingIntent = PendingIntent
				.getActivity(owner.app.getHostActivity()
						.getBaseContext(), 0,
						intent,
						PendingIntent.FLAG_ONE_SHOT);
		alarmManager.set(AlarmManager.RTC,
				System.currentTimeMillis() + 1000,
				pendingIntent);
		// This must follow alarmManager.set, because nothing in the process runs after exit and
		// the alarm is what starts the app again.
		System.exit(0);
	}
}
