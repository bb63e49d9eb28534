/*
 * Extends the shared sync helper so that, besides bookmarks, it stores and removes synced search
 * engines, pushes locally made bookmark changes to the server as commit requests, and writes
 * scheduled bookmark backups. The superclass drives the sync and calls back into the overridden
 * hooks: start-code choice, handler set-up, per-entity storing, deleting and decrypting, and the
 * after-sync checks. Search engines live in a "searchengine" table. Rows that arrive encrypted
 * while no cryptographer exists keep their raw encrypted bytes in "specifics", and verifyDatabase
 * decrypts them later through decryptEntry. amendObjects turns change bundles into SyncEntity
 * messages, commits them in batches over HTTP, and returns one bundle per accepted entry, which
 * shouldContinueSync hands back to the local browser.
 */
package com.calvator;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabaseCorruptException;
import android.database.sqlite.SQLiteDiskIOException;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.google.protobuf.ByteString;
import com.google.protobuf.ExtensionRegistryLite;
import com.h.calvator.protobuf.BookmarkSpecifics$BookmarkSpecifics;
import com.h.calvator.protobuf.EncryptedData$EncryptedData;
import com.h.calvator.protobuf.SearchEngine$SearchEngineSpecifics;
import com.h.calvator.protobuf.Sync$ClientToServerMessage;
import com.h.calvator.protobuf.Sync$ClientToServerMessage$Builder;
import com.h.calvator.protobuf.Sync$ClientToServerMessage$Contents;
import com.h.calvator.protobuf.Sync$ClientToServerResponse;
import com.h.calvator.protobuf.Sync$CommitMessage;
import com.h.calvator.protobuf.Sync$CommitMessage$Builder;
import com.h.calvator.protobuf.Sync$CommitResponse$EntryResponse;
import com.h.calvator.protobuf.Sync$CommitResponse$ResponseType;
import com.h.calvator.protobuf.Sync$DataTypeProgressMarker;
import com.h.calvator.protobuf.Sync$EntitySpecifics;
import com.h.calvator.protobuf.Sync$ProfilingData;
import com.h.calvator.protobuf.Sync$SyncEntity;
import com.h.calvator.provider.AbstractSchema$Bookmark;
import com.h.calvator.provider.AbstractSchema$Folder;
import com.h.calvator.provider.AbstractSchema$Folder2Folder;
import com.h.calvator.provider.AbstractSchema$Meta;
import com.h.calvator.provider.DatabaseHelper;
import com.h.calvator.provider.SQLiteDatabaseWithLogging;
import com.h.calvator.provider.Schema$VFolderContents;
import com.h.calvator.util.AuthenticateException;
import com.h.calvator.util.GenericHttpClient;
import com.h.calvator.util.IBookmarksExport;
import com.h.calvator.util.ILocalBrowser;
import com.h.calvator.util.IMyHttpClient;
import com.h.calvator.util.Utilities;
import com.h.calvator.util.Utilities2;
import com.h.calvator.util.impl.BookmarkSpecificsHandler;
import com.h.calvator.util.impl.FileBookmarksExportChromeFormat;
import com.h.calvator.util.impl.SearchEngineSpecificsHandler;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.acra.ErrorReporter;

/**
 * Overrides the superclass hooks. Most of them log first and then either add search-engine
 * handling or delegate to the superclass.
 */
public class ChromeSyncHelper extends AbstractChromeSyncHelper {

	/**
	 * Hands every argument straight to the superclass. The handler this class reports from
	 * getSyncHandler is its own field, not the Handler given here.
	 */
	public ChromeSyncHelper(Handler messageHandler, Runnable startNextAction,
			Bundle nextBundle, Context context) 
	{
		super(messageHandler, startNextAction, nextBundle, context);
	}

	/**
	 * Tag used for every log call in this class.
	 */
	protected static String logTag = ChromeSyncHelper.class.getSimpleName();
	
	/**
	 * Meta names of the root folders; getRootTags hands out this same array instance, so a caller
	 * that changes it changes it for this helper.
	 */
	private final String[] rootFolderNames = { "bookmark_bar", "google_chrome_bookmarks", "other_bookmarks", "google_chrome_search_engines", "synced_bookmarks" };
	
	/**
	 * Created once per instance with this helper as its argument; getSyncHandler returns it in
	 * place of the handler passed to the constructor.
	 */
	private Handler messageHandler = new LoginSyncHandler(this);
	
	/**
	 * Returns the field itself rather than a copy.
	 */
	@Override
	protected final  String[] getRootTags() {
	
			return rootFolderNames;
	}

	@Override
	protected final Handler getSyncHandler() {
		
		return messageHandler;
	}

	/**
	 * Builds a new DatabaseHelper on every call; the caller owns it and decides when to close it.
	 */
	@Override
	protected final SQLiteOpenHelper getDatabaseHelper(Context context) {
		return new DatabaseHelper(context);	
	}

	/**
	 * Null unless assigned from outside the shown code. cleanUp calls b() on it once and then
	 * drops the reference.
	 */
	com.android.vending.licensing.o licenseChecker;

	/**
	 * Runs the superclass clean-up first, and only then releases the license-check object.
	 */
	@Override
	protected final void cleanUp()
	{
		if (DefaultCalvaTorApplication.loggingEnabled)
		{
			DefaultCalvaTorApplication.Log(Log.DEBUG, logTag, 2131230898);
		}

		super.cleanUp();
		
		// licenseChecker is cleared only when b() returns normally. If b() throws, the exception
		// is ignored and the reference stays set.
		if (licenseChecker != null)
		{
			try
			{
				licenseChecker.b();
				licenseChecker = null;
			}
			catch (Exception e)
			{
				// ignored
			}
		}
	}
	
	/**
	 * A request bundle carrying the key "b" starts with message code 55. Every other bundle gets
	 * the superclass's start code.
	 */
	@Override
	protected final int getStartMessageCode(Bundle bundle)
	{
		if (DefaultCalvaTorApplication.loggingEnabled)
		{
			DefaultCalvaTorApplication.Log(Log.DEBUG, logTag, 2131230898);
		}

		// Only the presence of "b" matters here; its value is never read.
		if (bundle.containsKey("b"))
		{
			return 55;
		}
		
		return super.getStartMessageCode(bundle);
	}
	
	/**
	 * The superclass handles the bundle first. The "b" check then reads the requestBundle field,
	 * not the argument.
	 */
	@Override
	protected final void onBundleReceived(final Bundle bundle)
	{
		super.onBundleReceived(bundle);

		if (requestBundle.containsKey("b"))
		{
			// A "b" request marks the network as not required, so this kind of run does not depend
			// on a connection.
			networkRequired = false;
		}
	}
	
	/**
	 * The search-engine handler is appended after the superclass's handlers, so it comes last in
	 * specificsHandlers.
	 */
	@Override
	protected final void initSpecificsHandlers()
	{
		if (DefaultCalvaTorApplication.loggingEnabled)
		{
			DefaultCalvaTorApplication.Log(Log.DEBUG, logTag, 2131230898);
		}

		super.initSpecificsHandlers();
			
		specificsHandlers.add(new SearchEngineSpecificsHandler());
	}
	
	/**
	 * Adds no work before the sync beyond the debug log.
	 */
	@Override
	protected final void onBeforeSync()
	{
		if (DefaultCalvaTorApplication.loggingEnabled)
		{
			DefaultCalvaTorApplication.Log(Log.DEBUG, logTag, 2131230898);
		}
	}

	/**
	 * Before sync, makes sure the search-engines root folder sits directly under the bookmarks
	 * root folder in the folder-to-folder table. Returns false only when a query reports a corrupt
	 * database, and true otherwise, including when either meta row is missing.
	 */
	@Override
	protected final boolean isSyncEnabled()
	{
		if (DefaultCalvaTorApplication.loggingEnabled)
		{
			DefaultCalvaTorApplication.Log(Log.DEBUG, logTag, 2131230898);
		}

		// ensure the search engines folder is a child of the bookmarks folder
		
		String folderId1 = null, folderId2 = null;
		
		Cursor c = null;
		try
		{
			// The "name" ordering fixes which row comes first: "google_chrome_bookmarks" sorts
			// before "google_chrome_search_engines" ('b' < 's' after the shared prefix). So
			// folderId1 is the bookmarks root and folderId2 the search-engines root when both rows
			// exist.
			c = contentResolver.query(AbstractSchema$Meta.getContentUri(context), 
					new String[]{ "value" }, "name in (?, ?)", new String[]{ "google_chrome_bookmarks", "google_chrome_search_engines" }, "name");
		}
		catch (SQLiteDatabaseCorruptException sqde)
		{
			postMessageWithArgs(AbstractChromeSyncHelper$Message.INFO_ERROR_DATABASE_ERROR, new Object[]{ sqde.getMessage(), sqde.getMessage() });
			return false;
		}
		try
		{
			// No meta rows means nothing is repaired; the finally block closes the cursor and the
			// method returns true.
			if (c.moveToFirst())
			{
				folderId1 = c.getString(0);
				if (DefaultCalvaTorApplication.loggingEnabled)
				{
					DefaultCalvaTorApplication.Log(Log.DEBUG, logTag, folderId1);
				}
				
				if (c.moveToNext())
				{
					folderId2 = c.getString(0);
					if (DefaultCalvaTorApplication.loggingEnabled)
					{
						DefaultCalvaTorApplication.Log(Log.DEBUG, logTag, folderId2);
					}
				}
				
				// Closed here because c is reassigned below for the parent lookup; the finally
				// block closes whichever cursor c holds last.
				c.close();
				
				// With only one of the two meta rows present, folderId2 stays null and no parent
				// check is made.
				if (folderId2 != null)
				{
					
					try
					{
						// Finds the current parent of the search-engines folder; a folder with no
						// parent row is left untouched.
						c = contentResolver.query(AbstractSchema$Folder2Folder.getContentUri(context), 
								new String[]{ "par_id" }, 
								"chd_id=?", 
								new String[]{ folderId2 }, null);
					}
					catch (SQLiteDatabaseCorruptException sqde)
					{
						postMessageWithArgs(AbstractChromeSyncHelper$Message.INFO_ERROR_DATABASE_ERROR, new Object[]{ sqde.getMessage(), sqde.getMessage() });
						return false;
					}
					
					if (c.moveToFirst())
					{
						String parentId = c.getString(0);
						c.close();
						
						if (DefaultCalvaTorApplication.loggingEnabled)
						{
							DefaultCalvaTorApplication.Log(Log.DEBUG, logTag, parentId);
						}
						
						// Any parent other than the bookmarks root folder is overwritten.
						if (!parentId.equals(folderId1))
						{
							// update folder 2 folder table and change the parent id to the first local folder id that is found
							ContentValues cv = new ContentValues(1);
							cv.put("par_id", folderId1);
							
							// Rewrites every folder-to-folder row whose child is the
							// search-engines folder so that it points at folderId1.
							contentResolver.update(AbstractSchema$Folder2Folder.getContentUri(context),
									cv,
									"chd_id=?",
									new String[]{ folderId2 });
						}
					}
				}
			}
		}
		finally
		{
			if (c != null)
			{
				c.close();
			}
		}
		
		return true;
    }

	/**
	 * Runs the after-sync backup when "scheduleAfterSyncEnabledPref" is set and returns the
	 * backup's result. Otherwise it returns true without touching anything.
	 */
	@Override
	protected final boolean isSyncAllowed()
	{
		if (DefaultCalvaTorApplication.loggingEnabled)
		{
			DefaultCalvaTorApplication.Log(Log.DEBUG, logTag, 2131230898);
		}
		
		// The max-backups preference defaults to "8". A non-numeric stored value makes
		// Integer.valueOf throw NumberFormatException, which is not caught here.
		return prefs.getBoolean("scheduleAfterSyncEnabledPref", false) ? backupBookmarks(prefs
				.getString("scheduleAfterSyncFormatPref", ""), Integer
				.valueOf(prefs.getString("schedulesMaxBackupsPref", "8")),
				false) : true;
	}
	
	/**
	 * Only deletes from the "searchengine" table. Returns the number of rows removed, so an id
	 * that is not a search engine yields 0 and no progress message.
	 */
	@Override
	protected final int deleteEntityLocally(SQLiteDatabaseWithLogging db,
			String id, int count, int total, Sync$SyncEntity syncEntity, int index) {
		if (DefaultCalvaTorApplication.loggingEnabled)
		{
			DefaultCalvaTorApplication.Log(Log.DEBUG, logTag, 2131230898);
		}
	
		// remove a search engine
		int deleted = db.deleteRows("searchengine", "id=?", new String[]{ id });
		// batchEntryCount grows only when a row was actually removed, so the progress count
		// matches real deletions.
		if (deleted > 0)
		{
			// show count
			batchEntryCount++;

			// count + 1 reports a one-based position. For example, count 0 is shown as entry 1 of
			// total.
			postMessageWithArgs(AbstractChromeSyncHelper$Message.INFO_PROCESSING_BOOKMARKS_READING_A_BATCH_REMOVING_A_SEARCH_ENGINE,
					new Object[]{ String.valueOf(index), String.valueOf(count + 1), String.valueOf(batchEntryCount), String.valueOf(total) });

			if (DefaultCalvaTorApplication.loggingEnabled)
			{
				DefaultCalvaTorApplication.Log(Log.DEBUG, logTag, syncEntity.getVersion() + " deleted " + deleted + " bookmarks with id " + id);
			}
		}
		
		return deleted;
	}
	
	/**
	 * Sends each entity down one of four paths. A folder with nigori specifics goes to
	 * processNigoriEntity, and any other folder to storeFolder. A non-folder without search-engine
	 * specifics goes to the superclass, and a search engine goes to saveSearchEngine. Returns
	 * false as soon as the chosen path fails.
	 */
	@Override
	protected final boolean storeEntity(Sync$SyncEntity syncEntity, ContentValues bulkInsertContentValues, 
			ExtensionRegistryLite extensionRegistryLite, SQLiteDatabaseWithLogging db, Cursor vFolderCursor, 
			int index, @SuppressWarnings("rawtypes") Collection positionPages, Bundle bundle) 
	{
		if (DefaultCalvaTorApplication.loggingEnabled)
		{
			DefaultCalvaTorApplication.Log(Log.DEBUG, logTag, 2131230898);
		}

		String id = syncEntity.getIdString();
		String folderId = syncEntity.getParentIdString();
		Sync$EntitySpecifics entitySpecifics = syncEntity.getSpecifics();

		// The folder flag is tested before the specifics type, so a folder entity is never stored
		// as a search engine.
		boolean bookmarkFolder = syncEntity.getFolder();

		if (bookmarkFolder) {
			if (entitySpecifics.hasNigori()) {
				if (!processNigoriEntity(entitySpecifics, syncEntity, db))
				{
					return false;
				}
			}

			else
			{
				if (null == storeFolder(
						bulkInsertContentValues, syncEntity, db, id,
						folderId, index, positionPages, extensionRegistryLite))
				{
					return false;
				}
			}
		}

		
		else if (!entitySpecifics.hasSearchEngine())
		{
			// Ordinary bookmarks and other non-search-engine entities are stored by the
			// superclass.
			return super.storeEntity(syncEntity, bulkInsertContentValues, extensionRegistryLite, db, vFolderCursor, index, positionPages, bundle);
		}
		
		else
		{
			if (!saveSearchEngine(bulkInsertContentValues, syncEntity, db, id, folderId, index, extensionRegistryLite))
			{
				return false;
			}
		}
		
		return true;
	}
	
	/**
	 * Fills the shared ContentValues from the entity, decrypting search-engine specifics when it
	 * can. It then updates the matching row or inserts a new one. Returns false on a key mismatch,
	 * a decryption failure or a database error.
	 */
	private boolean saveSearchEngine(ContentValues bulkInsertContentValues, Sync$SyncEntity syncEntity, 
			SQLiteDatabaseWithLogging db, String id, String folderId, int index, ExtensionRegistryLite extensionRegistryLite) 
	{
		if (DefaultCalvaTorApplication.loggingEnabled)
		{
			DefaultCalvaTorApplication.Log(Log.DEBUG, logTag, 2131230898);
		}
	
		// The ContentValues object is reused across entities, so values left from the previous row
		// must be cleared first.
		bulkInsertContentValues.clear();
		
		bulkInsertContentValues.put("id", id);
		bulkInsertContentValues.put("folder_id", folderId);
		bulkInsertContentValues.put("ctime", syncEntity.getCtime());
		bulkInsertContentValues.put("mtime", syncEntity.getMtime());
		// Search engines have no ordering in their folder, so every row gets position 0.
		bulkInsertContentValues.put("positionInParent", 0);
		// The entity version is stored in the server_id column.
		bulkInsertContentValues.put("server_id", syncEntity.getVersion());
		bulkInsertContentValues.put("name", syncEntity.getName());
		// The favicon column is always written as null for search engines.
		bulkInsertContentValues.putNull("favicon");

		// Null by default; it stays null unless encrypted data must be kept for later decryption.
		bulkInsertContentValues.putNull("specifics");
		if (syncEntity.getSpecifics().hasEncrypted())
		{
			EncryptedData$EncryptedData encryptedData = syncEntity.getSpecifics().getEncrypted();

			// With no cryptographer yet, the raw encrypted bytes go into "specifics" (the else
			// branch below). verifyDatabase finds those rows later and decrypts them.
			if (cryptographer != null)
			{
				// A cryptographer that lacks the key for this data makes the entity fail. Which
				// error is shown depends on the stored nigori key type.
				if (!cryptographer.canDecrypt(encryptedData))
				{
					if (DefaultCalvaTorApplication.loggingEnabled)
					{
						DefaultCalvaTorApplication.Log(Log.DEBUG, logTag, "crypto not init and cannot decrypt");
					}

					// "A" reports a wrong passphrase and "B" a wrong password; any other value
					// fails without a message.
					String nigoriKeyType = prefs.getString("nigoriKeyType", "");
					if ("A".equals(nigoriKeyType))
					{
						postMessageToHandler(AbstractChromeSyncHelper$Message.ERROR_BOOKMARKS_WRONG_PASSPHRASE);
					}

					else if ("B".equals(nigoriKeyType))
					{
						postMessageToHandler(AbstractChromeSyncHelper$Message.ERROR_BOOKMARKS_WRONG_PASSWORD);
					}
					
					return false;
				}
				
				try {
					if (DefaultCalvaTorApplication.loggingEnabled)
					{
						DefaultCalvaTorApplication.Log(Log.DEBUG, logTag, "decrypting an encrypted entry:" + AbstractChromeSyncHelper$ENCRYPTED_DATA_TYPE.TYPE_SEARCH_ENGINE.name());
					}
					
					// we now construct a specifics instance
					Sync$EntitySpecifics decryptedEntitySpecifics = (Sync$EntitySpecifics) cryptographer.decrypt(
							encryptedData, 
							Sync$EntitySpecifics.class,
							extensionRegistryLite);
					
					SearchEngine$SearchEngineSpecifics searchEngineSpecifics = decryptedEntitySpecifics.getSearchEngine();
					
					bulkInsertContentValues.put("faviconUrl", searchEngineSpecifics.getFaviconUrl());
					bulkInsertContentValues.put("encoding", searchEngineSpecifics.getInputEncodings());
					bulkInsertContentValues.put("instantUrl", searchEngineSpecifics.getInstantUrl());
					bulkInsertContentValues.put("keyword", searchEngineSpecifics.getKeyword());
					// Replaces the entity name stored above with the search engine's short name.
					bulkInsertContentValues.put("name", searchEngineSpecifics.getShortName());
					bulkInsertContentValues.put("suggestionsUrl", searchEngineSpecifics.getSuggestionsUrl());
					bulkInsertContentValues.put("syncGuid", searchEngineSpecifics.getSyncGuid());
					bulkInsertContentValues.put("url", searchEngineSpecifics.getUrl());

				} catch (Exception e) {
					// Any decrypt or parse failure is reported with the exception message and
					// stops this entity.
					postMessageWithArgs(AbstractChromeSyncHelper$Message.ERROR_BOOKMARKS_ERROR_DECRYPTING_KEY, new String[]{ e.getMessage(), e.getMessage() });
					return false;
				}

			}
			else
			{
				// The plain search-engine fields stay unset in this case, so the row holds only
				// the encrypted blob until it is decrypted.
				bulkInsertContentValues.put("specifics",
					encryptedData.toByteArray());
			}
		}
		else
		{
			SearchEngine$SearchEngineSpecifics searchEngineSpecifics = syncEntity.getSpecifics().getSearchEngine();

			bulkInsertContentValues.put("faviconUrl", searchEngineSpecifics.getFaviconUrl());
			bulkInsertContentValues.put("encoding", searchEngineSpecifics.getInputEncodings());
			bulkInsertContentValues.put("instantUrl", searchEngineSpecifics.getInstantUrl());
			bulkInsertContentValues.put("keyword", searchEngineSpecifics.getKeyword());
			bulkInsertContentValues.put("name", searchEngineSpecifics.getShortName());
			bulkInsertContentValues.put("suggestionsUrl", searchEngineSpecifics.getSuggestionsUrl());
			bulkInsertContentValues.put("syncGuid", searchEngineSpecifics.getSyncGuid());
			bulkInsertContentValues.put("url", searchEngineSpecifics.getUrl());
		}
		
		// if the entity has an originator id, check for either that or the id
		Cursor c = null;
		
		// An originator client item id lets an entity match a row saved under its client-side id
		// as well as its server id. The query matches either one.
		if (syncEntity.hasOriginatorClientItemId())
		{
			if (DefaultCalvaTorApplication.loggingEnabled)
			{
				DefaultCalvaTorApplication.Log(Log.DEBUG, logTag, syncEntity.getVersion() + " checking for existing searchengine id:" + id + ", or id:" + syncEntity.getOriginatorClientItemId());
			}
			
			// Unlike the other lookup, an IllegalStateException from this query is not caught
			// here.
			c = db.queryRows("searchengine", 
					new String[]{ "id" }, 
					"id in ( ?, ?)", 
					new String[]{ id, syncEntity.getOriginatorClientItemId() }, null);
		}
		
		else
		{
			if (DefaultCalvaTorApplication.loggingEnabled)
			{
				DefaultCalvaTorApplication.Log(Log.DEBUG, logTag, syncEntity.getVersion() + " checking for existing searchengine id:" + id);
			}
			
			try
			{
				c = db.queryRows("searchengine", 
					new String[]{ "id" }, 
					"id=?", 
					new String[]{ id }, null);
			}
			
			catch (IllegalStateException ise)					
			{
				postMessageWithArgs(AbstractChromeSyncHelper$Message.INFO_ERROR_DATABASE_ERROR, new Object[]{ ise.getMessage(), ise.getMessage() });
						
				return false;
			}
		}

		// The first matching row decides between update and insert. A null cursor is treated the
		// same as no match.
		if (c != null && c.moveToFirst())
		{
			// The update targets the stored id, which can be the originator id rather than the
			// entity's own id.
			String existingId = c.getString(0);
			
			// show count
			postMessageWithArgs(
					AbstractChromeSyncHelper$Message.INFO_PROCESSING_BOOKMARKS_READING_A_BATCH_UPDATING_A_SEARCH_ENGINE,
							new Object[]{ String.valueOf(index), String.valueOf(batchEntriesDone), String.valueOf(batchEntryCount), String.valueOf(changeCount) });
			
			int done = 0;
			
			try
			{
				// Corrupt-database and disk I/O errors close the cursor and fail the entity. Other
				// exceptions propagate to the caller.
				done = db.updateRows("searchengine",
					bulkInsertContentValues,
					"id=?",
					new String[]{ existingId });
			}
			
			catch (SQLiteDatabaseCorruptException sqde)
			{
				postMessageWithArgs(AbstractChromeSyncHelper$Message.INFO_ERROR_DATABASE_ERROR, new Object[]{ sqde.getMessage(), sqde.getMessage() });
				c.close();
				
				return false;
			}

			catch (SQLiteDiskIOException sdioe)
			{
				postMessageWithArgs(AbstractChromeSyncHelper$Message.INFO_ERROR_DATABASE_ERROR, new Object[]{ sdioe.getMessage(), sdioe.getMessage() });
				c.close();
				
				return false;
			}

			// Updating zero rows logs a warning but still counts as success.
			if (done == 0)
			{
				DefaultCalvaTorApplication.Log(Log.WARN, logTag, "unable to update existing searchengine with id " + id);
			}
			
			else
			{
				if (DefaultCalvaTorApplication.loggingEnabled)
				{
					DefaultCalvaTorApplication.Log(Log.DEBUG, logTag, syncEntity.getVersion() + " updated " + done + " searchengine with id " + id + " folderid:" + folderId);
				}
			}
		}
		
		else
		{
			// show count
			postMessageWithArgs(
					AbstractChromeSyncHelper$Message.INFO_PROCESSING_BOOKMARKS_PROCESSING_A_BATCH_INSERTING_SEARCH_ENGINE,
							new Object[]{ String.valueOf(index), String.valueOf(batchEntriesDone), String.valueOf(batchEntryCount), String.valueOf(changeCount) });
	
			// "favicon" is the null-column hack column; it only matters if the values were empty,
			// which cannot happen here since id is always put.
			db.insertRow("searchengine", "favicon", bulkInsertContentValues);

			if (DefaultCalvaTorApplication.loggingEnabled)
			{
				DefaultCalvaTorApplication.Log(Log.DEBUG, logTag, syncEntity.getVersion() + " created searchengine id:" + id + " folderid:" + folderId);
			}
		}

		// Both counters grow after an update or an insert, including an update that touched zero
		// rows.
		batchEntriesDone++;
		changeCount++;
		
		c.close();
		
		return true;
	}

	/**
	 * Decrypts search-engine rows that were stored with their encrypted "specifics" blob. Returns
	 * true when none exist or all are handled, and false if the cryptographer cannot be set up,
	 * any entry fails to decrypt, or any exception is thrown.
	 */
	@Override
	protected final boolean verifyDatabase(SQLiteDatabaseWithLogging db, 
			ExtensionRegistryLite extensionRegistryLite)
	{
		Cursor cursor = null;
		try {
			// Only rows still holding an encrypted blob are selected; rows that were already
			// decrypted have specifics set to null.
			cursor = db
					.queryRows("searchengine", new String[]{ "id", "specifics" }, "specifics is not null", null, null);
			
			if (cursor != null && cursor.moveToFirst())
			{
				// initCrypto runs only when there is pending encrypted data and no cryptographer
				// yet.
				if (cryptographer != null || initCrypto(db))
				{
					ContentValues c = new ContentValues();
					String id;
					int precount = 0;
					
					int id_position_index = cursor.getColumnIndex("id");
					int specifics_position_index = cursor.getColumnIndex("specifics");
					
					while (!cursor.isAfterLast())
					{
						precount++;
						
						// The blob is the serialized EncryptedData written by saveSearchEngine, so
						// it is parsed back with the same extension registry.
						EncryptedData$EncryptedData encryptedData = EncryptedData$EncryptedData.parseFrom(cursor.getBlob(specifics_position_index), extensionRegistryLite);

						c.clear();
						
						// decryptEntry also puts specifics to null, so a row decrypted here is not
						// selected again on a later pass.
						if (!decryptEntry(c, encryptedData, AbstractChromeSyncHelper$ENCRYPTED_DATA_TYPE.TYPE_SEARCH_ENGINE, extensionRegistryLite, null))
						{
							return false;
						}

						// show count
						postMessageWithArgs(AbstractChromeSyncHelper$Message.INFO_DECRYPTING_A_SEARCH_ENGINE,
								new Object[]{ String.valueOf(precount), String.valueOf(cursor.getCount()) });
						
						// The id is read after the progress message and is used only as the update
						// key.
						id = cursor.getString(id_position_index);
						
						int done = db
								.updateRows("searchengine",
										c,
										"id=?",
										new String[]{ id });

						if (done == 0)
						{
							DefaultCalvaTorApplication.Log(Log.WARN, logTag, "unable to update existing search engines with id " + id);
						}
						
						else
						{
							if (DefaultCalvaTorApplication.loggingEnabled)
							{
								DefaultCalvaTorApplication.Log(Log.DEBUG, logTag, "updated " + done + " search engines with id " + id);
							}
						}
						
						// Moving past the last row ends the loop; the cursor is closed in the
						// finally block on every exit.
						cursor.moveToNext();
					}
				}
				
				else
				{
					return false;
				}
			}
		}
		
		catch (Exception e)
		{
			// Exceptions are logged only when logging is enabled; the caller just sees false.
			if (DefaultCalvaTorApplication.loggingEnabled)
			{
				DefaultCalvaTorApplication.Log(Log.DEBUG, logTag, e.getMessage(), e);
			}
			
			return false;
		}

		finally
		{
			if (cursor != null)
			{
				cursor.close();
			}
		}
		
		return true;
	}
	
	/**
	 * Handles only search-engine data itself and delegates every other encrypted type to the
	 * superclass. On success the ContentValues receive the plain fields with "specifics" set to
	 * null.
	 */
	@Override
	protected final boolean decryptEntry(ContentValues bulkInsertContentValues,
			EncryptedData$EncryptedData encryptedData,
			AbstractChromeSyncHelper$ENCRYPTED_DATA_TYPE nigoriDataType,
			ExtensionRegistryLite extensionRegistryLite, Bundle nullableBundle)
	{
		if (DefaultCalvaTorApplication.loggingEnabled)
		{
			DefaultCalvaTorApplication.Log(Log.DEBUG, logTag, "processing an encrypted entry type:" + nigoriDataType.name());
		}
		
		// Returns false for a search-engine entry that cannot be decrypted. The superclass is
		// never tried for this type.
		if (nigoriDataType == AbstractChromeSyncHelper$ENCRYPTED_DATA_TYPE.TYPE_SEARCH_ENGINE)
		{
			if (cryptographer != null && cryptographer.canDecrypt(encryptedData))
			{
				try {
					if (DefaultCalvaTorApplication.loggingEnabled)
					{
						DefaultCalvaTorApplication.Log(Log.DEBUG, logTag, "decrypting an encrypted entry:" + AbstractChromeSyncHelper$ENCRYPTED_DATA_TYPE.TYPE_SEARCH_ENGINE.name());
					}
					
					// we now construct a specifics instance
					Sync$EntitySpecifics decryptedEntitySpecifics = (Sync$EntitySpecifics) cryptographer.decrypt(
							encryptedData, 
							Sync$EntitySpecifics.class,
							extensionRegistryLite);
					
					SearchEngine$SearchEngineSpecifics searchEngineSpecifics = decryptedEntitySpecifics.getSearchEngine();
					
					// Clearing "specifics" marks the row as decrypted for verifyDatabase.
					bulkInsertContentValues.putNull("specifics");
					bulkInsertContentValues.put("faviconUrl", searchEngineSpecifics.getFaviconUrl());
					bulkInsertContentValues.put("encoding", searchEngineSpecifics.getInputEncodings());
					bulkInsertContentValues.put("instantUrl", searchEngineSpecifics.getInstantUrl());
					bulkInsertContentValues.put("keyword", searchEngineSpecifics.getKeyword());
					bulkInsertContentValues.put("name", searchEngineSpecifics.getShortName());
					bulkInsertContentValues.put("suggestionsUrl", searchEngineSpecifics.getSuggestionsUrl());
					bulkInsertContentValues.put("syncGuid", searchEngineSpecifics.getSyncGuid());
					bulkInsertContentValues.put("url", searchEngineSpecifics.getUrl());

					return true;
					
				}
				catch (Exception e)
				{
					postMessageWithArgs(AbstractChromeSyncHelper$Message.ERROR_BOOKMARKS_ERROR_DECRYPTING_KEY, new String[]{ e.getMessage(), e.getMessage() });
				}
			}
			
			else
			{
				if (DefaultCalvaTorApplication.loggingEnabled)
				{
					DefaultCalvaTorApplication.Log(Log.DEBUG, logTag, "crypto not init and cannot decrypt");
				}
				String nigoriKeyType = prefs.getString("nigoriKeyType", "");
				if ("A".equals(nigoriKeyType))
				{
					postMessageToHandler(AbstractChromeSyncHelper$Message.ERROR_BOOKMARKS_WRONG_PASSPHRASE);
				}

				else if ("B".equals(nigoriKeyType))
				{
					postMessageToHandler(AbstractChromeSyncHelper$Message.ERROR_BOOKMARKS_WRONG_PASSWORD);
				}
			}
			// Reached after a decryption exception as well as a missing key; in both cases nothing
			// useful is left in the ContentValues.
			return false;
		}
	
		return super.decryptEntry(bulkInsertContentValues, encryptedData, nigoriDataType, extensionRegistryLite, nullableBundle);
	}

	/**
	 * Turns each change bundle into a SyncEntity, commits the entities to the server in batches of
	 * batchChanges, and returns one bundle per accepted entry. Each returned bundle carries
	 * "newId", "server_id" and the matching input as "originalBundle". Returns null on the first
	 * failure after posting a message. An AuthenticateException from the server propagates to the
	 * caller.
	 */
	private Collection amendObjects(final Collection<Bundle> objects, final String authString, final int batchChanges, 
			ExtensionRegistryLite extensionRegistryLite)
	{
		if (DefaultCalvaTorApplication.loggingEnabled)
		{
			DefaultCalvaTorApplication.Log(Log.DEBUG, logTag, 2131230898);
		}

		// Entities are built for all bundles before any network call. A failure on any bundle
		// therefore sends nothing.
		Collection<Sync$SyncEntity> entities = new ArrayList<Sync$SyncEntity>();
		// last position and insert-after id per parent folder

		HashMap<String, Bundle> previousMap = new HashMap<String, Bundle>();
		
		int deletedFolders = 0;
		int updatedFolders = 0;
		int createdFolders = 0;
		
		int deletedBookmarks = 0;
		int updatedBookmarks = 0;
		int createdBookmarks = 0;
		
		// Each bundle can carry "isDelete", "isFolder", "id", "server_id", "time", "newId",
		// "folderParent_id", "name", "bookmarkUrl" and "favicon".
		for (Bundle bundle : objects)
		{
			if (DefaultCalvaTorApplication.loggingEnabled)
			{
				DefaultCalvaTorApplication.Log(Log.DEBUG, logTag, "received amend request:" + bundle);
			}

			// An absent boolean or long key reads as false or 0, so a bundle without "server_id"
			// gets version 0.
			boolean isDelete = bundle.getBoolean("isDelete");
			boolean isFolder = bundle.getBoolean("isFolder");
			String content_id = bundle.getString("id");
			long server_id = bundle.getLong("server_id");

			long mtime = bundle.getLong("time");

			// ctime starts as now and is replaced by the stored entry's mtime when an existing
			// entry is amended.
			long ctime = System.currentTimeMillis();
			
			// if we haven't got an mtime => set to current time
			if (mtime == 0)
			{
				if (DefaultCalvaTorApplication.loggingEnabled)
				{
					DefaultCalvaTorApplication.Log(Log.DEBUG, logTag, "defaulting mtime and ctime to:" + ctime);
				}
			
				mtime = ctime;
			}

			// True only for bundles that carry a non-empty id. These amend an existing entry, and
			// the later position lookup depends on this flag.
			boolean original_entity_found = false;

			if (content_id != null && content_id.length() > 0)
			{
				// there is an original id which MUST still exist
				
				original_entity_found = true;
				
				// ensure the original entry is not newer
				
				Cursor c = null;
				
				// Looks up the folder by its escaped id through the index URI; a missing folder
				// aborts the whole call.
				if (isFolder)
				{
					c = contentResolver.query(Uri.withAppendedPath(
											AbstractSchema$Folder.getIndexUri(context), Utilities
													.escapeSlashes(content_id)),
									new String[]{ "mtime" }, null,
									null, null);
					
					if (c != null && c.moveToFirst())
					{
						long original_mtime = c.getLong(c.getColumnIndexOrThrow("mtime"));
						// the original's mtime is used as ctime
						ctime = original_mtime;
						if (DefaultCalvaTorApplication.loggingEnabled)
						{
							DefaultCalvaTorApplication.Log(Log.DEBUG, logTag, "found original folder mtime:" + original_mtime);
						}
						
						c.close();
						
						// A folder amend needs the bundle's time to equal the stored mtime
						// exactly. For example, stored 5000 and bundle 5000 is accepted, while
						// 4999 or 5001 stops the call.
						if (mtime != original_mtime)
						{
							if (DefaultCalvaTorApplication.loggingEnabled)
							{
								DefaultCalvaTorApplication.Log(Log.DEBUG, logTag, "original folder is newer, this:" + mtime + ", original mtime:" + original_mtime);
							}

							postMessageToHandler(AbstractChromeSyncHelper$Message.INFO_AMEND_ORIGINAL_FOLDER_IS_NEWER);
							
							return null;
						}
						
						// the folder's mtime is set to the current time
						mtime = System.currentTimeMillis();
					}
					
					else
					{
						if (c != null)
						{
							c.close();
						}

						if (DefaultCalvaTorApplication.loggingEnabled)
						{
							DefaultCalvaTorApplication.Log(Log.DEBUG, logTag, "unable to find original folder:" + content_id);
						}
						postMessageToHandler(AbstractChromeSyncHelper$Message.INFO_AMEND_UNABLE_TO_FIND_ORIGINAL_FOLDER);
						
						return null;
					}
				}

				else
				{
					c = contentResolver.query(Uri.withAppendedPath(AbstractSchema$Bookmark
											.getIndexUri(context), Utilities
											.escapeSlashes(content_id)),
									new String[]{ "mtime" }, null, null,
									null);
				
					// A bookmark amend only needs the bundle's time not to be older. With stored
					// 5000, a bundle time of 4000 is rejected and 6000 is accepted; ctime then
					// becomes 5000 and mtime the current time.
					if (c != null && c.moveToFirst())
					{
						long original_mtime = c.getLong(c.getColumnIndexOrThrow("mtime"));
						// the original's mtime is used as ctime
						ctime = original_mtime;
						if (DefaultCalvaTorApplication.loggingEnabled)
						{
							DefaultCalvaTorApplication.Log(Log.DEBUG, logTag, "found original bookmark mtime:" + original_mtime);
						}

						c.close();
						
						// ensure this entry is not older
						if (mtime < original_mtime)
						{
							if (DefaultCalvaTorApplication.loggingEnabled)
							{
								DefaultCalvaTorApplication.Log(Log.DEBUG, logTag, "original bookmark is newer, this:" + mtime + ", original mtime:" + original_mtime);
							}

							postMessageToHandler(AbstractChromeSyncHelper$Message.INFO_AMEND_ORIGINAL_BOOKMARK_IS_NEWER);
							
							return null;
						}
				
						// An accepted amend is stamped with the current time, whatever time the
						// bundle carried.
						mtime = System.currentTimeMillis();
					}
				
					else
					{
						if (c != null)
						{
							c.close();
						}
						
						if (DefaultCalvaTorApplication.loggingEnabled)
						{
							DefaultCalvaTorApplication.Log(Log.DEBUG, logTag, "unable to find original bookmark:" + content_id);
						}
						
						postMessageToHandler(AbstractChromeSyncHelper$Message.INFO_AMEND_UNABLE_TO_FIND_ORIGINAL_BOOKMARK);
						
						return null;
					}
				}

				if (DefaultCalvaTorApplication.loggingEnabled)
				{
					DefaultCalvaTorApplication.Log(Log.DEBUG, logTag, "set mtime:" + mtime);
				}

				if (DefaultCalvaTorApplication.loggingEnabled)
				{
					DefaultCalvaTorApplication.Log(Log.DEBUG, logTag, "set ctime:" + ctime);
				}
			}
			
			// if no content id (i.e. new save), set the content id now, prefixed with - if there is no new id
			if (content_id == null || content_id.length() == 0)
			{
				// New entries use "newId" when given; otherwise "-" plus the current milliseconds,
				// for example "-1700000000000", gives a temporary id.
				content_id = bundle.getString("newId");
				if (content_id == null)
				{
					content_id = "-" + String.valueOf(System.currentTimeMillis());
				}
				
				if (DefaultCalvaTorApplication.loggingEnabled)
				{
					DefaultCalvaTorApplication.Log(Log.DEBUG, logTag, "defaulting id to:" + content_id);
				}
			}

			// Used unescaped as a path segment for both the parent lookup and the folder-contents
			// queries.
			String folderParent_id = bundle
					.getString("folderParent_id");
			if (DefaultCalvaTorApplication.loggingEnabled)
			{
				DefaultCalvaTorApplication.Log(Log.DEBUG, logTag, "folderParent_id:" + folderParent_id);
			}

			String name = bundle.getString("name");
			if (DefaultCalvaTorApplication.loggingEnabled)
			{
				DefaultCalvaTorApplication.Log(Log.DEBUG, logTag, "name:" + name);
			}

			// determine parent content id
			Cursor cursor = contentResolver.query(Uri.withAppendedPath(
					AbstractSchema$Folder.getContentUri(context), folderParent_id),
					new String[]{ "id" }, null, null,
					null);
			// The parent folder must exist for both saves and deletes; without it the call stops
			// with a parent-not-found message.
			if (cursor != null && cursor.moveToFirst())
			{
				String folderParentId = cursor.getString(cursor.getColumnIndexOrThrow("id"));
				cursor.close();

				if (DefaultCalvaTorApplication.loggingEnabled)
				{
					DefaultCalvaTorApplication.Log(Log.DEBUG, logTag, "folderParentId:" + folderParentId);
				}

				// Position and insert-after id are worked out only for saves. A delete entity is
				// sent without them.
				long positionInParent = 0;
				// default to beginning of folder
				String insertAfter = "";
				
				// determine position & name -> if the name is the same we add (1)
				
				if (!isDelete)
				{
					// Empty means no preceding sibling was found, which leaves insertAfter as set
					// by the branches below.
					String previousLastEntry = "";

					// default name
					if (name == null || name.length() == 0)
					{
						// A null or empty name falls back to a localized default string resource.
						name = context.getString(2131231557);
					}
	
					// Counts how many suffixes were tried. The suffix is always built from
					// originalName, so suffixes never stack.
					int counter = 0;
	
					// while there is an existing entry with that name, increment the counter
					Cursor c = contentResolver.query(Uri.withAppendedPath(
							Schema$VFolderContents.getContentUri(context), folderParent_id),
							new String[]{ "name", "server_id", "positionInParent" }, null, null, null);
					// Compares the name against every entry in the parent folder except the entry
					// being amended, ignoring case and surrounding spaces.
					if (c != null && c.moveToFirst())
					{
						String originalName = name;
						
						// Each clash restarts the scan from the first row. For "News" with
						// siblings "News" and "News (1)": the first clash gives "News (1)", the
						// rescan then clashes with "News (1)" and gives "News (2)", and a clean
						// pass ends the loop.
						while (!c.isAfterLast())
						{
							String current_name = c.getString(c.getColumnIndexOrThrow("name"));
							long current_server_id = c.getLong(c.getColumnIndexOrThrow("server_id"));
	
							if (DefaultCalvaTorApplication.loggingEnabled)
							{
								DefaultCalvaTorApplication.Log(Log.DEBUG, logTag, "testing:" + name.trim() + ", existing:" + current_name.trim()
										+ ", testing:" + server_id + ", existing:" + current_server_id);
							}
							
							// if we are not amending the existing entry
							if (server_id != current_server_id)
							{
								// The bundle's server_id identifies the entry itself; a new
								// entry's server_id of 0 is compared like any other value.
								if (name.trim().equalsIgnoreCase(current_name.trim())) {
									counter++;
									
									// Only this suffix path can produce a name over 255
									// characters, and that aborts the call. A plain name that is
									// too long is truncated further down instead.
									name = originalName + " (" + counter + ")";
									
									if (DefaultCalvaTorApplication.loggingEnabled)
									{
										DefaultCalvaTorApplication.Log(Log.DEBUG, logTag, "found existing non-unique bookmark/folder name, set name to:" + name);
									}
	
									// ensure we didn't grow too big
									if (name.length() > 255)
									{
										if (DefaultCalvaTorApplication.loggingEnabled)
										{
											DefaultCalvaTorApplication.Log(Log.DEBUG, logTag, "name is too long:" + name);
										}
										// The cursor is closed before returning because the later
										// c.close() is skipped on this path.
										c.close();
										
										postMessageToHandler(AbstractChromeSyncHelper$Message.INFO_AMEND_NAME_TOO_LONG);
										
										return null;
									}
									
									// go around again to see, checking every entry from the start
									c.moveToFirst();
									continue;
								}
							}
							
							else
							{
								// The entry being amended keeps its current position unless the
								// ordered scan below finds it again.
								positionInParent = c.getLong(c.getColumnIndexOrThrow("positionInParent"));
							}
							
							c.moveToNext();
						}
						
						// name is verified clear to continue
					}
					// close the cursor as it needs to be be reused for the next query
					c.close();

					// ensure the name does not exceed 255 characters
					if (name.length() > 255)
					{
						// Truncates to 255 characters. For example, a 300-character title is sent
						// as its first 255 characters.
						name = name.substring(0, 255);
					}

					boolean newPreviousLastEntryIsBookmark = false;

					// An amended entry takes its insert-after from the sibling just before it in
					// position order. A new entry gets a position after the folder's last entry.
					if (original_entity_found)
					{
						// must find the previous entity to set the position value
						
						try
						{
							// Rows come back in ascending position order, so the last row read
							// before the entry itself is its preceding sibling.
							c = contentResolver
									.query(
											Uri.withAppendedPath(
													Schema$VFolderContents
															.getContentUri(context),
													folderParent_id),
											new String[]{
													"type",
													"target_id",
													"server_id",
													"positionInParent" },
											null, null, "positionInParent");
							if (c != null && c.moveToFirst())
							{
								// Closing the cursor on a match is what ends this loop. If the
								// entry is not found, previousLastEntry ends as the folder's last
								// entry.
								while (!c.isClosed() && !c.isAfterLast())
								{
									long current_server_id = c.getLong(c.getColumnIndexOrThrow("server_id"));

									if (server_id == current_server_id)
									{
										positionInParent = c.getLong(c.getColumnIndexOrThrow("positionInParent"));
										c.close();
									}
									
									else
									{
										// target_id is the local row id of the sibling; type "b"
										// marks a bookmark, and any other type is looked up as a
										// folder.
										previousLastEntry = c.getString(c.getColumnIndexOrThrow("target_id"));

										newPreviousLastEntryIsBookmark = c.getString(c.getColumnIndexOrThrow("type")).equals("b");
										
										c.moveToNext();
									}
								}
							}
						}
						finally
						{
							if (c != null && !c.isClosed())
							{
								c.close();
							}
						}
					}
					
					else
					{
						// previousMap holds, per parent folder, the last position and insert-after
						// id given out in this call. Several new entries in one folder are
						// therefore chained in order rather than all placed at the same slot.
						Bundle previousBundle = previousMap.get(folderParent_id);
						
						if (DefaultCalvaTorApplication.loggingEnabled)
						{
							DefaultCalvaTorApplication.Log(Log.DEBUG, logTag, "found previous:" + previousBundle);
						}
						if (previousBundle != null)
						{
							// Each further new entry in the same folder lands 0x00100000 (1048576)
							// after the previous one. With a previous pip of 4194304 the next is
							// 5242880, inserted after the earlier entry's content id.
							positionInParent = previousBundle.getLong("pip") + 0x00100000;
							insertAfter = previousBundle.getString("ia");

							previousBundle.putLong("pip", positionInParent);
							// Records this entry as the tail so the next new entry in the folder
							// is placed after it.
							previousBundle.putString("ia", content_id);
							
							if (DefaultCalvaTorApplication.loggingEnabled)
							{
								DefaultCalvaTorApplication.Log(Log.DEBUG, logTag, "set previous:" + previousBundle);
							}
						}

						// find the highest position value and increment it
						else
						{
							newPreviousLastEntryIsBookmark = false;
							previousLastEntry = "";
	
							// First new entry for this folder in the call: reads the highest
							// existing position and the entry holding it.
							c = contentResolver
								.query(
										Uri
												.withAppendedPath(
														Schema$VFolderContents
																.getContentUri(context),
														folderParent_id),
										new String[]{
												"type",
												"target_id",
												"positionInParent" },
										null, null, 
										"positionInParent desc");
							
							if (c != null) {
								if (c.moveToFirst()) {
									previousLastEntry = c
											.getString(c
													.getColumnIndexOrThrow("target_id"));
	
									// For example, a highest existing position of 3145728 gives
									// this entry 4194304.
									long maxValue = c.getLong(c
											.getColumnIndexOrThrow("positionInParent"));
									
									newPreviousLastEntryIsBookmark = c
											.getString(
													c
															.getColumnIndexOrThrow("type"))
											.equals("b");
	
									// just add some value, no real importance for scale
									positionInParent = maxValue + 0x00100000;
								}
								
								else
								{
									// An empty folder starts at position 0 with no previous entry,
									// so insertAfter stays empty.
									positionInParent = 0;
								}
								
								// the starting bundle -> will be retained over the course of this method
								Bundle b = new Bundle();
								// Seeds previousMap with this entry's position and content id, so
								// a second new entry in the same folder follows it.
								b.putLong("pip", positionInParent);
								b.putString("ia", content_id);
								
								if (DefaultCalvaTorApplication.loggingEnabled)
								{
									DefaultCalvaTorApplication.Log(Log.DEBUG, logTag, "set previous:" + b);
								}
								
								previousMap.put(folderParent_id, b);
								
								insertAfter = "";
							}
							// The null check above covers only the query result, so a null cursor
							// here would reach close().
							c.close();
						}
					}
					
					// get the previous last entry's sync id if there was one -> this value will be put against insertAfter
					if (previousLastEntry.length() > 0)
					{
						// Converts the preceding sibling's local row into its sync id, which
						// becomes insertAfter. If the row is missing, the previous insertAfter
						// value stays.
						c = contentResolver
								.query(
										newPreviousLastEntryIsBookmark ? Uri
												.withAppendedPath(
														AbstractSchema$Bookmark
																.getContentUri(context),
														previousLastEntry)
												: Uri
														.withAppendedPath(
																AbstractSchema$Folder
																		.getContentUri(context),
																previousLastEntry),
										
										new String[]{ "id" },
										null, null, null);
						if (c != null && c.moveToFirst()) {
							insertAfter = c
									.getString(c
											.getColumnIndexOrThrow("id"));

							if (DefaultCalvaTorApplication.loggingEnabled)
							{
								DefaultCalvaTorApplication.Log(Log.DEBUG, logTag, context.getString(2131231458, insertAfter));
							}
						}
						
						else 
						{
							if (DefaultCalvaTorApplication.loggingEnabled) 
							{
								DefaultCalvaTorApplication.Log(Log.DEBUG, logTag, "unable to find:" + previousLastEntry);
							}
						}
						
						c.close();
					}

					Sync$EntitySpecifics entitySpecifics = null;

					EncryptedData$EncryptedData encryptedData = null;
					
					BookmarkSpecifics$BookmarkSpecifics bookmarkSpecifics;
					
					// determine the specifics for the folder/bookmark
					if (isFolder)
					{
						if (DefaultCalvaTorApplication.loggingEnabled)
						{
							DefaultCalvaTorApplication.Log(Log.DEBUG, logTag, 2131231457);
						}

						if (original_entity_found)
						{
							updatedFolders++;
						}
						
						else
						{
							createdFolders++;
						}

						// A folder's specifics carry only its title.
						bookmarkSpecifics = BookmarkSpecifics$BookmarkSpecifics.newBuilder().setTitle(name).build();
						
						if (cryptographer == null)
						{
							if (DefaultCalvaTorApplication.loggingEnabled)
							{
								DefaultCalvaTorApplication.Log(Log.DEBUG, logTag, "null");
							}
						}
						
						else
						{
							if (DefaultCalvaTorApplication.loggingEnabled)
							{
								DefaultCalvaTorApplication.Log(Log.DEBUG, logTag, "!null");
							}
							// With a cryptographer, the real title is encrypted into EncryptedData
							// and the plain specifics carry the placeholder "encrypted".
							Sync$EntitySpecifics decryptedEntitySpecifics = Sync$EntitySpecifics.newBuilder().setBookmark(bookmarkSpecifics).build();
							
							try
							{
								if (DefaultCalvaTorApplication.loggingEnabled)
								{
									DefaultCalvaTorApplication.Log(Log.DEBUG, logTag, "encrypting...");
								}
								
								// An encryption failure aborts the whole call, so nothing from
								// this request is committed.
								encryptedData = cryptographer.encrypt(decryptedEntitySpecifics);

								if (DefaultCalvaTorApplication.loggingEnabled)
								{
									DefaultCalvaTorApplication.Log(Log.DEBUG, logTag, "...done");
								}
							}
							catch(Exception e)
							{
								postMessageWithArgs(AbstractChromeSyncHelper$Message.ERROR_BOOKMARKS_ERROR_ENCRYPTING, new String[]{ e.getMessage(), e.getMessage() });
								
								return null;
							}
							
							bookmarkSpecifics = BookmarkSpecifics$BookmarkSpecifics.newBuilder().setTitle("encrypted").build();
						}
					}
					
					else
					{
						if (DefaultCalvaTorApplication.loggingEnabled)
						{
							DefaultCalvaTorApplication.Log(Log.DEBUG, logTag, 2131231456);
						}
	
						String url = null;
	
						if (original_entity_found)
						{
							updatedBookmarks++;
						}
						
						else
						{
							createdBookmarks++;
						}

						url = bundle.getString("bookmarkUrl");
						if (DefaultCalvaTorApplication.loggingEnabled)
						{
							DefaultCalvaTorApplication.Log(Log.DEBUG, logTag, "bookmarkUrl:" + url);
						}
						
						// A missing favicon is sent as an empty ByteString; the bytes are copied
						// otherwise.
						byte[] bookmarkIconBytes = bundle.getByteArray("favicon");
						
						ByteString bookmarkIconByteString = null;
						
						if (bookmarkIconBytes == null)
						{
							if (DefaultCalvaTorApplication.loggingEnabled)
							{
								DefaultCalvaTorApplication.Log(Log.DEBUG, logTag, 2131231454);
							}
							bookmarkIconByteString = ByteString.EMPTY;
						}
							
						else
						{
							if (DefaultCalvaTorApplication.loggingEnabled)
							{
								DefaultCalvaTorApplication.Log(Log.DEBUG, logTag, 2131231455);
							}

							bookmarkIconByteString = ByteString.copyFrom(bookmarkIconBytes);
						}

						// The URL is normalized before sending. A null "bookmarkUrl" would reach
						// normalizeUrl unchanged.
						bookmarkSpecifics = BookmarkSpecifics$BookmarkSpecifics.newBuilder()
							.setUrl(Utilities.normalizeUrl((CharSequence) url).toString())
							.setTitle(name)
							.setFavicon(bookmarkIconByteString)
							.build();
						
						if (cryptographer == null)
						{
							if (DefaultCalvaTorApplication.loggingEnabled)
							{
								DefaultCalvaTorApplication.Log(Log.DEBUG, logTag, "null");
							}
						}
						
						else
						{
							if (DefaultCalvaTorApplication.loggingEnabled)
							{
								DefaultCalvaTorApplication.Log(Log.DEBUG, logTag, "!null");
							}
							Sync$EntitySpecifics decryptedEntitySpecifics = Sync$EntitySpecifics.newBuilder().setBookmark(bookmarkSpecifics).build();
						
							try
							{
								if (DefaultCalvaTorApplication.loggingEnabled)
								{
									DefaultCalvaTorApplication.Log(Log.DEBUG, logTag, "encrypting...");
								}
								
								encryptedData = cryptographer.encrypt(decryptedEntitySpecifics);
								
								if (DefaultCalvaTorApplication.loggingEnabled)
								{
									DefaultCalvaTorApplication.Log(Log.DEBUG, logTag, "...done");
								}
							}
							catch(Exception e)
							{
								postMessageWithArgs(AbstractChromeSyncHelper$Message.ERROR_BOOKMARKS_ERROR_ENCRYPTING, new String[]{ e.getMessage(), e.getMessage() });
								
								return null;
							}
							
							// Both URL and title are replaced by the placeholder; the real values
							// travel only inside encryptedData.
							bookmarkSpecifics = BookmarkSpecifics$BookmarkSpecifics.newBuilder()
								.setUrl("encrypted")
								.setTitle("encrypted")
								.build();
						}
					}
					
					// encryptedData is set only when a cryptographer exists, so it shows which of
					// the two specifics forms to send.
					if (encryptedData == null)
					{
						if (DefaultCalvaTorApplication.loggingEnabled)
						{
							DefaultCalvaTorApplication.Log(Log.DEBUG, logTag, "null");
						}
						
						entitySpecifics = Sync$EntitySpecifics.newBuilder()
							.setBookmark(bookmarkSpecifics)
							.build();
					}
					
					else
					{
						if (DefaultCalvaTorApplication.loggingEnabled)
						{
							DefaultCalvaTorApplication.Log(Log.DEBUG, logTag, "!null");
						}
						// The encrypted form sends both the placeholder bookmark specifics and the
						// encrypted data in the same EntitySpecifics.
						entitySpecifics = Sync$EntitySpecifics.newBuilder()
							.setBookmark(bookmarkSpecifics)
							.setEncrypted(encryptedData)
							.build();
					}

					if (DefaultCalvaTorApplication.loggingEnabled)
					{
						DefaultCalvaTorApplication.Log(Log.DEBUG, logTag, "creating");
					}

					Sync$SyncEntity entity2 = null;
					
					// when encrypted, the title must not be sent in clear
					
					if (protocolVersion >= 31)
					{
						// Both protocol branches set the same fields. Version is the bundle's
						// server_id and the id is either the amended entry's id or the new
						// temporary id.
						entity2 = Sync$SyncEntity.newBuilder()
							.setIdString(content_id)
							.setParentIdString(folderParentId)
							.setVersion(server_id)
							.setMtime(mtime)
							.setCtime(ctime)
							.setName(cryptographer == null ? name : "encrypted")
							.setNonUniqueName(cryptographer == null ? name : "encrypted")
							.setPositionInParent(positionInParent)
							.setInsertAfterItemId(insertAfter)
							.setSpecifics(entitySpecifics)
							.setFolder(isFolder)
							.build();
					}
					
					else
					{
						entity2 = Sync$SyncEntity.newBuilder()
							.setIdString(content_id)
							.setParentIdString(folderParentId)
							.setVersion(server_id)
							.setMtime(mtime)
							.setCtime(ctime)
							.setName(cryptographer == null ? name : "encrypted")
							.setNonUniqueName(cryptographer == null ? name : "encrypted")
							.setPositionInParent(positionInParent)
							.setInsertAfterItemId(insertAfter)
							.setSpecifics(entitySpecifics)
							.setFolder(isFolder)
							.build();
					}
					
					// Entities are committed in the order their bundles were given, and that order
					// is used later to pair replies with inputs.
					entities.add(entity2);
				}
			
				else
				{
					if (DefaultCalvaTorApplication.loggingEnabled)
					{
						DefaultCalvaTorApplication.Log(Log.DEBUG, logTag, "delete in progress, folder:" + isFolder + ", _id:" + server_id);
					}
					
					if (isFolder)
					{
						deletedFolders++;
					}
					
					else
					{
						deletedBookmarks++;
					}
					
					// A delete is sent as a tombstone with the deleted flag and no specifics,
					// position or insert-after id.
					Sync$SyncEntity entity2 = Sync$SyncEntity.newBuilder()
							.setIdString(content_id)
							.setParentIdString(folderParentId)
							.setVersion(server_id)
							.setMtime(mtime)
							.setCtime(ctime)
							.setName(cryptographer == null ? name : "encrypted")
							.setNonUniqueName(cryptographer == null ? name : "encrypted")
							.setDeleted(true)
							.setFolder(isFolder)
							.build();

					entities.add(entity2);
				}
			}
			
			else
			{
				// Closes the parent cursor on the failure path; on the success path it was closed
				// right after reading the id.
				cursor.close();
				
				if (DefaultCalvaTorApplication.loggingEnabled)
				{
					DefaultCalvaTorApplication.Log(Log.DEBUG, logTag, "unable to find folder parent:" + folderParent_id);
				}
				postMessageToHandler(AbstractChromeSyncHelper$Message.INFO_AMEND_UNABLE_TO_FIND_PARENT_FOLDER);
				
				return null;
			}
		}
		
		// Filled only from successful commit replies, one bundle per entry response.
		Collection<Bundle> originalStoredObjects = new ArrayList<Bundle>(entities.size());
		
		// drain the entries in batches and commit them
				
		String chromeBirthday = loadStoreBirthday().getString("storeBirthday");
		
		// Sent as the message's share field; an empty preference sends an empty share.
		String accountPrefName = prefs.getString("accountPref", "");

		// Counts entities not yet placed into a batch. For example, 5 entities with batchChanges 2
		// go out as batches of 2, 2 and 1, which is three requests.
		int remaining = entities.size();
		
		while (remaining > 0)
		{
			if (DefaultCalvaTorApplication.loggingEnabled)
			{
				DefaultCalvaTorApplication.Log(Log.DEBUG, logTag, context.getString(
						2131231452,
						remaining));
			}
	
			Collection<Sync$SyncEntity> changed_entities = new ArrayList<Sync$SyncEntity>(batchChanges);
	
			Iterator<Sync$SyncEntity> iter = entities.iterator();

			// Removing through the iterator drains entities, so each batch takes the next entities
			// in order.
			for (int i = 0; i < batchChanges && iter.hasNext(); i++)
			{
				changed_entities.add(iter.next());

				if (DefaultCalvaTorApplication.loggingEnabled)
				{
					DefaultCalvaTorApplication.Log(Log.DEBUG, logTag, 2131231451);
				}
				iter.remove();
				remaining--;
			}
			
			if (DefaultCalvaTorApplication.loggingEnabled)
			{
				DefaultCalvaTorApplication.Log(Log.DEBUG, logTag, context.getString(
						2131231453, changed_entities
								.size()));
			}
	
			// Every batch reuses the same store birthday and account, loaded once before the loop.
			Sync$ClientToServerMessage$Builder builder = Sync$ClientToServerMessage.newBuilder()
					.setShare(accountPrefName)
					.setProtocolVersion(protocolVersion)
					.setMessageContents(Sync$ClientToServerMessage$Contents.COMMIT);
	
			Sync$CommitMessage$Builder commitMsg = Sync$CommitMessage.newBuilder();
			
			commitMsg.addAllEntries(changed_entities);
			
			// The cache guid is this client's id, the same value appended to the server URL.
			commitMsg.setCacheGuid(clientId);
	
			builder.setCommit(commitMsg.build());
	
			Sync$ClientToServerMessage request = builder.setStoreBirthday(chromeBirthday)
					.build();
	
			IMyHttpClient httpClient = null;
			
			int attemptCount = 0;
			
			// Allows at most two sends per batch; an I/O failure after the first send retries
			// once.
			while (attemptCount < 2)
			{
				try
				{
					// A fresh client is built on each attempt, and the finally block releases it
					// after every attempt.
					httpClient = GenericHttpClient.create(context);
					
					httpClient.setUrl(this.serverUrl + clientId);
	
					httpClient.setHeader("User-Agent", userAgent);
					httpClient.setHeader("Authorization", this.authMethod.getAuthorizationHeader(authString));
					httpClient.setHeader("Content-Type", "application/octet-stream");
	
					httpClient.setBody(request.toByteArray());

					if (DefaultCalvaTorApplication.loggingEnabled)
					{
						Utilities.logProtoDump(request);
					}
					
					// A lost connection is checked before each send and fails the call without
					// retrying.
					if (!networkConnected)
					{
						if (DefaultCalvaTorApplication.loggingEnabled)
						{
							DefaultCalvaTorApplication.Log(Log.DEBUG, logTag, 2131230869);
						}
						postMessageToHandler(AbstractChromeSyncHelper$Message.INFO_AMEND_LOST_NETWORK_CONNECTION);
						
						return null;
					}
					
					if (DefaultCalvaTorApplication.loggingEnabled)
					{
						DefaultCalvaTorApplication.Log(Log.DEBUG, logTag, 2131230871);
					}
		
					// Counted before execute, so an IOException thrown by execute on the first
					// attempt sees attemptCount 1 and retries.
					attemptCount++;
					
					int status = httpClient.execute();
					
					switch (status)
					{
						case 401:
						{
							// Thrown inside the try so the AuthenticateException catch below
							// rethrows it to the caller.
							throw new AuthenticateException(String.valueOf(status));
						}
					
						case 200:
						{
							// Bytes sent are added only after a 200 reply or an I/O failure, not
							// for other status codes.
							bytesOut += httpClient.getBytesSent();
							
							httpClient.readResponse();
							
							byte[] bytes = httpClient.getResponseBody();
		
							Sync$ClientToServerResponse resp = Sync$ClientToServerResponse.parseFrom(bytes, extensionRegistryLite);
							
							if (DefaultCalvaTorApplication.loggingEnabled)
							{
								Utilities.logProtoDump(resp);
							}
							
							if (DefaultCalvaTorApplication.loggingEnabled)
							{
								DefaultCalvaTorApplication.Log(Log.DEBUG, logTag, context.getString(2131230873, resp.toByteArray().length + " bytes"));
							}
		
							// measure bandwidth used
							bytesIn += httpClient.getBytesReceived();
				            // bytesIn grows by both the client's received byte count and the size
				            // of the reserialized response.
				            bytesIn += resp.toByteArray().length;
				            
				            if (resp.hasProfilingData())
				            {
				            	Sync$ProfilingData pd = resp.getProfilingData();
				            	
				            	if (pd.hasTotalRequestTime())
				            	{
				            		cpuTimeUsed += pd.getTotalRequestTime();
				            	}
				            }
		
				        	// A 200 reply without a commit part, or with no entry responses, fails
				        	// the call.
				        	if (!resp.hasCommit())
				        	{
				        		if (DefaultCalvaTorApplication.loggingEnabled)
				        		{
			        				DefaultCalvaTorApplication.Log(Log.DEBUG, logTag, "no commit received");
				        		}

				        		postMessageToHandler(AbstractChromeSyncHelper$Message.INFO_ERROR_MESSAGE_AMEND_NO_COMMIT_REPLY_FOUND, "no commit reply received");
				        		
				        		return null;
				        	}
				        	
				        	List<Sync$CommitResponse$EntryResponse> entries = resp.getCommit().getEntryResponseList();

				        	if (entries.size() == 0)
				        	{
				        		if (DefaultCalvaTorApplication.loggingEnabled)
				        		{
				        			DefaultCalvaTorApplication.Log(Log.DEBUG, logTag, "no entry response received");
				        		}
			        			postMessageToHandler(AbstractChromeSyncHelper$Message.INFO_ERROR_MESSAGE_AMEND_NO_ENTRY_RESPONSE);

				        		return null;
				        	}
		        		
				        	// for each entry, honour the responseType & version number
				        	for (Sync$CommitResponse$EntryResponse entry : entries)
				        	{
				        		// Any entry without a response type or with a non-SUCCESS type
				        		// fails the whole call, even if earlier entries in the batch
				        		// succeeded.
				        		if (!entry.hasResponseType())
				        		{
				        			if (DefaultCalvaTorApplication.loggingEnabled)
				        			{
				        				DefaultCalvaTorApplication.Log(Log.DEBUG, logTag, "no responseType received:" + entry.toString());
				        			}

				        			postMessageToHandler(AbstractChromeSyncHelper$Message.INFO_ERROR_MESSAGE_AMEND_MISSING_RESPONSE_TYPE);
				        			
				        			return null;
				        		}
					        	
				        		Sync$CommitResponse$ResponseType responseType = entry.getResponseType();
					        	
							    if (responseType != Sync$CommitResponse$ResponseType.SUCCESS)
							    {
							        if (entry.hasErrorMessage() && entry.getErrorMessage() != null && entry.getErrorMessage().length() > 0)
							        {
								        postMessageWithArgs(AbstractChromeSyncHelper$Message.INFO_ERROR_MESSAGE_AMEND_UNEXPECTED_RESPONSE_TYPE, 
									        		new Object[]{ responseType.name() + ", " + entry.getErrorMessage(), 
									        		responseType.name() + ", " + entry.getErrorMessage() });
							        }
					        		
							        else
							        {
								        postMessageWithArgs(AbstractChromeSyncHelper$Message.INFO_ERROR_MESSAGE_AMEND_UNEXPECTED_RESPONSE_TYPE, 
									        		new Object[]{ responseType.name(), 
									        		responseType.name() });
							        }
							        
				            		return null;
							    }
							    
				            	// Records the server-assigned id and new version for each
				            	// committed entry.
				            	Bundle b = new Bundle();
				            	
				            	b.putString("newId", entry.getIdString());
				            	
				            	b.putLong("server_id", entry.getVersion());
				            	
				            	originalStoredObjects.add(b);
				        	}
				        	
							if (DefaultCalvaTorApplication.loggingEnabled)
							{
								DefaultCalvaTorApplication.Log(Log.DEBUG, logTag, 2131231416);
							}
							
							// This break only leaves the switch; the break after it leaves the
							// retry loop.
							break;
						}
						
						default:
						{
							postMessageWithArgs(AbstractChromeSyncHelper$Message.INFO_ERROR_MESSAGE_AMEND_BAD_STATUS_CODE,
									new Object[]{ context.getString(2131230991, status), 
									String.valueOf(status) });
							
							// fail for any other status code!
				    		return null;
						}
					}
					
					break;
				}
				catch (AuthenticateException ae)
				{
					// Rethrown before the broader Exception handler can catch it, so an
					// authentication failure reaches the caller.
					throw ae;
				}
				
				catch (IOException ioe)
				{
					// On an I/O failure the client is aborted; a failure after the first send is
					// reported as retryable and the loop tries once more.
					if (DefaultCalvaTorApplication.loggingEnabled)
					{
						DefaultCalvaTorApplication.Log(Log.DEBUG, logTag, context.getString(
								2131230987,
								ioe.getMessage()), ioe);
					}
	
					bytesOut += httpClient.getBytesSent();
	
					if (httpClient != null)
					{
						// abort them
						httpClient.abort();
					}
					
					// let's try again -> maybe it was just temporarily lost
					if (attemptCount > 1)
					{
						// don't try this more than once!
			    		postMessageWithArgs(AbstractChromeSyncHelper$Message.INFO_ERROR_MESSAGE_AMEND_IO_EXCEPTION,
			    				new Object[]{ ioe.getMessage(),
			    				ioe.getMessage() });
			    		
			    		// The second I/O failure ends the call with an error message.
			    		return null;
					}
	
					// After this message the while loop runs the second attempt.
					postMessageToHandler(AbstractChromeSyncHelper$Message.INFO_ERROR_MESSAGE_AMEND_IO_EXCEPTION_TRY_AGAIN);
				}
	
				catch (Exception e)
				{
					if (DefaultCalvaTorApplication.loggingEnabled)
					{
						DefaultCalvaTorApplication.Log(Log.DEBUG, logTag, context.getString(
								2131230985, e.getMessage()),
								e);
					}
					
					if (httpClient != null)
					{
						// abort them
						httpClient.abort();
					}
			
			    	postMessageWithArgs(AbstractChromeSyncHelper$Message.INFO_ERROR_MESSAGE_AMEND_EXCEPTION,
			    			new Object[]{ "Problem communicating with Google:" + e.getMessage(),
			    			e.getMessage() });
			    	
		            // Any other exception is also reported silently through the crash reporter and
		            // ends the call.
		            ErrorReporter.getInstance().handleSilentException(
		            		new Exception("amendObject", e));		            
		            
		    		return null;
				}
				
				finally
				{
					// try to release any held resources
					httpClient.release();
				}
			}
		}
		
		// Each non-zero counter sends one analytics event whose value is the count.
		if (deletedFolders > 0)
		{
			CalvaTorApplication.trackEvent(
					DefaultCalvaTorApplication$ANALYTICS_EVENT_CATEGORY.Information,
					context.getString(2131231334),
					deletedFolders);
		}
		
		if (deletedBookmarks > 0)
		{
			CalvaTorApplication.trackEvent(
					DefaultCalvaTorApplication$ANALYTICS_EVENT_CATEGORY.Information,
					context.getString(2131231335),
					deletedBookmarks);
		}
		
		if (updatedFolders > 0)
		{
			CalvaTorApplication.trackEvent(
					DefaultCalvaTorApplication$ANALYTICS_EVENT_CATEGORY.Information,
					context.getString(2131231336),
					updatedFolders);
		}
		
		if (updatedBookmarks > 0)
		{
			CalvaTorApplication.trackEvent(
					DefaultCalvaTorApplication$ANALYTICS_EVENT_CATEGORY.Information,
					context.getString(2131231337),
					updatedBookmarks);
		}
		
		if (createdFolders > 0)
		{
			CalvaTorApplication.trackEvent(
					DefaultCalvaTorApplication$ANALYTICS_EVENT_CATEGORY.Information,
					context.getString(2131231338),
					createdFolders);
		}
		
		if (createdBookmarks > 0)
		{
			CalvaTorApplication.trackEvent(
					DefaultCalvaTorApplication$ANALYTICS_EVENT_CATEGORY.Information,
					context.getString(2131231339),
					createdBookmarks);
		}
		
		// transfer the original bundles to the new ones
		
		Iterator<Bundle> originalIter = objects.iterator();
		
		// Pairs by position: the n-th reply bundle gets the n-th input bundle. When there are more
		// replies than inputs, the extra replies get no original.
		for (Bundle b : originalStoredObjects)
		{
			if (originalIter.hasNext())
			{
				b.putBundle("originalBundle", originalIter.next());
			}
		}
		
		// Can be empty but not null when every bundle was processed and committed.
		return originalStoredObjects;
	}
	
	/**
	 * Runs extra work only for amend requests: one sync cycle first, then a single-bundle commit
	 * when the stored bookmark state and encryption setting allow it. Returns 401 unchanged from
	 * the cycle, -1 on any other failure, and 0 otherwise.
	 */
	@Override
	protected int processSyncPart(Bundle requestBundle, String authToken, Sync$DataTypeProgressMarker dataTypeProgressMarker,
			ExtensionRegistryLite extensionRegistryLite) {
		if (DefaultCalvaTorApplication.loggingEnabled)
		{
			DefaultCalvaTorApplication.Log(Log.DEBUG, logTag, 2131230898);
		}
		
		// Requests without "isAmend" skip straight to returning 0.
		if (requestBundle.getBoolean("isAmend"))
		{
			if (DefaultCalvaTorApplication.loggingEnabled)
			{
				DefaultCalvaTorApplication.Log(Log.DEBUG, logTag, 2131231407);
			}
			
			postMessageToHandler(AbstractChromeSyncHelper$Message.INFO_PROCESSING_BOOKMARKS_RETRIEVING_A_BATCH);

			if (DefaultCalvaTorApplication.loggingEnabled)
			{
				DefaultCalvaTorApplication.Log(Log.DEBUG, logTag, 2131231408);
			}

			// A 401 is returned unchanged so the caller can react to authentication; any non-zero
			// result other than 401 ends in -1.
			int result = runSyncCycle(authToken, true, dataTypeProgressMarker, extensionRegistryLite);
			if (result == 401)
			{
				return result;
			}

			else if (result == 0)
			{
				Bundle bb = new BookmarkSpecificsHandler().loadState(context);
				
				// Stored bookmark state must exist and must not hold an empty "dataMarker"; a
				// missing marker is accepted.
				if (!bb.isEmpty() && (!bb.containsKey("dataMarker") || bb.getByteArray("dataMarker").length != 0))
				{
					// determine if a passphrase was used or not
					String nigoriKeyType = prefs.getString("nigoriKeyType", "X");
					// Amending goes ahead when no key type is stored (default "X") or a
					// "bootstrap" preference exists; otherwise the user is warned by key type.
					if ("X".equals(nigoriKeyType) || prefs.contains("bootstrap"))
					{
						postMessageToHandler(AbstractChromeSyncHelper$Message.INFO_AMENDING_BOOKMARKS);

						if (DefaultCalvaTorApplication.loggingEnabled)
						{
							DefaultCalvaTorApplication.Log(Log.DEBUG, logTag, 2131231405);
						}
	
						// The request bundle itself is the single object amended, in a batch of
						// size 1.
						Collection<Bundle> amendEntities = new ArrayList<Bundle>(1);
						amendEntities.add(requestBundle);
						
						try
						{
							// A null result and a thrown exception are both reported and return
							// -1; the returned bundles are not used.
							if (amendObjects(amendEntities, authToken, 1, extensionRegistryLite) == null)
							{
								CalvaTorApplication.Log(Log.ERROR, logTag, 2131231406);
								postMessageToHandler(AbstractChromeSyncHelper$Message.INFO_ERROR_WHILE_CREATING_OBJECT);
						
								return -1;
							}
						}
						catch (Exception e)
						{
							CalvaTorApplication.Log(Log.ERROR, logTag, context.getString(2131231406), e);
							postMessageWithArgs(AbstractChromeSyncHelper$Message.INFO_ERROR_MESSAGE_AMEND_EXCEPTION,
									new Object[]{ e.getMessage(),
									e.getMessage() });
									
							return -1;
						}
						
					}
					
					else
					{
						if ("A".equals(nigoriKeyType))
						{
							postMessageToHandler(AbstractChromeSyncHelper$Message.WARNING_BOOKMARKS_ENCRYPTED_WITH_PASSPHRASE);
						}

						else if ("B".equals(nigoriKeyType))
						{
							postMessageToHandler(AbstractChromeSyncHelper$Message.WARNING_BOOKMARKS_ENCRYPTED_WITH_PASSWORD);
						}
						
						// Any other key type also returns -1; only "A" and "B" produce a warning
						// message.
						return -1;
					}
				}
				
				else
				{
					// Empty or marker-less state means the bookmarks were never fetched, so the
					// amend is refused.
					CalvaTorApplication.Log(Log.ERROR, logTag, 2131231399);
					postMessageToHandler(AbstractChromeSyncHelper$Message.INFO_ERROR_DATABASE_EMPTY_BEFORE_CREATE_REQUEST);
					
					return -1;
				}
			}

			else
			{
				CalvaTorApplication.Log(Log.ERROR, logTag, context.getString(2131230985, String.valueOf(result)));
				postMessageToHandler(AbstractChromeSyncHelper$Message.INFO_ERROR_WHILE_PROCESSING_BOOKMARKS_RETRIEVING_A_BATCH);
				
				return -1;
			}
		}
		
		return 0;    	
	}

	/**
	 * Runs the before-sync backup when "scheduleBeforeSyncEnabledPref" is set. Returns true when
	 * backups are disabled, and otherwise the backup's result, or false if it threw.
	 */
	protected boolean exitAndCleanUp()
	{
		if (DefaultCalvaTorApplication.loggingEnabled)
		{
			DefaultCalvaTorApplication.Log(Log.DEBUG, logTag, 2131230898);
		}
		
		boolean result = false;

		// test to see if backup should be done before sync
		if (prefs.getBoolean("scheduleBeforeSyncEnabledPref", false))
		{
			// The format defaults to "", which backupBookmarks treats as unsupported and answers
			// with false.
			String scheduleBeforeSyncFormatPref = prefs.getString("scheduleBeforeSyncFormatPref", "");
			
			String schedulesMaxBackupsPref = prefs.getString("schedulesMaxBackupsPref", "8");
			
			try
			{
				// A non-numeric max-backups preference throws here and leaves result false.
				result = backupBookmarks(scheduleBeforeSyncFormatPref, Integer.valueOf(schedulesMaxBackupsPref), true);
			}
			catch (Exception e)
			{
				if (DefaultCalvaTorApplication.loggingEnabled)
				{
					DefaultCalvaTorApplication.Log(Log.DEBUG, logTag, e.toString());
				}
			}
		}
		
		else
		{
			result = true;
		}
		
		return result;
	}
	
	/**
	 * Pushes new bookmarks from the chosen local browser to the server and pulls the result back,
	 * for up to 10 rounds. Returns false on any failure and true when no browser matches, sync is
	 * off, or no new bookmarks remain.
	 */
	@Override
	protected boolean shouldContinueSync(final String authString, final int batchChanges, 
			Sync$DataTypeProgressMarker dataTypeProgressMarker, ExtensionRegistryLite extensionRegistryLite)
	{
        if (DefaultCalvaTorApplication.loggingEnabled)
		{
			DefaultCalvaTorApplication.Log(Log.DEBUG, logTag, 2131230898);
		}
        
        // this is where local bookmark syncing happens
		boolean isSyncLocalBookmarksOn = prefs.getBoolean("syncLocalBookmarksPref", false);
		// The selected browser is matched by package name; an empty preference matches no browser.
		String localBrowserId = prefs.getString("syncLocalBookmarksClientPref", "");
		
		// if the local client is specified and is found locally, then
		
		for (Object browser : Utilities2.getBrowsers())
		{
			// The browser list is walked in full, and every browser whose package matches is
			// handled in turn.
			ILocalBrowser localBrowser = (ILocalBrowser) browser;
			
			if (localBrowser.getPackageName().equals(localBrowserId))
			{	
				if (DefaultCalvaTorApplication.loggingEnabled)
				{
					DefaultCalvaTorApplication.Log(Log.DEBUG, logTag, localBrowser.getPackageName() + " found");
				}
				postMessageToHandler(AbstractChromeSyncHelper$Message.INFO_SYNCING_LOCAL_BOOKMARKS);
				
				try
				{
					// check that this browser can verify the database
					if (localBrowser.isSupported(context))
					{
						if (isSyncLocalBookmarksOn)
						{
							// An unsuitable browser is only logged and the method still returns
							// true.
							if (localBrowser.isSuitable(context))
							{
								int count = 0;
								
								// count grows only after a full round of amend, sync and
								// reconcile. An empty "new" collection breaks out early, so a
								// browser that keeps reporting new items stops after 10 rounds.
								while (count < 10) {
									
									if (DefaultCalvaTorApplication.loggingEnabled)
									{
										DefaultCalvaTorApplication.Log(Log.DEBUG, logTag, "" + count);
									}
									
									// A null map from the browser ends the method with false.
									Map localBookmarks = localBrowser.syncBookmarks(context, new SyncMessageListener(ChromeSyncHelper.this));
									
									if (localBookmarks != null)
									{
										// The "new" entry holds the change bundles that
										// amendObjects turns into commits.
										Collection localBookmarksNew = (Collection) localBookmarks.get("new");
										
										if (localBookmarksNew != null && localBookmarksNew.size() > 0)
										{
											if (DefaultCalvaTorApplication.loggingEnabled)
											{
												DefaultCalvaTorApplication.Log(Log.DEBUG, logTag, "######## amending " + localBookmarksNew
														.size() + " remote bookmarks");
											}
											
											postMessageToHandler(AbstractChromeSyncHelper$Message.INFO_SYNCING_LOCAL_BOOKMARKS);
												
											if (DefaultCalvaTorApplication.loggingEnabled)
											{
												DefaultCalvaTorApplication.Log(Log.DEBUG, logTag, "about to amendObject for localBookmarks");
											}
											Collection result = null;
											try
											{
												// Uses the caller's batch size. The returned bundles
												// are later passed to reconcileResults.
												result = amendObjects(localBookmarksNew, authString, batchChanges, extensionRegistryLite);
											
												if (result == null)
												{
													CalvaTorApplication.Log(Log.ERROR, logTag, "failed during amendObject for localbookmarks");
													
													postMessageToHandler(AbstractChromeSyncHelper$Message.INFO_ERROR_WHILE_CREATING_OBJECT);
													
													return false;
												}
											}
											catch (Exception e)
											{
												CalvaTorApplication.Log(Log.ERROR, logTag, "failed during amendObject for localbookmarks", e);
												
												postMessageWithArgs(AbstractChromeSyncHelper$Message.INFO_ERROR_WHILE_CREATING_OBJECT,
														new Object[]{ e.getMessage(),
														e.getMessage() });
														
												return false;
											}
											
											// get bms from remote
											postMessageToHandler(AbstractChromeSyncHelper$Message.INFO_PROCESSING_BOOKMARKS_RETRIEVING_A_BATCH);
											
											if (DefaultCalvaTorApplication.loggingEnabled)
											{
												DefaultCalvaTorApplication.Log(Log.DEBUG, logTag, "about to processBookmarks after amend after localBookmarks");
											}

											// Runs a non-amend sync cycle so that the server copy
											// of the new items is stored locally before
											// reconciling.
											int errResult = runSyncCycle(authString, false, dataTypeProgressMarker, extensionRegistryLite);
											if (errResult == 0)
											{
												// report the amended items back to the local browser
												try
												{
													// Gives the local browser the reply bundles, each
													// holding new id, version and original bundle. A
													// false answer stops the sync.
													if (!localBrowser
															.reconcileResults(
																	context,
																	new ChromeSyncHelperListener(ChromeSyncHelper.this),
																	result))
													{
														return false;
													}
												}
												catch (Exception e)
												{
													if (DefaultCalvaTorApplication.loggingEnabled)
													{
														DefaultCalvaTorApplication.Log(Log.DEBUG, logTag, e.getMessage(), e);
													}
													
													postMessageWithArgs(AbstractChromeSyncHelper$Message.ERROR_WHILE_PROCESSING_LOCAL_BOOKMARKS,
															new String[]{ e.getMessage(),
															e.getMessage() });
													
													return false;
												}
												
												// if there were new entries then cycle again
												count++;
											}
											
											else
											{
												// Any non-zero cycle result, including 401, ends the
												// method with false.
												DefaultCalvaTorApplication.Log(Log.ERROR, logTag, "error during process bookmarks after amend after localBookmarks:" + errResult);
												postMessageToHandler(AbstractChromeSyncHelper$Message.INFO_ERROR_WHILE_PROCESSING_BOOKMARKS_RETRIEVING_A_BATCH);
												
												return false;
											}
										}
										
										else
										{
											break;
										}
									}
									
									else
									{
										return false;
									}
								}
							}
							
							else
							{
								if (DefaultCalvaTorApplication.loggingEnabled)
								{
									DefaultCalvaTorApplication.Log(Log.DEBUG, logTag, localBrowser.getPackageName() + " failed suitability");
								}
							}
						}	
						
						else
						{
							// if opted out of sync, then clean up the local browser data
							
							try
							{
								// With sync switched off, a supported browser has its sync state
								// reset, and any failure there is ignored.
								localBrowser.resetSyncState(context);
							}
							
							catch (Exception e)
							{
								if (DefaultCalvaTorApplication.loggingEnabled)
								{
									DefaultCalvaTorApplication.Log(Log.DEBUG, logTag, e.getMessage(), e);
								}
							}
						}
					}
					
					else
					{
						if (DefaultCalvaTorApplication.loggingEnabled)
						{
							DefaultCalvaTorApplication.Log(Log.DEBUG, logTag, localBrowser.getPackageName() + " failed verify");
						}
					}
				}
				
				catch (Exception e)
				{
					if (DefaultCalvaTorApplication.loggingEnabled)
					{
						DefaultCalvaTorApplication.Log(Log.DEBUG, logTag, e.getMessage(), e);
					}
					
					postMessageWithArgs(AbstractChromeSyncHelper$Message.ERROR_WHILE_PROCESSING_LOCAL_BOOKMARKS,
							new String[]{ e.getMessage(),
							e.getMessage() });

					// Exceptions from the browser calls that are not caught inside end the method
					// with false after an error message.
					return false;
				}
			}
		}
		
		// Reached when no browser matched, sync is off or unsuitable, or the loop ended.
		return true;
	}
	
	/**
	 * The backup the menu asks for (start code 55): writes the bookmarks to a file in the given
	 * format, keeping as many backups as schedulesMaxBackupsPref allows.
	 */
	static boolean clearBrowser(ChromeSyncHelper helper, String format)
	{
		// Passes false for fromExit, as isSyncAllowed does; only exitAndCleanUp passes true.
		return helper.backupBookmarks(format, Integer.valueOf(helper.prefs.getString("schedulesMaxBackupsPref", "8")), false);
	}

	/**
	 * Posts the backing-up message and exports the bookmarks with the listener told whether the
	 * call comes from the exit path. Only the "chromehtml" format is handled.
	 */
	private boolean backupBookmarks(final String format, final Integer maxBackups, boolean fromExit)
	{
		if (DefaultCalvaTorApplication.loggingEnabled)
		{
			DefaultCalvaTorApplication.Log(Log.DEBUG, logTag, 2131230898);
		}

		postMessageToHandler(AbstractChromeSyncHelper$Message.INFO_BACKING_UP_BOOKMARKS);
		
		// A null format would throw here; "" and any other value fall through to false.
		if (format.equals("chromehtml"))
		{
			IBookmarksExport exporter;

			// A null maxBackups uses the exporter's default constructor; the shown callers always
			// pass a parsed value.
			if (maxBackups != null)
			{
				exporter = new FileBookmarksExportChromeFormat(context, maxBackups.intValue());
			}
			
			else
			{
				exporter = new FileBookmarksExportChromeFormat(context);
			}
			
			// The listener must be set before exportBookmarks runs so that it receives the
			// export's progress.
			exporter.setListener(new ChromeSyncMessageListener(this, fromExit));
			
			return exporter.exportBookmarks();
		}
		// Unsupported formats return false after the backing-up message has already been posted.
		return false;
	}
}
