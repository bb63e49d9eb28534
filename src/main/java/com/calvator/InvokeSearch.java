/*
 * Turns a search-engine keyword and a query into a URL and opens it with an ACTION_VIEW intent.
 * One constructor takes the query text and an Activity to close after the launch. The other takes
 * a View; onPreExecute then shows a progress dialog and reads the query from that View's EditText.
 * buildSearchUrl, run from doInBackground, loads the engine's url template and encoding from the
 * content provider, fills each {name} placeholder and stores the result in resultUrl, which
 * onPostExecute reads instead of the task's result value.
 */
package com.calvator;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import com.h.calvator.provider.Schema$SearchEngine;
import com.h.calvator.util.CancellableAsyncTask;
import com.h.calvator.util.GenericHttpClient;
import com.h.calvator.util.IMyHttpClient;
import com.h.calvator.util.Utilities;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URLEncoder;
import java.nio.charset.UnsupportedCharsetException;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.acra.ErrorReporter;

public class InvokeSearch extends CancellableAsyncTask {

	private Context context;
	private static final String TAG = InvokeSearch.class.getSimpleName();
	private View view;
	private CharSequence query;
	private String keyword;
	private ProgressDialog progressDialog;
	private String resultUrl;
	private Activity activity;

	public InvokeSearch(Context activity, CharSequence query,
			String keyword, Activity activity_) {
		super();
		this.context = activity;
		this.keyword = keyword;
		this.query = query;
		this.activity = activity_;
	}

	public InvokeSearch(Context context, View v, String keyword) {
		super();
		this.view = v;
		this.context = context;
		this.keyword = keyword;
	}

	@Override
	final protected Object doInBackground() {
		return buildSearchUrl();
	}

	@Override
	final protected void onPostExecute(Object result) {
		if (CalvaTorApplication.loggingEnabled) {
			CalvaTorApplication.Log(Log.DEBUG, TAG, 2131230898);
		}
		try {
			if (this.progressDialog != null && this.progressDialog.isShowing()) {
				this.progressDialog.dismiss();
			}
		} catch (Exception e) {
		}
		// resultUrl stays null when no engine row matched the keyword, and then nothing is
		// launched.
		if (this.resultUrl != null) {
			Uri uri = Uri.parse(this.resultUrl);
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			try {
				this.context.startActivity(intent);
				// Only the constructor that takes a query and an Activity sets activity; after a
				// successful launch that Activity is sent to the back and finished.
				if (this.activity != null) {
					activity.moveTaskToBack(true);
					activity.finish();
				}
			} catch (ActivityNotFoundException e) {
				if (DefaultCalvaTorApplication.loggingEnabled) {
					DefaultCalvaTorApplication
							.Log(Log.DEBUG, TAG, this.context.getString(2131230979, this.resultUrl));
				}
				DefaultCalvaTorApplication.trackEvent(
						DefaultCalvaTorApplication$ANALYTICS_EVENT_CATEGORY.Error,
						this.context.getString(2131231349));
				// No app can handle the URL, so an error event is tracked and an alert is shown
				// whose single button has no listener and only closes it.
				AlertDialog.Builder builder = new AlertDialog.Builder(
						this.context);
				builder.setInverseBackgroundForced(Utilities.getThemeBoolean(this.context))
						.setTitle(2131231531).setIcon(2130837526)
						.setMessage(2131231530).setPositiveButton(2131231100, null)
						.show();
			}

		}
	}

	private Void buildSearchUrl() {
		if (CalvaTorApplication.loggingEnabled) {
			CalvaTorApplication.Log(Log.DEBUG, TAG, 2131230898);
		}
		String url = null;
		String encoding = null;
		Cursor cursor = null;
		try {
			// The keyword is appended as a path segment of the search engine content URI, and only
			// the first returned row is used.
			cursor = this.context
					.getContentResolver()
					.query(Uri.withAppendedPath(Schema$SearchEngine.getContentUri(this.context), this.keyword),
									new String[] { "keyword",
											"url",
											"encoding" },
									null, null, null);

			// A null cursor or an empty result logs a warning and leaves resultUrl null.
			if (cursor == null || !cursor.moveToFirst()) {
				DefaultCalvaTorApplication.Log(Log.WARN, TAG, this.context.getString(2131230977, this.keyword));
				return null;
			}
			url = cursor.getString(cursor.getColumnIndexOrThrow("url"));
			encoding = cursor.getString(cursor.getColumnIndexOrThrow("encoding"));
		}
		finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		if (DefaultCalvaTorApplication.loggingEnabled) {
			DefaultCalvaTorApplication.Log(Log.DEBUG, TAG, url);
		}
		// Matches "{name}" where name uses letters, digits, ':', '_' or '?'. Names containing ':'
		// or '?' count as optional.
		Pattern pattern = Pattern.compile("(\\{)([a-zA-Z0-9:_?]*)(\\})");
		Matcher matcher = pattern.matcher(url);
		StringBuffer buffer = new StringBuffer();
		// Each placeholder is resolved to a string s; names not handled below leave s empty.
		while (matcher.find()) {
			String string = matcher.group(2);
			boolean optional = (string.indexOf("?") >= 0);
			string = string.replace("{", "").replace("}", "").replace("?", "");
			if (string.contains(":")) {
				optional = true;
			}
			String s = "";
			if (string.equals("google:baseURL")) {
				String baseURL = "http://www.google.com";
				try {
					String str;
					IMyHttpClient cli = GenericHttpClient.create(this.context);
					try {
						cli.open("https://www.google.com/searchdomaincheck?format=domain&type=chrome");
						cli.execute();
						BufferedReader reader = cli.getReader();
						str = reader.readLine();
						reader.close();
					}
					finally {
						if (cli != null) {
							cli.close();
						}
					}
					if (DefaultCalvaTorApplication.loggingEnabled) {
						DefaultCalvaTorApplication.Log(Log.DEBUG, TAG, str);
					}
					baseURL = "http://www" + str;
				}
				catch (MalformedURLException e) {
					DefaultCalvaTorApplication.Log(Log.WARN, TAG, e.getMessage(), e);
				}
				catch (IOException e) {
					DefaultCalvaTorApplication.Log(Log.WARN, TAG, e.getMessage(), e);
				}
				s = baseURL + "/";
			}
			else if (string.equals("language")) {
				Locale defaultLocale = Locale.getDefault();
				// Builds a lower-case language-country tag from the default locale, for example
				// en-us for Locale.US.
				s = (defaultLocale.getLanguage() == null ? "*" : defaultLocale
						.getLanguage().toLowerCase())
						+ (defaultLocale.getCountry() == null ? ""
								: ("-" + defaultLocale.getCountry()
										.toLowerCase()));
			}
			else if (string.equals("searchTerms")) {

				// The query is URL-encoded in the engine's encoding when one is set, so "a b"
				// gives a+b; an unsupported encoding is reported silently and the query is encoded
				// with the platform default instead.
				if (encoding != null && encoding.length() > 0) {
					try {
						s = URLEncoder.encode(this.query.toString(), encoding);
					} catch (UnsupportedEncodingException usee) {
						ErrorReporter.getInstance().handleSilentException(new Exception(encoding, usee));
						DefaultCalvaTorApplication.Log(Log.WARN, TAG, usee.getMessage(), usee);
						s = URLEncoder.encode(this.query.toString());
					} catch (UnsupportedCharsetException uce) {
						ErrorReporter.getInstance().handleSilentException(new Exception(encoding, uce));
						DefaultCalvaTorApplication.Log(Log.WARN, TAG, uce.getMessage(), uce);
						s = URLEncoder.encode(this.query.toString());
					}
				} else {
					s = URLEncoder.encode(this.query.toString());
				}
			}
			else if (string.equals("inputEncoding")) {
				s = encoding;
			}
			else if (string.equals("outputEncoding")) {
				s = "UTF-8";
			}
			else if (string.equals("count")) {
				// The count placeholder is always filled with 5.
				s = "5";
			}
			if (DefaultCalvaTorApplication.loggingEnabled) {
				DefaultCalvaTorApplication.Log(Log.DEBUG, TAG, matcher.group(2) + "=" + s);
			}
			// Optional placeholders are always replaced, possibly by an empty string. A required
			// one that resolves to empty is skipped here, so the next appendReplacement or
			// appendTail copies its literal {name} text into the URL.
			if (optional) {
				matcher.appendReplacement(buffer, s);
			} else {
				if (s.length() > 0) {
					matcher.appendReplacement(buffer, s);
				}
			}
		}
		// Copies the text after the last replaced placeholder.
		matcher.appendTail(buffer);
		this.resultUrl = buffer.toString();
		return null;
	}

	@Override
	final protected void onPreExecute() {
		if (CalvaTorApplication.loggingEnabled) {
			CalvaTorApplication.Log(Log.DEBUG, TAG, 2131230898);
		}
		if (this.view != null) {
			this.progressDialog = ProgressDialog.show(this.context, "",
				this.context.getString(2131231096), true);
			// The query is taken from the EditText R.id.bl here, before doInBackground builds the
			// URL from it.
			this.query = ((EditText) this.view.findViewById(R.id.bl)).getText();
		}
	}
}
