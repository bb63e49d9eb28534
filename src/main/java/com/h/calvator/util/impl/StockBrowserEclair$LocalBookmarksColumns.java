/*
 * Exposes the platform's Browser.BookmarkColumns constants under a local class name.
 */
package com.h.calvator.util.impl;

import android.provider.Browser;

public class StockBrowserEclair$LocalBookmarksColumns extends Browser.BookmarkColumns {}
