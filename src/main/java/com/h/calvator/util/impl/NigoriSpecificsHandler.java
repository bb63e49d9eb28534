/*
 * Moves one sync progress token between the meta table, a Bundle and the protobuf marker. loadMeta
 * copies the stored blob into a Bundle under the same name the table row uses. buildProgressMarker
 * turns that Bundle into an outgoing marker, and putProgressMarker writes a received token back
 * into the Bundle. saveProgressMarker writes the token to the table row, which it selects by the
 * name that createMeta gives the row, so the two must keep the same key.
 */
package com.h.calvator.util.impl;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;

import com.google.protobuf.p;
import com.calvator.DefaultCalvaTorApplication;
import com.calvator.R;
import com.h.calvator.protobuf.Sync$DataTypeProgressMarker;
import com.h.calvator.provider.AbstractSchema$Meta;
import com.h.calvator.provider.SQLiteDatabaseWithLogging;
import com.h.calvator.util.ISpecificsHandler;
import com.h.calvator.util.Utilities;

/**
 * Keeps the progress marker of the Nigori data type, stored in the meta table
 * under the name "nigoriDataMarker".
 */
public class NigoriSpecificsHandler implements ISpecificsHandler {
	private final static String logTag = NigoriSpecificsHandler.class.getSimpleName();

	/**
	 * Only markers whose data type id equals this constant are routed here; buildProgressMarker
	 * stamps the same value, so both places must change together.
	 */
	@Override
	public final boolean handles(Sync$DataTypeProgressMarker progressMarker) {
		// 47745 is the Nigori data type id
		return progressMarker.getDataTypeId() == 47745;
	}

	@Override
	public final Bundle loadMeta(Context context) {
		Bundle datatypeAndStartMarkerBundle = new Bundle();

		String select = "name=?";
		String[] whereArgs = { "nigoriDataMarker" };

		Cursor cursor = null;

		try {
			cursor = context.getContentResolver().query(
					AbstractSchema$Meta.getContentUri(context),
					new String[] { "name", "blob" }, select, whereArgs, null);

			// moveToFirst is false on an empty result, so a missing row leaves the Bundle without
			// the key, which buildProgressMarker then treats as having no token; only the first
			// matching row is read.
			if (cursor != null && cursor.moveToFirst()) {

				// getColumnIndexOrThrow throws IllegalArgumentException if the result lacks the
				// blob column; the finally block still closes the cursor in that case.
				int columnIndex = cursor.getColumnIndexOrThrow("blob");

				byte[] blob = cursor.getBlob(columnIndex);

				datatypeAndStartMarkerBundle.putByteArray("nigoriDataMarker",
						blob);
				if (DefaultCalvaTorApplication.loggingEnabled) {
					DefaultCalvaTorApplication.Log(
							Log.DEBUG,
							logTag,
							context.getString(
									R.string.debug_bundle_value_prefixed,
									Utilities.bytesToHex(blob)));
				}
			} else {
				if (DefaultCalvaTorApplication.loggingEnabled) {
					DefaultCalvaTorApplication.Log(
							Log.DEBUG,
							logTag,
							context.getString(R.string.debug_no_meta_row_prefixed));
				}
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		return datatypeAndStartMarkerBundle;
	}

	/**
	 * Seed meta row with an empty blob; readMarkerFromBundle maps a zero-length blob to
	 * an empty token, so a fresh row means starting with no token.
	 */
	@Override
	public final ContentValues createMeta() {
		byte[] blobValue = new byte[0];

		ContentValues values = new ContentValues(2);
		values.put("name", "nigoriDataMarker");
		values.put("blob", blobValue);
		return values;
	}

	@Override
	public final void putProgressMarker(Sync$DataTypeProgressMarker progressMarker,
			Bundle dataTypeAndMarkerState) {
		// The Bundle holds the raw token bytes under the same key loadMeta uses, so a later
		// buildProgressMarker call on this Bundle sends the new token.
		byte[] updateToken = progressMarker.getToken().toByteArray();
		dataTypeAndMarkerState.putByteArray("nigoriDataMarker", updateToken);

		if (DefaultCalvaTorApplication.loggingEnabled) {
			DefaultCalvaTorApplication.Log(Log.DEBUG, logTag,
					Utilities.bytesToHex(updateToken));
		}
	}

	@Override
	public final Sync$DataTypeProgressMarker buildProgressMarker(Bundle state,
			Sync$DataTypeProgressMarker previousMarker) {
		p dataTypeToken;
		// Both checks must pass to use the stored bytes; an absent key and a zero-length array
		// both fall to the else branch.
		if (state.containsKey("nigoriDataMarker")
				&& state.getByteArray("nigoriDataMarker").length != 0) {
			byte[] dataTypeTokenBytes = state.getByteArray("nigoriDataMarker");
			dataTypeToken = p.a(dataTypeTokenBytes);
		} else {
			// no stored token, use an empty one
			dataTypeToken = p.a;
		}
		// The built marker always carries the fixed data type id that handles matches, together
		// with either the stored token or the empty one.
		Sync$DataTypeProgressMarker startProgressMarker = Sync$DataTypeProgressMarker
				.newBuilder()
				.setDataTypeId(47745)
				.setToken(dataTypeToken).build();

		return startProgressMarker;
	}

	@Override
	public final void saveProgressMarker(Sync$DataTypeProgressMarker progressMarker,
			SQLiteDatabaseWithLogging db) {
		// The token comes from the marker itself, not from the Bundle, so the table can be written
		// without putProgressMarker having run first.
		byte[] updateToken = progressMarker.getToken().toByteArray();

		ContentValues metaValues = new ContentValues(1);
		metaValues.put("blob", updateToken);

		// The update is keyed on the name column, matching the name createMeta writes, so the new
		// blob lands in that row.
		db.updateRows("meta", metaValues,
				"name=?", new String[] { "nigoriDataMarker" });

		if (DefaultCalvaTorApplication.loggingEnabled) {
			DefaultCalvaTorApplication.Log(Log.DEBUG, logTag,
					Utilities.bytesToHex(updateToken));
		}

	}

}
