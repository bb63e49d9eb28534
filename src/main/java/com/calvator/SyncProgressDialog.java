/*
 * Progress dialog whose chained setters only record values in package-visible fields. Nothing on
 * screen changes until requestUpdate posts message 0 to a ProgressDialogHandler, which holds this
 * object and the context and so can reach those fields and views. show() posts an update before
 * building the dialog, and dismiss() reads the dialog that show() created, so calls must come in
 * that order.
 */
package com.calvator;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.h.calvator.util.Utilities;

import java.text.NumberFormat;

public class SyncProgressDialog {
	boolean indeterminate;
	int maxProgress,
		progress,
		secondaryProgress;
	CharSequence title,
			     message;
	private AlertDialog dialog;
	private AlertDialog.Builder builder;
	private Handler handler;
	TextView titleView,
			 messageView,
			 progressTextView,
			 percentTextView,
			 extraTextView;
	ProgressBar progressBar;
	NumberFormat percentFormat;
	String progressFormat;
	
   	/**
   	 * Every view the dialog uses is inflated once from layout o and kept in fields. The builder
   	 * becomes a real dialog only in show().
   	 */
   	public SyncProgressDialog(Context context) {
   		handler = new ProgressDialogHandler(this, context);
   		
   		builder = new AlertDialog.Builder(context);
		builder.setTitle(R.string.eR);
		builder.setIcon(R.drawable.b);
		builder.setCancelable(false);
		builder.setInverseBackgroundForced(Utilities.getThemeBoolean(context));
		
		final View dialogLayout = LayoutInflater.from(context).inflate(R.layout.o, null);
   		titleView = (TextView)dialogLayout.findViewById(R.id.W);
   		messageView = (TextView)dialogLayout.findViewById(R.id.aa);
   		progressBar = (ProgressBar)dialogLayout.findViewById(R.id.Z);
   		// The bar's own maximum is fixed at 100 here; setMax only stores maxProgress and does not
   		// touch the bar.
   		progressBar.setMax(100);
   		progressTextView = (TextView)dialogLayout.findViewById(R.id.ad);
   		percentTextView = (TextView)dialogLayout.findViewById(R.id.ac);
   		extraTextView = (TextView)dialogLayout.findViewById(R.id.ab);
   		// Percent format with no fraction digits, so 0.456 shows as 46% in an English locale;
   		// progressFormat gives text such as 3/10.
   		percentFormat = NumberFormat.getPercentInstance();
   		percentFormat.setMaximumFractionDigits(0);
   		progressFormat = "%d/%d";
   		builder.setView(dialogLayout);
   	}
   	
   	public final void show() {
   		// The update message is posted before the dialog is built, so the views are filled from
   		// the current fields around the time the dialog appears.
   		this.requestUpdate();
   		dialog = builder.show();
   	}
   	
   	public final void dismiss() {
   		// dialog is null until show() has run, so dismiss must only follow show. Dismissing a
   		// dialog whose window has gone can throw, and that exception is ignored.
   		if(dialog.isShowing() && dialog.getWindow() != null) {
           	try {
           		dialog.dismiss();
           	} catch(Exception ex) {
           		// ignore!
           	}
		}
   	}
   	
   	public final void requestUpdate() {
   		handler.sendEmptyMessage(0);
   	}
   	
   	public final SyncProgressDialog setIndeterminate(boolean isIndeterminate) {
   		this.indeterminate = isIndeterminate;
   		return this;
   	}
   	
   	public final SyncProgressDialog setTitle(CharSequence title) {
   		this.title = title;
   		return this;
   	}
   	
   	public final SyncProgressDialog setMessage(CharSequence message) {
   		this.message = message;
   		return this;
   	}
   	
   	public final SyncProgressDialog setMax(int max) {
   		this.maxProgress = max;
   		return this;
   	}
   	
   	public final SyncProgressDialog setProgress(int progress) {
   		this.progress = progress;
   		return this;
   	}
   	
   	public final SyncProgressDialog setSecondaryProgress(int secondaryProgress) {
   		this.secondaryProgress = secondaryProgress;
   		return this;
   	}
}
