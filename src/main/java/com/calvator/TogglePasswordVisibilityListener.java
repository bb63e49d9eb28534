/*
 * Switches the password field between visible and masked text each time the checkbox row is
 * clicked.
 */
package com.calvator;

import android.text.InputType;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.EditText;

final class TogglePasswordVisibilityListener implements View.OnClickListener {
    private PasswordRequestActivity activity;
    private final EditText input;

    private final CheckedTextView checkbox;

    TogglePasswordVisibilityListener(PasswordRequestActivity activity, CheckedTextView checkbox, EditText input) {
        this.activity = activity;
        this.checkbox = checkbox;
        this.input = input;
    }

    public final void onClick(final View view) {
        // The toggle comes first so isChecked reads the new state. Checked uses plain
        // TYPE_CLASS_TEXT, which shows the characters; unchecked adds the password variation,
        // which masks them.
        checkbox.toggle();
        if (checkbox.isChecked()) {
            input.setInputType(InputType.TYPE_CLASS_TEXT);
        } else {
            input.setInputType(InputType.TYPE_CLASS_TEXT
                    | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }
    }
}
