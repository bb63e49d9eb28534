package com.h.calvator.provider;

import android.content.Context;
import android.net.Uri;
import android.provider.BaseColumns;

/**
 * SQL for virtual folder joining folder to bookmarks view.
 * 
 */
public final class Schema$VFolderContentsAndBookmarks implements BaseColumns {

     
    /**
     * Query statement.
     */
    public static final String[] createStatements = { "create view "
                    + "vfoldercontentsandbookmarks" + " as " + "select b." + "_id" + " as "
                    + "folder_id" + ", " + "a." + "_id" + " as " + "bookmark_id" + ", " + "a." + "id"
                    + " as " + "bookmarkId" + ", " + "a." + "server_id" + " as " + "bookmarkServerId"
                    + ", " + "a." + "mtime" + " as " + "bookmarkModifiedTime" + " from " + "bookmark"
                    + " a, " + "folder" + " b where b." + "id" + " = a." + "folder_id" };
    /**
     * Drop statement.
     */
    public static final String[] dropStatements = { "drop view if exists "
            + "vfoldercontentsandbookmarks" };
    
    /** content Uris. */
    private static Uri getBaseUri(Context context) {
        // The path segment is the view name from createStatements; the Uris below append one of
        // the view's column aliases to it.
        return Uri.parse(AbstractSchema.getBaseContentUri(context) + "/" + "vfoldercontentsandbookmarks");
    }
    /**
     * Provides Uri to bookmark _id Uri.
     * @param context of caller
     * @return content Uri
     */
    public static final Uri getBookmarkIdColumnUri(Context context) {
        // bookmark_id is the bookmark row's local _id (a._id), not its id column.
        return Uri.parse(getBaseUri(context) + "/" + "bookmark_id");
    }
    /**
     * Provides Uri to bookmark server id Uri.
     * @param context of caller
     * @return content Uri
     */
    public static final Uri getBookmarkServerIdUri(Context context) {
        // bookmarkServerId is the view's alias for bookmark.server_id.
        return Uri.parse(getBaseUri(context) + "/" + "bookmarkServerId");
    }
    /**
     * Provides Uri to id column Uri.
     * @param context of caller
     * @return content Uri
     */
    public static final Uri getBookmarkIdUri(Context context) {
        // bookmarkId is the bookmark's id column (a.id), distinct from bookmark_id above.
        return Uri.parse(getBaseUri(context) + "/" + "bookmarkId");
    }


}
