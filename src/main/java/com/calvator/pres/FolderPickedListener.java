/*
 * On a row click, returns the chosen folder as the picker activity's result and finishes it. The
 * "d" id, "_" long and "n" string from the row's extras are copied under keys prefixed by the
 * package name and a dot.
 */
package com.calvator.pres;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import java.util.Map;

final class FolderPickedListener implements View.OnClickListener {
    private final Map extras;
    private CalvaTorFolderPicker$FolderPickerAdapter adapter;
    FolderPickedListener(CalvaTorFolderPicker$FolderPickerAdapter adapter, Map extras) {
    	this.adapter = adapter;
    	this.extras = extras;
    }

	@Override
	public final void onClick(View view) {
		String id = (String)extras.get("d");

		Intent reply = new Intent();
		reply.putExtra(adapter.picker.getPackageName() + "." + "d", id);
		reply.putExtra(adapter.picker.getPackageName() + "." + "_",
				(Long)extras.get("_"));
		reply.putExtra(adapter.picker.getPackageName() + "." + "n",
				(String)extras.get("n"));
		// Adds "r" = true when the chosen id is the picker's current folder; a null id throws
		// here.
		if (id.equals(adapter.picker.currentFolderId)) {
			reply.putExtra(adapter.picker.getPackageName() + "." + "r", true);
		}
		adapter.picker.setResult(Activity.RESULT_OK, reply);

		adapter.picker.finish();

	}
}
