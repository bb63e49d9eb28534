/*
 * Stand-in for the Play licensing service proxy (shrunk name a_2), which is not served here:
 * there is no licensing service behind it, so every transaction is refused.
 */
package com.android.vending.licensing;

import android.os.Parcel;
import android.os.RemoteException;

/**
 * Proxy to the licensing service for a listener; refuses every transaction.
 */
public class a_2 {
	private final n listener;

	/**
	 * @param listener receives the service's answers
	 */
	public a_2(n listener) {
		this.listener = listener;
	}

	/**
	 * Always true: the transaction is refused.
	 */
	public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
		return true;
	}
}
