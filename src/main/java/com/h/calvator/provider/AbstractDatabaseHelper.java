/*
 * Builds the schema by running each create statement in iteration order. On a version change it
 * runs every drop statement and then recreates the schema, discarding stored data.
 */
package com.h.calvator.provider;

import android.util.Log;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.calvator.DefaultCalvaTorApplication;

import java.util.Collection;
import java.util.Iterator;

/**
 * Database file "calvator.db" at schema version 21. Subclasses supply the create and drop
 * statements.
 */
public abstract class AbstractDatabaseHelper extends SQLiteOpenHelper {
    private static final String logTag;

    static {
        logTag = AbstractDatabaseHelper.class.getSimpleName();
    }

    public AbstractDatabaseHelper(Context context) {
        super(context, "calvator.db", null, 21);
        if (DefaultCalvaTorApplication.loggingEnabled) {
            DefaultCalvaTorApplication.Log(Log.DEBUG, logTag, "DatabaseHelper");
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Each element must be a String, since it is cast before execSQL, and statements run in
        // the collection's iteration order.
        Iterator statements = this.getCreateStatements().iterator();
        while(statements.hasNext()) {
            db.execSQL(((String)statements.next()));
        }
    }

    protected abstract Collection getCreateStatements();

    protected abstract Collection getDropStatements();

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Equal versions skip the rebuild; any other difference drops the old schema and runs
        // onCreate again.
        if (oldVersion == newVersion) {
            return;
        }

        DefaultCalvaTorApplication.Log(Log.WARN, logTag, "Upgrading database from version " + oldVersion + " to " + newVersion + ", which WILL destroy all old data");
        // Drops run before onCreate, so the create statements start from an empty schema instead
        // of meeting existing tables.
        Iterator statements = this.getDropStatements().iterator();
        while(statements.hasNext()) {
            db.execSQL(((String)statements.next()));
        }

        this.onCreate(db);
    }
}
