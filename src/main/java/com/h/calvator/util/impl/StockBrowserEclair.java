package com.h.calvator.util.impl;

import android.app.Activity;
import android.content.ContentProviderClient;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabaseCorruptException;
import android.database.sqlite.SQLiteDiskIOException;
import android.database.sqlite.SQLiteException;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceGroup;
import android.preference.PreferenceScreen;
import android.provider.BaseColumns;
import android.provider.Browser;
import android.util.Log;

import com.calvator.AbstractChromeSyncHelper$Message;
import com.calvator.CalvaTorApplication;
import com.calvator.DefaultCalvaTorApplication;
import com.calvator.R;
import com.h.calvator.dto.BookmarkDTO;
import com.h.calvator.dto.Folder2FolderDTO;
import com.h.calvator.dto.FolderDTO;
import com.calvator.pres.EditTextPreferenceTall;
import com.calvator.pres.ListPreferenceWithSummary;
import com.h.calvator.provider.AbstractSchema$Bookmark;
import com.h.calvator.provider.AbstractSchema$Folder;
import com.h.calvator.provider.Schema$LocalSyncCopy;
import com.h.calvator.provider.Schema$Meta;
import com.h.calvator.provider.Schema$VFolderContents;
import com.h.calvator.provider.Schema$VFolderContentsAndBookmarks;
import com.calvator.settings.SettingsLocals;
import com.calvator.settings.SettingsLocals$LocalBrowserEnabledHasBeenCancelledListener;
import com.h.calvator.util.BookmarksExportUtils;
import com.h.calvator.util.CalvaTorSharedPreferences;
import com.h.calvator.util.ILocalBrowser;
import com.h.calvator.util.InvalidUrlException;
import com.h.calvator.util.PreferencesUtils;
import com.h.calvator.util.Utilities;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import image.png.io.header.PngHeaderReader;

import org.acra.ErrorReporter;

public class StockBrowserEclair implements ILocalBrowser {

    protected static String logTag = StockBrowserEclair.class.getSimpleName();

    private CalvaTorSharedPreferences sharedPreferences;

    private boolean hasSyncWarning;

    private boolean hasBookmarkBar = false;

    private Map bookmarksByFolder;

    private Map foldersById;

    private Map childFoldersByParent;

    private Collection pendingInserts;

    private long processedCount = 0;

    private long totalCount = 0;

    private int maxTitleLength;

    private boolean forceFolderTitles;

    private byte[] folderIcon;

    private long createdTime;

    private int visits;

    private boolean useFolderColumn;

    // inclusive of both values
    private int minSdk = 7, maxSdk = 10;

    private static boolean hasNativeFolders = false;

    /**
     * These indices are static and shared by every instance and call. syncFolder sets them from
     * its cursors before buildBundle and buildValues read them, and reconcileResults overwrites
     * the remote ones for its own cursor. Both helpers are only right for a cursor with the same
     * projection as the last one that set them.
     */
    private static int remoteNameIndex, remoteUrlIndex, remoteFaviconSizeIndex, remoteMtimeIndex,
            remoteServerIdIndex, remoteTargetIdIndex;

    private static int localUrlIndex, localDateIndex, localTitleIndex, localFaviconSizeIndex,
            localIdIndex, localCreatedIndex, localDescriptionIndex;

    /**
     * Reopens the local browser settings screen, optionally asking it to refresh.
     */
    static void restartSettings(Activity activity, boolean refresh) {

        if (DefaultCalvaTorApplication.loggingEnabled) {
            DefaultCalvaTorApplication.Log(Log.DEBUG, logTag, 2131230898);
        }
        // NO_ANIMATION together with finish() swaps the settings screen for a fresh one without a
        // visible transition.
        Intent intent = new Intent(activity, SettingsLocals.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        if (refresh) {
            intent.putExtra("refresh", true);
        }
        activity.startActivity(intent);
        activity.finish();
    }

    /**
     * Deletes every exported row. The text returned is the same as from queryExportedBookmarks.
     */
    static CharSequence deleteExportedBookmarks(Context context) {

        return queryExportedBookmarks(context, null);
    }

    /**
     * Counts the bookmarks an earlier one-way export left in the browser. Returns the warning to
     * show when there are some (they are removed once the user confirms), else null.
     */
    static CharSequence checkExportLocation(Activity activity) {

        Cursor c = activity.getContentResolver().query(Browser.BOOKMARKS_URI,
                new String[] {
                    BaseColumns._ID
                }, "bookmark=1 and (description is not null and description like ?)",
                new String[] {
                    "calvator_export:%"
                }, null);
        try {
            int count = c == null ? 0 : c.getCount();
            return count > 0 ? activity.getString(R.string.warning_exported_bookmarks_found, count) : null;
        } finally {
            if (c != null) {
                c.close();
            }
        }
    }

    /**
     * Removes the bookmarks an earlier export left in the browser, then reopens the settings
     * screen.
     */
    static void deleteBookmarks(Activity activity, boolean refresh) {

        deleteExportedBookmarks(activity);
        restartSettings(activity, refresh);
    }

    public StockBrowserEclair() {

        // logTag is static, so the class name of the last instance created is used in every log
        // line from this class and its subclasses.
        logTag = this.getClass().getSimpleName();

    }

    @Override
    public final String getDisplayName(final Context context) {

        // The text depends on flags that hasRequiredColumns sets, so it is only right after that
        // method has run.
        return context.getString(hasBookmarkBar ? 2131231686
                : hasNativeFolders ? 2131231687
                        : 2131231688);
    }

    @Override
    public final CharSequence getLabel(final Context context) {

        return context.getString(hasBookmarkBar ? 2131231689
                : hasNativeFolders ? 2131231690
                        : 2131231691);
    }

    @Override
    public final String getPackageName() {

        return "com.android.browser";
    }

    /**
     * Lazy initialiser for sharedPreferences
     */
    private CalvaTorSharedPreferences getPreferences(final Context context) {

        if (sharedPreferences == null) {
            sharedPreferences = new CalvaTorSharedPreferences(context, logTag);
        }
        return sharedPreferences;
    }

    @Override
    public final void openBookmarks(final Context context) {

        if (DefaultCalvaTorApplication.loggingEnabled) {
            DefaultCalvaTorApplication.Log(Log.DEBUG, logTag, 2131230898);
        }
        // bookmark=1 keeps the provider's history rows out of the list.
        LocalBrowserUtils.dumpCursor(context, Browser.BOOKMARKS_URI, "bookmark=1");
    }

    @Override
    public final boolean setupPreferences(PreferenceActivity preferenceScreen) {

        if (DefaultCalvaTorApplication.loggingEnabled) {
            DefaultCalvaTorApplication.Log(Log.DEBUG, logTag, 2131230898);
        }

        final CalvaTorSharedPreferences sharedPreferences = new CalvaTorSharedPreferences(
                preferenceScreen, logTag);

        String syncLocalBookmarksMethodPref = sharedPreferences.getString(
                "syncLocalBookmarksMethodPref", "");

        ListPreferenceWithSummary localBrowserEnabledPref = (ListPreferenceWithSummary)preferenceScreen
                .findPreference("syncLocalBookmarksMethodPref");

        localBrowserEnabledPref.setValue(syncLocalBookmarksMethodPref);
        localBrowserEnabledPref.setEntriesSummary(preferenceScreen.getResources().getTextArray(
                2131099684));
        localBrowserEnabledPref.setEntries(2131099682);
        localBrowserEnabledPref.setEntryValues(2131099683);
        localBrowserEnabledPref.setSummary(preferenceScreen.getString(
                2131231600,
                localBrowserEnabledPref.getEntry()));

        PreferencesUtils.attachKeyedChangeListener(localBrowserEnabledPref,
                "syncLocalBookmarksMethodPref", new ExportPathChangeListener(this, preferenceScreen));

        // The export options are shown only when the export method is chosen. An empty value
        // removes them from the screen.
        if (syncLocalBookmarksMethodPref.length() > 0) {

            if (DefaultCalvaTorApplication.loggingEnabled) {
                DefaultCalvaTorApplication.Log(Log.DEBUG, logTag, "requesting optional prefs");
            }

            if (DefaultCalvaTorApplication.loggingEnabled) {
                DefaultCalvaTorApplication.Log(Log.DEBUG, logTag, 2131230898);
            }

            CalvaTorSharedPreferences sharedPreferences2 = new CalvaTorSharedPreferences(
                    preferenceScreen, logTag);

            CheckBoxPreference syncLocalBookmarksMethodExportForcePref = (CheckBoxPreference)preferenceScreen
                    .findPreference("syncLocalBookmarksMethodExportForcePref");

            final EditTextPreferenceTall syncLocalBookmarksMethodExportForceFolderLengthPref = (EditTextPreferenceTall)preferenceScreen
                    .findPreference("syncLocalBookmarksMethodExportForceFolderLengthPref");

            CheckBoxPreference syncLocalBookmarksSamsungFixPref = (CheckBoxPreference)preferenceScreen
                    .findPreference("syncLocalBookmarksSamsungFixPref");

            syncLocalBookmarksMethodExportForcePref.setChecked(sharedPreferences2.getBoolean(
                    "syncLocalBookmarksMethodExportForcePref", false));

            syncLocalBookmarksMethodExportForceFolderLengthPref.setText(sharedPreferences2
                    .getString("syncLocalBookmarksMethodExportForceFolderLengthPref", ""));

            // With native folders the checkbox defaults to checked. Without them it is removed,
            // since the column it writes does not exist.
            if (hasNativeFolders) {
                syncLocalBookmarksSamsungFixPref.setChecked(sharedPreferences2.getBoolean(
                        "syncLocalBookmarksSamsungFixPref", hasNativeFolders));
            } else {
                if (syncLocalBookmarksSamsungFixPref != null) {

                    PreferenceScreen root = preferenceScreen.getPreferenceScreen();
                    PreferenceGroup cat = (PreferenceGroup)root
                            .findPreference("integrationSettings");
                    cat.removePreference(syncLocalBookmarksSamsungFixPref);
                }
            }

            CharSequence existingForceFolderLength = syncLocalBookmarksMethodExportForceFolderLengthPref
                    .getText();

            // An empty length shows as "0", the value that turns off title cutting.
            syncLocalBookmarksMethodExportForceFolderLengthPref
                    .setSummary(preferenceScreen
                            .getString(
                                    2131231605,
                                    existingForceFolderLength == null
                                            || existingForceFolderLength.length() == 0 ? "0"
                                            : existingForceFolderLength));

            syncLocalBookmarksMethodExportForceFolderLengthPref
                    .setDialogMessage(2131231606);

            // Forced folder titles ignore the title length, so its field is disabled while they
            // are on.
            if (syncLocalBookmarksMethodExportForcePref.isChecked()) {

                if (DefaultCalvaTorApplication.loggingEnabled) {
                    DefaultCalvaTorApplication.Log(Log.DEBUG, logTag, "disabling folder length");
                }
                syncLocalBookmarksMethodExportForceFolderLengthPref.setEnabled(false);
            } else {

                if (DefaultCalvaTorApplication.loggingEnabled) {
                    DefaultCalvaTorApplication.Log(Log.DEBUG, logTag, "enabling folder length");
                }
                syncLocalBookmarksMethodExportForceFolderLengthPref.setEnabled(true);
            }

            PreferencesUtils.attachChangeListener(syncLocalBookmarksMethodExportForcePref,
                    new TallEditTextToggleListener(this, preferenceScreen,
                            syncLocalBookmarksMethodExportForceFolderLengthPref));
            if (hasNativeFolders) {
                PreferencesUtils.attachChangeListener(syncLocalBookmarksSamsungFixPref, null);
            }

            PreferencesUtils.attachChangeListener(syncLocalBookmarksMethodExportForceFolderLengthPref,
                    new SummaryUpdateListener(this, preferenceScreen));
        } else {

            if (DefaultCalvaTorApplication.loggingEnabled) {
                DefaultCalvaTorApplication.Log(Log.DEBUG, logTag, 2131230898);
            }

            CheckBoxPreference syncLocalBookmarksMethodExportForcePref = (CheckBoxPreference)preferenceScreen
                    .findPreference("syncLocalBookmarksMethodExportForcePref");

            EditTextPreferenceTall syncLocalBookmarksMethodExportForceFolderLengthPref = (EditTextPreferenceTall)preferenceScreen
                    .findPreference("syncLocalBookmarksMethodExportForceFolderLengthPref");

            CheckBoxPreference syncLocalBookmarksSamsungFixPref = (CheckBoxPreference)preferenceScreen
                    .findPreference("syncLocalBookmarksSamsungFixPref");

            PreferenceScreen root = preferenceScreen.getPreferenceScreen();
            PreferenceGroup cat = (PreferenceGroup)root
                    .findPreference("integrationSettings");

            if (syncLocalBookmarksMethodExportForcePref != null) {
                cat.removePreference(syncLocalBookmarksMethodExportForcePref);
            }

            if (syncLocalBookmarksMethodExportForceFolderLengthPref != null) {
                cat.removePreference(syncLocalBookmarksMethodExportForceFolderLengthPref);
            }

            if (syncLocalBookmarksSamsungFixPref != null) {
                cat.removePreference(syncLocalBookmarksSamsungFixPref);
            }

        }

        return true;

    }

    @Override
    public final void showEnablePrompt(Context context,
            final SettingsLocals$LocalBrowserEnabledHasBeenCancelledListener listener) {

        if (DefaultCalvaTorApplication.loggingEnabled) {
            DefaultCalvaTorApplication.Log(Log.DEBUG, logTag, context
                    .getString(2131231486));
        }
    }

    @Override
    public final void resetSyncState(Context context) {

        if (DefaultCalvaTorApplication.loggingEnabled) {
            DefaultCalvaTorApplication.Log(Log.DEBUG, logTag, 2131230898);
        }
        // Without the browser provider there is nothing to reset, and the sync copy table is kept.
        if (!hasBookmarksProvider(context)) {

            if (DefaultCalvaTorApplication.loggingEnabled) {
                DefaultCalvaTorApplication.Log(Log.DEBUG, logTag, "no cp found");
            }
            return;
        }

        // Exported rows are removed first, then the sync marker is cleared from rows that were
        // two-way synced.
        queryExportedBookmarks(context, null);

        Cursor c = null;
        try {

            try {

                if (DefaultCalvaTorApplication.loggingEnabled) {
                    DefaultCalvaTorApplication.Log(Log.DEBUG, logTag,
                            "forced to use alternate method");
                }

                // The sync marker pattern does not match exported rows, because the character
                // after the name differs.
                c = context.getContentResolver().query(
                        Browser.BOOKMARKS_URI,
                        new String[] {
                            BaseColumns._ID
                        },
                        "bookmark=1 and (description is not null and description like ?)",
                        new String[] {
                            "calvator:%"
                        }, null);

                if (c != null)
                {

                    int recordsUpdated = 0;

                    ContentValues updateLocalValues = new ContentValues(1);

                    updateLocalValues.putNull("description");

                    // Rewind so moveToNext starts at the first row.
                    c.moveToPosition(-1);

                    while (c.moveToNext()) {

                        long localBookmarkIdToUpdate = c.getLong(0);

                        if (DefaultCalvaTorApplication.loggingEnabled) {
                            DefaultCalvaTorApplication.Log(Log.DEBUG, logTag,
                                    "updating local bookmark:" + localBookmarkIdToUpdate);
                        }

                        // Each row is updated through its own _id uri. A zero count is only logged
                        // and the loop goes on.
                        int thisUpdate = context.getContentResolver().update(

                                Uri.withAppendedPath(Browser.BOOKMARKS_URI,
                                        String.valueOf(localBookmarkIdToUpdate)),

                                updateLocalValues, null, null);

                        if (thisUpdate == 0) {
                            CalvaTorApplication.Log(Log.WARN, logTag,
                                    "unable to update existing local bookmark with id "
                                            + localBookmarkIdToUpdate);
                        } else {
                            recordsUpdated += thisUpdate;
                        }
                    }

                    if (DefaultCalvaTorApplication.loggingEnabled) {
                        DefaultCalvaTorApplication.Log(Log.DEBUG, logTag, "updated:"
                                + recordsUpdated);
                    }
                }

            } catch (SQLiteException e) {

                if (DefaultCalvaTorApplication.loggingEnabled) {
                    DefaultCalvaTorApplication.Log(Log.DEBUG, logTag, "received error:"
                            + e.getMessage());
                }
            } catch (Exception e) {

                if (DefaultCalvaTorApplication.loggingEnabled) {
                    DefaultCalvaTorApplication.Log(Log.DEBUG, logTag, "received error:"
                            + e.getMessage());
                }
                // Errors other than SQLiteException are also sent to the crash reporter. Both
                // kinds leave the remaining rows untouched.
                ErrorReporter.getInstance().handleSilentException(new Exception("database_error:", e));
            }

        } finally {
            if (c != null) {
                c.close();
            }
        }

        // The sync copy table is wiped only when local bookmark sync is switched off. With sync
        // on, the snapshot from the last reconcile survives the reset.
        if (!new CalvaTorSharedPreferences(context, logTag).getBoolean("syncLocalBookmarksPref",
                false)) {

            ContentResolver cr = context.getContentResolver();

            if (DefaultCalvaTorApplication.loggingEnabled) {
                DefaultCalvaTorApplication.Log(Log.DEBUG, logTag, 2131231409);
            }

            // The selection "1" matches every row.
            int deleted = cr.delete(Schema$LocalSyncCopy.getContentUri(context), "1", null);

            if (DefaultCalvaTorApplication.loggingEnabled) {
                DefaultCalvaTorApplication.Log(Log.DEBUG, logTag,
                        context.getString(2131230993, deleted));
            }
        }

    }

    /**
     * Deletes every browser row tagged with the export marker. The returned text lists ids still
     * present afterwards, and exportToBrowser treats any content there as failure.
     */
    private static CharSequence queryExportedBookmarks(final Context context,
            GenericBookmarksExport$OnPostMessageRequiredListener listener) {

        return BookmarksExportUtils.deleteFromProvider(context, listener,
                Browser.BOOKMARKS_URI,
                "bookmark=1 and (description is not null and description like ?)",
                new String[] {
                    "calvator_export:%"
                });

    }

    /**
     * The client is acquired only to test that the provider exists, then released at once.
     */
    private static boolean hasBookmarksProvider(final Context context) {

        ContentProviderClient cp = context.getContentResolver().acquireContentProviderClient(
                Browser.BOOKMARKS_URI);

        if (DefaultCalvaTorApplication.loggingEnabled) {
            DefaultCalvaTorApplication.Log(Log.DEBUG, logTag, "cp:" + cp);
        }

        if (cp != null) {

            cp.release();
            return true;
        }

        return false;
    }

    @Override
    public final boolean isSupported(Context context) {

        if (DefaultCalvaTorApplication.loggingEnabled) {
            DefaultCalvaTorApplication.Log(Log.DEBUG, logTag, 2131230898);
        }

        int sdkVersion = Build.VERSION.SDK_INT;

        // Both bounds are inclusive: SDK 7 to 10 pass, 6 and 11 do not.
        if (sdkVersion < minSdk || sdkVersion > maxSdk) {

            if (DefaultCalvaTorApplication.loggingEnabled) {
                DefaultCalvaTorApplication.Log(Log.DEBUG, logTag, "sdk " + sdkVersion
                        + " outside accepted range");
            }
            return false;
        }

        if (DefaultCalvaTorApplication.loggingEnabled) {
            DefaultCalvaTorApplication.Log(Log.DEBUG, logTag, "sdk " + sdkVersion
                    + " within accepted range");
        }

        return hasBookmarksProvider(context);
    }

    @Override
    public final boolean isInstalled(Context context) {

        return hasBookmarksProvider(context);
    }

    /**
     * On a reset of the application's data: the same as resetSyncState.
     */
    @Override
    public final void deleteAllBookmarks(Context context) {

        resetSyncState(context);
    }

    @Override
    public final boolean isSuitable(Context context) {

        if (DefaultCalvaTorApplication.loggingEnabled) {
            DefaultCalvaTorApplication.Log(Log.DEBUG, logTag, 2131230898);
        }

        if (isSupported(context)) {

            Cursor c = null;
            try {

                try {
                    // "_id < 0" returns no rows but still exposes the provider's column names.
                    c = context.getContentResolver().query(Browser.BOOKMARKS_URI,
                            null, "_id < ?", new String[] {
                                "0"
                            }, null);

                    boolean hasEnoughColumns = true;

                    // check for the minimum set of columns
                    String[] requiredColumns = new String[] {
                            "url",
                            "date",
                            "title",
                            "favicon",
                            "description",
                            "bookmark",
                            "created",
                            "visits"
                    };

                    // Every required column is checked and logged before failing, so the log lists
                    // all missing ones.
                    for (String nextColumn : requiredColumns) {

                        if (c.getColumnIndex(nextColumn) >= 0) {

                            if (DefaultCalvaTorApplication.loggingEnabled) {
                                DefaultCalvaTorApplication.Log(Log.DEBUG, logTag, nextColumn
                                        + " exists");
                            }
                        } else {

                            if (DefaultCalvaTorApplication.loggingEnabled) {
                                DefaultCalvaTorApplication.Log(Log.DEBUG, logTag, nextColumn
                                        + " NOT FOUND");
                            }

                            hasEnoughColumns = false;
                        }
                    }

                    if (!hasEnoughColumns) {
                        return false;
                    }

                    // hasNativeFolders is static and only ever set to true in this class, so once
                    // seen it stays true for the process.
                    if (c.getColumnIndex("folder") >= 0) {

                        if (DefaultCalvaTorApplication.loggingEnabled) {
                            DefaultCalvaTorApplication.Log(Log.DEBUG, logTag,
                                    "browser has native folders");
                        }
                        hasNativeFolders = true;
                    }

                    // A browser with a bookmark bar is rejected here. The flag changes the label
                    // and summary this class shows.
                    if (LocalBrowserUtils.isSilkInstalled(context)) {
                        hasBookmarkBar = true;
                        return false;
                    }

                    return true;

                } catch (Exception e) {

                    if (DefaultCalvaTorApplication.loggingEnabled) {
                        DefaultCalvaTorApplication.Log(Log.DEBUG, logTag, context.getString(
                                2131230985,
                                e.getMessage()));
                    }
                }

                // Reached only after an exception. The cursor is closed in the finally below.
                return false;

            } finally {

                if (c != null) {
                    c.close();
                }
            }

        } else {
            return false;
        }
    }

    /**
     * Returns the id stored under the sync folder meta entry, but only while that folder still
     * exists in the remote folder index. Otherwise it returns null.
     */
    private static String getSyncFolderId(final Context context) {

        if (DefaultCalvaTorApplication.loggingEnabled) {
            DefaultCalvaTorApplication.Log(Log.DEBUG, logTag, 2131230898);
        }

        Cursor c = null;

        // try the meta table
        c = context.getContentResolver().query(
                Uri.withAppendedPath(Schema$Meta.getContentUri(context), "calvator_sync_folder"),
                new String[] {
                    "value"
                }, null, null, null);

        // No meta row, or an empty cursor, means no sync folder has been chosen yet.
        if (c != null && c.moveToFirst()) {

            String folderId = c.getString(0);

            if (DefaultCalvaTorApplication.loggingEnabled) {
                DefaultCalvaTorApplication.Log(Log.DEBUG, logTag,
                        context.getString(2131230811, folderId));
            }

            if (c != null) {
                c.close();
            }

            // remote folder
            c = context.getContentResolver().query(
                    Uri.withAppendedPath(AbstractSchema$Folder.getIndexUri(context),
                            Utilities.escapeSlashes(folderId)), new String[] {
                            BaseColumns._ID
                    },
                    null, null, null);

            // The stored id must still resolve to a folder. A stale id is treated as missing.
            if (c != null && c.moveToFirst()) {

                c.close();
                return folderId;
            }

            if (c != null) {
                c.close();
            }

            if (DefaultCalvaTorApplication.loggingEnabled) {
                DefaultCalvaTorApplication.Log(Log.DEBUG, logTag, 2131231411);
            }

        }

        if (c != null) {
            c.close();
        }

        return null;
    }

    @Override
    public final Map syncBookmarks(Context context, final GenericBookmarksExport$OnPostMessageRequiredListener listener) {

        Map results = null;

        if (DefaultCalvaTorApplication.loggingEnabled) {
            DefaultCalvaTorApplication.Log(Log.DEBUG, logTag, 2131230898);
        }

        final CalvaTorSharedPreferences sharedPreferences = getPreferences(context);

        String syncLocalBookmarksMethodPref = sharedPreferences.getString(
                "syncLocalBookmarksMethodPref", "");

        // An empty method preference selects two-way sync with the sync folder. Any other value
        // selects the one-way export.
        boolean exportMode = syncLocalBookmarksMethodPref.length() == 0;
        if (exportMode) {

            hasSyncWarning = false;

            Map lastSyncBookmarks = new HashMap();

            String syncFolderId;
            // With no usable sync folder, this call only asks for the folder to be created.
            // Bookmarks are merged on a later call, once getSyncFolderId finds it.
            if ((syncFolderId = getSyncFolderId(context)) == null) {

                // we need to create the sync folder
                if (DefaultCalvaTorApplication.loggingEnabled) {
                    DefaultCalvaTorApplication.Log(Log.DEBUG, logTag, 2131231412);
                }

                Cursor c = null;

                ContentResolver cr = context.getContentResolver();

                // get the id of the default parent folder
                c = cr.query(Uri.withAppendedPath(Schema$Meta.getContentUri(context), "bookmark_bar"),
                        new String[] {
                            "value"
                        },
                        null, null, null);

                if (c != null && c.moveToFirst()) {

                    String defaultParentFolder = c.getString(0);

                    if (DefaultCalvaTorApplication.loggingEnabled) {
                        DefaultCalvaTorApplication.Log(Log.DEBUG, logTag,
                                context.getString(2131230811,
                                        defaultParentFolder));
                    }

                    if (c != null) {
                        c.close();
                    }

                    c = cr.query(Uri.withAppendedPath(AbstractSchema$Folder.getIndexUri(context),
                            Utilities.escapeSlashes(defaultParentFolder)), new String[] {
                            BaseColumns._ID
                    },
                            null, null, null);

                    if (c != null && c.moveToFirst()) {

                        String defaultParentFolderLocalId = c.getString(0);

                        if (DefaultCalvaTorApplication.loggingEnabled) {
                            DefaultCalvaTorApplication.Log(Log.DEBUG, logTag,
                                    context.getString(2131230811,
                                            defaultParentFolderLocalId));
                        }

                        if (c != null) {
                            c.close();
                        }

                        Bundle bundleSet = new Bundle();

                        bundleSet.putBoolean("isFolder", true);
                        bundleSet.putString("name",
                                context.getString(2131231534, Build.MODEL));
                        bundleSet.putString("folderParent_id", defaultParentFolderLocalId);
                        // The requested id joins the marker, the client id (or app info when
                        // unset) and the current millis with '='. Client id "abc" at 1000 ms gives
                        // the marker followed by "=abc=1000".
                        bundleSet.putString("newId", "calvator_sync_folder="
                                + sharedPreferences.getString("clientId",
                                        DefaultCalvaTorApplication.getAppInfoString())
                                + "="
                                + String.valueOf(System.currentTimeMillis()));

                        // server_id and time 0 mark a new folder with no server state yet.
                        bundleSet.putLong("server_id", 0);
                        bundleSet.putLong("time", 0);

                        listener.onPostMessage(AbstractChromeSyncHelper$Message.INFO_AMENDING_BOOKMARKS);

                        if (DefaultCalvaTorApplication.loggingEnabled) {
                            DefaultCalvaTorApplication.Log(Log.DEBUG, logTag, 2131231414);
                        }

                        Collection newList = new ArrayList(1);
                        newList.add(bundleSet);

                        lastSyncBookmarks.put("new", newList);

                        results = lastSyncBookmarks;

                    } else {

                        if (c != null) {
                            c.close();
                        }

                        CalvaTorApplication.Log(Log.ERROR, logTag, 2131231413);

                        listener
                                .onPostMessage(AbstractChromeSyncHelper$Message.INFO_ERROR_DATABASE_EMPTY_BEFORE_CREATE_REQUEST);

                    }

                } else {

                    if (c != null) {
                        c.close();
                    }

                    CalvaTorApplication.Log(Log.ERROR, logTag, 2131231413);

                    listener.onPostMessage(AbstractChromeSyncHelper$Message.INFO_ERROR_DATABASE_EMPTY_BEFORE_CREATE_REQUEST);
                }

            } else {
                results = syncFolder(context, syncFolderId, listener);
            }
        } else {
            results = exportToBrowser(context, listener);
            // Only a successful export can show the warning toast.
            if (results != null && hasSyncWarning) {
                CalvaTorApplication
                        .showToast(context
                                .getString(2131231346));
            }
        }
        return results;

    }

    private Map exportToBrowser(final Context context,
            final GenericBookmarksExport$OnPostMessageRequiredListener listener) {

        if (DefaultCalvaTorApplication.loggingEnabled) {
            DefaultCalvaTorApplication.Log(Log.DEBUG, logTag, 2131230898);
        }

        final CalvaTorSharedPreferences sharedPreferences = getPreferences(context);

        foldersById = BookmarksExportUtils.getFolders(context);

        childFoldersByParent = BookmarksExportUtils.getFolderToFoldersMap(context);

        bookmarksByFolder = BookmarksExportUtils.getBookmarksByFolder(context, listener);

        if (foldersById == null || childFoldersByParent == null || bookmarksByFolder == null) {
            return null;
        }

        // The previous export is deleted first. If any exported row survives, the export stops so
        // no duplicates are written.
        CharSequence idsThatExist = queryExportedBookmarks(context, listener);

        if (idsThatExist != null && idsThatExist.length() > 0) {
            if (DefaultCalvaTorApplication.loggingEnabled) {
                DefaultCalvaTorApplication.Log(Log.DEBUG, logTag, "unable to delete existing");
            }

            listener.onPostMessage(AbstractChromeSyncHelper$Message.ERROR_WHILE_PROCESSING_LOCAL_BOOKMARKS,
                    new String[] {
                        "Unable to delete existing bookmarks"
                    });

            return null;
        }

        // The folder column is only written when the user chose it and hasRequiredColumns found
        // the column.
        useFolderColumn = sharedPreferences.getBoolean("syncLocalBookmarksSamsungFixPref", false)
                && hasNativeFolders;

        String maxTitleLengthSetting = sharedPreferences.getString(
                "syncLocalBookmarksMethodExportForceFolderLengthPref", String.valueOf(4));

        // An unset preference gives 4. Empty or non-numeric text gives 0, which turns off title
        // cutting and prefixes.
        try {
            maxTitleLength = Integer.valueOf(maxTitleLengthSetting);
        } catch (NumberFormatException e) {
            maxTitleLength = 0;
        }

        forceFolderTitles = sharedPreferences.getBoolean(
                "syncLocalBookmarksMethodExportForcePref", false);

        // visits starts high and each generated row lowers it by 1000 in addFolderStub and
        // addBookmark. Together with createdTime this keeps the insertion order in both columns.
        visits = 2146483647;
        createdTime = System.currentTimeMillis();

        Iterator i = bookmarksByFolder.values().iterator();
        while (i.hasNext()) {
            List nextBookmarks = (List)i.next();
            totalCount += nextBookmarks.size();
        }

        if (DefaultCalvaTorApplication.loggingEnabled) {
            DefaultCalvaTorApplication.Log(Log.DEBUG, logTag, "found " + totalCount
                    + " bookmarks");
        }

        processedCount = 0;

        if (forceFolderTitles) {
            // Stub rows are counted only when forced folder titles make addFolderStub generate
            // them.
            totalCount += foldersById.size();
        }

        pendingInserts = new ArrayList();

        // Each root is processed once and removed from the folder map afterwards. A root id with
        // no folder is only logged.
        List rootFolderIds = BookmarksExportUtils.getRootFolderIds(context);
        for (Object next : rootFolderIds) {
            String nextRootFolderId = (String)next;
            FolderDTO rootFolder = (FolderDTO)foldersById.get(nextRootFolderId);
            if (rootFolder != null) {
                processFolder(context, listener, rootFolder, 0, "");
                foldersById.remove(nextRootFolderId);
            } else {
                if (DefaultCalvaTorApplication.loggingEnabled) {
                    DefaultCalvaTorApplication.Log(Log.DEBUG, logTag,
                            "unable to find root folder id:" + nextRootFolderId);
                }
            }
        }

        // The count restarts because this loop reports insert progress, not generation progress.
        processedCount = 0;

        // each item is inserted on its own
        i = pendingInserts.iterator();
        // Rows are inserted one by one. The first failed insert ends the export with null, and
        // rows already inserted keep the export marker, so the next export deletes them.
        while (i.hasNext()) {

            ContentValues nextPendingInsert = (ContentValues)i.next();

            try {

                processedCount++;
                listener.onPostMessage(AbstractChromeSyncHelper$Message.INFO_PROCESSING_LOCAL_BOOKMARKS_EXPORT_ALL,
                        new Object[] {
                                String.valueOf(processedCount),
                                String.valueOf(totalCount)
                        });

                context.getContentResolver().insert(Browser.BOOKMARKS_URI, nextPendingInsert);

            } catch (IllegalArgumentException e) {

                listener.onPostMessage(AbstractChromeSyncHelper$Message.INFO_ERROR_BROWSER_DATABASE_ERROR, new Object[] {
                        e.getMessage(), e.getMessage()
                });

                ErrorReporter.getInstance().handleSilentException(new Exception("browser_database_error_a:" + nextPendingInsert, e));

                pendingInserts = null;

                return null;
            }
        }

        pendingInserts = null;

        return new HashMap();
    }

    private boolean processFolder(final Context context,
            final GenericBookmarksExport$OnPostMessageRequiredListener listener, FolderDTO folder, int nestingLevel,
            Object... objects) {

        if (DefaultCalvaTorApplication.loggingEnabled) {
            DefaultCalvaTorApplication.Log(Log.DEBUG, logTag, "processFolder:" + folder);
        }

        // The first extra argument is the full title prefix of the parent: an empty string for a
        // root folder. processChildFolders forwards this folder's prefix the same way.
        String parentFullFolderTitle = (String)objects[0];

        // build fake folder entry item in browser
        addFolderStub(context, listener, folder, nestingLevel, null);

        String thisFolderFullNamePrefix = "";
        String folderName = folder.getName();
        // Each folder name is cut to maxTitleLength and joined to its parent's prefix. With
        // maxTitleLength 4, "Bookmarks bar" gives "Book", and its child "Other" gives "Book -
        // Othe". Forced folder titles never cut names.
        if (!forceFolderTitles && maxTitleLength > 0 && folderName.length() > maxTitleLength) {
            if (parentFullFolderTitle.length() == 0) {
                thisFolderFullNamePrefix = folderName.substring(0, maxTitleLength);
            } else {
                thisFolderFullNamePrefix = parentFullFolderTitle + " - "
                        + folderName.substring(0, maxTitleLength);
            }
        } else {
            if (parentFullFolderTitle.length() == 0) {
                thisFolderFullNamePrefix = folderName;
            } else {
                thisFolderFullNamePrefix = parentFullFolderTitle + " - " + folderName;
            }
        }

        if (DefaultCalvaTorApplication.loggingEnabled) {
            DefaultCalvaTorApplication.Log(Log.DEBUG, logTag, "set thisFolderFullNamePrefix:"
                    + thisFolderFullNamePrefix);
        }

        // With forced folder titles each folder stub is followed straight away by its own
        // bookmarks and then its subfolders, so the indented list reads as a tree. Otherwise
        // subfolders are emitted first.
        if (forceFolderTitles) {

            processChildBookmarks(listener, folder, nestingLevel, thisFolderFullNamePrefix);

            processChildFolders(context, listener, folder, nestingLevel, thisFolderFullNamePrefix);
        } else {
            processChildFolders(context, listener, folder, nestingLevel, thisFolderFullNamePrefix);

            processChildBookmarks(listener, folder, nestingLevel, thisFolderFullNamePrefix);

        }

        return true;
    }

    private void addFolderStub(final Context context,
            final GenericBookmarksExport$OnPostMessageRequiredListener listener, FolderDTO folder, Object... objects) {

        // Callers must pass the nesting level as the first extra argument. processFolder passes it
        // followed by null.
        int nestingLevel = (Integer)objects[0];

        String folderName = folder.getName();

        if (DefaultCalvaTorApplication.loggingEnabled) {
            DefaultCalvaTorApplication.Log(Log.DEBUG, logTag,
                    context.getString(2131230900, folder.toString()));
        }

        // Stub rows are added only with forced folder titles. Otherwise folders appear only as
        // title prefixes.
        if (forceFolderTitles) {
            StringBuilder folderName2 = new StringBuilder();
            // Five spaces per level. A root folder (level 0) has no indent, and a level 2 folder
            // gets 10 spaces.
            for (int i = 0; i < nestingLevel * 5; i++) {
                folderName2.append(" ");
            }

            folderName2.append(folderName);

            if (DefaultCalvaTorApplication.loggingEnabled) {
                DefaultCalvaTorApplication.Log(Log.DEBUG, logTag, "force folder title:"
                        + folderName2);
            }

            // The folder icon is decoded and PNG-encoded once, then reused for every stub. The
            // bitmap is recycled once its bytes are taken.
            if (folderIcon == null) {

                ByteArrayOutputStream baos = new ByteArrayOutputStream();

                final Bitmap bookmarkFolderIcon = BitmapFactory.decodeResource(
                        context.getResources(), 2130837533);

                // PNG is lossless, so the quality argument has no effect.
                bookmarkFolderIcon.compress(Bitmap.CompressFormat.PNG, 100, baos);

                folderIcon = baos.toByteArray();

                bookmarkFolderIcon.recycle();

                try {
                    baos.close();
                } catch (Exception e) {
                    // not interested if close fails
                }
            }

            ContentValues contentValues = new ContentValues(8);

            contentValues
                    .put(
                            "url",
                            "                                                                     content://com.h.calvator.provider/bookmarklet/"
                                    + folderName);
            contentValues.put("date", System.currentTimeMillis());
            contentValues.put("title", folderName2.toString());
            contentValues.put("favicon", folderIcon);
            // The export marker lets the next export or reset find and delete this row.
            contentValues.put("description", "calvator_export:" + folder.getServerId());
            contentValues.put("bookmark", "1");
            contentValues.put("created", createdTime);
            contentValues.put("visits", visits);

            if (useFolderColumn) {
                contentValues.put("folder", 0L);
            }

            pendingInserts.add(contentValues);

            if (DefaultCalvaTorApplication.loggingEnabled) {
                DefaultCalvaTorApplication.Log(Log.DEBUG, logTag, "inserting stub folder:"
                        + contentValues);
            }

            processedCount++;
            listener.onPostMessage(AbstractChromeSyncHelper$Message.INFO_PROCESSING_LOCAL_BOOKMARKS_GENERATING_FOLDER,
                    new Object[] {
                            String.valueOf(processedCount),
                            String.valueOf(totalCount)
                    });

            // visits and created count down by 1000 per row, so earlier rows keep higher values.
            // Starting from 2146483647, the third row gets 2146481647.
            visits -= 1000;
            createdTime -= 1000;
        }
    }

    private void addBookmark(final GenericBookmarksExport$OnPostMessageRequiredListener listener,
            BookmarkDTO bookmark, Object... objects) {

        // Callers must pass the nesting level first and the parent title prefix second, in that
        // order, as processChildBookmarks forwards them.
        int nestingLevel = (Integer)objects[0];
        String folderNameTitlePrefix = (String)objects[1];

        StringBuilder nameToUse = new StringBuilder();
        if (forceFolderTitles) {
            // Starting at -5 gives bookmarks one more indent step than their folder. For example,
            // level 1 gives 10 spaces for a bookmark and 5 for the folder stub.
            for (int i = -5; i < nestingLevel * 5; i++) {
                nameToUse.append(" ");
            }
        } else {
            // A prefix is only added when cutting is on. With maxTitleLength 0 a bookmark keeps
            // its bare name.
            if (maxTitleLength > 0) {
                nameToUse.append(folderNameTitlePrefix);
                nameToUse.append(" - ");
            }
        }

        nameToUse.append(bookmark.getName());

        if (DefaultCalvaTorApplication.loggingEnabled) {
            DefaultCalvaTorApplication.Log(Log.DEBUG, logTag, "set title to:"
                    + nameToUse.toString());
        }

        ContentValues contentValues = new ContentValues(8);

        contentValues.put("url", bookmark.getUrl());
        contentValues.put("date", bookmark.getMtime());
        contentValues.put("title", nameToUse.toString());
        contentValues.put("favicon", bookmark.getIcon());
        contentValues.put("description", "calvator_export:" + bookmark.getServerId());
        contentValues.put("bookmark", "1");
        contentValues.put("created", createdTime);
        contentValues.put("visits", visits);

        if (useFolderColumn) {
            contentValues.put("folder", 0L);
        }

        nameToUse.setLength(0);

        if (DefaultCalvaTorApplication.loggingEnabled) {
            DefaultCalvaTorApplication.Log(Log.DEBUG, logTag, "inserting new bookmark:"
                    + contentValues);
        }

        pendingInserts.add(contentValues);

        listener.onPostMessage(AbstractChromeSyncHelper$Message.INFO_PROCESSING_LOCAL_BOOKMARKS_GENERATING_BOOKMARK,
                new Object[] {
                        String.valueOf(processedCount),
                        String.valueOf(totalCount)
                });

        visits -= 1000;
        createdTime -= 1000;

    }

    private void processChildFolders(final Context context,
            final GenericBookmarksExport$OnPostMessageRequiredListener listener, FolderDTO folder, int nestingLevel,
            Object... objects) {

        if (DefaultCalvaTorApplication.loggingEnabled) {
            DefaultCalvaTorApplication.Log(Log.DEBUG, logTag, "action child folders:" + folder);
        }

        List list = (List)childFoldersByParent.get(folder.getFolderId());
        if (list != null) {

            if (DefaultCalvaTorApplication.loggingEnabled) {
                DefaultCalvaTorApplication.Log(Log.DEBUG, logTag, "found " + list.size()
                        + " child folders for " + folder);
            }

            for (Object next : list) {

                Folder2FolderDTO nextF2F = (Folder2FolderDTO)next;

                if (DefaultCalvaTorApplication.loggingEnabled) {
                    DefaultCalvaTorApplication.Log(Log.DEBUG, logTag,
                            "fetched new child folder:" + nextF2F);
                }

                FolderDTO nextFolder = (FolderDTO)foldersById.get(nextF2F.getChildId());

                if (nextFolder != null) {
                    processFolder(context, listener, nextFolder, nestingLevel + 1, objects);
                } else {
                    if (DefaultCalvaTorApplication.loggingEnabled) {
                        DefaultCalvaTorApplication.Log(Log.DEBUG, logTag,
                                "unable to find f2f child:" + nextF2F);
                    }
                }
            }
        } else {
            if (DefaultCalvaTorApplication.loggingEnabled) {
                DefaultCalvaTorApplication.Log(Log.DEBUG, logTag,
                        "no child folders in folder id:" + folder);
            }
        }
    }

    private void processChildBookmarks(final GenericBookmarksExport$OnPostMessageRequiredListener listener,
            FolderDTO folder, Object... objects) {

        if (DefaultCalvaTorApplication.loggingEnabled) {
            DefaultCalvaTorApplication.Log(Log.DEBUG, logTag, "actionChildBookmarks:" + folder);
        }

        List list = (List)bookmarksByFolder.get(folder.getFolderId());
        if (list != null) {

            for (Object next : list) {

                BookmarkDTO nextBookmark = (BookmarkDTO)next;

                addBookmark(listener, nextBookmark, objects);

                processedCount++;
            }

            if (DefaultCalvaTorApplication.loggingEnabled) {
                DefaultCalvaTorApplication.Log(Log.DEBUG, logTag, "removing mofb id:"
                        + folder.getFolderId());
            }
            // Removing the entry means a folder reached again through another parent adds its
            // bookmarks only once.
            bookmarksByFolder.remove(folder.getFolderId());

        } else {
            if (DefaultCalvaTorApplication.loggingEnabled) {
                DefaultCalvaTorApplication.Log(Log.DEBUG, logTag, "no child bookmarks in folder id:"
                        + folder.getFolderId());
            }
        }
    }

    private Map syncFolder(final Context context, final String syncFolderId,
            final GenericBookmarksExport$OnPostMessageRequiredListener listener) {

        if (DefaultCalvaTorApplication.loggingEnabled) {
            DefaultCalvaTorApplication.Log(Log.DEBUG, logTag, 2131231410);
        }

        Map results = null;

        ContentResolver cr = context.getContentResolver();

        if (syncFolderId != null) {
            String remoteSyncFolderLocalId = null;

            listener.onPostMessage(AbstractChromeSyncHelper$Message.INFO_SYNCING_LOCAL_BOOKMARKS);

            // also reused for the lookups made while merging
            Cursor f = cr.query(Uri.withAppendedPath(AbstractSchema$Folder.getIndexUri(context),
                    Utilities.escapeSlashes(syncFolderId)),
                    new String[] {
                        BaseColumns._ID
                    }, null, null, null);

            // The sync folder's row id in the remote index is the key for the folder contents
            // queries below.
            if (f != null && f.moveToFirst()) {

                remoteSyncFolderLocalId = f.getString(0);

                if (DefaultCalvaTorApplication.loggingEnabled) {
                    DefaultCalvaTorApplication.Log(Log.DEBUG, logTag,
                            context.getString(2131230811, remoteSyncFolderLocalId));
                }

                if (f != null) {
                    f.close();
                }

            } else {
                if (f != null) {
                    f.close();
                }

                CalvaTorApplication.Log(Log.ERROR, logTag, 2131231411);

                listener.onPostMessage(AbstractChromeSyncHelper$Message.INFO_ERROR_DATABASE_EMPTY_BEFORE_CREATE_REQUEST);

                return results;
            }

            // local and remote sets are both sorted by title and url so they can be merged

            Cursor c = null;

            try {

                // Rows carrying the export marker are left out, so a one-way export never takes
                // part in two-way sync. A null cursor or a missing column ends the sync through
                // the catch below.
                c = cr.query(Browser.BOOKMARKS_URI,
                        new String[] {
                                "url", "date", "title", "length(hex(favicon))/2", "_id", "created",
                                "description"
                        },
                        "bookmark=1 and (description is null or description not like ?)",
                        new String[] {
                            "calvator_export:%"
                        },
                        "title,url,_id");

                if (DefaultCalvaTorApplication.loggingEnabled) {
                    DefaultCalvaTorApplication.Log(Log.DEBUG, logTag,
                            context.getString(2131230839, c.getCount()));

                }

                localUrlIndex = c.getColumnIndexOrThrow("url");
                localDateIndex = c.getColumnIndexOrThrow("date");
                localTitleIndex = c.getColumnIndexOrThrow("title");
                // The favicon size has no plain column name, so its index is taken as the one
                // after title. This holds only while "length(hex(favicon))/2" stays directly after
                // "title" in the projection above. hex() gives two characters per byte, so a
                // 318-byte icon reads as 636/2 = 318, and an absent icon reads as 0.
                localFaviconSizeIndex = localTitleIndex + 1;
                localIdIndex = c.getColumnIndexOrThrow("_id");
                localCreatedIndex = c.getColumnIndexOrThrow("created");
                localDescriptionIndex = c.getColumnIndexOrThrow("description");

            } catch (Exception e) {

                CalvaTorApplication.Log(Log.ERROR, logTag,
                        "local bookmark database has no description column");

                listener.onPostMessage(AbstractChromeSyncHelper$Message.INFO_ERROR_LOCAL_BOOKMARK_DATABASE_NOT_SUITABLE);

                return results;

            }

            Cursor d = null;

            try {
                // Only a corrupt database is caught here. Other failures from this query are not
                // handled in this method.
                d = cr.query(Uri.withAppendedPath(Schema$VFolderContents.getContentUri(context),
                        remoteSyncFolderLocalId), new String[] {
                        "name", "url", "length(hex(favicon))/2", "mtime", "server_id", "target_id"
                },

                "type=?", new String[] {
                    "b"
                },

                "name,url,server_id,target_id");

                if (d != null) {

                    if (DefaultCalvaTorApplication.loggingEnabled) {
                        DefaultCalvaTorApplication.Log(Log.DEBUG, logTag,
                                context.getString(2131230839, d.getCount()));

                    }

                    remoteNameIndex = d.getColumnIndex("name");
                    remoteUrlIndex = d.getColumnIndex("url");
                    // Same rule as on the local side: the size expression must stay directly after
                    // "url" in the remote projection, or this index points at the wrong column.
                    remoteFaviconSizeIndex = remoteUrlIndex + 1;
                    remoteMtimeIndex = d.getColumnIndex("mtime");
                    remoteServerIdIndex = d.getColumnIndex("server_id");
                    remoteTargetIdIndex = d.getColumnIndex("target_id");

                }
            } catch (SQLiteDatabaseCorruptException e) {

                listener.onPostMessage(AbstractChromeSyncHelper$Message.INFO_ERROR_DATABASE_ERROR, new Object[] {
                        e.getMessage(), e.getMessage()
                });

                return results;
            }

            Collection results2 = new ArrayList();

            boolean forceSingleSync = false;

            // never synchronised from remote side
            if (d != null) {
                boolean hasRemoteRows;
                try {
                    // This call also leaves d on its first row, which the merge loop below depends
                    // on.
                    hasRemoteRows = d.moveToNext();
                } catch (SQLiteDiskIOException e) {

                    listener.onPostMessage(AbstractChromeSyncHelper$Message.INFO_ERROR_DATABASE_ERROR, new Object[] {
                            e.getMessage(), e.getMessage()
                    });

                    return results;
                }
                if (!hasRemoteRows) {
                    // A sync folder with no bookmarks, or a failed remote query, means every local
                    // bookmark is pushed once as new.
                    forceSingleSync = true;
                }
            } else {
                forceSingleSync = true;
            }

            if (forceSingleSync) {

                if (DefaultCalvaTorApplication.loggingEnabled) {
                    DefaultCalvaTorApplication.Log(Log.DEBUG, logTag, 2131231492);
                }

                if (c != null) {

                    if (DefaultCalvaTorApplication.loggingEnabled) {
                        DefaultCalvaTorApplication.Log(Log.DEBUG, logTag,
                                "pushing " + c.getCount() + " local bookmarks");
                    }

                    // Rewind before walking, so the first row is not skipped by moveToNext.
                    c.moveToPosition(-1);

                    while (c.moveToNext()) {

                        long mtime = System.currentTimeMillis();

                        try {

                            Bundle bundleSet = buildBundle(context, c,
                                    remoteSyncFolderLocalId, false);
                            bundleSet.putLong("time", mtime);

                            if (DefaultCalvaTorApplication.loggingEnabled) {
                                DefaultCalvaTorApplication.Log(Log.DEBUG, logTag,
                                        "adding remote bookmark:" + bundleSet.toString());
                            }

                            results2.add(bundleSet);

                            long localbookmarkId = c.getLong(localIdIndex);

                            ContentValues cv = new ContentValues();
                            // The empty sync marker flags the row as pushed. reconcileResults
                            // later writes the returned id after it.
                            cv.put("description", "calvator:");
                            cv.put("date", mtime);

                            try {
                                int wasUpdated = cr.update(Uri.withAppendedPath(
                                        Browser.BOOKMARKS_URI, String.valueOf(localbookmarkId)),
                                        cv, null, null);

                                if (wasUpdated != 1) {
                                    CalvaTorApplication.Log(Log.WARN, logTag,
                                            "unable to update existing local bookmark with id "
                                                    + localbookmarkId);
                                }
                            } catch (IllegalArgumentException e) {

                                listener.onPostMessage(AbstractChromeSyncHelper$Message.INFO_ERROR_BROWSER_DATABASE_ERROR,
                                        new Object[] {
                                                e.getMessage(), e.getMessage()
                                        });

                                ErrorReporter.getInstance().handleSilentException(new Exception("browser_database_error_e:" + cv, e));

                                return results;

                            }
                        } catch (InvalidUrlException e) {
                            // the bookmark's invalid, so it is not synced
                            CalvaTorApplication
                                    .Log(Log.WARN, logTag, "unable to create new chrome bookmark as the url is invalid:"
                                            + e.getMessage());
                        }
                    }
                }

            } else {

                if (c != null && c.moveToNext()) {

                    if (DefaultCalvaTorApplication.loggingEnabled) {
                        DefaultCalvaTorApplication.Log(Log.DEBUG, logTag, 2131231494);
                    }

                    // server ids of local bookmarks already handled
                    Collection alreadyProcessed = new ArrayList();

                    boolean atLeastOneExistingMappingHasBeenSeen = false;

                    // Both cursors already sit on their first row: d from the emptiness check
                    // above and c from the moveToNext in the enclosing condition. Each branch
                    // below advances only the side it used up, so the loop is a sorted merge that
                    // ends as soon as either side runs out.
                    while (c != null && d != null && !c.isAfterLast() && !d.isAfterLast()) {

                        String localPath = c.getString(localUrlIndex);
                        String remotePath = d.getString(remoteUrlIndex);

                        String localName = c.getString(localTitleIndex);
                        String remoteName = d.getString(remoteNameIndex);

                        long currentLocalId = c.getLong(localIdIndex);

                        if (DefaultCalvaTorApplication.loggingEnabled) {
                            DefaultCalvaTorApplication.Log(Log.DEBUG, logTag, "LOCAL:"
                                    + DatabaseUtils.dumpCurrentRowToString(c).replaceAll("\n",
                                            ""));
                        }

                        if (DefaultCalvaTorApplication.loggingEnabled) {
                            DefaultCalvaTorApplication.Log(Log.DEBUG, logTag, "REMOT:"
                                    + DatabaseUtils.dumpCurrentRowToString(d).replaceAll("\n",
                                            ""));
                        }

                        // title and url together give the sort order of both sets, joined by a
                        // character that sorts below any in a title so a title that is a prefix
                        // of another still sorts first
                        String localOrdinalId = (localName == null ? "" : localName) + "\u0000"
                                + (localPath == null ? "" : localPath);
                        String remoteOrdinalId = (remoteName == null ? "" : remoteName) + "\u0000"
                                + (remotePath == null ? "" : remotePath);

                        // The merge is only right if this comparison agrees with the ORDER BY of
                        // both queries (local "title,url,_id", remote
                        // "name,url,server_id,target_id"). A smaller key means the local row has
                        // no remote partner at this point of the walk.
                        if (localOrdinalId.compareTo(remoteOrdinalId) < 0) {

                            // only found locally
                            if (DefaultCalvaTorApplication.loggingEnabled) {
                                DefaultCalvaTorApplication.Log(Log.DEBUG, logTag, 2131231495);
                            }

                            boolean localBookmarkWasOnceSynced = false;
                            String localBookmarkWasOnceSyncedwithThisIdString = null;

                            String nextDescriptionValue = c.getString(localDescriptionIndex);

                            if (nextDescriptionValue != null) {

                                if (DefaultCalvaTorApplication.loggingEnabled) {
                                    DefaultCalvaTorApplication.Log(Log.DEBUG, logTag,
                                            context.getString(2131231514, nextDescriptionValue));
                                }

                                // A description that starts with the sync marker has three forms.
                                // A numeric suffix is an older server id, a non-numeric suffix is
                                // a remote string id written by buildValues or reconcileResults,
                                // and an empty suffix means the row was pushed but no id has been
                                // written back yet.
                                if (nextDescriptionValue.startsWith("calvator:")) {

                                    if (nextDescriptionValue.length() > "calvator:".length()) {

                                        localBookmarkWasOnceSyncedwithThisIdString = nextDescriptionValue
                                                .substring("calvator:".length());

                                        // a numeric id is a server id
                                        try {
                                            Long.parseLong(localBookmarkWasOnceSyncedwithThisIdString);

                                            localBookmarkWasOnceSynced = true;
                                            atLeastOneExistingMappingHasBeenSeen = true;
                                        } catch (Exception e) {
                                            // not a server id
                                        }

                                    } else {
                                        localBookmarkWasOnceSyncedwithThisIdString = "";
                                    }

                                    if (DefaultCalvaTorApplication.loggingEnabled) {
                                        DefaultCalvaTorApplication.Log(Log.DEBUG, logTag,
                                                "set localBookmarkWasOnceSyncedwithThisIdString to "
                                                        + localBookmarkWasOnceSyncedwithThisIdString);
                                    }
                                }
                            }

                            // A numeric id already seen in this run, whether on both sides or
                            // local-only, is dropped. The row then goes to the "new bookmark"
                            // branch below and is pushed as a fresh remote bookmark instead of
                            // being matched a second time.
                            if (localBookmarkWasOnceSynced) {

                                Long localBookmarkWasOnceSyncedwithThisIdString_asLong = Long.valueOf(localBookmarkWasOnceSyncedwithThisIdString);
                                if (alreadyProcessed
                                        .contains(localBookmarkWasOnceSyncedwithThisIdString_asLong)) {

                                    if (DefaultCalvaTorApplication.loggingEnabled) {
                                        DefaultCalvaTorApplication.Log(Log.DEBUG, logTag,
                                                "seen this legacy IdString before - ignoring");
                                    }

                                    localBookmarkWasOnceSyncedwithThisIdString = null;
                                } else {
                                    alreadyProcessed
                                            .add(localBookmarkWasOnceSyncedwithThisIdString_asLong);
                                }
                            }

                            // A null id means the row was never synced, or its id was a duplicate,
                            // so it is pushed as new. An empty id skips every check below and the
                            // row is left as it is: neither pushed nor deleted.
                            if (localBookmarkWasOnceSyncedwithThisIdString != null) {

                                boolean localCanBeSafelyDelete = false;

                                if (localBookmarkWasOnceSyncedwithThisIdString.length() > 0) {

                                    if (DefaultCalvaTorApplication.loggingEnabled) {
                                        DefaultCalvaTorApplication
                                                .Log(Log.DEBUG,
                                                        logTag,
                                                        "localBookmarkWasOnceSynced, checking it further for id:"
                                                                + localBookmarkWasOnceSyncedwithThisIdString);
                                    }

                                    // A numeric id is looked up by server id and a string id by
                                    // bookmark id. A hit means the remote bookmark still exists,
                                    // only under another title or url.
                                    if (localBookmarkWasOnceSynced) {

                                        // match by server id
                                        f = cr.query(
                                                Uri.withAppendedPath(
                                                        Schema$VFolderContentsAndBookmarks
                                                                .getBookmarkServerIdUri(context),
                                                        localBookmarkWasOnceSyncedwithThisIdString),
                                                new String[] {
                                                        "bookmarkId", "bookmarkModifiedTime", "bookmarkServerId"
                                                },
                                                null, null, null);
                                    } else {

                                        // match by actual bookmark id
                                        f = cr.query(
                                                Schema$VFolderContentsAndBookmarks
                                                        .getBookmarkIdUri(context),
                                                new String[] {
                                                        "bookmarkId", "bookmarkModifiedTime", "bookmarkServerId"
                                                },
                                                null,
                                                new String[] {
                                                    localBookmarkWasOnceSyncedwithThisIdString
                                                }, null);
                                    }

                                    if (f != null && f.moveToFirst()) {

                                        // drop a pending delete of this remote bookmark
                                        Iterator pending = results2.iterator();
                                        while (pending.hasNext()) {

                                            Bundle possibleMatchForSync = (Bundle)pending.next();

                                            boolean sameBookmarkFromInput = false;

                                            if (localBookmarkWasOnceSynced) {
                                                sameBookmarkFromInput = possibleMatchForSync
                                                        .getLong("server_id") == Long.valueOf(
                                                        localBookmarkWasOnceSyncedwithThisIdString)
                                                        .longValue();
                                            } else {
                                                sameBookmarkFromInput = localBookmarkWasOnceSyncedwithThisIdString
                                                        .equals(possibleMatchForSync.getString("id"));
                                            }

                                            if (!sameBookmarkFromInput) {
                                                continue;
                                            }

                                            if (DefaultCalvaTorApplication.loggingEnabled) {
                                                DefaultCalvaTorApplication.Log(Log.DEBUG,
                                                        logTag,
                                                        "found pending change to remote bookmark:"
                                                                + possibleMatchForSync);
                                            }

                                            if (!possibleMatchForSync.getBoolean("isDelete")) {
                                                CalvaTorApplication.Log(Log.WARN, logTag,
                                                        "found extra pending update of remote bookmark:"
                                                                + possibleMatchForSync);
                                                continue;
                                            }

                                            if (DefaultCalvaTorApplication.loggingEnabled) {
                                                DefaultCalvaTorApplication.Log(Log.DEBUG,
                                                        logTag,
                                                        "removed pending delete of remote bookmark:"
                                                                + possibleMatchForSync);
                                            }

                                            pending.remove();
                                            break;
                                        }

                                        long currentRemoteBookmarkModifiedTime = f.getLong(f
                                                .getColumnIndex("bookmarkModifiedTime"));

                                        // A local date of 0 or less falls back to the created
                                        // time. For example, date 0 and created 1300000000000
                                        // compare as 1300000000000.
                                        long currentLocalBookmarkModifiedTime = c
                                                .getLong(localDateIndex) > 0 ? c
                                                .getLong(localDateIndex) : c
                                                .getLong(localCreatedIndex);

                                        // if the remote bookmark is NEWER than the local one
                                        // then we need to rewrite the local one
                                        if (currentRemoteBookmarkModifiedTime > currentLocalBookmarkModifiedTime) {
                                            if (DefaultCalvaTorApplication.loggingEnabled) {
                                                DefaultCalvaTorApplication.Log(Log.DEBUG, logTag,
                                                        2131231497);
                                            }

                                            Cursor e = null;
                                            try {

                                                if (localBookmarkWasOnceSynced) {
                                                    e = cr.query(
                                                            Uri.withAppendedPath(
                                                                    AbstractSchema$Bookmark
                                                                            .getServerIdUri(context),
                                                                    localBookmarkWasOnceSyncedwithThisIdString),
                                                            null, null, null, null);
                                                } else {
                                                    e = cr.query(
                                                            AbstractSchema$Bookmark
                                                                    .getContentUri(context),
                                                            null,
                                                            "id=?",
                                                            new String[] {
                                                                localBookmarkWasOnceSyncedwithThisIdString
                                                            },
                                                            null);
                                                }

                                                if (e != null && e.moveToFirst()) {

                                                    // The description takes its id from the row read
                                                    // into e, the remote bookmark this row was synced
                                                    // with.
                                                    String remoteTargetBookmarkIdStringId = e.getString(e
                                                            .getColumnIndex("id"));

                                                    ContentValues cv = new ContentValues();
                                                    cv.put("url",
                                                            e.getString(e.getColumnIndex("url")));
                                                    cv.put("date",
                                                            e.getLong(e.getColumnIndex("mtime")));
                                                    cv.put("title",
                                                            e.getString(e.getColumnIndex("name")));
                                                    cv.put("favicon",
                                                            e.getBlob(e.getColumnIndex("favicon")));
                                                    cv.put("description", "calvator:"
                                                            + remoteTargetBookmarkIdStringId);

                                                    if (DefaultCalvaTorApplication.loggingEnabled) {
                                                        DefaultCalvaTorApplication.Log(
                                                                Log.DEBUG,
                                                                logTag,
                                                                context.getString(2131231513,
                                                                        currentLocalId));
                                                    }

                                                    if (DefaultCalvaTorApplication.loggingEnabled) {
                                                        DefaultCalvaTorApplication.Log(
                                                                Log.DEBUG,
                                                                logTag,
                                                                context.getString(2131231515, cv));
                                                    }

                                                    try {
                                                        int wasUpdated = cr.update(
                                                                Uri.withAppendedPath(
                                                                        Browser.BOOKMARKS_URI,
                                                                        String.valueOf(currentLocalId)),
                                                                cv, null, null);

                                                        if (wasUpdated == 0) {
                                                            CalvaTorApplication
                                                                    .Log(Log.WARN,
                                                                            logTag,
                                                                            "unable to update existing local bookmark with id "
                                                                                    + currentLocalId);
                                                        }
                                                        alreadyProcessed.add(Long.valueOf(e.getLong(e
                                                                .getColumnIndex("server_id"))));
                                                    } catch (IllegalArgumentException e2) {

                                                        listener.onPostMessage(
                                                                AbstractChromeSyncHelper$Message.INFO_ERROR_BROWSER_DATABASE_ERROR,
                                                                new Object[] {
                                                                        e2.getMessage(),
                                                                        e2.getMessage()
                                                                });
                                                        ErrorReporter.getInstance()
                                                                .handleSilentException(new Exception("browser_database_error_f:"
                                                                                + cv, e2));
                                                        return results;
                                                    }

                                                } else {

                                                    CalvaTorApplication.Log(Log.WARN,
                                                            logTag,
                                                            "unable to find chrome bookmark:"
                                                                    + localBookmarkWasOnceSyncedwithThisIdString);

                                                }

                                            } finally {
                                                if (e != null) {
                                                    e.close();
                                                }
                                            }
                                        } else {

                                            // the remote bookmark is older, so the local
                                            // version is pushed to the remote

                                            String currentRemoteBookmarkIdString = f.getString(f
                                                    .getColumnIndexOrThrow("bookmarkId"));

                                            if (DefaultCalvaTorApplication.loggingEnabled) {
                                                DefaultCalvaTorApplication.Log(Log.DEBUG, logTag,
                                                        "retrieved id:"
                                                                + currentRemoteBookmarkIdString);
                                            }

                                            try {
                                                Bundle bookmarkData = buildBundle(context,
                                                        c, remoteSyncFolderLocalId, false);
                                                bookmarkData.putString("id",
                                                        currentRemoteBookmarkIdString);
                                                bookmarkData.putBoolean("isAmend",
                                                        Boolean.TRUE);
                                                bookmarkData.putLong("server_id", f.getLong(f
                                                        .getColumnIndexOrThrow("bookmarkServerId")));

                                                if (DefaultCalvaTorApplication.loggingEnabled) {
                                                    DefaultCalvaTorApplication.Log(Log.DEBUG,
                                                            logTag,
                                                            "updating remote bookmark:"
                                                                    + bookmarkData.toString());
                                                }
                                                results2.add(bookmarkData);
                                            } catch (InvalidUrlException e) {
                                                // the bookmark's invalid, so it is not synced
                                                CalvaTorApplication.Log(Log.WARN, logTag,
                                                        "unable to update chrome bookmark, the url is invalid:"
                                                                + e.getMessage());
                                            }
                                        }

                                        // The remote bookmark was found, so the local row is kept
                                        // whatever the time comparison decided.
                                        localCanBeSafelyDelete = false;
                                    } else {

                                        if (DefaultCalvaTorApplication.loggingEnabled) {
                                            DefaultCalvaTorApplication.Log(Log.DEBUG, logTag,
                                                    2131231496);
                                        }

                                        // The row carries a sync id, but the remote side has no
                                        // such bookmark any more, so the local copy is removed.
                                        localCanBeSafelyDelete = true;
                                    }

                                    if (f != null) {
                                        f.close();
                                    }

                                } else {

                                    if (DefaultCalvaTorApplication.loggingEnabled) {
                                        DefaultCalvaTorApplication.Log(Log.DEBUG, logTag,
                                                2131231498);
                                    }
                                }

                                if (localCanBeSafelyDelete) {

                                    if (DefaultCalvaTorApplication.loggingEnabled) {
                                        DefaultCalvaTorApplication.Log(Log.DEBUG, logTag,
                                                2131231499);
                                    }

                                    if (cr.delete(Uri.withAppendedPath(Browser.BOOKMARKS_URI,
                                            String.valueOf(currentLocalId)), null, null) == 0) {
                                        CalvaTorApplication.Log(Log.WARN, logTag,
                                                "unable to delete existing local bookmark with id "
                                                        + currentLocalId);
                                    }
                                }

                            } else {

                                // A local row never seen before is pushed with the current time.
                                // It is then tagged with the empty sync marker, so a later run
                                // treats it as pushed and waits for reconcileResults to write its
                                // id.
                                long thisDate = System.currentTimeMillis();

                                if (DefaultCalvaTorApplication.loggingEnabled) {
                                    DefaultCalvaTorApplication.Log(Log.DEBUG, logTag, 2131231500);
                                }

                                try {
                                    Bundle bundleSet = buildBundle(context, c,
                                            remoteSyncFolderLocalId, false);
                                    bundleSet.putLong("time", thisDate);

                                    if (DefaultCalvaTorApplication.loggingEnabled) {
                                        DefaultCalvaTorApplication.Log(Log.DEBUG, logTag,
                                                "adding new remote bookmark:"
                                                        + bundleSet.toString());
                                    }

                                    results2.add(bundleSet);

                                    if (DefaultCalvaTorApplication.loggingEnabled) {
                                        DefaultCalvaTorApplication.Log(Log.DEBUG, logTag,
                                                2131231497);
                                    }

                                    ContentValues cv = new ContentValues();
                                    cv.put("description", "calvator:");
                                    cv.put("date", thisDate);

                                    try {
                                        int wasUpdated = cr.update(Uri.withAppendedPath(
                                                        Browser.BOOKMARKS_URI,
                                                        String.valueOf(currentLocalId)), cv,
                                                        null, null);

                                        if (wasUpdated == 0) {
                                            CalvaTorApplication
                                                    .Log(Log.WARN, logTag,
                                                            "unable to update existing local bookmark with id "
                                                                    + currentLocalId);
                                        }
                                    } catch (IllegalArgumentException e) {

                                        listener.onPostMessage(
                                                AbstractChromeSyncHelper$Message.INFO_ERROR_BROWSER_DATABASE_ERROR,
                                                new Object[] {
                                                        e.getMessage(), e.getMessage()
                                                });

                                        ErrorReporter.getInstance().handleSilentException(new Exception("browser_database_error_g:" + cv, e));

                                        return results;

                                    }
                                } catch (InvalidUrlException e) {
                                    // the bookmark's invalid, so it is not synced
                                    CalvaTorApplication.Log(Log.WARN, logTag,
                                            "Unable to create new chrome bookmark due to invalid url:"
                                                    + e.getMessage());
                                }

                            }
                            try {
                                // Only the local side advances here. The same remote row is
                                // compared again with the next local row.
                                c.moveToNext();
                            } catch (IllegalStateException e) {

                                listener.onPostMessage(AbstractChromeSyncHelper$Message.INFO_ERROR_DATABASE_ERROR,
                                        new Object[] {
                                                e.getMessage(), e.getMessage()
                                        });

                                return results;
                            }

                        } else if (localOrdinalId.compareTo(remoteOrdinalId) > 0) {

                            // only found remotely
                            if (DefaultCalvaTorApplication.loggingEnabled) {
                                DefaultCalvaTorApplication.Log(Log.DEBUG, logTag, 2131231501);
                            }

                            long currentRemoteBookmarkId = d.getLong(remoteTargetIdIndex);
                            String currentRemoteBookmarkIdStringId = getFullId(context,
                                    currentRemoteBookmarkId);
                            long currentRemoteServerId = d.getLong(remoteServerIdIndex);

                            boolean same = false;

                            // A remote row listed in the local sync copy table was present at the
                            // last reconcile. Missing locally now, it was deleted locally since
                            // then and not added remotely.
                            f = cr.query(Schema$LocalSyncCopy.getContentUri(context),
                                    new String[] {
                                        "id"
                                    },
                                    "fullId=?",
                                    new String[] {
                                        currentRemoteBookmarkIdStringId
                                    },
                                    null);

                            if (f != null) {
                                if (f.moveToFirst()) {

                                    if (DefaultCalvaTorApplication.loggingEnabled) {
                                        DefaultCalvaTorApplication.Log(Log.DEBUG, logTag,
                                                2131230942);
                                    }

                                    same = true;
                                }

                                f.close();
                            }

                            // seen before, so the local copy was deleted
                            if (same) {

                                // Queue one delete per server id. If a bundle for that server id
                                // is already queued, or a local row already took this remote
                                // bookmark, nothing more is added.
                                Iterator iterator = results2.iterator();
                                boolean exists = alreadyProcessed.contains(Long.valueOf(currentRemoteServerId));

                                while (iterator.hasNext()) {

                                    Bundle next = (Bundle)iterator.next();

                                    if (next.getLong("server_id") == currentRemoteServerId) {
                                        exists = true;

                                        if (DefaultCalvaTorApplication.loggingEnabled) {
                                            DefaultCalvaTorApplication.Log(Log.DEBUG, logTag,
                                                    2131231502);
                                        }
                                        break;
                                    }
                                }

                                if (!exists) {

                                    if (DefaultCalvaTorApplication.loggingEnabled) {
                                        DefaultCalvaTorApplication.Log(Log.DEBUG, logTag,
                                                2131231503);
                                    }

                                    if (DefaultCalvaTorApplication.loggingEnabled) {
                                        DefaultCalvaTorApplication.Log(Log.DEBUG, logTag,
                                                context.getString(2131230993, currentRemoteBookmarkId));
                                    }

                                    f = cr.query(
                                            Uri.withAppendedPath(
                                                    AbstractSchema$Bookmark.getContentUri(context),
                                                    String.valueOf(currentRemoteBookmarkId)),
                                            new String[] {
                                                "id"
                                            }, null, null, null);

                                    if (f != null && f.moveToFirst()) {

                                        f.moveToFirst();

                                        String remoteBookmarkIdString = f.getString(0);

                                        f.close();

                                        try {
                                            // buildBundle reads the current local row, which is
                                            // unrelated to this remote bookmark. Every field that
                                            // matters is overwritten below. The originalLocal_id
                                            // it sets stays, but reconcileResults skips delete
                                            // bundles.
                                            Bundle deleteBundleSet = buildBundle(context, c,
                                                    remoteSyncFolderLocalId, true);
                                            deleteBundleSet.putString("name", remoteName);
                                            deleteBundleSet.putString("id", remoteBookmarkIdString);
                                            deleteBundleSet.putBoolean("isAmend", Boolean.TRUE);
                                            deleteBundleSet.putLong("server_id",
                                                    currentRemoteServerId);
                                            deleteBundleSet.putLong("time",
                                                    d.getLong(remoteMtimeIndex));

                                            if (DefaultCalvaTorApplication.loggingEnabled) {
                                                DefaultCalvaTorApplication.Log(Log.DEBUG, logTag,
                                                        "updating remote bookmark for delete:"
                                                                + deleteBundleSet.toString());
                                            }
                                            results2.add(deleteBundleSet);
                                        } catch (InvalidUrlException e) {
                                            CalvaTorApplication.Log(Log.WARN, logTag,
                                                    context.getString(2131230985, e.getMessage()));
                                        }
                                    } else {
                                        CalvaTorApplication.Log(
                                                Log.WARN,
                                                logTag,
                                                context.getString(2131230993,
                                                        currentRemoteBookmarkId));

                                        if (f != null) {
                                            f.close();
                                        }

                                        // The remote row points at a bookmark that can't be found,
                                        // so the whole sync stops with no results.
                                        listener.onPostMessage(
                                                AbstractChromeSyncHelper$Message.INFO_ERROR_MESSAGE_UNKNOWN_EXCEPTION,
                                                new Object[] {
                                                        context.getString(2131230993,
                                                                currentRemoteBookmarkId),
                                                        context.getString(2131230993,
                                                                currentRemoteBookmarkId)
                                                });

                                        return results;

                                    }
                                }
                            } else {

                                if (DefaultCalvaTorApplication.loggingEnabled) {
                                    DefaultCalvaTorApplication.Log(Log.DEBUG, logTag, 2131231504);
                                }

                                // The row was never recorded in the sync copy, so it is new
                                // remotely and gets a local copy.
                                ContentValues cv = buildValues(context, d);

                                if (DefaultCalvaTorApplication.loggingEnabled) {
                                    DefaultCalvaTorApplication.Log(Log.DEBUG, logTag,
                                            "inserting local bookmark:" + cv);

                                }

                                try {
                                    cr.insert(Browser.BOOKMARKS_URI, cv);
                                } catch (IllegalArgumentException e) {

                                    listener.onPostMessage(
                                            AbstractChromeSyncHelper$Message.INFO_ERROR_BROWSER_DATABASE_ERROR,
                                            new Object[] {
                                                    e.getMessage(), e.getMessage()
                                            });

                                    ErrorReporter.getInstance().handleSilentException(new Exception("browser_database_error_c:" + cv, e));

                                    return results;
                                }
                            }

                            // Only the remote side advances. The current local row is compared
                            // again with the next remote row.
                            d.moveToNext();

                        } else {

                            // found on both sides
                            if (DefaultCalvaTorApplication.loggingEnabled) {
                                DefaultCalvaTorApplication.Log(Log.DEBUG, logTag, 2131231505);

                            }

                            String nextLocalDescription = c.getString(localDescriptionIndex);

                            if (nextLocalDescription != null
                                    && nextLocalDescription.startsWith("calvator:")
                                    && nextLocalDescription.length() > "calvator:".length()) {

                                String seenIdString = nextLocalDescription.substring("calvator:"
                                        .length());

                                try {
                                    Long.parseLong(seenIdString);

                                    if (DefaultCalvaTorApplication.loggingEnabled) {
                                        DefaultCalvaTorApplication.Log(Log.DEBUG, logTag,
                                                "noting localBookmarkWasOnceSyncedwithThisIdString "
                                                        + seenIdString);
                                    }

                                    // Recording the server id here makes a later local-only row
                                    // with the same older id be pushed as new, not matched again.
                                    alreadyProcessed.add(Long.valueOf(seenIdString));
                                } catch (Exception e) {
                                    // not a server id
                                }
                            }

                            long localFaviconSize = c.getLong(localFaviconSizeIndex);
                            long remoteFaviconSize = d.getLong(remoteFaviconSizeIndex);

                            if (DefaultCalvaTorApplication.loggingEnabled) {
                                DefaultCalvaTorApplication.Log(Log.DEBUG, logTag,
                                        "found local favicon size:" + localFaviconSize
                                                + ", found remote favicon size:" + remoteFaviconSize);
                            }

                            boolean sameFaviconState = false;

                            // Equal titles and urls with icons on both sides or on neither count
                            // as unchanged. Only the date and the sync marker are aligned, and no
                            // content moves either way.
                            if (localFaviconSize == 0 && remoteFaviconSize == 0) {

                                sameFaviconState = true;

                                if (DefaultCalvaTorApplication.loggingEnabled) {
                                    DefaultCalvaTorApplication.Log(Log.DEBUG, logTag, 2131231506);
                                }
                            } else if (localFaviconSize > 0 && remoteFaviconSize > 0) {

                                sameFaviconState = true;

                                if (DefaultCalvaTorApplication.loggingEnabled) {
                                    DefaultCalvaTorApplication.Log(Log.DEBUG, logTag, 2131231507);
                                }
                            }

                            if (sameFaviconState) {

                                if (DefaultCalvaTorApplication.loggingEnabled) {
                                    DefaultCalvaTorApplication.Log(Log.DEBUG, logTag, 2131231508);
                                }

                                String remoteFullId = getFullId(context,
                                        d.getLong(remoteTargetIdIndex));

                                ContentValues cv = new ContentValues();
                                // With the remote mtime copied into the local date, the two times
                                // compare equal on the next run and the server id check below
                                // decides.
                                cv.put("date", d.getLong(remoteMtimeIndex));
                                cv.put("description", "calvator:" + remoteFullId);

                                if (DefaultCalvaTorApplication.loggingEnabled) {
                                    DefaultCalvaTorApplication.Log(Log.DEBUG, logTag,
                                            context.getString(2131231513, currentLocalId));
                                }

                                if (DefaultCalvaTorApplication.loggingEnabled) {
                                    DefaultCalvaTorApplication.Log(Log.DEBUG, logTag,
                                            context.getString(2131231515, cv));
                                }

                                try {
                                    int wasUpdated = cr.update(Uri.withAppendedPath(
                                            Browser.BOOKMARKS_URI, String.valueOf(currentLocalId)),
                                            cv, null, null);

                                    if (wasUpdated == 0) {
                                        CalvaTorApplication.Log(Log.WARN, logTag,
                                                "unable to update existing local bookmark with id "
                                                        + currentLocalId);
                                    }
                                } catch (IllegalArgumentException e) {

                                    listener.onPostMessage(
                                            AbstractChromeSyncHelper$Message.INFO_ERROR_BROWSER_DATABASE_ERROR,
                                            new Object[] {
                                                    e.getMessage(), e.getMessage()
                                            });

                                    ErrorReporter.getInstance().handleSilentException(new Exception("browser_database_error_h:" + currentLocalId + ", " + cv, e));

                                    return results;

                                } catch (SQLiteException e) {

                                    listener.onPostMessage(
                                            AbstractChromeSyncHelper$Message.INFO_ERROR_BROWSER_DATABASE_CORRUPT,
                                            new Object[] {
                                                    e.getMessage(), e.getMessage()
                                            });

                                    return results;
                                }
                            } else {

                                if (DefaultCalvaTorApplication.loggingEnabled) {
                                    DefaultCalvaTorApplication.Log(Log.DEBUG, logTag, 2131231509);
                                }

                                // a missing local date falls back to the created time
                                long localModifiedTimeToUse = c.getLong(localDateIndex) > 0 ? c
                                        .getLong(localDateIndex) : c.getLong(localCreatedIndex);

                                long remoteModifiedTimeToUse = d.getLong(remoteMtimeIndex);

                                if (DefaultCalvaTorApplication.loggingEnabled) {
                                    DefaultCalvaTorApplication.Log(Log.DEBUG, logTag,
                                            "found localMtime:" + localModifiedTimeToUse
                                                    + ", found remoteMtime:"
                                                    + remoteModifiedTimeToUse);
                                }

                                boolean localIsNewer;
                                String currentRemoteBookmarkIdStringId;

                                // Case 1: both times are set and local is newer. Case 2: both are
                                // set and remote is newer. A zero time on either side, or equal
                                // times, fall through to the server id check.
                                if (remoteModifiedTimeToUse > 0
                                        && localModifiedTimeToUse > remoteModifiedTimeToUse) {

                                    if (DefaultCalvaTorApplication.loggingEnabled) {
                                        DefaultCalvaTorApplication.Log(Log.DEBUG, logTag,
                                                context.getString(2131231510, 1));
                                    }

                                    localIsNewer = true;
                                    currentRemoteBookmarkIdStringId = null;

                                } else if (localModifiedTimeToUse > 0
                                        && remoteModifiedTimeToUse > localModifiedTimeToUse) {

                                    if (DefaultCalvaTorApplication.loggingEnabled) {
                                        DefaultCalvaTorApplication.Log(Log.DEBUG, logTag,
                                                context.getString(2131231510, 2));
                                    }

                                    localIsNewer = false;
                                    currentRemoteBookmarkIdStringId = null;

                                } else {

                                    // the dates don't decide, so compare with the last known
                                    // server id
                                    if (DefaultCalvaTorApplication.loggingEnabled) {
                                        DefaultCalvaTorApplication.Log(Log.DEBUG, logTag,
                                                2131231511);
                                    }

                                    long currentRemoteBookmarkId = d.getLong(remoteTargetIdIndex);

                                    if (DefaultCalvaTorApplication.loggingEnabled) {
                                        DefaultCalvaTorApplication.Log(Log.DEBUG, logTag,
                                                "get remote taget_id:" + currentRemoteBookmarkId);
                                    }

                                    // A null full id can't be matched against the sync copy, so
                                    // the whole sync stops here.
                                    currentRemoteBookmarkIdStringId = getFullId(context,
                                            currentRemoteBookmarkId);
                                    if (currentRemoteBookmarkIdStringId == null) {

                                        CalvaTorApplication.Log(Log.WARN, logTag,
                                                "unable to find remote bookmark with _id:"
                                                        + currentRemoteBookmarkId);

                                        listener.onPostMessage(
                                                AbstractChromeSyncHelper$Message.INFO_ERROR_MESSAGE_UNKNOWN_EXCEPTION,
                                                new Object[] {
                                                        "unable to find remote bookmark with _id:"
                                                                + currentRemoteBookmarkId,
                                                        "unable to find remote bookmark with _id:"
                                                                + currentRemoteBookmarkId
                                                });

                                        return results;
                                    }

                                    if (DefaultCalvaTorApplication.loggingEnabled) {
                                        DefaultCalvaTorApplication.Log(Log.DEBUG, logTag,
                                                "got remote full id:"
                                                        + currentRemoteBookmarkIdStringId);
                                    }

                                    f.close();

                                    f = cr.query(Schema$LocalSyncCopy.getContentUri(context),
                                            new String[] {
                                                "serverId"
                                            },
                                            "fullId=?",
                                            new String[] {
                                                currentRemoteBookmarkIdStringId
                                            },
                                            null);

                                    if (f != null && f.moveToFirst()) {

                                        long lastKnownRemoteServerId = f.getLong(0);

                                        long thisRemoteServerId = d.getLong(remoteServerIdIndex);

                                        if (DefaultCalvaTorApplication.loggingEnabled) {
                                            DefaultCalvaTorApplication.Log(Log.DEBUG, logTag,
                                                    "comparing lastKnownRemoteServerId:"
                                                            + lastKnownRemoteServerId
                                                            + ", thisRemoteServerId:"
                                                            + thisRemoteServerId);
                                        }

                                        // The server id the remote had at the last reconcile is
                                        // unchanged, so the remote side was not edited since then
                                        // and the local side wins. A different server id means the
                                        // remote was edited and wins.
                                        if (thisRemoteServerId == lastKnownRemoteServerId) {

                                            if (DefaultCalvaTorApplication.loggingEnabled) {
                                                DefaultCalvaTorApplication.Log(Log.DEBUG, logTag,
                                                        context.getString(2131231510, 5));
                                            }

                                            localIsNewer = true;

                                        } else {

                                            if (DefaultCalvaTorApplication.loggingEnabled) {
                                                DefaultCalvaTorApplication.Log(Log.DEBUG, logTag,
                                                        context.getString(2131231510, 6));
                                            }

                                            localIsNewer = false;
                                        }
                                    } else {

                                        if (DefaultCalvaTorApplication.loggingEnabled) {
                                            DefaultCalvaTorApplication.Log(Log.DEBUG, logTag,
                                                    context.getString(2131231510, 4));
                                        }

                                        // without a historical mapping the remote is taken as newer
                                        localIsNewer = false;
                                    }

                                    if (f != null) {
                                        f.close();
                                    }
                                }

                                if (localIsNewer) {

                                    // push the local data to the remote
                                    if (DefaultCalvaTorApplication.loggingEnabled) {
                                        DefaultCalvaTorApplication.Log(Log.DEBUG, logTag,
                                                2131231512);
                                    }

                                    long thisRemoteBookmarkId = d.getLong(remoteTargetIdIndex);

                                    if (DefaultCalvaTorApplication.loggingEnabled) {
                                        DefaultCalvaTorApplication.Log(Log.DEBUG, logTag,
                                                "found remote target_Id:" + thisRemoteBookmarkId);
                                    }

                                    // Cases 1 and 2 leave the full id unresolved, so it is fetched
                                    // here. Failing to resolve it stops the sync.
                                    if (currentRemoteBookmarkIdStringId == null) {
                                        currentRemoteBookmarkIdStringId = getFullId(context,
                                                thisRemoteBookmarkId);
                                        if (currentRemoteBookmarkIdStringId == null) {

                                            CalvaTorApplication.Log(Log.WARN, logTag,
                                                    "unable to find remote bookmark with _id:"
                                                            + thisRemoteBookmarkId);

                                            listener.onPostMessage(
                                                    AbstractChromeSyncHelper$Message.INFO_ERROR_MESSAGE_UNKNOWN_EXCEPTION,
                                                    new Object[] {
                                                            "unable to find remote bookmark with _id:"
                                                                    + thisRemoteBookmarkId,
                                                            "unable to find remote bookmark with _id:"
                                                                    + thisRemoteBookmarkId
                                                    });

                                            return results;
                                        }
                                    }

                                    long thisRemoteServerId = d.getLong(remoteServerIdIndex);

                                    try {
                                        Bundle bundleSet = buildBundle(context, c,
                                                remoteSyncFolderLocalId, false);

                                        bundleSet.putString("id", currentRemoteBookmarkIdStringId);
                                        bundleSet.putBoolean("isAmend", Boolean.TRUE);
                                        bundleSet.putLong("server_id", thisRemoteServerId);

                                        // The amend carries the local time, but the local row is
                                        // then stamped with the remote mtime below. On the next
                                        // run the two times are equal and the server id check
                                        // decides.
                                        bundleSet.putLong("time", localModifiedTimeToUse);

                                        if (DefaultCalvaTorApplication.loggingEnabled) {
                                            DefaultCalvaTorApplication.Log(Log.DEBUG, logTag,
                                                    "updating remote bookmark:"
                                                            + bundleSet.toString());
                                        }

                                        results2.add(bundleSet);
                                    } catch (InvalidUrlException e) {
                                        // the bookmark's invalid, so it is not synced
                                        CalvaTorApplication.Log(Log.WARN, logTag,
                                                "unable to update chrome bookmark due to invalid url:"
                                                        + e.getMessage());
                                    }

                                    ContentValues cv = new ContentValues();
                                    cv.put("date", d.getLong(remoteMtimeIndex));
                                    cv.put("description", "calvator:"
                                            + currentRemoteBookmarkIdStringId);

                                    if (DefaultCalvaTorApplication.loggingEnabled) {
                                        DefaultCalvaTorApplication.Log(Log.DEBUG, logTag,
                                                context.getString(2131231513, currentLocalId));
                                    }

                                    if (DefaultCalvaTorApplication.loggingEnabled) {
                                        DefaultCalvaTorApplication.Log(Log.DEBUG, logTag,
                                                context.getString(2131231515, cv));
                                    }

                                    try {
                                        int wasUpdated = cr.update(Uri.withAppendedPath(
                                                        Browser.BOOKMARKS_URI,
                                                        String.valueOf(currentLocalId)), cv,
                                                        null, null);

                                        if (wasUpdated == 0) {
                                            CalvaTorApplication
                                                    .Log(Log.WARN, logTag,
                                                            "unable to update existing local bookmark with id "
                                                                    + currentLocalId);
                                        }
                                    } catch (IllegalArgumentException e) {

                                        listener.onPostMessage(
                                                AbstractChromeSyncHelper$Message.INFO_ERROR_BROWSER_DATABASE_ERROR,
                                                new Object[] {
                                                        e.getMessage(), e.getMessage()
                                                });

                                        ErrorReporter.getInstance().handleSilentException(new Exception("browser_database_error_h:" + cv, e));

                                        return results;

                                    } catch (SQLiteException e) {

                                        listener.onPostMessage(
                                                AbstractChromeSyncHelper$Message.INFO_ERROR_BROWSER_DATABASE_CORRUPT,
                                                new Object[] {
                                                        e.getMessage(), e.getMessage()
                                                });

                                        ErrorReporter.getInstance().handleSilentException(new Exception("database_error_h:" + cv, e));

                                        return results;
                                    }

                                } else {

                                    // the remote data overwrites the local bookmark
                                    d.getLong(remoteServerIdIndex);

                                    // The remote row replaces title, url, icon, date and
                                    // description of the local row. created and visits are reset
                                    // to 0 by buildValues.
                                    ContentValues cv = buildValues(context, d);

                                    if (DefaultCalvaTorApplication.loggingEnabled) {
                                        DefaultCalvaTorApplication.Log(Log.DEBUG, logTag,
                                                context.getString(2131231513, currentLocalId));
                                    }

                                    if (DefaultCalvaTorApplication.loggingEnabled) {
                                        DefaultCalvaTorApplication.Log(Log.DEBUG, logTag,
                                                context.getString(2131231515, cv));
                                    }

                                    try {
                                        int wasUpdated = cr.update(Uri.withAppendedPath(
                                                Browser.BOOKMARKS_URI, String.valueOf(currentLocalId)),
                                                cv, null, null);

                                        if (wasUpdated == 0) {
                                            CalvaTorApplication.Log(Log.WARN, logTag,
                                                    "unable to update existing local bookmark with id "
                                                            + currentLocalId);
                                        }
                                    } catch (IllegalArgumentException e) {

                                        listener.onPostMessage(
                                                AbstractChromeSyncHelper$Message.INFO_ERROR_BROWSER_DATABASE_ERROR,
                                                new Object[] {
                                                        e.getMessage(), e.getMessage()
                                                });

                                        ErrorReporter.getInstance().handleSilentException(new Exception("browser_database_error_i:" + cv, e));

                                        return results;
                                    }
                                }
                            }

                            // Both sides were consumed by this match, so both cursors advance
                            // together.
                            try {
                                c.moveToNext();
                                d.moveToNext();
                            } catch (IllegalStateException e) {

                                listener.onPostMessage(AbstractChromeSyncHelper$Message.INFO_ERROR_DATABASE_ERROR,
                                        new Object[] {
                                                e.getMessage(), e.getMessage()
                                        });

                                return results;
                            }

                        }
                    }

                    // The remote side ran out first. Every local row left over has no remote
                    // partner.
                    if (c != null && !c.isAfterLast()) {

                        if (DefaultCalvaTorApplication.loggingEnabled) {
                            DefaultCalvaTorApplication.Log(Log.DEBUG, logTag,
                                    "excess local bookmarks found");
                        }

                        // process excess local content into remote
                        while (!c.isAfterLast()) {

                            boolean localBookmarkWasOnceSynced = false;

                            String nextDescriptionValue = c.getString(localDescriptionIndex);

                            if (nextDescriptionValue != null) {

                                if (DefaultCalvaTorApplication.loggingEnabled) {
                                    DefaultCalvaTorApplication.Log(Log.DEBUG, logTag, context
                                            .getString(2131231514, nextDescriptionValue));
                                }

                                if (nextDescriptionValue.startsWith("calvator:")) {

                                    localBookmarkWasOnceSynced = true;

                                    if (DefaultCalvaTorApplication.loggingEnabled) {
                                        DefaultCalvaTorApplication.Log(Log.DEBUG, logTag,
                                                "set localBookmarkWasOnceSynced to true");
                                    }
                                }
                            }

                            long localIdToAmend = c.getLong(localIdIndex);

                            // A leftover row with the sync marker (any suffix, even empty) is
                            // deleted only if no numeric id was seen among local-only rows in this
                            // run and the remote bookmark its id names is gone. Otherwise it is
                            // pushed as new.
                            if (localBookmarkWasOnceSynced && !atLeastOneExistingMappingHasBeenSeen
                                    && !remoteBookmarkExists(context,
                                            nextDescriptionValue.substring("calvator:".length()))) {

                                if (DefaultCalvaTorApplication.loggingEnabled) {
                                    DefaultCalvaTorApplication.Log(Log.DEBUG, logTag,
                                            "deleting local bookmark as it was once synced but no longer found remotely");
                                }

                                int wasDeleted = 0;
                                try {
                                    wasDeleted = cr
                                            .delete(Uri.withAppendedPath(Browser.BOOKMARKS_URI,
                                                    String.valueOf(localIdToAmend)), null, null);
                                } catch (SQLiteException e) {

                                    listener.onPostMessage(
                                            AbstractChromeSyncHelper$Message.INFO_ERROR_BROWSER_DATABASE_CORRUPT,
                                            new Object[] {
                                                    e.getMessage(), e.getMessage()
                                            });

                                    ErrorReporter.getInstance().handleSilentException(new Exception("browser_database_error:", e));

                                    return results;
                                }

                                if (wasDeleted == 0) {
                                    CalvaTorApplication.Log(Log.WARN, logTag,
                                            "unable to delete existing local bookmark with id "
                                                    + localIdToAmend);
                                }

                            } else {

                                long mtime = System.currentTimeMillis();

                                try {
                                    Bundle bundleSet = buildBundle(context, c,
                                            remoteSyncFolderLocalId, false);
                                    bundleSet.putLong("time", mtime);

                                    if (DefaultCalvaTorApplication.loggingEnabled) {
                                        DefaultCalvaTorApplication.Log(Log.DEBUG, logTag,
                                                "creating new remote bookmark:" + bundleSet);
                                    }

                                    results2.add(bundleSet);

                                    ContentValues cv = new ContentValues();
                                    cv.put("description", "calvator:");

                                    cv.put("date", mtime);

                                    try {
                                        int wasUpdated = cr.update(Uri.withAppendedPath(
                                                        Browser.BOOKMARKS_URI,
                                                        String.valueOf(localIdToAmend)), cv, null,
                                                        null);

                                        // An update here must touch exactly one row, since it is
                                        // addressed by _id. Any other count is only logged.
                                        if (wasUpdated != 1) {
                                            CalvaTorApplication
                                                    .Log(Log.WARN, logTag,
                                                            "unable to update existing local bookmark with id "
                                                                    + localIdToAmend);
                                        }
                                    } catch (IllegalArgumentException e) {

                                        listener.onPostMessage(
                                                AbstractChromeSyncHelper$Message.INFO_ERROR_BROWSER_DATABASE_ERROR,
                                                new Object[] {
                                                        e.getMessage(), e.getMessage()
                                                });

                                        ErrorReporter.getInstance().handleSilentException(new Exception("silent_browser_database_error_j:" + cv, e));

                                        return results;

                                    }
                                } catch (InvalidUrlException e) {
                                    // the bookmark's invalid, so it is not synced
                                    CalvaTorApplication.Log(Log.WARN, logTag,
                                            "unable to create chrome bookmark due to invalid url:"
                                                    + e.getMessage());
                                }
                            }

                            try {
                                c.moveToNext();
                            } catch (IllegalStateException e) {

                                listener.onPostMessage(AbstractChromeSyncHelper$Message.INFO_ERROR_BROWSER_DATABASE_ERROR,
                                        new Object[] {
                                                e.getMessage(), e.getMessage()
                                        });

                                return results;
                            }
                        }
                    }

                    // The local side ran out first. Each leftover remote row is either a local
                    // deletion to send back or a new bookmark to copy in.
                    if (d != null && !d.isAfterLast()) {

                        if (DefaultCalvaTorApplication.loggingEnabled) {
                            DefaultCalvaTorApplication.Log(Log.DEBUG, logTag,
                                    "excess remote bookmarks found");
                        }

                        while (!d.isAfterLast()) {

                            long currentRemoteServerId = d.getLong(remoteServerIdIndex);
                            String currentRemoteBookmarkIdStringId = getFullId(context,
                                    d.getLong(remoteTargetIdIndex));

                            Cursor e = cr.query(Schema$LocalSyncCopy.getContentUri(context),
                                    new String[] {
                                        "fullId"
                                    },
                                    "fullId=?",
                                    new String[] {
                                        currentRemoteBookmarkIdStringId
                                    },
                                    null);

                            // Only rows recorded at the last reconcile count as deleted locally.
                            // Anything else is new remotely and is inserted below.
                            if (e != null && e.moveToFirst()) {

                                if (DefaultCalvaTorApplication.loggingEnabled) {
                                    DefaultCalvaTorApplication
                                            .Log(Log.DEBUG,
                                                    logTag,
                                                    "seen this remote bookmark before but it is no longer found lcoally, we need to remove the remote");
                                }

                                if (e != null) {
                                    e.close();
                                }

                                long currentRemoteBookmarkId = d.getLong(remoteTargetIdIndex);

                                if (DefaultCalvaTorApplication.loggingEnabled) {
                                    DefaultCalvaTorApplication.Log(Log.DEBUG, logTag,
                                            "found remote target_Id:" + currentRemoteBookmarkId);
                                }

                                Cursor g = cr.query(Uri.withAppendedPath(
                                                AbstractSchema$Bookmark.getContentUri(context),
                                                String.valueOf(currentRemoteBookmarkId)),
                                                new String[] {
                                                    "id"
                                                }, null, null, null);

                                if (g == null || !g.moveToFirst()) {

                                    CalvaTorApplication.Log(Log.WARN, logTag,
                                            "unable to find remote bookmark with _id:"
                                                    + currentRemoteBookmarkId);

                                    if (g != null) {
                                        g.close();
                                    }

                                    listener.onPostMessage(
                                            AbstractChromeSyncHelper$Message.INFO_ERROR_MESSAGE_UNKNOWN_EXCEPTION,
                                            new Object[] {
                                                    "unable to find remote bookmark with _id:"
                                                            + currentRemoteBookmarkId,
                                                    "unable to find remote bookmark with _id:"
                                                            + currentRemoteBookmarkId
                                            });

                                    return results;
                                }

                                g.moveToFirst();

                                String remoteBookmarkIdString = g.getString(0);

                                g.close();

                                // The local cursor is past its end here, so the delete bundle is
                                // built by hand instead of through buildBundle. It carries no
                                // originalLocal_id, and there is no check against bundles already
                                // queued.
                                Bundle deleteBundleSet = new Bundle();
                                deleteBundleSet.putBoolean("isFolder", false);
                                deleteBundleSet.putString("name", d.getString(remoteNameIndex));
                                deleteBundleSet.putString("folderParent_id",
                                        remoteSyncFolderLocalId);
                                deleteBundleSet.putString("bookmarkUrl", "");
                                deleteBundleSet.putString("id", remoteBookmarkIdString);
                                deleteBundleSet.putBoolean("isAmend", Boolean.TRUE);
                                deleteBundleSet.putBoolean("isDelete", Boolean.TRUE);
                                deleteBundleSet.putLong("server_id", currentRemoteServerId);
                                deleteBundleSet.putLong("time", d.getLong(remoteMtimeIndex));

                                if (DefaultCalvaTorApplication.loggingEnabled) {
                                    DefaultCalvaTorApplication.Log(Log.DEBUG, logTag,
                                            "updating remote bookmark for delete:"
                                                    + deleteBundleSet.toString());
                                }
                                results2.add(deleteBundleSet);

                            } else {

                                if (DefaultCalvaTorApplication.loggingEnabled) {
                                    DefaultCalvaTorApplication
                                            .Log(Log.DEBUG, logTag,
                                                    "not seen this remote bookmark before, we need to create a local one to match it");
                                }

                                if (e != null) {
                                    e.close();
                                }

                                ContentValues cv = buildValues(context, d);

                                if (DefaultCalvaTorApplication.loggingEnabled) {
                                    DefaultCalvaTorApplication.Log(Log.DEBUG, logTag,
                                            "creating new local bookmark:" + cv);
                                }

                                try {
                                    cr.insert(Browser.BOOKMARKS_URI, cv);
                                } catch (IllegalArgumentException e2) {

                                    listener.onPostMessage(
                                            AbstractChromeSyncHelper$Message.INFO_ERROR_BROWSER_DATABASE_ERROR,
                                            new Object[] {
                                                    e2.getMessage(), e2.getMessage()
                                            });

                                    ErrorReporter.getInstance().handleSilentException(new Exception("browser_database_error_b:" + cv, e2));

                                    return results;
                                }
                            }

                            d.moveToNext();
                        }
                    }
                } else {

                    // nothing local, copy the remote bookmarks in
                    if (DefaultCalvaTorApplication.loggingEnabled) {
                        DefaultCalvaTorApplication.Log(Log.DEBUG, logTag, 2131231493);
                    }

                    if (DefaultCalvaTorApplication.loggingEnabled) {
                        DefaultCalvaTorApplication.Log(Log.DEBUG, logTag,
                                "copying " + d.getCount() + " remote bookmarks into local database");
                    }

                    // The emptiness check already moved d to its first row, so it is rewound
                    // before copying every remote row.
                    d.moveToPosition(-1);

                    while (d.moveToNext()) {

                        d.getLong(remoteServerIdIndex);

                        ContentValues cv = buildValues(context, d);

                        if (DefaultCalvaTorApplication.loggingEnabled) {
                            DefaultCalvaTorApplication.Log(Log.DEBUG, logTag,
                                    "inserting bookmark:" + cv.toString());
                        }

                        try {
                            cr.insert(Browser.BOOKMARKS_URI, cv);
                        } catch (IllegalArgumentException e) {

                            listener.onPostMessage(AbstractChromeSyncHelper$Message.INFO_ERROR_BROWSER_DATABASE_ERROR,
                                    new Object[] {
                                            e.getMessage(), e.getMessage()
                                    });

                            return results;
                        }
                    }
                }
            }

            // Both cursors are closed only on this path. Every early return above leaves them
            // open.
            if (d != null) {
                d.close();
            }
            if (c != null) {
                c.close();
            }

            // The pushes, amends and deletes go back under "new", and reconcileResults later gets
            // them back with ids.
            results = new HashMap();

            results.put("new", results2);

        } else {

            if (DefaultCalvaTorApplication.loggingEnabled) {
                DefaultCalvaTorApplication.Log(Log.DEBUG, logTag,
                        context.getString(2131230811, "missing"));
            }

            return results;
        }

        return results;
    }

    @Override
    public final boolean reconcileResults(Context context,
            final GenericBookmarksExport$OnPostMessageRequiredListener listener, Collection results) {

        // Results are walked in order. The first update that throws ends the walk with false, and
        // rows already tagged keep their new ids.
        ContentResolver cr = context.getContentResolver();

        Iterator resultBundles = results.iterator();

        Bundle nextResultBundle = null;

        while (resultBundles.hasNext()) {

            nextResultBundle = (Bundle)resultBundles.next();

            boolean isFolder = nextResultBundle.getBoolean("isFolder", false);

            if (DefaultCalvaTorApplication.loggingEnabled) {
                DefaultCalvaTorApplication.Log(Log.DEBUG, logTag,
                        "reconciling result, found folder:" + isFolder);
            }

            // don't care about folder results
            if (isFolder) {
                // Folder results have no local row to tag.
                continue;
            }

            boolean isDelete = nextResultBundle.getBoolean("isDelete", false);

            if (DefaultCalvaTorApplication.loggingEnabled) {
                DefaultCalvaTorApplication.Log(Log.DEBUG, logTag,
                        "reconciling result, found delete:" + isDelete);
            }

            // no result to set a new id on
            if (isDelete) {
                // A delete leaves no remote id to record locally.
                continue;
            }

            // grab the server bookmark id from the results
            String remoteBookmarkId = nextResultBundle.getString("newId");

            if (DefaultCalvaTorApplication.loggingEnabled) {
                DefaultCalvaTorApplication.Log(Log.DEBUG, logTag,
                        "reconciling result, found id:" + remoteBookmarkId);
            }

            // grab the local id from the enclosed creation params
            Bundle originalBundle = nextResultBundle.getBundle("originalBundle");

            // Every bookmark result that is not a delete must carry originalBundle with
            // originalLocal_id, as set by buildBundle. A missing bundle throws here.
            long localBookmarkId = originalBundle.getLong("originalLocal_id");

            if (DefaultCalvaTorApplication.loggingEnabled) {
                DefaultCalvaTorApplication.Log(Log.DEBUG, logTag,
                        "reconciling result, found local_id:" + localBookmarkId);
            }

            ContentValues cv = new ContentValues(1);
            // This covers new bookmarks and amends alike. Each local row pushed in this sync gets
            // the id the server returned after the sync marker.
            cv.put("description", "calvator:" + remoteBookmarkId);

            try {

                int wasUpdated = cr.update(Uri.withAppendedPath(Browser.BOOKMARKS_URI,
                        String.valueOf(localBookmarkId)), cv, null, null);

                if (wasUpdated != 1) {
                    CalvaTorApplication.Log(Log.WARN, logTag,
                            "unable to update existing local bookmark with id " + localBookmarkId);
                }

            } catch (IllegalArgumentException e) {

                listener.onPostMessage(AbstractChromeSyncHelper$Message.INFO_ERROR_BROWSER_DATABASE_ERROR, new Object[] {
                        e.getMessage(), e.getMessage()
                });

                ErrorReporter.getInstance().handleSilentException(new Exception("browser_database_error_k:" + cv, e));

                return false;

            }
        }

        // build local sync table
        cr.delete(Schema$LocalSyncCopy.getContentUri(context), "1", null);

        // The sync copy table was just emptied. If the sync folder can't be found, it stays empty
        // and true is still returned.
        String syncFolderId;
        if ((syncFolderId = getSyncFolderId(context)) == null) {

            if (DefaultCalvaTorApplication.loggingEnabled) {
                DefaultCalvaTorApplication.Log(Log.DEBUG, logTag,
                        context.getString(2131230811, "missing"));
            }

            return true;

        } else {

            Cursor c = null;

            c = cr.query(
                    Uri.withAppendedPath(AbstractSchema$Folder.getIndexUri(context),
                            Utilities.escapeSlashes(syncFolderId)), new String[] {
                        BaseColumns._ID
                    },
                    null, null, null);

            if (c != null && c.moveToFirst()) {

                String remoteSyncFolderLocalId = c.getString(0);

                if (DefaultCalvaTorApplication.loggingEnabled) {
                    DefaultCalvaTorApplication.Log(Log.DEBUG, logTag,
                            context.getString(2131230811, remoteSyncFolderLocalId));

                }

                if (c != null) {
                    c.close();
                }

                c = null;

                // The snapshot rebuilt below lists every remote bookmark in the sync folder with
                // its full id and current server id. On the next syncFolder run it tells local
                // deletions apart from new remote bookmarks and shows whether the remote side
                // changed.
                c = cr.query(
                        Uri.withAppendedPath(Schema$VFolderContents.getContentUri(context),
                                remoteSyncFolderLocalId), new String[] {
                                "server_id", "target_id"
                        },

                        "type=?",
                        new String[] {
                            "b"
                        },
                        null);

                if (c != null) {
                    if (c.moveToFirst()) {

                        // moveToFirst only checked for rows. The cursor is rewound so the
                        // moveToNext loop starts at the first row.
                        c.moveToPosition(-1); // return to top

                        // These static indices are overwritten for this two-column cursor.
                        // syncFolder sets them again before its next use.
                        remoteServerIdIndex = c.getColumnIndex("server_id");
                        remoteTargetIdIndex = c.getColumnIndex("target_id");

                        while (c.moveToNext()) {

                            long remoteBookmarkId = c.getLong(remoteTargetIdIndex);

                            String remoteSyncFolderLocalIdStringId = getFullId(context,
                                    remoteBookmarkId);

                            if (remoteSyncFolderLocalIdStringId == null) {

                                CalvaTorApplication.Log(Log.WARN, logTag,
                                        "unable to find remote bookmark with _id:"
                                                + remoteBookmarkId);

                                listener.onPostMessage(
                                        AbstractChromeSyncHelper$Message.INFO_ERROR_MESSAGE_UNKNOWN_EXCEPTION, new Object[] {
                                                "unable to find remote bookmark with _id:"
                                                        + remoteBookmarkId,
                                                "unable to find remote bookmark with _id:"
                                                        + remoteBookmarkId
                                        });

                                // One unresolvable bookmark stops the rebuild part way, with only
                                // the rows before it recorded.
                                return false;
                            }

                            // record this remote bookmark so that it is not re-imported later
                            long remoteServerId = c.getLong(remoteServerIdIndex);

                            ContentValues logCV = new ContentValues();

                            logCV.put("id", remoteBookmarkId);
                            logCV.put("isLocal", 0);
                            logCV.put("fullId", remoteSyncFolderLocalIdStringId);
                            logCV.put("serverId", remoteServerId);

                            cr.insert(Schema$LocalSyncCopy.getContentUri(context), logCV);
                        }
                    }

                    c.close();
                }

            } else {

                if (c != null) {
                    c.close();
                }

                CalvaTorApplication.Log(Log.ERROR, logTag, 2131231411);

                listener.onPostMessage(AbstractChromeSyncHelper$Message.INFO_ERROR_DATABASE_EMPTY_BEFORE_CREATE_REQUEST);

                return false;
            }
        }
        return true;
    }

    /**
     * Builds a push bundle from the current row of a local cursor that uses syncFolder's local
     * projection. The static local indices must already match that cursor.
     */
    private static Bundle buildBundle(final Context context, Cursor c,
            String remoteSyncFolderLocalId, boolean isDelete)
            throws InvalidUrlException {

        Bundle bookmarkData = new Bundle();

        long currentLocalBookmarkId = c.getLong(localIdIndex);

        long buildNameAndIconFlags = c.getLong(localFaviconSizeIndex);

        byte[] favIconArray = new byte[0];

        // The blob is fetched only when the size column says there is one, so rows without icons
        // cost no extra query. A failed fetch is logged and the bookmark goes without an icon.
        if (buildNameAndIconFlags > 0) {

            Cursor e = null;

            try {
                if (DefaultCalvaTorApplication.loggingEnabled) {
                    DefaultCalvaTorApplication.Log(Log.DEBUG, logTag,
                            "fetching icon for " + String.valueOf(currentLocalBookmarkId));
                }

                e = context.getContentResolver().query(
                        Browser.BOOKMARKS_URI,
                        new String[] {
                            "favicon"
                        },
                        "_id=?", new String[] {
                            String.valueOf(currentLocalBookmarkId)
                        }, null);

                if (e.moveToFirst()) {
                    favIconArray = e.getBlob(0);
                }

            } catch (Exception e2) {

                if (DefaultCalvaTorApplication.loggingEnabled) {
                    DefaultCalvaTorApplication.Log(Log.DEBUG, logTag,
                            context.getString(2131230985, e2.getMessage()), e2);
                }

            } finally {

                if (e != null) {
                    e.close();
                }
            }

        }

        bookmarkData.putBoolean("isFolder", false);
        bookmarkData.putString("folderParent_id", remoteSyncFolderLocalId);
        // server_id 0 marks a new bookmark. Callers that amend put the real server id over it.
        bookmarkData.putLong("server_id", 0);

        // A date of 0 or less falls back to the created time.
        long localModifiedTimeToUse = c.getLong(localDateIndex) > 0 ? c.getLong(localDateIndex) : c
                .getLong(localCreatedIndex);

        bookmarkData.putLong("time", localModifiedTimeToUse);

        // A delete needs no name or url, so it is never url-checked and can't throw
        // InvalidUrlException.
        if (isDelete) {

            bookmarkData.putBoolean("isDelete", Boolean.TRUE);
            bookmarkData.putString("bookmarkUrl", "");

        } else {
            bookmarkData.putString("name", c.getString(localTitleIndex));

            String newClientUrl = c.getString(localUrlIndex);

            // An invalid url throws InvalidUrlException. Every caller catches it and skips only
            // that bookmark.
            Utilities.validateUrl((CharSequence)newClientUrl);
            bookmarkData.putString("bookmarkUrl",
                    Utilities.normalizeUrl((CharSequence)newClientUrl).toString());

            if (favIconArray != null) {

                // an unreadable icon doesn't stop the sync
                try {
                    PngHeaderReader reader = new PngHeaderReader(
                            new ByteArrayInputStream(favIconArray));

                    // Only icons that parse as PNG with a bit depth of 4 or more are sent. Lower
                    // depths, other formats and unreadable data leave the bundle without an icon.
                    if (reader.bitDepth >= 4) {
                        bookmarkData.putByteArray("favicon", favIconArray);

                        if (DefaultCalvaTorApplication.loggingEnabled) {
                            DefaultCalvaTorApplication.Log(Log.DEBUG, logTag,
                                    "local bookmark icon depth:" + reader.bitDepth);
                        }
                    } else {
                        if (DefaultCalvaTorApplication.loggingEnabled) {
                            DefaultCalvaTorApplication.Log(Log.DEBUG, logTag,
                                    "local bookmark png has too low a color depth:" + reader.bitDepth);
                        }
                    }
                } catch (Exception e) {
                    // ignore
                }
            }
        }

        // reconcileResults uses this id to tag the local row with the id the server returns.
        bookmarkData.putLong("originalLocal_id", currentLocalBookmarkId);

        return bookmarkData;
    }

    /**
     * Builds local browser row values from the current row of a remote cursor with syncFolder's
     * remote projection. The static remote indices must match it.
     */
    private ContentValues buildValues(final Context context, Cursor cursor) {

        Cursor c = null;

        long currentBookmarkId = cursor.getLong(remoteTargetIdIndex);
        String currentBookmarkIdStringId = getFullId(context, currentBookmarkId);

        long buildNameAndIconFlags = cursor.getLong(remoteFaviconSizeIndex);

        byte[] favIconArray = new byte[0];

        if (buildNameAndIconFlags > 0) {

            try {

                if (DefaultCalvaTorApplication.loggingEnabled) {
                    DefaultCalvaTorApplication.Log(Log.DEBUG, logTag,
                            "fetching icon for " + String.valueOf(currentBookmarkId));
                }

                c = context.getContentResolver().query(
                        Uri.withAppendedPath(AbstractSchema$Bookmark.getContentUri(context),
                                String.valueOf(currentBookmarkId)), new String[] {
                            "favicon"
                        },
                        null, null, null);

                if (c.moveToFirst()) {
                    favIconArray = c.getBlob(0);
                }

            } catch (Exception e) {

                if (DefaultCalvaTorApplication.loggingEnabled) {
                    DefaultCalvaTorApplication.Log(Log.DEBUG, logTag,
                            context.getString(2131230985, e.getMessage()), e);
                }

            } finally {

                if (c != null) {
                    c.close();
                }
            }
        }

        ContentValues cv = new ContentValues();
        cv.put("url", cursor.getString(remoteUrlIndex));
        cv.put("date", cursor.getLong(remoteMtimeIndex));
        cv.put("title", cursor.getString(remoteNameIndex));
        cv.put("favicon", favIconArray);
        // The full id after the sync marker is what later runs match on and look up through the
        // sync copy table.
        cv.put("description", "calvator:" + currentBookmarkIdStringId);
        cv.put("bookmark", "1");
        // created and visits are zeroed, so a row written from the remote falls back to its date
        // when times are compared.
        cv.put("created", 0);
        cv.put("visits", 0);

        // The folder column is only written when the folder preference is on and the provider has
        // that column.
        if (useFolderColumn) {
            cv.put("folder", 0L);
        }

        return cv;
    }

    /**
     * Whether the remote bookmark named by a sync marker's id is still there. As in the merge, a
     * numeric id is looked up by server id and any other by bookmark id; an empty id names none.
     */
    private static boolean remoteBookmarkExists(final Context context, final String idString) {

        if (idString.length() == 0) {
            return false;
        }

        Cursor f;
        try {
            Long.parseLong(idString);
            f = context.getContentResolver().query(
                    Uri.withAppendedPath(Schema$VFolderContentsAndBookmarks.getBookmarkServerIdUri(context),
                            idString), new String[] {
                        "bookmarkId"
                    }, null, null, null);
        } catch (NumberFormatException e) {
            f = context.getContentResolver().query(
                    Schema$VFolderContentsAndBookmarks.getBookmarkIdUri(context), new String[] {
                        "bookmarkId"
                    }, null, new String[] {
                        idString
                    }, null);
        }

        try {
            return f != null && f.moveToFirst();
        } finally {
            if (f != null) {
                f.close();
            }
        }
    }

    /**
     * Maps a remote bookmark row id (_id) to its string id. Returns null, after a warning, when no
     * row matches.
     */
    private static String getFullId(final Context context, long remoteBookmarkId) {

        Cursor c = null;

        try {
            // fetch the string id, not the local row id
            c = context.getContentResolver().query(
                    Uri.withAppendedPath(AbstractSchema$Bookmark.getContentUri(context),
                            String.valueOf(remoteBookmarkId)),
                    new String[] {
                        "id"
                    }, null, null, null);

            if (c == null || !c.moveToFirst()) {

                CalvaTorApplication.Log(Log.WARN, logTag,
                        "unable to find remote bookmark with _id:" + remoteBookmarkId);

                if (c != null) {
                    c.close();
                }

                return null;
            }

            c.moveToFirst();

            return c.getString(0);
        } finally {
            if (c != null) {
                c.close();
            }
        }
    }
}
