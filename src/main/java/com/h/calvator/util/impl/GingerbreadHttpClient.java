/*
 * Sends one HTTP request per call through HttpURLConnection, using the url, headers, body and
 * timeouts inherited from GenericHttpClient, and exposes the response code, a buffered response
 * stream and rough byte counts of the traffic. sendRequest or sendEmptyRequest has to run first,
 * since they create the connection that every other method reads. openResponseStream then opens
 * the body, and closeStreams or release ends it. The request is measured, and logged when logging
 * is on, before the connection is made, because request properties can no longer be read once it
 * is open.
 */
package com.h.calvator.util.impl;

import android.util.Log;
import com.calvator.DefaultCalvaTorApplication;
import com.h.calvator.util.GenericHttpClient;

import java.io.BufferedInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.URL;
import java.util.List;
import java.util.Map;

public class GingerbreadHttpClient extends GenericHttpClient
{

    private static String logTag = GingerbreadHttpClient.class
            .getSimpleName();

    /**
     * Kept so closeStreams can close the stream handed out by openResponseStream.
     */
    private BufferedInputStream inputStream;
    private HttpURLConnection connection;
    /**
     * Cached result of getRequestSize; 0 means it has not been measured yet.
     */
    private long requestBytes = 0;

    @Override
    public final int sendRequest() throws IOException
    {

        // Each call opens a new connection and replaces the previous one in the field.
        connection = (HttpURLConnection) new URL(url).openConnection();

        // setup the headers
        for (final Object item : headers.entrySet())
        {
            final Map.Entry header = (Map.Entry) item;

            // Keys and values are cast to String, so a non-String entry in headers throws
            // ClassCastException here.
            connection.setRequestProperty((String) header.getKey(), (String) header.getValue());
        }

        connection.setUseCaches(false);
        connection.setConnectTimeout(connectTimeout);
        connection.setReadTimeout(readTimeout);
        connection.setDoInput(true);

        // With a body, the request is written out; without one, Content-Length 0 is set and
        // nothing is written.
        if (requestBody != null)
        {
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Length", ""
                    + Integer.toString(requestBody.length));
            // Fixed-length mode streams the body without buffering it, so exactly
            // requestBody.length bytes have to be written, which write(requestBody) does.
            connection.setFixedLengthStreamingMode(requestBody.length);

            if (DefaultCalvaTorApplication.loggingEnabled)
            {

                logRequest();
            }

            // measure the request before it is sent
            getRequestSize();

            // used when sending data to the server
            DataOutputStream wr = null;
            try
            {
                wr = new DataOutputStream(connection.getOutputStream());
            }
            catch (final NullPointerException e)
            {
                // Rethrown as ProtocolException, an IOException subclass, so callers only have to
                // handle IOException.
                throw new ProtocolException(
                        "Your device is unable to make an SSL connection");
            }
            // Flushing and closing finish the upload before the response code is read below.
            wr.write(requestBody);
            wr.flush();
            wr.close();
        }
        else
        {
            connection.setRequestProperty("Content-Length", "0");

            if (DefaultCalvaTorApplication.loggingEnabled)
            {

                logRequest();
            }

            // measure the request before it is sent
            getRequestSize();
        }

        try
        {
            // getResponseCode connects if needed and blocks until the status line arrives; a
            // NullPointerException here is likewise turned into a ProtocolException.
            return connection.getResponseCode();
        }
        catch (final NullPointerException e)
        {
            throw new ProtocolException(e.getMessage());
        }
    }

    /**
     * Same setup as sendRequest without a body: output is not enabled and no Content-Length is
     * set, so the connection's default method is used.
     */
    @Override
    public final int sendEmptyRequest() throws IOException
    {

        connection = (HttpURLConnection) new URL(url).openConnection();

        // setup the headers
        for (final Object item : headers.entrySet())
        {
            final Map.Entry header = (Map.Entry) item;

            connection.setRequestProperty((String) header.getKey(), (String) header.getValue());
        }

        connection.setUseCaches(false);
        connection.setConnectTimeout(connectTimeout);
        connection.setReadTimeout(readTimeout);
        connection.setDoInput(true);

        if (DefaultCalvaTorApplication.loggingEnabled)
        {

            logRequest();
        }

        // measure the request before it is sent
        getRequestSize();

        return connection.getResponseCode();
    }

    @Override
    public final InputStream openResponseStream() throws IOException
    {
        // Needs a prior send, and HttpURLConnection throws an IOException here for status codes of
        // 400 and above. The stream is wrapped in an 8192-byte buffer and kept in the field for
        // closeStreams.
        inputStream = new BufferedInputStream(connection.getInputStream(), 8192);

        return inputStream;
    }

    @Override
    public final void closeStreams()
    {

        // Every exception is swallowed, including the one raised when no request was sent and the
        // connection is still null.
        try
        {

            if (inputStream != null)
            {

                inputStream.close();
            }

            connection.disconnect();
        }
        catch (final Exception e)
        {

            // nothing to do
        }
    }

    @Override
    public final void release()
    {
        // Releasing does nothing beyond closing the stream and disconnecting.
        closeStreams();
    }

    /**
     * Runs only before the connection is made, because it reads the request properties, and only
     * when logging is on.
     */
    private void logRequest()
    {

        DefaultCalvaTorApplication.Log(Log.DEBUG, logTag, "request url="
                + connection.getURL().toString());

        for (final Map.Entry<String, List<String>> header : connection
                .getRequestProperties().entrySet())
        {
            for (final String value : header.getValue())
            {
                // keep credentials out of the log
                final String shownValue = "Authorization".equalsIgnoreCase(header.getKey())
                        ? "<hidden>" : value;

                DefaultCalvaTorApplication.Log(Log.DEBUG, logTag, "request header name="
                        + header.getKey() + ", value=" + shownValue);

            }
        }

        if (requestBody != null)
        {

            final String contentType = connection.getRequestProperty("Content-Type");

            // Three cases by Content-Type: none set, form-encoded, or anything else. The form
            // match is exact, so a type carrying a charset parameter falls to the last branch, and
            // no branch logs the body bytes.
            if (contentType == null)
            {
                DefaultCalvaTorApplication.Log(Log.DEBUG, logTag,
                        "request data type: unknown, length:"
                                + requestBody.length);
            }
            else if (contentType
                    .equals("application/x-www-form-urlencoded"))
            {
                // form data may carry credentials, so only its size is logged
                DefaultCalvaTorApplication.Log(Log.DEBUG, logTag, "request data: <hidden>, length:"
                        + requestBody.length);
            }
            else
            {
                DefaultCalvaTorApplication.Log(Log.DEBUG, logTag, "request data type:" + contentType
                        + ", length:" + requestBody.length);
            }
        }
    }

    @Override
    public final void logResponseHeaders()
    {

        try
        {
            for (final Map.Entry<String, List<String>> header : connection
                    .getHeaderFields().entrySet())
            {
                for (final String value : header.getValue())
                {

                    // HttpURLConnection returns the status line under a null key, so that entry is
                    // logged whole.
                    if (header.getKey() == null)
                    {
                        DefaultCalvaTorApplication.Log(Log.DEBUG, logTag, "response header name="
                                + header);
                        continue;
                    }
                    DefaultCalvaTorApplication.Log(Log.DEBUG, logTag, "response header name="
                            + header.getKey() + ", value=" + value);
                }
            }

        }
        catch (final Exception e)
        {

            if (DefaultCalvaTorApplication.loggingEnabled)
            {

                DefaultCalvaTorApplication.Log(Log.DEBUG, logTag, e.getMessage(), e);
            }
        }

    }

    /**
     * Sums the size of a "name: value" line plus CRLF for each header value and skips the null-key
     * status line; for example, Content-Type with value text/html adds 12 + 2 + 9 + 2 = 25. Errors
     * are logged and the partial sum is returned.
     */
    @Override
    public final long getResponseHeadersSize()
    {

        long responseHeadersSize = 0;
        try
        {

            for (final Map.Entry<String, List<String>> header : connection
                    .getHeaderFields().entrySet())
            {
                for (final String value : header.getValue())
                {
                    if (header.getKey() != null)
                    {

                        responseHeadersSize += header.getKey().length() + 2; // 2 - :,
                                                                             // whitespace
                        responseHeadersSize += value.length() + 2; // \r\n
                    }
                }
            }
        }
        catch (final Exception e)
        {

            if (DefaultCalvaTorApplication.loggingEnabled)
            {

                DefaultCalvaTorApplication.Log(Log.DEBUG, logTag, e.getMessage(), e);
            }
        }

        return responseHeadersSize;
    }

    /**
     * Estimates the request line, Host line, headers, blank line and body. It is computed only
     * while requestBytes is 0 and then cached, so later calls on this instance return the first
     * figure even after another send. Any exception is logged and the sum reached so far is kept.
     */
    @Override
    public final long getRequestSize()
    {

        if (requestBytes == 0)
        {
            try
            {

                final URL url = connection.getURL();

                // this is just a guesstimate, so it's a bit rough
                // GET / HTTP/1.1
                requestBytes += connection.getRequestMethod().length() + 1; // 1
                                                                            // -
                                                                            // white
                                                                            // space
                requestBytes += url.getFile().length();
                requestBytes += 11; // " HTTP/1.1\r\n"

                // Host: <host>
                // or
                // Host: <host:port>
                requestBytes += 5;
                requestBytes += url.getHost().length();
                // getPort returns -1 when the URL has no explicit port, so only an explicit port
                // adds its digits plus a colon.
                if (url.getPort() > 0)
                {

                    requestBytes += String.valueOf(url.getPort()).length() + 1;
                }
                requestBytes += 2;

                for (final Map.Entry<String, List<String>> header : connection
                        .getRequestProperties().entrySet())
                {
                    for (final String value : header.getValue())
                    {
                        requestBytes += header.getKey().length();
                        requestBytes += 2; // 2 - :, whitespace
                        requestBytes += value.length();
                        requestBytes += 2; // \r\n
                    }
                }

                requestBytes += 2; // \r\n

                if (requestBody != null)
                {
                    requestBytes += requestBody.length;
                }
            }
            catch (final Exception e)
            {

                if (DefaultCalvaTorApplication.loggingEnabled)
                {

                    DefaultCalvaTorApplication.Log(Log.DEBUG, logTag, e.getMessage(), e);
                }
            }
        }

        return requestBytes;
    }
}
