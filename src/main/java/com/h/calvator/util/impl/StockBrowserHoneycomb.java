/*
 * Copies this application's bookmark folders and bookmarks into the Android stock browser's
 * bookmarks content provider, for SDK levels from HONEYCOMB to HONEYCOMB_MR2 inclusive, and also
 * configures the related settings screen and enable dialog. syncBookmarks drives the export in a
 * fixed order. It turns off the browser's own Google sync, deletes Google-account rows and this
 * app's earlier bookmark rows, and marks this app's folder rows dirty. It then walks the folder
 * tree from the root folder ids, updating or inserting each folder and recording its provider _id
 * in folderIds, inserts every bookmark under those ids, and finally deletes folders still dirty.
 * The loaded maps, both counters, the shared contentValues and thumbnailStyle are instance state,
 * so the private helpers only work inside a syncBookmarks run. Every row this class writes carries
 * the package name in sync5, and later queries, updates and deletes use that tag to select their
 * rows.
 */
package com.h.calvator.util.impl;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.ContentProviderClient;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.util.Log;

import com.calvator.AbstractChromeSyncHelper$Message;
import com.calvator.DefaultCalvaTorApplication;
import com.calvator.R;
import com.h.calvator.dto.BookmarkDTO;
import com.h.calvator.dto.Folder2FolderDTO;
import com.h.calvator.dto.FolderDTO;
import com.calvator.pres.CustomDialog$Builder;
import com.calvator.pres.ListPreferenceWithSummary;
import com.calvator.pres.SafeCursor;
import com.calvator.settings.SettingsLocals$LocalBrowserEnabledHasBeenCancelledListener;
import com.h.calvator.util.BookmarksExportUtils;
import com.h.calvator.util.CalvaTorSharedPreferences;
import com.h.calvator.util.ILocalBrowser;
import com.h.calvator.util.IThumbnailStyle;
import com.h.calvator.util.PreferencesUtils;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.acra.ErrorReporter;

public class StockBrowserHoneycomb implements ILocalBrowser {
    /**
     * Identifier of this local browser, returned by getPackageName().
     */
    public static String browserPackage = "com.android.browser.hc";
    /**
     * Content Uri of the Stock Browser provider.
     */
    final static Uri browserUri = Uri.parse("content://com.android.browser");
    /**
     * Starts as this class's simple name, but the constructor replaces it with the runtime class
     * name, so a subclass instance logs under its own name.
     */
    private String logTag = StockBrowserHoneycomb.class.getSimpleName();
    /**
     * processedCount and totalCount are the numerator and denominator of the progress messages;
     * syncBookmarks resets both at the start of each export.
     */
    private long processedCount = 0;
    private long totalCount = 0;
    /**
     * Set to true only in isSuitable, when all required columns exist and isSilkInstalled returns
     * true; getLabel and getDisplayName pick their strings from it.
     */
    protected boolean available = false;
    /**
     * One buffer, with an initial capacity of 15, that both insertFolder and insertBookmark clear
     * and refill for each row, so those methods must not run at the same time on one instance.
     */
    private ContentValues contentValues = new ContentValues(15);
    /**
     * Null unless the stored preference is "zoom" or "small"; while it is null, insertBookmark
     * renders no thumbnails.
     */
    private IThumbnailStyle thumbnailStyle;
    /**
     * Folder id to FolderDTO, loaded at the start of syncBookmarks; exportFolderTree resolves
     * child ids through it and its size counts toward totalCount.
     */
    private Map folderById;
    /**
     * Parent folder id to its list of Folder2FolderDTO links; exportFolderTree reads it downward
     * to find children, and insertFolder scans all of it to find a folder's parent.
     */
    private Map childFolders;
    /**
     * Folder id to the BookmarkDTO list of that folder; each list's size adds to totalCount, and
     * every entry is inserted after the folder tree is written.
     */
    private Map bookmarksByFolder;
    /**
     * This app's folder id mapped to the provider _id of the row written for it; insertFolder
     * fills it and insertBookmark reads it, so folders must be exported before any bookmark.
     */
    private Map folderIds;

    public StockBrowserHoneycomb() {
        this.logTag = getClass().getSimpleName();
    }

    /**
     * Minimum SDK version supported.
     */
    protected int minSdkVersion() {
        // Inclusive lower bound checked in isSupported; HONEYCOMB is SDK level 11.
        return android.os.Build.VERSION_CODES.HONEYCOMB;
    }

    /**
     * Maximum SDK version supported.
     */
    protected int maxSdkVersion() {
        // Inclusive upper bound checked in isSupported; HONEYCOMB_MR2 is SDK level 13, so levels
        // 11, 12 and 13 qualify.
        return android.os.Build.VERSION_CODES.HONEYCOMB_MR2;
    }


    /******************************************************************************
     * Setup
     ******************************************************************************/
    @Override
    public String getLabel(Context context) {
        // Until isSuitable has set available, this returns the disabled summary.
        return context.getString(available ? R.string.settings_local_btn_summary_stock_enabled : R.string.settings_local_btn_summary_stock_disabled);
    }

    @Override
    public String getPackageName() {
        return browserPackage;
    }

    @Override
    public final CharSequence getDisplayName(final Context context) {
        // Gives the "disable" text when available is true and the "enable" text otherwise, the
        // reverse of how getLabel pairs its enabled and disabled summaries with the flag.
        return context.getString(available ? R.string.settings_local_btn_summary_browser_stock_honeycomb_disable : R.string.settings_local_btn_summary_browser_stock_honeycomb_enable);
    }

    /**
     * Sets up the thumbnail style list with the Honeycomb entry values, shows the current style in
     * its summary, and keeps the optimise preference's enabled state matching the style; it always
     * returns true. The activity must contain the style preference under its key, because it is
     * used without a null check, while the optimise preference may be missing.
     */
    @Override
    public final boolean setupPreferences(final PreferenceActivity activity) {
        if (DefaultCalvaTorApplication.loggingEnabled) DefaultCalvaTorApplication.Log(Log.DEBUG, logTag, 2131230898);
        //optimisation is only available for the small thumbnail style

        final ListPreferenceWithSummary syncThumbnails = (ListPreferenceWithSummary) activity.findPreference("syncLocalBookmarksThumbnailStyle");
        final Preference optimise = activity.findPreference("syncLocalBookmarksOptimise3xThumbnails");

        if (optimise != null) {
            //clear any existing change listener
            PreferencesUtils.attachChangeListener(optimise, null);
        }

        // The per-entry summaries come from an array resource referenced by its numeric id and are
        // set before the entries and values.
        syncThumbnails.setEntriesSummary(activity.getResources().getTextArray(2131099695));

        //set custom resources for this device
        syncThumbnails.setEntries(R.array.bookmarks_sync_thumbnail_labels);
        // The values differ from other devices, so getEntry below maps the stored value to one of
        // these labels for the summary text.
        syncThumbnails.setEntryValues(R.array.bookmarks_sync_thumbnail_values_honeycomb);

        //update summary text
        syncThumbnails.setSummary(activity.getString(R.string.pref_sync_thumbnail_style_desc, syncThumbnails.getEntry()));

        if (optimise != null) {
            //only enable optimisation if the selected style is small
            String size = syncThumbnails.getValue();
            // Only the exact value "small" enables it; a null value, "zoom" or any other value
            // disables it.
            if (size != null && size.equals("small")) {
                optimise.setEnabled(true);
            } else {
                optimise.setEnabled(false);
            }
        }

        //register change handler to keep optimise in step with the selected style
        PreferencesUtils.attachChangeListener(syncThumbnails, new FontSizeListener(this, activity, syncThumbnails, optimise));
        //update summary text
        PreferencesUtils.setSummaryFromValue(activity, R.string.pref_sync_thumbnail_style_desc, syncThumbnails);
        return true;
    }

    /**
     * Shows a dialog that cannot be dismissed with the back button, so the user must choose one of
     * three buttons. OK only closes the dialog. The neutral and negative handlers are built with
     * this instance, and the negative one also receives the caller's cancellation listener.
     */
    @Override
    public final void showEnablePrompt(final Context context, SettingsLocals$LocalBrowserEnabledHasBeenCancelledListener listener) {
        if (DefaultCalvaTorApplication.loggingEnabled) DefaultCalvaTorApplication.Log(Log.DEBUG, logTag, context.getString(R.string.confirm_stock_browser_title_honeycomb));
        new CustomDialog$Builder(context)
                .setErrorTitleAndIcon()
                .setMessageResource(context, R.string.confirm_stock_browser_body_honeycomb)
                .setPositiveButton(android.R.string.ok, null)
                .setNeutralButton(R.string.confirm_stock_browser_body_open_settings, new NeutralButtonListener(this, context))
                .setNegativeButton(android.R.string.no, new BrowserEnabledCancelListener(this, listener)).setCancelable(false).show();
    }

    @Override
    public final void resetSyncState(final Context context) {
        // Deletes only rows whose sync5 equals this package name, through WRITE_URI and with no
        // progress listener; when the provider is missing it only logs.
        if (DefaultCalvaTorApplication.loggingEnabled) DefaultCalvaTorApplication.Log(Log.DEBUG, logTag, 2131230898);
        //delete everything exported by this application
        if (isInstalled(context)) {
            BookmarksExportUtils.deleteFromProvider(context, null, StockBrowserHoneycomb$Bookmarks.WRITE_URI, "sync5 is not null and sync5=?", new String[]{context.getPackageName()});
        } else {
            if (DefaultCalvaTorApplication.loggingEnabled) DefaultCalvaTorApplication.Log(Log.DEBUG, logTag, "no cp found");
        }
    }

    @Override
    public final void deleteAllBookmarks(final Context context) {
        if (DefaultCalvaTorApplication.loggingEnabled) DefaultCalvaTorApplication.Log(Log.DEBUG, logTag, 2131230898);
        // Null selection and arguments target every row at CONTENT_URI, not only rows tagged with
        // this package, unlike resetSyncState, which goes through WRITE_URI with a sync5 filter.
        BookmarksExportUtils.deleteFromProvider(context, null, StockBrowserHoneycomb$Bookmarks.CONTENT_URI, null, null);
    }

    @Override
    public final void openBookmarks(final Context context) {
        if (DefaultCalvaTorApplication.loggingEnabled) DefaultCalvaTorApplication.Log(Log.DEBUG, logTag, 2131230898);
        // folder=0 keeps the folder rows out of the list.
        LocalBrowserUtils.dumpCursor(context, StockBrowserHoneycomb$Bookmarks.CONTENT_URI, "folder=0");
    }

    @Override
    public final boolean isInstalled(Context context) {
        // A provider client is acquired only to learn whether the bookmarks authority resolves,
        // and it is released at once so no reference to the provider is kept.
        final ContentProviderClient cp = context.getContentResolver().acquireContentProviderClient(StockBrowserHoneycomb$Bookmarks.CONTENT_URI);
        if (DefaultCalvaTorApplication.loggingEnabled) DefaultCalvaTorApplication.Log(Log.DEBUG, logTag, "cp:" + cp);
        if (cp != null) {
            cp.release();
            return true;
        } else {
            return false;
        }
    }

    /**
     * Checks the android sdk version is supported, also check for presence of existing content provider.
     *
     * @return true if the sdk version is within range and the content provider is present.
     */
    @Override
    public final boolean isSupported(Context context) {
        if (DefaultCalvaTorApplication.loggingEnabled) DefaultCalvaTorApplication.Log(Log.DEBUG, logTag, 2131230898);
        final int sdkVersion = android.os.Build.VERSION.SDK_INT;
        // Both ends are inclusive: with bounds 11 and 13, SDK 12 goes on to the provider check,
        // while SDK 10 or 14 returns false without touching the provider.
        if (sdkVersion >= minSdkVersion() && sdkVersion <= maxSdkVersion()) {
            if (DefaultCalvaTorApplication.loggingEnabled) DefaultCalvaTorApplication.Log(Log.DEBUG, logTag, "sdk " + sdkVersion + " within accepted range");
            return isInstalled(context);
        } else {
            if (DefaultCalvaTorApplication.loggingEnabled) DefaultCalvaTorApplication.Log(Log.DEBUG, logTag, "sdk " + sdkVersion + " outside accepted range");
            return false;
        }
    }


    @Override
    public final boolean isSuitable(final Context context) {
        // Beyond isSupported, it checks that the provider exposes all 15 columns listed below by
        // reading only the column names from a cursor whose selection asks for _id below zero.
        if (DefaultCalvaTorApplication.loggingEnabled) DefaultCalvaTorApplication.Log(Log.DEBUG, logTag, 2131230898);
        if (!isSupported(context)) {
            return false;
        }

        final ContentResolver contentResolver = context.getContentResolver();
        Cursor cursor = null;
        try {
            cursor = contentResolver.query(StockBrowserHoneycomb$Bookmarks.CONTENT_URI, null, "_id < ?", new String[]{"0"}, null);
            String column = "";
            boolean fail = false;
            final String[] columns = new String[]{"_id", "title", "url", "folder",
                    "parent", "position", "deleted", "account_name", "account_type",
                    "sourceid", "created", "modified", "sync1", "sync2", "sync3"};
            // The loop does not stop at the first missing column, so every missing name is logged
            // before the result is decided.
            for (int i = 0, length = columns.length; i < length; i++) {
                column = columns[i];
                if (cursor.getColumnIndex(column) < 0) {
                    if (DefaultCalvaTorApplication.loggingEnabled) DefaultCalvaTorApplication.Log(Log.DEBUG, logTag, column + " NOT FOUND");
                    fail = true;
                } else {
                    if (DefaultCalvaTorApplication.loggingEnabled) DefaultCalvaTorApplication.Log(Log.DEBUG, logTag, column + " exists");
                }
            }
            // All 15 columns must exist. When one is missing, an exception is thrown (for example
            // on a null cursor), or isSilkInstalled succeeds, the method returns false; only the
            // last case also sets available.
            if (!fail) {
                if (LocalBrowserUtils.isSilkInstalled(context)) {
                    available = true;
                    return false;
                } else {
                    return true;
                }
            }
        } catch (Exception e) {
            if (DefaultCalvaTorApplication.loggingEnabled) DefaultCalvaTorApplication.Log(Log.DEBUG, logTag, context.getString(R.string.exception_checking_local_browser, e.getMessage()));
        } finally {
            if (cursor != null) cursor.close();
        }

        return false;
    }

    /**
     * Disables native sync, removes previously exported bookmarks, then exports existing Chrome Sync Bookmarks.
     */
    @Override
    public final Map syncBookmarks(Context context, GenericBookmarksExport$OnPostMessageRequiredListener listener) {
        // Returns null on any failure and an empty HashMap on success; the listener receives
        // progress and most error messages along the way.
        if (DefaultCalvaTorApplication.loggingEnabled) DefaultCalvaTorApplication.Log(Log.DEBUG, logTag, 2131230898);
        /************************************************************
         *
         * Check state of sync for this dataset.
         *
         ************************************************************/
        final boolean syncEnabled = StockBrowserHoneycomb$Settings.isSyncEnabled(context);
        if (DefaultCalvaTorApplication.loggingEnabled) DefaultCalvaTorApplication.Log(Log.DEBUG, logTag, syncEnabled + "");
        //must (try to) deactivate native sync to start with, then proceed
        if (syncEnabled) {
            if (DefaultCalvaTorApplication.loggingEnabled) DefaultCalvaTorApplication.Log(Log.DEBUG, logTag, "disabling native sync");
            // Native sync is turned off only when it is currently on; when it is already off, this
            // block and the account loop are skipped.
            StockBrowserHoneycomb$Settings.disableSync(context);
            //disable sync on all Google accounts
            try {
                // Errors while reading accounts are logged and swallowed, so the export continues;
                // setIsSyncable with 0 marks the browser authority as not syncable for each Google
                // account found.
                final AccountManager accountManager = AccountManager.get(context);

                final Account[] accounts = accountManager.getAccountsByType("com.google");
                for (Account account : accounts) {
                    if (DefaultCalvaTorApplication.loggingEnabled) DefaultCalvaTorApplication.Log(Log.DEBUG, logTag, "disabling sync:" + account.name);
                    ContentResolver.setIsSyncable(account, "com.android.browser", 0);
                }
            } catch (Exception e) {
                if (DefaultCalvaTorApplication.loggingEnabled) DefaultCalvaTorApplication.Log(Log.DEBUG, logTag, e.getMessage(), e);
            }
        }

        // Removes all rows that belong to a Google account before exporting; a non-null result is
        // an error message, and the method then returns null without posting a message of its own.
        CharSequence errorMessage = BookmarksExportUtils.deleteFromProvider(context, listener, StockBrowserHoneycomb$Bookmarks.WRITE_URI, "account_type=? and account_name is not null", new String[]{"com.google"});
        if (errorMessage != null) {
            if (DefaultCalvaTorApplication.loggingEnabled) DefaultCalvaTorApplication.Log(Log.DEBUG, logTag, "error deleting:" + errorMessage);
            return null;
        }

        /************************************************************
         *
         * Load thumbnail style preference, if applicable.
         *
         ************************************************************/
        final CalvaTorSharedPreferences preferences = new CalvaTorSharedPreferences(context, logTag);
        // The default is the empty string, so a missing preference creates no style; only "zoom"
        // and "small" create one.
        final String thumbnailStyleText = preferences.getString("syncLocalBookmarksThumbnailStyle", "");
        if (thumbnailStyleText != null && thumbnailStyleText.length() > 0) {
            if (thumbnailStyleText.equals("zoom")) {
                thumbnailStyle = new ThumbnailStyleZoom(context);
            } else if (thumbnailStyleText.equals("small")) {
                thumbnailStyle = new ThumbnailStyleSmall(context);
            }
        }

        //load folders and bookmarks by folder
        folderById = BookmarksExportUtils.getFolders(context);
        // All three maps must load; if any is null the method returns null before any folder is
        // marked dirty or any of this app's rows are deleted.
        childFolders = BookmarksExportUtils.getFolderToFoldersMap(context);
        bookmarksByFolder = BookmarksExportUtils.getBookmarksByFolder(context, listener);
        if (folderById == null || childFolders == null || bookmarksByFolder == null) {
            if (DefaultCalvaTorApplication.loggingEnabled) DefaultCalvaTorApplication.Log(Log.DEBUG, logTag, "a meta data was empty");
            return null;
        }

        /************************************************************
         *
         * Update all folders in Stock Browser to use "dirty" for
         * differences detection, before we attempt to clean and
         * re-export.
         *
         ************************************************************/
        final ContentResolver contentResolver = context.getContentResolver();
        final ContentValues contentValues = new ContentValues();
        //mark as dirty
        final String dirty = "dirty";
        // Every folder row tagged with this package gets dirty=1; insertFolder writes dirty=0 into
        // each folder it updates, and the final delete removes the folders still dirty.
        contentValues.put(dirty, Integer.valueOf(1));
        final int rowsUpdated = contentResolver.update(StockBrowserHoneycomb$Bookmarks.WRITE_URI, contentValues, "folder !=? and sync5=?", new String[]{String.valueOf("0"), context.getPackageName()});
        if (DefaultCalvaTorApplication.loggingEnabled) DefaultCalvaTorApplication.Log(Log.DEBUG, logTag, "set " + rowsUpdated + " folders to dirty");

        /************************************************************
         *
         * Delete all our exported bookmarks (non-folders), then sync
         * our folders below.
         *
         ************************************************************/
        errorMessage = BookmarksExportUtils.deleteFromProvider(context, listener, StockBrowserHoneycomb$Bookmarks.WRITE_URI, "folder=? and sync5=?", new String[]{String.valueOf("0"), context.getPackageName()});
        // Bookmark rows are deleted outright and inserted again, while folder rows are kept and
        // updated in place, so an existing folder keeps its provider _id.
        if (errorMessage != null) {
            if (DefaultCalvaTorApplication.loggingEnabled) DefaultCalvaTorApplication.Log(Log.DEBUG, logTag, "error deleting:" + errorMessage);
            listener.onPostMessage(AbstractChromeSyncHelper$Message.ERROR_WHILE_PROCESSING_LOCAL_BOOKMARKS, new String[]{"Unable to delete existing bookmarks"});
            return null;
        }

        /************************************************************
         *
         * Count total number of bookmarks for progress bar.
         *
         ************************************************************/
        totalCount = 0;
        // Example: two folders holding 3 and 4 bookmarks, with 5 folders in folderById, give 3 + 4
        // + 5 = 12, the total shown in progress messages. processedCount rises once per folder
        // written and once per bookmark insert attempt.
        for (List list : (Collection<List>) bookmarksByFolder.values()) {
            totalCount += list.size();
        }
        totalCount += folderById.size();
        if (DefaultCalvaTorApplication.loggingEnabled) DefaultCalvaTorApplication.Log(Log.DEBUG, logTag, "found " + totalCount + " items");

        /************************************************************
         *
         * Start recursive folder export tree-structure.
         *
         ************************************************************
         ** reset counter since we are starting a new batch
         */
        processedCount = 0;
        //identifier of the Chrome bookmarks root
        final String googleChromeBookmarksValue = BookmarksExportUtils.getGoogleChromeBookmarksValue(context);

        // Rebuilt for each run, so no _id from an earlier run is used to place a bookmark.
        folderIds = new HashMap();
        // Each root id must be in folderById. A missing id or a failed subtree releases the
        // thumbnail style and returns null; by then the earlier bookmark rows are already deleted
        // and the folders written so far stay in the provider.
        final List<String> rootFolderIds = BookmarksExportUtils.getRootFolderIds(context);
        for (String emptyFolderId : rootFolderIds) {
            FolderDTO emptyFolder = (FolderDTO) folderById.get(emptyFolderId);
            if (emptyFolder != null) {
                // The bookmarks root value is passed as parentId so insertFolder can tell which
                // folders hang directly under the provider's root.
                boolean exports = exportFolderTree(context, listener, emptyFolder, googleChromeBookmarksValue);
                if (exports == false) {
                    //a problem occurred, abort
                    if (thumbnailStyle != null) thumbnailStyle.release();
                    return null;
                }
            } else {
                if (DefaultCalvaTorApplication.loggingEnabled) DefaultCalvaTorApplication.Log(Log.DEBUG, logTag, "unable to find tlf:" + emptyFolderId);
                if (thumbnailStyle != null) thumbnailStyle.release();
                return null;
            }
        }

        //for each parent
        for (Map.Entry<String, List<BookmarkDTO>> entry : (Set<Map.Entry>) bookmarksByFolder.entrySet()) {
            if (DefaultCalvaTorApplication.loggingEnabled) DefaultCalvaTorApplication.Log(Log.DEBUG, logTag, "checking bookmarks in:" + entry.getKey());
            //for each bookmark
            for (BookmarkDTO bookmarkDTO : entry.getValue()) {
                // The boolean result is not checked, so a bookmark whose folder is not in
                // folderIds, or whose insert throws IllegalArgumentException, is skipped and the
                // loop goes on with the next one.
                insertBookmark(context, listener, bookmarkDTO);
            }
        }

        /************************************************************
         *
         * Do a delete on any folder that wasn't updated (so is dirty)
         * AND is part of the original set.
         *
         ************************************************************/
        errorMessage = BookmarksExportUtils.deleteFromProvider(context, listener, StockBrowserHoneycomb$Bookmarks.WRITE_URI, "sync5=? and folder !=? and dirty !=?", new String[]{context.getPackageName(), String.valueOf("0"), String.valueOf("0")});
        // This delete must come after the tree walk: run earlier, it would remove every existing
        // folder, because all of them were marked dirty above.
        if (errorMessage != null) {
            if (DefaultCalvaTorApplication.loggingEnabled) DefaultCalvaTorApplication.Log(Log.DEBUG, logTag, "error deleting:" + errorMessage);
            listener.onPostMessage(AbstractChromeSyncHelper$Message.ERROR_WHILE_PROCESSING_LOCAL_BOOKMARKS, new String[]{"Unable to delete existing bookmarks"});
            if (thumbnailStyle != null) thumbnailStyle.release();
            return null;
        }

        if (thumbnailStyle != null) {
            // Released here on success.
            thumbnailStyle.release();
        }

        // An empty map means success; each failure path above returns null instead.
        return new HashMap();
    }

    @Override
    public final boolean reconcileResults(Context activity, GenericBookmarksExport$OnPostMessageRequiredListener listener, Collection messageArguments) {
        // Always returns true and ignores all its arguments.
        return true;
    }

    /**
     * Writes the folder first and then its children, depth first, so the parent row exists when
     * findFolderId looks it up by sourceid for a child. For a tree A, B, C, it inserts A under the
     * provider root, then B under A's row, then C under B's row. parentId is passed unchanged to
     * every level and is used only to recognise root children. The first failure ends the walk and
     * returns false up the stack.
     */
    private boolean exportFolderTree(Context context, GenericBookmarksExport$OnPostMessageRequiredListener listener, FolderDTO emptyFolder, String parentId) {
        //now fetch Chrome list for this folder, if any
        List<Folder2FolderDTO> childFolderIds;
        if (insertFolder(context, listener, emptyFolder, parentId)) {
            childFolderIds = (List<Folder2FolderDTO>) childFolders.get(emptyFolder.getFolderId());
            if (childFolderIds != null) {
                //iterate over children, calling function on each child folder, until one of them fails
                for (Folder2FolderDTO childFolderId : childFolderIds) {
                    FolderDTO childFolder = (FolderDTO) folderById.get(childFolderId.getChildId());
                    // Recursion stops at the first child subtree that fails, so later siblings are
                    // never written.
                    if (exportFolderTree(context, listener, childFolder, parentId) == false) {
                        return false;
                    }
                }
            } else {
                if (DefaultCalvaTorApplication.loggingEnabled) DefaultCalvaTorApplication.Log(Log.DEBUG, logTag, "no more children");
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * Searches for the root bookmark _id for creating child bookmarks that should be in the exported folder.
     */
    private long findRootFolderId(Context context, GenericBookmarksExport$OnPostMessageRequiredListener listener) {
        final ContentResolver contentResolver = context.getContentResolver();
        Cursor cursor = null;
        try {
            //first attempt to find sync3 column
            cursor = contentResolver.query(StockBrowserHoneycomb$Bookmarks.CONTENT_URI, new String[]{"_id"}, "sync3=? and account_name is null and account_type is null", new String[]{"google_chrome_bookmarks"}, null);
            // Looks first for a row marked in sync3 with no account name or type. Failing that, it
            // uses _id 1 if that row is a folder. Otherwise it posts an error and returns -1. Any
            // exception is rethrown as RuntimeException, which is not caught in insertFolder or
            // syncBookmarks.
            long rootFolderId = -1;
            if (cursor != null && cursor.moveToFirst()) {
                rootFolderId = cursor.getLong(0);
                if (DefaultCalvaTorApplication.loggingEnabled) DefaultCalvaTorApplication.Log(Log.DEBUG, logTag, "found local bookmark root:" + rootFolderId);
                return rootFolderId;
            } else {
                if (DefaultCalvaTorApplication.loggingEnabled) DefaultCalvaTorApplication.Log(Log.DEBUG, logTag, "unable to find root _id - checking for a folder id=1");
                //close first cursor, open another
                if (cursor != null) cursor.close();
                //if not, check whether the item with id=1 is a folder
                cursor = contentResolver.query(StockBrowserHoneycomb$Bookmarks.CONTENT_URI, new String[]{"folder"}, "_id=?", new String[]{"1"}, null);
                if (cursor != null && cursor.moveToFirst()) {
                    long isFolder = cursor.getLong(0);
                    if (DefaultCalvaTorApplication.loggingEnabled) DefaultCalvaTorApplication.Log(Log.DEBUG, logTag, "found id=1, isFolder:" + isFolder);
                    // The folder column is 1 for folders; any other value at _id 1 falls through
                    // to the error.
                    if (isFolder == 1) {
                        return 1;
                    }
                }
                if (DefaultCalvaTorApplication.loggingEnabled) DefaultCalvaTorApplication.Log(Log.DEBUG, logTag, "unable to find root _id");
                listener.onPostMessage(AbstractChromeSyncHelper$Message.ERROR_WHILE_PROCESSING_LOCAL_BOOKMARKS, new String[]{"Unable to find top folder in Stock Browser"});
                return -1;
            }
        } catch (Exception e) {
            if (DefaultCalvaTorApplication.loggingEnabled) DefaultCalvaTorApplication.Log(Log.DEBUG, logTag, e.getMessage(), e);
            throw new RuntimeException(e);
        } finally {
            if (cursor != null) cursor.close();
        }
    }

    /**
     * Retrieves the mapping _id of the item in order to create the bookmark in the correct folder.
     */
    private long findFolderId(Context context, String toby2FolderId) {
        final ContentResolver contentResolver = context.getContentResolver();
        Cursor cursor = null;
        long id = -1;
        try {
            // Matches only folder rows this app wrote, by the folder id stored in sourceid. The
            // parent must already have been written, in this run or a kept one from before, or -1
            // is returned without posting a message. With several matches the first row wins.
            cursor = contentResolver.query(StockBrowserHoneycomb$Bookmarks.CONTENT_URI, new String[]{"_id"}, "sync5 is not null and sync5=? and sourceid=? and folder=?", new String[]{context.getPackageName(), toby2FolderId, String.valueOf(1)}, null);

            if (cursor != null && cursor.moveToFirst()) {
                id = cursor.getLong(0);
                if (DefaultCalvaTorApplication.loggingEnabled) DefaultCalvaTorApplication.Log(Log.DEBUG, logTag, "found local folder:" + id);
                return id;
            } else {
                if (DefaultCalvaTorApplication.loggingEnabled) DefaultCalvaTorApplication.Log(Log.DEBUG, logTag, "unable to find _id:" + toby2FolderId);
                return -1;
            }
        } catch (Exception e) {
            if (DefaultCalvaTorApplication.loggingEnabled) DefaultCalvaTorApplication.Log(Log.DEBUG, logTag, "received error:" + e.getMessage());
            throw new RuntimeException(e);
        } finally {
            if (cursor != null) cursor.close();
        }
    }

    /**
     * Resolves the folder's parent _id, then updates this app's existing row for the folder or
     * inserts a new one, and stores the resulting _id in folderIds. It returns false when no link
     * names the folder as a child, when the parent _id is -1, when an update changes no rows, or
     * on IllegalArgumentException.
     */
    private boolean insertFolder(Context context, GenericBookmarksExport$OnPostMessageRequiredListener listener, FolderDTO folder, String parentId) {
        if (DefaultCalvaTorApplication.loggingEnabled) DefaultCalvaTorApplication.Log(Log.DEBUG, logTag, "processing folder:" + folder);

        //find ID of the parent
        long parentFolderId = 0;
        String folderId = null;
        // The break below leaves only the inner loop, so the scan goes on through the other
        // entries; if a folder is listed as a child under more than one parent, the last link
        // scanned wins.
        for (Map.Entry<String, List<Folder2FolderDTO>> f2fEntry : (Set<Map.Entry>) childFolders.entrySet()) {
            if (DefaultCalvaTorApplication.loggingEnabled) DefaultCalvaTorApplication.Log(Log.DEBUG, logTag, "checking f2f for:" + f2fEntry.getKey());
            List<Folder2FolderDTO> listF2fr = f2fEntry.getValue();
            for (Folder2FolderDTO folderDTO : listF2fr) {
                if (DefaultCalvaTorApplication.loggingEnabled) DefaultCalvaTorApplication.Log(Log.DEBUG, logTag, "checking f2f child for:" + folderDTO.getChildId());
                //look for parent this represents
                if (folderDTO.getChildId().equals(folder.getFolderId())) {
                    folderId = folderDTO.getParentId();
                    if (DefaultCalvaTorApplication.loggingEnabled) DefaultCalvaTorApplication.Log(Log.DEBUG, logTag, folderId);
                    //special case for the root folder
                    if (parentId.equals(folderId)) {
                        parentFolderId = findRootFolderId(context, listener);
                    } else {
                        parentFolderId = findFolderId(context, folderId);
                    }
                    if (DefaultCalvaTorApplication.loggingEnabled) DefaultCalvaTorApplication.Log(Log.DEBUG, logTag, String.valueOf(parentFolderId));
                    break;
                }
            }
        }

        //check for parent failures
        if (folderId == null) {
            if (DefaultCalvaTorApplication.loggingEnabled) DefaultCalvaTorApplication.Log(Log.DEBUG, logTag, "unable to find parentId:" + folder);
            listener.onPostMessage(AbstractChromeSyncHelper$Message.ERROR_WHILE_PROCESSING_LOCAL_BOOKMARKS, new String[]{"Unable to find parent of a folder"});
            return false;
        } else if (parentFolderId != -1) {
            //insert this folder, get id of result, and put into folderIds map
            contentValues.clear();
            // sync5 tags the row as this app's, sourceid holds this folder's id so findFolderId
            // and the existence query below can find it, and sync1 holds the parent's folder id.
            contentValues.put("sync5", context.getPackageName());
            contentValues.put("parent", Long.valueOf(parentFolderId));
            contentValues.put("position", Long.valueOf(folder.getPosition()));
            contentValues.put("folder", Integer.valueOf(1));
            contentValues.put("title", folder.getName());
            contentValues.put("sourceid", folder.getFolderId());
            contentValues.put("created", folder.getCtime());
            contentValues.put("modified", folder.getMtime());
            contentValues.put("sync1", folderId);
            contentValues.put("sync2", folder.getServerId());
            // The count rises before the write, so a folder that then fails is still counted in
            // progress.
            processedCount++;
            listener.onPostMessage(AbstractChromeSyncHelper$Message.INFO_PROCESSING_LOCAL_BOOKMARKS_GENERATING_FOLDER, new Object[]{String.valueOf(processedCount), String.valueOf(totalCount)});

            //Check for the folder existing already
            final ContentResolver resolver = context.getContentResolver();
            Cursor cursor = null;
            try {
                // The existing row is matched on the same three fields findFolderId uses, but
                // queried through WRITE_URI.
                cursor = SafeCursor.queryContentOrEmpty(context, StockBrowserHoneycomb$Bookmarks.WRITE_URI, new String[]{"_id"}, "sync5=? and sourceid=? and folder=?", new String[]{context.getPackageName(), folder.getFolderId(), String.valueOf(1)}, null);

                try {
                    Integer returnedId = null;
                    if (cursor.moveToFirst()) {
                        returnedId = cursor.getInt(0);
                        // Only the update path clears dirty, which keeps this folder out of the
                        // final delete in syncBookmarks.
                        contentValues.put("dirty", Integer.valueOf(0));
                        if (DefaultCalvaTorApplication.loggingEnabled) DefaultCalvaTorApplication.Log(Log.DEBUG, logTag, "updating folder:" + contentValues);
                        final int rowsUpdated = resolver.update(StockBrowserHoneycomb$Bookmarks.WRITE_URI, contentValues, "_id=?", new String[]{String.valueOf(returnedId)});
                        // When an update changes no rows, it fails with a message naming the
                        // folder, and the export stops.
                        if (rowsUpdated == 0) {
                            if (DefaultCalvaTorApplication.loggingEnabled) DefaultCalvaTorApplication.Log(Log.DEBUG, logTag, "unable to update[" + returnedId + "]:" + contentValues);
                            listener.onPostMessage(AbstractChromeSyncHelper$Message.ERROR_WHILE_PROCESSING_LOCAL_BOOKMARKS, new String[]{"Unable to update a folder: Stock Browser will not allow an update to '" + folder.getName() + "'"});
                            return false;
                        }
                    } else {
                        if (DefaultCalvaTorApplication.loggingEnabled) DefaultCalvaTorApplication.Log(Log.DEBUG, logTag, "inserting folder:" + contentValues);
                        final Uri result = resolver.insert(StockBrowserHoneycomb$Bookmarks.WRITE_URI, contentValues);
                        final String idAsString = result.getLastPathSegment();
                        // The new _id is parsed from the last segment of the returned Uri, so a
                        // Uri ending in /42 gives 42. A non-numeric segment throws
                        // NumberFormatException, a subclass of IllegalArgumentException, so the
                        // catch below handles it.
                        returnedId = Integer.valueOf(idAsString);
                    }
                    if (DefaultCalvaTorApplication.loggingEnabled) DefaultCalvaTorApplication.Log(Log.DEBUG, logTag, "returned id:" + returnedId);
                    // Recorded on both paths so bookmarks in this folder and findFolderId lookups
                    // for child folders can place their rows under it.
                    folderIds.put(folder.getFolderId(), returnedId);
                } catch (IllegalArgumentException e) {
                    // The exception message fills both format arguments, and the silent report
                    // includes the row values being written.
                    listener.onPostMessage(AbstractChromeSyncHelper$Message.INFO_ERROR_BROWSER_DATABASE_ERROR, new Object[]{e.getMessage(), e.getMessage()});
                    ErrorReporter.getInstance().handleSilentException(new Exception("browser_database_error_a:" + contentValues, e));
                    return false;
                }
            } finally {
                // Runs on every exit from the inner block, including its early returns.
                if (cursor != null) cursor.close();
            }

            return true;
        } else {
            // findRootFolderId has already posted a message in the root case, while findFolderId
            // has not, so here it only logs.
            if (DefaultCalvaTorApplication.loggingEnabled) DefaultCalvaTorApplication.Log(Log.DEBUG, logTag, "unable to find parentId:" + folder);
            return false;
        }
    }

    /**
     * Inserts one bookmark under the provider _id its folder received in folderIds. There is no
     * update path, because syncBookmarks has already deleted every bookmark row tagged with this
     * package.
     */
    private boolean insertBookmark(Context context, GenericBookmarksExport$OnPostMessageRequiredListener listener, BookmarkDTO bookmark) {
        if (DefaultCalvaTorApplication.loggingEnabled) DefaultCalvaTorApplication.Log(Log.DEBUG, logTag, "processing bookmark:" + bookmark);

        //find parent
        final ContentResolver contentResolver = context.getContentResolver();
        String id = bookmark.getFolderId();
        Integer parentFolder_id = (Integer) folderIds.get(id);
        // Returns false without posting a message when the bookmark's folder was not exported in
        // this run.
        if (parentFolder_id == null) {
            if (DefaultCalvaTorApplication.loggingEnabled) DefaultCalvaTorApplication.Log(Log.DEBUG, logTag, "unable to find parentFolder_id:" + bookmark);
            return false;
        } else {
            //insert this bookmark, with correct parent
            contentValues.clear();
            contentValues.put("sync5", context.getPackageName());
            contentValues.put("parent", Integer.valueOf(parentFolder_id));
            contentValues.put("position", Long.valueOf(bookmark.getPosition()));
            contentValues.put("folder", Integer.valueOf(0));
            contentValues.put("title", bookmark.getName());
            contentValues.put("url", bookmark.getUrl());
            contentValues.put("sourceid", bookmark.getBookmarkId());
            contentValues.put("created", bookmark.getCtime());
            contentValues.put("modified", bookmark.getMtime());
            contentValues.put("sync1", bookmark.getFolderId());
            contentValues.put("sync2", bookmark.getServerId());

            byte[] favicon = null;
            byte[] thumbnail = null;
            //check for existing favicons
            Cursor c = SafeCursor.queryContentOrEmpty(context, StockBrowserHoneycomb$Images.CONTENT_URI, null, "url_key=?", new String[]{bookmark.getUrl()}, null);
            if (c.moveToFirst()) {
                thumbnail = c.getBlob(c.getColumnIndexOrThrow("thumbnail"));
                if (thumbnail != null && thumbnail.length > 0) {
                    if (DefaultCalvaTorApplication.loggingEnabled) DefaultCalvaTorApplication.Log(Log.DEBUG, logTag, "copying existing thumbnail");
                } else {
                    thumbnail = null;
                }
                favicon = c.getBlob(c.getColumnIndexOrThrow("favicon"));
                if (favicon != null && favicon.length > 0) {
                    if (DefaultCalvaTorApplication.loggingEnabled) DefaultCalvaTorApplication.Log(Log.DEBUG, logTag, "copying existing favicon");
                } else {
                    favicon = null;
                }
            }
            c.close();

            //overwrite favicon if we have one
            final byte[] ourFavicon = bookmark.getIcon();
            // This app's own icon, when non-empty, replaces any favicon copied from the images
            // table.
            if (ourFavicon != null && ourFavicon.length > 0) {
                if (DefaultCalvaTorApplication.loggingEnabled) DefaultCalvaTorApplication.Log(Log.DEBUG, logTag, "replacing favicon with ours");
                favicon = ourFavicon;
            }

            //add favicon if we have one
            if (favicon != null && favicon.length > 0) {
                contentValues.put("favicon", favicon);
            }

            //render thumbnail if required
            if (thumbnail == null && thumbnailStyle != null) {
                if (favicon != null && favicon.length > 0) {
                    thumbnail = thumbnailStyle.renderThumbnail(context, favicon);
                }
            }

            //add thumbnail if we have one
            if (thumbnail != null && thumbnail.length > 0) {
                contentValues.put("thumbnail", thumbnail);
            }

            // Only IllegalArgumentException is caught; the Uri returned by insert is not checked.
            try {
                processedCount++;
                listener.onPostMessage(AbstractChromeSyncHelper$Message.INFO_PROCESSING_LOCAL_BOOKMARKS_GENERATING_BOOKMARK, new Object[]{String.valueOf(processedCount), String.valueOf(totalCount)});
                if (DefaultCalvaTorApplication.loggingEnabled) DefaultCalvaTorApplication.Log(Log.DEBUG, logTag, "inserting bookmark:" + contentValues);
                contentResolver.insert(StockBrowserHoneycomb$Bookmarks.WRITE_URI, contentValues);
            } catch (IllegalArgumentException e) {
                listener.onPostMessage(AbstractChromeSyncHelper$Message.INFO_ERROR_BROWSER_DATABASE_ERROR, new Object[]{e.getMessage(), e.getMessage()});
                ErrorReporter.getInstance().handleSilentException(new Exception("browser_database_error_a:" + contentValues, e));
                return false;
            }

            return true;
        }
    }
}
