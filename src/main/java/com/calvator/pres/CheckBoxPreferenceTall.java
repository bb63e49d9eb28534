/*
 * A check box preference whose bound row lets long titles and summaries take more lines.
 */
package com.calvator.pres;

import android.content.Context;
import android.preference.CheckBoxPreference;
import android.util.AttributeSet;
import android.view.View;

import com.h.calvator.util.Utilities;

/**
 * A check box preference whose row lets long titles and summaries take more lines.
 */
public class CheckBoxPreferenceTall extends CheckBoxPreference {

	/**
	 * The three constructors match CheckBoxPreference's, so the class can be inflated from
	 * preference XML with or without a default style.
	 */
	public CheckBoxPreferenceTall(Context context, AttributeSet attributeSet, int a) {
		super(context, attributeSet, a);
	}

	public CheckBoxPreferenceTall(Context context, AttributeSet attributeSet) {
		super(context, attributeSet);
	}

	public CheckBoxPreferenceTall(Context context) {
		super(context);
	}

	@Override
	protected void onBindView(View view) {
		super.onBindView(view);
		// These run after super.onBindView, which fills in the row's title and summary views
		// first.
		Utilities.setSummaryMaxLines(view);
		Utilities.setTitleMultiline(view);
	}
}
