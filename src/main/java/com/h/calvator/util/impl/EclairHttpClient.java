/*
 * Subclasses FroyoHttpClient only to turn off HTTP keep-alive process-wide when the class is first
 * loaded.
 */
package com.h.calvator.util.impl;

public class EclairHttpClient extends FroyoHttpClient {
    
    private static String TAG = EclairHttpClient.class.getSimpleName();
    
    static {
        System.setProperty("http.keepAlive", "false");
    }
    
}
