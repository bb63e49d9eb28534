/*
 * Stand-in for the Play licensing library's result listener stub (shrunk name n), which is not
 * served here.
 */
package com.android.vending.licensing;

import android.os.Binder;

/**
 * The listener side of the licensing service binder; it receives no results here.
 */
public class n extends Binder {
}
