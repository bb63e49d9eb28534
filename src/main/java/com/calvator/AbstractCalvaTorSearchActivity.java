/*
 * A base activity for searching that acts on each intent it receives. A search intent asks the
 * content provider's "/vsearch" path for the query, then shows a result count and a list whose
 * adapter, click listener and context menu come from the subclass. A view intent either opens a
 * folder in a new instance of the subclass activity or passes a bookmark's URI on to any app that
 * handles it. Any other intent opens the search dialog. handleIntent runs from both onCreate and
 * onNewIntent, so a running instance handles every new intent the same way.
 */
package com.calvator;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.SearchManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDiskIOException;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.h.calvator.provider.AbstractSchema;
import com.h.calvator.provider.AbstractSchema$Folder;
import com.h.calvator.util.Utilities;

public abstract class AbstractCalvaTorSearchActivity extends Activity implements ICalvaTorOpenFolder {
	/**
	 * Built from this base class literally, so it stays the same whichever subclass runs.
	 */
	private static String TAG = AbstractCalvaTorSearchActivity.class.getSimpleName();

	private TextView resultsText;
	private ListView resultList;

	/**
	 * Stays null until a search returns a cursor. onContextItemSelected falls back to the default
	 * handling while it is null.
	 */
	private DefaultListViewContextMenu contextMenu;

	/**
	 * The theme is applied before setContentView so the inflated layout uses it. Only the search
	 * branch and the fallback branch of handleIntent call this, so a view intent never inflates
	 * the layout.
	 */
	private void initViews() {
		DefaultCalvaTorApplication.applyThemeOnContext(this); // set the theme
		
    setContentView(R.layout.m);
    
    resultsText = (TextView)findViewById(R.id.aj);
    resultList = (ListView)findViewById(R.id.ai);
   
	}
	
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		if (DefaultCalvaTorApplication.loggingEnabled) DefaultCalvaTorApplication.Log(Log.DEBUG, TAG, getString(R.string.bz));

	  super.onCreate(savedInstanceState);
   	// The intent that created the activity goes through the same routing as any later one.
   	handleIntent(getIntent());
	}

	@Override
  public boolean onOptionsItemSelected(MenuItem item) {
		if (DefaultCalvaTorApplication.loggingEnabled) DefaultCalvaTorApplication.Log(Log.DEBUG, TAG, getString(R.string.bz));

	  boolean retval = false;
	  
    // Only this one item is consumed. Every other item returns false and super is not called.
    if (item.getItemId() == R.id.ah) {
		  onSearchRequested();
		  
		  retval = true;
		}
			  
	  return retval;
	}

	
	@Override
	protected void onNewIntent(Intent intent) {
		// Without this, getIntent would keep returning the intent that first created the activity.
		setIntent(intent);
    handleIntent(intent);
	}
	
	
  private void handleIntent(Intent intent) {
    if (Intent.ACTION_SEARCH.equals(intent.getAction())) {
		  
		  ///////////////////////////
		  // performed search
      if (DefaultCalvaTorApplication.loggingEnabled) DefaultCalvaTorApplication.Log(Log.DEBUG, TAG, intent.toString());
		  if (intent.getExtras() != null) {
	      if (DefaultCalvaTorApplication.loggingEnabled) DefaultCalvaTorApplication.Log(Log.DEBUG, TAG, intent.getExtras().toString());             
		  }
      
      // The layout must exist before resultsText and resultList are used below.
      initViews();
      
      String query = intent.getStringExtra(SearchManager.QUERY);

      try {
        if (DefaultCalvaTorApplication.loggingEnabled) DefaultCalvaTorApplication.Log(Log.DEBUG, TAG, getString(R.string.bz));

        
        // only search for the part of the query before the first '/'
        if (query.split("/").length > 1) {
          if (DefaultCalvaTorApplication.loggingEnabled) DefaultCalvaTorApplication.Log(Log.DEBUG, TAG, "found a slash in the query - removing it");
          
          query = query.split("/")[0];
        }
        
        Cursor cursor = null;
        try {
          // The query is appended as a single path segment after the provider's base URI plus
          // "/vsearch".
          String url = AbstractSchema.getBaseUri(this) + "/vsearch";
          
          // managedQuery lets the activity manage the cursor's lifecycle along with its own.
          cursor = managedQuery(Uri.withAppendedPath(Uri.parse(url), query), null, null, null, null);
        }
        catch (IllegalArgumentException e) {
          if (DefaultCalvaTorApplication.loggingEnabled) DefaultCalvaTorApplication.Log(Log.DEBUG, TAG, e.toString());
        }
        
        if (cursor == null) {
          if (DefaultCalvaTorApplication.loggingEnabled) DefaultCalvaTorApplication.Log(Log.DEBUG, TAG, "no results");

          resultsText.setText(getString(R.string.eq, query));
          // Clearing the adapter removes rows left over from an earlier search in this instance.
          resultList.setAdapter(null);
        }
         
        else { // we got a cursor with results
          int length = cursor.getCount();
          if (DefaultCalvaTorApplication.loggingEnabled) DefaultCalvaTorApplication.Log(Log.DEBUG, TAG, "got " + length + " results");
   
          // The plural form is picked by length, and then length and query fill the format. For
          // example, 3 results picks the form for 3 and shows both 3 and the query.
          String results = getResources().getQuantityString(R.plurals.a, length, length, query);
          resultsText.setText(results);  
          
          ListAdapter adapter = createAdapter(getBaseContext(), cursor, query);
          resultList.setAdapter(adapter);
        
          resultList.setOnItemClickListener(createItemClickListener());
          
          // and now the context menu
          contextMenu = createContextMenu(this, this);
          resultList.setOnCreateContextMenuListener(contextMenu);
          
          resultList.setItemsCanFocus(true);
        }
      }
      catch (SQLiteDiskIOException e) {
        DefaultCalvaTorApplication.trackClick(getString(R.string.Y) + e.getMessage());
        
        new AlertDialog.Builder(this)
          .setInverseBackgroundForced (Utilities.getThemeBoolean (this))
          .setTitle(R.string.dt)
          .setIcon(R.drawable.b)
          .setMessage(getString(R.string.ds, e.getMessage()))
          .setPositiveButton(R.string.ao, null)
          .show();
      }
    }
    

    ////////////////////////////
    // user chose a search result or browse folder
		else if (Intent.ACTION_VIEW.equals(intent.getAction())) {
      // Stays "" when no app data came with the intent. Bundle.getString returns null for a
      // missing key, which openUri allows for.
      String source = "";

      Bundle appData = intent.getBundleExtra(SearchManager.APP_DATA);
      if (appData != null) {
        source = appData.getString("source");
      }

      if (DefaultCalvaTorApplication.loggingEnabled) DefaultCalvaTorApplication.Log(Log.DEBUG, TAG, "received view request from:" + source);
  
      Uri uri = intent.getData();
      
      // No URI means there is nothing to open, so the activity closes itself.
      if (uri == null) { // somehow we got launched with no data
        if (DefaultCalvaTorApplication.loggingEnabled) DefaultCalvaTorApplication.Log(Log.DEBUG, TAG, "received no data");
        
        finish();
      }
      
      else {
        if (DefaultCalvaTorApplication.loggingEnabled) DefaultCalvaTorApplication.Log(Log.DEBUG, TAG, "intent uri:" + uri);
  
        try {
          openUri(uri, source, intent);
        }
        catch (Exception e) {
          if (DefaultCalvaTorApplication.loggingEnabled) DefaultCalvaTorApplication.Log(Log.DEBUG, TAG, getString (R.string.cX, intent.toString() + intent.getData().toString()));
          
          DefaultCalvaTorApplication.trackEvent(DefaultCalvaTorApplication$ANALYTICS_EVENT_CATEGORY.Error, getString(R.string.S));
    
          new AlertDialog.Builder(this)
            .setInverseBackgroundForced (Utilities.getThemeBoolean (this))
            .setTitle(R.string.al)
            .setIcon(R.drawable.b)
            .setMessage(R.string.ak)
            .setCancelable(false)
            .setPositiveButton(R.string.ao, new FinishActivityListener(this))
            .show();
        } 
      }
    } 
    
    
    /////////////////////////////
    // neither a search nor a view request: show the search dialog
		else {
      if (DefaultCalvaTorApplication.loggingEnabled) DefaultCalvaTorApplication.Log(Log.DEBUG, TAG, "showing search");
      
      // The layout is inflated so the activity has content behind the search dialog.
      initViews();
      onSearchRequested();
    }
	}

	
	/**
	 * Reaches Activity's own onActivityResult, since this class does not override it. Being final,
	 * subclasses cannot change it.
	 */
	protected final void forwardActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult (requestCode, resultCode, data);
  }

	
	@Override
  public boolean onContextItemSelected(MenuItem item) {
		if (DefaultCalvaTorApplication.loggingEnabled) DefaultCalvaTorApplication.Log(Log.DEBUG, TAG, getString(R.string.bz));

	  // Returns true when the context menu handles the item, otherwise whatever super returns.
	  boolean retval = true;
	  
	  if (contextMenu == null) {
	    if (DefaultCalvaTorApplication.loggingEnabled) DefaultCalvaTorApplication.Log(Log.DEBUG, TAG, "no context menu set");
	    
	    retval = super.onContextItemSelected (item);
	  }	  
	  else if (!contextMenu.handleContextItem(this, this, item)) {
	    if (DefaultCalvaTorApplication.loggingEnabled) DefaultCalvaTorApplication.Log(Log.DEBUG, TAG, "context menu returned false - calling parent");
	    
	    retval = super.onContextItemSelected(item);
	  }
	  else if (DefaultCalvaTorApplication.loggingEnabled) {
	    DefaultCalvaTorApplication.Log(Log.DEBUG, TAG, "context menu returned true");
	  }
	    
	  return retval;
	}
	
	
  protected void openUri(Uri uri, String source, Intent intent) {
    // if the uri is a folder
    boolean isFolder = uri.getPathSegments().size() > 1 && uri.getPathSegments().get(0).equals("folder");
    
    if (isFolder) {
      // One of two click labels is tracked, depending on whether the source is exactly the
      // subclass's simple name.
      if (source != null && source.equals(getActivityClass().getSimpleName()))
        DefaultCalvaTorApplication.trackClick(getString(R.string.W));
      else
        DefaultCalvaTorApplication.trackClick(getString(R.string.T));
      
      String id = uri.getLastPathSegment();
    
      // The folder URI is rebuilt from the Folder content URI and the id, aimed at the subclass
      // activity. This instance then finishes so only the new one remains.
      Intent folderIntent = new Intent(Intent.ACTION_VIEW, Uri.withAppendedPath(AbstractSchema$Folder.getContentUri(this), id), this, getActivityClass());
      folderIntent.addFlags (Intent.FLAG_ACTIVITY_NEW_TASK);
      startActivity(folderIntent);
      
      finish();
    }
    
    ///////////////////////////////////////////////////////
    // the user chose a bookmark
    else {
      // Unlike the folder check, the source here only needs to end with the subclass's simple
      // name.
      if (source != null && source.endsWith(getActivityClass().getSimpleName()))
        DefaultCalvaTorApplication.trackClick(getString(R.string.V));
      else
        DefaultCalvaTorApplication.trackClick(getString(R.string.R));
      
      // links the user to the Uri stored with the bookmark
    
      Intent link = new Intent(Intent.ACTION_VIEW, intent.getData());
      // CLEAR_TOP asks for activities above an existing target instance to be cleared instead of
      // stacking a new copy.
      link.addFlags (Intent.FLAG_ACTIVITY_CLEAR_TOP);
         
      // finish runs only after startActivity succeeds. When no app can handle the URI, this
      // activity stays open behind the dialog.
      try {
        startActivity(link);
        finish();
      } 
      catch (ActivityNotFoundException e) {
        if (DefaultCalvaTorApplication.loggingEnabled) DefaultCalvaTorApplication.Log(Log.DEBUG, TAG, getString(R.string.cX, intent.getData().toString()));

        DefaultCalvaTorApplication.trackEvent(DefaultCalvaTorApplication$ANALYTICS_EVENT_CATEGORY.Error, getString(R.string.S));
        
        new AlertDialog.Builder(this)
        .setInverseBackgroundForced (Utilities.getThemeBoolean (this))
          .setTitle(R.string.al)
          .setIcon(R.drawable.b)
          .setMessage(R.string.ak)
          .setCancelable(false)
          .setPositiveButton(R.string.ao, new CloseActivityListener(this))
          .show();
      }
    }  
  }
  
  
  
  /**
   * Used both as the target for folder intents and as the name that the source string is compared
   * to.
   */
  protected abstract Class getActivityClass();
  
  /**
   * Receives the query with everything from the first '/' onward removed.
   */
  protected abstract ListAdapter createAdapter(Context context, Cursor results, String query);
	
	/**
	 * handleIntent passes this activity as both arguments.
	 */
	protected abstract DefaultListViewContextMenu createContextMenu(Activity parent, Context context); 
	
	protected abstract AdapterView.OnItemClickListener createItemClickListener();
	
}
