/*
 * Sends each list item click to the first of three row handlers (bookmark, folder, search engine,
 * in that order) whose matchesRowType accepts the clicked view's type tag, and calls that
 * handler's openFolder with the context and the folder opener. Two static helpers each sum the
 * hash codes of a set of value names.
 */
package com.calvator;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import com.android.vending.licensing.u;
import com.h.calvator.util.IRowTypeHandler;
import com.h.calvator.util.impl.RowTypeBookmarkHandler;
import com.h.calvator.util.impl.RowTypeFolderHandler;
import com.h.calvator.util.impl.RowTypeSearchEngineHandler;

import de.androidpit.a.f;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

public class ListViewOnItemClick implements AdapterView.OnItemClickListener {

	private Context context;
	private ICalvaTorOpenFolder folderOpener;
	private static final Collection handlers;
	static {
		handlers = new ArrayList();
		handlers.add(new RowTypeBookmarkHandler());
		handlers.add(new RowTypeFolderHandler());
		handlers.add(new RowTypeSearchEngineHandler());
	}

	public ListViewOnItemClick(Context context,
			ICalvaTorOpenFolder folderOpener) {
		super();
		this.context = context;
		this.folderOpener = folderOpener;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		// The type tag is the one set by GenericCalvaTorListAdapter.getView. If no handler
		// matches, the click is ignored.
		String typeString = (String) view.getTag(2131230787);
		for (Iterator it = handlers.iterator(); it.hasNext();) {
			IRowTypeHandler rowTypeHandler = (IRowTypeHandler) it.next();
			if (rowTypeHandler.matchesRowType(typeString)) {
				rowTypeHandler.openFolder(view, this.context, this.folderOpener);
				break;
			}
		}
	}
	/**
	 * Sums String.hashCode of the name of each value returned by u.values(); int addition wraps on
	 * overflow and does not depend on order, so reordering the values leaves the result unchanged.
	 */
	public static int primaryCheckValue(){
		int _sum = 0;
		for (u v : u.values()) {
			_sum += v.name().hashCode();
		}
		return _sum;
	}
	/**
	 * Same sum as primaryCheckValue, over f.values().
	 */
	public static int secondaryCheckValue(){
		int _sum = 0;
		for (f v : f.values()) {
			_sum += v.name().hashCode();
		}
		return _sum;
	}
}
