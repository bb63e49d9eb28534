/*
 * Shows a dialog made of a plain title bar above a WebView that loads the given URL with
 * JavaScript enabled; page handling goes to an OAuth2WebViewClient built with this dialog.
 * onCreate builds the whole layout, creates a ProgressDialog kept in a package-visible field, and
 * sizes the content for the screen orientation. The listener passed in is only stored here.
 */
package com.calvator;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.Window;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

public class OAuth2Dialog extends Dialog {
	
	WebView webView;
	Context context;
	private String url;
	private LinearLayout layout;
	TextView titleView;
	GenericDialogListener listener;
	static final String TAG = OAuth2Dialog.class.getSimpleName();
	/**
	 * Width and height in density-independent units for each orientation, scaled by the display
	 * density in onCreate.
	 */
	private static float[] landscapeDimensions = new float[] {
		460F, 260F
	};
	private static float[] portraitDimensions = new float[] {
		280F, 420F
	};

	/**
	 * -1 is MATCH_PARENT for both sides, and this one static instance is reused by every dialog.
	 */
	private static FrameLayout.LayoutParams matchParams = new FrameLayout.LayoutParams(-1, -1);
	ProgressDialog progressDialog;

	public OAuth2Dialog(Context context, String url, GenericDialogListener listener) {
		super(context);
		this.context = context;
		this.url = url;
		this.listener = listener;
	}

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.progressDialog = new ProgressDialog(getContext());
		this.progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.progressDialog.setMessage(this.context.getString(R.string.dS));	

		this.layout = new LinearLayout(this.getContext());
		this.layout.setOrientation(LinearLayout.VERTICAL);
		// Title part
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		Drawable title_icon = getContext().getResources().getDrawable(R.drawable.b);
		this.titleView = new TextView(this.getContext());
		this.titleView.setText("Chromesync OAuth2");
		this.titleView.setTextColor(Color.WHITE);
		this.titleView.setTypeface(Typeface.DEFAULT_BOLD);
		this.titleView.setGravity(Gravity.CENTER_VERTICAL);
		this.titleView.setBackgroundColor(Color.LTGRAY);
		this.titleView.setPadding(6, 4, 4, 4);
		this.titleView.setCompoundDrawablePadding(6);
		this.titleView.setCompoundDrawablesWithIntrinsicBounds(title_icon, null, null, null);
		this.layout.addView(this.titleView);
		
		// Build the web view part
		this.webView = new WebView(this.getContext());
		this.webView.setVerticalScrollBarEnabled(false);
		this.webView.setHorizontalScrollBarEnabled(false);
		this.webView.setWebViewClient(new OAuth2WebViewClient(this));
		this.webView.getSettings().setJavaScriptEnabled(true);
		this.webView.getSettings().setSavePassword(false);
		this.webView.loadUrl(this.url);
		this.webView.setLayoutParams(matchParams);
		this.layout.addView(this.webView);
		Window window = getWindow();
		Display display = window.getWindowManager().getDefaultDisplay();
		
		// Fit the dialog in the screen
		float scale = getContext().getResources().getDisplayMetrics().density;
		// Portrait sizes apply only when the display is narrower than it is tall, so a square
		// display gets the landscape sizes.
		float[] dimensions = (display.getWidth() < display.getHeight())?portraitDimensions:landscapeDimensions;

		// Adding 0.5 before the int cast rounds to the nearest pixel: at density 1.5 the portrait
		// width is 280*1.5+0.5 = 420.5, giving 420, and the height is 420*1.5+0.5 = 630.5, giving
		// 630.
		addContentView(this.layout, new FrameLayout.LayoutParams((int) (dimensions[0] * scale + 0.5F),
				(int) (dimensions[1] * scale + 0.5F)));
	}
}
