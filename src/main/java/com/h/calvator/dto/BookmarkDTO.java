/*
 * Holds one bookmark's values as plain mutable fields, with accessors and no checks on any value.
 * The longs stay zero and the strings and icon stay null until their setters run. toString renders
 * the whole object for logging.
 */
package com.h.calvator.dto;

import com.h.calvator.util.Utilities;

public class BookmarkDTO {
    
    /**
     * Only a setter reaches this field here, and toString leaves it out, so two bookmarks that
     * differ only in rowId print alike.
     */
    private long rowId;
    private String bookmarkId;
    private String folderId;
    private String name;
    /**
     * setIcon stores the caller's array reference and getIcon hands back that same reference, so
     * changing the bytes outside this object changes its icon too.
     */
    private byte[] icon;
    private long mtime;
    private long ctime;
    private String url;
    private long serverId;
    private long position;

    public final void setRowId(long rowId) {
        this.rowId = rowId;
    }

    public final String getBookmarkId() {
        return this.bookmarkId;
    }

    public final void setBookmarkId(String id) {
        this.bookmarkId = id;
    }

    public final String getFolderId() {
        return this.folderId;
    }

    public final void setFolderId(String folderId) {
        this.folderId = folderId;
    }

    public final String getName() {
        return this.name;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final byte[] getIcon() {
        return this.icon;
    }

    public final void setIcon(byte[] icon) {
        this.icon = icon;
    }

    public final long getMtime() {
        return this.mtime;
    }

    public final void setMtime(long mtime) {
        this.mtime = mtime;
    }

    public final long getCtime() {
        return this.ctime;
    }

    public final void setCtime(long ctime) {
        this.ctime = ctime;
    }

    public final String getUrl() {
        return this.url;
    }

    public final void setUrl(String url) {
        this.url = url;
    }

    public final long getServerId() {
        return this.serverId;
    }

    public final void setServerId(long serverId) {
        this.serverId = serverId;
    }

    public final long getPosition() {
        return this.position;
    }

    public final void setPosition(long position) {
        this.position = position;
    }

    @Override
    public String toString() {
        // Prints every field except rowId, and the icon goes through Utilities.bytesToHex; string
        // concatenation prints a null string field as null.
        String s = "id[" + bookmarkId + "],name[" + name + "],folder["
                + folderId + "],mtime[" + mtime + "],ctime[" + ctime
                + "],url[" + url + "],server_id[" + serverId + "],position["
                + position + "],icon:" + Utilities.bytesToHex(icon);
        return s;
    }

}
