/*
 * Stands in for an AccountManagerFuture in tests. getResult throws AuthenticatorException while
 * the static MockGoogleAccountManager.enabled flag is set, and otherwise returns the bundle given
 * to the constructor. The timed getResult always returns null, and cancel, isCancelled and isDone
 * always return false.
 */
package com.h.calvator.test.mock;

import android.util.Log;
import android.accounts.AccountManagerFuture;
import android.accounts.AuthenticatorException;
import android.os.Bundle;

import com.calvator.DefaultCalvaTorApplication;

import java.util.concurrent.TimeUnit;

final class MockAccountManagerFuture implements AccountManagerFuture
{
    private MockGoogleAccountManager accountManager;
    private Bundle bundle;

    MockAccountManagerFuture(MockGoogleAccountManager accountManager, Bundle bundle) {
        this.accountManager = accountManager;
        this.bundle = bundle;
    }

    @Override
    public boolean cancel(boolean mayInterruptIfRunning) { return false; }
    @Override
    public boolean isCancelled() { return false; }
    @Override
    public Object getResult() throws AuthenticatorException {
        if (DefaultCalvaTorApplication.loggingEnabled) DefaultCalvaTorApplication.Log(Log.DEBUG, MockGoogleAccountManager.tag, "getResult");
        // The flag is read on each call, so a test can switch failures on or off after the future
        // has been built.
        if (MockGoogleAccountManager.enabled) throw new AuthenticatorException();
        return bundle;
    }
    @Override
    public Object getResult(long timeout, TimeUnit unit) { return null; }
    @Override
    public boolean isDone() { return false; }
}
