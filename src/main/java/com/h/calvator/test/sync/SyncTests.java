/*
 * Android test case whose setUp resets the sync test server through TestUtils before each test
 * runs.
 */
package com.h.calvator.test.sync;

import android.test.AndroidTestCase;

import com.h.calvator.test.util.TestUtils;

public class SyncTests extends AndroidTestCase
{
    private static final String TAG = SyncTests.class.getSimpleName ();


    @Override
    protected void setUp () throws Exception
    {
        super.setUp ();

        TestUtils.resetChromiumSync (mContext);
    }

}
