/*
 * Checked exception for validation failures, with an optional message; the no-argument form leaves
 * the message null.
 */
package com.h.calvator.util;

public class ValidationException extends Exception {

	public ValidationException() {
	    // nothing to do
    }
	
	public ValidationException(String message) {
	    super(message);
    }

}
