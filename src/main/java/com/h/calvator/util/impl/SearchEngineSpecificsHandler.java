/*
 * Keeps the sync progress marker for data type 88610 in the "meta" table row named
 * "searchEngineDataMarker". loadMeta reads that row and the general "dataMarker" row into a
 * Bundle. If only the general marker is non-empty, it sets "ignoresearchengine", which makes
 * buildProgressMarker return null. createMeta supplies the initial empty row, and
 * putProgressMarker and saveProgressMarker copy a received token into the write state or the
 * database. handles picks out markers of this data type.
 */
package com.h.calvator.util.impl;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;

import com.google.protobuf.p;
import com.calvator.DefaultCalvaTorApplication;
import com.h.calvator.protobuf.Sync$DataTypeProgressMarker;
import com.h.calvator.provider.AbstractSchema$Meta;
import com.h.calvator.provider.SQLiteDatabaseWithLogging;
import com.h.calvator.util.ISpecificsHandler;
import com.h.calvator.util.Utilities;

public class SearchEngineSpecificsHandler implements ISpecificsHandler {

	private static final String TAG = SearchEngineSpecificsHandler.class.getSimpleName();
	
	@Override
	public final Bundle loadMeta(Context context) {
		boolean logging = DefaultCalvaTorApplication.loggingEnabled;
		
		// read/write the append state from/to a bundle
		Bundle readState = new Bundle();
		
		// grab old progress markers
		boolean hasProgressMarker = false;
		boolean hasProgressMarkerWithSearchEngine = false;
		
		Cursor cursor = null;
		try {
			// The filter returns only the two named rows, in no guaranteed order, so the loop
			// checks each row's name instead of relying on position.
			cursor = context.getContentResolver().query(
				AbstractSchema$Meta.getContentUri(context),
				new String[] { "name", "blob" },
				"name in (?, ?)", new String[] { "searchEngineDataMarker", "dataMarker" }, null);
			
			// With a null cursor or no rows the Bundle stays empty, so buildProgressMarker will
			// later produce the initial marker.
			if (cursor == null || !cursor.moveToFirst())  {
				// no progress markers exist, starting with a clean slate
				if (logging) {
					DefaultCalvaTorApplication.Log(Log.DEBUG, TAG, context.getString(2131230876));
				}
			}
			else {
				while (!cursor.isAfterLast()) {
					// getBlob can yield null for a NULL column, so both branches check for null
					// before reading the length.
					byte[] blob = cursor.getBlob(cursor.getColumnIndexOrThrow("blob"));
					
					if (cursor.getString(cursor.getColumnIndexOrThrow("name")).equals("dataMarker")) {
						if (logging) {
							DefaultCalvaTorApplication.Log(Log.DEBUG, TAG, context.getString(2131230875, Utilities.bytesToHex(blob)));
						}
						// A "dataMarker" blob that is present but empty does not count as an
						// existing general marker.
						if (blob != null && blob.length > 0) {
							hasProgressMarker = true;
						}
					}
					if (cursor.getString(cursor.getColumnIndexOrThrow("name")).equals("searchEngineDataMarker")) {
						if (logging) {
							DefaultCalvaTorApplication.Log(Log.DEBUG, TAG, context.getString(2131230875, Utilities.bytesToHex(blob)));
						}
						// The blob is stored even when it is empty or null; an empty array makes
						// buildProgressMarker fall back to the initial marker.
						readState.putByteArray("searchEngineDataMarker", blob);
						if (blob != null && blob.length > 0) {
							hasProgressMarkerWithSearchEngine = true;
						}
					}
					cursor.moveToNext();
				}
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		
		// has progress marker but no search engine progress marker
		if (hasProgressMarker && !hasProgressMarkerWithSearchEngine) {
			readState.remove("searchEngineDataMarker");
			readState.putBoolean("ignoresearchengine", true);
		}
		
		return readState;
	}
	
	@Override
	public final ContentValues createMeta() {
		// An empty blob is what loadMeta and buildProgressMarker treat as "no progress yet".
		byte[] rawBytes = new byte[0];
		ContentValues values = new ContentValues(2);
		values.put("name", "searchEngineDataMarker");
		values.put("blob", rawBytes);
		return values;
	}
	
	@Override
	public final void putProgressMarker(Sync$DataTypeProgressMarker dataTypeProgressMarker, Bundle writeState) {
		// The token bytes overwrite any marker already in the write state under the same key.
		byte[] marker = dataTypeProgressMarker.getToken().toByteArray();
		writeState.putByteArray("searchEngineDataMarker", marker);
		if (DefaultCalvaTorApplication.loggingEnabled) {
			DefaultCalvaTorApplication.Log(Log.DEBUG, TAG, Utilities.bytesToHex(marker));
		}
	}
	
	@Override
	public final Sync$DataTypeProgressMarker buildProgressMarker(Bundle writeState, Sync$DataTypeProgressMarker dataTypeProgressMarker) {
		// The ignore flag takes precedence over any stored marker and yields null, so callers must
		// handle a null result.
		if (writeState.containsKey("ignoresearchengine")) {
			// omit
			if (DefaultCalvaTorApplication.loggingEnabled) {
				DefaultCalvaTorApplication.Log(Log.DEBUG, TAG, "omitting");
			}
			dataTypeProgressMarker = null;
		}
		else if (!writeState.containsKey("searchEngineDataMarker") || writeState.getByteArray("searchEngineDataMarker").length == 0) {
			// initial state
			dataTypeProgressMarker = Sync$DataTypeProgressMarker.newBuilder()
				.setDataTypeId(88610)
				.setToken(p.a)
				.build();
		}
		else {
			// Reached only when the stored marker has at least one byte; both non-null branches
			// set id 88610, so handles accepts either result.
			byte[] marker = writeState.getByteArray("searchEngineDataMarker");
			dataTypeProgressMarker = Sync$DataTypeProgressMarker.newBuilder()
				.setDataTypeId(88610)
				.setToken(p.a(marker))
				.build();
		}
		
		return dataTypeProgressMarker;
	}
	
	@Override
	public final void saveProgressMarker(Sync$DataTypeProgressMarker dataTypeProgressMarker, SQLiteDatabaseWithLogging database) {
		byte[] marker = dataTypeProgressMarker.getToken().toByteArray();
		ContentValues cv = new ContentValues(1);
		cv.put("blob", marker);
		// Only the row named "searchEngineDataMarker", the one createMeta describes, is targeted
		// by this update.
		database.updateRows("meta", cv, "name=?", new String[] {"searchEngineDataMarker"});
		if (DefaultCalvaTorApplication.loggingEnabled) {
			DefaultCalvaTorApplication.Log(Log.DEBUG, TAG, Utilities.bytesToHex(marker));
		}
	}
	
	@Override
	public final boolean handles(Sync$DataTypeProgressMarker dataTypeProgressMarker) {
		// Matches only id 88610, the same id buildProgressMarker assigns.
		return (dataTypeProgressMarker.getDataTypeId() == 88610);
	}
}
