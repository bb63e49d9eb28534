package com.h.calvator.provider;

/**
 * Schema with its table names.
 */
public class Schema extends AbstractSchema {

    /** table names. */
    public static final String[] tableNames = new String[] { "meta", "folder", "bookmark", "fldr2fldr",
            "localsynccopy", "searchengine"};


}
