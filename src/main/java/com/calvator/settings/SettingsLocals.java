/*
 * Hosts the local browser sync screen and drives it through a SettingsLocalsHandler. Creation
 * posts message 0. A new intent posts 5 when it carries a "refresh" extra and 0 otherwise.
 * Destruction posts 999 before the base onDestroy runs. Two flags record whether the local browser
 * was enabled or cancelled; they are set through the static mark helpers, which always return
 * true.
 */
package com.calvator.settings;

import android.util.Log;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceActivity;

import com.calvator.DefaultCalvaTorApplication;
import com.calvator.R;
import com.calvator.pres.CheckBoxPreferenceTall;

public class SettingsLocals extends AbstractSetting {
    protected static String TAG = SettingsLocals.class.getSimpleName();

    @Override
    public final int getPreferenceXmlRes() {
		return 0;
	}

	@Override
	public final int getTitleRes() {
		return R.string.title_settings_local_other_browser_sync;
	}

	@Override
	public final Activity getHostActivity() {
		return this;
	}

	CheckBoxPreferenceTall checkBoxPref;
	boolean localBrowserEnabled = false;
	boolean localBrowserCancelled = false;

	static boolean markLocalBrowserEnabled(SettingsLocals locals) {
		locals.localBrowserEnabled = true;
		return true;
	}

	static boolean markLocalBrowserCancelled(SettingsLocals locals) {
		locals.localBrowserCancelled = true;
		return true;
	}

    @SuppressWarnings("deprecation")
	@Override protected void onCreate(Bundle icicle) {
    	super.onCreate(icicle);
        this.handler.sendEmptyMessage(0);
    }

    @Override
    protected void onNewIntent(Intent intent) {
    	if (DefaultCalvaTorApplication.loggingEnabled) DefaultCalvaTorApplication.Log(Log.DEBUG, TAG, getString(R.string.entering_function));
    	super.onNewIntent(intent);
    	// A null intent posts no message.
    	if (intent != null) {
    		if (intent.hasExtra("refresh")) {
    	    	if (DefaultCalvaTorApplication.loggingEnabled) DefaultCalvaTorApplication.Log(Log.DEBUG, TAG, "refresh received");
    			this.handler.sendEmptyMessage(5);
    		} else {
    	    	if (DefaultCalvaTorApplication.loggingEnabled) DefaultCalvaTorApplication.Log(Log.DEBUG, TAG, "restart received");
    			this.handler.sendEmptyMessage(0);
    		}
    	}
    }

    @Override
    protected void onDestroy() {
        this.handler.sendEmptyMessage(999);
    	super.onDestroy();
    }

    public final PreferenceActivity getPreferenceActivity() {
    	return this;
    }

    /**
     * Created in the field initializer, so it exists before onCreate sends its first message.
     */
    final Handler handler = new SettingsLocalsHandler(this);
}
