/*
 * Toggles an ExpandablePanel on click by running a HeightAnimation on its content from one stored
 * height to the other, then flipping the expanded flag.
 */
package com.calvator.pres;

import android.view.View;
import android.view.animation.Animation;

final class ExpandClickListener implements View.OnClickListener {
	private ExpandablePanel panel;
	
	ExpandClickListener(ExpandablePanel panel) {
		this.panel = panel;
		
	}
	
	@Override
	public final void onClick(View view) {
		Animation anim;
		if (panel.expanded) {
			anim = new HeightAnimation(panel, panel.expandedHeight,
					panel.collapsedHeight);
		}
		else {
			anim = new HeightAnimation(panel, panel.collapsedHeight,
					panel.expandedHeight);
		}
		
		anim.setDuration(panel.animationDuration);
		panel.content.startAnimation(anim);
		// The flag flips as soon as the animation starts, not when it ends, so the next click
		// always picks the opposite direction.
		panel.expanded = !panel.expanded;
	}
}
