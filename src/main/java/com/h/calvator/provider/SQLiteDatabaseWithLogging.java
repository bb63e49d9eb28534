/*
 * Wraps one SQLiteDatabase and passes each call straight through. When
 * DefaultCalvaTorApplication.loggingEnabled is set, it logs the statement before the call and the
 * result after it: row count, new row id or cursor size. Query, insert, update and delete log
 * under the tag given to the constructor, while the static freeMemory logs under the class tag.
 * Transactions follow the underlying order: beginTransaction, setTransactionSuccessful, then
 * endTransaction.
 */
package com.h.calvator.provider;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.calvator.DefaultCalvaTorApplication;
import com.h.calvator.util.Utilities;

/**
 * Wrapper around an SQLite database that logs each operation.
 */
public class SQLiteDatabaseWithLogging {

    private static final String TAG = SQLiteDatabaseWithLogging.class.getSimpleName();
    /**
     * Tag supplied by the caller, so the logs show which component issued each statement.
     */
    private String logTag;
    private SQLiteDatabase database;

    /**
     * Wrapper around the sqlite db.
     */
    public SQLiteDatabaseWithLogging(SQLiteDatabase db, String tag) {
        this.logTag = tag;
        this.database = db;
    }


    /**
     * Start a database transaction.
     */
    public final void beginTransaction() {
        database.beginTransaction();
    }

    /**
     * Mark the current transaction as successful.
     */
    public final void setTransactionSuccessful() {
        database.setTransactionSuccessful();
    }

    /**
     * End a database transaction.
     */
    public final void endTransaction() {
        // Commits only if setTransactionSuccessful was called after beginTransaction; otherwise
        // the changes are rolled back.
        database.endTransaction();
    }


    /**
     * Close the database.
     */
    public final void close() {
        database.close();
    }

    /**
     * Disable transactional locking.
     */
    public final void disableLocking() {
        // Turns off the database's internal locks, which leaves callers responsible for using it
        // from one thread at a time.
        database.setLockingEnabled(false);
    }

    /**
     * Try and free as much memory as possible.
     * @return  bytes free'd
     */
    public static int freeMemory() {
        // releaseMemory frees memory that SQLite is not using and returns the number of bytes, so
        // 0 means nothing could be released.
        int freed = SQLiteDatabase.releaseMemory();
        if (DefaultCalvaTorApplication.loggingEnabled) {
            DefaultCalvaTorApplication.Log(Log.DEBUG, SQLiteDatabaseWithLogging.TAG,
                    "(db) freed " + freed + " bytes");
        }
        return freed;
    }

    /**
     * db.
     * 
     * @param sql query
     * @return cursor
     */
    public final Cursor rawQuery(final String sql) {
        if (DefaultCalvaTorApplication.loggingEnabled) {
            DefaultCalvaTorApplication.Log(Log.DEBUG,
                    SQLiteDatabaseWithLogging.this.logTag,
                    "(db) running query " + sql + ", args:"
                            + Utilities.joinWithCommas((String[]) null));
        }
        // The query takes no bind arguments, so any values must already be embedded in sql.
        final Cursor cursor = this.database.rawQuery(sql, (String[]) null);
        // Under logging, getCount() makes the query run at once. Without logging, the cursor does
        // no work until it is first read.
        if (DefaultCalvaTorApplication.loggingEnabled) {
            DefaultCalvaTorApplication.Log(
                    Log.DEBUG,
                    this.logTag,
                    "(db) cursor returned "
                            + (cursor == null ? "null" : (cursor.getCount() + " rows")));
        }
        return cursor;
    }

    /**
     * db.
     * 
     * @param table
     *            name
     * @param whereClause
     *            string
     * @param args
     *            array
     * @return rows count
     */
    public final int deleteRows(final String table, final String whereClause, final String[] args) {
        if (DefaultCalvaTorApplication.loggingEnabled) {
            DefaultCalvaTorApplication.Log(Log.DEBUG, this.logTag, "(db) deleting from " + table
                    + " where " + whereClause + ", args:" + Utilities.joinWithCommas(args));
        }
        // A null whereClause deletes every row in the table.
        final int count = this.database.delete(table, whereClause, args);
        if (DefaultCalvaTorApplication.loggingEnabled) {
            DefaultCalvaTorApplication.Log(Log.DEBUG, this.logTag, "(db) deleted " + count
                    + " rows");
        }
        return count;
    }

    /**
     * db.
     * 
     * @param table
     *            name
     * @param nullColumnHack
     *            string
     * @param values
     *            defn
     * @return row id
     */
    public final long insertRow(final String table, final String nullColumnHack,
            final ContentValues values) {
        if (DefaultCalvaTorApplication.loggingEnabled) {
            DefaultCalvaTorApplication.Log(Log.DEBUG, this.logTag, "(db) inserting " + table
                    + " set " + values + " nullhack:" + nullColumnHack);
        }
        // insert returns -1 on failure instead of throwing, and that -1 is returned to the caller
        // as the row id. nullColumnHack is only used when values is empty.
        final long _id = this.database.insert(table, nullColumnHack, values);
        if (DefaultCalvaTorApplication.loggingEnabled) {
            DefaultCalvaTorApplication.Log(Log.DEBUG, this.logTag, "(db) inserted row _id:"
                    + _id);
        }
        return _id;
    }

    /**
     * db.
     * 
     * @param table
     *            name
     * @param values
     *            defn
     * @param whereClause
     *            string
     * @param args
     *            array
     * @return rows count
     */
    public final int updateRows(final String table, final ContentValues values,
            final String whereClause, final String[] args) {
        if (DefaultCalvaTorApplication.loggingEnabled) {
            DefaultCalvaTorApplication.Log(Log.DEBUG, this.logTag, "(db) updating " + table
                    + " where:" + whereClause + ", args:" + Utilities.joinWithCommas(args)
                    + " set " + values);
        }
        // Returns the number of rows changed; a null whereClause updates every row.
        final int count = this.database.update(table, values, whereClause, args);
        if (DefaultCalvaTorApplication.loggingEnabled) {
            DefaultCalvaTorApplication.Log(Log.DEBUG, this.logTag, "(db) updated " + count
                    + " rows");
        }
        return count;
    }

    
    /**
     * db.
     * 
     * @param table
     *            name
     * @param columns
     *            to return
     * @param selection
     *            string
     * @param args
     *            array
     * @param sortOrder
     *            string
     * @return cursor
     */
    public final Cursor queryRows(final String table, final String[] columns,
            final String selection, final String[] args, final String sortOrder) {
        if (DefaultCalvaTorApplication.loggingEnabled) {
            DefaultCalvaTorApplication.Log(Log.DEBUG, this.logTag, "(db) running query on "
                    + table + " select " + Utilities.joinWithCommas(columns) + " where "
                    + selection + " = " + Utilities.joinWithCommas(args) + " orderby " + sortOrder);
        }
        // groupBy and having are always null, so this wrapper cannot group results.
        final Cursor cursor = this.database.query(table, columns, selection, args, null, null,
                sortOrder);
        if (DefaultCalvaTorApplication.loggingEnabled) {
            DefaultCalvaTorApplication.Log(
                    Log.DEBUG,
                    this.logTag,
                    "(db) cursor returned "
                            + (cursor == null ? "null" : (cursor.getCount() + " rows")));
        }
        return cursor;
    }

}
