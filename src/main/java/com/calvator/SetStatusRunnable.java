package com.calvator;

import com.h.calvator.util.Utilities;

/**
 * Sends status string R.string.g and disables menu item R.id.menu_sync. SetTextRunnable re-enables that
 * item.
 */
final class SetStatusRunnable implements Runnable {
    private AbstractCalvaTor marks;

    /**
     * Constructor
     * @param a Parent activity
     */
    SetStatusRunnable(final AbstractCalvaTor a) {
        this.marks = a;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void run() {
        Utilities.sendPlatformValue(marks.getActivity(), marks.getString(R.string.g), marks.optionsMenu);
        
        Utilities.setMenuItemEnabled(marks.getActivity(), marks.optionsMenu, R.id.menu_sync, false);
    }
}
