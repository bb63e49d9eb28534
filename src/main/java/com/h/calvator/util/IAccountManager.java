package com.h.calvator.util;

import android.accounts.Account;
import android.accounts.AccountManagerFuture;
import android.accounts.AuthenticatorException;
import android.accounts.OperationCanceledException;
import android.content.Context;

import java.io.IOException;

/**
 * The account manager calls the sign-in code makes, so that a test can put a stand-in in place of
 * Android's AccountManager.
 */
public interface IAccountManager {
	/**
	 * @param context the context to bind to
	 */
	void init(Context context);

	/**
	 * @param type the account type
	 * @return the accounts of that type
	 */
	Account[] getAccountsByType(String type);

	/**
	 * @param accountType the account type
	 * @param authToken the token to drop from the cache
	 */
	void invalidateAuthToken(String accountType, String authToken);

	/**
	 * @param account the account
	 * @param authTokenType the token type
	 * @return the token, waiting for it
	 * @throws OperationCanceledException when the request was cancelled
	 * @throws IOException on a network failure
	 * @throws AuthenticatorException when the authenticator fails
	 */
	String blockingGetAuthToken(Account account, String authTokenType)
			throws OperationCanceledException, IOException, AuthenticatorException;

	/**
	 * @param account the account
	 * @param authTokenType the token type
	 * @return the pending token request
	 */
	AccountManagerFuture getAuthToken(Account account, String authTokenType);
}
