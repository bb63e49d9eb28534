/*
 * Holds the title, summary and radio button views of one row in a RadioListAdapter, and fills them
 * from the entry arrays of the adapter's preference. The constructor finds the views by id and
 * registers the radio button in preference.selectedItems, so RadioCheckedChangeListener can
 * uncheck it. It then binds the first position. bind can be called again to show another entry in
 * the same views, enabling or greying them out to match.
 */
package com.calvator.pres;

import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.calvator.DefaultCalvaTorApplication;
import com.calvator.R;

final class RadioItemHolder {
	private TextView titleView;
	private TextView summaryView;
	public RadioButton radioButton;
	private RadioListAdapter owner;
	private int defaultTextColor;
	private View itemView;
	
	RadioItemHolder(RadioListAdapter owner,View view, int position) {
		this.owner = owner;
		titleView = null;
		summaryView = null;
		radioButton = null;
		defaultTextColor = 0;
		
		itemView = view;
		titleView = (TextView)view.findViewById(R.id.U);
        // The default color is captured before any greying, so rebinding a disabled row to an
        // enabled entry restores the original color.
        defaultTextColor = titleView.getTextColors().getDefaultColor();
        summaryView = (TextView)view.findViewById(R.id.T);
        radioButton = (RadioButton)view.findViewById(R.id.S);
        owner.preference.selectedItems.add(radioButton);

        this.bind(position);
	}
	
	public final void bind(int position) {
        titleView.setText(owner.preference.entryTexts[position]);
        summaryView.setText(owner.preference.entrySummaries[position]);
        
        // A null entriesDisabled array means every entry is enabled.
        if (owner.preference.entriesDisabled != null && owner.preference.entriesDisabled[position]) {
        	if (DefaultCalvaTorApplication.loggingEnabled)
        		DefaultCalvaTorApplication.Log(Log.DEBUG,ListPreferenceWithSummary.LOG_TAG,"setting disabled summary " + position);
        	// Without disabled summaries, a disabled row keeps its normal summary.
        	if (owner.preference.entrySummariesDisabled != null)
        		summaryView.setText(owner.preference.entrySummariesDisabled[position]);
        	
        	itemView.setClickable(false);
        	itemView.setEnabled(false);
        	radioButton.setVisibility(View.INVISIBLE);
        	titleView.setEnabled(false);
        	titleView.setTextColor(Color.LTGRAY);
        	summaryView.setEnabled(false);
        	summaryView.setTextColor(Color.LTGRAY);
        }
        else {
        	itemView.setClickable(true);
        	itemView.setEnabled(true);
        	radioButton.setVisibility(View.VISIBLE);
        	titleView.setEnabled(true);
        	titleView.setTextColor(defaultTextColor);
        	summaryView.setEnabled(true);
        	summaryView.setTextColor(defaultTextColor);
        }
        
        // RadioCheckedChangeListener reads this id back as an index into entryValueTexts.
        radioButton.setId(position);
	}
}
