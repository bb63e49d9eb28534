/*
 * Empty FragmentActivity subclass that adds no fields or behaviour of its own.
 */
package com.calvator;

import android.support.v4.app.FragmentActivity;

public class HPCalvaTor extends FragmentActivity {
}
