/*
 * Fills in the gesture settings screen while an indeterminate progress dialog is shown.
 * onPreExecute shows the dialog, then binds a change listener to each of six list preferences by
 * key, loads each one's entries and entry values from resource arrays, and sets each summary from
 * the stored value. doInBackground does no work, so onPostExecute follows at once and takes the
 * dialog down. The progressDialog field carries the dialog from onPreExecute to onPostExecute.
 * setSummaryFromValue turns a stored value into its display label by finding its index in the
 * entry values.
 */
package com.calvator.settings;

import android.app.Activity;
import android.app.ProgressDialog;
import android.util.Log;

import com.calvator.CalvaTorApplication;
import com.calvator.R;
import com.calvator.pres.ListPreferenceTall;
import com.h.calvator.util.CancellableAsyncTask;

final class GestureSettingsTask extends CancellableAsyncTask {

	private Activity activity;
	private ProgressDialog progressDialog;
	private SettingsGestures gestures;

	/**
	 * Any dialog left over from an earlier run is dismissed first, so only one dialog is on
	 * screen. If show throws, progressDialog stays null, and onPostExecute allows for that.
	 */
	final @Override protected void onPreExecute() {
		if (this.progressDialog != null) {
			try { this.progressDialog.dismiss(); } catch (Exception e) { }
			this.progressDialog = null;
		}
		try { this.progressDialog = ProgressDialog.show(this.activity, "", this.gestures.getString(R.string.working), true); } catch (Exception e) { }
		
		final CharSequence[] gesturesLtorRtol = gestures.getResources().getTextArray(R.array.gesturesLtorRtol);
		final CharSequence[] gesturesLtorRtolValues = gestures.getResources().getTextArray(R.array.gesturesLtorRtolValues);
		final CharSequence[] gesturesUpDown = gestures.getResources().getTextArray(R.array.gesturesUpDown);
		final CharSequence[] gesturesUpDownValues = gestures.getResources().getTextArray(R.array.gesturesUpDownValues);
		this.gestures.bindChangeListenerByKey("gesturesPref", null);
		// Up and down share one pair of arrays, and left-to-right and right-to-left share another.
		// Each cast expects the preference bound under the key to be a ListPreferenceTall.
		ListPreferenceTall up = (ListPreferenceTall) this.gestures.bindChangeListenerByKey("upGesturePref", new UpGestureListener(this));
		up.setEntries(gesturesUpDown);
		up.setEntryValues(gesturesUpDownValues);
		Object value = up.getValue();
		setSummaryFromValue(up, value, R.string.summaryGestureAction);
		ListPreferenceTall down = (ListPreferenceTall) this.gestures.bindChangeListenerByKey("downGesturePref", new DownGestureListener(this));
		down.setEntries(gesturesUpDown);
		down.setEntryValues(gesturesUpDownValues);
		value = down.getValue();
		this.setSummaryFromValue(down, value, R.string.summaryGestureAction);
		ListPreferenceTall ltor = (ListPreferenceTall) this.gestures.bindChangeListenerByKey("ltorGesturePref", new LtorGestureListener(this));
		ltor.setEntries(gesturesLtorRtol);
		ltor.setEntryValues(gesturesLtorRtolValues);
		value = ltor.getValue();
		this.setSummaryFromValue(ltor, value, R.string.summaryGestureAction);
		final ListPreferenceTall rtol = (ListPreferenceTall) this.gestures.bindChangeListenerByKey("rtolGesturePref", new RtolGestureListener(this));
		rtol.setEntries(gesturesLtorRtol);
		rtol.setEntryValues(gesturesLtorRtolValues);
		value = rtol.getValue();
		this.setSummaryFromValue(rtol, value, R.string.summaryGestureAction);
		final CharSequence[] flingZoneArray = this.gestures.getResources().getTextArray(R.array.flingZone);
		final CharSequence[] flingZoneValues = this.gestures.getResources().getTextArray(R.array.flingZoneValues);
		ListPreferenceTall flingZone = (ListPreferenceTall) this.gestures.bindChangeListenerByKey("flingZoneGesturePref", new FlingZoneListener(this));
		flingZone.setEntries(flingZoneArray);
		flingZone.setEntryValues(flingZoneValues);
		value = flingZone.getValue();
		this.setSummaryFromValue(flingZone, value, R.string.flingZoneSummary);
		final CharSequence[] flingSensitivityArray = this.gestures.getResources().getTextArray(R.array.flingSensitivity);
		final String[] flingSensitivityValues = this.gestures.getResources().getStringArray(R.array.flingSensitivityValues);
		ListPreferenceTall flingSensitivity = (ListPreferenceTall) this.gestures.bindChangeListenerByKey("flingSpeedGesturePref", new FlingSpeedListener(this));
		flingSensitivity.setEntries(flingSensitivityArray);
		flingSensitivity.setEntryValues(flingSensitivityValues);
		flingSensitivity.setDefaultValue("1500");
		value = flingSensitivity.getValue();
		this.setSummaryFromValue(flingSensitivity, value, R.string.flingSensitivitySummary);
	}
	/**
	 * With no background work, the task only brackets the preference setup between showing the
	 * dialog and dismissing it.
	 */
	@Override protected final Object doInBackground() {
		return null;
	}
	/**
	 * The dialog is taken down only if the task was not cancelled and dismissed is false. The
	 * reference is cleared even if dismiss throws, so the next onPreExecute starts with no dialog.
	 */
	final @Override protected void onPostExecute(Object itemsToDisplay) {
		if (!this.isCancelled() && !this.dismissed) {
			if ((this.progressDialog != null)) {
				try {
					if (this.progressDialog.isShowing()) {
						if (CalvaTorApplication.loggingEnabled) {
							CalvaTorApplication.Log(Log.DEBUG, SettingsGestures.TAG, R.string.dismissing_progress_dialog);
						}
						this.progressDialog.dismiss();
					}
				} catch (Exception e) { }
				this.progressDialog = null;
			}
		}
	}
	/**
	 * Set to false in the constructor and read only in onPostExecute, where true would skip
	 * dismissing the dialog.
	 */
	private boolean dismissed;
	
	public GestureSettingsTask(SettingsGestures gestures, Activity activity) {
		this.dismissed = false;
		this.gestures = gestures;
		this.activity = activity;
	}

	/**
	 * Entries and entry values are treated as parallel arrays. For example, if the stored value
	 * "2" equals entryValues[1], the summary becomes getString(resId, entries[1]). A null value
	 * becomes "" and matches only an empty entry value. With no match, the summary is left as it
	 * was and the miss is only logged. A non-null stringValue must be a CharSequence for the cast
	 * to work.
	 */
	void setSummaryFromValue(ListPreferenceTall listPreference, Object stringValue, final int resId) {
		CharSequence value;
		if (stringValue == null) {
			value = "";
		} else {
			value = (CharSequence) stringValue;
		}
		boolean bFound = false;
		for (int index = 0; index < listPreference.getEntryValues().length; index++) {
			CharSequence plainTextValue = listPreference.getEntryValues()[index].toString();
			if (plainTextValue.equals(value.toString())) {
				listPreference.setSummary(this.gestures.getString(resId, listPreference.getEntries()[index]));
				bFound = true;
				break;
			}
		}
		if (!bFound) {
			if (CalvaTorApplication.loggingEnabled) {
				CalvaTorApplication.Log(Log.DEBUG, SettingsGestures.TAG, "unable to find matching value for " + listPreference.getKey() + ", " + value); 
			}
		}
	}
	
}
