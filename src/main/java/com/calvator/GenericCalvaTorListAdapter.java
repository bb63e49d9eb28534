/*
 * Maps a cursor of typed rows to list views through row handlers, overriding getView directly. For
 * each row, the first handler from getRowTypeHandlers that accepts the type string builds the
 * view, which then gets the name text and is tagged with the type and the target id. buildBundle
 * reads the same row into a Bundle under keys a, b, d and f and lets the matching handler add
 * extras. Both paths share the column indexes that the constructor resolves.
 */
package com.calvator;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;

import com.calvator.pres.TextViewSnippet;
import com.h.calvator.util.IRowTypeHandler;

import java.util.Collection;
import java.util.Iterator;

public abstract class GenericCalvaTorListAdapter extends CursorAdapter {

	protected Context context;
	/**
	 * When non-null, getView passes this to the handler and to TextViewSnippet.setText so the name
	 * is shown with it highlighted; null shows plain text.
	 */
	protected String highlightText = null;

	private static final String TAG = GenericCalvaTorListAdapter.class.getSimpleName();
	private Cursor cursor;
	private LayoutInflater inflater;

	private int nameIndex;

	private int targetIdIndex;
	private int typeIndex = -1;
private int mtimeIndex;
	/**
	 * Handlers are scanned in iteration order on every getView and buildBundle call and the first
	 * match wins, so an earlier handler shadows later ones for the same type.
	 */
	protected abstract Collection getRowTypeHandlers();
	
	public GenericCalvaTorListAdapter(Context context, Cursor cursor) {
		super(context, cursor);
		this.context = context;
		this.cursor = cursor;
		this.inflater = LayoutInflater.from(context);
		if (this.cursor.getCount() == 0) {
			this.isEmpty = true;
		}
		// Indexes are resolved only when the cursor has a row; getColumnIndexOrThrow makes a
		// cursor without type, name or target_id fail here, while an empty cursor relies on
		// isEmpty to skip all column reads.
		if (this.typeIndex == -1 && cursor != null && cursor.moveToFirst()) {
			this.typeIndex = cursor.getColumnIndexOrThrow("type");
			this.nameIndex = cursor.getColumnIndexOrThrow("name");
			this.targetIdIndex = cursor.getColumnIndexOrThrow("target_id");
		}
	}

	@Override
	protected void finalize() throws Throwable {
		if (DefaultCalvaTorApplication.loggingEnabled) {
			DefaultCalvaTorApplication.Log(Log.DEBUG, TAG, context.getString(R.string.bz));
		}
		super.finalize();
	}

	public final Bundle buildBundle(int position) {
		Bundle bundle = new Bundle();
		cursor.moveToPosition(position);
		bundle.putString("b", cursor.getString(this.nameIndex));
		bundle.putString("d", cursor.getString(this.targetIdIndex));
		// mtime is looked up lazily on the first call, while the field still holds its default 0.
		if(this.mtimeIndex == 0){
			this.mtimeIndex = cursor.getColumnIndex("mtime");	
		}
		bundle.putLong("f", cursor.getLong(this.mtimeIndex));
		String typeString = cursor.getString(this.typeIndex);
		bundle.putString("a", typeString);
		for (Iterator<IRowTypeHandler> it = (Iterator<IRowTypeHandler>) getRowTypeHandlers().iterator(); it.hasNext();) {
			IRowTypeHandler rowTypeHandler = it.next();
			
			if (rowTypeHandler.matchesRowType(typeString)) {
				rowTypeHandler.bindExtras(bundle, cursor, this.context);
				break;
			}
		}
		return bundle;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * android.widget.CursorAdapter#bindView(android.view.View,
	 * android.content.Context, android.database.Cursor)
	 */
	@Override
	public void bindView(View view, Context context, Cursor cursor) {

		// Do nothing.
	}

	/**
	 * true if cursor.count == 0
	 */
	private boolean isEmpty = false;

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * android.widget.CursorAdapter#getView(int, android.view.View,
	 * android.view.ViewGroup)
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		cursor.moveToPosition(position);
		if (!this.isEmpty && cursor.getCount() > 0) {

			// The first handler matching the row type builds the view.
			String typeString = cursor.getString(this.typeIndex);
			for (Iterator<IRowTypeHandler> it = (Iterator<IRowTypeHandler>) getRowTypeHandlers().iterator(); it.hasNext();) {
				IRowTypeHandler rowTypeHandler = it.next();
				
				if (rowTypeHandler.matchesRowType(typeString)) {
					convertView = rowTypeHandler.getView(convertView, this.inflater, cursor, this.context, highlightText);
					break;
				}
			}
		
			String displayString = cursor.getString(this.nameIndex);

			// The text goes into whatever view the handler returned, so each handler's layout has
			// to contain a TextViewSnippet with id R.id.ag.
			TextViewSnippet textView = (TextViewSnippet)convertView.findViewById(R.id.ag);
			if (highlightText == null) {
				textView.setText(displayString);
			} else {
				textView.setText(displayString, highlightText);
			}
			convertView.setTag(R.string.dL, typeString);
			String targetId = cursor.getString(this.targetIdIndex);
			convertView.setTag(R.string.dK, targetId);
			return convertView;
		}
		else {
			// With no rows, the passed convertView is returned untouched, and it may be null.
			return convertView;
		}
	}

	/**
	 * This class's getView builds views through the row handlers and does not call newView or
	 * bindView.
	 */
	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		// Never called
		return null;
	}

}
