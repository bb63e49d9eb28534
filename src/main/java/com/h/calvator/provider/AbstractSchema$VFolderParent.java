/*
 * Defines a read-only view that pairs each folder's row _id (child__id) with its parent's row _id
 * (parent__id), linked through the chd_id and par_id text ids in fldr2fldr. It also gives the
 * view's content URI. A folder with several parent links yields one row per link, and a folder
 * with none yields no row.
 */
package com.h.calvator.provider;

import android.content.Context;
import android.net.Uri;
import android.provider.BaseColumns;

/*
 * View is read-only.
 */
public class AbstractSchema$VFolderParent implements BaseColumns
{

	public static String[] createStatements = {
			"create view " +
						"vfolder_parent" + " as select " +
						"c." + AbstractSchema$Folder._ID + " as parent__id, " +
						"a." + AbstractSchema$Folder._ID + " as child__id " +
						"from " +
						"folder" + " a, " +
						"fldr2fldr" + " b, " +
						"folder" + " c " +
						"where a." + "id" + " = b." + "chd_id" + " and " +
						"b." + "par_id" + " = c." + "id"

	};

	public static final String[] dropStatements = {
			"drop view if exists vfolder_parent"
	};

	/*
	* Content URI support
	*/

	public static final Uri getContentUri(Context c)
	{
		return Uri.parse(AbstractSchema.getBaseUri(c) + "/vfolder_parent");
	}

	private static String emptyValue = "";

}
