/*
 * Shows list rows through SimpleAdapter and greys out and disables the rows whose entry in a
 * parallel flag array parses as true. The constructor scans the flags once to answer
 * areAllItemsEnabled. isEnabled reads the flag for one position, and getView applies that result
 * to the row and its direct children.
 */
package com.calvator;

import android.util.Log;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;

import java.util.List;

final class DisabledItemAdapter extends SimpleAdapter {
    private AbstractSettings settings;
    /**
     * One entry per row, indexed by position; each entry must be non-null, and any text other than
     * a case-insensitive "true" marks the row enabled.
     */
    private CharSequence[] disabledFlags;
    private boolean allEnabled;

    public DisabledItemAdapter(AbstractSettings settings, Context context, List list, int resource, String[] from,
                               int[] to, CharSequence[] disabledFlags) {
        super(context, list, resource, from, to);
        this.settings = settings;
        this.disabledFlags = disabledFlags;

        allEnabled = true;
        // Stops at the first true flag; an empty array leaves allEnabled true.
        for (CharSequence disabledFlag : this.disabledFlags) {
            if (DefaultCalvaTorApplication.loggingEnabled)
                DefaultCalvaTorApplication.Log(Log.DEBUG, AbstractSettings.TAG, String.valueOf(disabledFlag));
            if (Boolean.parseBoolean(disabledFlag.toString())) {
                allEnabled = false;
                break;
            }
        }
    }

    @Override
    public final View getView(int i, View view, ViewGroup viewGroup) {
        View inflatedView = super.getView(i, view, viewGroup);
        boolean enabled = isEnabled(i);
        // A recycled view may still carry the state of a disabled row, so its state is always reset.
        if (!enabled || view != null) {
            inflatedView.setEnabled(enabled);
            if (inflatedView instanceof RelativeLayout) {
                RelativeLayout relativeLayout = (RelativeLayout) inflatedView;
                // Reuses the parameter i as the child index, since the row position is no longer
                // needed once isEnabled has run.
                for (i = 0; i < relativeLayout.getChildCount(); i++) {
                    View childAt = relativeLayout.getChildAt(i);
                    if (DefaultCalvaTorApplication.loggingEnabled)
                        DefaultCalvaTorApplication.Log(Log.DEBUG, AbstractSettings.TAG, (enabled ? "enabling " : "disabling ") + i + " on " + childAt);
                    if (childAt instanceof ImageView) {
                        ImageView imageView = (ImageView) childAt;
                        if (imageView.getDrawable() != null)
                            imageView.getDrawable().mutate().setAlpha(enabled ? 255 : 70);
                        imageView.invalidate();
                    }
                    childAt.setEnabled(enabled);
                }
            } else if (DefaultCalvaTorApplication.loggingEnabled) {
                DefaultCalvaTorApplication.Log(Log.DEBUG, AbstractSettings.TAG, "found a " + inflatedView);
            }
        }
        return inflatedView;
    }

    @Override
    public final boolean areAllItemsEnabled() {
        return allEnabled;
    }

    @Override
    public final boolean isEnabled(int position) {
        // A position outside the flag array throws ArrayIndexOutOfBoundsException.
        return !Boolean.parseBoolean(disabledFlags[position].toString());
    }
}
