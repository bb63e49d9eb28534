/*
 * Defines a read-only view that gives a folder's child folders and bookmarks in one row shape,
 * along with sort orders and the view's URI. The first select joins folder x through fldr2fldr to
 * folder z, so _id is the parent folder's row id and target_id is the child's. The second select
 * joins bookmark a to its folder b in the same way. UNION drops duplicate rows, and both halves
 * must keep the same column count and order.
 */
package com.h.calvator.provider;

import android.content.Context;
import android.net.Uri;
import android.provider.BaseColumns;

/*
 * View is read-only.
 * 
 * "type" - 'f' for a folder, 'b' for a bookmark
 * "ord" - folders (2) sort before bookmarks (3)
 */
public class AbstractSchema$VFolderContents implements BaseColumns
{

	/**
	 * Filtering on _id gives one folder's contents, and target_id is the row id of the child
	 * folder or bookmark itself. A folder that has no fldr2fldr link never appears as a child.
	 */
	public static String[] createStatements = {
			"create view vfolder_contents as select " +
						"'f' as type, " +
						"x._id as _id, " +
						"z._id as target_id," +
						"z.name as name, " +
						"null as favicon, " +
						"z.mtime as mtime, " +
						"z.ctime as ctime, " +
						"null as url, " +
						"2 as ord, " +
						"z.server_id as server_id, " +
						"z.positionInParent as positionInParent " +
						"from folder x, fldr2fldr y, folder z " +
						"where x.id = y.par_id and y.chd_id = z.id " +
						"union " +
						"select " +
						"'b', " +
						"b._id, " +
						"a._id, " +
						"a.name, " +
						"a.favicon, " +
						"a.mtime, " +
						"a.ctime, " +
						"a.url, " +
						"3 as ord, " +
						"a.server_id as server_id, " +
						"a.positionInParent as positionInParent " +
						"from bookmark a, folder b " +
						"where b.id = a.folder_id"

	};

	public static final String[] dropStatements = {
			"drop view if exists vfolder_contents"
	};

	/** folders, then bookmarks, then search engines. */
	public static String baseSortOrder = "ord" + " asc";

	/**
	 * Names compare without case, so "apple" sorts before "Banana" within each ord group.
	 */
	public static String sortByOrdAndName = "ord asc, name" + 
		" COLLATE NOCASE asc";

	public static String sortByPosition = "positionInParent" + " asc";
	/**
	 * Sorts newest first, as do the mtime order below.
	 */
	public static String sortByCtime = "ctime" + " desc";
	public static String sortByMtime = "mtime" + " desc";

	/*
	* Content URI support
	*/

	public static final Uri getContentUri(Context c)
	{
		return Uri.parse(AbstractSchema.getBaseUri(c) + "/vfolder_contents");
	}

}
