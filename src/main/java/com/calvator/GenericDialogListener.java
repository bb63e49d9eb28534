package com.calvator;

/**
 * Callback of {@link OAuth2Dialog}: told when the user has granted access (the redirect carried
 * a code) or when the dialog ended without one.
 */
public abstract class GenericDialogListener {

	/**
	 * The dialog completed with an authorization code, which is already stored.
	 */
	public abstract void onConfirm();

	/**
	 * The dialog was cancelled or failed.
	 */
	public abstract void onCancel();
}
