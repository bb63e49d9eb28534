/*
 * Accepts a Folder2FolderDTO link when its parent id equals the given folder's id, which selects
 * the links to that folder's direct children. A null parent id throws NullPointerException.
 */
package com.calvator.pres;

import com.h.calvator.dto.Folder2FolderDTO;
import com.h.calvator.dto.FolderDTO;
import com.h.calvator.util.Utilities$Predicate;

final class FolderIdPredicate implements Utilities$Predicate {
	private final FolderDTO folder;
	private CalvaTorFolderPicker$FolderPickerFetchCOfFolders folders;
	FolderIdPredicate(CalvaTorFolderPicker$FolderPickerFetchCOfFolders folders,FolderDTO folder) {
		this.folders = folders;
		this.folder = folder;
	}

	@Override
	public final boolean test(Object object) {
        Folder2FolderDTO lc = (Folder2FolderDTO)object;
        return lc.getParentId().equals(folder.getFolderId());

	}
}
