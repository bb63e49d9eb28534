/*
 * Android test case whose only member is a tag built from its class name.
 */
package com.h.calvator.test.export;

import android.test.AndroidTestCase;

public class FileExportTest extends AndroidTestCase {
	
	private static final String tag = FileExportTest.class.getSimpleName();
}
