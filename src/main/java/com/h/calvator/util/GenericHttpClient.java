package com.h.calvator.util;

import android.content.Context;
import android.os.Build;
import android.preference.PreferenceManager;

import com.h.calvator.util.impl.EclairHttpClient;
import com.h.calvator.util.impl.FroyoHttpClient;
import com.h.calvator.util.impl.GingerbreadHttpClient;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Base of the HTTP clients and their factory. The "httpClient" preference picks the class
 * (gingerbread, froyo or eclair; by the platform when unset). The subclasses name their hooks in
 * two ways (Gingerbread: sendRequest, sendEmptyRequest, openResponseStream, closeStreams,
 * logResponseHeaders, getResponseHeadersSize; Froyo: executePost, executeGet, openStream,
 * closeConnection, logResponse, getResponseSize): each pair hands on to its twin here, and a
 * subclass overrides one of the two.
 */
public abstract class GenericHttpClient implements IMyHttpClient {
	private static Class<? extends GenericHttpClient> clientClass;

	protected String url;
	protected Map<String, String> headers = new LinkedHashMap<String, String>();
	/** Request body; body is the same array under Froyo's name. */
	protected byte[] requestBody;
	protected byte[] body;
	protected int connectTimeout = 30000;
	/** Read timeout; socketTimeout is the same value under Froyo's name. */
	protected int readTimeout = 60000;
	protected int socketTimeout = 60000;

	private int statusCode;
	private byte[] responseBody;

	/**
	 * A client of the class the "httpClient" preference chooses.
	 */
	public static synchronized IMyHttpClient create(Context context) {
		if (clientClass == null) {
			String name = PreferenceManager.getDefaultSharedPreferences(context).getString("httpClient", "");
			if ("froyo".equals(name)) {
				clientClass = FroyoHttpClient.class;
			} else if ("eclair".equals(name)) {
				clientClass = EclairHttpClient.class;
			} else if ("gingerbread".equals(name) || Build.VERSION.SDK_INT >= 9) {
				clientClass = GingerbreadHttpClient.class;
			} else {
				clientClass = FroyoHttpClient.class;
			}
		}
		try {
			return clientClass.newInstance();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** Same as create. */
	public static IMyHttpClient createClient(Context context) {
		return create(context);
	}

	/** Same as create. */
	public static IMyHttpClient getInstance(Context context) {
		return create(context);
	}

	/** Same as create. */
	public static IMyHttpClient newInstance(Context context) {
		return create(context);
	}

	/**
	 * Forgets the chosen class, so the next client reads the preference again.
	 */
	public static synchronized void reset() {
		clientClass = null;
	}

	/** Sends the request with its body and returns the status code. */
	public int sendRequest() throws IOException {
		return executePost();
	}

	/** Froyo's name of sendRequest. */
	public int executePost() throws IOException {
		return sendRequest();
	}

	/** Sends a request without a body and returns the status code. */
	public int sendEmptyRequest() throws IOException {
		return executeGet();
	}

	/** Froyo's name of sendEmptyRequest. */
	public int executeGet() throws IOException {
		return sendEmptyRequest();
	}

	/** The response body stream of the last request. */
	public InputStream openResponseStream() throws IOException {
		return openStream();
	}

	/** Froyo's name of openResponseStream. */
	public InputStream openStream() throws IOException {
		return openResponseStream();
	}

	/** Closes the streams and the connection. */
	public void closeStreams() {
		closeConnection();
	}

	/** Froyo's name of closeStreams. */
	public void closeConnection() {
		closeStreams();
	}

	/** Logs the response headers. */
	public void logResponseHeaders() {
		logResponse();
	}

	/** Froyo's name of logResponseHeaders. */
	public void logResponse() {
		logResponseHeaders();
	}

	/** Size of the response headers. */
	public long getResponseHeadersSize() {
		return getResponseSize();
	}

	/** Froyo's name of getResponseHeadersSize. */
	public long getResponseSize() {
		return getResponseHeadersSize();
	}

	/** Size of the request. */
	public abstract long getRequestSize();

	@Override
	public void setUrl(String url) {
		this.url = url;
	}

	@Override
	public void open(String url) {
		this.url = url;
	}

	@Override
	public void setHeader(String name, String value) {
		headers.put(name, value);
	}

	@Override
	public void addHeader(String name, String value) {
		headers.put(name, value);
	}

	@Override
	public void setBody(Object body) {
		this.requestBody = (byte[]) body;
		this.body = this.requestBody;
	}

	@Override
	public void setEntity(byte[] body) {
		setBody(body);
	}

	@Override
	public int execute() throws IOException {
		responseBody = null;
		statusCode = requestBody != null ? sendRequest() : sendEmptyRequest();
		return statusCode;
	}

	@Override
	public void execute(String url) throws IOException {
		setUrl(url);
		execute();
	}

	@Override
	public int getStatusCode() {
		return statusCode;
	}

	@Override
	public void receiveResponse() throws IOException {
		final InputStream in = openResponseStream();
		final ByteArrayOutputStream out = new ByteArrayOutputStream();
		final byte[] buffer = new byte[8192];
		int n;
		while ((n = in.read(buffer)) != -1) {
			out.write(buffer, 0, n);
		}
		responseBody = out.toByteArray();
	}

	@Override
	public void readResponse() throws IOException {
		receiveResponse();
	}

	@Override
	public byte[] getResponseBody() throws IOException {
		if (responseBody == null) {
			receiveResponse();
		}
		return responseBody;
	}

	@Override
	public InputStream getContent() throws IOException {
		return new ByteArrayInputStream(getResponseBody());
	}

	@Override
	public BufferedReader getReader() throws IOException {
		return new BufferedReader(new InputStreamReader(getContent(), "UTF-8"));
	}

	@Override
	public long getBytesSent() {
		return getRequestSize();
	}

	@Override
	public long getBytesReceived() {
		return getResponseHeadersSize();
	}

	@Override
	public void dumpDebugInfo() {
		logResponseHeaders();
	}

	@Override
	public void abort() {
		closeStreams();
	}

	@Override
	public void release() {
		closeStreams();
	}

	@Override
	public void close() {
		release();
	}
}
