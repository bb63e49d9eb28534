/*
 * Redraws a SyncProgressDialog's views from the dialog's current fields each time a message
 * arrives; the message content itself is not read. It refreshes the title, the optional message
 * and the optional secondary count. It then shows either an indeterminate bar or determinate
 * progress with percentage and count text.
 */
package com.calvator;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;

final class ProgressDialogHandler extends Handler {
    private SyncProgressDialog dialog;
    private final Context context;

    ProgressDialogHandler(SyncProgressDialog syncProgressDialog, Context context) {
        dialog = syncProgressDialog;
        this.context = context;
    }

    @Override
    public final void handleMessage(Message message) {
        super.handleMessage(message);
        dialog.titleView.setText(dialog.title);
        // An empty message hides the view but keeps its space, because INVISIBLE is used rather
        // than GONE.
        if (dialog.message.length() == 0) {
            dialog.messageView.setVisibility(View.INVISIBLE);
        } else {
            dialog.messageView.setVisibility(View.VISIBLE);
            try {
                dialog.messageView.setText(dialog.message);
            } catch (Exception ex) {
                // ignore
            }
        }
        // -1 marks no secondary progress and hides the extra text.
        if (dialog.secondaryProgress == -1) {
            dialog.extraTextView.setVisibility(View.INVISIBLE);
        } else {
            dialog.extraTextView.setVisibility(View.VISIBLE);
            dialog.extraTextView.setText(context.getString(R.string.extraProgressFormat, Integer.valueOf(dialog.secondaryProgress)));
        }
        if (dialog.indeterminate) {
            dialog.progressBar.setProgress(0);
            dialog.progressBar.setIndeterminate(true);
            dialog.percentTextView.setVisibility(View.INVISIBLE);
            dialog.progressTextView.setVisibility(View.INVISIBLE);
        } else {
            dialog.progressBar.setIndeterminate(false);
            // Zero or negative progress or maximum shows the formatter's rendering of 0 instead of
            // a ratio.
            if (dialog.progress <= 0 || dialog.maxProgress <= 0) {
                dialog.progressTextView.setText(dialog.percentFormat.format(0L));
            } else {
                double ratio = ((double) dialog.progress) / ((double) dialog.maxProgress);
                try {
                    dialog.progressTextView.setText(dialog.percentFormat.format(ratio));
                } catch (Exception ex) {
                    // ignore
                }
            }
            // Scaled to 0–100: progress 25 of maxProgress 200 gives 0.125 × 100 = 12.5, truncated
            // to 12.
            dialog.progressBar.setProgress((int) ((((double) dialog.progress) / ((double) dialog.maxProgress)) * 100.0d));
            // The view named percentTextView gets the progress/maximum count text, while
            // progressTextView holds the formatted ratio.
            dialog.percentTextView.setText(String.format(dialog.progressFormat, dialog.progress, dialog.maxProgress));
            dialog.percentTextView.setVisibility(View.VISIBLE);
            dialog.progressTextView.setVisibility(View.VISIBLE);
        }
    }
}
