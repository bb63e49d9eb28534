package com.h.calvator.util.impl;

import android.content.Context;
import android.database.Cursor;
import android.os.Environment;
import android.util.Log;

import com.calvator.AbstractChromeSyncHelper$Message;
import com.calvator.CalvaTorApplication;
import com.calvator.DefaultCalvaTorApplication;
import com.calvator.R;
import com.h.calvator.dto.BookmarkDTO;
import com.h.calvator.dto.FolderDTO;
import com.h.calvator.provider.AbstractSchema$Folder;
import com.h.calvator.util.Base64;
import com.h.calvator.util.Utilities;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Exports bookmarks to an html backup file in the Netscape bookmark file format.
 */
public class FileBookmarksExportChromeFormat extends GenericBookmarksExport {

  /**
   * Log tag.
   */
  private static String logTag = FileBookmarksExportChromeFormat.class.getSimpleName();
  
  /**
   * Line separator.
   */
  private static String lineSeparator = System.getProperty("line.separator");

  /**
   * Maximum number of backups to keep, default unlimited.
   */
  private int maxBackups = -1;
  
  /**
   * Total items to process.
   */
  private long totalItems = 0;
  
  /**
   * Output file writer.
   */
  private BufferedWriter writer = null;
  
  /**
   * Constructor.
   * @param context context
   */
  public FileBookmarksExportChromeFormat(final Context context) { super(context); }
  
  /**
   * Constructor.
   * @param context context
   * @param maxBackups max backups to keep
   */
  public FileBookmarksExportChromeFormat(final Context context, final int maxBackups) { 
    super(context); 
    this.maxBackups = maxBackups;
  }
  
  /** 
   * {@inheritDoc}
   */
  @Override
  public final boolean exportBookmarks() {
    boolean result = false;
    
    if (this.folderMap.isEmpty() && this.bookmarksByFolder.isEmpty()) {
      result = true;
      if (DefaultCalvaTorApplication.loggingEnabled) {
        DefaultCalvaTorApplication.Log(Log.DEBUG, logTag, "no b/f found");
      }
    } else if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
      result = true;
      DefaultCalvaTorApplication.Log(Log.WARN, 
          logTag, this.context.getString(R.string.error_no_sd_card));
      listener.onPostMessage(AbstractChromeSyncHelper$Message.INFO_MESSAGE_TO_USER, 
          this.context.getString(R.string.error_no_sd_card));
    } else { // SD card found
      try {
        String root = Environment.getExternalStorageDirectory().getAbsolutePath();
        if (!new File(root).exists()) {
            result = true;
            if (DefaultCalvaTorApplication.loggingEnabled) {
              DefaultCalvaTorApplication.Log(Log.DEBUG, logTag, 
                  "ro: Unable to write to sdcard:" + root);
            }
            listener.onPostMessage(AbstractChromeSyncHelper$Message.INFO_MESSAGE_TO_USER, 
                "Unable to write to sdcard:" + root);
        } else {
          // see if backup directory exists, create if needed
          File backupDirectory = new File(root + File.separator + "CalvaTorBackup");
          if (!backupDirectory.exists()) {
            if (!new File(backupDirectory.getParent()).canWrite()) {
              result = true;
              if (DefaultCalvaTorApplication.loggingEnabled) {
                DefaultCalvaTorApplication.Log(Log.DEBUG, logTag, 
                    "ro: Unable to write " + backupDirectory.getParent());
              }
              listener.onPostMessage(AbstractChromeSyncHelper$Message.INFO_MESSAGE_TO_USER, 
                  "Unable to write " + backupDirectory.getParent());
              return true;
            } else if (!backupDirectory.mkdir()) {
              result = true;
              if (DefaultCalvaTorApplication.loggingEnabled) {
                DefaultCalvaTorApplication.Log(Log.DEBUG, logTag, 
                    "Unable to create " + backupDirectory);
              }
              listener.onPostMessage(AbstractChromeSyncHelper$Message.INFO_MESSAGE_TO_USER, 
                  "Unable to create " + backupDirectory);
              return true;
            }
          }
          // if at max the backups allowed, delete enough backups to stay within the limit
          SimpleDateFormat sdf = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss");
          if (this.maxBackups >= 0) {
            File[] children = backupDirectory.listFiles();
            if (DefaultCalvaTorApplication.loggingEnabled) {   
              DefaultCalvaTorApplication.Log(Log.DEBUG, logTag, "found " +
                  children.length + " files");
            }
            Arrays.sort(children, new BackupFileDateComparator(this, sdf));
            if (DefaultCalvaTorApplication.loggingEnabled) {   
              for (File child : children) {
                DefaultCalvaTorApplication.Log(Log.DEBUG, logTag, child.getName());
              }
            }
            if (children.length >= this.maxBackups) {
              // we need to delete at least one file
              if (DefaultCalvaTorApplication.loggingEnabled) {  
                DefaultCalvaTorApplication.Log(Log.DEBUG, logTag, "file count " 
                    + children.length + " exceeds " + this.maxBackups);
              }
              int whatIsLeft = children.length - this.maxBackups + 1;
              children = (File[]) Utilities.copyOf(children, whatIsLeft);
              for (int i = 0; i < children.length; i++) {
                if (DefaultCalvaTorApplication.loggingEnabled) {   
                  DefaultCalvaTorApplication.Log(Log.DEBUG, logTag, 
                      "want to delete:" + children[i].getName());
                }
                if (!children[i].delete()) {
                  if (DefaultCalvaTorApplication.loggingEnabled) {   
                    DefaultCalvaTorApplication.Log(Log.DEBUG, logTag, 
                        "Unable to delete " + children[i].getName());
                  }
                }
              }
            }      
          }
          // write backup file to that directory
          File plainTextFile = new File(backupDirectory + 
              File.separator + "backup_" + sdf.format(new Date()) + ".html");
          this.writer = new BufferedWriter(new FileWriter(plainTextFile, false));
          this.writeLine("<!DOCTYPE NETSCAPE-Bookmark-file-1>");
          this.writeLine("<!-- This is an automatically generated file.");
          this.writeLine("     It will be read and overwritten.");
          this.writeLine("     DO NOT EDIT! -->");
          this.writeLine("<META HTTP-EQUIV=\"Content-Type\" " +
          		"CONTENT=\"text/html; charset=UTF-8\">");
          this.writeLine("<TITLE>Bookmarks</TITLE>");
          this.writeLine("<H1>Bookmarks</H1>");
          
          this.totalItems = this.bookmarkTotal + this.folderMap.size();
          
          result = this.exportRoots();

          this.writeLine("</DL><p>");
          this.writer.flush();
          this.writer.close();
          if (result && this.maxBackups == -1) {
            listener.onPostMessage(AbstractChromeSyncHelper$Message.INFO_MESSAGE_TO_USER, 
                "Bookmarks saved to\n\n" + plainTextFile);
          }
        }
      } catch (Exception e) {
        if (DefaultCalvaTorApplication.loggingEnabled) {   
          DefaultCalvaTorApplication.Log(Log.DEBUG, logTag, e.getMessage(), e);
        }
        result = true;
        if (this.writer != null) {
          try {
            this.writer.close();
          } catch (IOException closeException) {
            if (DefaultCalvaTorApplication.loggingEnabled) {
              DefaultCalvaTorApplication.Log(Log.DEBUG, logTag,
                  closeException.getMessage(), closeException);
            }
          }
        }
        listener.onPostMessage(AbstractChromeSyncHelper$Message.INFO_MESSAGE_TO_USER, 
            "Unable to export data:" + e.getMessage());
      }
    }
    return result;
  }
  
  /**
   * Writes a single line to the output file. A separator will
   * be added in platform appropriate format.
   * @param text text to write
   */
  private void writeLine(final String text) {
    try {
      writer.write(text + lineSeparator);
      if (DefaultCalvaTorApplication.loggingEnabled) {   
        DefaultCalvaTorApplication.Log(Log.DEBUG, logTag, "file:" + text);
      }
    } catch (IOException e) {
      throw new RuntimeException(e);
    }
  }
  
  /**
   * {@inheritDoc}
   */
  @Override
  protected final Map loadFolders() {
    Map folderMap = new HashMap();
    Cursor cursor = context.getContentResolver().query(AbstractSchema$Folder
        .getContentUri(context), null, null, null, null);
    if (cursor != null) {
      while (cursor.moveToNext()) {
        FolderDTO folder = new FolderDTO();
        folder.setRowId(cursor.getLong(cursor
            .getColumnIndex("_id")));
        folder.setFolderId(cursor.getString(cursor
            .getColumnIndex("id")));
        folder.setName(cursor.getString(cursor
            .getColumnIndex("name")));
        folder.setServerId(cursor.getLong(cursor
            .getColumnIndex("server_id")));
        folder.setPosition(cursor.getLong(cursor
            .getColumnIndex("ctime")));
        folder.setMtime(cursor.getLong(cursor
            .getColumnIndex("mtime")));
        folderMap.put(folder.getFolderId(), folder);
      }
      cursor.close();
    }  
    if (CalvaTorApplication.loggingEnabled) {
      CalvaTorApplication.Log(Log.DEBUG, logTag, "found " + 
          folderMap.size() + " folders");
    }
    return folderMap;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  protected final boolean exportFolder(final FolderDTO folder, final int level) {
    boolean result = true;
    String name = folder.getName();
    if (DefaultCalvaTorApplication.loggingEnabled) {
      DefaultCalvaTorApplication.Log(Log.DEBUG, logTag, "processing folder:" + name);
    }
    if (!name.equals("Other Bookmarks")) {
      this.writeFolderHeader(folder, level);
    }
    this.exportFolderBookmarks(folder, level);
    this.exportFolderRecursive(folder, level);
    if (!name.equals("Other Bookmarks")) {
      StringBuilder sb = new StringBuilder();
      for (int i = 0; i < level * 4; i++) {
        sb.append(" ");
      }
      this.writeLine(sb + "    </DL><p>");
    }
    return result;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  protected final void exportBookmark(final BookmarkDTO bm, final Object... params) {
    int level = ((Integer) params[0]).intValue();
    listener.onPostMessage(AbstractChromeSyncHelper$Message.INFO_PROCESSING_BACKUP_GENERATING_BOOKMARK, 
        new Object[] { String.valueOf(this.bookmarkCount), String.valueOf(totalItems) });
    StringBuilder sb = new StringBuilder();
    for (int i = -4; i < level * 4; i++) {
      sb.append(" ");
    }
    if (DefaultCalvaTorApplication.loggingEnabled) {
      DefaultCalvaTorApplication.Log(Log.DEBUG, logTag, "set title to:" + bm.getName());
    }
    if (bm.getIcon() != null && bm.getIcon().length > 0) {
      String iconAsString = Base64.encode(bm.getIcon());
      this.writeLine(sb + "    <DT><A HREF=\"" + bm
          .getUrl().replace("\"", "&quot;") + "\" ADD_DATE=\"" + 
          (bm.getCtime() / 1000) + "\" ICON=\"data:image/png;base64," + iconAsString + 
          "\">" + escapeHtml(bm.getName()) + "</A>");
    } else {
      this.writeLine(sb + "    <DT><A HREF=\"" + bm
          .getUrl().replace("\"", "&quot;") + "\" ADD_DATE=\"" + 
          (bm.getCtime() / 1000) + "\">" + escapeHtml(bm.getName()) + "</A>");
    }
  }
  
  /**
   * Writes out the folder header.
   * 
   * @param folder folder
   * @param params first param is level
   */
  private void writeFolderHeader(final FolderDTO folder, final Object... params) {
    int level = ((Integer) params[0]).intValue();
    listener.onPostMessage(AbstractChromeSyncHelper$Message.INFO_PROCESSING_BACKUP_GENERATING_FOLDER, 
        new Object[] { String.valueOf(this.bookmarkCount), String.valueOf(totalItems) });
    StringBuilder sb = new StringBuilder();
    for (int i = 0; i < level * 4; i++) {
      sb.append(" ");
    }
    if (level == 0) {
      this.writeLine(sb + "<DL><p>");
    }
    if (level == 0) {
      long theDate = folder.getPosition();
      if (theDate == 0) {
        theDate = folder.getMtime();
      }
      String name = folder.getName();
      this.writeLine(sb + "    <DT><H3 ADD_DATE=\"" + (theDate / 1000) + 
          "\" LAST_MODIFIED=\"" + (folder.getMtime() / 1000) + 
          "\" PERSONAL_TOOLBAR_FOLDER=\"true\">" + escapeHtml(name) + "</H3>");
    } else {
      this.writeLine(sb + "    <DT><H3 ADD_DATE=\"" + (folder.getPosition() / 1000) + 
          "\" LAST_MODIFIED=\"" + (folder.getMtime() / 1000) + 
          "\">" + escapeHtml(folder.getName()) + "</H3>");
    }
    this.writeLine(sb + "    <DL><p>");
  }
  
  /**
   * Escapes html special characters.
   *
   * @param html html to escape
   * @return escaped text
   */
  private static String escapeHtml(final String html) {
    return html
        .replaceAll("&", "&amp;")
        .replaceAll(">", "&gt;")
        .replaceAll("<", "&lt;")
        .replaceAll("'","&#39;")
        .replaceAll("\"", "&quot;");
  }
}
