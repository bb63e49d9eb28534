package com.h.calvator.util.impl;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.webkit.CookieManager;

import com.calvator.AbstractChromeSyncHelper$Message;
import com.calvator.DefaultCalvaTorApplication;
import com.calvator.R;
import com.h.calvator.util.CalvaTorSharedPreferences;
import com.h.calvator.util.IAuthMethod;
import com.h.calvator.util.Utilities;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.UUID;

/**
 * Signs in with an OAuth2 grant ("oauth2"): the OAuth2 dialog opens getAuthUrl, its redirect to
 * http://localhost/?code=.. leaves the code in "oauth2authcode", authorize exchanges the code for
 * a token ("oauth2authtoken") and the account's address ("accountPref"), and getAuthToken renews
 * the token with the refresh token once it has expired. The endpoints are those of the sync server
 * chosen in "syncServer" (R.array.oauth2_auth_urls, R.array.oauth2_token_urls).
 */
public class AuthMethodOAuth2 implements IAuthMethod {

	static final String TAG = AuthMethodOAuth2.class.getSimpleName();
	/** Where the grant is sent back to; the OAuth2 dialog watches for it. */
	static final String REDIRECT_URI = "http://localhost";

	private GenericBookmarksExport$OnPostMessageRequiredListener forwarder;

	@Override
	public String getName() {
		return "oauth2";
	}

	@Override
	public boolean isDefault() {
		return false;
	}

	/**
	 * The dialog's web view and the network are all it needs.
	 */
	@Override
	public boolean isAvailable(Context context) {
		return true;
	}

	/**
	 * Configured once a grant gave a token for an account.
	 */
	@Override
	public boolean isConfigured(Context context) {
		CalvaTorSharedPreferences prefs = new CalvaTorSharedPreferences(context, TAG);
		return prefs.getString("oauth2authtoken", "").length() > 0
				&& prefs.getString("accountPref", "").length() > 0;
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
	 * Clears the web view's cookies, so the dialog asks for the account afresh.
	 */
	public void prepare(Context context) {
		try {
			CookieManager.getInstance().removeAllCookies(null);
		} catch (Exception e) {
			if (DefaultCalvaTorApplication.loggingEnabled)
				DefaultCalvaTorApplication.Log(Log.DEBUG, TAG, e.toString());
		}
	}

	/**
	 * @return the page where the user grants access, for the chosen sync server
	 */
	public static String getAuthUrl(Context context) {
		try {
			return endpoint(context, R.array.oauth2_auth_urls)
					+ "?response_type=code&client_id="
					+ URLEncoder.encode(context.getString(R.string.oauth2_client_id), "UTF-8")
					+ "&redirect_uri=" + URLEncoder.encode(REDIRECT_URI, "UTF-8")
					+ "&scope=" + URLEncoder.encode(context.getString(R.string.oauth2_scope), "UTF-8");
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Exchanges the code the dialog stored for a token and the account's address. Runs off the UI
	 * thread; a failure is posted to the message forwarder.
	 */
	public void authorize(Context context) {
		CalvaTorSharedPreferences prefs = new CalvaTorSharedPreferences(context, TAG);
		String code = prefs.getString("oauth2authcode", "");
		JSONObject grant = requestToken(context, "grant_type=authorization_code&code=" + encode(code)
				+ "&redirect_uri=" + encode(REDIRECT_URI));
		if (grant == null) return;
		storeGrant(prefs, grant);
		String email = grant.optString("email", "");
		if (email.length() > 0) prefs.putString("accountPref", email);
		// The sync server knows this install by its client id.
		if (prefs.getString("clientId", "").length() == 0)
			prefs.putString("clientId", UUID.randomUUID().toString());
	}

	/**
	 * Returns the stored token, renewed first with the refresh token when it has expired.
	 */
	@Override
	public String getAuthToken(Context context) {
		CalvaTorSharedPreferences prefs = new CalvaTorSharedPreferences(context, TAG);
		String token = prefs.getString("oauth2authtoken", "");
		if (token.length() == 0) {
			post(AbstractChromeSyncHelper$Message.EXIT_NO_ACCOUNT_CHOSEN_IN_APP, null);
			return null;
		}
		if (System.currentTimeMillis() < prefs.getLong("oauth2tokenexpiry", 0L)) return token;
		JSONObject grant = requestToken(context, "grant_type=refresh_token&refresh_token="
				+ encode(prefs.getString("oauth2refreshtoken", "")));
		if (grant == null) return null;
		storeGrant(prefs, grant);
		return prefs.getString("oauth2authtoken", "");
	}

	/**
	 * Marks the token expired, so the next getAuthToken renews it.
	 */
	@Override
	public void invalidateAuthToken(Context context) {
		new CalvaTorSharedPreferences(context, TAG).putLong("oauth2tokenexpiry", 0L);
	}

	/**
	 * Forgets the grant and the account, so the user connects again.
	 */
	@Override
	public void revokeAccount(Context context) {
		CalvaTorSharedPreferences prefs = new CalvaTorSharedPreferences(context, TAG);
		prefs.remove("oauth2authcode");
		prefs.remove("oauth2authtoken");
		prefs.remove("oauth2refreshtoken");
		prefs.remove("accountPref");
	}

	@Override
	public String getAuthorizationHeader(String token) {
		return "Bearer " + token;
	}

	@Override
	public void setMessageForwarder(GenericBookmarksExport$OnPostMessageRequiredListener forwarder) {
		this.forwarder = forwarder;
	}

	private static void storeGrant(CalvaTorSharedPreferences prefs, JSONObject grant) {
		prefs.putString("oauth2authtoken", grant.optString("access_token", ""));
		if (grant.has("refresh_token"))
			prefs.putString("oauth2refreshtoken", grant.optString("refresh_token", ""));
		prefs.putLong("oauth2tokenexpiry", System.currentTimeMillis() + grant.optLong("expires_in", 3600L) * 1000L);
	}

	/**
	 * Posts a grant to the token endpoint of the chosen sync server.
	 *
	 * @return the answer, or null after posting the failure
	 */
	private JSONObject requestToken(Context context, String grant) {
		HttpURLConnection connection = null;
		try {
			String body = grant + "&client_id=" + encode(context.getString(R.string.oauth2_client_id));
			connection = (HttpURLConnection) new URL(endpoint(context, R.array.oauth2_token_urls)).openConnection();
			connection.setDoOutput(true);
			connection.setRequestMethod("POST");
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			OutputStream out = connection.getOutputStream();
			out.write(body.getBytes("UTF-8"));
			out.close();
			int status = connection.getResponseCode();
			InputStream in = status == 200 ? connection.getInputStream() : connection.getErrorStream();
			String answer = read(in);
			if (status != 200) {
				post(AbstractChromeSyncHelper$Message.INFO_ERROR_MESSAGE_AUTHENTICATE_BAD_STATUS_CODE,
						new Object[] { answer, String.valueOf(status) });
				return null;
			}
			JSONObject json = new JSONObject(answer);
			if (json.optString("access_token", "").length() == 0) {
				post(AbstractChromeSyncHelper$Message.INFO_ERROR_MESSAGE_AUTHENTICATE_EXCEPTION, new Object[] { answer });
				return null;
			}
			return json;
		} catch (IOException e) {
			post(AbstractChromeSyncHelper$Message.INFO_ERROR_MESSAGE_AUTHENTICATE_IO_EXCEPTION,
					new Object[] { String.valueOf(e.getMessage()) });
		} catch (Exception e) {
			post(AbstractChromeSyncHelper$Message.INFO_ERROR_MESSAGE_AUTHENTICATE_EXCEPTION,
					new Object[] { String.valueOf(e.getMessage()) });
		} finally {
			if (connection != null) connection.disconnect();
		}
		return null;
	}

	/**
	 * @return the entry of the array for the sync server chosen in "syncServer"
	 */
	private static String endpoint(Context context, int arrayId) {
		int index = Integer.valueOf(new CalvaTorSharedPreferences(context, TAG).getString("syncServer", "0"));
		return context.getResources().getStringArray(arrayId)[index];
	}

	private static String encode(String value) {
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	private static String read(InputStream in) throws IOException {
		if (in == null) return "";
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		for (int n; (n = in.read(buffer)) > 0;) bytes.write(buffer, 0, n);
		in.close();
		return bytes.toString("UTF-8");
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
