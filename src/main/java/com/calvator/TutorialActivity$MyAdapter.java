/*
 * Connects the ViewPager and its title indicator to TutorialActivity$ArrayFragment: the position
 * travels through the "num" argument, which the fragment reads to choose its layout.
 */
package com.calvator;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * Four pages. getItem() builds a fresh fragment for each call, and b() gives titles for positions 0 to 3
 * and null beyond them.
 */
public class TutorialActivity$MyAdapter extends FragmentPagerAdapter implements com.viewpagerindicator.TitleProvider {
	private Context context;
	
	/**
	 * The context is kept only to resolve title strings in getTitle.
	 */
	public TutorialActivity$MyAdapter(Context context, FragmentManager fm) {
		super(fm);
		this.context = context;
	}

	@Override
	public final Fragment getItem(int position) {
		TutorialActivity$ArrayFragment fragment = new TutorialActivity$ArrayFragment();
		
		Bundle b = new Bundle();
		b.putInt("num", position);
		fragment.setArguments(b);
		
		return fragment;
	}

	@Override
	public final int getCount() {
		// Must match the four cases in the fragment's layout switch and in getTitle; a larger
		// count would create fragments with no view.
		return 4;
	}

	@Override
	public final String getTitle(int position) {
		switch(position) {
			case 0:
				return context.getString(R.string.eZ);
			case 1:
				return context.getString(R.string.fg);
			case 2:
				return context.getString(R.string.fm);
			case 3:
				return context.getString(R.string.fq);
			default:
				return null;
		}
	}
}
