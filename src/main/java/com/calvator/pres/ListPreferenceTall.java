/*
 * A list preference that passes its row view to the Utilities summary and title helpers once the
 * base binds it. GoogleAccountPrefPreference and ListPreferenceWithSummary build on this class.
 */
package com.calvator.pres;

import android.content.Context;
import android.preference.ListPreference;
import android.util.AttributeSet;
import android.view.View;

import com.h.calvator.util.Utilities;

public class ListPreferenceTall extends ListPreference {

	private Context context;
	
	public ListPreferenceTall(Context context,AttributeSet attributeSet) {
		super(context,attributeSet);
		this.context = context;
	}

	public ListPreferenceTall(Context context) {
		super(context);
		this.context = context;
	}

	
	@Override
	protected void onBindView(View view) {
		// The base binding must populate the row before the helpers change it.
		super.onBindView(view);
		Utilities.setSummaryMaxLines(view);
		Utilities.setTitleMultiline(view);
	}

}
