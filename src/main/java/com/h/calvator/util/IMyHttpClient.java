package com.h.calvator.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;

/**
 * One HTTP exchange: set the url, headers and body, execute, then read the response. Made by the
 * GenericHttpClient factory.
 */
public interface IMyHttpClient {
	/** Sets the url of the request. */
	void setUrl(String url);

	/** Sets the url of a GET request. */
	void open(String url);

	/** Sets a request header, replacing one of the same name. */
	void setHeader(String name, String value);

	/** Same as setHeader. */
	void addHeader(String name, String value);

	/** Sets the request body (a byte[]); the request becomes a POST. */
	void setBody(Object body);

	/** Same as setBody. */
	void setEntity(byte[] body);

	/** Sends the request (POST with a body, else GET) and returns the status code. */
	int execute() throws IOException;

	/** Sends a GET to url; the status is read with getStatusCode. */
	void execute(String url) throws IOException;

	/** The status code of the last execute. */
	int getStatusCode();

	/** Reads the whole response body. */
	void receiveResponse() throws IOException;

	/** Same as receiveResponse. */
	void readResponse() throws IOException;

	/** The response body, read now if it was not read yet. */
	byte[] getResponseBody() throws IOException;

	/** The response body as a stream. */
	InputStream getContent() throws IOException;

	/** The response body as text lines. */
	BufferedReader getReader() throws IOException;

	/** Bytes sent by the last request. */
	long getBytesSent();

	/** Bytes of response headers received by the last request. */
	long getBytesReceived();

	/** Logs the response headers. */
	void dumpDebugInfo();

	/** Aborts the request and closes the connection. */
	void abort();

	/** Closes the connection. */
	void release();

	/** Same as release. */
	void close();
}
