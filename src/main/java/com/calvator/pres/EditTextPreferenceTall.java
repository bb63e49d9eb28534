/*
 * A text-entry preference that sets the inverse-background flag on its edit dialog from the theme
 * boolean in Utilities. It also passes its bound row view to the Utilities summary and title
 * helpers, like the other tall preferences.
 */
package com.calvator.pres;

import android.app.AlertDialog;
import android.content.Context;
import android.preference.EditTextPreference;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.calvator.DefaultCalvaTorApplication;
import com.h.calvator.util.Utilities;

public class EditTextPreferenceTall extends EditTextPreference {

	private static final String LOG_TAG = EditTextPreferenceTall.class.getSimpleName();
	private Context context;


	public EditTextPreferenceTall(Context context,AttributeSet attributeSet) {
		super(context,attributeSet);
		this.context = context;
	}

	public EditTextPreferenceTall(Context context,AttributeSet attributeSet,int a) {
		super(context,attributeSet,a);
		this.context = context;
	}

	public EditTextPreferenceTall(Context context) {
		super(context);
		this.context = context;
	}

	@Override
	protected void onPrepareDialogBuilder(AlertDialog.Builder builder) {
		// The base setup runs first, so the flag set below overrides any inverse-background value
		// the base builder was given.
		super.onPrepareDialogBuilder(builder);

		boolean useInverseBackground = Utilities.getThemeBoolean(this.getContext());

		if(DefaultCalvaTorApplication.loggingEnabled)DefaultCalvaTorApplication.Log(Log.DEBUG, LOG_TAG,"setting inverse:"+useInverseBackground);
		
		builder.setInverseBackgroundForced(useInverseBackground);
	}

	
	@Override
	protected void onBindView(View view) {
		// The base binding must fill the row views first, because the helpers adjust those views
		// afterwards.
		super.onBindView(view);
		Utilities.setSummaryMaxLines(view);
		Utilities.setTitleMultiline(view);
	}


}
