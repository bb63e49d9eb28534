/*
 * Sends one HTTP GET or POST per call through the Apache HttpClient and returns the status code.
 * Each call builds a fresh client with the configured timeouts and copies the inherited header map
 * onto the request. The request, response and response stream are kept in fields, so openStream,
 * logResponse, getResponseSize and getRequestSize only work after an execute call. closeConnection
 * or abort then releases the stream and the connection manager. Debug logging hides the
 * Authorization header and form-encoded bodies. Failures, checked or not, leave the public methods
 * through sneakyThrow without a throws clause.
 */
package com.h.calvator.util.impl;

import android.util.Log;

import com.calvator.DefaultCalvaTorApplication;
import com.h.calvator.util.GenericHttpClient;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.net.ProtocolException;
import java.util.Iterator;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;

/**
 * Http client based on the Apache HttpClient.
 */
public class FroyoHttpClient extends GenericHttpClient {

  /**
   * Class tag.
   */
  private static String logTag = FroyoHttpClient.class.getSimpleName();

  /**
   * Http client.
   */
  private HttpClient client;
  
  /** 
   * Request.
   */
  private HttpRequestBase request;
  
  /**
   * Response.
   */
  private HttpResponse response;

  /**
   * Response stream.
   */
  private BufferedInputStream responseStream;
  
  /**
   * {@inheritDoc}
   */
  @Override
  public final int executePost() {
    try {
      // A new client is built on every execute, so timeout values set between calls are picked up
      // by the next request.
      this.createClient();
      this.request = new HttpPost(this.url);
      Iterator<Map.Entry<String, String>> iterator = this.headers.entrySet().iterator();
      while (iterator.hasNext()) {
        Map.Entry<String, String> pairs = (Map.Entry<String, String>) iterator.next();
        this.request.setHeader(pairs.getKey(), pairs.getValue());
      }
      // logRequest reads this.body directly, so logging before the entity is attached still
      // reports the body length.
      if (this.body != null) {
        if (DefaultCalvaTorApplication.loggingEnabled) {
          this.logRequest();
        }
        ((HttpPost) this.request).setEntity(new ByteArrayEntity(this.body));
      } else {
        if (DefaultCalvaTorApplication.loggingEnabled) {
          this.logRequest();
        }
      }
      try {
        // This blocks until a response arrives or one of the timeouts set in createClient expires.
        this.response = this.client.execute(this.request);
      } catch (NullPointerException e) {
        // report a null pointer from the client as a protocol error
        throw new ProtocolException(e.getMessage());
      }
      // Only the status code is returned; the body stays in the response until openStream is
      // called.
      return this.response.getStatusLine().getStatusCode();
    } catch (Throwable t) {
      // sneakyThrow never returns. The throw keyword only tells the compiler that the method ends
      // here, and the original exception reaches the caller unchanged.
      throw sneakyThrow(t);
    }
  }
    
  /**
   * {@inheritDoc}
   */
  @Override
  public final int executeGet() { 
    try {
      this.createClient();
      // A GET never attaches this.body as an entity, even when one is set.
      this.request = new HttpGet(this.url);
      Iterator<Map.Entry<String, String>> iterator = this.headers.entrySet().iterator();
      while (iterator.hasNext()) {
        Map.Entry<String, String> pairs = (Map.Entry<String, String>) iterator.next();
        this.request.setHeader(pairs.getKey(), pairs.getValue());
      }
      if (DefaultCalvaTorApplication.loggingEnabled) {
        this.logRequest();
      }
      try {
        this.response = this.client.execute(this.request);
      } catch (NullPointerException e) {
        // report a null pointer from the client as a protocol error
        throw new ProtocolException(e.getMessage());
      }
      return this.response.getStatusLine().getStatusCode();
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Creates http client.
   */
  private void createClient() {
    final HttpParams httpParameters = new BasicHttpParams();
    // This sets HTTP/1.1 with Expect: 100-continue turned off, so a POST body is sent right after
    // the headers instead of waiting for the server's go-ahead.
    HttpProtocolParams.setVersion(httpParameters, HttpVersion.HTTP_1_1);
    HttpProtocolParams.setUseExpectContinue(httpParameters, false);
    // set the timeout in milliseconds until a connection is established
    HttpConnectionParams.setConnectionTimeout(httpParameters, this.connectTimeout);
    // set the default socket timeout (SO_TIMEOUT) in milliseconds which is the 
    // timeout for waiting for data
    HttpConnectionParams.setSoTimeout(httpParameters, this.socketTimeout);
    // This matches the 8192-byte buffer that openStream wraps around the response content.
    HttpConnectionParams.setSocketBufferSize(httpParameters, 8192);
    this.client = new DefaultHttpClient(httpParameters);
  }
  
  /**
   * {@inheritDoc}
   */
  @Override
  public final InputStream openStream() {
    try {
      // This needs a completed execute call. The stream is kept in a field so that closeConnection
      // can close it later.
      this.responseStream = new BufferedInputStream(this.response.getEntity().getContent(), 8192);
      return this.responseStream;
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public final void closeConnection() {
    // Errors from closing the stream are ignored, so the connection manager is still shut down.
    if (this.responseStream != null) {
      try {
        this.responseStream.close();
      } catch (Exception e) {}
    }
    if (this.client != null) {
      this.client.getConnectionManager().shutdown();
    }
  }

  /**
   * Logs request if logging enabled at the debug level.
   */
  private void logRequest() {
    DefaultCalvaTorApplication.Log(Log.DEBUG, logTag, 
        "request url=" + this.request.getURI().toASCIIString());
    for (Header header : this.request.getAllHeaders()) {
      // credentials are not written to the log
      String value = "Authorization".equalsIgnoreCase(header.getName()) ? "<hidden>" : header.getValue();
      DefaultCalvaTorApplication.Log(Log.DEBUG, logTag, 
          "request header name=" + header.getName() + ", value=" + value);
    }
    if (this.body != null) {
      // Without a Content-Type header, the body type is logged as unknown.
      if (this.request.containsHeader("Content-Type")) {
        // form data may hold credentials, so only its length is logged
        if (this.request.getFirstHeader("Content-Type").getValue()
            .equals("application/x-www-form-urlencoded")) {
          DefaultCalvaTorApplication.Log(Log.DEBUG, logTag, 
              "request data: <hidden>, length:" + this.body.length);
        } else {
          DefaultCalvaTorApplication.Log(Log.DEBUG, logTag, 
              "request data type:" + this.request.getFirstHeader("Content-Type")
              .getValue() + ", length:" + this.body.length);
        }
      } else {
        DefaultCalvaTorApplication.Log(Log.DEBUG, logTag, 
            "request data type: unknown, length:" + 
                this.body.length);
      }
    }
  }
  
  /**
   * {@inheritDoc}
   */
  @Override
  public final long getResponseSize() {
    // This estimates the raw message size. It counts 17 for the status line, then each header as
    // name, two separator bytes, value and CRLF, then a 2-byte blank line and the entity's
    // reported length. For example, one header Server: x adds 6+2+1+2 = 11, for 17+11+2 = 30
    // before the body.
    long result = 17; // first line fixed length
    for (Header h : this.response.getAllHeaders()) {
      result += h.getName().length() + 2 + h.getValue().length() + 2;
    }
    result += 2;
    if (this.response.getEntity() != null) {
      result += this.response.getEntity().getContentLength();
    }
    return result;
  }
  
  /**
   * {@inheritDoc}
   */
  @Override
  public final long getRequestSize() {
    // This uses the same scheme as getResponseSize: 11 fixed bytes of the request line plus the
    // URI length. It counts the protocol version parameter and each header as name, two
    // separators, value and CRLF, then adds the blank line and the body length.
    long result = 11;
    result += this.request.getURI().toASCIIString().length();
    Object o = this.request.getParams().getParameter("http.protocol.version");
    if (o != null) {
      result += "http.protocol.version".length() + 2 + ((String) o).length() + 2;
    }
    for (Header h : this.request.getAllHeaders()) {
      result += h.getName().length() + 2 + h.getValue().length() + 2;
    }
    result += 2;
    if (this.body != null) {
      result += this.body.length;
    }
    return result;
  }
  
  /**
   * Logs response.
   */
  @Override
  public final void logResponse() {
    // This must follow an execute call. A null entity skips the body line, so only the headers are
    // logged.
    for (Header header : this.response.getAllHeaders()) {
      DefaultCalvaTorApplication.Log(Log.DEBUG, logTag, 
          "response header name=" + header.getName() + ", value=" + header.getValue());
    }
    if (this.response.getEntity() != null) {
      if (this.response.getEntity().getContentType() == null) {
        DefaultCalvaTorApplication.Log(Log.DEBUG, logTag, 
            "response data type: unknown, length:" + 
                this.response.getEntity().getContentLength());
      } else {
        DefaultCalvaTorApplication.Log(Log.DEBUG, logTag, 
            "response data type:" + 
                this.response.getEntity().getContentType().getValue() + 
                ", length:" + this.response.getEntity().getContentLength());
      }
    }
  }

  /**
   * Aborts client.
   */
  @Override
  public final void abort() {
    if (this.request != null) {
      try {
        // Errors from aborting are ignored, so closeConnection always runs afterwards.
        this.request.abort();
      } catch (Exception e) {}
    }
    this.closeConnection();
  }

  /**
   * Rethrows any throwable without declaring it.
   *
   * @param thrown throwable to rethrow
   * @return never returns
   */
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable thrown) throws T {
    // T is erased, so the cast checks nothing at run time. T is inferred as RuntimeException at
    // each call site, so checked exceptions need no throws clause.
    throw (T) thrown;
  }
}
