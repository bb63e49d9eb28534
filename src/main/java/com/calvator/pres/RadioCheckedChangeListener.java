/*
 * Makes the radio buttons of a ListPreferenceWithSummary act as one group. Only a button becoming
 * checked is handled. Every other button in selectedItems is unchecked, the button's id picks a
 * value from entryValueTexts, and the value is stored through storePickedValue. The preference
 * dialog is then dismissed if it is showing.
 */
package com.calvator.pres;

import android.app.Dialog;
import android.util.Log;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import com.calvator.DefaultCalvaTorApplication;

import java.util.Iterator;

final class RadioCheckedChangeListener implements CompoundButton.OnCheckedChangeListener{
	private ListPreferenceWithSummary preference;
	
	RadioCheckedChangeListener(ListPreferenceWithSummary preference) {
		this.preference = preference;
	}
	
	@Override
	public final void onCheckedChanged(CompoundButton arg0, boolean arg1) {
		if (arg1) {
			Iterator iterator = preference.selectedItems.iterator();
			
			// Walks every registered button, skipping only the one that was just checked.
			do {
				if (!iterator.hasNext())
					break;
				RadioButton radiobutton = (RadioButton)iterator.next();
				if (radiobutton != arg0)
					radiobutton.setChecked(false);
			} while (true);
			// The id is the row position set by RadioItemHolder.bind, so it indexes
			// entryValueTexts directly: the third row has id 2 and stores entryValueTexts[2].
			int i =arg0.getId();
			String value = (String)preference.entryValueTexts[i];
			if (DefaultCalvaTorApplication.loggingEnabled)
				DefaultCalvaTorApplication.Log(Log.DEBUG,ListPreferenceWithSummary.LOG_TAG,"key:" + preference.getKey() + 
						", new value:" + value);
			// Stored synchronously, so an accepted value is in place before the read-back log runs.
			preference.storePickedValue(value);
			if (DefaultCalvaTorApplication.loggingEnabled)
				DefaultCalvaTorApplication.Log(Log.DEBUG,ListPreferenceWithSummary.LOG_TAG,"key:" + preference.getKey() + 
						", retrieved value:" + preference.preferences.getString(preference.getKey(), "x"));
			Dialog dialog = preference.getDialog();
			// A failed dismiss is swallowed; the value is already handled by then.
			if (dialog != null && dialog.isShowing())
				try {
					dialog.dismiss();
				}
				catch (Exception exception) { }
		}
	}
}
