/*
 * Test helper that asks the sync test server to reset its state. It gets a client from
 * GenericHttpClient, sends the reset request, reads the status code and asserts that it is 200.
 */
package com.h.calvator.test.util;

import android.content.Context;

import com.h.calvator.util.GenericHttpClient;
import com.h.calvator.util.IMyHttpClient;

public class TestUtils
{
    private static final String TAG = TestUtils.class.getSimpleName ();


    public static void resetChromiumSync (Context context) throws java.io.IOException
    {
        IMyHttpClient client = GenericHttpClient.getInstance (context);
        client.execute ("http://10.0.2.2:99/chromiumsync/reset");
        int responseStatus = client.getStatusCode ();
        assert (responseStatus == 200);
    }

}
