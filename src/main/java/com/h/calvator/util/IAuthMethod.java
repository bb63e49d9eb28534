package com.h.calvator.util;

import android.content.Context;
import android.os.Bundle;

import com.h.calvator.util.impl.GenericBookmarksExport$OnPostMessageRequiredListener;

/**
 * A way of signing in to the sync server: a Google account of the device ("gam") or an OAuth2
 * grant ("oauth2"). Utilities.getAuthMethods() lists one of each; the "authMethod" preference
 * holds the name of the chosen one, and an empty value means the default one.
 */
public interface IAuthMethod {

	/**
	 * @return the value stored in the "authMethod" preference for this method
	 */
	String getName();

	/**
	 * @return true for the method used while no "authMethod" is stored
	 */
	boolean isDefault();

	/**
	 * @param context a context of the app
	 * @return true when this device can sign in this way
	 */
	boolean isAvailable(Context context);

	/**
	 * @param context a context of the app
	 * @return true when an account has been chosen (and granted) for this method
	 */
	boolean isConfigured(Context context);

	/**
	 * @param context a context of the app
	 * @return "a": the account is chosen and can be used; "b": the account differs from the one
	 *         the stored bookmarks were synced with, so they must be cleared first
	 */
	Bundle getAccountState(Context context);

	/**
	 * Gets the token to sign in with. On failure the reason is posted to the message forwarder.
	 *
	 * @param context a context of the app
	 * @return the token, or null on failure
	 */
	String getAuthToken(Context context);

	/**
	 * Drops the last token (the server refused it), so the next getAuthToken fetches a new one.
	 *
	 * @param context a context of the app
	 */
	void invalidateAuthToken(Context context);

	/**
	 * Forgets the chosen account after the server refused a new token too.
	 *
	 * @param context a context of the app
	 */
	void revokeAccount(Context context);

	/**
	 * @param token a token from getAuthToken
	 * @return the value of the Authorization header for the token
	 */
	String getAuthorizationHeader(String token);

	/**
	 * @param forwarder receives the messages this method raises
	 */
	void setMessageForwarder(GenericBookmarksExport$OnPostMessageRequiredListener forwarder);
}
