/*
 * Serves the folder, bookmark, fldr2fldr, meta and virtual-folder tables of a subclass-supplied
 * SQLite helper through content URIs, and turns name searches into search-suggestion rows. The
 * first onCreate fills the static uriMatcher with path patterns. query, insert, delete and update
 * each switch on the match code and throw IllegalArgumentException for any URI their switch lacks.
 * Queries built with SQLiteQueryBuilder run on the writable database and take the request URI as
 * their notification URI. Suggestion lookups go from query through searchFolderNames to
 * buildSuggestionCursor, which maps each matching row through buildSuggestionRow into the columns
 * of suggestionColumns.
 */
package com.h.calvator.provider;

import android.util.Log;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;

import com.calvator.DefaultCalvaTorApplication;
import com.calvator.R;
import com.h.calvator.util.Utilities;

public abstract class AbstractCalvaTorProvider extends ContentProvider {
    /**
     * Shared by every instance in the process and built only once, so its patterns use the
     * authority of whichever provider ran onCreate first.
     */
    protected static UriMatcher uriMatcher;
    /**
     * Starts false; insert, delete and update send change notifications only while it is true.
     */
    protected static boolean notifyChanges;
    private static String authority;
    /**
     * Column order here matches the slot order of the array built by buildSuggestionRow, so the
     * two must change together.
     */
    private static String[] suggestionColumns;
    /**
     * Always the abstract class's simple name rather than the subclass's, because it is taken from
     * a class literal.
     */
    private String logTag;

    static {
        notifyChanges = false;
        AbstractCalvaTorProvider.suggestionColumns = new String[]{
            "_id",
            "suggest_intent_data",
            "suggest_intent_action",
            "suggest_intent_extra_data",
            "suggest_text_1",
            "suggest_text_2",
            "suggest_text_2_url",
            "suggest_icon_1"
        };
    }

    public AbstractCalvaTorProvider() {
        this.logTag = AbstractCalvaTorProvider.class.getSimpleName();
    }

    @Override
    public boolean onCreate() {
        // The null check on the static authority makes registration happen only once. The -1
        // passed to UriMatcher is the code match returns for an unregistered path, and every
        // switch here sends that code to its default branch.
        if (AbstractCalvaTorProvider.authority == null) {
            AbstractCalvaTorProvider.authority = this.getAuthority();
            (AbstractCalvaTorProvider.uriMatcher = new UriMatcher(-1)).addURI(AbstractCalvaTorProvider.authority, "vsearch/*", 70);
            // 'search_suggest_query/' with no term maps to 72, and with a term to 71; '#' accepts
            // only digits, while '*' accepts any single segment.
            AbstractCalvaTorProvider.uriMatcher.addURI(AbstractCalvaTorProvider.authority, "search_suggest_query/", 72);
            AbstractCalvaTorProvider.uriMatcher.addURI(AbstractCalvaTorProvider.authority, "search_suggest_query/*", 71);
            AbstractCalvaTorProvider.uriMatcher.addURI(AbstractCalvaTorProvider.authority, "folder", 1);
            AbstractCalvaTorProvider.uriMatcher.addURI(AbstractCalvaTorProvider.authority, "folder/#", 4);
            AbstractCalvaTorProvider.uriMatcher.addURI(AbstractCalvaTorProvider.authority, "folder/idx/*", 6);
            AbstractCalvaTorProvider.uriMatcher.addURI(AbstractCalvaTorProvider.authority, "folder/server_id/#", 3);
            AbstractCalvaTorProvider.uriMatcher.addURI(AbstractCalvaTorProvider.authority, "folder/count", 5);
            AbstractCalvaTorProvider.uriMatcher.addURI(AbstractCalvaTorProvider.authority, "fldr2fldr", 10);
            AbstractCalvaTorProvider.uriMatcher.addURI(AbstractCalvaTorProvider.authority, "bookmark", 20);
            AbstractCalvaTorProvider.uriMatcher.addURI(AbstractCalvaTorProvider.authority, "bookmark/#", 22);
            AbstractCalvaTorProvider.uriMatcher.addURI(AbstractCalvaTorProvider.authority, "bookmark/idx/*", 25);
            AbstractCalvaTorProvider.uriMatcher.addURI(AbstractCalvaTorProvider.authority, "bookmark/count", 23);
            AbstractCalvaTorProvider.uriMatcher.addURI(AbstractCalvaTorProvider.authority, "bookmark/server_id/#", 24);
            AbstractCalvaTorProvider.uriMatcher.addURI(AbstractCalvaTorProvider.authority, "meta", 50);
            AbstractCalvaTorProvider.uriMatcher.addURI(AbstractCalvaTorProvider.authority, "meta/*", 51);
            AbstractCalvaTorProvider.uriMatcher.addURI(AbstractCalvaTorProvider.authority, "vfolder_top", 30);
            AbstractCalvaTorProvider.uriMatcher.addURI(AbstractCalvaTorProvider.authority, "vfolder_contents/#", 40);
            AbstractCalvaTorProvider.uriMatcher.addURI(AbstractCalvaTorProvider.authority, "vfolder_parent", 60);
        }
        return true;
    }

    @Override
    protected void finalize() throws Throwable {
        if (DefaultCalvaTorApplication.loggingEnabled) {
            DefaultCalvaTorApplication.Log(Log.DEBUG, this.logTag, "finalize");
        }

        super.finalize();
    }

    @Override
    public void onLowMemory() {
        if (DefaultCalvaTorApplication.loggingEnabled) {
            DefaultCalvaTorApplication.Log(Log.DEBUG, this.logTag, "onLowMemory");
        }

        try {
            // getWritableDatabase may open or create the database just to pass this test. Any
            // exception from that or from close is logged as a warning and swallowed, so
            // super.onLowMemory still runs.
            if ((this.getDatabaseHelper() != null) && (this.getDatabaseHelper().getWritableDatabase() != null)) {
                this.getDatabaseHelper().close();
            }
        }
        catch (Exception e) {
            DefaultCalvaTorApplication.Log(Log.WARN, this.logTag, "exception closing database during onLowMemory");
        }

        super.onLowMemory();
    }

    @Override
    public String getType(Uri uri) {
        // No MIME type is reported: every call throws, whatever the URI.
        throw new IllegalArgumentException("Unknown URI " + uri);
    }

    protected Cursor searchFolderNames(Uri uri) {
        SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
        queryBuilder.setTables("vfolder_contents");
        String[] projection = new String[]{
            "name",
            "target_id",
            "type",
            "url"
        };
        String[] selectionArgs = new String[1];
        // Segment 1 is the search term, trimmed and wrapped for a LIKE contains-match:
        // 'search_suggest_query/ doc ' gives the argument '%doc%'. A term containing % or _ keeps
        // their wildcard meaning.
        selectionArgs[0] = "%" + uri.getPathSegments().get(1).trim() + "%";
        String selection = "name like ?";

        if (DefaultCalvaTorApplication.loggingEnabled) {
            DefaultCalvaTorApplication.Log(Log.DEBUG, this.logTag, "selecting " + Utilities.joinWithCommas(projection) + " from " + queryBuilder.getTables() + " where " + selection + " args " + Utilities.joinWithCommas(selectionArgs));
        }

        // No sort order is applied, so suggestions come back in whatever order SQLite returns
        // them.
        return queryBuilder.query(this.getDatabaseHelper().getWritableDatabase(), projection, selection, selectionArgs, null, null, null);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        Object result = null;
        SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
        String orderBy = null;
        String[] theSelectionArgs = null;
        String theSelection = null;
        // Most cases only set table, selection, arguments and order for the shared query below.
        // The suggestion and count cases return directly instead.
        switch (AbstractCalvaTorProvider.uriMatcher.match(uri)) {
            case 1: {
                queryBuilder.setTables("folder");
                if (sortOrder == null) {
                    // With no caller sort order, the Folder schema default is used; the caller's
                    // selection and arguments pass through unchanged in both branches.
                    orderBy = AbstractSchema$Folder.sortOrder;
                    theSelectionArgs = selectionArgs;
                    theSelection = selection;
                }
                else {
                    orderBy = sortOrder;
                    theSelectionArgs = selectionArgs;
                    theSelection = selection;
                }
                break;
            }
            case 70: {
                queryBuilder.setTables("vfolder_contents");
                theSelection = "name like ?";
                theSelectionArgs = new String[1];
                // Same LIKE contains-match as searchFolderNames, but the raw vfolder_contents rows
                // come back with the caller's projection instead of being turned into suggestions.
                theSelectionArgs[0] = "%" + uri.getPathSegments().get(1).trim() + "%";
                break;
            }
            case 3: {
                queryBuilder.setTables("folder");
                theSelectionArgs = new String[1];
                // For 'folder/server_id/42' the segments are folder, server_id and 42, so index 2
                // is the id; the caller's selection is ignored.
                theSelectionArgs[0] = uri.getPathSegments().get(2);
                theSelection = "server_id=?";
                break;
            }
            case 71: {
                result = this.buildSuggestionCursor(uri, this.searchFolderNames(uri));
                return ((Cursor)result);
            }
            case 72: {
                // A suggestion request with no term returns null rather than a cursor, since
                // result is still null at this point.
                return ((Cursor)result);
            }
            case 4: {
                queryBuilder.setTables("folder");
                theSelectionArgs = new String[1];
                theSelectionArgs[0] = uri.getPathSegments().get(1);
                theSelection = "_id=?";
                break;
            }
            case 5: {
                // Count URIs return a one-row, one-column cursor straight from rawQuery, without
                // the logging or notification URI that the builder path adds.
                return this.getDatabaseHelper().getWritableDatabase().rawQuery("select count(*) from folder", null);
            }
            case 6: {
                queryBuilder.setTables("folder");
                theSelectionArgs = new String[1];
                // Segment 2 goes through Utilities.unescapeSlashes and is matched against column
                // "id", not "_id".
                theSelectionArgs[0] = Utilities.unescapeSlashes(uri.getPathSegments().get(2));
                theSelection = "id=?";
                break;
            }
            case 10: {
                queryBuilder.setTables("fldr2fldr");
                orderBy = sortOrder;
                theSelectionArgs = selectionArgs;
                theSelection = selection;
                break;
            }
            case 20: {
                queryBuilder.setTables("bookmark");
                orderBy = sortOrder;
                theSelectionArgs = selectionArgs;
                theSelection = selection;
                break;
            }
            case 22: {
                queryBuilder.setTables("bookmark");
                theSelectionArgs = new String[1];
                theSelectionArgs[0] = uri.getPathSegments().get(1);
                theSelection = "_id=?";
                break;
            }
            case 23: {
                return this.getDatabaseHelper().getWritableDatabase().rawQuery("select count(*) from bookmark", null);
            }
            case 24: {
                queryBuilder.setTables("bookmark");
                theSelectionArgs = new String[1];
                // Unlike the folder server_id case, this takes the last segment and trims it.
                theSelectionArgs[0] = uri.getLastPathSegment().trim();
                theSelection = "server_id=?";
                break;
            }
            case 25: {
                queryBuilder.setTables("bookmark");
                theSelectionArgs = new String[1];
                theSelectionArgs[0] = Utilities.unescapeSlashes(uri.getPathSegments().get(2));
                theSelection = "id=?";
                break;
            }
            case 30: {
                queryBuilder.setTables("vfolder_top");
                if (sortOrder == null) {
                    orderBy = AbstractSchema$VFolderTop.sortOrder;
                    theSelectionArgs = selectionArgs;
                    theSelection = selection;
                }
                else {
                    orderBy = sortOrder;
                    theSelectionArgs = selectionArgs;
                    theSelection = selection;
                }
                break;
            }
            case 40: {
                queryBuilder.setTables("vfolder_contents");
                if (selection != null) {
                    // The URI id is ANDed onto the caller's selection and its value appended last:
                    // selection 'type=?' with args ['b'] on 'vfolder_contents/7' becomes 'type=?
                    // and _id=?' with ['b','7']. selectionArgs must be non-null whenever a
                    // selection is given, because its length is read.
                    theSelection = selection + " and " + "_id" + "=?";
                    theSelectionArgs = new String[selectionArgs.length + 1];
                    int i;
                    for(i = 0; i < selectionArgs.length; ++i) {
                        theSelectionArgs[i] = selectionArgs[i];
                    }

                    theSelectionArgs[selectionArgs.length] = uri.getPathSegments().get(1);
                }
                else {
                    theSelection = "_id=?";
                    theSelectionArgs = new String[1];
                    theSelectionArgs[0] = uri.getPathSegments().get(1);
                }

                if (sortOrder == null) {
                    // Folder contents default to the schema's order-and-name sort when the caller
                    // gives none.
                    orderBy = AbstractSchema$VFolderContents.sortByOrdAndName;
                }
                else {
                    orderBy = sortOrder;
                }
                break;
            }
            case 50: {
                queryBuilder.setTables("meta");
                if (sortOrder == null) {
                    // meta has no default sort, so rows come back unordered unless the caller
                    // passes an order.
                    orderBy = null;
                    theSelectionArgs = selectionArgs;
                    theSelection = selection;
                }
                else {
                    orderBy = sortOrder;
                    theSelectionArgs = selectionArgs;
                    theSelection = selection;
                }
                break;
            }
            case 51: {
                queryBuilder.setTables("meta");
                theSelectionArgs = new String[1];
                theSelectionArgs[0] = uri.getPathSegments().get(1);
                theSelection = "name=?";
                break;
            }
            case 60: {
                queryBuilder.setTables("vfolder_parent");
                orderBy = null;
                theSelectionArgs = selectionArgs;
                // The caller's selection is replaced by a fixed child__id match, so selectionArgs
                // must carry the child id as its one argument.
                theSelection = "child__id=?";
                break;
            }
            default: {
                throw new IllegalArgumentException("Unknown URI " + uri);
            }
        }

        if (DefaultCalvaTorApplication.loggingEnabled) {
            DefaultCalvaTorApplication.Log(Log.DEBUG, this.logTag, "selecting " + Utilities.joinWithCommas(projection) + " from " + queryBuilder.getTables() + " where " + theSelection + " args " + Utilities.joinWithCommas(theSelectionArgs) + " orderby " + orderBy);
        }

        Cursor cursor = queryBuilder.query(this.getDatabaseHelper().getWritableDatabase(), projection, theSelection, theSelectionArgs, null, null, orderBy);
        if (DefaultCalvaTorApplication.loggingEnabled) {
            DefaultCalvaTorApplication.Log(Log.DEBUG, this.logTag, "cursor returned " + (cursor == null ? "null" : new StringBuilder().append(cursor.getCount()).append(" rows").toString()));
        }

        // Ties the cursor to the request URI so that a notifyChange on that URI prompts it to
        // refresh.
        cursor.setNotificationUri(this.getContext().getContentResolver(), uri);
        
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        SQLiteDatabase db = this.getDatabaseHelper().getWritableDatabase();
        Uri rowUri;
        // Only 'meta' accepts inserts; every other URI, including 'meta/<name>', throws.
        switch (AbstractCalvaTorProvider.uriMatcher.match(uri)) {
            case 50: {
                if (DefaultCalvaTorApplication.loggingEnabled) {
                    DefaultCalvaTorApplication.Log(Log.DEBUG, this.logTag, "inserting to meta:" + values);
                }

                // 'name' is the null-column hack that lets an empty values set still insert a row.
                // insert returns -1 on failure, and that becomes an SQLException.
                long rowId = db.insert("meta", "name", values);
                if (rowId >= 0) {
                    // Example: row id 9 inserted through '.../meta' yields '.../meta/9', which is
                    // also the URI that gets notified.
                    rowUri = ContentUris.withAppendedId(uri, rowId);
                    if (AbstractCalvaTorProvider.notifyChanges) {
                        this.getContext().getContentResolver().notifyChange(rowUri, null);
                    }
                }
                else {
                    throw new SQLException("Failed to insert row into " + uri);
                }

                return rowUri;
            }
            default: {
                throw new IllegalArgumentException("Unknown URI " + uri);
            }
        }
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        SQLiteDatabase db = this.getDatabaseHelper().getWritableDatabase();
        int count;
        // Deletes work only through collection URIs with the caller's selection; id-style URIs
        // such as 'folder/4' throw. A null selection removes every row of the table, and the
        // number of removed rows is returned.
        switch (AbstractCalvaTorProvider.uriMatcher.match(uri)) {
            case 1: {
                if (DefaultCalvaTorApplication.loggingEnabled) {
                    DefaultCalvaTorApplication.Log(Log.DEBUG, this.logTag, "deleting from folder where:" + selection + ", args:" + Utilities.joinWithCommas(selectionArgs));
                }

                count = db.delete("folder", selection, selectionArgs);
                break;
            }
            case 10: {
                if (DefaultCalvaTorApplication.loggingEnabled) {
                    DefaultCalvaTorApplication.Log(Log.DEBUG, this.logTag, "deleting from f2f where:" + selection + ", args:" + Utilities.joinWithCommas(selectionArgs));
                }

                count = db.delete("fldr2fldr", selection, selectionArgs);
                break;
            }
            case 20: {
                if (DefaultCalvaTorApplication.loggingEnabled) {
                    DefaultCalvaTorApplication.Log(Log.DEBUG, this.logTag, "deleting from bookmark where:" + selection + ", args:" + Utilities.joinWithCommas(selectionArgs));
                }

                count = db.delete("bookmark", selection, selectionArgs);
                break;
            }
            case 50: {
                if (DefaultCalvaTorApplication.loggingEnabled) {
                    DefaultCalvaTorApplication.Log(Log.DEBUG, this.logTag, "deleting from meta where:" + selection + ", args:" + Utilities.joinWithCommas(selectionArgs));
                }

                count = db.delete("meta", selection, selectionArgs);
                break;
            }
            default: {
                throw new IllegalArgumentException("Unknown URI " + uri);
            }
        }

        // The notification goes to the request URI and is sent even when no rows matched.
        if (AbstractCalvaTorProvider.notifyChanges) {
            this.getContext().getContentResolver().notifyChange(uri, null);
        }

        return count;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
    	SQLiteDatabase db = this.getDatabaseHelper().getWritableDatabase();
    	int count;
    	// Updates go only to fldr2fldr with the caller's selection, or to the meta row named by
    	// segment 1 of 'meta/<name>', where the caller's selection is ignored.
    	switch (AbstractCalvaTorProvider.uriMatcher.match(uri)) {
    		case 10: {
    			if (DefaultCalvaTorApplication.loggingEnabled) {
    				DefaultCalvaTorApplication.Log(Log.DEBUG, this.logTag, "updating f2f where:" + selection + ", args:" + Utilities.joinWithCommas(selectionArgs));
    			}

    			count = db.update("fldr2fldr", values, selection, selectionArgs);
    			break;
    		}

    		case 51: {
    			if (DefaultCalvaTorApplication.loggingEnabled) {
    				DefaultCalvaTorApplication.Log(Log.DEBUG, this.logTag, "updating meta where name:" + uri.getPathSegments().get(1) + " set " + values);
    			}

    			count = db.update("meta", values, "name=?", new String[]{uri.getPathSegments().get(1)});
    			break;
    		}

    		default: {
    			throw new IllegalArgumentException("Unknown URI " + uri);
    		}
    	}

    	if (AbstractCalvaTorProvider.notifyChanges) {
    		this.getContext().getContentResolver().notifyChange(uri, null);
    	}

    	return count;
    }

    private Cursor buildSuggestionCursor(Uri uri, Cursor cursor) {
        
        // Each source row becomes one suggestion row. The source cursor is closed after reading,
        // so callers receive only the MatrixCursor.
        MatrixCursor suggestions = new MatrixCursor(suggestionColumns);
        if (cursor != null) {
            while(cursor.moveToNext()) {
                suggestions.addRow(this.buildSuggestionRow(uri, cursor));
            }
        }
        cursor.close();

        return suggestions;
    }

    protected Object[] buildSuggestionRow(Uri uri, Cursor cursor) {
        // Expects the four vfolder_contents columns selected by searchFolderNames;
        // getColumnIndexOrThrow throws if any of them is absent.
        int nameIndex = cursor.getColumnIndexOrThrow("name");
        int targetIdIndex = cursor.getColumnIndexOrThrow("target_id");
        int urlIndex = cursor.getColumnIndexOrThrow("url");
        int typeIndex = cursor.getColumnIndexOrThrow("type");
        String name = cursor.getString(nameIndex);
        int targetId = cursor.getInt(targetIdIndex);
        // Type 'b' marks a bookmark, which opens its own url; any other type is treated as a
        // folder.
        boolean isBookmark = cursor.getString(typeIndex).equals("b");
        String bookmarkUrl = cursor.getString(urlIndex);
        String dataUrl;
        if (isBookmark) {
            dataUrl = cursor.getString(urlIndex);
        }
        else {
            dataUrl = Uri.parse(uri.getScheme() + "://" + uri.getAuthority() + "/" + "folder" + "/" + String.valueOf(targetId)).toString();
        }

        Object[] row = new Object[8];
        // The cursor position fills _id, so ids run 0, 1, 2 in row order rather than being
        // database keys.
        row[0] = cursor.getPosition();
        row[1] = dataUrl;
        row[2] = "android.intent.action.VIEW";
        row[3] = targetId;
        row[4] = name;
        row[5] = null;
        row[6] = bookmarkUrl;
        // The icon is a drawable resource id in string form, with one id for bookmarks and another
        // for folders.
        row[7] = isBookmark ? Integer.valueOf(R.drawable.g).toString() : Integer.valueOf(R.drawable.f).toString();

        return row;
    }

    /**
     * Must return the helper for the provider's database; every query, insert, update, delete and
     * onLowMemory goes through it.
     */
    protected abstract SQLiteOpenHelper getDatabaseHelper();

    /**
     * Read only by the first onCreate in the process, to register the URI patterns.
     */
    protected abstract String getAuthority();
}
