package com.calvator;

import com.h.calvator.util.Utilities;

/**
 * Sends the given text through sendPlatformValue and re-enables menu item R.id.menu_sync.
 * SetStatusRunnable disables that item.
 */
final class SetTextRunnable implements Runnable {
    private AbstractCalvaTor marks;
    private final String text;

    /**
     * Constructor
     * @param a Parent activity
     * @param l Text
     */
    SetTextRunnable(final AbstractCalvaTor a, String l) {
        this.marks = a;
        this.text = l;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void run() {
        Utilities.sendPlatformValue(marks.getActivity(), this.text, marks.optionsMenu);

        Utilities.setMenuItemEnabled(marks.getActivity(), marks.optionsMenu, R.id.menu_sync, true);
    }
}
