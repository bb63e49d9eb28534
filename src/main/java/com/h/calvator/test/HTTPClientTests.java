/*
 * Android test case whose only member is a tag built from its class name.
 */
package com.h.calvator.test;

import android.test.AndroidTestCase;

public class HTTPClientTests extends AndroidTestCase {
	
	private static final String tag = HTTPClientTests.class.getSimpleName();
		
}
