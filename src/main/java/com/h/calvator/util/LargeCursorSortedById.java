/*
 * Presents a large query result as a forward-only Cursor that loads rows in batches ordered by
 * _id, so only one underlying cursor is open at a time. The constructor counts the matching rows
 * once and then loads the first batch. moveToNext walks the current batch. When a full batch runs
 * out and fewer rows than that count have been visited, it queries the next batch of rows whose
 * _id is above the last one read. Column getters and position checks delegate to the current batch
 * cursor, and most other Cursor operations throw RuntimeException.
 */
package com.h.calvator.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.CharArrayBuffer;
import android.database.ContentObserver;
import android.database.Cursor;
import android.database.DataSetObserver;
import android.database.DatabaseUtils;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.calvator.DefaultCalvaTorApplication;
import com.calvator.pres.SafeCursor;
import com.h.calvator.provider.SQLiteDatabaseWithLogging;

public class LargeCursorSortedById implements Cursor {
    private static final String TAG = LargeCursorSortedById.class.getSimpleName();
    /**
     * Rows per query; a batch whose visited rows reach this number counts as full, and only a full
     * batch is followed by another query.
     */
    private int batchSize;
    private SQLiteDatabaseWithLogging database;
    private String[] projection;
    private String selection;
    private String table;
    /**
     * Index of _id in batchCursor; because _id is appended after the projection it equals
     * projection.length, e.g. 2 for a two-column projection.
     */
    private int idColumnIndex = 0;
    /**
     * The only open underlying cursor; fetchBatch closes the previous one before replacing it.
     */
    private Cursor batchCursor;
    /**
     * Taken by the constructor's count(*) query and never refreshed; getCount returns it, and
     * moveToNext compares fetchedCount against it.
     */
    private int totalCount = 0;
    private String[] selectionArgs;
    /**
     * Rows visited across all batches; batchCount counts only those in the current batch and
     * fetchBatch resets it to 0.
     */
    private int fetchedCount = 0;
    private int batchCount = 0;
    /**
     * _id of the row last visited, used as the exclusive lower bound of the next batch query.
     */
    private long lastId;
    private Uri uri;
    private Context context;

    public LargeCursorSortedById(int batchSize, SQLiteDatabaseWithLogging database, String table, String[] projection, String selection) {
        this.batchSize = batchSize;
        this.database = database;
        this.table = table;
        this.projection = projection;
        this.selection = selection;
        this.selectionArgs = null;
        fetchedCount = 0;
        batchCount = 0;
        // _id is appended to every batch query, so a caller-supplied _id column is rejected to
        // keep it from appearing twice.
        for (String column : projection) {
            if (column.equals("_id")) throw new RuntimeException();
        }
        Cursor refCursor = null;
        try {
            // Uses the same selection with no arguments, matching selectionArgs, which is null
            // here.
            refCursor = SafeCursor.queryDatabaseOrEmpty(database, table, new String[]{"count(*) as count"}, selection, null, null);
            // A count query yields exactly one row, so an empty cursor means the query failed and
            // construction aborts.
            if (!refCursor.moveToFirst()) throw new RuntimeException();
            totalCount = refCursor.getInt(0);
            if (DefaultCalvaTorApplication.loggingEnabled) {
                DefaultCalvaTorApplication.Log(Log.DEBUG, TAG, "total records in cursor:" + totalCount);
            }
        } finally {
            if (refCursor != null) refCursor.close();
        }
        // A lower bound of -1 lets the first batch start from the lowest non-negative _id.
        fetchBatch(-1);
    }

    /**
     * Returns a followed by b, or b itself when a is null or empty; for example {"name"} and
     * {"_id"} give {"name", "_id"}.
     */
    private static String[] concatArrays(String[] a, String[] b) {
        if (a != null && a.length != 0) {
            int aLen = a.length;
            int bLen = b.length;
            String[] c = new String[aLen + bLen];
            System.arraycopy(a, 0, c, 0, aLen);
            System.arraycopy(b, 0, c, aLen, bLen);
            return c;
        } else {
            return b;
        }
    }

    private void fetchBatch(long lastId) {
        if (batchCursor != null) {
            batchCursor.close();
        }
        // The limit rides on the orderBy argument, so each batch is the next batchSize rows in
        // ascending _id order.
        String requestOrdering = String.format(java.util.Locale.US, "%s limit %d", "_id", batchSize);
        if (DefaultCalvaTorApplication.loggingEnabled) {
            DefaultCalvaTorApplication.Log(Log.DEBUG, TAG, "fetching data where _id > " + lastId);
        }

        // Queries the database when one was given, otherwise the Uri through the context; either
        // way the where clause becomes the selection ANDed with _id > lastId.
        if (database != null) {
            batchCursor = SafeCursor.queryDatabaseOrEmpty(database, table, concatArrays(projection, new String[]{"_id"}), DatabaseUtils.concatenateWhere(selection, "_id > ?"), concatArrays(selectionArgs, new String[]{String.valueOf(lastId)}), requestOrdering);
        } else {
            batchCursor = SafeCursor.queryContentOrEmpty(context, uri, concatArrays(projection, new String[]{"_id"}), DatabaseUtils.concatenateWhere(selection, "_id > ?"), concatArrays(selectionArgs, new String[]{String.valueOf(lastId)}), requestOrdering);
        }
        batchCount = 0;
        // Looked up again for every batch; throws if the batch cursor lacks _id.
        idColumnIndex = batchCursor.getColumnIndexOrThrow("_id");
    }

    /**
     * Only forward traversal is supported: relative and absolute moves, moveToLast, moveToPrevious
     * and getPosition all throw.
     */
    @Override
    public boolean move(int offset) {
        throw new RuntimeException();
    }

    @Override
    public boolean moveToPosition(int position) {
        throw new RuntimeException();
    }

    @Override
    public boolean moveToFirst() {
        // Positions on the first row of whichever batch is loaded and resets both counters, so it
        // reaches the very first result row only while the initial batch is still loaded.
        if (batchCursor.moveToFirst()) {
            batchCount = 1;
            fetchedCount = 1;
            lastId = batchCursor.getInt(idColumnIndex);
            return true;
        }
        return false;
    }

    @Override
    public boolean moveToLast() {
        throw new RuntimeException();
    }

    @Override
    public boolean moveToNext() {
        // Example with batchSize 100 and totalCount 250: the third batch holds 50 rows, so at its
        // end batchCount is 50, not 100, and iteration stops; with totalCount 200, the second
        // batch ends with fetchedCount equal to totalCount, so no empty third query is made.
        if (batchCursor.moveToNext()) {
            batchCount++;
            fetchedCount++;
            lastId = batchCursor.getInt(idColumnIndex);
            return true;
        } else if (batchCount == batchSize && fetchedCount < totalCount) {
            // Reached only at the end of a full batch with fewer rows visited than counted, so
            // more rows may follow.
            if (DefaultCalvaTorApplication.loggingEnabled) {
                DefaultCalvaTorApplication.Log(Log.DEBUG, TAG, "end of batch - asking for next batch. this:" + batchCount + ", total so far:" + fetchedCount);
            }
            fetchBatch(lastId);
            // Steps onto the first row of the new batch; if that batch is empty, batchCount is 0,
            // the full-batch test fails and the call returns false.
            return moveToNext();
        } else {
            return false;
        }
    }

    @Override
    public boolean moveToPrevious() {
        throw new RuntimeException();
    }

    /**
     * These position checks refer to the current batch only, so isLast is true at the end of each
     * full batch even when later batches exist.
     */
    @Override
    public boolean isFirst() {
        return batchCursor.isFirst();
    }

    @Override
    public boolean isLast() {
        return batchCursor.isLast();
    }

    @Override
    public boolean isAfterLast() {
        return batchCursor.isAfterLast();
    }

    @Override
    public boolean isBeforeFirst() {
        return batchCursor.isBeforeFirst();
    }

    @Override
    public int getPosition() {
        throw new RuntimeException();
    }

    /**
     * The count taken at construction, not the size of the loaded batch.
     */
    @Override
    public int getCount() {
        return totalCount;
    }

    /**
     * Closes just the current batch; earlier batches were closed by fetchBatch as they were
     * replaced.
     */
    @Override
    public void close() {
        batchCursor.close();
    }

    @Override
    public boolean isClosed() {
        return batchCursor.isClosed();
    }

    /**
     * Column indices address the batch cursor, whose columns are the projection followed by _id.
     */
    @Override
    public byte[] getBlob(int columnIndex) {
        return batchCursor.getBlob(columnIndex);
    }

    @Override
    public int getColumnCount() {
        return batchCursor.getColumnCount();
    }

    @Override
    public int getColumnIndex(String columnName) {
        return batchCursor.getColumnIndex(columnName);
    }

    @Override
    public int getColumnIndexOrThrow(String columnName) {
        return batchCursor.getColumnIndexOrThrow(columnName);
    }

    /**
     * Column metadata beyond index lookup is not supported and throws.
     */
    @Override
    public String[] getColumnNames() {
        throw new RuntimeException();
    }

    @Override
    public double getDouble(int columnIndex) {
        return batchCursor.getDouble(columnIndex);
    }

    @Override
    public float getFloat(int columnIndex) {
        return batchCursor.getFloat(columnIndex);
    }

    @Override
    public int getInt(int columnIndex) {
        return batchCursor.getInt(columnIndex);
    }

    @Override
    public long getLong(int columnIndex) {
        return batchCursor.getLong(columnIndex);
    }

    @Override
    public short getShort(int columnIndex) {
        return batchCursor.getShort(columnIndex);
    }

    @Override
    public String getString(int columnIndex) {
        return batchCursor.getString(columnIndex);
    }

    @Override
    public void copyStringToBuffer(int columnIndex, CharArrayBuffer buffer) {
        throw new RuntimeException();

    }

    @Override
    public boolean isNull(int columnIndex) {
        return batchCursor.isNull(columnIndex);
    }

    @Override
    public boolean requery() {
        throw new RuntimeException();
    }

    /**
     * Observers, requery, extras, deactivate and notification Uri calls are not supported and
     * throw.
     */
    @Override
    public void registerContentObserver(ContentObserver observer) {
        throw new RuntimeException();

    }

    @Override
    public void unregisterContentObserver(ContentObserver observer) {
        throw new RuntimeException();

    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        throw new RuntimeException();

    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        throw new RuntimeException();

    }

    @Override
    public Bundle respond(Bundle extras) {
        throw new RuntimeException();
    }

    @Override
    public void deactivate() {
        throw new RuntimeException();

    }

    @Override
    public boolean getWantsAllOnMoveCalls() {
        throw new RuntimeException();
    }

    @Override
    public String getColumnName(int columnIndex) {
        throw new RuntimeException();
    }

    @Override
    public Bundle getExtras() {
        throw new RuntimeException();
    }

    @Override
    public void setExtras(Bundle extras) {
        throw new RuntimeException();
    }

    @Override
    public Uri getNotificationUri() {
        throw new RuntimeException();
    }

    @Override
    public int getType(int columnIndex) {
        throw new RuntimeException();
    }

    @Override
    public void setNotificationUri(ContentResolver cr, Uri uri2) {
        throw new RuntimeException();

    }

}
