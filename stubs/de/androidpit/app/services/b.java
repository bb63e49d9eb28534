/*
 * Stand-in for the AndroidPIT licensing service proxy (shrunk name b), which is not served here:
 * there is no service behind it, so every transaction is refused.
 */
package de.androidpit.app.services;

import android.os.Parcel;
import android.os.RemoteException;

/**
 * Proxy to the AndroidPIT licensing service for a callback; refuses every transaction.
 */
public class b {
	private final d callback;

	/**
	 * @param callback receives the service's answers
	 */
	public b(d callback) {
		this.callback = callback;
	}

	/**
	 * Always true: the transaction is refused.
	 */
	public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
		return true;
	}
}
