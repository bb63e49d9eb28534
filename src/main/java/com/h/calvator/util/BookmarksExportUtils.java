/*
 * Reads the bookmark data behind the app's content providers into strings and DTO collections, and
 * deletes provider rows with error handling. Each reader queries one schema URI, turns the rows
 * into values or DTOs, closes its cursor and returns a string, a list, or a map keyed by string
 * ids: top-level folder ids from the meta table, folders by folder id, child links grouped by
 * parent id, and bookmarks grouped by folder id. Failures while reading bookmarks or deleting rows
 * are passed to the GenericBookmarksExport listener; deletion also returns a resolved message
 * string. The methods keep no shared state and need no call order.
 */
package com.h.calvator.util;

import android.util.Log;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabaseCorruptException;
import android.database.sqlite.SQLiteException;
import android.net.Uri;

import com.calvator.AbstractChromeSyncHelper$Message;
import com.calvator.CalvaTorApplication;
import com.calvator.DefaultCalvaTorApplication;
import com.h.calvator.dto.BookmarkDTO;
import com.h.calvator.dto.Folder2FolderDTO;
import com.h.calvator.dto.FolderDTO;
import com.h.calvator.provider.AbstractSchema$Bookmark;
import com.h.calvator.provider.AbstractSchema$Folder;
import com.h.calvator.provider.Schema$Meta;
import com.h.calvator.provider.Schema$VMapOfFolderToFolders;
import com.h.calvator.util.impl.GenericBookmarksExport$OnPostMessageRequiredListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.acra.ErrorReporter;

public class BookmarksExportUtils
{
    private static String TAG = BookmarksExportUtils.class.getSimpleName ();

    /**
     * Returns the value column of the first meta row named google_chrome_bookmarks, or null when
     * no such row exists. The finally block closes the cursor on both paths, including when the
     * column lookup throws.
     */
    public static String getGoogleChromeBookmarksValue (Context context)
    {
        //Fetch the stored value of the google_chrome_bookmarks meta entry.
        final ContentResolver contentResolver = context.getContentResolver ();
        final Cursor c = contentResolver.query (Schema$Meta.getContentUri (context),
            new String[] {"value"}, "name=?", new String[] {"google_chrome_bookmarks"}, null);
        try
        {
            if (c.moveToNext ()) return c.getString (c.getColumnIndexOrThrow ("value"));
            return null;
        }
        finally
        {
            c.close ();
        }
    }

    /**
     * Collects the value column of the meta rows named alternateRoot, bookmark_bar and
     * other_bookmarks. Sorting by name orders the list alphabetically by those names, so when all
     * three rows exist the alternateRoot value comes first. A name missing from the table just
     * adds no entry, and if all three are missing the list is empty.
     */
    public static List getRootFolderIds (Context context)
    {
        final ArrayList list = new ArrayList ();
        final ContentResolver contentResolver = context.getContentResolver ();
        final Cursor cursor = contentResolver.query (Schema$Meta.getContentUri (context),
            new String[] {"value", "name"}, "name in (?, ?, ?)",
            new String[] {"alternateRoot", "bookmark_bar", "other_bookmarks"}, "name");
        // Places the cursor before the first row so the moveToNext loop visits every row, the
        // first one included.
        cursor.moveToPosition (-1);
        while (cursor.moveToNext ())
        {
            String s = cursor.getString (cursor.getColumnIndexOrThrow ("value"));
            if (DefaultCalvaTorApplication.loggingEnabled)
                DefaultCalvaTorApplication.Log (3, BookmarksExportUtils.TAG, "found tlf:" + s + ", " + cursor.getString (cursor.getColumnIndex ("name")));
            list.add (s);
        }
        cursor.close ();
        return list;
    }

    public static Map getFolders (Context context)
    {
        // Level 3 is Android's DEBUG priority, used for the summary log line.
        int i = 3;
        final HashMap folders = new HashMap ();
        final ContentResolver contentResolver = context.getContentResolver ();
        // A null projection returns every column, and the DTO fields are then read by column name.
        final Cursor folderCursor = contentResolver.query (AbstractSchema$Folder.getContentUri (context), null, null, null, null);
        if (folderCursor != null)
        {
            while (folderCursor.moveToNext ())
            {
                FolderDTO dto = new FolderDTO ();
                dto.setRowId(folderCursor.getLong(folderCursor.getColumnIndex("_id")));
                dto.setFolderId(folderCursor.getString (folderCursor.getColumnIndex ("id")));
                dto.setName(folderCursor.getString(folderCursor.getColumnIndex("name")));
                dto.setServerId(folderCursor.getLong(folderCursor.getColumnIndex("server_id")));
                dto.setCtime(folderCursor.getLong(folderCursor.getColumnIndex("ctime")));
                // Keys on the string id column, not the numeric _id; when two rows share an id,
                // the later row replaces the earlier one. A null cursor leaves the map empty.
                folders.put(dto.getFolderId(), dto);
            }
            folderCursor.close ();
        }
        if (CalvaTorApplication.loggingEnabled)
            CalvaTorApplication.Log(i, TAG, new StringBuilder().append("found ").append(folders.size()).append(" folders").toString());
        return folders;
    }

    /**
     * Groups the rows of the folder-to-folder view into lists keyed by parent id in one pass. Rows
     * are added to the current list while the parent id matches the previous row's, and a new list
     * starts when it changes. A parent's list is therefore complete only if the view returns that
     * parent's rows next to each other. A later run for the same parent replaces the earlier list
     * in the map. Example: parents A, A, B give A two links and B one.
     */
    public static Map getFolderToFoldersMap (Context context)
    {
        List f2f_list = null;
        final HashMap folderMap = new HashMap ();
        Cursor cursor = context.getContentResolver().query(Schema$VMapOfFolderToFolders.getContentUri(context), null, null, null, null);
        if (cursor != null)
        {
            // Counts every row read; it feeds only the final log line.
            int count = 0;
            // Holds the parent id of the previous row, which decides whether the current row
            // continues that row's group.
            String s1 = "";
            while (cursor.moveToNext())
            {
                Folder2FolderDTO dto = new Folder2FolderDTO();
                dto.setParentId(cursor.getString(cursor.getColumnIndex("par_id")));
                dto.setChildId(cursor.getString(cursor.getColumnIndex("chd_id")));
                if (DefaultCalvaTorApplication.loggingEnabled)
                    DefaultCalvaTorApplication.Log(Log.DEBUG, TAG, new StringBuilder().append("creating f2f ").append(dto).toString());
                count++;
                // Same parent as the previous row, so the row joins the current group.
                if (s1.equals(dto.getParentId()))
                {
                    f2f_list.add(dto);
                } else
                {
                    // The parent changed, so the finished group is stored under the previous
                    // parent before a new one starts. The null and size checks skip the store when
                    // no group exists yet, as on the first row.
                    if (f2f_list != null && f2f_list.size() > 0)
                    {
                        if (DefaultCalvaTorApplication.loggingEnabled)
                            DefaultCalvaTorApplication.Log(Log.DEBUG, TAG, new StringBuilder().append("found ").append(f2f_list.size()).append(" f2f for folder ").append(s1).toString());
                        folderMap.put(s1, f2f_list);
                    }
                    f2f_list = new ArrayList();
                    f2f_list.add(dto);
                }
                // Remembers this row's parent for the comparison on the next row.
                s1 = dto.getParentId();
            }
            cursor.close();
            // Inside the loop a group is stored only when the following parent differs, so the
            // last group is stored here once the cursor is exhausted.
            if (f2f_list != null && f2f_list.size() > 0)
            {
                if (DefaultCalvaTorApplication.loggingEnabled)
                    DefaultCalvaTorApplication.Log(Log.DEBUG, TAG, new StringBuilder().append("found ").append(f2f_list.size()).append(" f2f for folder ").append(s1).toString());
                folderMap.put(s1, f2f_list);
            }
            if (DefaultCalvaTorApplication.loggingEnabled)
                DefaultCalvaTorApplication.Log(Log.DEBUG, TAG, new StringBuilder().append("found ").append(count).append(" f2f").toString());
        }
        return folderMap;
    }

    /**
     * Reads all bookmarks into BookmarkDTOs, grouped into lists by folder id, each list in _id
     * order. The main query returns only the favicon's byte length, and the blob itself is fetched
     * for each row by a separate query, so large icons never pass through the main cursor. Returns
     * null after posting INFO_ERROR_DATABASE_ERROR to the listener if advancing or reopening the
     * cursor fails in a way it cannot recover from. A null cursor gives an empty map.
     */
    public static Map getBookmarksByFolder (Context context, GenericBookmarksExport$OnPostMessageRequiredListener listener)
    {
        HashMap bookmarksByFolder = new HashMap ();
        // The last entry computes the favicon size in bytes: hex writes two characters per byte,
        // so a 1500-byte icon gives length 3000, which halves back to 1500. A null favicon hexes
        // to an empty string and gives 0.
        String[] array = { "_id", "ctime", "folder_id", "id", "mtime", "name", "positionInParent", "server_id", "url", "length(hex(favicon))/2" };

        // Ordering by _id is what lets the recovery below resume at rows with a larger _id than
        // the last one read, without skipping or repeating any.
        Cursor cursor = context.getContentResolver().query(AbstractSchema$Bookmark.getContentUri(context), array, null, null, "_id");
        if (cursor != null)
        {
            Cursor iconCursor = null;
            BookmarkDTO bookmarkDTO = null;
            long rowId;
            // On an empty result moveToFirst leaves the cursor after the last row, so the loop
            // body never runs.
            cursor.moveToFirst();
            for (;!cursor.isAfterLast();) {

                rowId = cursor.getLong(cursor.getColumnIndexOrThrow("_id"));
                bookmarkDTO = new BookmarkDTO();
                bookmarkDTO.setRowId(rowId);
                bookmarkDTO.setCtime(cursor.getLong(cursor.getColumnIndexOrThrow("ctime")));
                bookmarkDTO.setFolderId (cursor.getString (cursor.getColumnIndexOrThrow ("folder_id")));
                bookmarkDTO.setBookmarkId (cursor.getString (cursor.getColumnIndexOrThrow ("id")));
                bookmarkDTO.setMtime(cursor.getLong(cursor.getColumnIndexOrThrow("mtime")));
                bookmarkDTO.setName(cursor.getString(cursor.getColumnIndexOrThrow("name")));
                bookmarkDTO.setPosition (cursor.getLong (cursor.getColumnIndexOrThrow ("positionInParent")));
                bookmarkDTO.setServerId (cursor.getLong (cursor.getColumnIndexOrThrow ("server_id")));
                bookmarkDTO.setUrl (cursor.getString (cursor.getColumnIndexOrThrow ("url")));
                // the favicon length column follows the url column
                long iconLength = cursor.getLong (cursor.getColumnIndex ("url") + 1);
                // Only a positive size triggers the extra query; zero covers both a missing icon
                // and an empty one.
                if (iconLength > 0L)
                {
                    // Fetches only the favicon column of this one row, matched by its _id.
                    iconCursor = context.getContentResolver().query(AbstractSchema$Bookmark.getContentUri(context), new String[] {"favicon"}, "_id=?", new String[]{String.valueOf(rowId)}, null);
                    // A missing cursor or no matching row leaves the bookmark without an icon.
                    if ((iconCursor == null) || (!iconCursor.moveToFirst()))
                        bookmarkDTO.setIcon((byte[])null);
                    else
                        bookmarkDTO.setIcon(iconCursor.getBlob(iconCursor.getColumnIndexOrThrow("favicon")));
                    // A failure while closing the icon cursor, including when the query returned
                    // no cursor, is only logged; the icon already set on the DTO stays.
                    try
                    {
                        iconCursor.close();
                    }
                    catch (Exception e)
                    {
                        if (DefaultCalvaTorApplication.loggingEnabled)
                            DefaultCalvaTorApplication.Log(Log.DEBUG, TAG, new StringBuilder().
                                    append("icon cursor:").append(e.getMessage()).toString(), e);
                    }
                } else {
                    bookmarkDTO.setIcon((byte[])null);
                }
                // Appends to the folder's existing list, or creates the list the first time a
                // folder id is seen. A null folder id is a valid HashMap key, so such bookmarks
                // share one list.
                if (bookmarksByFolder.containsKey(bookmarkDTO.getFolderId()))
                {
                    if (DefaultCalvaTorApplication.loggingEnabled)
                        DefaultCalvaTorApplication.Log(Log.DEBUG, TAG, new StringBuilder().append("adding bookmark to folder ").append(bookmarkDTO.getFolderId()).toString());
                    List list = (List)bookmarksByFolder.get(bookmarkDTO.getFolderId());
                    list.add(bookmarkDTO);
                }
                else
                {
                    if (DefaultCalvaTorApplication.loggingEnabled)
                        DefaultCalvaTorApplication.Log(Log.DEBUG, TAG, new StringBuilder().append("creating folder ").append(bookmarkDTO.getFolderId()).toString());
                    if (DefaultCalvaTorApplication.loggingEnabled)
                        DefaultCalvaTorApplication.Log(Log.DEBUG, TAG, new StringBuilder().append("adding bookmark to folder ").append(bookmarkDTO.getFolderId()).toString());
                    List list = new ArrayList();
                    list.add(bookmarkDTO);
                    bookmarksByFolder.put(bookmarkDTO.getFolderId(), list);
                }
                // Advancing can throw. An exception whose message contains slot is treated as
                // recoverable and handled by reopening the query; any other exception ends the
                // read with a null result.
                try
                {
                    cursor.moveToNext();
                }
                catch (Exception e)
                {
                    if (!e.getMessage().contains("slot"))
                    {
                        listener.onPostMessage(AbstractChromeSyncHelper$Message.INFO_ERROR_DATABASE_ERROR, new Object[] { e.getMessage(), e.getMessage() });
                        cursor.close();
                        return null;
                    }
                    // A failure closing the old cursor is ignored, since that cursor is replaced
                    // just below.
                    try
                    {
                        cursor.close();
                    } catch (Exception e1) {
                    }
                    if (DefaultCalvaTorApplication.loggingEnabled)
                        DefaultCalvaTorApplication.Log(Log.DEBUG, TAG, new StringBuilder().append("resetting cursor from:").append(rowId).toString());
                    // Reopens the query past the last bookmark already read. With rows sorted by
                    // _id, a last rowId of 42 resumes at the first row above 42, and the loop goes
                    // on from that row. An empty result leaves the cursor after the last row,
                    // which ends the loop normally.
                    cursor = context.getContentResolver().query(AbstractSchema$Bookmark.getContentUri(context), array, "_id > ?", new String[] { String.valueOf(rowId) }, "_id");
                    try
                    {
                        // If the new query returned no cursor or its first move throws, the
                        // listener gets INFO_ERROR_DATABASE_ERROR and the method returns null.
                        cursor.moveToFirst();
                    }
                    catch (Exception e1) {
                        listener.onPostMessage(AbstractChromeSyncHelper$Message.INFO_ERROR_DATABASE_ERROR, new Object[] { e1.getMessage(), e1.getMessage() });
                        if (cursor != null) cursor.close();
                        return null;
                    }
                }
            }
            cursor.close();
        }

        return bookmarksByFolder;
    }

    /**
     * Deletes the rows of uri that match where and returns null when the direct delete succeeded
     * or the row-by-row fallback ran, or a resolved error message when it gave up.
     * IllegalArgumentException and a corrupt database are passed to the listener, if there is one,
     * and to the silent error reporter. Other SQLite errors go to the listener only, except the
     * expression tree error, which switches to deleting each matching row by its own URI.
     */
    public static CharSequence deleteFromProvider (Context context, GenericBookmarksExport$OnPostMessageRequiredListener listener, Uri uri, String where, String[] whereArgs)
    {
        ContentResolver contentResolver = context.getContentResolver();
        // Only the expression tree case sets this flag; every other failure returns before the
        // fallback is reached.
        boolean forceAlternateMethod = false;
        CharSequence retVal = null;

        try
        {
            int deleted = contentResolver.delete (uri, where, whereArgs);
            if (DefaultCalvaTorApplication.loggingEnabled) DefaultCalvaTorApplication.Log (3, TAG, "deleted:" + deleted);
        }
        catch (IllegalArgumentException e)
        {
            retVal = Utilities2.resolveString (context, AbstractChromeSyncHelper$Message.INFO_ERROR_BROWSER_DATABASE_ERROR.name ());
            if (listener != null)
            {
                listener.onPostMessage (AbstractChromeSyncHelper$Message.INFO_ERROR_BROWSER_DATABASE_ERROR,
                    new Object[] { e.getMessage(), e.getMessage () });
            }
            ErrorReporter.getInstance().handleSilentException (new Exception ("browser_database_error:" + uri.toString (), e));
            return retVal;
        }
        catch (SQLiteDatabaseCorruptException e)
        {
            // This catch must stay before the SQLiteException one, because a corrupt-database
            // exception is a subclass of SQLiteException and would otherwise never reach this
            // handler.
            retVal = Utilities2.resolveString (context, AbstractChromeSyncHelper$Message.INFO_ERROR_DATABASE_ERROR.name ());
            if (listener != null)
            {
                listener.onPostMessage (AbstractChromeSyncHelper$Message.INFO_ERROR_BROWSER_DATABASE_CORRUPT,
                    new Object[] { e.getMessage (), e.getMessage () });
            }
            ErrorReporter.getInstance().handleSilentException (new Exception ("database_error:", e));
            return retVal;
        }
        catch (SQLiteException e)
        {
            // The flag is set before the message check, but the other branch returns, so the
            // fallback runs only after the expression tree error.
            forceAlternateMethod = true;
            if (e.getMessage().toLowerCase().contains ("expression tree"))
            {
                // The delete statement was too large; fall back to deleting row by row.
                CalvaTorApplication.Log (5, TAG, "browser maxxed out while deleting:" + e.getMessage ());
            }
            else
            {
                retVal = Utilities2.resolveString (context, AbstractChromeSyncHelper$Message.INFO_ERROR_BROWSER_DATABASE_ERROR.name ());
                if (listener != null)
                {
                    listener.onPostMessage(AbstractChromeSyncHelper$Message.INFO_ERROR_BROWSER_DATABASE_CORRUPT,
                        new Object[] { e.getMessage (), e.getMessage () });
                }
                return retVal;
            }
        }

        if (forceAlternateMethod)
        {
            Cursor allRecordsCursor = null;
            try
            {
                if (DefaultCalvaTorApplication.loggingEnabled) DefaultCalvaTorApplication.Log (3, TAG, "forced to use alternate method");

                //get all the record's _id's
                allRecordsCursor = contentResolver.query (uri, new String[] {"_id"}, where, whereArgs, null);
                // A null cursor skips the fallback entirely, and the method still returns null.
                if (allRecordsCursor != null)
                {
                    int count = 0;
                    allRecordsCursor.moveToPosition(-1);
                    while (allRecordsCursor.moveToNext ())
                    {
                        long currentId = allRecordsCursor.getLong (0);
                        int itemsDeletedCount = 0;

                        if (DefaultCalvaTorApplication.loggingEnabled) DefaultCalvaTorApplication.Log (3, TAG, "deleting local bookmark:" + currentId);
                        // Each id is deleted through uri with the id appended and no where clause,
                        // so every statement stays small whatever the size of the original match.
                        itemsDeletedCount = contentResolver.delete (Uri.withAppendedPath (uri, String.valueOf (currentId)), null, null);
                        // A zero count for an id is logged as a warning and left out of the total.
                        if (itemsDeletedCount == 0)
                        {
                            CalvaTorApplication.Log (5, TAG, "unable to delete existing local bookmark with id " + currentId);
                        }
                        else
                        {
                            count += itemsDeletedCount;
                        }
                    }
                    if (DefaultCalvaTorApplication.loggingEnabled) DefaultCalvaTorApplication.Log (3, TAG, "deleted:" + count);
                }
            }
            catch (Exception e)
            {
                // Any failure during the fallback is logged and sent to the silent error reporter
                // without changing the return value, so the caller still gets null; the finally
                // block closes the id cursor either way.
                if (DefaultCalvaTorApplication.loggingEnabled) DefaultCalvaTorApplication.Log (3, TAG, "received error:" + e.getMessage());
                ErrorReporter.getInstance().handleSilentException (new Exception ("database_error:", e));
            }
            finally
            {
                if (allRecordsCursor != null)
                {
                    allRecordsCursor.close ();
                }
            }
        }
        // Null means no error message: the direct delete succeeded or the fallback ran.
        return retVal;
    }
}
