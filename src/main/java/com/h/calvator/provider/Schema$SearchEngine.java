package com.h.calvator.provider;

import android.content.Context;
import android.net.Uri;
import android.provider.BaseColumns;

import java.net.URLEncoder;

/**
 * Contract for search engine content Uris and data columns.
 */
public class Schema$SearchEngine implements BaseColumns {

    /**
     * Provides Uri to table.
     * @param context of caller
     * @return content Uri
     */
    public static final Uri getContentUri(Context context) {
        // Table Uri: the base content Uri followed by "/searchengine", the same text as the table
        // name created below.
        return Uri.parse(AbstractSchema.getBaseContentUri(context) + "/" + "searchengine");
    }
    /**
     * Provides Uri to row.
     * @param context of caller
     * @param rowId number
     * @param fullId string
     * @return content Uri
     */
    public static final Uri getItemContentUri(Context context, int rowId, String fullId) {
        // fullId is URL-encoded so characters such as '/' stay inside one path segment; for rowId
        // 7 and fullId "a/b" the path ends "/searchengine/7/a%2Fb". fullId must not be null, as
        // URLEncoder.encode throws on null. The one-argument encode uses the platform default
        // charset.
        return Uri.parse(AbstractSchema.getBaseContentUri(context) + "/" + "searchengine" + "/"
                + rowId + "/" + URLEncoder.encode(fullId));
    }

    /** create statements. */
    public static String[] createStatements = {
    		"create table "
                    + "searchengine"
                    + " ("
                    // base _id of local db
                    + BaseColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT"
                    // search engine id
                    + ", " + "id" + " text"
                    // display name
                    + ", " + "name" + " text"
                    // containing folder id
                    + ", " + "folder_id" + " text"
                    
                    + ", " + "keyword" + " text"
                    
                    + ", " + "url" + " text"
                    
                    + ", " + "faviconUrl" + " text"
                    
                    + ", " + "favicon" + " blob default null"
                    
                    + ", " + "ctime" + " long"
                    
                    + ", " + "mtime" + " long"
                    
                    + ", " + "encoding" + " text"
                    
                    + ", " + "suggestionsUrl" + " text"
                    
                    + ", " + "instantUrl" + " text"
                    
                    + ", " + "server_id" + " long"
                    
                    + ", " + "positionInParent" + " long"
                    
                    + ", " + "specifics" + " blob default null"
                    + ", " + "syncGuid" + " text"
                    
                    + ")",
            "create index " + "xsearchengine1" + " on " + "searchengine" + " (" + "id" + ")",
            "create index " + "xsearchengine2" + " on " + "searchengine" + " (" + "folder_id" + ")"
    };
    /** drop statements. */
    public static final String[] dropStatements = { "drop table if exists "
            + "searchengine" };

}
