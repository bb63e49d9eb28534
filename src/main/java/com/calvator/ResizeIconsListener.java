/*
 * Button handler that enlarges every icon view in the picker so the image area doubles, then
 * disables the button so it applies only once.
 */
package com.calvator;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

final class ResizeIconsListener implements View.OnClickListener {

	
	ResizeIconsListener(final IconFetchTask task,final int iconSize,final Button button) {
		this.owner = task;
		this.iconSize = iconSize;
		this.button = button;
	}

	@Override
	public final void onClick(View view) {

		for (int i = 0; i < owner.iconViews.length; i++) {
			final ImageView iconView2 = owner.iconViews[i];
			// With iconSize 24, each view becomes 68 pixels square. Minus 10 pixels of padding per
			// side, the image gets 48 pixels, twice the 24 it had.
			final LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(
					iconSize * 2 + 10 + 10, iconSize * 2 + 10 + 10);

			layoutParams2.setMargins(5, 5, 5, 5);
			iconView2.setLayoutParams(layoutParams2);
			iconView2.setPadding(10, 10, 10, 10);
		}
		button.setEnabled(false);
	}

	private IconFetchTask owner;
	private int iconSize;
	private Button button;
}
