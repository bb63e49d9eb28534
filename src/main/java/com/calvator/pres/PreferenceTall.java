/*
 * A plain preference that gets the same row treatment as the list and text variants. After the
 * base class binds the row view, the Utilities helpers adjust its summary and title.
 */
package com.calvator.pres;

import android.content.Context;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;

import com.h.calvator.util.Utilities;

public class PreferenceTall extends Preference {

	private Context context;
	
	public PreferenceTall(Context context,AttributeSet attributeSet,int a) {
		super(context,attributeSet,a);
		this.context = context;
	}

	public PreferenceTall(Context context,AttributeSet attributeSet) {
		super(context,attributeSet);
		this.context = context;
	}

	public PreferenceTall(Context context) {
		super(context);
		this.context = context;
	}

	
	@Override
	protected void onBindView(View view) {
		super.onBindView(view);
		// The helpers rely on super.onBindView having filled the row views first.
		Utilities.setSummaryMaxLines(view);
		Utilities.setTitleMultiline(view);
	}

}
