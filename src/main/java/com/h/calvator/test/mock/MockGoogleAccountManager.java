/*
 * Test implementation of IAccountManager that returns fixed Google accounts and tokens without
 * contacting a real account service. Static switches choose between success and failure paths, and
 * static counters record how many times each token call ran. Because these fields are static,
 * every instance shares them. init does nothing, so no call order is required.
 */
package com.h.calvator.test.mock;

import android.accounts.Account;
import android.accounts.AccountManagerFuture;
import android.accounts.OperationCanceledException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.calvator.DefaultCalvaTorApplication;
import com.h.calvator.util.IAccountManager;

import java.util.ArrayList;
import java.util.List;

public class MockGoogleAccountManager implements IAccountManager {
	
	public static final String tag = MockGoogleAccountManager.class.getSimpleName();
	
	private static boolean returnIntent = false;
	public static boolean enabled = false;
	
	private static boolean failInvalidate = false;
	private static boolean failToken = false;
	
	/**
	 * Each counter is incremented on entry, before any requested failure is thrown, so failed
	 * calls are counted too.
	 */
	private static int invalidateCount = 0;
	private static int blockingTokenCount = 0; 
	private static int tokenCount = 0;
	
	@Override
	public final void init(Context context) {}

	@Override
	public final Account[] getAccountsByType(String type) {
		if (DefaultCalvaTorApplication.loggingEnabled)
			DefaultCalvaTorApplication.Log(Log.DEBUG, tag, "getAccountsByType");
		
		final List<Account> list = new ArrayList<Account>();
		// Only the "com.google" type yields accounts, always the same two; any other type gives an
		// empty array.
		if (type.equals("com.google")) {
			list.add(new Account("account1@mail.example", "com.google"));
			list.add(new Account("account2@mail.example", "com.google"));
		}
		return list.toArray(new Account[0]);
	}

	@Override
	public final void invalidateAuthToken(String accountType, String authToken) {
		
		if (DefaultCalvaTorApplication.loggingEnabled)
			DefaultCalvaTorApplication.Log(Log.DEBUG, tag, "invalidateAuthToken");
		
		++invalidateCount;
		
		if (failInvalidate)
			throw new RuntimeException("as requested");
	}

	@Override
	public final String blockingGetAuthToken(Account account, String authTokenType)
			throws OperationCanceledException {
		
		if (DefaultCalvaTorApplication.loggingEnabled)
			DefaultCalvaTorApplication.Log(Log.DEBUG, tag, "blockingGetAuthToken");
		
		++blockingTokenCount;
		
		if (failToken) {
			throw new OperationCanceledException("as requested");
		}
		else {
			return "mocklsid2";
		}
	}

	@Override
	public final AccountManagerFuture getAuthToken(Account account, String authTokenType) {
		
		if (DefaultCalvaTorApplication.loggingEnabled)
			DefaultCalvaTorApplication.Log(Log.DEBUG, tag, "getAuthToken");
		
		++tokenCount;
		
		final Bundle b = new Bundle();
		// With returnIntent set, the bundle carries an empty Intent under "intent" and no
		// "authtoken" key; otherwise it carries only the fixed token under "authtoken".
		if (returnIntent) {
			b.putParcelable("intent", new Intent());
		}
		else {
			b.putString("authtoken", "mocklsid");
		}
		return new MockAccountManagerFuture(this, b);
	}
	
}
