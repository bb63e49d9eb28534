/*
 * Three kinds of encrypted data: bookmarks, folders and search engines.
 */
package com.calvator;

public enum AbstractChromeSyncHelper$ENCRYPTED_DATA_TYPE {
   TYPE_BOOKMARKS,
   TYPE_FOLDER,
   TYPE_SEARCH_ENGINE
}
