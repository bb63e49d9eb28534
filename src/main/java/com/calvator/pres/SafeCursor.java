/*
 * Wraps content-provider and database queries so that callers get a cursor rather than null. If
 * the underlying query returns null, an empty MatrixCursor with the requested columns comes back
 * instead. When logging is enabled, the content query logs its arguments and the number of rows
 * returned.
 */
package com.calvator.pres;

import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.util.Log;

import com.calvator.DefaultCalvaTorApplication;
import com.h.calvator.provider.SQLiteDatabaseWithLogging;
import com.h.calvator.util.Utilities;

/**
 * Cursor queries that never return null; an empty cursor is returned instead
 */
public class SafeCursor{

	private static final String LOG_TAG = SafeCursor.class.getSimpleName();

	public static android.database.Cursor queryContentOrEmpty(Context context,Uri uri,String[] projection,String selection,String[] selectionArgs,String sortOrder){
		if(DefaultCalvaTorApplication.loggingEnabled)DefaultCalvaTorApplication.Log(Log.DEBUG,LOG_TAG,"(db) running query on "+uri+" select "+Utilities.joinWithCommas(projection)+" where "+selection+" = "+Utilities.joinWithCommas(selectionArgs)+" orderby "+sortOrder);
		
			Cursor cursor = context.getContentResolver().query(
			uri,projection,selection,selectionArgs,sortOrder);

		if(DefaultCalvaTorApplication.loggingEnabled)DefaultCalvaTorApplication.Log(Log.DEBUG,LOG_TAG,"(db) cursor returned "+(cursor == null ? "null" : (""+cursor.getCount()+" rows")));
		if(cursor == null){
			// MatrixCursor needs a column array, so a null projection becomes zero columns; for
			// example, a projection of _id and name gives an empty two-column cursor.
			return new MatrixCursor(projection == null ? new String[0] : projection);
		}else{
			return cursor;
		}
	}

	public static android.database.Cursor queryDatabaseOrEmpty(SQLiteDatabaseWithLogging database, String table,String[] columns,String selection,String[] selectionArgs,String sortOrder){
		// Any non-null result from queryRows is returned unchanged, even one with zero rows; only
		// null is replaced.
		Cursor cursor = database.queryRows(table, columns, selection, selectionArgs, sortOrder);
		if(cursor == null){
			return new MatrixCursor(columns);
		}else{
			return cursor;
		}
	}
	

}
