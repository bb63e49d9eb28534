/*
 * Tests the two auth methods from Utilities.getAuthMethods and the SettingsSync screen that
 * chooses between them. Index 0, named gam, takes tokens from the account manager; index 1 runs an
 * OAuth2 sign-in against the local sync server through the screen's web view dialog. Each method
 * gets a Recorder as its message forwarder, which appends every posted message to the shared
 * posted list the tests then check. The screen tests use SettingsTest's helpers, which idle the
 * main looper so background work and dialogs settle before each assertion.
 */
package com.calvator.settings;

import static com.calvator.settings.SettingsTest.chooseRow;
import static com.calvator.settings.SettingsTest.click;
import static com.calvator.settings.SettingsTest.idle;
import static com.calvator.settings.SettingsTest.screen;
import static com.calvator.settings.SettingsTest.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.calvator.AbstractChromeSyncHelper$Message;
import com.calvator.R;
import com.calvator.stub.LocalSignIn;
import com.calvator.stub.LocalSyncServer;
import com.h.calvator.provider.DatabaseHelper;
import com.h.calvator.util.IAuthMethod;
import com.h.calvator.util.Utilities;
import com.h.calvator.util.impl.AuthMethodOAuth2;
import com.h.calvator.util.impl.GenericBookmarksExport$OnPostMessageRequiredListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Sign-in: each auth method reaches a token and its Authorization header, and the Sync
 * account screen offers the device's accounts and the two methods, saving what is chosen.
 */
@RunWith(RobolectricTestRunner.class)
public class AuthTest {

	private final Context context = RuntimeEnvironment.getApplication();
	private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
	/**
	 * Each entry is {message, params}; params is null when the one-argument onPostMessage was
	 * used.
	 */
	private final List<Object[]> posted = new ArrayList<Object[]>();

	@Test
	public void deviceAccountReachesAToken() {
		Account account = new Account("user@example.com", "com.google");
		shadowOf(AccountManager.get(context)).addAccount(account);
		AccountManager.get(context).setAuthToken(account, "chromiumsync", "token-1");
		prefs.edit().putString("accountPref", account.name).commit();

		// Index 0 is the device-account method. Its name gam is also the default authMethod value
		// checked in syncScreenOffersTheAccountsAndTheMethods.
		IAuthMethod gam = (IAuthMethod) Utilities.getAuthMethods().get(0);
		gam.setMessageForwarder(new Recorder());
		assertEquals("gam", gam.getName());
		assertTrue(gam.isConfigured(context));
		assertTrue(gam.getAccountState(context).getBoolean("a"));
		assertEquals("token-1", gam.getAuthToken(context));
		// The header is the prefix followed by the token: token-1 gives "GoogleLogin
		// auth=token-1".
		assertEquals("GoogleLogin auth=token-1", gam.getAuthorizationHeader("token-1"));

		// a refused token is dropped and a new one fetched
		gam.invalidateAuthToken(context);
		// After invalidation the old token-1 is not returned; the next call yields token-2, the
		// one set afterwards.
		AccountManager.get(context).setAuthToken(account, "chromiumsync", "token-2");
		assertEquals("token-2", gam.getAuthToken(context));

		// the bookmarks stored were synced with another account: they are to be cleared
		prefs.edit().putString("userIdHash", Utilities.crc32Hex("other@example.com")).commit();
		// userIdHash holds the CRC32 hex of an account name. A hash of a different name makes the
		// state's b flag true.
		assertTrue(gam.getAccountState(context).getBoolean("b"));
		// None of these calls posted a message.
		assertTrue(posted.isEmpty());
	}

	@Test
	public void deviceAccountFailuresArePostedAndGiveNoToken() {
		IAuthMethod gam = (IAuthMethod) Utilities.getAuthMethods().get(0);
		gam.setMessageForwarder(new Recorder());
		// An account name that the device does not have: the method is unconfigured, gives no
		// token and posts the first message checked below.
		prefs.edit().putString("accountPref", "gone@example.com").commit();
		assertFalse(gam.isConfigured(context));
		assertNull(gam.getAuthToken(context));

		// an account the app has not been granted yet: the intent that asks the user goes along
		Account account = new Account("new@example.com", "com.google");
		shadowOf(AccountManager.get(context)).addAccount(account);
		// An authenticator but no stored token makes the token request need the user, so the
		// method posts the second message with an Intent.
		shadowOf(AccountManager.get(context)).addAuthenticator("com.google");
		prefs.edit().putString("accountPref", account.name).commit();
		assertNull(gam.getAuthToken(context));

		// posted[0] comes from the missing account and posted[1] from the unconfirmed one. The
		// second carries a params array whose first element is the Intent.
		assertEquals(AbstractChromeSyncHelper$Message.EXIT_SPECIFIED_ACCOUNT_NOT_FOUND_ON_DEVICE, posted.get(0)[0]);
		assertEquals(AbstractChromeSyncHelper$Message.EXIT_USER_NEEDS_TO_CONFIRM_ACCOUNT_ACCESS, posted.get(1)[0]);
		assertTrue(((Object[]) posted.get(1)[1])[0] instanceof Intent);
	}

	@Test
	public void oauth2ConnectReachesATokenAndRenewsIt() throws Exception {
		LocalSyncServer server = new LocalSyncServer().start();
		try {
			// Both values are committed before the screen is built, so it starts in OAuth2 mode
			// with server entry 2.
			prefs.edit().putString("authMethod", "oauth2").putString("syncServer", "2").commit();
			SettingsSync sync = screen(SettingsSync.class);

			// a redirect without a code is refused by the sign-in service: the error is shown
			redirect(sync, "http://localhost/?code=");
			// Waits until the latest dialog is no longer the progress dialog, that is, until the
			// sign-in reply has been handled.
			waitFor(() -> !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
			// Matched by prefix, so text after the named error string does not fail the check.
			assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().startsWith(
					sync.getString(sync.getResources().getIdentifier(
							"INFO_ERROR_MESSAGE_AUTHENTICATE_BAD_STATUS_CODE", "string", sync.getPackageName()))));

			redirect(sync, "http://localhost/?code=abc");
			Preference connect = sync.findPreference("oauth2connect");
			// With a code, the flow is done once the connect entry's title changes to
			// account_title.
			waitFor(() -> sync.getString(R.string.account_title).equals(String.valueOf(connect.getTitle())));
			assertEquals(LocalSignIn.EMAIL, prefs.getString("accountPref", ""));
			// Only the client id's presence is checked, not its value.
			assertTrue(prefs.getString("clientId", "").length() > 0);

			IAuthMethod oauth2 = (IAuthMethod) Utilities.getAuthMethods().get(1);
			assertTrue(oauth2.isConfigured(context));
			String token = oauth2.getAuthToken(context);
			// The token returned is the one saved under oauth2authtoken.
			assertEquals(prefs.getString("oauth2authtoken", ""), token);
			// a refused token is renewed with the refresh token
			oauth2.invalidateAuthToken(context);
			// After invalidation, a new call returns a token different from the first.
			String renewed = oauth2.getAuthToken(context);
			assertNotEquals(token, renewed);
			// The OAuth2 header form is "Bearer " followed by the token.
			assertEquals("Bearer " + renewed, oauth2.getAuthorizationHeader(renewed));
		} finally {
			// Stopped in finally, so a failed assertion does not leave the server running for
			// later tests.
			server.stop();
		}
	}

	@Test
	public void syncScreenOffersTheAccountsAndTheMethods() {
		shadowOf(AccountManager.get(context)).addAccount(new Account("a@example.com", "com.google"));
		shadowOf(AccountManager.get(context)).addAccount(new Account("b@example.com", "com.google"));
		ContentValues bookmark = new ContentValues();
		bookmark.put("id", "b1");
		DatabaseHelper helper = new DatabaseHelper(context);
		// A bookmark row with only its id is written before the screen opens.
		helper.getWritableDatabase().insert("bookmark", null, bookmark);
		helper.close();
		SettingsSync sync = screen(SettingsSync.class);
		Preference autoSync = sync.findPreference("enableAutomaticSyncPref");
		// The screen's background start-up has finished once this listener is set.
		waitFor(() -> autoSync.getOnPreferenceClickListener() != null);

		// the default method lists the device's accounts; the one chosen is saved
		assertEquals("gam", prefs.getString("authMethod", ""));
		ListPreference account = (ListPreference) sync.findPreference("accountPref");
		// Entry values are the device's account names, in the order they were added.
		assertArrayEquals(new CharSequence[] { "a@example.com", "b@example.com" }, account.getEntryValues());
		click(sync, "accountPref");
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		idle();
		assertEquals("b@example.com", prefs.getString("accountPref", ""));
		// Choosing an account also stores a client id and enables automatic sync.
		assertTrue(prefs.getString("clientId", "").length() > 0);
		assertTrue(autoSync.isEnabled());

		click(sync, "autoSyncOverWifiOnlyPref");
		assertTrue(prefs.getBoolean("autoSyncOverWifiOnlyPref", false));
		click(sync, "enableAutomaticSyncPref");
		// Automatic sync opens the system's account sync settings, with the chosen account as the
		// extra.
		Intent settings = shadowOf(sync).getNextStartedActivity();
		assertEquals(sync.getString(R.string.action_account_sync_settings), settings.getAction());
		assertEquals("b@example.com", ((Account) settings.getParcelableExtra("account")).name);

		// OAuth2 replaces the account list by its connect entry and forgets the account
		chooseRow(sync, "authMethod", "oauth2");
		// Switching to OAuth2 replaces the account list with the connect entry and removes the
		// saved account.
		assertEquals("oauth2", prefs.getString("authMethod", ""));
		assertNull(sync.findPreference("accountPref"));
		assertTrue(sync.findPreference("oauth2connect") != null);
		assertFalse(prefs.contains("accountPref"));
	}

	/** Opens the OAuth2 dialog and has its web view reach the redirect address. */
	private static void redirect(SettingsSync sync, String url) {
		// The dialog's web view has to load getAuthUrl first. The redirect is then simulated
		// through the WebViewClient's onPageStarted, and idling lets the screen handle it.
		click(sync, "oauth2connect");
		Dialog dialog = ShadowDialog.getLatestDialog();
		WebView web = findWebView(dialog.getWindow().getDecorView());
		assertEquals(AuthMethodOAuth2.getAuthUrl(sync), shadowOf(web).getLastLoadedUrl());
		shadowOf(web).getWebViewClient().onPageStarted(web, url, null);
		idle();
	}

	private static WebView findWebView(View view) {
		// Depth-first search of the view tree: returns the first WebView found, or null when there
		// is none.
		if (view instanceof WebView) return (WebView) view;
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				WebView found = findWebView(((ViewGroup) view).getChildAt(i));
				if (found != null) return found;
			}
		}
		return null;
	}

	/** Records what an auth method posts. */
	private final class Recorder implements GenericBookmarksExport$OnPostMessageRequiredListener {
		@Override
		public void onPostMessage(AbstractChromeSyncHelper$Message message) {
			// The one-argument form is recorded with null params.
			posted.add(new Object[] { message, null });
		}

		@Override
		public void onPostMessage(AbstractChromeSyncHelper$Message message, Object[] params) {
			posted.add(new Object[] { message, params });
		}
	}
}
