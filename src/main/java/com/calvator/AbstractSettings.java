/*
 * Builds a list of the settings pages a subclass names, with each row's icon, title, summary and
 * disabled flag taken from matching positions in resource arrays. A click opens that page unless
 * its flag parses as true. Rows are maps with one-letter keys, written in onCreate and read back
 * in onListItemClick.
 */
package com.calvator;

import android.app.ListActivity;
import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class AbstractSettings extends ListActivity {
  protected static String TAG = AbstractSettings.class.getSimpleName();

	/**
	 * One map per matched settings class, in the order getSettingClasses returns them, so a list
	 * position is also an index here.
	 */
	private List items;
	private DefaultCalvaTorApplication app;

	@Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    
    if (DefaultCalvaTorApplication.loggingEnabled) DefaultCalvaTorApplication.Log(Log.DEBUG, TAG, getString(R.string.bz));

    app = (DefaultCalvaTorApplication)getApplication();
    
    DefaultCalvaTorApplication.trackPage(getString(R.string.X));
    
    DefaultCalvaTorApplication.applyThemeOnContext(this); // set the theme
    
    items = new ArrayList();

	  // The five arrays are read by the same index, so an entry's class name, icon, title, summary
	  // and flag must sit at the same position in each.
	  final CharSequence[] classes = getResources().getTextArray(2131099671);
	  final TypedArray icons = getResources().obtainTypedArray(2131099672);
	  final CharSequence[] titles = getResources().getTextArray(2131099673);
	  final CharSequence[] summaries = getResources().getTextArray(2131099674);
	  final CharSequence[] disabled = getResources().getTextArray(2131099675);
		    
        
    // Each class's simple name is searched for linearly in classes. A class with no match gets no
    // row, and a class listed twice gets two rows.
    for (Class settingClass : (List<Class>) getSettingClasses()) {
      if (DefaultCalvaTorApplication.loggingEnabled) DefaultCalvaTorApplication.Log(Log.DEBUG, TAG, settingClass.getSimpleName());
      
      // Reset for each class so it always holds the index of the class name being compared.
      int i = 0;
      
      for (CharSequence c : classes) {
        if (settingClass.getSimpleName().equals(c.toString())) {
          Map map = new HashMap();

          map.put("i", icons.getResourceId(i, 0));
          map.put("t", titles[i]);
          map.put("s", summaries[i]);
          // Kept as text and parsed only on click.
          map.put("c", disabled[i]);
          map.put("k", settingClass);
          
          items.add(map);
          
          break;
        }
        
        i++;
      }
    }
    
    // Recycled only after the loop, because every match reads icons.
    icons.recycle();

    
    // Only keys "i", "t" and "s" are bound to views. "c" and "k" are read back on click.
    setListAdapter(new DisabledItemAdapter(
        this, 
        this,
        items,
        R.layout.n, 
        new String[] {"i", "t", "s"}, 
        new int[] { R.id.ak, R.id.am, R.id.al },
        disabled));
    
  }
	
	
	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
    // Each row keeps the settings class it was built from.
    Class settingClass = (Class)((Map)items.get(position)).get("k");
 
    // if not disabled, then launch the settings page
    if (!Boolean.parseBoolean(((CharSequence)((Map)items.get(position)).get("c")).toString())) {
      startActivity(new Intent(this, settingClass));
      
      DefaultCalvaTorApplication.trackPage(getString(R.string.X) + "/" + settingClass.getSimpleName());
    }
	}


  /**
   * The order of the returned list sets the order of the rows.
   */
  protected abstract List getSettingClasses();
}
