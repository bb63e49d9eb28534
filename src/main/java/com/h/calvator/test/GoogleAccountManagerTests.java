/*
 * Android test case whose only member is a tag built from its class name.
 */
package com.h.calvator.test;

import android.test.AndroidTestCase;

public class GoogleAccountManagerTests extends AndroidTestCase {
	
	private static String tag = GoogleAccountManagerTests.class.getSimpleName();

}
