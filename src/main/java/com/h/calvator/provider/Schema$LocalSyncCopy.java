package com.h.calvator.provider;

import android.content.Context;
import android.net.Uri;
import android.provider.BaseColumns;

/**
 * Contract for the local sync copy table.
 */
public final class Schema$LocalSyncCopy implements BaseColumns {

    /** create statements. */
    public static final String[] createStatements = { "create table "
                    + "localsynccopy"
                    + " ("
                    + "_id integer primary key autoincrement"
                    + ", id long"
                    + ", isLocal integer"
                    + ", fullId text"
                    + ", serverId long "
                    + ")",
                    "create index " + "xlocalsynccopy" + " on " + "localsynccopy" + " ("
                            + "serverId " + ")" };
    /** drop statements. */
    public static final String[] dropStatements = { "drop table if exists " + "localsynccopy" };

    /**
     * Provides Uri to the table.
     * @param context of caller
     * @return content Uri
     */
    public static final Uri getContentUri(Context context) {
        // The path segment is the same text as the table name in createStatements and in
        // Schema.tableNames; renaming one without the others gives a Uri that no longer names the
        // table.
        return Uri.parse(AbstractSchema.getBaseContentUri(context) + "/" + "localsynccopy");
    }

    

}
