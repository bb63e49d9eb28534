/*
 * Context-menu listener for list views. On a long press it shows a single reused header view. It
 * asks the `GenericCalvaTorListAdapter` for the pressed row's `Bundle`, picks the first row-type
 * handler whose `matchesRowType` accepts the bundle's "a" string, and lets that handler fill the
 * menu. When an item is chosen, `handleContextItem` finds the list again by id, rebuilds the
 * bundle for that row and repeats the lookup. It then passes the selection to the handler.
 * Subclasses supply the handlers and the extra row data.
 */
package com.calvator;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.h.calvator.util.IRowTypeHandler;

import java.util.Collection;
import java.util.Map;

public abstract class DefaultListViewContextMenu implements View.OnCreateContextMenuListener {

	protected static final String tag = DefaultListViewContextMenu.class.getSimpleName();

	/**
	 * Iterated in order by `findRowTypeHandler`; every element must be an `IRowTypeHandler`, since
	 * the loop casts without checking.
	 */
	protected abstract Collection getRowTypeHandlers();

	protected abstract Map getRowData();

	private Context context;

	private Activity activity;
	private Class rowClass;
	/**
	 * Inflated once and reused for every menu. A view can have only one parent, so each use first
	 * detaches it from the menu that last held it.
	 */
	private View headerView;
	/**
	 * Overwritten by each lookup; it holds the handler of the most recent menu or selection.
	 */
	private IRowTypeHandler rowTypeHandler;

	public DefaultListViewContextMenu() {
		// Construction without arguments always throws, so subclasses must call the three-argument
		// constructor.
		throw new RuntimeException("oops");
	}

	public DefaultListViewContextMenu(Activity activity, Context context, Class rowClass) {
		if (DefaultCalvaTorApplication.loggingEnabled) {
			DefaultCalvaTorApplication.Log(Log.DEBUG, tag, R.string.bz);
		}

		this.context = context;
		this.activity = activity;
		this.rowClass = rowClass;
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {

		if (DefaultCalvaTorApplication.loggingEnabled) {
			DefaultCalvaTorApplication.Log(Log.DEBUG, tag, R.string.bz);
		}

		// The cast relies on the menu coming from an `AdapterView`, which supplies
		// `AdapterContextMenuInfo`.
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;

		if (headerView == null) {
			if (DefaultCalvaTorApplication.loggingEnabled) {
				DefaultCalvaTorApplication.Log(Log.DEBUG, tag, R.string.bJ);
			}
			headerView = activity.getLayoutInflater().inflate(R.layout.a, null);
		}

		// Without this detach, setting the header on a new menu would fail, because Android
		// rejects adding a view that already has a parent.
		if (headerView.getParent() != null) {
			if (DefaultCalvaTorApplication.loggingEnabled) {
				DefaultCalvaTorApplication.Log(Log.DEBUG, tag, R.string.bK);
			}
			((ViewGroup) headerView.getParent()).removeView(headerView);
		}

		menu.setHeaderView(headerView);

		// This assumes the listener is registered on a ListView backed by
		// GenericCalvaTorListAdapter. Any other view fails the cast.
		ListView listView = (ListView) v;
		GenericCalvaTorListAdapter cmla = (GenericCalvaTorListAdapter) listView.getAdapter();

		Bundle bundle = null;
		if (DefaultCalvaTorApplication.loggingEnabled) {
			DefaultCalvaTorApplication.Log(Log.DEBUG, tag, "getting row:" + info.position);
		}
		bundle = cmla.buildBundle(info.position);

		if (DefaultCalvaTorApplication.loggingEnabled) {
			DefaultCalvaTorApplication.Log(Log.DEBUG, tag, R.string.bL);
		}
		rowTypeHandler = findRowTypeHandler(bundle);

		// With no matching handler the menu shows only the header.
		if (rowTypeHandler != null) {
			rowTypeHandler.populateContextMenu(activity, context, menu, bundle, headerView, getRowData());
		}
	}

	/**
	 * Returns true, marking the item consumed, when the menu info, list view or adapter is
	 * missing. It returns false only when no handler matches the row. Otherwise the handler's own
	 * result is returned.
	 */
	public boolean handleContextItem(Context context, Activity activity, MenuItem item) {
		if (DefaultCalvaTorApplication.loggingEnabled) {
			DefaultCalvaTorApplication.Log(Log.DEBUG, tag, context.getString(R.string.bz));
		}

		AdapterView.AdapterContextMenuInfo i = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();

		if (i == null) {
			if (DefaultCalvaTorApplication.loggingEnabled) {
				DefaultCalvaTorApplication.Log(Log.DEBUG, tag, "i == null");
			}
			return true;
		}

		ListView listView = (ListView) activity.findViewById(R.id.calvaTorList);
		if (null == listView) {
			if (DefaultCalvaTorApplication.loggingEnabled) {
				DefaultCalvaTorApplication.Log(Log.DEBUG, tag, "listview == null");
			}
			// Falls back to a second list id when the main list is absent from the activity's
			// layout.
			listView = (ListView) activity.findViewById(R.id.ai);
			if (null == listView) {
				if (DefaultCalvaTorApplication.loggingEnabled) {
					DefaultCalvaTorApplication.Log(Log.DEBUG, tag, "searchview == null");
				}
				return true;
			}
		}

		GenericCalvaTorListAdapter cmla = (GenericCalvaTorListAdapter) listView.getAdapter();

		if (null == cmla) {
			if (DefaultCalvaTorApplication.loggingEnabled) {
				DefaultCalvaTorApplication.Log(Log.DEBUG, tag, "cmla unfound");
			}
			return true;
		}

		Bundle bundle = null;
		if (DefaultCalvaTorApplication.loggingEnabled) {
			DefaultCalvaTorApplication.Log(Log.DEBUG, tag, "getting row:" + i.position);
		}
		bundle = cmla.buildBundle(i.position);

		rowTypeHandler = findRowTypeHandler(bundle);
		if (rowTypeHandler == null) {
			return false;
		}
		return rowTypeHandler.onContextItemSelected(context, activity, item, rowClass, bundle);
	}

	private IRowTypeHandler findRowTypeHandler(Bundle bundle) {

		// The first match wins, so collection order matters. With no match, null is returned.
		String type = bundle.getString("a");
		for (IRowTypeHandler handler : (Collection<IRowTypeHandler>) getRowTypeHandlers()) {
			if (handler.matchesRowType(type)) {
				rowTypeHandler = handler;
				return rowTypeHandler;
			}
		}
		return null;
	}
}
