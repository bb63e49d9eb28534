package com.h.calvator.util;

/**
 * Thrown when the sync server answers 401: the auth token is no longer accepted. Unchecked, since
 * ChromeSyncUtils.authenticate rethrows it without declaring it; the sync cycle turns it into
 * status 401.
 */
public class AuthenticateException extends RuntimeException {
	private static final long serialVersionUID = 1L;

	/**
	 * @param message the HTTP status that caused it
	 */
	public AuthenticateException(String message) {
		super(message);
	}
}
