/*
 * Opens CalvaTorFolderPicker when its preference is clicked. Its extras carry a title, an OK label
 * and the stored "home__id" value, and it is started from the host activity with request code 31,
 * so the result returns to that activity.
 */
package com.calvator.settings;

import android.content.Intent;
import android.os.Bundle;
import android.preference.Preference;

import com.calvator.DefaultCalvaTorApplication;
import com.calvator.R;
import com.calvator.pres.CalvaTorFolderPicker;

final class FolderPickerClickListener implements Preference.OnPreferenceClickListener {
	private AbstractSettingsApp app;

	FolderPickerClickListener(AbstractSettingsApp app) {
		this.app = app;
	}

	@Override
	public final boolean onPreferenceClick(Preference preference) {
		long id = DefaultCalvaTorApplication.getLong2("home__id");
		// A stored -1 is passed on as -2; any other value goes through unchanged.
		if (id == -1L) { id = -2L; }

		Bundle bundle = new Bundle();

		bundle.putString("a", app.getString(R.string.select_folder));
		bundle.putString("b", null);
		bundle.putString("c", app.getString(R.string.ok));
		bundle.putBoolean("d", true);
		bundle.putLong("f", Long.valueOf(id));

		Intent intent = new Intent(app.getHostActivity(), CalvaTorFolderPicker.class);
		intent.putExtras(bundle);
		app.getHostActivity().startActivityForResult(intent, 31);

		// Returning false reports the click as not handled by this listener.
		return false;
	}
}
