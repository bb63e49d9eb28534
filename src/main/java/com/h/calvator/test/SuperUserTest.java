/*
 * Android test case with no members, so it defines no tests of its own.
 */
package com.h.calvator.test;

import android.test.AndroidTestCase;

public class SuperUserTest extends AndroidTestCase {
	
}
