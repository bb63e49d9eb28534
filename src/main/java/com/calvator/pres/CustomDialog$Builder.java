package com.calvator.pres;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.calvator.R;
import com.h.calvator.util.Utilities;
import com.h.calvator.util.ViewUtils;

/**
 * Builder for themed alert dialogs
 */
public class CustomDialog$Builder extends AlertDialog.Builder {
	/**
	 * hasButton and hasAdapter decide whether createAndShow must add a default OK button.
	 */
	private boolean hasButton = false;
	private boolean hasAdapter = false;
	/**
	 * A value of -1 means no list item is highlighted; the highlight runs only for 0 or more.
	 */
	private int checkedItem = -1;
	private Context context = null;
	/**
	 * Set by useScrollLayout; the message setters then write into messageView instead of the
	 * builder's own message.
	 */
	private boolean customLayout = false;
	private TextView messageView = null;
	private TextView summaryView = null;

	/**
	 * Set a list of items to be displayed in the dialog as the content, you
	 * will be notified of the selected item via the supplied listener.
	 */
	@Override
	public AlertDialog.Builder setAdapter(ListAdapter adapter, DialogInterface.OnClickListener listener){
		super.setAdapter(adapter, listener);
		hasAdapter = true;
		return this;
	}
	
	/**
	 * Routes through the private helper, which calls super directly, so the constructor can apply
	 * the theme flag without going through this override.
	 */
	@Override
	public AlertDialog.Builder setInverseBackgroundForced(boolean useInverseBackground) {
		return setInverseBackground(useInverseBackground);
	}
	
	@Override
	public AlertDialog.Builder setNegativeButton(java.lang.CharSequence text, DialogInterface.OnClickListener onClickListener){
		hasButton = true;
		// The cast holds because the super builder returns this same instance.
		return (CustomDialog$Builder) super.setNegativeButton(text, onClickListener);
	}
	
	@Override
	public AlertDialog.Builder setNeutralButton(java.lang.CharSequence text, DialogInterface.OnClickListener onClickListener){
		hasButton = true;
		return (CustomDialog$Builder) super.setNeutralButton(text, onClickListener);
	}

	@Override
	public AlertDialog.Builder setPositiveButton(java.lang.CharSequence text, DialogInterface.OnClickListener onClickListener){
		hasButton = true;
		return (CustomDialog$Builder) super.setPositiveButton(text, onClickListener);
	}

	
	public CustomDialog$Builder(Context context) {
		// The dialog is inflated with dialog_theme, while the raw context kept below is used to
		// create the views in useScrollLayout.
		super(new ContextThemeWrapper(context, R.style.dialog_theme));
		this.context = context;
		// The inverse background follows the app theme flag for every dialog built here.
		setInverseBackground(Utilities.getThemeBoolean(context));
	}
	
	public final CustomDialog$Builder applyAlertDefaults(){
		super.setTitle(R.string.alert_title);
		super.setIcon(android.R.drawable.ic_dialog_alert);
		return this;
	}
	
	/**
	 * Creates messageView and summaryView, so setSummaryText works only after this call, and
	 * setMessage calls route into the scroll layout only after it.
	 */
	public final CustomDialog$Builder useScrollLayout(){
		customLayout = true;
		ScrollView layout = new ScrollView(context);
		layout.setLayoutParams(new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT
				));
		// Padding in dp, converted for the screen density: left 14, top 2, right 10, bottom 12.
		layout.setPadding(ViewUtils.dpToPixels(context,14),ViewUtils.dpToPixels(context,2),ViewUtils.dpToPixels(context,10),ViewUtils.dpToPixels(context,12));
		
		final int innerLayoutPadPx = ViewUtils.dpToPixels(context,5);
		
		LinearLayout innerLayout = new LinearLayout(context);
		innerLayout.setOrientation(LinearLayout.VERTICAL);
		innerLayout.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT
			));
				
		// A ScrollView holds one child, so the message and summary are stacked inside this
		// vertical LinearLayout.
		layout.addView(innerLayout, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

		
		messageView = new TextView(context);
		messageView.setPadding(innerLayoutPadPx,innerLayoutPadPx,innerLayoutPadPx,innerLayoutPadPx);
		messageView.setTextAppearance(context,android.R.style.TextAppearance_Medium);
		innerLayout.addView(messageView,LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		
		summaryView = new TextView(context);
		summaryView.setPadding(innerLayoutPadPx,innerLayoutPadPx,innerLayoutPadPx,innerLayoutPadPx);
		summaryView.setTextAppearance(context,android.R.style.TextAppearance_Small);
		innerLayout.addView(summaryView,LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

		
		// Replaces any view set earlier on this builder.
		return (CustomDialog$Builder) super.setView(layout);
	}
	
	public final CustomDialog$Builder setDefaultIcon(){
		super.setIcon(R.drawable.dialog_icon);
		return this;
	}

	/**
	 * Shorthand for the dialog title and default icon
	 */
	public final CustomDialog$Builder setTitleAndIcon(){
		super.setTitle(R.string.dialog_title);
		super.setIcon(R.drawable.dialog_icon);
		return this;
	}

	public final CustomDialog$Builder setErrorTitleAndIcon(){
		// Uses the alert title with the normal dialog icon, unlike applyAlertDefaults, which uses
		// the system alert icon.
		super.setTitle(R.string.alert_title);
		super.setIcon(R.drawable.dialog_icon);
		return this;
	}

	/**
	 * Set the dialog title from a resource ID of the context
	 * 
	 * @param titleId
	 * @return this builder
	 */
	@Override
	public final CustomDialog$Builder setTitle(int titleId) {
		return (CustomDialog$Builder) super.setTitle(titleId);
	}
	
	/**
	 * Set the View to display in the dialog.
	 */
	@Override
	public final CustomDialog$Builder setView(View view) {
		return (CustomDialog$Builder) super.setView(view);
	}

	private CustomDialog$Builder setInverseBackground(boolean useInverseBackground) {
		return (CustomDialog$Builder) super.setInverseBackgroundForced(useInverseBackground);
	}
	
	@Override
	public final CustomDialog$Builder setCancelable(boolean cancelable) {
		return (CustomDialog$Builder) super.setCancelable(cancelable);
	}
	
	/**
	 * Set the message from a resource ID, looked up with the given context
	 * 
	 * @param res
	 * @param resId
	 */
	public final CustomDialog$Builder setMessageResource(Context res, int resId) {
		// The text is resolved with the given context's resources, not the builder's context.
		if(customLayout){
			messageView.setText(res.getResources().getText(resId));
			return this;
		}else{
			return (CustomDialog$Builder) super.setMessage(res.getResources().getText(resId));
		}
	}
	
	/**
	 * Set the message in the dialog by CharSequence
	 * 
	 * @param message
	 */
	@Override
	public final CustomDialog$Builder setMessage(java.lang.CharSequence message) {
		if(customLayout){
			messageView.setText(message);
			return this;
		}else{
			return (CustomDialog$Builder) super.setMessage(message);
		}
	}
	
	/**
	 * Set the message in the dialog by a resource ID
	 * 
	 * @param messageId
	 */
	@Override
	public final CustomDialog$Builder setMessage(int messageId) {
		if(customLayout){
			messageView.setText(messageId);
			return this;
		}else{
			return (CustomDialog$Builder) super.setMessage(messageId);
		}
	}
	
	public final CustomDialog$Builder setSummaryText(java.lang.CharSequence summaryText){
		summaryView.setText(summaryText);
		return this;
	}

	/**
	 * Create a positive button to the dialog with an OnClickListener, this
	 * should be the default, or OK type button
	 * 
	 * @param textId
	 * @param listener
	 */
	@Override
	public final CustomDialog$Builder setPositiveButton(int textId,DialogInterface.OnClickListener listener) {
		hasButton = true;
		return (CustomDialog$Builder) super.setPositiveButton(textId, listener);
	}

	/**
	 * Create a negative button to the dialog with an OnClickListener
	 * 
	 * @param textId
	 * @param listener
	 */
	@Override
	public final CustomDialog$Builder setNegativeButton(int textId,DialogInterface.OnClickListener listener) {
		hasButton = true;
		return (CustomDialog$Builder) super.setNegativeButton(textId, listener);
	}

	/**
	 * Create a neutral button to the dialog with an OnClickListener
	 * 
	 * @param textId
	 * @param listener
	 */
	@Override
	public final CustomDialog$Builder setNeutralButton(int textId,DialogInterface.OnClickListener listener) {
		hasButton = true;
		return (CustomDialog$Builder) super.setNeutralButton(textId, listener);
	}


    public final AlertDialog createAndShow(){
        // A dialog with neither buttons nor a list gets an OK button; its null listener means a
        // click only closes the dialog.
        if(!hasButton && !hasAdapter){
            /* ensure there is at least one button
             */
            this.setNeutralButton(android.R.string.ok,null);
        }
        AlertDialog alertDialog = this.create();
        // The ListView is read only after create(), when the dialog has built its list.
        if(hasAdapter && checkedItem >= 0){
            System.out.println("highlighting something");
            ListView v = alertDialog.getListView();
            v.setFocusable(true);
            v.setFocusableInTouchMode(true);
            v.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
            // Marks the item as checked, then scrolls it into view.
            v.setItemChecked(checkedItem, true);
            v.setSelection(checkedItem);
        }
        try {
            // If show fails, the error is swallowed and the returned dialog may not be on screen.
            alertDialog.show();
        } catch (Exception e) {
            // the dialog could not be shown; it is returned anyway
        }
        return alertDialog;
    }
}
