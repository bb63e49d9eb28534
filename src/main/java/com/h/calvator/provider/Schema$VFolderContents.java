package com.h.calvator.provider;

/**
 * SQL for folder contents view.
 */
public class Schema$VFolderContents extends AbstractSchema$VFolderContents {

     
    /* union original and extra created view. */
    public static String[] createStatements2 = {
            // adds the search engines to the contents of their folder
            createStatements[0]
                    + " union  select 's', b."
                    + "_id"
                    + ", s."
                    + "_id"
                    + ", s."
                    + "name"
                    + ", s."
                    + "favicon"
                    + ", s."
                    + "mtime"
                    + ", s."
                    + "ctime"
                    + ", s."
                    + "url"
                    + ", 5 as ord, s." + "server_id" + ", s." + "positionInParent" + " from " + "searchengine"
                    + " s, " + "folder" + " b where b." + "id" + " = s." + "folder_id"

    };

    /**
     * Ties within the base order are broken by name, ignoring case, so "apple" sorts before
     * "Banana"; plain code-point order would put "Banana" first.
     */
    private static String sortOrder = AbstractSchema$VFolderContents.baseSortOrder + ", " + "name" + " COLLATE NOCASE asc";

    


}
