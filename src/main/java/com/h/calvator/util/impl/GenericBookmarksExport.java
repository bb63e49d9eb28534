/*
 * Loads the whole bookmark store into memory once, in the constructor, and walks it as a tree from
 * its root folders, while subclasses decide how each folder and bookmark is written. Three maps
 * are filled from content-provider queries: folders by folder id, child-folder links by parent id,
 * and bookmarks by folder id. exportRoots looks up the root folder ids in the meta table and
 * passes each root to the subclass's exportFolder at level 0. exportFolderRecursive and
 * exportFolderBookmarks are helpers that exportFolder can call to go one level deeper and to emit
 * a folder's bookmarks. Map entries are removed as they are used, so a later visit to the same
 * folder finds nothing left to export.
 */
package com.h.calvator.util.impl;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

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
import com.h.calvator.util.IBookmarksExport;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public abstract class GenericBookmarksExport implements IBookmarksExport
{

    private static String logTag = GenericBookmarksExport.class
            .getSimpleName();

    /**
     * Folders keyed by their string "id" column, not by row id; exportRoots removes each root it
     * exports, and exportFolderRecursive looks children up here.
     */
    protected Map folderMap;
    /**
     * Lists of parent-to-child links keyed by parent folder id, built by loadFolderChildren; a
     * folder's entry is dropped once its children have been exported.
     */
    private Map childFoldersMap;
    /**
     * Lists of BookmarkDTO keyed by folder id, or null when loadBookmarks gave up after a database
     * error, in which case exportRoots refuses to run.
     */
    protected Map bookmarksByFolder;

    protected GenericBookmarksExport$OnPostMessageRequiredListener listener;
    /**
     * Incremented once per bookmark handed to exportBookmark, while bookmarkTotal counts rows read
     * by loadBookmarks; the two are equal only if every loaded bookmark was reached from a root.
     */
    protected long bookmarkCount = 0;
    protected long bookmarkTotal = 0;

    protected Context context;

    public GenericBookmarksExport(final Context context)
    {
        // The context has to be set before the loads, since every query goes through its content
        // resolver; loadBookmarks also resets bookmarkTotal.
        this.context = context;
        folderMap = loadFolders();
        childFoldersMap = loadFolderChildren();
        bookmarksByFolder = loadBookmarks();
    }

    @Override
    public final void setListener(
            final GenericBookmarksExport$OnPostMessageRequiredListener listener)
    {
        this.listener = listener;
    }

    protected final boolean exportRoots()
    {

        // A null map means loading failed. Only loadBookmarks returns null in the code here,
        // though an override of loadFolders could too; the method then returns false without
        // querying.
        if (folderMap == null || childFoldersMap == null
                || bookmarksByFolder == null)
        {

            return false;
        }

        // Each "value" of the meta rows named by the three keys is a folder id. No sort order is
        // given, so roots are visited in provider order, and a key with no row is simply absent
        // from the loop.
        final Cursor cursor = context.getContentResolver().query(
                Schema$Meta.getContentUri(context), new String[] {
                        "value", "name" },
                "name in (?, ?, ?)", new String[] { "alternateRoot",
                        "bookmark_bar", "other_bookmarks" }, null);

        // Rewinds to before the first row so the loop's first moveToNext lands on row 0.
        cursor.moveToPosition(-1);

        while (cursor.moveToNext())
        {

            final String rootFolderId = cursor.getString(cursor
                    .getColumnIndexOrThrow("value"));

            if (DefaultCalvaTorApplication.loggingEnabled)
            {

                DefaultCalvaTorApplication.Log(Log.DEBUG, logTag,
                        "found root:" + rootFolderId);
            }

            final FolderDTO folder = (FolderDTO) folderMap
                    .get(rootFolderId);

            if (folder != null)
            {

                // Roots start at level 0; deeper levels come from exportFolderRecursive adding one
                // per step.
                exportFolder(folder, 0);

                // With the root removed, a later folderMap lookup, for example when the same
                // folder is listed as another folder's child, no longer finds it, so it is not
                // exported a second time.
                folderMap.remove(rootFolderId);
            }
            else
            {

                // A root id with no matching folder is only logged and skipped; the method still
                // returns true.
                if (DefaultCalvaTorApplication.loggingEnabled)
                {

                    DefaultCalvaTorApplication.Log(Log.DEBUG, logTag,
                            "unable to find root folder id:"
                                    + rootFolderId);
                }
            }
        }

        cursor.close();

        return true;
    }

    /**
     * Sends each child folder through the subclass's exportFolder at folderLevel + 1, so any
     * deeper recursion happens only through that override. Links whose child id is not, or no
     * longer, in folderMap, such as already exported roots, are skipped.
     */
    protected final void exportFolderRecursive(final FolderDTO folder,
            final int folderLevel)
    {

        final List folders2folders = (List) childFoldersMap
                .get(folder.getFolderId());

        if (folders2folders != null)
        {
            FolderDTO childFolder = null;
            Folder2FolderDTO folder2Folder = null;

            for (final Iterator i = folders2folders.iterator(); i.hasNext();)
            {
                folder2Folder = (Folder2FolderDTO) i.next();

                childFolder = (FolderDTO) folderMap.get(folder2Folder
                        .getChildId());

                if (childFolder != null)
                {
                    exportFolder(childFolder, folderLevel + 1);
                }
            }

            if (DefaultCalvaTorApplication.loggingEnabled)
            {

                DefaultCalvaTorApplication.Log(Log.DEBUG, logTag,
                        "removing mf2f id:" + folder.getFolderId());
            }

            // Once processed, the list is dropped, so a later call for the same folder, for
            // example one listed under a second parent, takes the else branch and exports none of
            // its children again.
            childFoldersMap.remove(folder.getFolderId());
        }
        else
        {

            if (DefaultCalvaTorApplication.loggingEnabled)
            {

                DefaultCalvaTorApplication.Log(Log.DEBUG, logTag,
                        "no child folders in folder id:" + folder.getFolderId());
            }
        }
    }

    /**
     * Hands every bookmark filed under the folder to exportBookmark, passing the parentFolderId
     * varargs array through as is, and counts each one in bookmarkCount. Removing the folder's
     * list afterwards makes a repeated call for the same folder export nothing.
     */
    protected final void exportFolderBookmarks(final FolderDTO folder,
            final Object... parentFolderId)
    {

        final List childBookmarks = (List) bookmarksByFolder.get(folder
                .getFolderId());

        if (childBookmarks != null)
        {

            BookmarkDTO bookmarkDTO = null;
            for (final Iterator j = childBookmarks.iterator(); j.hasNext();)
            {

                bookmarkDTO = (BookmarkDTO) j.next();

                exportBookmark(bookmarkDTO, parentFolderId);

                bookmarkCount++;
            }

            if (DefaultCalvaTorApplication.loggingEnabled)
            {

                DefaultCalvaTorApplication.Log(Log.DEBUG, logTag,
                        "removing mofb id:" + folder.getFolderId());
            }

            bookmarksByFolder.remove(folder.getFolderId());
        }
        else
        {

            if (DefaultCalvaTorApplication.loggingEnabled)
            {

                DefaultCalvaTorApplication.Log(Log.DEBUG, logTag,
                        "no child bookmarks in folder id:"
                                + folder.getFolderId());
            }
        }
    }

    /**
     * Builds the folder map from every row of the folder table in provider order. Rows are keyed
     * by the string "id" column, so a later row with a duplicate id replaces the earlier one, and
     * a null cursor gives an empty map rather than null. Because the constructor calls it, an
     * override runs before the subclass's own field initializers.
     */
    protected Map loadFolders()
    {

        final Map folderMap = new HashMap();

        final Cursor folders = context.getContentResolver().query(
                AbstractSchema$Folder.getContentUri(context), null, null, null, null);

        if (folders != null)
        {

            FolderDTO folderDTO = null;

            while (folders.moveToNext())
            {

                folderDTO = new FolderDTO();
                folderDTO.setRowId(folders.getLong(folders
                        .getColumnIndex("_id")));
                folderDTO.setFolderId(folders.getString(folders
                        .getColumnIndex("id")));
                folderDTO.setName(folders.getString(folders
                        .getColumnIndex("name")));

                folderDTO.setServerId(folders.getLong(folders
                        .getColumnIndex("server_id")));

                folderMap.put(folderDTO.getFolderId(), folderDTO);
            }

            folders.close();
        }

        if (CalvaTorApplication.loggingEnabled)
        {

            CalvaTorApplication.Log(Log.DEBUG, logTag, "found "
                    + folderMap.size() + " folders");
        }

        return folderMap;
    }

    /**
     * Groups the rows of the folder-to-folder view into per-parent lists by watching for a change
     * of "par_id" between consecutive rows, so rows of one parent are expected to arrive together.
     * For rows (A,x), (A,y), (B,z): the first opens list [x], the second appends to give [x, y],
     * the third stores A -> [x, y] and opens [z], and the code after the loop stores B -> [z].
     */
    private Map loadFolderChildren()
    {

        final Map f2fByFolder = new HashMap();

        final Cursor folder2folders = context.getContentResolver().query(
                Schema$VMapOfFolderToFolders.getContentUri(context), null,
                null, null, null);

        if (folder2folders != null)
        {

            int f2fCount = 0;
            Folder2FolderDTO folder2FolderDTO = null;
            String lastFolderId = "";
            List tempFolder2Folders = null;

            while (folder2folders.moveToNext())
            {

                folder2FolderDTO = new Folder2FolderDTO();

                folder2FolderDTO.setParentId(folder2folders
                        .getString(folder2folders
                                .getColumnIndex("par_id")));

                folder2FolderDTO.setChildId(folder2folders
                        .getString(folder2folders
                                .getColumnIndex("chd_id")));

                // Counts every link row; it is used only in the log line below.
                f2fCount++;

                if (lastFolderId.equals(folder2FolderDTO.getParentId()))
                {
                    tempFolder2Folders.add(folder2FolderDTO);
                }
                else
                {

                    // A finished list is stored only when the parent changes; the null and size
                    // checks keep the first row, when no list exists yet, from storing anything.
                    if (tempFolder2Folders != null
                            && tempFolder2Folders.size() > 0)
                    {

                        if (DefaultCalvaTorApplication.loggingEnabled)
                        {

                            DefaultCalvaTorApplication.Log(Log.DEBUG,
                                    logTag, "found "
                                            + tempFolder2Folders.size()
                                            + " f2f for folder " + lastFolderId);
                        }

                        f2fByFolder.put(lastFolderId, tempFolder2Folders);
                    }

                    tempFolder2Folders = new ArrayList();
                    tempFolder2Folders.add(folder2FolderDTO);
                }

                lastFolderId = folder2FolderDTO.getParentId();
            }

            folder2folders.close();

            // The last group never sees a parent change inside the loop, so it is stored here.
            if (tempFolder2Folders != null && tempFolder2Folders.size() > 0)
            {

                if (DefaultCalvaTorApplication.loggingEnabled)
                {

                    DefaultCalvaTorApplication.Log(Log.DEBUG, logTag,
                            "found " + tempFolder2Folders.size()
                                    + " f2f for folder " + lastFolderId);
                }

                f2fByFolder.put(lastFolderId, tempFolder2Folders);
            }

            if (DefaultCalvaTorApplication.loggingEnabled)
            {

                DefaultCalvaTorApplication.Log(Log.DEBUG, logTag, "found " + f2fCount
                        + " f2f");
            }
        }

        return f2fByFolder;
    }

    /**
     * Reads all bookmarks in _id order and files each under its folder_id, so every list keeps _id
     * order. It returns null, discarding everything read so far, when the cursor fails in a way it
     * cannot resume from; a null cursor gives an empty map.
     */
    private Map loadBookmarks()
    {

        final Map bookmarksByFolder = new HashMap();

        // The last entry is an SQL expression: hex writes two characters per byte, so half its
        // length is the favicon's size in bytes, and the blob itself is not loaded by this query.
        final String[] projection = new String[] { "_id",
                "ctime", "folder_id",
                "id", "mtime",
                "name", "positionInParent",
                "server_id", "url",
                "length(hex(favicon))/2" };

        // Sorting by _id means lastRowId is always the highest id read so far, which lets the
        // resume query below continue strictly after it.
        Cursor cursor = context.getContentResolver().query(
                AbstractSchema$Bookmark.getContentUri(context), projection, null, null,
                "_id");

        // Counts rows read in this pass, including those read before a cursor reset.
        bookmarkTotal = 0;

        if (cursor != null)
        {

            BookmarkDTO bookmark = null;
            List bookmarks = null;
            long lastRowId = 0;

            // pre-load each bookmark
            cursor.moveToFirst();

            // On an empty cursor moveToFirst finds no row and isAfterLast is already true, so the
            // loop body never runs.
            while (cursor.isAfterLast() == false)
            {

                // Recorded first so that, if advancing the cursor later fails, the resume query
                // knows the last row fully read.
                lastRowId = cursor.getLong(cursor
                        .getColumnIndexOrThrow("_id"));

                bookmark = new BookmarkDTO();

                bookmark.setRowId(lastRowId);

                bookmark.setCtime(cursor.getLong(cursor
                        .getColumnIndexOrThrow("ctime")));

                bookmark.setFolderId(cursor.getString(cursor
                        .getColumnIndexOrThrow("folder_id")));

                bookmark.setBookmarkId(cursor.getString(cursor
                        .getColumnIndexOrThrow("id")));

                bookmark.setMtime(cursor.getLong(cursor
                        .getColumnIndexOrThrow("mtime")));

                bookmark.setName(cursor.getString(cursor
                        .getColumnIndexOrThrow("name")));

                bookmark.setPosition(cursor.getLong(cursor
                        .getColumnIndexOrThrow("positionInParent")));

                bookmark.setServerId(cursor.getLong(cursor
                        .getColumnIndexOrThrow("server_id")));

                bookmark.setUrl(cursor.getString(cursor
                        .getColumnIndexOrThrow("url")));

                bookmarkTotal++;

                // getColumnIndex("url") + 1 is the next column of the projection, the computed
                // favicon size; only a positive size triggers a separate single-row query for the
                // blob.
                if (cursor.getLong(cursor.getColumnIndex("url") + 1) > 0)
                {

                    final Cursor iconCursor = context
                            .getContentResolver()
                            .query(AbstractSchema$Bookmark.getContentUri(context),
                                    new String[] { "favicon" },
                                    "_id=?",
                                    new String[] { String
                                            .valueOf(lastRowId) }, null);

                    // A null icon cursor or no matching row leaves the bookmark without an icon.
                    if (iconCursor != null && iconCursor.moveToFirst())
                    {

                        bookmark.setIcon(iconCursor
                                .getBlob(iconCursor
                                        .getColumnIndexOrThrow("favicon")));
                    }
                    else
                    {

                        bookmark.setIcon((byte[]) null);
                    }

                    try
                    {

                        iconCursor.close();
                    }
                    catch (Exception e)
                    {

                        if (DefaultCalvaTorApplication.loggingEnabled)
                        {

                            DefaultCalvaTorApplication.Log(Log.DEBUG, logTag,
                                    "icon cursor:" + e.getMessage(), e);
                        }
                    }
                }
                else
                {

                    bookmark.setIcon((byte[]) null);
                }

                // A folder id seen for the first time gets a fresh list, and later bookmarks of
                // that folder are appended to it.
                if (bookmarksByFolder.containsKey(bookmark.getFolderId()))
                {

                    if (DefaultCalvaTorApplication.loggingEnabled)
                    {

                        DefaultCalvaTorApplication.Log(Log.DEBUG, logTag,
                                "adding bookmark to folder "
                                        + bookmark.getFolderId());
                    }

                    bookmarks = (List) bookmarksByFolder.get(bookmark
                            .getFolderId());

                    bookmarks.add(bookmark);
                }
                else
                {

                    if (DefaultCalvaTorApplication.loggingEnabled)
                    {

                        DefaultCalvaTorApplication.Log(Log.DEBUG, logTag,
                                "creating folder " + bookmark.getFolderId());
                    }

                    if (DefaultCalvaTorApplication.loggingEnabled)
                    {

                        DefaultCalvaTorApplication.Log(Log.DEBUG, logTag,
                                "adding bookmark to folder "
                                        + bookmark.getFolderId());
                    }

                    bookmarks = new ArrayList();
                    bookmarks.add(bookmark);

                    // add bookmarks to their respective folder
                    bookmarksByFolder.put(bookmark.getFolderId(), bookmarks);
                }

                // move to the next item
                try
                {

                    // Advancing can throw in the middle of a read; the handler below either
                    // resumes the read or gives up.
                    cursor.moveToNext();
                }
                catch (Exception e)
                {

                    // Only an exception whose message contains "slot" is treated as resumable: the
                    // cursor is replaced by a query for rows after lastRowId, and everything
                    // already filed in the map is kept.
                    if (e.getMessage().contains("slot"))
                    {

                        // cursor is broken, so reset
                        // close first, if possible
                        try
                        {

                            cursor.close();
                        }
                        catch (Exception e2)
                        {

                            // nothing to do
                        }

                        if (DefaultCalvaTorApplication.loggingEnabled)
                        {

                            DefaultCalvaTorApplication.Log(Log.DEBUG, logTag,
                                    "resetting cursor from:" + lastRowId);
                        }

                        // Same projection and _id order, so the loop carries on at the next unread
                        // row; if none remain, the new cursor is empty and the loop ends.
                        cursor = context.getContentResolver().query(
                                AbstractSchema$Bookmark.getContentUri(context),
                                projection, "_id > ?",
                                new String[] { String.valueOf(lastRowId) },
                                "_id");

                        try
                        {

                            cursor.moveToFirst();
                        }
                        catch (Exception e2)
                        {

                            // If the new cursor cannot even be positioned, the error text is
                            // posted as both message arguments and null is returned, so
                            // exportRoots will refuse to run.
                            if (listener != null)
                            {

                                listener.onPostMessage(
                                        AbstractChromeSyncHelper$Message.INFO_ERROR_DATABASE_ERROR,
                                        new Object[] { e2.getMessage(),
                                                e2.getMessage() });
                            }

                            return null;
                        }
                    }
                    else
                    {

                        // Any other exception closes the cursor, posts the same database-error
                        // message and returns null.
                        cursor.close();

                        if (listener != null)
                        {

                            listener.onPostMessage(
                                    AbstractChromeSyncHelper$Message.INFO_ERROR_DATABASE_ERROR,
                                    new Object[] { e.getMessage(), e.getMessage() });
                        }

                        return null;
                    }
                }
            }

            cursor.close();
        }

        if (DefaultCalvaTorApplication.loggingEnabled)
        {

            DefaultCalvaTorApplication.Log(Log.DEBUG, logTag, "found " + bookmarkTotal
                    + " bookmarks");
        }

        return bookmarksByFolder;
    }

    /**
     * Implemented by subclasses and called with level 0 for each root and with the parent's level
     * + 1 for each child; both callers ignore the boolean result.
     */
    abstract protected boolean exportFolder(FolderDTO folder, int folderLevel);

    /**
     * Implemented by subclasses; receives the parentFolderId array exactly as
     * exportFolderBookmarks was given it.
     */
    abstract protected void exportBookmark(BookmarkDTO bookmark,
            Object... parentFolderId);
}
