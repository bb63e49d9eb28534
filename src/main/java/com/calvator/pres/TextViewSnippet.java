package com.calvator.pres;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * TextView that shows a window of text around the first case-insensitive match of a query. Cut
 * sides get ellipses and every match is bold. The snippet is built in onLayout because it depends
 * on the view width.
 */
public class TextViewSnippet extends TextView {
	private static String ellipsis = "…";
	private static int boldStyle = Typeface.BOLD;
	private String text;
	private String query;
	
	public TextViewSnippet(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	public TextViewSnippet(Context context) {
		super(context);
	}
	public TextViewSnippet(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		// Until setText(String, String) is called, this lays out like a plain TextView.
		if (text != null) {
			String textLC = text.toLowerCase();
			String queryLC = query.toLowerCase();
			int queryOffset = textLC.indexOf(queryLC);
			int queryLen = queryLC.length();
			int textLen = textLC.length();
			int prevStartOffset = -1;
			int prevEndOffset = -1;
			String unstyledText = null;
			TextPaint textPaint = getPaint();

			float queryWidth = textPaint.measureText(query);
			// When the query alone is wider than the view, only the matched characters are shown,
			// in the text's own case.
			if (queryWidth > getWidth()) {
				// it's too long so just show the matched portion
				unstyledText = text.substring(queryOffset, queryOffset
						+ queryLen);
			} else {
				float allowedWidth;

				// use up all remaining width and then show the text that is
				// within that width
				allowedWidth = getWidth();
				// Room for an ellipsis on both sides is reserved, whether or not both end up being
				// used.
				allowedWidth -= textPaint.measureText(ellipsis) * 2;

				// expand out one character at a time from the query until
				// either we hit the end of the string or
				// the length of the snippet exceeds the number of characters
				// that will fit in this box

				int extend = -1;
				// Each pass widens the window by one character per side. It stops when the window
				// no longer fits or can no longer grow. Example: match at 10, length 3, extend 2
				// gives 8 to 15.
				while (true) {
					extend++;
					int startOffset = Math.max(0, queryOffset - extend);
					int endOffset = Math.min(textLen, queryOffset + queryLen
							+ extend);

					// see if we need to give up
					if (startOffset == prevStartOffset
							&& endOffset == prevEndOffset) {
						break;
					}

					String snippet = text.substring(startOffset, endOffset);

					// unstyledText keeps the last window that fitted, or the bare match if none did.
					if (textPaint.measureText(snippet) > allowedWidth) {
						if (unstyledText == null) {
							unstyledText = snippet;
						}
						break;
					}
					String prefix = "";
					String postfix = "";
					if (startOffset != 0) {
						prefix = ellipsis;
					}
					if (endOffset != textLen) {
						postfix = ellipsis;
					}

					unstyledText = String.format("%s%s%s", prefix, snippet,
							postfix);

					prevStartOffset = startOffset;
					prevEndOffset = endOffset;
				}
			}

			// Matches are found again in the snippet, because its offsets differ from the full
			// text and it may hold several matches.
			textLC = unstyledText.toLowerCase();

			SpannableString content = new SpannableString(unstyledText);

			// go through the string and set bold font for any matches to the
			// query
			int startSOffset = 0;
			while (true) {
				startSOffset = textLC.indexOf(queryLC, startSOffset);
				if (startSOffset == -1) {
					break;
				}
				int endSOffset = startSOffset + queryLen;
				StyleSpan strspan = new StyleSpan(boldStyle);
				content.setSpan(strspan, startSOffset, endSOffset, 0);

				// Searching resumes after each match, so overlapping matches are not bolded twice.
				startSOffset = endSOffset;
			}
			setText(content);
			super.onLayout(changed, left, top, right, bottom);
		} else {
			super.onLayout(changed, left, top, right, bottom);
		}
	}

	/**
	 * Only stores the inputs and requests layout; the snippet is computed in onLayout.
	 */
	public void setText(String text, String query) {
		this.text = text;
		this.query = query;
		this.requestLayout();
	}
}
