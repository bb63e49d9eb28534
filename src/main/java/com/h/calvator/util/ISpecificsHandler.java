package com.h.calvator.util;

import android.content.ContentValues;
import android.content.Context;
import android.os.Bundle;

import com.h.calvator.protobuf.Sync$DataTypeProgressMarker;
import com.h.calvator.provider.SQLiteDatabaseWithLogging;

/**
 * Keeps the progress marker of one synced data type: in the meta table between syncs, in a
 * Bundle during a sync cycle, and in the GetUpdates request.
 */
public interface ISpecificsHandler {
	/** True when the marker belongs to this handler's data type. */
	boolean handles(Sync$DataTypeProgressMarker marker);

	/** Reads the stored marker from the meta table; empty when there is no row yet. */
	Bundle loadMeta(Context context);

	/** The meta row to insert when loadMeta found none. */
	ContentValues createMeta();

	/** Puts a new marker from the server into the cycle's bundle. */
	void putProgressMarker(Sync$DataTypeProgressMarker marker, Bundle b);

	/** The marker to send in a request, from the cycle's bundle; null leaves the type out. */
	Sync$DataTypeProgressMarker buildProgressMarker(Bundle b, Sync$DataTypeProgressMarker marker);

	/** Stores a new marker from the server in the meta table. */
	void saveProgressMarker(Sync$DataTypeProgressMarker marker, SQLiteDatabaseWithLogging tx);
}
