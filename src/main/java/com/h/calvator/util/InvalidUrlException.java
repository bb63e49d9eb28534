package com.h.calvator.util;

/**
 * Thrown by Utilities.validateUrl when a URL can't be used as a bookmark's address.
 */
public class InvalidUrlException extends Exception {

	/**
	 * @param message why the URL is invalid
	 */
	public InvalidUrlException(String message) {
		super(message);
	}
}
