/*
 * Holds the SQL and the content URIs for the bookmark table. The create statements build the table
 * and then two non-unique indexes, one on id and one on folder_id, the column the folder-contents
 * view joins on. Dropping the table also removes its indexes in SQLite. Every URI starts from
 * AbstractSchema.getBaseUri plus "/bookmark", and the index, count and server_id URIs each add one
 * more path segment.
 */
package com.h.calvator.provider;

import android.content.Context;
import android.net.Uri;
import android.provider.BaseColumns;

public final class AbstractSchema$Bookmark implements BaseColumns
{

		/**
		 * The table statement must stay ahead of the two index statements, because an index can
		 * only be created on a table that already exists.
		 */
		public static final String[] createStatements = {
				//Bookmark table
				"create table " + 
						"bookmark" + " (" +
						_ID + " INTEGER PRIMARY KEY AUTOINCREMENT" + ", " +
						"id text" + ", " +
						"folder_id text" + ", " +
						"name text" + ", " +
						"favicon blob default null" + ", " +
						"mtime long" + ", " +
						"ctime long" + ", " +
						"url text" + ", " +
						"server_id long" + ", " +
						"positionInParent long" + ", " +
						"specifics blob default null" +
						")",
						// index on id
						"create index " +
								"xbookmark1" + " on " + "bookmark" + " (" + "id" + ")",
						// index on folder_id
						"create index " +
								"xbookmark2" + " on " + "bookmark" + " (" + "folder_id" + ")"

		};

		public static final String[] dropStatements = {
				"drop table if exists bookmark"
		};


		/*
		* Content URI support
		*/

		public static final Uri getContentUri(Context c)
		{
				return Uri.parse(AbstractSchema.getBaseUri(c) + "/bookmark");
		}

		/*
		* Index URI support
		*/

		public static final Uri getIndexUri(Context c)
		{
			return Uri.parse(AbstractSchema$Bookmark.getContentUri(c) + "/" + "idx");
		}

		/*
		* Count URI support
		*/

		public static final Uri getCountUri(Context c)
		{
			return Uri.parse(AbstractSchema$Bookmark.getContentUri(c) + "/" + "count");
		}

		/**
		 * The result has the form base + "/bookmark/server_id", built the same way as the index
		 * and count URIs above.
		 */
		public static final Uri getServerIdUri(Context c)
		{
			return Uri.parse(AbstractSchema$Bookmark.getContentUri(c) + "/" + "server_id");
		}

}
