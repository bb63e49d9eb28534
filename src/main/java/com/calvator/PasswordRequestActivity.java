/*
 * Shows an untitled, dialog-themed screen in one of two layouts, picked by the boolean intent
 * extra "password". It wires the entry field, visibility toggle, okay button, help button and view
 * r to listener objects that each receive the activity and, where needed, the mode flag.
 * showInfoDialog builds an informational alert whose message depends on that same flag.
 */
package com.calvator;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.TextView;

import com.h.calvator.util.Utilities;

public class PasswordRequestActivity extends Activity {
	static final String logTag = PasswordRequestActivity.class.getSimpleName();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle;
		Button okayButton,
		 	   helpButton;
		EditText passwordEntry;
		CheckedTextView toggleCheck;
		boolean isPassword;
		
		if(DefaultCalvaTorApplication.loggingEnabled) {
			DefaultCalvaTorApplication.Log(Log.DEBUG, logTag, R.string.bz);
		}
		
		DefaultCalvaTorApplication.setDialogThemeOnThisContextIfNeedBe(this);
		// requestWindowFeature has to run before setContentView, because the Android framework
		// rejects it afterwards.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		// The activity must be launched with extras. A missing "password" flag reads as false and
		// selects layout d.
		bundle = this.getIntent().getExtras();
		if(bundle.getBoolean("password")) {
			setContentView(R.layout.e);
			isPassword = true;
		} else {
			setContentView(R.layout.d);
			isPassword = false;
		}
		
		okayButton = (Button)this.findViewById(R.id.s);
		passwordEntry = (EditText)this.findViewById(R.id.A);
		toggleCheck = (CheckedTextView)this.findViewById(R.id.v);
		helpButton = (Button)this.findViewById(R.id.q);
		
		// Only the presence of the "incorrect" key matters, not its value. It switches the text of
		// view y or w to the retry message and tracks the retry page name instead of the normal
		// one.
		if(bundle.containsKey("incorrect")) {
			((TextView)this.findViewById(isPassword?R.id.y:R.id.w)).setText(isPassword?R.string.do_:R.string.dm);
			DefaultCalvaTorApplication.trackPage(this.getString(isPassword?R.string.A:R.string.v));
		} else {
			DefaultCalvaTorApplication.trackPage(this.getString(isPassword?R.string.z:R.string.u));
		}
		
		toggleCheck.setOnClickListener(new TogglePasswordVisibilityListener(this, toggleCheck, passwordEntry));
		passwordEntry.addTextChangedListener(new PasswordTextWatcher(this, okayButton, passwordEntry));
		okayButton.setOnClickListener(new PasswordSubmitClickListener(this, passwordEntry, isPassword));
		helpButton.setOnClickListener(new PasswordCancelClickListener(this, isPassword));
		this.findViewById(R.id.r).setOnClickListener(new PasswordRequestClickListener(this, isPassword));
	}
	
	static void showInfoDialog(PasswordRequestActivity activity, boolean isPassword) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setInverseBackgroundForced(Utilities.getThemeBoolean(activity));
		builder.setTitle(R.string.dt);
		builder.setIcon(R.drawable.b);
		if(isPassword) {
			builder.setMessage(R.string.dn);
		} else {
			builder.setMessage(R.string.dl);
		}
		builder.setPositiveButton(R.string.et, new InfoDialogOkListener(activity));
		// Showing can throw if the activity's window is already gone; the exception is swallowed,
		// so no dialog appears.
		try {
			builder.show();
		} catch(Exception ex) {
			// ignore
		}
	}
}
