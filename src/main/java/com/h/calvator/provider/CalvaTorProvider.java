/*
 * Serves the bookmark database through the ContentProvider calls. It handles the URI codes it
 * registers and passes every other match to AbstractCalvaTorProvider. onCreate has to run first:
 * it adds the codes to uriMatcher and builds the DatabaseHelper that every query, insert, delete
 * and search here uses. Queries either run raw SQL or fill an SQLiteQueryBuilder and fall through
 * to one shared query call. Inserts and deletes on localsynccopy notify observers unless
 * notifyChanges is false. searchFolderNames and buildSuggestionRow produce search suggestions, and
 * openFile serves a filled-in copy of an HTML asset.
 */
package com.h.calvator.provider;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.util.Log;

import com.calvator.CalvaTorApplication;
import com.calvator.DefaultCalvaTorApplication;
import com.h.calvator.util.Utilities;
import com.h.calvator.util.impl.RowTypeSearchEngineHandler;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

/*
 * Content provider for the bookmark database; adds the local sync copy,
 * bookmark lookup, folder map and search engine URIs to those of
 * AbstractCalvaTorProvider.
 */
public class CalvaTorProvider extends AbstractCalvaTorProvider {
  private String logTag = CalvaTorProvider.class.getSimpleName();

  /**
   * Static and null until the first onCreate, so the codes are added to uriMatcher only the first
   * time onCreate runs in the process.
   */
  private static String authority = null;

  // Database
  private SQLiteOpenHelper databaseHelper;

  // Abstract methods

  @Override
  protected final SQLiteOpenHelper getDatabaseHelper() {
    return databaseHelper;
  }

  @Override
  protected final String getAuthority() {
    // URIs are matched against the package name, so callers have to build their URIs with this
    // same authority.
    return CalvaTorProvider.class.getPackage().getName();
  }

  @Override
  public boolean onCreate() {
    super.onCreate();

    if (DefaultCalvaTorApplication.loggingEnabled) {
      DefaultCalvaTorApplication.Log(Log.DEBUG, logTag, "onCreate");
    }

    if (authority == null) {
      authority = getAuthority();
      // Register the URIs handled here, once
      uriMatcher.addURI(authority, "localsynccopy", 1000);
      // "#" matches only a run of digits, while "*" in the 1010 and 1011 patterns matches any
      // single path segment.
      uriMatcher.addURI(authority, "localsynccopy/remote/#", 1001);
      uriMatcher.addURI(authority,
              "vfoldercontentsandbookmarks/bookmark_id/*", 1011);
      uriMatcher.addURI(authority,
              "vfoldercontentsandbookmarks/bookmarkServerId/*", 1010);
      uriMatcher.addURI(authority,
              "vfoldercontentsandbookmarks/bookmarkId", 1012);
      // Any code not added here goes to the superclass in query, insert and delete.
      uriMatcher.addURI(authority, "VMapOfFolderToFolders", 1020);
      uriMatcher.addURI(authority, "searchengine/#", 1030);
    }

    // Building the helper does not open the database; that happens on the first
    // getWritableDatabase call.
    this.databaseHelper = new DatabaseHelper(getContext());

    return (true);
  }

  /**
   * Ignores mode and always returns a read-only descriptor for the private file folder.html, which
   * is rewritten on every call.
   */
  @Override
  public ParcelFileDescriptor openFile(Uri uri, String mode) {
    String path = uri.getPath();
    // Drops the first 13 characters, so a path of "/0123456789ab/7" becomes "7". A path shorter
    // than that throws StringIndexOutOfBoundsException here, outside the try, so the exception
    // reaches the caller.
    path = path.substring(13);

    ParcelFileDescriptor wrappedFile = null;

    try {

      // The copy goes into the app's private files so that ParcelFileDescriptor can open it as a
      // real file. MODE_PRIVATE truncates any earlier copy.
      FileOutputStream outputStream = getContext().openFileOutput(
              "folder.html", Context.MODE_PRIVATE);

      OutputStreamWriter outputWriter = new OutputStreamWriter(outputStream);
      BufferedWriter out = new BufferedWriter(outputWriter, 8192);

      BufferedInputStream inputStream = new BufferedInputStream(getContext()
              .getAssets().open("folder.html"), 8192);
      InputStreamReader inputReader = new InputStreamReader(inputStream);
      BufferedReader in = new BufferedReader(inputReader, 8192);

      String aLine = in.readLine();

      // Copy the asset, putting the path in place of the marker
      while (aLine != null) {
        // String.replace substitutes every occurrence of the marker in the line, not only the
        // first.
        if (aLine.indexOf("%%%%%") >= 0) {
          aLine = aLine.replace("%%%%%", path);
        }
        out.write(aLine);
        out.newLine();
        aLine = in.readLine();
      }

      in.close();
      inputReader.close();
      inputStream.close();

      // The writer is flushed and closed before the file is reopened, so the reader sees every
      // buffered line.
      out.flush();
      out.close();
      outputWriter.close();
      outputStream.flush();
      outputStream.close();

      wrappedFile = ParcelFileDescriptor.open(
              getContext().getFileStreamPath("folder.html"),
              ParcelFileDescriptor.MODE_READ_ONLY);
    } catch (Exception e) {
      e.printStackTrace();
      // Any failure while copying or opening is printed and turned into a null return instead of
      // an exception.
      wrappedFile = null;
    }

    return wrappedFile;
  }

  /**
   * Codes 1001, 1010 and 1020 run raw SQL and return at once. Codes 1000, 1011, 1012 and 1030 only
   * fill the builder and fall through to the shared query at the end. Unknown codes go to the
   * superclass with all arguments. For this class's own codes the caller's sort order is never
   * applied.
   */
  @Override
  public Cursor query(Uri uri, String[] projection, String selection,
                      String[] selectionArgs, String sortOrderNotUsed) {

    // Get the database and run the query

    Cursor rawCursor = null;
    SQLiteQueryBuilder builder = new SQLiteQueryBuilder();

    String whereClause;
    String[] args;
    String orderBy = null;

    switch (uriMatcher.match(uri)) {
      case 1000: {
        builder.setTables("localsynccopy");
        // Only code 1000 passes the caller's selection through; the other builder cases set their
        // own where clause.
        whereClause = selection;
        args = selectionArgs;
        orderBy = null;
        break;
      }
      case 1001: {
        if (CalvaTorApplication.loggingEnabled) {
          CalvaTorApplication
                  .Log(Log.DEBUG, logTag, "selecting serverId from localsynccopy where serverId = "
                          + uri.getLastPathSegment() + " orderby " + orderBy);
        }

        SQLiteDatabase db = databaseHelper.getWritableDatabase();
        // The segment is digits only, so ".../localsynccopy/remote/42" selects serverId = 42. The
        // cursor holds just that one column, and its count shows whether the id is stored.
        rawCursor = db.rawQuery("select serverId from localsynccopy where serverId = "
                + uri.getLastPathSegment(), null);

        if (CalvaTorApplication.loggingEnabled) {
          CalvaTorApplication
                  .Log(Log.DEBUG, logTag, "cursor returned "
                          + ((rawCursor == null) ? "null" : rawCursor.getCount()
                          + " rows"));
        }
        // Register to watch for changes
        rawCursor.setNotificationUri(getContext().getContentResolver(), uri);

        return (rawCursor);
      }
      case 1010: {
        if (CalvaTorApplication.loggingEnabled) {
          CalvaTorApplication
                  .Log(Log.DEBUG,
                          logTag,
                          "selecting "
                                  + Utilities.joinWithCommas(projection)
                                  + " from VFolderContentsAndBookmarks where bookmarkServerId="
                                  + uri.getLastPathSegment());
        }

        SQLiteDatabase db = databaseHelper.getWritableDatabase();
        // The projection is joined into the select list and the server id is bound as a parameter.
        // For {"name","url"} and ".../bookmarkServerId/77", this runs "select name, url from
        // vfoldercontentsandbookmarks where bookmarkServerId=?" with "77".
        rawCursor = db.rawQuery("select "
                + Utilities.joinWithCommas(projection)
                + " from vfoldercontentsandbookmarks where bookmarkServerId=?",
                new String[]{uri.getLastPathSegment()});

        if (CalvaTorApplication.loggingEnabled) {
          CalvaTorApplication
                  .Log(Log.DEBUG, logTag, "cursor returned "
                          + ((rawCursor == null) ? "null" : rawCursor.getCount()
                          + " rows"));
        }
        // Register to watch for changes
        rawCursor.setNotificationUri(getContext().getContentResolver(), uri);

        return (rawCursor);
      }
      case 1012: {
        builder.setTables("vfoldercontentsandbookmarks");
        // Unlike 1011, the id comes from the caller's selectionArgs rather than the URI, and the
        // caller's selection text is not used.
        whereClause = "bookmarkId=?";
        args = selectionArgs;

        break;
      }
      case 1011: {

        builder.setTables("vfoldercontentsandbookmarks");
        whereClause = "bookmark_id=?";
        // For ".../bookmark_id/5", this binds "5" to bookmark_id=?.
        args = new String[]{uri.getLastPathSegment()};
        orderBy = null;
        break;
      }
      case 1020: {

        SQLiteDatabase db = databaseHelper.getWritableDatabase();
        // Lists child and parent ids for every fldr2fldr link whose child exists in folder. Rows
        // are ordered by parent and then by the child's name, so each parent's children come out
        // together in name order. Unlike the other cases, no notification URI is set.
        rawCursor = db
                .rawQuery(
                        "select a.chd_id, a.par_id from fldr2fldr a, folder b where a.chd_id = b.id order by a.par_id, b.name",
                        null);

        if (CalvaTorApplication.loggingEnabled) {
          CalvaTorApplication
                  .Log(Log.DEBUG, logTag, "MOF_F2F cursor returned "
                          + ((rawCursor == null) ? "null" : rawCursor.getCount()
                          + " rows"));
        }

        return (rawCursor);
      }
      case 1030: {
        builder.setTables("searchengine");
        whereClause = "_id=?";
        // Segment 0 is "searchengine" and segment 1 is the numeric id, so ".../searchengine/3"
        // binds "3".
        args = new String[]{uri.getPathSegments().get(1)};
        orderBy = null;
        break;
      }
      default: {
        return super.query(uri, projection, selection, selectionArgs,
                sortOrderNotUsed);
      }
    }

    if (CalvaTorApplication.loggingEnabled) {
      CalvaTorApplication.Log(Log.DEBUG, logTag, "selecting "
              + Utilities.joinWithCommas(projection) + " from "
              + builder.getTables() + " where " + whereClause + " args "
              + Utilities.joinWithCommas(args) + " orderby " + orderBy);
    }

    // Grouping, having and sort order are all null, so the row order is whatever SQLite returns.
    rawCursor = builder.query(
            databaseHelper.getWritableDatabase(), // The database to query
            projection, // The columns to return from the query
            whereClause, // The columns for the where clause
            args, // The values for the where clause
            null, // don't group the rows
            null, // don't filter by row groups
            null // The sort order
    );

    if (CalvaTorApplication.loggingEnabled) {
      CalvaTorApplication
              .Log(Log.DEBUG, logTag, "cursor returned "
                      + ((rawCursor == null) ? "null" : rawCursor.getCount()
                      + " rows"));
    }
    // Register to watch for changes
    rawCursor.setNotificationUri(getContext().getContentResolver(), uri);

    return (rawCursor);
  }

  /**
   * Handles only code 1000 itself. The returned URI appends "local/" or "remote/" and the new row
   * id to the request URI, chosen from the isLocal value.
   */
  @Override
  public Uri insert(Uri uri, ContentValues values) {
    Uri encod1 = null;

    switch (uriMatcher.match(uri)) {
      case 1000: {

        if (CalvaTorApplication.loggingEnabled) {
          CalvaTorApplication.Log(Log.DEBUG, logTag, "inserting to localsynccopy:" + values);
        }

        SQLiteDatabase db = databaseHelper.getWritableDatabase();
        // "id" is the null-column hack: when values is empty, SQLite inserts a row with id set to
        // null instead of failing.
        long rowId = db.insert("localsynccopy", "id", values);

        // insert returns -1 on failure, which falls through to the SQLException below.
        if (rowId >= 0) {
          String localOrRemote = values.getAsString("isLocal");
          if (localOrRemote != null
                  && localOrRemote.equals("local")) {
            // For rowId 5 and isLocal "local", this gives ".../localsynccopy/local/5". Any other
            // value, or a missing one, gives ".../remote/5".
            encod1 = Uri.withAppendedPath(uri, "local"
                    + "/" + rowId);
          } else {
            encod1 = Uri.withAppendedPath(uri, "remote"
                    + "/" + rowId);
          }

          /*
					 * If the caller has not explicitly requested not to
					 * be notified of changes, notify them!
					 */
          if (!notifyChanges) {
            return (encod1);
          }

          // Observers are told about the new row's URI, not the table URI.
          getContext().getContentResolver().notifyChange(encod1, null);

          return (encod1);
        }
        throw new SQLException("Failed to insert row into " + uri);
      }
      default: {
        return super.insert(uri, values);
      }
    }
  }

  /**
   * Code 1000 deletes from localsynccopy using the caller's where and args, and returns the number
   * of rows removed. A null where removes every row.
   */
  @Override
  public int delete(Uri uri, String where, String[] whereArgs) {
    int count;

    switch (uriMatcher.match(uri)) {
      case 1000: {
        if (CalvaTorApplication.loggingEnabled) {
          CalvaTorApplication.Log(Log.DEBUG, logTag, "deleting from localsyncopy where:" + where
                  + ", args:" + Utilities.joinWithCommas(whereArgs));
        }

        SQLiteDatabase db = databaseHelper.getWritableDatabase();
        count = db.delete("localsynccopy", where, whereArgs);

        /*
				 * If the caller has not explicitly requested not to be
				 * notified of changes, notify them!
				 */
        if (!notifyChanges) {
          return (count);
        }

        // Notify any observer of the URI we deleted from
        getContext().getContentResolver().notifyChange(uri, null);
        return (count);
      }
      default: {
        return super.delete(uri, where, whereArgs);
      }
    }
  }

  /**
   * Builds the UNION of two selects and caps it at 20 rows. The first takes folders and bookmarks
   * from vfolder_contents whose name contains the whole term. The second takes search engines
   * whose keyword contains the term, or only its first word when there are several. The term is
   * URI segment 1. For "news today", names must contain "news today", but keywords only need to
   * contain "news".
   */
  @Override
  protected final Cursor searchFolderNames(Uri uri) {
    SQLiteQueryBuilder builder = new SQLiteQueryBuilder();

    String queryTerm = uri.getPathSegments().get(1);
    String likeStr;
    String[] whereArgs;

    // The first argument matches folder and bookmark names, the second
    // search engine keywords
    if (queryTerm == null || !queryTerm.trim().contains(" ")) {
      // trim drops the outer spaces, so " mail " becomes "%mail%" for both arguments.
      likeStr = "%" + queryTerm.trim() + "%";
      whereArgs = new String[]{likeStr, likeStr};
    } else {
      // With several words, keywords are matched against the first word
      String[] searchTerms = queryTerm.trim().split(" ");
      likeStr = "%" + queryTerm.trim() + "%";
      whereArgs = new String[]{likeStr, "%" + searchTerms[0] + "%"};
    }

    // The union takes its column names from this first select, so a search engine's _id appears as
    // target_id. The literal 's' and null in the second select line up with type and url.
    String vfcQueryStr = builder.buildQueryString(
            false, // distinct
            "vfolder_contents",
            new String[]{"name", "target_id", "type", "url"},
            "name like ? and type in ('f','b')", // selection
            null, // groupBy
            null, // having
            null, // orderBy
            null // limit
    );
    String seQueryStr = builder.buildQueryString(
            false, // distinct
            "searchengine",
            new String[]{"name", "_id", "'s'", "null"},
            "keyword like ?", // selection
            null, // groupBy
            null, // having
            null, // orderBy
            null // limit
    );

    // No sort order is given, only a LIMIT of 20.
    String querySuggestions = builder.buildUnionQuery(
            new String[]{vfcQueryStr, seQueryStr}, null, "20");

    if (DefaultCalvaTorApplication.loggingEnabled) {
      DefaultCalvaTorApplication.Log(Log.DEBUG, logTag, querySuggestions
              + " args " + Utilities.joinWithCommas(whereArgs));
    }

    SQLiteDatabase db = databaseHelper.getWritableDatabase();
    // whereArgs bind in order: the first to "name like ?" and the second to "keyword like ?".
    return db.rawQuery(querySuggestions, whereArgs);
  }

  /**
   * Turns one union row into an array of the cursor position, intent data, intent action, target
   * id, name, description, extra and icon id string. A row whose type matches none of the three
   * cases keeps null data, icon, extra and description.
   */
  @Override
  protected final Object[] buildSuggestionRow(Uri uri, Cursor cursor) {
    int nameIx = cursor.getColumnIndexOrThrow("name");
    int targetIdIx = cursor.getColumnIndexOrThrow("target_id");
    int urlIx = cursor.getColumnIndexOrThrow("url");
    int typeIx = cursor.getColumnIndexOrThrow("type");

    String name = cursor.getString(nameIx);
    int targetId = cursor.getInt(targetIdIx);
    boolean isBookmark = cursor.getString(typeIx).equals("b");
    boolean isFolder = cursor.getString(typeIx).equals("f");
    boolean isSearch = cursor.getString(typeIx).equals(
            RowTypeSearchEngineHandler.rowType);

    String intentUri = null;
    String icon = null;
    String extra = null;
    String desc = null;

    // Icons are drawable resource ids
    if (isBookmark) {
      intentUri = cursor.getString(urlIx);
      icon = String.valueOf(2130837551);
      extra = cursor.getString(urlIx);
    } else if (isFolder) {
      intentUri = Uri.parse(
              uri.getScheme() + "://" + uri.getAuthority() + "/folder/"
                      + String.valueOf(targetId)).toString();
      icon = String.valueOf(2130837543);
      extra = null;
    } else if (isSearch) {
      name = "Search '" + name + "'";
      // With several words, the words after the first space are searched, because the first word
      // was the keyword matched in the query. "wiki river delta" gives the description "
      // for: river delta" and searches "river delta". A single word is searched whole, with no
      // description.
      String searchTerm = uri.getPathSegments().get(1).trim();
      if (searchTerm.contains(" ")) {
        searchTerm = searchTerm.substring(searchTerm.indexOf(" ") + 1);
        desc = "        for: " + searchTerm;
      } else {
        desc = null;
      }
      // Builds the engine's item URI from the engine row id and the search term.
      Uri searchUri = Schema$SearchEngine.getItemContentUri(
              getContext(), targetId, searchTerm);
      Intent searchIntent = new Intent();
      searchIntent.setAction(Intent.ACTION_SEARCH);
      searchIntent.setData(searchUri);
      searchIntent.putExtra("se", true);
      // the intent's URI form keeps the data path that the search activity reads
      intentUri = searchIntent.toUri(0);
      icon = String.valueOf(2130837549);
      extra = null;
    }

    String intentData = intentUri;

    // Every row gets ACTION_VIEW, search engine rows included; for those, the data string is the
    // serialized search intent.
    String intentAction = Intent.ACTION_VIEW;

    int id = targetId;

    return new Object[]{cursor.getPosition(), intentData,
            intentAction, id, name, desc, extra,
            icon};
  }
}
