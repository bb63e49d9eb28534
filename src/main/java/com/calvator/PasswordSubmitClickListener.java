/*
 * Packs the typed password and the edit-mode flag into a Bundle and starts a BootstrapTask with
 * it. It also records a page view chosen by that mode. The activity is not finished here, and each
 * click starts a new task.
 */
package com.calvator;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

final class PasswordSubmitClickListener implements View.OnClickListener {
    private PasswordRequestActivity activity;
    private final EditText input;
    private final boolean isEditMode;

    PasswordSubmitClickListener(PasswordRequestActivity activity, EditText input, final boolean isEditMode) {
        this.activity = activity;
        this.input = input;
        this.isEditMode = isEditMode;
    }

    public final void onClick(final View view) {
        final Bundle bundle = new Bundle();
        // The keys "a" and "b" must match whatever reads the bundle in BootstrapTask.
        bundle.putCharSequence("a", input.getText());
        bundle.putBoolean("b", isEditMode);
        if (isEditMode) {
            DefaultCalvaTorApplication.trackPage(activity.getString(R.string.pagePasswordOkEdit));
        } else {
            DefaultCalvaTorApplication.trackPage(activity.getString(R.string.pagePasswordOk));
        }
        (new BootstrapTask(activity, bundle)).execute();
    }
}
