package com.h.calvator.provider;

import android.content.Context;
import android.net.Uri;
import android.provider.BaseColumns;

/**
 * Contract for the fldr2fldr table: one row per parent folder id ("par_id") to child folder id
 * ("chd_id") link, both the folders' "id" text.
 */
public class AbstractSchema$Folder2Folder implements BaseColumns
{

	/** create statements. */
	public static String[] createStatements = {
			//Folder to folder table
			"create table " +
					"fldr2fldr" + " (" +
					_ID + " INTEGER PRIMARY KEY AUTOINCREMENT" + ", " +
					"par_id text" + ", " +
					"chd_id text" +
					")",
					// index on par_id
					"create index " +
							"xfldr2fldr1" + " on " + "fldr2fldr" + " (" + "par_id" + ")",
					// index on chd_id
					"create index " +
							"xfldr2fldr2" + " on " + "fldr2fldr" + " (" + "chd_id" + ")"
	};

	/** drop statements. */
	public static final String[] dropStatements = {
			"drop table if exists fldr2fldr"
	};

	/**
	 * Content URI support
	 * @param c context of caller
	 * @return content Uri of the table
	 */
	public static final Uri getContentUri(Context c)
	{
		return Uri.parse(AbstractSchema.getBaseUri(c) + "/fldr2fldr");
	}
}
