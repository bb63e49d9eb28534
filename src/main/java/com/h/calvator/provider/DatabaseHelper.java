/*
 * Gives AbstractDatabaseHelper the ordered SQL for every table and view in the bookmark database,
 * and upgrades existing databases. getCreateStatements lists tables and indexes before the views
 * that select from them, and getDropStatements lists views before tables. onUpgrade applies the
 * known per-version changes in sequence. If it does not end exactly at newVersion, it runs every
 * drop statement and then onCreate, which loses all data.
 */
package com.h.calvator.provider;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.calvator.CalvaTorApplication;
import com.calvator.DefaultCalvaTorApplication;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;

public class DatabaseHelper extends AbstractDatabaseHelper {
  private static final String logTag = DatabaseHelper.class.getSimpleName();

  public DatabaseHelper(Context context) {
    super(context);

    if (CalvaTorApplication.loggingEnabled) {
      DefaultCalvaTorApplication.Log(Log.DEBUG, logTag,
              "DatabaseHelper");
    }
  }

  @Override
  protected final Collection getCreateStatements() {
    // Each element is one SQL string. onUpgrade casts the elements back to String before running
    // them.
    Collection list = new ArrayList();

    // Tables and indexes first
    list.addAll(Arrays.asList(AbstractSchema$Folder.createStatements));
    list.addAll(Arrays.asList(AbstractSchema$Bookmark.createStatements));
    list.addAll(Arrays.asList(AbstractSchema$Folder2Folder.createStatements));
    list.addAll(Arrays.asList(Schema$Meta.createStatements));

    list.addAll(Arrays.asList(Schema$LocalSyncCopy.createStatements));

    list.addAll(Arrays.asList(Schema$SearchEngine.createStatements));

    // .. and then views
    list.addAll(Arrays.asList(Schema$VFolderContents.createStatements2));
    list.addAll(Arrays.asList(AbstractSchema$VFolderParent.createStatements));
    list.addAll(Arrays.asList(Schema$VFolderTop.createStatements));
    list.addAll(Arrays.asList(Schema$VFolderContentsAndBookmarks.createStatements));

    return (list);
  }

  @Override
  protected final Collection getDropStatements() {
    Collection list = new ArrayList();

    // Views are dropped first, before the tables they read from. The AbstractSchema drops use "if
    // exists", so they do not fail on a database where those objects are missing.
    list.addAll(Arrays.asList(Schema$VFolderContents.dropStatements));
    list.addAll(Arrays.asList(AbstractSchema$VFolderParent.dropStatements));
    list.addAll(Arrays.asList(Schema$VFolderTop.dropStatements));
    list.addAll(Arrays.asList(Schema$VFolderContentsAndBookmarks.dropStatements));

    list.addAll(Arrays.asList(AbstractSchema$Folder.dropStatements));
    list.addAll(Arrays.asList(AbstractSchema$Bookmark.dropStatements));
    list.addAll(Arrays.asList(AbstractSchema$Folder2Folder.dropStatements));
    list.addAll(Arrays.asList(Schema$Meta.dropStatements));

    list.addAll(Arrays.asList(Schema$LocalSyncCopy.dropStatements));

    list.addAll(Arrays.asList(Schema$SearchEngine.dropStatements));

    return (list);
  }

  /**
   * Each block moves version up by one and the next block tests the new value, so a chain can run
   * in a single call. Old 9 with new 14 runs the 9 through 13 steps and skips the rebuild. Old 18
   * with new 19 recreates the search engine table and two views. Old 9 with new 21 stops at 14,
   * which differs from 21, so everything is rebuilt.
   */
  @Override
  public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    if (CalvaTorApplication.loggingEnabled) {
      DefaultCalvaTorApplication.Log(Log.DEBUG, logTag,
              "old:" + oldVersion + ", new:" + newVersion);
    }

    int version = oldVersion;

    if (version == 9) {
      // Version 10 introduces the local sync copy table
      CalvaTorApplication.Log(Log.WARN, logTag,
              "Upgrading database from version " + version + " to "
                      + (version + 1));

      for (String s : Schema$LocalSyncCopy.createStatements) {
        // The statements run without a prior drop, so they expect no localsynccopy table at
        // version 9.
        db.execSQL(s);
      }

      version = 10;
    }
    if (version == 10) {
      // Nothing to change for version 11
      CalvaTorApplication.Log(Log.WARN, logTag,
              "Upgrading database from version " + version + " to "
                      + (version + 1));

      version = 11;
    }
    if (version == 11) {
      CalvaTorApplication.Log(Log.WARN, logTag,
              "Upgrading database from version " + version + " to "
                      + (version + 1));

      /*
       * Version 12 adds VFolderContentsAndBookmarks
       */
      for (String s : Schema$VFolderContentsAndBookmarks.createStatements) {
        db.execSQL(s);
      }

      version = 12;
    }
    if (version == 12) {
      CalvaTorApplication.Log(Log.WARN, logTag,
              "Upgrading database from version " + version + " to "
                      + (version + 1));

      for (String s : Schema$LocalSyncCopy.createStatements) {
        s.startsWith("create index");
      }

      version = 13;
    }
    if (version == 13) {
      CalvaTorApplication.Log(Log.WARN, logTag,
              "Upgrading database from version " + version + " to "
                      + (version + 1));

      /*
       * Version 14 recreates VFolderContentsAndBookmarks
       */
      for (String s : Schema$VFolderContentsAndBookmarks.dropStatements) {
        db.execSQL(s);
      }

      for (String s : Schema$VFolderContentsAndBookmarks.createStatements) {
        db.execSQL(s);
      }

      version = 14;
    }
    if (version == 18) {
      CalvaTorApplication.Log(Log.WARN, logTag,
              "Upgrading database from version " + version + " to "
                      + (version + 1));

      /*
       * Version 19 recreates the search engine table and the
       * VFolderContents and VFolderTop views
       */
      for (String s : Schema$SearchEngine.dropStatements) {
        db.execSQL(s);
      }

      for (String s : Schema$SearchEngine.createStatements) {
        db.execSQL(s);
      }

      for (String s : Schema$VFolderContents.dropStatements) {
        db.execSQL(s);
      }

      for (String s : Schema$VFolderContents.createStatements2) {
        db.execSQL(s);
      }

      for (String s : Schema$VFolderTop.dropStatements) {
        db.execSQL(s);
      }

      for (String s : Schema$VFolderTop.createStatements) {
        db.execSQL(s);
      }

      version = 19;
    }
    // Reached only when oldVersion is 20, since no earlier step ends at 20. Unlike the other
    // steps, this one logs nothing.
    if (version == 20) {
      /*
       * Version 21 recreates the VFolderTop view
       */
      for (String s : Schema$VFolderTop.dropStatements) {
        db.execSQL(s);
      }

      for (String s : Schema$VFolderTop.createStatements) {
        db.execSQL(s);
      }

      version = 21;
    }

    // Any other version change drops and recreates everything
    if (version != newVersion) {
      DefaultCalvaTorApplication
              .Log(Log.WARN, logTag, "Upgrading database from version "
                      + oldVersion + " to " + newVersion
                      + ", which WILL destroy all old data");
      // Drops run before onCreate so that the create statements meet no leftover tables or views.
      // The warning above reports oldVersion rather than the version reached.
      for (Object o : getDropStatements()) {
        db.execSQL((String) o);
      }
      onCreate(db);

    }

  }
}
