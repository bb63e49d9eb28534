/*
 * Keeps the OK button in step with the password field: it is enabled only while the field holds at
 * least one character, and an error is shown on the field while it is empty.
 */
package com.calvator;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.EditText;

final class PasswordTextWatcher implements TextWatcher {
    private PasswordRequestActivity activity;
    private final Button okButton;
    private final EditText input;

    PasswordTextWatcher(PasswordRequestActivity activity, Button okButton, EditText input) {
        this.activity = activity;
        this.okButton = okButton;
        this.input = input;
    }

    public final void onTextChanged(final CharSequence s, final int start, final int before,
    final int count) {
            // Example: deleting the last character gives length 0, so the button is disabled and
            // errPasswordRequired is set. Typing one character re-enables the button and clears
            // the error. A failing setError is ignored, and the button stays disabled either way.
            if (s.length() == 0) {
                okButton.setEnabled(false);
                try {
                    input.setError(activity.getString(R.string.errPasswordRequired));
                } catch (Exception e) {
                }
            } else {
                okButton.setEnabled(true);
                input.setError(null);
            }
    }

    public final void beforeTextChanged(final CharSequence s, final int start, final int count,
            final int after) {
    }

    public final void afterTextChanged(final Editable s) {
    }
}
