/*
 * Shows the gesture settings from their XML resource under their own title. After the base setup,
 * it starts a GestureSettingsTask that receives this screen as both of its arguments.
 */
package com.calvator.settings;

import android.app.Activity;
import android.os.Bundle;

import com.calvator.R;

public class SettingsGestures extends AbstractSetting {
	protected static String TAG = SettingsGestures.class.getSimpleName();

	@Override
	public final int getPreferenceXmlRes() {
		return R.xml.gesture_preferences;
	}

	@Override
	public final int getTitleRes() {
		return R.string.title_settings_gestures;
	}

	@Override
	public final Activity getHostActivity() {
		return this;
	}


    @SuppressWarnings("deprecation") @Override protected void onCreate(Bundle icicle) {
    	super.onCreate(icicle);

    	new GestureSettingsTask(this, this).execute(new Void[0]);
    }
}
