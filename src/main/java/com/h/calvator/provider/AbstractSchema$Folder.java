/*
 * Holds the SQL, the default sort and the content URIs for the folder table. Unlike the bookmark
 * indexes, the index on id is unique, so a second row with the same id text makes the insert fail.
 * The views and the fldr2fldr joins match folders by this id text, not by _id.
 */
package com.h.calvator.provider;

import android.content.Context;
import android.net.Uri;
import android.provider.BaseColumns;

public class AbstractSchema$Folder implements BaseColumns
{

		/**
		 * Uses plain case-sensitive ordering by name, unlike the NOCASE orders in the view
		 * classes.
		 */
		public static String sortOrder = "name" + " asc ";

		public static String[] createStatements = {
				//Folder table
				"create table " + 
						"folder" + " (" +
						_ID + " INTEGER PRIMARY KEY AUTOINCREMENT" + ", " +
						"id text" + ", " +
						"name text" + ", " +
						"mtime long" + ", " +
						"ctime long" + ", " +
						"server_id long" + ", " +
						"positionInParent long" + ", " +
						"specifics blob default null" +
						")",
						// unique index on id
						"create unique index " +
								"xfolder1" + " on " + "folder" + " (" + "id" + ")"
		};

		public static final String[] dropStatements = {
					"drop table if exists folder"
		};

		/*
		 * Content URI support
		 */
		public static final Uri getContentUri(Context c)
		{
			return Uri.parse(AbstractSchema.getBaseUri(c) + "/folder");
		}
		/*
		 * Index URI support
		 */
		public static final Uri getIndexUri(Context c)
		{
			// Appends "/idx" to the folder content URI.
			return Uri.parse(AbstractSchema$Folder.getContentUri(c) + "/" + "idx");
		}
		/*
		 * Count URI support
		 */
		public static final Uri getCountUri(Context c)
		{
			return Uri.parse(AbstractSchema$Folder.getContentUri(c) + "/" + "count");
		}
}
