/*
 * Runs one sync session on a handler thread as a chain of messages, dispatched on what first and
 * then on arg1 and arg2. Message 99 stores the token and auth bundle and starts a license check.
 * The replies and the codes this handler sends itself go through the arg1 branches and the two
 * final branches, and a passing answer ends in syncBehindLicence. Most paths end by queueing 98,
 * which waits until the helper's handler has no 9878 messages and then quits the helper's looper.
 * lsid, authBundle, licensePolicy and both flags carry over between calls on this thread, so 99
 * must arrive before the reply branches can do useful work.
 */
package com.calvator;

import android.util.Log;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;

import com.android.vending.licensing.r;
import com.h.calvator.util.AESObfuscator;

final class LoginSyncHandler extends Handler {
	/**
	 * Nested bundle taken from message 99 and passed unchanged to every syncPart2 call.
	 */
	private Bundle authBundle;
	/**
	 * Built anew on each message 99 and null before the first one; the reply branch reads its b()
	 * answer only during the second attempt.
	 */
	private r licensePolicy;
	/**
	 * Token from message 99; syncBehindLicence replaces it when a sync returns 401.
	 */
	private String lsid;
	private ChromeSyncHelper syncHelper;
	// set once the fallback license check has been started
	private boolean secondAttempt;
	/**
	 * Cleared on each message 99. While it is true, a 101/258 reply is reissued as a 2131230994
	 * message, and that message is answered with 552.
	 */
	private boolean retryPending;

	LoginSyncHandler(final ChromeSyncHelper helper) {
		secondAttempt = false;
		retryPending = false;
		syncHelper = helper;
	}

	/**
	 * Any message that matches none of the what and arg1 tests falls into the last two branches.
	 * That includes the 552, 5521 to 5525 and 5542 messages this handler sends itself, so each of
	 * them either starts the fallback check or ends the session.
	 */
	public final void handleMessage(final Message message) {
		if (DefaultCalvaTorApplication.loggingEnabled) {
			DefaultCalvaTorApplication.Log(Log.DEBUG, ChromeSyncHelper.logTag,
					(new StringBuilder()).append(syncHelper.context.getString(R.string.handling_msg)).append(" thread:").append(getLooper().getThread().getId()).append(", what:").append(message.what).append(", arg1:")
							.append(message.arg1).append(", arg2:").append(message.arg2).toString());
		}
		// peekData can return null; a 99 without data is not treated as 99 and drops through to
		// the later branches.
		final Bundle bundle = message.peekData();

		// 56 and 55 do their work, report the finish and end the thread without any license check.
		if (message.what == 56) {
			syncHelper.decryptStoredEntries();
			syncHelper.postMessageToHandler(AbstractChromeSyncHelper$Message.EXIT_FINISHED);
			sendEmptyMessage(98);
		} else if (message.what == 55) {
			ChromeSyncHelper.clearBrowser(syncHelper, "chromehtml");
			syncHelper.postMessageToHandler(AbstractChromeSyncHelper$Message.EXIT_FINISHED);
			sendEmptyMessage(98);
		} else if (message.what == 99 && bundle != null) {
			lsid = bundle.getString("lsid");
			authBundle = bundle.getBundle("bundle");
			if (DefaultCalvaTorApplication.loggingEnabled) {
				DefaultCalvaTorApplication.Log(Log.DEBUG, ChromeSyncHelper.logTag, syncHelper.context.getString(R.string.perform_license_check, lsid));
			}
			// Both flags are reset so each new session starts from the first check.
			retryPending = false;
			secondAttempt = false;
			final AESObfuscator obfuscation = new AESObfuscator(DefaultCalvaTorApplication.obfuscationSalt, syncHelper.context.getPackageName(), syncHelper.clientId);
			licensePolicy = new com.android.vending.licensing.p(syncHelper.context, obfuscation);
			final String key = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEA2+lC5iKSCUSUAZSNiDyUM7OBnvlC1Ogv+oe2z7IpthuORVOn22c3MRmLCXjkEWaaEwcfIpmM/CG2iqOKJvuGGMPIYrrb9NivokKf2gpsFuUunQ3FEdokWmNg4D30wBK+PJJWbu7qE4zTXBfUd+PMehm3MzQ9786seOZOiTTTBafdtsaEpNQ7lZs4EaoRWe3DHogng+DkBp55J3gWgE5Ef6gx/HmPyhaEEMVmOyBoruAZ2D23d7Wf3UAV+xYJxKnG8mANE9VXkxvjiCFg5ljVF2mvxk7lPtJ/bnw5V3MHNThk78bwHbmPYiu2frUwPAS9ZiDoarC2nqPDs7GUD50nSwIDAQAB";
			// Stored on the helper so that later branches can release it and null it.
			syncHelper.licenseChecker = new com.android.vending.licensing.t(syncHelper.context, licensePolicy, key);
			syncHelper.licenseChecker.a(this, retryPending);
		} else if (message.what == 98) {
			// wait for pending messages, then quit the looper
			if (DefaultCalvaTorApplication.loggingEnabled) {
				DefaultCalvaTorApplication.Log(Log.DEBUG, ChromeSyncHelper.logTag, (new StringBuilder()).append("quitting looper on thread ").append(syncHelper.looper.getThread().getId()).toString());
			}
			// Polls every 250 ms and blocks this thread meanwhile, so nothing else queued here
			// runs during the wait; an interrupt is swallowed and the loop keeps waiting.
			while (syncHelper.handler.hasMessages(9878)) {
				if (DefaultCalvaTorApplication.loggingEnabled) {
					DefaultCalvaTorApplication.Log(Log.WARN, ChromeSyncHelper.logTag, "pending messages - waiting...");
				}
				try {
					Thread.sleep(250L);
				} catch (final InterruptedException interruptedexception) {
				}
			}
			// Once the looper has quit, messages still queued on this handler are not handled; the
			// field is nulled so the helper no longer refers to it.
			syncHelper.looper.quit();
			syncHelper.looper = null;
		} else if (message.arg1 == 101 && message.arg2 == 258 && retryPending) {
			if (DefaultCalvaTorApplication.loggingEnabled) {
				DefaultCalvaTorApplication.Log(Log.DEBUG, ChromeSyncHelper.logTag, syncHelper.context.getString(R.string.consider_internet_disabled, 55, 4));
			}
			// Cleared before reissuing, so that the 2131230994 message is judged by the checker
			// tests and is not answered with 552.
			retryPending = false;
			final Message retryMessage = obtainMessage();
			retryMessage.arg1 = 2131230994;
			retryMessage.arg2 = message.arg2;
			sendMessage(retryMessage);
		} else if (message.arg1 == 2131230994) {
			if (retryPending) {
				sendEmptyMessage(552);
			} else if (syncHelper.licenseChecker.a() >= 0L) {
				syncHelper.licenseChecker.b();
				syncHelper.licenseChecker = null;
				sendEmptyMessage(5524);
			} else if (ListViewOnItemClick.primaryCheckValue() != 1113714458) {
				sendEmptyMessage(5521);
			} else {
				final com.android.vending.licensing.n stub = new com.android.vending.licensing.n();
				final com.android.vending.licensing.a_2 proxy = new com.android.vending.licensing.a_2(stub);
				// Starts true, so a RemoteException counts as true and leads to 5522.
				boolean result = true;
				try {
					result = proxy.onTransact(0, null, null, 0);
				} catch (final RemoteException remoteException) {
				}
				if (result) {
					sendEmptyMessage(5522);
				} else if (syncHelper.licenseChecker.a() >= 0L) {
					sendEmptyMessage(5523);
				} else if (!(!secondAttempt && (licensePolicy == null || !licensePolicy.b())) && (!secondAttempt || licensePolicy == null || !licensePolicy.b())) {
					if (licensePolicy == null) {
						sendEmptyMessage(5525);
					} else {
						// The checker is released before the second proxy call, and any exception
						// from b() is swallowed.
						if (syncHelper.licenseChecker != null) {
							try {
								syncHelper.licenseChecker.b();
								syncHelper.licenseChecker = null;
							} catch (final Exception exception) {
							}
						}
						// The active flag is checked again, so a sync cancelled during the check
						// quits the looper instead of syncing.
						if (!AbstractChromeSyncHelper.active.get()) {
							if (DefaultCalvaTorApplication.loggingEnabled) {
								DefaultCalvaTorApplication.Log(Log.DEBUG, ChromeSyncHelper.logTag, R.string.sync_cancelled);
							}
							sendEmptyMessage(98);
						} else {
							if (DefaultCalvaTorApplication.loggingEnabled) {
								DefaultCalvaTorApplication.Log(Log.DEBUG, ChromeSyncHelper.logTag, "c");
							}
							final de.androidpit.app.services.d callback = new de.androidpit.app.services.d();
							final de.androidpit.app.services.b proxy1 = new de.androidpit.app.services.b(callback);
							// Same default-to-true as the first proxy; an exception therefore
							// leads to 5542.
							boolean result1 = true;
							try {
								result1 = proxy1.onTransact(0, null, null, 0);
							} catch (final RemoteException remoteException) {
							}
							if (result1) {
								sendEmptyMessage(5542);
							} else if (ListViewOnItemClick.secondaryCheckValue() != -1148895019) {
								sendEmptyMessage(5523);
							} else if (!AbstractChromeSyncHelper.active.get()) {
								if (DefaultCalvaTorApplication.loggingEnabled) {
									DefaultCalvaTorApplication.Log(Log.DEBUG, ChromeSyncHelper.logTag, R.string.sync_cancelled);
								}
								sendEmptyMessage(98);
							} else {
								// Reached only when both proxies return false, both check values
								// match, the policy test passes and the sync is still active.
								syncBehindLicence();
							}

						}
					}
				} else {
					sendEmptyMessage(5525);
				}
			}

		} else if (!secondAttempt) {
			if (DefaultCalvaTorApplication.loggingEnabled) {
				DefaultCalvaTorApplication.Log(Log.DEBUG, ChromeSyncHelper.logTag, syncHelper.context.getString(R.string.consider_internet_disabled, 1, message.arg2));
			}
			if (syncHelper.licenseChecker != null) {
				syncHelper.licenseChecker.b();
				syncHelper.licenseChecker = null;
			}
			secondAttempt = true;
			syncHelper.licenseChecker = new de.androidpit.a.a_2(syncHelper.context, syncHelper.context.getPackageName(),
					"rO0ABXNyABRqYXZhLm1hdGguQmlnSW50ZWdlcoz8nx+pO/sdAwAGSQAIYml0Q291bnRJAAliaXRMZW5ndGhJABNmaXJzdE5vbnplcm9CeXRlTnVtSQAMbG93ZXN0U2V0Qml0SQAGc2lnbnVtWwAJbWFnbml0dWRldAACW0J4cgAQamF2YS5sYW5nLk51bWJlcoaslR0LlOCLAgAAeHD///////////////7////+AAAAAXVyAAJbQqzzF/gGCFTgAgAAeHAAAACAwfNZWhyyWVohlY8A0XllQzDJm7B7aud6Bx1AAlpIjNGDpDX8Zfae1xinLs5tYOj2cFwDTUZ90OAoBIBdKedl8IEavZkbl1NdpsnNhM1E7FOXl56zkWkN2/T9dlkvSiowludSvxVzOG4M6lWRv6luYkteLGe7MX/BoGSuAP+Gfqd4c3EAfgAA///////////////+/////gAAAAF1cQB+AAQAAAADAQABeA==");
			syncHelper.licenseChecker.a(this, retryPending);
		} else {
			if (DefaultCalvaTorApplication.loggingEnabled) {
				DefaultCalvaTorApplication.Log(Log.DEBUG, ChromeSyncHelper.logTag, syncHelper.context.getString(R.string.consider_internet_disabled, 2, message.arg2));
			}
			if (syncHelper.licenseChecker != null) {
				syncHelper.licenseChecker.b();
				syncHelper.licenseChecker = null;
			}
			if (!AbstractChromeSyncHelper.active.get()) {
				if (DefaultCalvaTorApplication.loggingEnabled) {
					DefaultCalvaTorApplication.Log(Log.DEBUG, ChromeSyncHelper.logTag, R.string.sync_cancelled);
				}
				sendEmptyMessage(98);
			} else {
				if (message.arg2 == 375) {
					syncHelper
							.postMessageWithArgs(AbstractChromeSyncHelper$Message.INFO_ERROR_PIT_SYNC_ENGINE_FAILED, new Object[] { "",
									(new StringBuilder()).append(message.arg1).append("_").append(message.arg2).append("_").append(message.what).toString() });
				} else {
					syncHelper
							.postMessageWithArgs(AbstractChromeSyncHelper$Message.INFO_ERROR_UNABLE_TO_CONTACT_SYNC_ENGINE, new Object[] { "",
									(new StringBuilder()).append(message.arg1).append("_").append(message.arg2).append("_").append(message.what).toString() });
				}
				if (DefaultCalvaTorApplication.loggingEnabled) {
					DefaultCalvaTorApplication.Log(Log.DEBUG, ChromeSyncHelper.logTag, "sending request to quit looper");
				}
				sendEmptyMessage(98);
			}
		}
	}

	/**
	 * The sync after a licensed answer: the backup before the sync, then syncPart2 with the
	 * token of message 99; a 401 gets one new token and one more try. Ends by queueing 98.
	 */
	final void syncBehindLicence() {
		// A false exitAndCleanUp() ends the session with the ignore and finish messages, and no
		// sync runs.
		if (!syncHelper.exitAndCleanUp()) {
			syncHelper.postMessageToHandler(AbstractChromeSyncHelper$Message.IGNORE_ERROR_MESSAGE);
			syncHelper.postMessageToHandler(AbstractChromeSyncHelper$Message.EXIT_FINISHED);
			sendEmptyMessage(98);
		} else {
			if (DefaultCalvaTorApplication.loggingEnabled) {
				DefaultCalvaTorApplication.Log(Log.DEBUG, ChromeSyncHelper.logTag, syncHelper.context.getString(R.string.perform_license_check, "s"));
			}
			// 0 means success and 401 leads to one token renewal; any other status ends with the
			// ignore and finish messages.
			int status = syncHelper.syncPart2(lsid, authBundle, "syncPart2", syncHelper.maxCommitBatchSize);
			if (status == 0) {
				if (DefaultCalvaTorApplication.loggingEnabled) {
					DefaultCalvaTorApplication.Log(Log.DEBUG, ChromeSyncHelper.logTag, R.string.sync_successful);
				}
				final long now = System.currentTimeMillis();
				// lastLogin is stamped with the current time, but lastSuccessfulSyncAttempt gets
				// the helper's start time, so the two differ by the length of the sync.
				syncHelper.prefs.putLong("lastLogin", now);
				syncHelper.prefs.putLong("lastSuccessfulSyncAttempt", syncHelper.startTimeMillis);
			} else if (status == 401) {
				if (DefaultCalvaTorApplication.loggingEnabled) {
					DefaultCalvaTorApplication.Log(Log.DEBUG, ChromeSyncHelper.logTag, "assuming password has expired");
				}
				lsid = "";
				// lastLogin is zeroed before the renewal, so it stays zero if the new token is
				// empty or the retry fails.
				syncHelper.prefs.putLong("lastLogin", 0L);
				syncHelper.authMethod.invalidateAuthToken(syncHelper.context);
				lsid = syncHelper.authMethod.getAuthToken(syncHelper.context);
				if (lsid == null || lsid.length() == 0) {
					if (DefaultCalvaTorApplication.loggingEnabled) {
						DefaultCalvaTorApplication.Log(Log.DEBUG, ChromeSyncHelper.logTag, "empty lsid returned");
					}
					syncHelper.postMessageToHandler(AbstractChromeSyncHelper$Message.IGNORE_ERROR_MESSAGE);
					syncHelper.postMessageToHandler(AbstractChromeSyncHelper$Message.EXIT_FINISHED);
					sendEmptyMessage(98);
					// Returns here because 98 is already queued; falling through would reach the
					// final 98 again.
					return;
				}
				status = syncHelper.syncPart2(lsid, authBundle, "syncPart2", syncHelper.maxCommitBatchSize);
				if (status == 0) {
					if (DefaultCalvaTorApplication.loggingEnabled) {
						DefaultCalvaTorApplication.Log(Log.DEBUG, ChromeSyncHelper.logTag, R.string.sync_successful);
					}
					final long now = System.currentTimeMillis();
					syncHelper.prefs.putLong("lastLogin", now);
					syncHelper.prefs.putLong("lastSuccessfulSyncAttempt", syncHelper.startTimeMillis);
				} else if (status == 401) {
					// A second 401 revokes the account and then posts the revoked, ignore and
					// finish messages in that order.
					syncHelper.authMethod.revokeAccount(syncHelper.context);
					syncHelper.postMessageToHandler(AbstractChromeSyncHelper$Message.ERROR_ACCOUNT_REVOKED);
					syncHelper.postMessageToHandler(AbstractChromeSyncHelper$Message.IGNORE_ERROR_MESSAGE);
					syncHelper.postMessageToHandler(AbstractChromeSyncHelper$Message.EXIT_FINISHED);
				} else {
					syncHelper.postMessageToHandler(AbstractChromeSyncHelper$Message.IGNORE_ERROR_MESSAGE);
					syncHelper.postMessageToHandler(AbstractChromeSyncHelper$Message.EXIT_FINISHED);
				}
			} else {
				syncHelper.postMessageToHandler(AbstractChromeSyncHelper$Message.IGNORE_ERROR_MESSAGE);
				syncHelper.postMessageToHandler(AbstractChromeSyncHelper$Message.EXIT_FINISHED);
			}
			// A single 98 covers every path that did not return early.
			sendEmptyMessage(98);
		}
	}
}
