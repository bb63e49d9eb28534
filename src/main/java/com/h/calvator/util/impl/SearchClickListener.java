/*
 * Dialog click listener that, on any button, starts a new InvokeSearch with the context, view and
 * query captured at construction.
 */
package com.h.calvator.util.impl;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.calvator.InvokeSearch;

final class SearchClickListener implements DialogInterface.OnClickListener {
    private Context context;

    private View view;

    private String query;

    SearchClickListener(Context context, View view, String query) {
        super();
        this.context = context;
        this.view = view;
        this.query = query;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Each click creates and executes its own task with an empty argument array.
        new InvokeSearch(context, view, query).execute(new Void[] {} );
    }
}
