/*
 * Defines a read-only view of the top-level folders, along with its URI and default sort. A folder
 * is listed when its id equals the value of a meta row whose name is one of the four fixed keys.
 * Its ord of 1 is lower than the 2 and 3 used by the contents view.
 */
package com.h.calvator.provider;

import android.content.Context;
import android.net.Uri;
import android.provider.BaseColumns;

/*
 * View is read-only.
 * 
 * Lists the top level folders named in the meta table.
 */
public class AbstractSchema$VFolderTop implements BaseColumns
{

		private static String[] createStatements = {
				"create view vfolder_top as select " +
						"'f' as type, " +
						"a._id as _id, " +
						"a._id as target_id, " +
						"a.name as name, " +
						"null as favicon, " +
						"a.mtime as mtime, " +
						"null as url, " +
						"1 as ord " +
						"from folder a, meta b " +
						"where a.id = b.value and b.name in ('bookmark_bar', 'other_bookmarks', 'synced_bookmarks', 'alternateRoot')"
		};

		public static final String[] dropStatements = {
				"drop view if exists vfolder_top"
		};

		/*
		 * Content URI support
		 */
		public static final Uri getContentUri(Context c)
		{
				// Unlike the other schema classes, builds the URI with withAppendedPath rather
				// than by string concatenation.
				return Uri.withAppendedPath(AbstractSchema.getBaseUri(c), "/vfolder_top");
		}

		public static String sortOrder = "name" + " COLLATE NOCASE asc";
}
