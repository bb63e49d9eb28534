/*
 * Search activity that plugs CalvaTor classes into its abstract base: the item click listener, the
 * context menu, the list adapter and the folder view target. Opening a folder starts CalvaTor on
 * the folder's content URI. A result with request code 22 requeries the search list's cursor
 * before the base class sees the result. openUri sends "searchengine" URIs to InvokeSearch and
 * leaves all others to the base.
 */
package com.calvator;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.h.calvator.provider.AbstractSchema$Folder;

import java.net.URLDecoder;

public class CalvaTorSearchActivity extends AbstractCalvaTorSearchActivity {

	@Override
	protected final Class getActivityClass() {
		return CalvaTor.class;
	}

	@Override
	protected final AdapterView.OnItemClickListener createItemClickListener() {
		// This activity is passed as both arguments.
		return new ListViewOnItemClick(this, this);
	}
	
	@Override
	protected final DefaultListViewContextMenu createContextMenu(Activity activity,
			Context context){
		// Passes this activity as the destination class, while CalvaTorLoadView passes
		// CalvaTor.class.
		return new CalvaTorListViewContextMenu(activity, context, CalvaTorSearchActivity.class);		
	}

	/**
	 * Opens the folder in CalvaTor by appending the bundle's "id" to the folder content URI.
	 */
	@Override
	public final void openFolder(final Bundle results) {
    	//open activity for viewing contents of folder
    	Intent folderActivity = new Intent("android.intent.action.VIEW", Uri.withAppendedPath(AbstractSchema$Folder.getContentUri(CalvaTorSearchActivity.this), results.getString("id")), this, CalvaTor.class);
    	// Starts the folder view in a new task.
    	folderActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    	startActivity(folderActivity);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		if (DefaultCalvaTorApplication.loggingEnabled) DefaultCalvaTorApplication.Log(Log.DEBUG, logTag, getString(2131230898));
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(2131689474, menu);
		return true;
	}
	
	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		if (DefaultCalvaTorApplication.loggingEnabled) DefaultCalvaTorApplication.Log(Log.DEBUG, logTag, getString(2131230898));
		if (requestCode == 22){
			// The cast expects the R.id.ai list to hold a CalvaTorListAdapter; requery refreshes
			// the cursor in place and notifyDataSetChanged redraws the rows.
			ListAdapter adapter = ((ListView) findViewById(R.id.ai)).getAdapter();
			if (adapter != null){
				CalvaTorListAdapter theAdapter = (CalvaTorListAdapter) adapter;
				if (DefaultCalvaTorApplication.loggingEnabled) DefaultCalvaTorApplication.Log(Log.DEBUG, logTag, getString(2131231388));
				theAdapter.getCursor().requery();
				if (DefaultCalvaTorApplication.loggingEnabled) DefaultCalvaTorApplication.Log(Log.DEBUG, logTag, getString(2131231488));
				theAdapter.notifyDataSetChanged();
			}	
		}
	    // Runs for every request code, 22 included.
	    super.forwardActivityResult(requestCode, resultCode, data);
	}	
	
	private static String logTag = CalvaTorSearchActivity.class.getSimpleName();

	@Override
	protected final ListAdapter createAdapter(Context context, Cursor cursor, String searchTerm) {
		return new CalvaTorListAdapter(context, cursor, searchTerm);
	}
	

	@Override
	protected final void openUri(final Uri results, String tag, final Intent data){
		// Only URIs whose first segment is "searchengine", followed by a name segment and a search
		// term segment, go to a search engine. All other URIs go to the parent.
		if (results.getPathSegments().size() > 2 && 
				results.getPathSegments().get(0).equals("searchengine")){
			String searchEngineName = results.getPathSegments().get(1);

			if (DefaultCalvaTorApplication.loggingEnabled) DefaultCalvaTorApplication.Log(Log.DEBUG, logTag, searchEngineName);
			String searchTerm = results.getPathSegments().get(2);
			// Keeps only the first word when a space comes after the first character: "foo bar"
			// becomes "foo", while a leading space at index 0 leaves the term whole.
			if (searchTerm.indexOf(" ") > 0){
				searchTerm = searchTerm.split(" ")[0];
			}
			if (DefaultCalvaTorApplication.loggingEnabled) DefaultCalvaTorApplication.Log(Log.DEBUG, logTag, searchTerm);
			
			// The single-argument decode turns "+" and "%20" into spaces, e.g. "new+york" becomes
			// "new york".
			String spaceRestored = URLDecoder.decode(searchTerm);
			if (DefaultCalvaTorApplication.loggingEnabled) DefaultCalvaTorApplication.Log(Log.DEBUG, logTag, spaceRestored.toString());
			
			new InvokeSearch(CalvaTorSearchActivity.this, spaceRestored, searchEngineName, CalvaTorSearchActivity.this).execute();

		}
		else{
			super.openUri(results, tag, data);
		}
	}
}
