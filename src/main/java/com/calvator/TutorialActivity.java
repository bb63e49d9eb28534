/*
 * Hosts the tutorial: a ViewPager backed by TutorialActivity$MyAdapter, a TitlePageIndicator bound
 * to that pager, and a finish button. A page view is tracked once when the activity is created.
 */
package com.calvator;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.widget.Button;

import com.viewpagerindicator.TitlePageIndicator;

public class TutorialActivity extends FragmentActivity {
	static final String logTag = TutorialActivity.class.getSimpleName();
	
	private TutorialActivity$MyAdapter pagerAdapter;
	private ViewPager viewPager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.t);
		
		this.setTitle("Tutorial");
		
		pagerAdapter = new TutorialActivity$MyAdapter(this, getSupportFragmentManager());
		viewPager = (ViewPager)this.findViewById(R.id.aH);
		viewPager.setAdapter(pagerAdapter);
		
		final TitlePageIndicator indicator = (TitlePageIndicator)findViewById(R.id.aI);
		// The adapter is set before the indicator is bound, because setViewPager reads the pager's
		// adapter. Page changes are then observed through the indicator's listener rather than the
		// pager's.
		indicator.setViewPager(viewPager);
		indicator.setOnPageChangeListener(new TutorialPageListener(this));
		
		((Button)this.findViewById(R.id.aG)).setOnClickListener(new TutorialFinishListener(this));
		
		DefaultCalvaTorApplication.trackPage(this.getString(R.string.ae));
	}
	
	/**
	 * Static helper that returns styled text for a resource id from any context.
	 */
	static CharSequence getText(Context context, int resId) {
		return context.getResources().getText(resId);
	}
}
