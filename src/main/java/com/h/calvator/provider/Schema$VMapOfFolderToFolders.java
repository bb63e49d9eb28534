package com.h.calvator.provider;

import android.content.Context;
import android.net.Uri;
import android.provider.BaseColumns;

/**
 * Provides folder hierarchy view.
 */
public final class Schema$VMapOfFolderToFolders implements BaseColumns {

    /**
     * Provides Uri to table.
     * @param context of caller
     * @return content Uri
     */
    public static final Uri getContentUri(Context context) {
        // The path segment keeps this mixed-case spelling, unlike the lower-case table paths; Uri
        // paths compare case-sensitively.
        return Uri.parse(AbstractSchema.getBaseContentUri(context)
        + "/" + "VMapOfFolderToFolders");
    }

}
