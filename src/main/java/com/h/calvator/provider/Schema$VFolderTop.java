package com.h.calvator.provider;

/**
 * SQL for root folder view.
 */
public class Schema$VFolderTop extends AbstractSchema$VFolderTop {

   
    /** create view statement. */
    public static String[] createStatements = { "create view " + "vfolder_top"
            + " as " + "select 'f' as type, a." + "_id" + " as " + "_id"
            + ", a." + "_id" + " as " + "target_id" + ", a." + "name"
            + " as " + "name" + ", null as " + "favicon" + ", a." + "mtime"
            + " as " + "mtime" + ", null as " + "url" + ", 1 as ord" + " from "
            + "folder" + " a, " + "meta" + " b" + " where a." + "id" + " = b." + "value"
            + " and b." + "name"
            + " in ('bookmark_bar', 'other_bookmarks', 'synced_bookmarks', 'google_chrome_search_engines', 'alternateRoot')" };



}
