package com.h.calvator.provider;

import android.content.Context;
import android.net.Uri;
import android.provider.BaseColumns;

/**
 * Contract for the meta table: named values of the sync (root folder ids under their tags, the
 * store birthday, data markers), a text "value" or a "blob" per "name".
 */
public class AbstractSchema$Meta implements BaseColumns
{

	/** create statements. */
	public static String[] createStatements = {
			//Meta table
			"create table " +
					"meta" + " (" +
					_ID + " INTEGER PRIMARY KEY AUTOINCREMENT" + ", " +
					"name text" + ", " +
					"value text" + ", " +
					"blob blob default null" +
					")",
					// index on name
					"create index " +
							"xmeta1" + " on " + "meta" + " (" + "name" + ")"
	};

	/** drop statements. */
	public static final String[] dropStatements = {
			"drop table if exists meta"
	};

	/**
	 * Content URI support
	 * @param c context of caller
	 * @return content Uri of the table
	 */
	public static final Uri getContentUri(Context c)
	{
		return Uri.parse(AbstractSchema.getBaseUri(c) + "/meta");
	}
}
