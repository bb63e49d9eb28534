/*
 * Stand-in for the AndroidPIT licensing callback stub (shrunk name d), which is not served here.
 */
package de.androidpit.app.services;

import android.os.Binder;

/**
 * The callback side of the AndroidPIT licensing binder; it receives no results here.
 */
public class d extends Binder {
}
