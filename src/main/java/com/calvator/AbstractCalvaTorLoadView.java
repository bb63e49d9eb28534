package com.calvator;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.Loader;
import android.util.Log;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.calvator.pres.SafeCursor;
import com.h.calvator.provider.AbstractSchema$Folder;
import com.h.calvator.provider.AbstractSchema$VFolderContents;
import com.h.calvator.provider.AbstractSchema$VFolderParent;
import com.h.calvator.provider.AbstractSchema$VFolderTop;

/**
 * Loader of one folder of the list: the folder named under "id" in its arguments, else (home load)
 * the home folder (home__id), else the top folders. It works out the title, the current and parent
 * folder ids, and hands the cursor to onLoadFinished, which the subclass binds to the list.
 */
public abstract class AbstractCalvaTorLoadView extends Loader {

	private static final String logTag = AbstractCalvaTorLoadView.class.getSimpleName();

	/** The error of the last load that failed; cleared by a load that works. */
	static SQLiteException lastError;

	protected Activity activity;
	protected AbstractCalvaTor marks;
	protected Context context;
	protected boolean cancelled;
	protected Cursor loadedCursor;
	protected SQLiteException pendingError;
	/** The folder shown, null for the top folders. */
	protected String currentFolderId;
	/** The folder above, "" for the top folders, null when the top folders are shown. */
	protected String parentFolderId;
	protected boolean rememberLastFolder;
	protected boolean useDefaultEmptyView;
	protected CharSequence title;
	/** Fetches the sync updates still on the server. */
	protected SyncUpdatesTracker syncTracker;
	private final Bundle loaderArgs;

	/**
	 * A home load: the home folder, or the top folders.
	 */
	public AbstractCalvaTorLoadView(final Activity a, final AbstractCalvaTor marks) {
		this(a, marks, null);
	}

	/**
	 * Loads the folder under "id" in loaderArgs, the top folders for none.
	 */
	public AbstractCalvaTorLoadView(final Activity a, final AbstractCalvaTor marks, final Bundle loaderArgs) {
		super(a);
		this.activity = a;
		this.context = a;
		this.marks = marks;
		this.loaderArgs = loaderArgs;
		this.syncTracker = new SyncUpdatesTracker(marks);
		this.rememberLastFolder = DefaultCalvaTorApplication.getBoolean2("gotoLastFolderViewedPref");
	}

	/**
	 * Binds the loaded cursor; subclasses do the binding and call this last.
	 */
	public void onLoadFinished(final Object cursor) {
		marks.dismissProgressDialog();
	}

	/** @return true once the load was abandoned or reset */
	public boolean isCancelled() {
		return isAbandoned() || isReset();
	}

	/** @return true while the activity is there to show the result */
	public boolean isAttached() {
		return isStarted() && !activity.isFinishing();
	}

	/**
	 * Shows a failed load; the dialog offers to read about it or to try again.
	 */
	public void showError(final SQLiteException e) {
		ListView choices = new ListView(activity);
		choices.setAdapter(new ArrayAdapter(activity, android.R.layout.simple_list_item_1, new String[] {
				activity.getString(R.string.error_read_more), activity.getString(R.string.error_try_again) }));
		AlertDialog dialog = new AlertDialog.Builder(activity).setTitle(R.string.error)
				.setIcon(R.drawable.alert_icon).setMessage(e.getMessage()).setView(choices).create();
		choices.setOnItemClickListener(new MarksItemClickListener(marks, dialog));
		dialog.show();
	}

	@Override
	protected void onStartLoading() {
		if (loadedCursor != null && !takeContentChanged()) {
			deliverResult(loadedCursor);
		} else {
			forceLoad();
		}
	}

	@Override
	protected void onForceLoad() {
		Cursor cursor = null;
		try {
			cursor = load();
			lastError = null;
		} catch (SQLiteException e) {
			if (DefaultCalvaTorApplication.loggingEnabled) {
				DefaultCalvaTorApplication.Log(Log.DEBUG, logTag, e.getMessage());
			}
			pendingError = e;
			lastError = e;
		}
		deliverResult(cursor);
	}

	/**
	 * Queries the folder to show and works out its title and place.
	 */
	private Cursor load() {
		String id = loaderArgs == null ? null : loaderArgs.getString("id");
		if (loaderArgs == null) {
			long home = DefaultCalvaTorApplication.getLong2("home__id");
			if (home > 0) {
				id = String.valueOf(home);
			}
		}
		Cursor cursor;
		if (id == null) {
			currentFolderId = null;
			parentFolderId = null;
			title = context.getApplicationInfo().loadLabel(context.getPackageManager());
			cursor = SafeCursor.queryContentOrEmpty(context, AbstractSchema$VFolderTop.getContentUri(context),
					null, null, null, null);
		} else {
			currentFolderId = id;
			title = firstString(Uri.withAppendedPath(AbstractSchema$Folder.getContentUri(context), id), "name",
					null, null);
			if (firstString(AbstractSchema$VFolderTop.getContentUri(context), "_id", "_id=?",
					new String[] { id }) != null) {
				parentFolderId = "";
			} else {
				String parent = firstString(AbstractSchema$VFolderParent.getContentUri(context), "parent__id", null,
						new String[] { id });
				parentFolderId = parent == null ? "" : parent;
			}
			cursor = SafeCursor.queryContentOrEmpty(context,
					Uri.withAppendedPath(AbstractSchema$VFolderContents.getContentUri(context), id), null, null,
					null, sortOrder(DefaultCalvaTorApplication.getString2("sortOrder")));
		}
		useDefaultEmptyView = currentFolderId == null;
		activity.startManagingCursor(cursor);
		return cursor;
	}

	/**
	 * @return the order of a folder's rows for the sortOrder preference: folders first, then
	 *         Chrome's own order, date created, date modified or (default) name
	 */
	private static String sortOrder(final String pref) {
		if ("chrome".equals(pref)) {
			return AbstractSchema$VFolderContents.baseSortOrder + ", " + AbstractSchema$VFolderContents.sortByPosition;
		} else if ("ctime".equals(pref)) {
			return AbstractSchema$VFolderContents.baseSortOrder + ", " + AbstractSchema$VFolderContents.sortByCtime;
		} else if ("mtime".equals(pref)) {
			return AbstractSchema$VFolderContents.baseSortOrder + ", " + AbstractSchema$VFolderContents.sortByMtime;
		}
		return AbstractSchema$VFolderContents.sortByOrdAndName;
	}

	/** @return the column of the first row of the query, null for none */
	private String firstString(final Uri uri, final String column, final String selection, final String[] args) {
		Cursor c = SafeCursor.queryContentOrEmpty(context, uri, new String[] { column }, selection, args, null);
		try {
			return c.moveToFirst() ? c.getString(0) : null;
		} finally {
			c.close();
		}
	}

	@Override
	protected void onAbandon() {
		cancelled = true;
	}

	@Override
	protected void onReset() {
		cancelled = true;
		if (loadedCursor != null) {
			activity.stopManagingCursor(loadedCursor);
			loadedCursor.close();
			loadedCursor = null;
		}
	}
}
