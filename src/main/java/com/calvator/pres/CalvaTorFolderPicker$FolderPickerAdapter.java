/*
 * Binds the row maps built by the fetch task to the picker's list: "n" gives the text, "l" the
 * indent level, "_" the item id, and "d", compared with the picker's currentFolderId, decides the
 * check mark.
 */
package com.calvator.pres;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import com.calvator.R;
import com.h.calvator.util.ViewUtils;

import java.util.List;
import java.util.Map;

/**
 * One row per folder, indented by depth, the current folder checked; tapping a row returns it.
 */
final class CalvaTorFolderPicker$FolderPickerAdapter extends BaseAdapter {
	final CalvaTorFolderPicker picker;
	private final List<Map<String, Object>> rows;

	CalvaTorFolderPicker$FolderPickerAdapter(CalvaTorFolderPicker picker, List<Map<String, Object>> rows) {
		this.picker = picker;
		this.rows = rows;
	}

	/** {@inheritDoc} */
	public int getCount() {
		return rows.size();
	}

	/** {@inheritDoc} */
	public Object getItem(int position) {
		return rows.get(position);
	}

	/** {@inheritDoc} */
	public long getItemId(int position) {
		// The fetch task stores "_" as a Long, so this unboxing cast holds for every row it
		// builds.
		return (Long) rows.get(position).get("_");
	}

	/** {@inheritDoc} */
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused as is; its text, padding, check state and both listeners are
		// all set again below, so nothing from its old folder stays.
		View row = convertView != null ? convertView : picker.getLayoutInflater().inflate(R.layout.folder_picker_row, parent, false);
		CheckedTextView name = (CheckedTextView) row.findViewById(android.R.id.text1);
		Map<String, Object> extras = rows.get(position);
		name.setText((String) extras.get("n"));
		// 16 dp per level: at depth 2 the left padding is 32 dp plus the right padding, so a
		// depth-0 row has the same padding on both sides.
		int indent = ViewUtils.dpToPixels(picker, 16) * ((Integer) extras.get("l"));
		name.setPadding(indent + name.getPaddingRight(), name.getPaddingTop(), name.getPaddingRight(), name.getPaddingBottom());
		name.setChecked(extras.get("d").equals(picker.currentFolderId));
		name.setOnClickListener(new FolderPickedListener(this, extras));
		row.setOnClickListener(new CheckedTextClickListener(this, name));
		return row;
	}
}
