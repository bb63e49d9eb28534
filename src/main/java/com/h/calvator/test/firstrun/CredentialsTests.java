/*
 * Android test case whose only member is a tag built from its class name.
 */
package com.h.calvator.test.firstrun;

import android.test.AndroidTestCase;

public class CredentialsTests extends AndroidTestCase {

	private static final String tag = CredentialsTests.class.getSimpleName();
}
