package com.calvator.stub;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Stands in for the OAuth2 sign-in service (the sign-in page and the token endpoint) on this
 * machine; LocalSyncServer hands it every request under /o/oauth2/. It approves every sign-in:
 * the page sends the browser straight back to the redirect address with a new code, and the token
 * endpoint turns any non-empty code, or a refresh token it issued, into a new access token for the
 * account {@link #EMAIL}.
 */
public final class LocalSignIn {

	/** The account every sign-in is for. */
	public static final String EMAIL = "user@127.0.0.1";

	private static final Set<String> refreshTokens = new HashSet<String>();
	private static int issued = 0;

	private LocalSignIn() {
	}

	/**
	 * @param method the HTTP method
	 * @param path the request path with its query
	 * @param body the request body (form encoded)
	 * @return {status, content type, body}, or null when the path is not under /o/oauth2/
	 */
	public static synchronized String[] handle(String method, String path, String body) {
		if (!path.startsWith("/o/oauth2/")) return null;
		int query = path.indexOf('?');
		String page = query < 0 ? path : path.substring(0, query);
		if (page.equals("/o/oauth2/auth") && "GET".equals(method)) {
			Map<String, String> params = parse(query < 0 ? "" : path.substring(query + 1));
			String target = params.get("redirect_uri") + "/?code=code" + (++issued);
			return new String[] { "200", "text/html",
					"<html><head><meta http-equiv=\"refresh\" content=\"0;url=" + target
							+ "\"><title>Sign in</title></head><body><a href=\"" + target
							+ "\">Continue</a></body></html>" };
		}
		if (page.equals("/o/oauth2/token") && "POST".equals(method)) {
			Map<String, String> params = parse(body == null ? "" : body);
			String grant = params.get("grant_type");
			boolean newGrant = "authorization_code".equals(grant) && params.get("code") != null
					&& params.get("code").length() > 0;
			boolean renewal = "refresh_token".equals(grant) && refreshTokens.contains(params.get("refresh_token"));
			if (!newGrant && !renewal) {
				return new String[] { "400", "application/json", "{\"error\":\"invalid_grant\"}" };
			}
			StringBuilder json = new StringBuilder("{\"access_token\":\"token").append(++issued)
					.append("\",\"token_type\":\"Bearer\",\"expires_in\":3600,\"email\":\"").append(EMAIL).append('"');
			if (newGrant) {
				String refresh = "refresh" + issued;
				refreshTokens.add(refresh);
				json.append(",\"refresh_token\":\"").append(refresh).append('"');
			}
			return new String[] { "200", "application/json", json.append('}').toString() };
		}
		return new String[] { "404", "text/plain", "not found" };
	}

	private static Map<String, String> parse(String form) {
		Map<String, String> params = new HashMap<String, String>();
		for (String pair : form.split("&")) {
			int eq = pair.indexOf('=');
			if (eq <= 0) continue;
			try {
				params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
						URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			} catch (UnsupportedEncodingException e) {
				throw new IllegalStateException(e);
			}
		}
		return params;
	}
}
