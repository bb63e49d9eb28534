/*
 * Handles the long-press menu for list rows of bookmarks, folders and search engines. The handlers
 * and row-type-to-menu map returned to the base class are filled once when the class loads.
 * handleContextItem finds the list, builds a Bundle for the pressed row from the adapter, then
 * switches on the item id: create a shortcut, edit or delete a folder, edit or delete a bookmark,
 * or pick a folder icon. Any other id goes to the superclass. The edit and delete helpers append
 * the row's "d" id to a content URI and open the amend activity for a result.
 */
package com.calvator;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.widget.AdapterView.AdapterContextMenuInfo;
import android.widget.ListView;

import com.h.calvator.provider.*;
import com.h.calvator.util.Utilities2;
import com.h.calvator.util.impl.RowTypeBookmarkHandler;
import com.h.calvator.util.impl.RowTypeFolderHandler;
import com.h.calvator.util.impl.RowTypeSearchEngineHandler;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class CalvaTorListViewContextMenu extends DefaultListViewContextMenu {
	/**
	 * Shared by every instance; getRowTypeHandlers hands out this same collection, so a change
	 * made through it reaches all menus.
	 */
	private static final Collection handlers = new ArrayList();
	
	/**
	 * Row-type key to menu resource id; the "b" key is written as a literal while the other two
	 * come from the handlers' rowType fields.
	 */
	private static final Map menuResourceIds = new HashMap();
	
	static {
		handlers.add(new RowTypeBookmarkHandler());
		handlers.add(new RowTypeFolderHandler());
		handlers.add(new RowTypeSearchEngineHandler());
		
		menuResourceIds.put("b", 2131689472);
		menuResourceIds.put(RowTypeFolderHandler.rowType, 2131689473);
		menuResourceIds.put(RowTypeSearchEngineHandler.rowType, 2131689475);
	}
	
	public CalvaTorListViewContextMenu(Activity current,
			Context ctx,
			Class destClass) {
		super(current, ctx, destClass);
	}
	
	@Override
	protected final Collection getRowTypeHandlers() {
		return handlers;
	}

	@Override
	protected final Map getRowData() {
		return menuResourceIds;
	}

	@Override
	public final boolean handleContextItem(Context ctx, Activity a, MenuItem item) {
		if (DefaultCalvaTorApplication.loggingEnabled) DefaultCalvaTorApplication.Log(Log.DEBUG, tag, ctx.getString(2131230898));
		
		// Starts true, so each early return below still reports the item as consumed even though
		// nothing was done.
		boolean eaten = true;
		
		// The cast expects the menu to come from an AdapterView row; without menu info there is no
		// position to act on.
		AdapterContextMenuInfo menuInfo = (AdapterContextMenuInfo) item.getMenuInfo();
		if (menuInfo == null){
			if (DefaultCalvaTorApplication.loggingEnabled) DefaultCalvaTorApplication.Log(Log.DEBUG, tag, 2131231403);
			return eaten;
		}
		
		// calvaTorList is tried first. R.id.ai (the search list) is the fallback because the search activity attaches
		// this same menu.
		ListView listView = (ListView) a.findViewById(R.id.calvaTorList);
		if (listView == null){
			if (DefaultCalvaTorApplication.loggingEnabled) DefaultCalvaTorApplication.Log(Log.DEBUG, tag, 2131230941);
			listView = (ListView) a.findViewById(R.id.ai); //try the search activity
			if (listView == null){
				if (DefaultCalvaTorApplication.loggingEnabled) DefaultCalvaTorApplication.Log(Log.DEBUG, tag, 2131230941);
				return eaten;
			}
		}
		
		// The cast expects a GenericCalvaTorListAdapter, since buildBundle is needed to describe
		// the row.
		GenericCalvaTorListAdapter adapter = (GenericCalvaTorListAdapter) listView.getAdapter();
		if (adapter == null){
			if (DefaultCalvaTorApplication.loggingEnabled) DefaultCalvaTorApplication.Log(Log.DEBUG, tag, 2131231403);
			return eaten;
		}
		
		if (DefaultCalvaTorApplication.loggingEnabled) DefaultCalvaTorApplication.Log(Log.DEBUG, tag, ctx.getString(2131231444, menuInfo.position));
		
		// The row Bundle supplies the keys read below: "d" for the row id, "b" for the label, plus
		// "e" and "c" for the shortcut.
		Bundle b = adapter.buildBundle(menuInfo.position);
		
		switch (item.getItemId()){
			case R.id.menu_create_shortcut:
				if (DefaultCalvaTorApplication.loggingEnabled) DefaultCalvaTorApplication.Log(Log.DEBUG, tag, 2131231447);
				CalvaTorApplication.trackClick(ctx.getString(2131231328));
				// Reads the row's "e" string, "c" byte array and "b" string; a key absent from the
				// Bundle comes back as null.
				Utilities2.createShortcut(a, ctx, b.getString("e"), b.getByteArray("c"), b.getString("b"));
				break;
			
			case R.id.edit_folder_lv1_cm:
				// From here on the helper's return value replaces the default true.
				eaten = editOrDeleteFolder(a, b, false);
				break;
				
			case R.id.delete_folder_lv1_cm:
				eaten = editOrDeleteFolder(a, b, true);
				break;
				
			case R.id.edit_bookmark_lv1_cm:
				eaten = editOrDeleteBookmark(a, b, false);
				break;
			case R.id.delete_bookmark_lv1_cm:
				eaten = editOrDeleteBookmark(a, b, true);
				break;
			case R.id.set_icon_folder_lv1_cm:
				if (DefaultCalvaTorApplication.loggingEnabled) DefaultCalvaTorApplication.Log(Log.DEBUG, tag, 2131231446);
				CalvaTorApplication.trackClick(ctx.getString(2131231325));
				String id = b.getString("d");
				String label = b.getString("b");
				// The folder URI is the folder content URI with the row id appended, e.g. id "42"
				// gives that URI followed by "/42".
				Utilities2.showIconPickerDialog(a, ctx, Uri.withAppendedPath(
						AbstractSchema$Folder.getContentUri(ctx), id), label);
				break;
			default:
				if (DefaultCalvaTorApplication.loggingEnabled) DefaultCalvaTorApplication.Log(Log.DEBUG, tag, "no default match for:" + item.getItemId());
				// Only unmatched ids reach the base class, and its answer becomes this method's
				// result.
				eaten = super.handleContextItem(ctx, a, item);
				break;
		}
		return eaten;
		
	}	
	/**
	 * edit/delete a bookmark through the amend activity
	 * 
	 * @param a
	 * @param b
	 */
	public static boolean editOrDeleteBookmark(final Activity a, Bundle b, boolean delete){
		// Never changes, so callers get true for both edit and delete.
		boolean eaten = true;
		
		if (delete){
			if (DefaultCalvaTorApplication.loggingEnabled) DefaultCalvaTorApplication.Log(Log.DEBUG, tag, 2131231400);
			CalvaTorApplication.trackClick(a.getString(2131231324));
		}
		else{
			if (DefaultCalvaTorApplication.loggingEnabled) DefaultCalvaTorApplication.Log(Log.DEBUG, tag, 2131231404);
			CalvaTorApplication.trackClick(a.getString(2131231327));
		}
		
		// The row id from the "d" key decides which bookmark the amend activity works on.
		String id = b.getString("d");
		if (DefaultCalvaTorApplication.loggingEnabled) DefaultCalvaTorApplication.Log(Log.DEBUG, tag, a.getString(2131230905, id));
		
		if (delete){
			// Delete and edit differ only in the Intent action; e.g. id "7" opens the bookmark
			// content URI plus "/7" with ACTION_DELETE.
			startAmendActivity(a, a, Uri.withAppendedPath(AbstractSchema$Bookmark.getContentUri(a), id), Intent.ACTION_DELETE);
		}
		else{
			startAmendActivity(a, a, Uri.withAppendedPath(AbstractSchema$Bookmark.getContentUri(a), id), Intent.ACTION_EDIT);
		}
		return eaten;
	}
	/**
	 * starts the amend activity for a result with the given action and data
	 * 
	 * @param a
	 * @param ctx
	 * @param i
	 * @param action
	 */
	private static void startAmendActivity(Activity a, Context ctx, Uri i, String action){
		// An explicit Intent to CalvaTorAmendActivity; the action chooses the operation and the
		// data URI names the row.
		Intent newActivity = new Intent(ctx, CalvaTorAmendActivity.class);
		newActivity.setAction(action);
		newActivity.setData(i);
		// Request code 22 must match the check in CalvaTorSearchActivity.onActivityResult,
		// which requeries the search list when the amend activity returns.
		a.startActivityForResult(newActivity, 22);
	}
	/**
	 * edit/delete a folder through the amend activity
	 * 
	 * @param a
	 * @param b
	 */
	public static boolean editOrDeleteFolder(Activity a, Bundle b, boolean delete){
		boolean eaten = true;
		if (delete){
			if (DefaultCalvaTorApplication.loggingEnabled) DefaultCalvaTorApplication.Log(Log.DEBUG, tag, 2131231401);
			CalvaTorApplication.trackClick(a.getString(2131231323));
		}
		else{
			if (DefaultCalvaTorApplication.loggingEnabled) DefaultCalvaTorApplication.Log(Log.DEBUG, tag, 2131231402);
			CalvaTorApplication.trackClick(a.getString(2131231326));
		}
		
		// Folders use the same "d" key as bookmarks but the folder content URI.
		String folderId = b.getString("d");
		if (DefaultCalvaTorApplication.loggingEnabled) DefaultCalvaTorApplication.Log(Log.DEBUG, tag, a.getString(2131230900, folderId));
		
		if (delete){
			// Same pattern as editOrDeleteBookmark: id "3" opens the folder content URI plus "/3"
			// with ACTION_DELETE or ACTION_EDIT.
			startAmendActivity(a, a, Uri.withAppendedPath(AbstractSchema$Folder.getContentUri(a), folderId), Intent.ACTION_DELETE);
		}
		else{
			startAmendActivity(a, a, Uri.withAppendedPath(AbstractSchema$Folder.getContentUri(a), folderId), Intent.ACTION_EDIT);
		}
		
		return eaten;
	}


}
