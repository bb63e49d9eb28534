/*
 * Android test case whose only member is a tag built from its class name.
 */
package com.h.calvator.test.firstrun;

import android.test.AndroidTestCase;

public class FirstSyncRunTests extends AndroidTestCase {

	private static final String tag = FirstSyncRunTests.class.getSimpleName();

}
