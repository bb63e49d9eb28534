/*
 * Dialog click handler that records the click and then starts the stored intent, trying up to four
 * launch attempts and stopping at the first that does not throw.
 */
package com.calvator;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

final class LaunchIntentListener implements DialogInterface.OnClickListener {

	private final Intent intent;
	
	LaunchIntentListener(final ShowConfirmDialogRunnable runnable,final Intent intent) {
		this.owner = runnable;
		this.intent = intent;
	}

	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		DefaultCalvaTorApplication.trackClick(owner.owner.activity.getString(R.string.aa));
		// try each context and flag combination until one launches
		for (int i = 0; i <= 3; i++) {
			Intent launchIntent = null;
			Context launchContext = null;
			switch (i) {
			case 0:
				launchContext = owner.owner.activity.getBaseContext();
				// Each attempt works on a copy, so the NEW_TASK flag added in cases 2 and 3 never
				// changes the stored intent.
				launchIntent = new Intent(intent);

				break;
			case 1:
				launchContext = owner.owner.activity;
				launchIntent = new Intent(intent);
				break;
			case 2:
				launchContext = owner.owner.activity.getBaseContext();
				launchIntent = new Intent(intent);
				launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

				break;
			case 3:
				launchContext = owner.owner.activity;
				launchIntent = new Intent(intent);
				
				launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

				break;
			}
			
			// If all four attempts throw, the loop ends with nothing launched and no error shown.
			try {
				launchContext.startActivity(launchIntent);
				break;
			} catch (final Exception e) {
			}
		}
	}
	

	private ShowConfirmDialogRunnable owner;
}
