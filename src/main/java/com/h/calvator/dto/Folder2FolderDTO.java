/*
 * Pairs one parent folder id with one child folder id; the no-argument constructor leaves both
 * null until the setters run.
 */
package com.h.calvator.dto;

public class Folder2FolderDTO {
    
    private String parentId;
    private String childId;
    
    public Folder2FolderDTO() {
        
    }

    public Folder2FolderDTO(String parentId, String childId) {
        this.parentId = parentId;
        this.childId = childId;
    }

    public final String getParentId() {
        return this.parentId;
    }

    public final void setParentId(String id) {
        this.parentId = id;
    }

    public final String getChildId() {
        return this.childId;
    }

    public final void setChildId(String childId) {
        this.childId = childId;
    }

    @Override
    public String toString() {
        // The parent id is printed under the label id.
        return "id[" + parentId + "], childId[" + childId + "]";
    }

}
