/*
 * Shows the schedule settings and hands their work to a SchedulesHandler, posting message 0 on
 * create and 999 on destroy. markChanged sets the changed flag and always returns true.
 */
package com.calvator.settings;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;

import com.calvator.R;

public class SettingsSchedules extends AbstractSetting {

	protected static String TAG = SettingsSchedules.class.getSimpleName();

	static boolean markChanged(SettingsSchedules schedules) {
		schedules.changed = true;
		return true;
	}

	@Override
	public final int getPreferenceXmlRes() {
		return R.xml.schedule_preferences;
	}

	@Override
	public final int getTitleRes() {
		return R.string.title_settings_schedules;
	}

	@Override
	public final Activity getHostActivity() {
		return this;
	}

    @SuppressWarnings("deprecation") @Override protected void onCreate(Bundle icicle) {
    	super.onCreate(icicle);
    	this.handler.sendEmptyMessage(0);
    }

    @Override
    protected void onDestroy() {
        this.handler.sendEmptyMessage(999);
    	super.onDestroy();
    }

    /**
     * Starts false; markChanged sets it.
     */
    boolean changed = false;
    private final Handler handler = new SchedulesHandler(this);
}
