/*
 * Reads three tables in turn: every folder into a map by id, every parent-to-child link, and the
 * meta rows naming the top folders. It then walks down from each top folder, adding one row map
 * per folder, and onPostExecute passes the rows, the selected row and its id back to the picker.
 * The seen set keeps each folder to a single row even if links repeat or loop.
 */
package com.calvator.pres;

import android.content.ContentResolver;
import android.database.Cursor;

import com.calvator.DefaultCalvaTorApplication;
import com.h.calvator.dto.Folder2FolderDTO;
import com.h.calvator.dto.FolderDTO;
import com.h.calvator.provider.AbstractSchema$Folder;
import com.h.calvator.provider.AbstractSchema$Meta;
import com.h.calvator.provider.Schema$VMapOfFolderToFolders;
import com.h.calvator.util.CancellableAsyncTask;
import com.h.calvator.util.Utilities;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Reads the folders and their child links off the UI thread and flattens the tree, depth first
 * from the top folders, each level ordered by the "sortOrder" setting.
 */
final class CalvaTorFolderPicker$FolderPickerFetchCOfFolders extends CancellableAsyncTask {
	final String logTag = CalvaTorFolderPicker.logTag;
	/** The "sortOrder" setting: "chrome", "ctime", "mtime", or anything else for by name. */
	final String sortKey;
	private final CalvaTorFolderPicker picker;
	private final List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
	/**
	 * Keyed by folder id; a later row with the same id replaces the earlier one.
	 */
	private final Map<String, FolderDTO> folders = new HashMap<String, FolderDTO>();
	private final List<Folder2FolderDTO> links = new ArrayList<Folder2FolderDTO>();
	/**
	 * Ids already given a row; it stops the walk at any cycle in the links.
	 */
	private final Set<String> seen = new HashSet<String>();
	/**
	 * Index of the current folder's row; it stays 0 when no row matches, and selectedId keeps the
	 * picker's value.
	 */
	private int selected;
	private String selectedId;

	CalvaTorFolderPicker$FolderPickerFetchCOfFolders(CalvaTorFolderPicker picker) {
		this.picker = picker;
		this.sortKey = DefaultCalvaTorApplication.getString2("sortOrder");
		this.selectedId = picker.currentFolderId;
	}

	@Override
	protected Object doInBackground() {
		ContentResolver resolver = picker.getContentResolver();
		Cursor c = resolver.query(AbstractSchema$Folder.getContentUri(picker), new String[] { "_id", "id", "name", "mtime", "ctime", "positionInParent" }, null, null, null);
		if (c != null) {
			while (c.moveToNext()) {
				FolderDTO folder = new FolderDTO();
				folder.setRowId(c.getLong(0));
				folder.setFolderId(c.getString(1));
				folder.setName(c.getString(2));
				folder.setMtime(c.getLong(3));
				folder.setCtime(c.getLong(4));
				folder.setPosition(c.getLong(5));
				folders.put(folder.getFolderId(), folder);
			}
			c.close();
		}
		Set<String> children = new HashSet<String>();
		c = resolver.query(Schema$VMapOfFolderToFolders.getContentUri(picker), null, null, null, null);
		if (c != null) {
			while (c.moveToNext()) {
				links.add(new Folder2FolderDTO(c.getString(c.getColumnIndexOrThrow("par_id")), c.getString(c.getColumnIndexOrThrow("chd_id"))));
				children.add(c.getString(c.getColumnIndexOrThrow("chd_id")));
			}
			c.close();
		}
		// the top folders that hold bookmarks, as the meta table names them
		List<FolderDTO> top = new ArrayList<FolderDTO>();
		// Sorted by meta name, so the top folders come out as alternateRoot, bookmark_bar,
		// other_bookmarks, then synced_bookmarks; a name whose value is not a known folder is
		// skipped.
		c = resolver.query(AbstractSchema$Meta.getContentUri(picker), new String[] { "value" }, "name in (?, ?, ?, ?)",
				new String[] { "bookmark_bar", "other_bookmarks", "synced_bookmarks", "alternateRoot" }, "name");
		if (c != null) {
			while (c.moveToNext()) {
				if (folders.containsKey(c.getString(0))) {
					top.add(folders.get(c.getString(0)));
				}
			}
			c.close();
		}
		// until a sync names them, the folders that are nobody's child are
		if (top.isEmpty()) {
			// HashMap order, so in this fallback the top folders have no fixed order.
			for (FolderDTO folder : folders.values()) {
				if (!children.contains(folder.getFolderId())) {
					top.add(folder);
				}
			}
		}
		for (FolderDTO folder : top) {
			// Cancellation is checked only between top folders; a subtree already begun is
			// finished.
			if (isCancelled()) {
				break;
			}
			addTree(folder, 0);
		}
		return null;
	}

	@SuppressWarnings("unchecked")
	private void addTree(FolderDTO folder, int depth) {
		// The excluded folder gets no row and its children are not walked from it; they still
		// appear if another parent links to them.
		if (folder.getFolderId() == null || folder.getFolderId().equals(picker.excludeId) || !seen.add(folder.getFolderId())) {
			return;
		}
		if (folder.getFolderId().equals(picker.currentFolderId) || folder.getRowId() == picker.currentRowId) {
			// Read before the add, so this is the index the new row takes; a later match overrides
			// an earlier one.
			selected = rows.size();
			selectedId = folder.getFolderId();
		}
		Map<String, Object> row = new HashMap<String, Object>();
		row.put("d", folder.getFolderId());
		row.put("_", Long.valueOf(folder.getRowId()));
		row.put("n", folder.getName());
		row.put("l", Integer.valueOf(depth));
		rows.add(row);
		List<Folder2FolderDTO> sub = new ArrayList<Folder2FolderDTO>(Utilities.filter(links, new FolderIdPredicate(this, folder)));
		Collections.sort(sub, new FolderComparator(this, folders));
		for (Folder2FolderDTO link : sub) {
			// A link to a folder id missing from the map is skipped.
			FolderDTO child = folders.get(link.getChildId());
			if (child != null) {
				addTree(child, depth + 1);
			}
		}
	}

	@Override
	protected void onPostExecute(Object result) {
		// Runs even after a cancelled walk, with whatever rows were collected.
		picker.selectedPosition = selected;
		picker.currentFolderId = selectedId;
		picker.showFolders(rows);
	}
}
