package com.calvator.pres;

import android.app.ListActivity;
import android.os.Bundle;
import android.util.Log;

import com.calvator.DefaultCalvaTorApplication;
import com.calvator.R;

import java.util.List;
import java.util.Map;

/**
 * Lists the folder tree, indented, and returns the folder the user taps. Started for a result
 * (request code 31) by {@link com.h.calvator.pres.widget.FolderPickerSpinner} and the home folder
 * setting. Extras: "a" the title, "b" the id of a folder to leave out with its subfolders, "e" the
 * id or "f" the _id of the current folder. The result holds the package name plus ".d" (id), "._"
 * (_id), ".n" (name), and ".r" when the current folder was picked again.
 */
public class CalvaTorFolderPicker extends ListActivity {
	static final String logTag = CalvaTorFolderPicker.class.getSimpleName();
	/** Row of the current folder, scrolled to once the list shows. */
	int selectedPosition;
	/** Id of the current folder, or null. */
	String currentFolderId;
	/** _id of the current folder, or -1. */
	long currentRowId;
	/** Id of the folder left out with its subfolders, or null. */
	String excludeId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (DefaultCalvaTorApplication.loggingEnabled) DefaultCalvaTorApplication.Log(Log.DEBUG, logTag, R.string.methodStart);
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			if (extras.getString("a") != null) {
				setTitle(extras.getString("a"));
			}
			excludeId = extras.getString("b");
			currentFolderId = extras.getString("e");
			currentRowId = extras.getLong("f", -1L);
		} else {
			currentRowId = -1L;
		}
		new CalvaTorFolderPicker$FolderPickerFetchCOfFolders(this).execute();
	}

	/**
	 * Shows the fetched rows and scrolls to the current folder.
	 *
	 * @param rows one map per folder: "d" id, "_" _id, "n" name, "l" depth
	 */
	final void showFolders(List<Map<String, Object>> rows) {
		setListAdapter(new CalvaTorFolderPicker$FolderPickerAdapter(this, rows));
		getListView().post(new ScrollToSelectedRunnable(this, getListView()));
	}
}
