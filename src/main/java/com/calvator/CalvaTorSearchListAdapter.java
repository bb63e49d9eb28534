/*
 * Deprecated adapter built with null arguments that offers no row-type handlers.
 */
package com.calvator;

import android.util.Log;

import java.util.Collection;

@Deprecated
public class CalvaTorSearchListAdapter extends GenericCalvaTorListAdapter {

	private static final String logTag = CalvaTorSearchListAdapter.class.getSimpleName();
	
	@Override
	protected void finalize() throws Throwable {
		if (DefaultCalvaTorApplication.loggingEnabled) DefaultCalvaTorApplication.Log(Log.DEBUG, logTag, context.getString(R.string.finalize_message));
		super.finalize();
	}

	@Override
	protected final Collection getRowTypeHandlers() {
		// Callers get null, not an empty collection.
		return null;
	}

	protected CalvaTorSearchListAdapter() {
		super(null, null);
	}

}
