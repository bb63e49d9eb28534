/*
 * Shows the result of a folder load in the main list. A cancelled load only dismisses the progress
 * dialog and closes its cursor. Otherwise the cursor is kept and, when the view is attached, one
 * of three outcomes is shown: a stored error, rows through a CalvaTorListAdapter, or an empty
 * view. The method then wires click and context-menu listeners and sets the title. It sets the
 * home and up buttons from the parent folder and the "home__id" preference, and saves or clears
 * the last folder. Finally it dismisses progress and refreshes the sync tracker if updates remain,
 * calling the superclass last.
 */
package com.calvator;

import android.app.Activity;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

public class CalvaTorLoadView extends AbstractCalvaTorLoadView {

	public CalvaTorLoadView(final Activity a, 
			AbstractCalvaTor marks,
			Bundle loaderArgs){
		super(a, marks, loaderArgs);
	}
	
	public CalvaTorLoadView(final Activity a, 
			AbstractCalvaTor marks){
		super(a, marks);
	}
	
	@Override
	public final void onLoadFinished(Object crsr){
		
		// The cast expects the loader to deliver a Cursor or null.
		Cursor cursor = (Cursor) crsr;
		
		if (DefaultCalvaTorApplication.loggingEnabled) DefaultCalvaTorApplication.Log(Log.DEBUG, logTag, 2131230898);
		// Either cancel flag discards the result; stopping management before closing keeps the
		// activity from deactivating or requerying the cursor afterwards.
		if (isCancelled() || cancelled){
			marks.dismissProgressDialog();
			if (cursor != null){
				if (DefaultCalvaTorApplication.loggingEnabled) DefaultCalvaTorApplication.Log(Log.DEBUG, logTag, "closing cursor explicitly due to cancel/reset");
				activity.stopManagingCursor(cursor);
				cursor.close();
			}
		}
		else{
			
			// Kept even when not attached, so the superclass call below sees the loaded cursor.
			loadedCursor = cursor; //a reference to the cursor

			if (isAttached()){
				ListView listView = (ListView) activity.findViewById(R.id.calvaTorList);
				View contentView = activity.findViewById(2131296257);
				
				// Without both views the method returns here, which also skips
				// super.onLoadFinished at the end.
				if (listView == null || contentView == null){
					if (DefaultCalvaTorApplication.loggingEnabled) DefaultCalvaTorApplication.Log(Log.DEBUG, logTag, 2131230959);
					return;
				}
				
				// The instance's pendingError wins over the shared static lastError; both clear
				// the adapter and the empty view.
				if (pendingError != null){
					showError(pendingError);
					listView.setAdapter(null);
					listView.setEmptyView(null);
				
					contentView.setVisibility(View.VISIBLE);
				}
				else if (AbstractCalvaTorLoadView.lastError != null){
					showError(AbstractCalvaTorLoadView.lastError);
					listView.setAdapter(null);
					listView.setEmptyView(null);
					
					contentView.setVisibility(View.VISIBLE);
				}
				else{
					try{
						// A closed cursor is shown as empty, using textView7 as the empty view.
						if (cursor != null && cursor.isClosed()){
							if (DefaultCalvaTorApplication.loggingEnabled) DefaultCalvaTorApplication.Log(Log.DEBUG, logTag, 2131230918);
							listView.setAdapter(null);
							listView.setEmptyView(activity.findViewById(R.id.textView7));
							
							contentView.setVisibility(View.VISIBLE);
						}
						else if (cursor != null && cursor.getCount() != 0){
							if (DefaultCalvaTorApplication.loggingEnabled) DefaultCalvaTorApplication.Log(Log.DEBUG, logTag, 2131230948);
							listView.setAdapter(new CalvaTorListAdapter(context, cursor));
							listView.setEmptyView(null);
							contentView.setVisibility(View.VISIBLE);
						}
						else{
							// A null or zero-count cursor lands here; only the remembered-folder
							// branch makes the content view visible.
							listView.setAdapter(null);
							if (!useDefaultEmptyView && rememberLastFolder){
								if (DefaultCalvaTorApplication.loggingEnabled) DefaultCalvaTorApplication.Log(Log.DEBUG, logTag, 2131230906);
								listView.setEmptyView(activity.findViewById(R.id.textView7));
								contentView.setVisibility(View.VISIBLE);
							}
							else{
								if (DefaultCalvaTorApplication.loggingEnabled) DefaultCalvaTorApplication.Log(Log.DEBUG, logTag, 2131230892);
								listView.setEmptyView(activity.findViewById(2131296264));
							}
						}
					}
					catch (SQLiteException sqle){
						//something wrong with the cursor
						showError(sqle);
						listView.setAdapter(null);
						
						//clear the additional listview padding
						listView.setEmptyView(null);
						
						contentView.setVisibility(View.VISIBLE);
					}
				}
				
				// Runs after every branch above, including the error ones.
				listView.setVisibility(View.VISIBLE);
				
				listView.setOnItemClickListener(marks.getItemClickListener());
				
				//context contextMenu
				marks.contextMenu = new CalvaTorListViewContextMenu((Activity)context, context, CalvaTor.class);
				listView.setOnCreateContextMenuListener(marks.contextMenu);
				
				//so you can have a clickable item in a list view item
				listView.setItemsCanFocus(true);
				
				TextView tv = (TextView) activity.findViewById(R.id.textView2);
				if (tv != null){
					tv.setText(title);
					if (DefaultCalvaTorApplication.loggingEnabled) DefaultCalvaTorApplication.Log(Log.DEBUG, logTag, context.getString(2131230970, title));
				}
				else{
					if (DefaultCalvaTorApplication.loggingEnabled) DefaultCalvaTorApplication.Log(Log.DEBUG, logTag, 2131230957);
				}
				
				// The styleable's entries at indices 14 and 15 give the view ids of the home and
				// up buttons, with 0 when the theme sets none.
				TypedArray theme = context.obtainStyledAttributes(R.styleable.FancyButtonForm);
				int buttonId = theme.getResourceId(14, 0);
				int buttonId2 = theme.getResourceId(15, 0);
				theme.recycle();
				
				Button homeButton = (Button) activity.findViewById(buttonId);
				Button upButton = (Button) activity.findViewById(buttonId2);
				// A value above 0 means a home folder other than the root was chosen.
				long homeId = DefaultCalvaTorApplication.getLong2("home__id");
				if (homeButton != null){
					// A null parent means the root: the home button is disabled and its tag
					// cleared; otherwise the tag carries the parent id for navigating up.
					if (parentFolderId == null){
						//you are in the root folder
						homeButton.setTag(null);
						homeButton.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(2130837510), null, null, null);
						homeButton.setEnabled(false);
						if (DefaultCalvaTorApplication.loggingEnabled) DefaultCalvaTorApplication.Log(Log.DEBUG, logTag, 2131230980);
					}
					else{
						//you are not in the root so you can navigate back up
						homeButton.setTag(parentFolderId);
						homeButton.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(2130837509), null, null, null);
						homeButton.setEnabled(true);
						if (DefaultCalvaTorApplication.loggingEnabled) DefaultCalvaTorApplication.Log(Log.DEBUG, logTag, context.getString(2131230981, parentFolderId));
					}
					// With a chosen home, up is disabled only in that folder: home 12 with folder
					// "12" disables it, folder "5" enables it. A non-numeric or null folder id
					// throws NumberFormatException, enables up and clears currentFolderId, so the
					// preference is removed below.
					if (homeId > 0){
						if (DefaultCalvaTorApplication.loggingEnabled) DefaultCalvaTorApplication.Log(Log.DEBUG, logTag, "home has been overriden");
						try{
							long currentFolderLongId = Long.valueOf(currentFolderId);
							if (homeId == currentFolderLongId){
								if (DefaultCalvaTorApplication.loggingEnabled) DefaultCalvaTorApplication.Log(Log.DEBUG, logTag, "you are already in the home folder");
								setUpButtonEnabled(upButton, false);
							}
							else{
								if (DefaultCalvaTorApplication.loggingEnabled) DefaultCalvaTorApplication.Log(Log.DEBUG, logTag, "you are not in the home folder");
								setUpButtonEnabled(upButton, true);
							}
						}
						catch (NumberFormatException nfe){
							if (DefaultCalvaTorApplication.loggingEnabled) DefaultCalvaTorApplication.Log(Log.DEBUG, logTag, "this folder has a bad number, you are not in the home folder");
							setUpButtonEnabled(upButton, true);
							currentFolderId = null;
						}
					}
					else{
						if (DefaultCalvaTorApplication.loggingEnabled) DefaultCalvaTorApplication.Log(Log.DEBUG, logTag, "home is the default root folder");
						// With the root as home, the up button follows the same parent test as the
						// home button.
						if (parentFolderId == null){
							if (DefaultCalvaTorApplication.loggingEnabled) DefaultCalvaTorApplication.Log(Log.DEBUG, logTag, "you are already in the root/home folder");
							setUpButtonEnabled(upButton, false);
						}
						else{
							if (DefaultCalvaTorApplication.loggingEnabled) DefaultCalvaTorApplication.Log(Log.DEBUG, logTag, "you are not in the home/root folder");
							setUpButtonEnabled(upButton, true);
						}
					}
				}
				else{
					if (DefaultCalvaTorApplication.loggingEnabled) DefaultCalvaTorApplication.Log(Log.DEBUG, logTag, 2131230902);
				}
				

				
				// Saves the folder only when remembering is on and the id survived the parsing
				// above.
				if (rememberLastFolder && currentFolderId != null){
					if (DefaultCalvaTorApplication.loggingEnabled) DefaultCalvaTorApplication.Log(Log.DEBUG, logTag, 2131230916);
					//this bit applies only when you have chosen to go back to the place you were in
					DefaultCalvaTorApplication.setString("lastFolderViewedPref", currentFolderId);
				}
				else{
					//this bit is applicable when remember_last_folder is not set
					DefaultCalvaTorApplication.removePref("lastFolderViewedPref");
				}
				
				// Records when this list was last shown.
				marks.lastSeenTime = System.currentTimeMillis();
				
				// A failed dismiss is ignored and the reference is cleared either way, so a later
				// load won't dismiss the same dialog again.
				if (marks.progressDialog != null){
					try{
						if (marks.progressDialog.isShowing()){
							if (DefaultCalvaTorApplication.loggingEnabled) DefaultCalvaTorApplication.Log(Log.DEBUG, logTag, 2131230907);
							marks.progressDialog.dismiss();
						}
					}
					catch (Exception iae){
						// dismissing can fail once the window is gone; ignored
					}
					marks.progressDialog = null;
				}
				
				long batch = DefaultCalvaTorApplication.getLong2("syncUpdatesRemainingPref");
				// A positive count of remaining sync updates makes the tracker refresh.
				if (batch > 0){
					if (DefaultCalvaTorApplication.loggingEnabled) DefaultCalvaTorApplication.Log(Log.DEBUG, logTag, context.getString(2131230975, batch));
					syncTracker.refresh();
				}
				AbstractCalvaTor.isHomeRequest = true;
			} 
			super.onLoadFinished(cursor); //done last
		}
		
	}
	
	/** Shows the up button enabled or disabled, where the theme gives one. */
	private void setUpButtonEnabled(final Button upButton, final boolean enabled) {
		if (upButton != null){
			upButton.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(enabled ? 2130837539 : 2130837540), null, null, null);
			upButton.setEnabled(enabled);
		}
	}

	private static String logTag = CalvaTorLoadView.class.getSimpleName();


}
