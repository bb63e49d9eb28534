package com.calvator.settings;

import android.app.Activity;

/**
 * What each settings screen supplies to {@link AbstractSetting}: its preference XML, its title
 * and the activity that hosts its dialogs and tasks.
 */
public interface IAbstractSetting {

	/**
	 * @return the xml resource with the screen's preferences, or 0 for none
	 */
	int getPreferenceXmlRes();

	/**
	 * @return the string resource of the screen's title
	 */
	int getTitleRes();

	/**
	 * @return the activity showing the screen
	 */
	Activity getHostActivity();
}
