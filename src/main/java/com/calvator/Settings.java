/*
 * Gives AbstractSettings its settings classes as a fixed, ordered list of seven: app, sync,
 * search, locals, schedules, gestures, advanced.
 */
package com.calvator;

import com.calvator.settings.SettingsAdvanced;
import com.calvator.settings.SettingsApp;
import com.calvator.settings.SettingsGestures;
import com.calvator.settings.SettingsLocals;
import com.calvator.settings.SettingsSchedules;
import com.calvator.settings.SettingsSearch;
import com.calvator.settings.SettingsSync;

import java.util.ArrayList;
import java.util.List;

public class Settings extends AbstractSettings {
	@Override
	protected final List getSettingClasses() {
		// A new list is built on each call, and the order of the add calls is the order callers
		// receive.
		List settingClasses = new ArrayList();
		settingClasses.add(SettingsApp.class);
		settingClasses.add(SettingsSync.class);
		settingClasses.add(SettingsSearch.class);
		settingClasses.add(SettingsLocals.class);
		settingClasses.add(SettingsSchedules.class);
		settingClasses.add(SettingsGestures.class);
		settingClasses.add(SettingsAdvanced.class);
		return settingClasses;
	}
}
