/*
 * Feeds a ListPreferenceWithSummary's choices to a list as radio rows. getCount takes its size
 * from the preference's entry texts, and getView inflates or reuses a row with its
 * RadioItemHolder. It then checks the radio button by comparing the row's entry value with the
 * value given at construction. Each newly inflated row also gets a RowClickListener, and every
 * bound radio button gets the preference's shared check listener.
 */
package com.calvator.pres;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.calvator.DefaultCalvaTorApplication;
import com.calvator.R;

/**
 * Shows the entries of a {@link ListPreferenceWithSummary} as rows with a radio button,
 * checking the row whose value equals the current preference value.
 */
final class RadioListAdapter extends BaseAdapter {

    final ListPreferenceWithSummary preference;
    private String currentValue;

    public RadioListAdapter(ListPreferenceWithSummary listPreferenceWithSummary,
                            String currentValue) {
        super();
        preference = listPreferenceWithSummary;
        this.currentValue = currentValue;
    }

    public final int getCount() {
        return preference.entryTexts.length;
    }

    public final Object getItem(int position) {
        // Returns the position itself, boxed, rather than the entry; getItemId returns the
        // position too.
        return position;
    }

    public final long getItemId(int position) {
        return position;
    }

    public final View getView(int position, View convertView, ViewGroup parent) {
        RadioItemHolder holder;
        if (convertView == null) {
            convertView =
                    preference.inflater.inflate(R.layout.list_preference_radio_row, parent, false);
            holder =
                    new RadioItemHolder(this, convertView, position);
            convertView.setTag(holder);
            convertView.setOnClickListener(new RowClickListener(this, position));
        } else {
            // A reused row keeps the holder stored in its tag at inflation, and bind points that
            // holder at the new position.
            holder = (RadioItemHolder) convertView.getTag();
            holder.bind(position);
        }
        final String value = (String)preference.entryValueTexts[position];
        if (DefaultCalvaTorApplication.loggingEnabled) {
          DefaultCalvaTorApplication.Log(Log.DEBUG,
              ListPreferenceWithSummary.LOG_TAG,
              "checking for value:" + value);
        }
        // Detach the listener so that setting the state does not count as a user change.
        holder.radioButton.setOnCheckedChangeListener(null);
        // currentValue must not be null here, since equals is called on it. With distinct values
        // a, b and c and a current value of b, only the second row is checked.
        if (currentValue.equals(value)) {
          if (DefaultCalvaTorApplication.loggingEnabled) {
          DefaultCalvaTorApplication.Log(Log.DEBUG,
              ListPreferenceWithSummary.LOG_TAG,
              "found a row that matched the current pref value");
        }
          holder.radioButton.setChecked(true);
        } else {
          holder.radioButton.setChecked(false);
        }
        holder.radioButton.setOnCheckedChangeListener(
            preference.checkListener);
        return convertView;
    }
}
