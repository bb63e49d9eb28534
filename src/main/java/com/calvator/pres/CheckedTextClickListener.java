/*
 * Forwards a click on the view it is attached to into the stored CheckedTextView through
 * performClick, so that view's own click handling runs.
 */
package com.calvator.pres;

import android.view.View;
import android.widget.CheckedTextView;

final class CheckedTextClickListener implements View.OnClickListener {
	private final CheckedTextView checkedView;
	private CalvaTorFolderPicker$FolderPickerAdapter adapter;
	CheckedTextClickListener(CalvaTorFolderPicker$FolderPickerAdapter adapter,CheckedTextView checkedView) {
		this.adapter = adapter;
		this.checkedView = checkedView;
	}

	@Override
	public final void onClick(View view) {
		checkedView.performClick();
	}
}
