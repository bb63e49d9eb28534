/*
 * Shows a plain screen built in code rather than from a layout resource: a vertical layout with 10
 * pixel padding holding a large heading and a second line of text. The heading text is also used
 * as the window title. The application object is cast and stored, and the app theme is applied to
 * this activity before any view is created.
 */
package com.calvator.settings;

import android.util.Log;
import android.app.Activity;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvator.DefaultCalvaTorApplication;
import com.calvator.R;

public class SettingsLocalOtherBrowsersActivity extends Activity {

    private static String TAG = SettingsLocalOtherBrowsersActivity.class.getSimpleName();

    /* persistent part of the application context (rather than the ephemeral android context) */
	private DefaultCalvaTorApplication browserApp;


    @Override protected void onCreate(Bundle icicle) {
    	if (DefaultCalvaTorApplication.loggingEnabled) DefaultCalvaTorApplication.Log(Log.DEBUG, TAG, getString(R.string.entering_function));

    	this.browserApp = (DefaultCalvaTorApplication)getApplication();
    	// The theme is applied before setContentView, so the views below are created with it.
    	DefaultCalvaTorApplication.applyThemeOnContext(this);

        LinearLayout ll = new LinearLayout(this);
        ll.setOrientation(LinearLayout.VERTICAL);
        ll.setPadding(10, 10, 10, 10);
        ll.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        TextView tv = new TextView(this);
        // Size 25 in the TextView default scaled-pixel unit makes the heading larger than the
        // second line.
        tv.setTextSize(25);
        tv.setText(getString(R.string.get_other_browsers));
        tv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        TextView tv2 = new TextView(this);
        tv2.setText(getString(R.string.coming_soon));
        tv2.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        ll.addView(tv);
        ll.addView(tv2);

        setTitle(getString(R.string.get_other_browsers));
        setContentView(ll);

        super.onCreate(icicle);
    }
}
