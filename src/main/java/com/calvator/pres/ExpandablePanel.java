package com.calvator.pres;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * A vertical panel of two children: the first, a handle, folds the second, the content, in and
 * out with a height animation when tapped. The content starts folded to collapsedHeight.
 */
public class ExpandablePanel extends LinearLayout {
	/** The folding child. */
	View content;
	/** Whether the content is (being) unfolded. */
	boolean expanded;
	/** Height of the folded content. */
	int collapsedHeight;
	/** Height the content needs unfolded, measured with the panel. */
	int expandedHeight;
	/** Length of the fold animation in ms. */
	long animationDuration = 300L;
	private ExpandablePanel$OnExpandListener listener;

	/**
	 * Constructor used when inflating from XML.
	 *
	 * @param context the context
	 * @param attrs the XML attributes
	 */
	public ExpandablePanel(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		listener = new ExpandPanelListener(this);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		content = getChildAt(1);
		getChildAt(0).setOnClickListener(new ExpandClickListener(this));
		ViewGroup.LayoutParams lp = content.getLayoutParams();
		lp.height = collapsedHeight;
		content.setLayoutParams(lp);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		content.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		expandedHeight = content.getMeasuredHeight();
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
}
