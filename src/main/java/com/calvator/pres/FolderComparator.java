/*
 * Orders Folder2FolderDTO links by the FolderDTO that each link's child id maps to in childMap.
 * The sort key is held by the picker's folder fetch: "chrome" compares position, "ctime" and
 * "mtime" compare those values, and any other key compares names with String.compareTo.
 */
package com.calvator.pres;

import android.util.Log;

import com.calvator.DefaultCalvaTorApplication;
import com.h.calvator.dto.Folder2FolderDTO;
import com.h.calvator.dto.FolderDTO;

import java.util.Comparator;
import java.util.Map;

final class FolderComparator implements Comparator {
	private final Map childMap;
	private CalvaTorFolderPicker$FolderPickerFetchCOfFolders folders;
	FolderComparator(CalvaTorFolderPicker$FolderPickerFetchCOfFolders folders,Map childMap) {
		this.folders = folders;
		this.childMap = childMap;
	}
	
	@Override
	public final int compare(Object p1, Object p2) {

        long v1; 
        long v2;
		Folder2FolderDTO lc1 = (Folder2FolderDTO)p1;
		Folder2FolderDTO lc2 = (Folder2FolderDTO)p2;
            
        FolderDTO fld1 = (FolderDTO)childMap.get(lc1.getChildId());
        if (fld1 == null && DefaultCalvaTorApplication.loggingEnabled)
        	DefaultCalvaTorApplication.Log(Log.DEBUG,folders.logTag, "unable to find childid1:" + lc1.getChildId());
        
        FolderDTO fld2 = (FolderDTO)childMap.get(lc2.getChildId());
        if (fld2 == null && DefaultCalvaTorApplication.loggingEnabled)
        	DefaultCalvaTorApplication.Log(Log.DEBUG,folders.logTag, "unable to find childid2:" + lc2.getChildId());
        
        // Links whose child is missing from the map sort after all found ones. Both missing gives
        // 0, only the first missing gives 1, and only the second missing gives -1.
        if (fld1 == null || fld2 == null)
            return fld1 == fld2 ? 0 : (fld1 == null ? 1 : -1);
        
        int compare;
        // sortKey must not be null, or equals throws NullPointerException.
        if(folders.sortKey.equals("chrome")) {
            v1 = fld1.getPosition();
            v2 = fld2.getPosition();
        }
        else if (folders.sortKey.equals("ctime")) {
            v1 = fld1.getCtime();
            v2 = fld2.getCtime();
        }
        else if (folders.sortKey.equals("mtime")) {
            v1 = fld1.getMtime();
            v2 = fld2.getMtime();
        }
        else {
            compare = fld1.getName().compareTo(fld2.getName());
            return compare;
        }
            
        // The values are compared rather than subtracted, since a long difference cast to int can
        // lose its sign. For example, positions 7 and 3 give 1.
        if(v1 > v2)
        	compare = 1;
        else if(v1 < v2)
        	compare = -1;
        else
        	compare =  0;
                
        return compare;
	}
}
