/*
 * Orders backup files by the timestamp written in their names, oldest first. Each name has
 * "backup_" and ".html" removed and the rest is parsed with the date format passed in. If parsing
 * fails, the file's last-modified time is used instead, so files with and without parseable names
 * can be sorted together.
 */
package com.h.calvator.util.impl;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;

final class BackupFileDateComparator implements Comparator {
    private FileBookmarksExportChromeFormat exportFormat;

    private SimpleDateFormat dateFormat = null;

    BackupFileDateComparator(FileBookmarksExportChromeFormat exportFormat,
            SimpleDateFormat sdf) {
        this.exportFormat = exportFormat;
        this.dateFormat = sdf;
    }

    @Override
    public final int compare(Object o1, Object o2) {
        // Both arguments must be File objects; any other type fails with ClassCastException.
        return compareBackupDates((File) o1, (File) o2);
    }

    private int compareBackupDates(File f1, File f2) {
        Date f1Date = null;
        try {
            // replace removes every occurrence, so "backup_X.html" becomes "X" before parsing.
            String f1Name = f1.getName().replace("backup_", "")
                    .replace(".html", "");
            f1Date = dateFormat.parse(f1Name);
        } catch (ParseException e) {
            f1Date = new Date(f1.lastModified());
        }
        Date f2Date = null;
        try {
            String f2Name = f2.getName().replace("backup_", "").replace(
                    ".html", "");
            f2Date = dateFormat.parse(f2Name);
        } catch (ParseException e) {
            f2Date = new Date(f2.lastModified());
        }
        // Compares epoch milliseconds: a later date returns 1 and so sorts after an earlier one.
        if (f1Date.getTime() > f2Date.getTime()) {
            return 1;
        } else if (f1Date.getTime() < f2Date.getTime()) {
            return -1;
        } else {
            return 0;
        }
    }
}
