package com.viewpagerindicator;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Stands in for the view pager indicator library's TitlePageIndicator (not served as a jar): a
 * row with the title of every page of the pager (its adapter implements TitleProvider). The current page's
 * title is selected and bold; tapping a title moves the pager there. It takes the pager's page
 * change listener and hands each event on to the listener set with setOnPageChangeListener.
 */
public class TitlePageIndicator extends LinearLayout implements ViewPager.OnPageChangeListener {
	private ViewPager viewPager;
	private ViewPager.OnPageChangeListener listener;

	/**
	 * @param context the context
	 */
	public TitlePageIndicator(Context context) {
		this(context, null);
	}

	/**
	 * @param context the context
	 * @param attrs the layout attributes
	 */
	public TitlePageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER);
	}

	/**
	 * Shows the pager's page titles and follows its pages.
	 *
	 * @param view the pager, which must already have its adapter
	 */
	public void setViewPager(ViewPager view) {
		final PagerAdapter adapter = view.getAdapter();
		if (adapter == null) {
			throw new IllegalStateException("ViewPager does not have adapter instance.");
		}
		viewPager = view;
		viewPager.setOnPageChangeListener(this);
		removeAllViews();
		for (int position = 0; position < adapter.getCount(); position++) {
			final TextView title = new TextView(getContext());
			title.setText(((TitleProvider) adapter).getTitle(position));
			title.setPadding(12, 6, 12, 6);
			title.setOnClickListener(new TitleClickListener(viewPager, position));
			addView(title, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
		}
		select(viewPager.getCurrentItem());
	}

	/**
	 * @param listener the listener the pager's page events are handed on to
	 */
	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		this.listener = listener;
	}

	/**
	 * @return the title of the current page
	 */
	public CharSequence getCurrentTitle() {
		return ((TextView) getChildAt(viewPager.getCurrentItem())).getText();
	}

	private void select(int position) {
		for (int i = 0; i < getChildCount(); i++) {
			final TextView title = (TextView) getChildAt(i);
			title.setSelected(i == position);
			title.setTypeface(null, i == position ? Typeface.BOLD : Typeface.NORMAL);
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		if (listener != null) {
			listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
		}
	}

	@Override
	public void onPageSelected(int position) {
		select(position);
		if (listener != null) {
			listener.onPageSelected(position);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		if (listener != null) {
			listener.onPageScrollStateChanged(state);
		}
	}
}
