package com.h.calvator.util.impl;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AuthenticatorException;
import android.accounts.OperationCanceledException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.calvator.AbstractChromeSyncHelper$Message;
import com.calvator.DefaultCalvaTorApplication;
import com.calvator.R;
import com.h.calvator.util.CalvaTorSharedPreferences;
import com.h.calvator.util.IAccountManager;
import com.h.calvator.util.IAuthMethod;
import com.h.calvator.util.Utilities;

import java.io.IOException;

/**
 * Signs in with a Google account of the device ("gam"), through the account manager class whose
 * name R.string.gAccountManager holds (the device's AccountManager, or a test stand-in). The
 * account is the one stored in "accountPref"; its token goes in a GoogleLogin header.
 */
public class AuthMethodGoogleAccountManager implements IAuthMethod {

	static final String TAG = AuthMethodGoogleAccountManager.class.getSimpleName();
	/** Type of the accounts offered. */
	static final String ACCOUNT_TYPE = "com.google";
	/** Type of the token asked for. */
	static final String TOKEN_TYPE = "chromiumsync";

	private GenericBookmarksExport$OnPostMessageRequiredListener forwarder;
	/** The last token handed out, dropped by invalidateAuthToken. */
	private String authToken;
	/** Set by invalidateAuthToken: the next token is a new one. */
	private boolean renewing = false;

	@Override
	public String getName() {
		return "gam";
	}

	@Override
	public boolean isDefault() {
		return true;
	}

	/**
	 * Available when the account manager named by R.string.gAccountManager can be made.
	 */
	@Override
	public boolean isAvailable(Context context) {
		return getAccountManager(context) != null;
	}

	/**
	 * Configured when the stored account is on the device.
	 */
	@Override
	public boolean isConfigured(Context context) {
		IAccountManager accountManager = getAccountManager(context);
		return accountManager != null && findAccount(accountManager, context) != null;
	}

	@Override
	public Bundle getAccountState(Context context) {
		CalvaTorSharedPreferences prefs = new CalvaTorSharedPreferences(context, TAG);
		boolean chosen = isConfigured(context);
		String lastHash = prefs.getString("userIdHash", "");
		Bundle state = new Bundle();
		state.putBoolean("a", chosen);
		// The bookmarks stored were synced with another account.
		state.putBoolean("b", chosen && lastHash.length() > 0
				&& !lastHash.equals(Utilities.crc32Hex(prefs.getString("accountPref", ""))));
		return state;
	}

	/**
	 * Asks the account manager for the token of the stored account; after invalidateAuthToken the
	 * token is fetched anew.
	 */
	@Override
	public String getAuthToken(Context context) {
		if (DefaultCalvaTorApplication.loggingEnabled)
			DefaultCalvaTorApplication.Log(Log.DEBUG, TAG, R.string.entering_function);
		IAccountManager accountManager = getAccountManager(context);
		Account account = accountManager == null ? null : findAccount(accountManager, context);
		if (account == null) {
			post(AbstractChromeSyncHelper$Message.EXIT_SPECIFIED_ACCOUNT_NOT_FOUND_ON_DEVICE, null);
			return null;
		}
		try {
			if (renewing) {
				authToken = accountManager.blockingGetAuthToken(account, TOKEN_TYPE);
			} else {
				Bundle result = (Bundle) accountManager.getAuthToken(account, TOKEN_TYPE).getResult();
				// The user has not granted this app the account yet: the intent asks for it.
				if (result.containsKey(AccountManager.KEY_INTENT)) {
					post(AbstractChromeSyncHelper$Message.EXIT_USER_NEEDS_TO_CONFIRM_ACCOUNT_ACCESS,
							new Object[] { (Intent) result.getParcelable(AccountManager.KEY_INTENT) });
					return null;
				}
				authToken = result.getString(AccountManager.KEY_AUTHTOKEN);
			}
			if (authToken == null || authToken.length() == 0) {
				post(AbstractChromeSyncHelper$Message.INFO_ERROR_MESSAGE_BAD_RESPONSE_FROM_AUTHENTICATOR, null);
				return null;
			}
			renewing = false;
			return authToken;
		} catch (OperationCanceledException e) {
			post(renewing ? AbstractChromeSyncHelper$Message.EXIT_AUTHENTICATOR_CANCELLED_DURING_GET_NEW_AUTH_TOKEN
					: AbstractChromeSyncHelper$Message.EXIT_AUTHENTICATOR_CANCELLED_DURING_GET_OLD_AUTH_TOKEN, null);
		} catch (IOException e) {
			post(renewing ? AbstractChromeSyncHelper$Message.EXIT_NETWORK_ERROR_GETTING_NEW_AUTH_TOKEN
					: AbstractChromeSyncHelper$Message.EXIT_NETWORK_ERROR_GETTING_OLD_AUTH_TOKEN, null);
		} catch (AuthenticatorException e) {
			post(renewing ? AbstractChromeSyncHelper$Message.EXIT_AUTHENTICATOR_EXCEPTION_GETTING_NEW_AUTH_TOKEN
					: AbstractChromeSyncHelper$Message.EXIT_AUTHENTICATOR_EXCEPTION_GETTING_OLD_AUTH_TOKEN, null);
		} catch (Exception e) {
			post(AbstractChromeSyncHelper$Message.INFO_ERROR_MESSAGE_UNKNOWN_EXCEPTION_DURING_AUTH_TOKEN_PROCESSING,
					new Object[] { String.valueOf(e.getMessage()) });
		}
		return null;
	}

	@Override
	public void invalidateAuthToken(Context context) {
		renewing = true;
		if (authToken == null) return;
		try {
			getAccountManager(context).invalidateAuthToken(ACCOUNT_TYPE, authToken);
		} catch (Exception e) {
			post(AbstractChromeSyncHelper$Message.EXIT_ERROR_WHILE_INVALIDATING_OLD_AUTH_TOKEN,
					new Object[] { String.valueOf(e.getMessage()) });
		}
		authToken = null;
	}

	/**
	 * Forgets the stored account, so the user chooses it again.
	 */
	@Override
	public void revokeAccount(Context context) {
		new CalvaTorSharedPreferences(context, TAG).remove("accountPref");
		authToken = null;
	}

	@Override
	public String getAuthorizationHeader(String token) {
		return "GoogleLogin auth=" + token;
	}

	@Override
	public void setMessageForwarder(GenericBookmarksExport$OnPostMessageRequiredListener forwarder) {
		this.forwarder = forwarder;
	}

	/**
	 * Makes the account manager named by R.string.gAccountManager.
	 *
	 * @return the manager, or null when it can't be made
	 */
	static IAccountManager getAccountManager(Context context) {
		try {
			IAccountManager accountManager = (IAccountManager) Class.forName(
					context.getResources().getString(R.string.gAccountManager)).newInstance();
			accountManager.init(context);
			return accountManager;
		} catch (Exception e) {
			if (DefaultCalvaTorApplication.loggingEnabled)
				DefaultCalvaTorApplication.Log(Log.DEBUG, TAG, e.toString());
			return null;
		}
	}

	/**
	 * @return the device's account named in "accountPref", or null
	 */
	private static Account findAccount(IAccountManager accountManager, Context context) {
		String name = new CalvaTorSharedPreferences(context, TAG).getString("accountPref", "");
		for (Account account : accountManager.getAccountsByType(ACCOUNT_TYPE)) {
			if (account.name.equals(name)) return account;
		}
		return null;
	}

	private void post(AbstractChromeSyncHelper$Message message, Object[] args) {
		if (forwarder == null) return;
		if (args == null) {
			forwarder.onPostMessage(message);
		} else {
			forwarder.onPostMessage(message, args);
		}
	}
}
