/*
 * Declares an empty public class with no fields or methods.
 */
package com.calvator.settings;

public class LocalBookmarksDisable {
}
