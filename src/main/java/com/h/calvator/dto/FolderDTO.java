/*
 * Holds one folder's values as mutable fields with accessors and no validation. It shares the row
 * id, server id, timestamp and position fields of BookmarkDTO and adds two boolean flags, disabled
 * and excluded, both false until set.
 */
package com.h.calvator.dto;

public class FolderDTO {

    private String folderId;
    private String name;
    /**
     * Unlike in BookmarkDTO, the row id here has both a getter and a setter.
     */
    private long rowId;
    /**
     * Written only through setExcluded; toString is the only place this class reads it.
     */
    private boolean excluded;
    private long serverId;
    private long mtime;
    private boolean disabled;
    private long ctime;
    private long position;

    public final boolean isDisabled() {
        return this.disabled;
    }

    public final void setDisabled(boolean disabled) {
        this.disabled = disabled;
    }

    public final long getCtime() {
        return this.ctime;
    }

    public final void setCtime(long ctime) {
        this.ctime = ctime;
    }

    public final long getMtime() {
        return this.mtime;
    }

    public final void setMtime(long mtime) {
        this.mtime = mtime;
    }

    public final long getPosition() {
        return this.position;
    }

    public final void setPosition(long position) {
        this.position = position;
    }

    public final long getServerId() {
        return this.serverId;
    }

    public final void setServerId(long serverId) {
        this.serverId = serverId;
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

    public final long getRowId() {
        return this.rowId;
    }

    public final void setRowId(long rowId) {
        this.rowId = rowId;
    }

    public final void setExcluded(boolean excluded) {
        this.excluded = excluded;
    }

    @Override
    public String toString() {
        // Lists the name, both ids and both flags but leaves out mtime, ctime and position, so
        // folders that differ only in those print alike.
        String s = "name[" + name + "], id[" + folderId + "], _id[" + rowId
                + "], excluded[" + excluded + "], server_id[" + serverId
                + "], disabled[" + disabled + "]";
        return s;
    }

}
