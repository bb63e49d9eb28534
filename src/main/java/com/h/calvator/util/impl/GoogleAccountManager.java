package com.h.calvator.util.impl;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AccountManagerFuture;
import android.accounts.AuthenticatorException;
import android.accounts.OperationCanceledException;
import android.content.Context;

import com.h.calvator.util.IAccountManager;

import java.io.IOException;

/**
 * The account manager the app uses (named by R.string.gAccountManager): the device's
 * AccountManager.
 */
public class GoogleAccountManager implements IAccountManager {

	private AccountManager accountManager;

	@Override
	public void init(Context context) {
		accountManager = AccountManager.get(context);
	}

	@Override
	public Account[] getAccountsByType(String type) {
		return accountManager.getAccountsByType(type);
	}

	@Override
	public void invalidateAuthToken(String accountType, String authToken) {
		accountManager.invalidateAuthToken(accountType, authToken);
	}

	@Override
	public String blockingGetAuthToken(Account account, String authTokenType)
			throws OperationCanceledException, IOException, AuthenticatorException {
		return accountManager.blockingGetAuthToken(account, authTokenType, true);
	}

	/**
	 * Asks without showing anything: when the user must grant access, the result holds the
	 * intent that asks.
	 */
	@Override
	public AccountManagerFuture getAuthToken(Account account, String authTokenType) {
		return accountManager.getAuthToken(account, authTokenType, null, false, null, null);
	}
}
