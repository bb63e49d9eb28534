/*
 * Keeps the bookmark type's sync progress token in the meta table row named "dataMarker", and
 * moves that token between the row, a Bundle and a progress-marker message. loadMeta reads the row
 * into a Bundle, and buildProgressMarker turns that Bundle back into a marker for the bookmark
 * type. putProgressMarker copies a marker's token into a Bundle, and saveProgressMarker writes a
 * token back into the row through the caller's database handle. createMeta supplies the starting
 * row, holding an empty blob.
 */
package com.h.calvator.util.impl;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;

import com.calvator.DefaultCalvaTorApplication;
import com.google.protobuf.p;
import com.h.calvator.protobuf.Sync$DataTypeProgressMarker;
import com.h.calvator.provider.AbstractSchema$Meta;
import com.h.calvator.provider.SQLiteDatabaseWithLogging;
import com.h.calvator.util.ISpecificsHandler;
import com.h.calvator.util.Utilities;

/**
 * Keeps the progress marker of the bookmark data type, stored in the meta table under the name
 * "dataMarker".
 */
public class BookmarkSpecificsHandler implements ISpecificsHandler {
	private static final String logTag = BookmarkSpecificsHandler.class.getSimpleName();

	/** The bookmark data type id. */
	private static final int BOOKMARK_DATA_TYPE_ID = 32904;

	@Override
	public final boolean handles(Sync$DataTypeProgressMarker marker) {
		return marker.getDataTypeId() == BOOKMARK_DATA_TYPE_ID;
	}

	/**
	 * Same as loadMeta.
	 */
	public final Bundle loadState(Context context) {
		return loadMeta(context);
	}

	@Override
	public final Bundle loadMeta(Context context) {
		Bundle state = new Bundle();
		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(AbstractSchema$Meta.getContentUri(context),
					new String[] { "name", "blob" }, "name=?", new String[] { "dataMarker" }, null);
			// With no matching row the Bundle stays without the key, and buildProgressMarker then
			// falls back to the given marker.
			if (cursor != null && cursor.moveToFirst()) {
				byte[] blob = cursor.getBlob(cursor.getColumnIndexOrThrow("blob"));
				// A null blob becomes an empty array, so later reads need no null check and treat
				// it as no token.
				state.putByteArray("dataMarker", blob == null ? new byte[0] : blob);
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return state;
	}

	@Override
	public final ContentValues createMeta() {
		ContentValues values = new ContentValues(2);
		values.put("name", "dataMarker");
		values.put("blob", new byte[0]);
		return values;
	}

	@Override
	public final void putProgressMarker(Sync$DataTypeProgressMarker marker, Bundle b) {
		b.putByteArray("dataMarker", marker.getToken().toByteArray());
	}

	/**
	 * The stored token, else the token of the given marker, else an empty token (everything).
	 */
	@Override
	public final Sync$DataTypeProgressMarker buildProgressMarker(Bundle b, Sync$DataTypeProgressMarker marker) {
		p token = p.a;
		// An empty stored blob counts as absent; for example, a row still holding createMeta's
		// empty blob falls through to the given marker, and then to the default token.
		if (b.containsKey("dataMarker") && b.getByteArray("dataMarker").length != 0) {
			token = p.a(b.getByteArray("dataMarker"));
		} else if (marker != null && handles(marker)) {
			token = marker.getToken();
		}
		// The result always carries the bookmark type id, even when the token came from the given
		// marker.
		return Sync$DataTypeProgressMarker.newBuilder().setDataTypeId(BOOKMARK_DATA_TYPE_ID).setToken(token).build();
	}

	@Override
	public final void saveProgressMarker(Sync$DataTypeProgressMarker marker, SQLiteDatabaseWithLogging tx) {
		byte[] token = marker.getToken().toByteArray();
		ContentValues cv = new ContentValues(1);
		cv.put("blob", token);
		tx.updateRows("meta", cv, "name=?", new String[] { "dataMarker" });
		if (DefaultCalvaTorApplication.loggingEnabled) {
			DefaultCalvaTorApplication.Log(Log.DEBUG, logTag, Utilities.bytesToHex(token));
		}
	}
}
