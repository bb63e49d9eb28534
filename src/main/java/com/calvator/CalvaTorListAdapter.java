/*
 * List adapter that relies on GenericCalvaTorListAdapter for cursor binding and supplies a fixed
 * set of three row handlers: bookmark, folder and search engine. It can also store a highlight
 * text.
 */
package com.calvator;

import android.content.Context;
import android.database.Cursor;

import com.h.calvator.util.impl.RowTypeBookmarkHandler;
import com.h.calvator.util.impl.RowTypeFolderHandler;
import com.h.calvator.util.impl.RowTypeSearchEngineHandler;

import java.util.ArrayList;
import java.util.Collection;

public class CalvaTorListAdapter extends GenericCalvaTorListAdapter
{
    /**
     * The collection is static: it is filled once when the class loads and shared by every
     * adapter, in the order bookmark, folder, search engine.
     */
    private static final Collection rowTypeHandlers = new ArrayList();

    static {
        rowTypeHandlers.add(new RowTypeBookmarkHandler());
        rowTypeHandlers.add(new RowTypeFolderHandler());
        rowTypeHandlers.add(new RowTypeSearchEngineHandler());
    }

    public CalvaTorListAdapter(final Context context, final Cursor cursor,
            final String highlightText) {
        // Delegates to the two-argument constructor and then stores highlightText, which that
        // constructor leaves unset.
        this(context, cursor);
        this.highlightText = highlightText;
    }
    
    public CalvaTorListAdapter(final Context context, 
            final Cursor cursor) {
        super(context, cursor);
    }

    @Override
    protected final Collection getRowTypeHandlers() {
        return rowTypeHandlers;
    }
}
