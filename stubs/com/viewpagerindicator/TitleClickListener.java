package com.viewpagerindicator;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Part of the TitlePageIndicator stand-in: a tap on a page title moves the pager to that page.
 */
final class TitleClickListener implements View.OnClickListener {
	private final ViewPager viewPager;
	private final int position;

	TitleClickListener(final ViewPager viewPager, final int position) {
		this.viewPager = viewPager;
		this.position = position;
	}

	@Override
	public final void onClick(final View v) {
		viewPager.setCurrentItem(position);
	}
}
