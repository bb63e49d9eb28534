/*
 * Tracks tutorial page views: each page selection is logged when logging is on and then tracked
 * under the string for that page. The scroll callbacks do nothing.
 */
package com.calvator;

import android.util.Log;
import android.support.v4.view.ViewPager;

final class TutorialPageListener implements ViewPager.OnPageChangeListener {
	private TutorialActivity activity;

	TutorialPageListener(final TutorialActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onPageScrolled(final int position, final float positionOffset, final int positionOffsetPixels) {
	}

	@Override
	public final void onPageSelected(final int position) {
		if (DefaultCalvaTorApplication.loggingEnabled) {
			DefaultCalvaTorApplication.Log(Log.DEBUG, TutorialActivity.logTag, (new StringBuilder()).append("onPageSelected:").append(position).toString());
		}
		// Positions 0 to 3 map to the four page strings; any other position leaves resource at 0,
		// and that 0 is still passed to getString.
		int resource = 0;

		switch (position) {
		case 0:
			resource = R.string.tutorial_page_first;
			break;
		case 1:
			resource = R.string.tutorial_page_second;
			break;
		case 2:
			resource = R.string.tutorial_page_third;
			break;
		case 3:
			resource = R.string.tutorial_page_fourth;
			break;
		default:
			break;
		}
		DefaultCalvaTorApplication.trackPage(activity.getString(resource));
	}

	@Override
	public final void onPageScrollStateChanged(final int i) {
	}
}
