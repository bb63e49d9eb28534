/*
 * Declares an empty public class with no fields or methods.
 */
package com.h.calvator.util.impl;

public class FroyoLocalBookmarksExport {
}
