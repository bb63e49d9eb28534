/*
 * Scrolls the list to the picker's selectedPosition and gives that row focus.
 */
package com.calvator.pres;

import android.view.View;
import android.widget.ListView;

final class ScrollToSelectedRunnable implements Runnable {
	private final ListView listView;
	private CalvaTorFolderPicker picker;
	ScrollToSelectedRunnable(CalvaTorFolderPicker picker, ListView list) {
		this.picker = picker;
		listView = list;
	}

	@Override
	public final void run() {
		listView.setSelection(picker.selectedPosition);
		// getChildAt counts only laid-out rows, so the position is offset by the first visible
		// row. A null result means no focus is requested.
		View view = listView.getChildAt(picker.selectedPosition - listView.getFirstVisiblePosition());
		if (view != null)
			view.requestFocus();
	}
}
