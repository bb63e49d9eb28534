/*
 * Authenticates an account against the sync server chosen in preferences and interprets the
 * protobuf reply. authenticate first calls buildServerParams for the URL and protocol version,
 * then builds an AUTHENTICATE ClientToServerMessage and posts it with the header from the
 * IAuthMethod. On HTTP 200 it parses a ClientToServerResponse and passes it to
 * handleErrorResponse, which maps server error types to listener messages. Results come back in a
 * Bundle: "e" flags failure, "u" carries the user's email and "r" an unexpected HTTP status. Byte
 * counters, server request time and the last login time accumulate in the shared preferences.
 */
package com.h.calvator.util.impl;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.calvator.AbstractChromeSyncHelper$Message;
import com.calvator.DefaultCalvaTorApplication;
import com.calvator.R;
import com.h.calvator.protobuf.SyncEnums$SyncEnums$ErrorType;
import com.h.calvator.protobuf.Sync$ClientToServerMessage;
import com.h.calvator.protobuf.Sync$ClientToServerMessage$Builder;
import com.h.calvator.protobuf.Sync$ClientToServerMessage$Contents;
import com.h.calvator.protobuf.Sync$ClientToServerResponse;
import com.h.calvator.protobuf.Sync$ClientToServerResponse$Error;
import com.h.calvator.protobuf.Sync$ProfilingData;
import com.h.calvator.util.AuthenticateException;
import com.h.calvator.util.CalvaTorSharedPreferences;
import com.h.calvator.util.GenericHttpClient;
import com.h.calvator.util.impl.GenericBookmarksExport$OnPostMessageRequiredListener;
import com.h.calvator.util.IAuthMethod;
import com.h.calvator.util.IMyHttpClient;
import com.h.calvator.util.Utilities;

import java.io.IOException;
import java.net.HttpURLConnection;

import org.acra.ErrorReporter;

public class ChromeSyncUtils {
     
    private static final String TAG = ChromeSyncUtils.class.getSimpleName();

    /**
     * Uses the stored syncServer index (default "0") to pick from two parallel resource arrays, so
     * both arrays must keep the same order and length. For example, syncServer "1" yields the
     * second entry of sync_server_urls as "url" and the second of sync_server_protocols as
     * "protocol". A non-numeric value makes Integer.valueOf throw NumberFormatException, and an
     * index past either array throws ArrayIndexOutOfBoundsException.
     */
    public static Bundle buildServerParams(Context context, CalvaTorSharedPreferences prefs) {
        final int idx = Integer.valueOf(prefs.getString("syncServer", "0"));
        final Bundle bundle = new Bundle();
        bundle.putString("url", context.getResources().getTextArray(R.array.sync_server_urls)[idx].toString());
        bundle.putInt("protocol", context.getResources().getIntArray(R.array.sync_server_protocols)[idx]);
        return bundle;
    }
    
    /**
     * Sends the AUTHENTICATE request and returns a Bundle describing the outcome; on success "e"
     * is absent and "u" may hold the email. An HTTP 401 surfaces as AuthenticateException, which
     * must be unchecked because the method declares no throws clause. Every other failure is
     * reported through messageHandler and ends with "e" set to true.
     */
    public static Bundle authenticate(Context context, 
            String accountName, 
            IAuthMethod authMethod, 
            GenericBookmarksExport$OnPostMessageRequiredListener messageHandler) {

        if (DefaultCalvaTorApplication.debugBuild) {
            DefaultCalvaTorApplication.Log(Log.DEBUG, TAG, R.string.log_method_entry);
        }
        
        final CalvaTorSharedPreferences prefs = new CalvaTorSharedPreferences(context, TAG);
        
        final Bundle bundle = new Bundle();

        final Bundle serverParams = ChromeSyncUtils.buildServerParams(context, prefs);
        final String url = serverParams.getString("url");
        final int protocol = serverParams.getInt("protocol");
        
        // The share field is an empty string, so accountName reaches the server only through the
        // Authorization header below.
        String messageBody = "";
        
        Sync$ClientToServerMessage outMessage = null;
        // The message is built once, outside the loop, so a retry resends identical bytes.
        Sync$ClientToServerMessage$Builder outMessageBuilder = Sync$ClientToServerMessage.newBuilder();
        outMessageBuilder.setShare(messageBody);
        outMessageBuilder.setProtocolVersion(protocol); 
        outMessage = outMessageBuilder.setMessageContents(Sync$ClientToServerMessage$Contents.AUTHENTICATE).build();
        
        IMyHttpClient httpClient = null;
        
        // The counters are read once before the loop and then grown in memory, so each saveLong
        // writes the running total rather than a delta, and a retry keeps adding to the same
        // totals.
        long bytesIn = prefs.getLong("bytesInValue", 0L);
        long bytesOut = prefs.getLong("bytesOutValue", 0L);
        long cpuTimeUsed = prefs.getLong("cpuTimeUsed", 0L);

        int numberAuthenticateAttempts = 0;
                
        // an I/O failure on the first attempt is retried once
        while (numberAuthenticateAttempts < 2) { 
            try {
                
                // A fresh client is created on every pass because the finally block releases the
                // previous one.
                httpClient = GenericHttpClient.newInstance(context);
                
                // The endpoint is the server URL with the stored clientId appended directly, with
                // no separator added here; when no clientId is stored, the app info string is
                // appended instead.
                httpClient.setUrl(url+prefs.getString("clientId", 
                        DefaultCalvaTorApplication.getAppInfoString()));
                
                httpClient.addHeader("Content-Type", 
                        "application/octet-stream");
                
                httpClient.addHeader("Authorization", 
                        authMethod.getAuthorizationHeader(accountName));
                
                httpClient.addHeader("User-Agent", 
                	    DefaultCalvaTorApplication.buildDiagnosticsInfo());
                
                final byte[] entity = outMessage.toByteArray();
                httpClient.setEntity(entity);
                
                if (DefaultCalvaTorApplication.debugBuild) {
                    Utilities.logProtoDump(outMessage);
                }
                
                if (DefaultCalvaTorApplication.debugBuild) {
                    DefaultCalvaTorApplication.Log(Log.DEBUG, TAG, R.string.log_sending_authenticate);
                }
                
                // The count is raised just before execute, so the IOException handler can tell a
                // first failed send (count 1, retry) from a second one (count 2, give up).
                numberAuthenticateAttempts++;
                
                int status = httpClient.execute();
                
                // Traffic is recorded before the status is examined, so it is counted for 401 and
                // other error statuses too.
                bytesOut+=httpClient.getBytesSent();
                prefs.saveLong("bytesOutValue", bytesOut);
                
                bytesIn+=httpClient.getBytesReceived();
                prefs.saveLong("bytesInValue", bytesIn);
                
                if (DefaultCalvaTorApplication.debugBuild) {
                    httpClient.dumpDebugInfo();
                }
                
                switch (status) {
                    case 200:
                        final Sync$ClientToServerResponse post = 
                                Sync$ClientToServerResponse.parseFrom(
                                        httpClient.getResponseBody());
                        
                        if (DefaultCalvaTorApplication.debugBuild) {
                            Utilities.logProtoDump(post);
                        }
                        
                        // The serialized size of the parsed response is added to bytesIn on top of
                        // the amount the client reported above.
                        bytesIn+=post.toByteArray().length;
                
                        prefs.saveLong("bytesInValue", bytesIn);
                        
                        // Error types carried inside a 200 reply are checked before the user is
                        // read, so a rejected login returns only "e", without "u".
                        boolean failed = handleErrorResponse(post, messageHandler);
                        
                        if (failed) {
                            bundle.putBoolean("e", true);
                            return bundle;
                        }
                        
                        String userEmail = post.getAuthenticate().getUser().getEmail();
                        
                        // An email shorter than two characters is treated as absent and "u" is not
                        // put, so callers must handle a successful Bundle that lacks it.
                        if (userEmail != null && userEmail.length() > 1) {
                            
                            if (DefaultCalvaTorApplication.debugBuild) {
                                DefaultCalvaTorApplication.Log(Log.DEBUG, TAG, context.getString(R.string.log_authenticated_as, userEmail));
                            }
                            
                            bundle.putString("u", userEmail);
                        }
                        
                        // Server request time is added to cpuTimeUsed only when both the profiling
                        // block and its total field are present.
                        if (post.hasProfilingData()) {
                            final Sync$ProfilingData profData = post.getProfilingData();
                            if (profData.hasTotalRequestTime()) {
                                cpuTimeUsed += profData.getTotalRequestTime();
                                prefs.saveLong("cpuTimeUsed", cpuTimeUsed);
                            }
                        }
                        
                        // lastLogin is written only on this successful path.
                        prefs.saveLong("lastLogin", System.currentTimeMillis());
                        
                        return bundle;
                    
                    // A 401 is thrown rather than returned, and it is not retried.
                    case HttpURLConnection.HTTP_UNAUTHORIZED:
                        throw new AuthenticateException(String.valueOf(status));
                    
                    // Any other status, for example 500, posts the bad-status message with the
                    // formatted text and the raw code, then returns "e"=true and "r"=500 without a
                    // retry.
                    default:
                        messageHandler.onPostMessage(AbstractChromeSyncHelper$Message.INFO_ERROR_MESSAGE_AUTHENTICATE_BAD_STATUS_CODE, 
                                new Object[]{context.getString(R.string.authenticate_bad_status_code, status),
                                String.valueOf(status)});

                        bundle.putBoolean("e", true);
                        bundle.putInt("r", status);
                        return bundle;
                } //switch
             
            } catch (AuthenticateException ae) {
                // This handler must stay ahead of the IOException and Exception handlers; the
                // catch order keeps the 401 exception propagating instead of becoming an "e"
                // Bundle.
                throw ae;
            } catch (IOException e) {
                if (DefaultCalvaTorApplication.debugBuild) {
                    DefaultCalvaTorApplication.Log(Log.DEBUG, TAG, context.getString(R.string.log_authenticate_io_exception, e.getMessage()), e);
                }
                
                // Bytes sent before the failure still count toward the total.
                bytesOut+=httpClient.getBytesSent();
                prefs.saveLong("bytesOutValue", bytesOut);
                
                if (httpClient != null) {
                    httpClient.abort();
                }

                // On the second failure this posts the I/O error with its message as both
                // arguments, sets "e" and leaves the loop. On the first failure only the try-again
                // notice below is posted, and the while condition allows one more pass.
                if (numberAuthenticateAttempts > 1) {
                    messageHandler.onPostMessage(AbstractChromeSyncHelper$Message.INFO_ERROR_MESSAGE_AUTHENTICATE_IO_EXCEPTION, 
                            new Object[]{e.getMessage(),
                            e.getMessage()});
                    bundle.putBoolean("e", true);
                    break;
                }
                messageHandler.onPostMessage(AbstractChromeSyncHelper$Message.INFO_PROCESSING_BOOKMARKS_AUTHENTICATING_WITH_SYNC_TRY_AGAIN);
            } catch (Exception e) {
                // Any other exception is reported to the listener and to the error reporter, then
                // ends the attempt without a retry.
                if (DefaultCalvaTorApplication.debugBuild) {
                    DefaultCalvaTorApplication.Log(Log.DEBUG, TAG, context.getString(R.string.log_authenticate_exception, e.getMessage()), e);
                }
                
                if (httpClient != null) {
                    httpClient.abort();
                }
                
                messageHandler
                .onPostMessage(AbstractChromeSyncHelper$Message.INFO_ERROR_MESSAGE_AUTHENTICATE_EXCEPTION, 
                        new Object[]{context.getString(R.string.authenticate_exception, e
                        .getMessage()),
                        e.getMessage()});
                
                // ACRA's handleSilentException records the wrapped exception without interrupting
                // the user; the "auth" message marks its origin.
                ErrorReporter.getInstance().handleSilentException(new Exception("auth", e));
                
                bundle.putBoolean("e", true);
                break;
            } finally {
                // Runs on every exit from the try, including the returns and the rethrown
                // AuthenticateException, so each client created in the loop is released.
                httpClient.release();
            } //try

        } //while
        
        // Reached after a break from a failure handler that has already set "e"; setting it again
        // keeps the result an error on any path out of the loop.
        bundle.putBoolean("e", true);
        return bundle;
    }
    
    // returns true when the response reports an error, after notifying the listener
    public static boolean handleErrorResponse(final Sync$ClientToServerResponse post, final GenericBookmarksExport$OnPostMessageRequiredListener messageHandler) {
        
        if (DefaultCalvaTorApplication.debugBuild) {
            DefaultCalvaTorApplication.Log(Log.DEBUG, TAG, R.string.log_method_entry);
        }
        
        // The result depends on a single error type: the top-level errorCode is read first and is
        // then replaced by the nested Error's type when that sub-message exists.
        SyncEnums$SyncEnums$ErrorType error = null;
        String url = null;
        
        if (post.hasErrorCode()) {
            error = post.getErrorCode();
        }
        
        if (post.hasError()) {
            final Sync$ClientToServerResponse$Error errorObj = post.getError();
            error = errorObj.getErrorType();
            // url holds the name of the error's action enum constant, not the Error's url field,
            // which is only logged below; this name is what the listener receives as both message
            // arguments.
            url = errorObj.getAction().name();
            
            if (DefaultCalvaTorApplication.debugBuild) {
                DefaultCalvaTorApplication.Log(Log.DEBUG, TAG, String.valueOf(errorObj.getErrorType().getNumber()));
            }
            
            if (DefaultCalvaTorApplication.debugBuild) {
                DefaultCalvaTorApplication.Log(Log.DEBUG, TAG, errorObj.getErrorDescription());
            }
            
            if (DefaultCalvaTorApplication.debugBuild) {
                DefaultCalvaTorApplication.Log(Log.DEBUG, TAG, errorObj.getUrl());
            }
            
            if (DefaultCalvaTorApplication.debugBuild) {
                DefaultCalvaTorApplication.Log(Log.DEBUG, TAG, url);
            }
        }
        
        // A response with no error type has nothing to report and falls to the final false.
        if (error != null) {
             
            // SUCCESS means the reply carries no failure, so authenticate goes on to read the
            // user.
            if (error.equals(SyncEnums$SyncEnums$ErrorType.SUCCESS)) {
                return false;        
            }

            // Each recognised failure type below follows one pattern: it posts its own message,
            // passing the action name twice when there is one and no arguments otherwise, then
            // returns true. For example, a nested Error of type THROTTLED whose action is named A
            // posts the THROTTLED message with arguments {"A", "A"}.
            if (error.equals(SyncEnums$SyncEnums$ErrorType.ACCESS_DENIED)) {
                if (url == null) {
                    messageHandler
                    .onPostMessage(AbstractChromeSyncHelper$Message.INFO_ERROR_WHILE_PROCESSING_BOOKMARKS_FETCHING_A_BATCH_PARSE_ACCESS_DENIED);
                } else {
                    messageHandler
                    .onPostMessage(AbstractChromeSyncHelper$Message.INFO_ERROR_WHILE_PROCESSING_BOOKMARKS_FETCHING_A_BATCH_PARSE_ACCESS_DENIED,
                            new Object[]{url,
                            url});
                }
                return true;
            }

            if (error.equals(SyncEnums$SyncEnums$ErrorType.NOT_MY_BIRTHDAY)) {
                if (url == null) {
                    messageHandler.onPostMessage(AbstractChromeSyncHelper$Message.INFO_ERROR_WHILE_PROCESSING_BOOKMARKS_FETCHING_A_BATCH_PARSE_NOT_MY_BIRTHDAY);
                } else {
                    messageHandler.onPostMessage(AbstractChromeSyncHelper$Message.INFO_ERROR_WHILE_PROCESSING_BOOKMARKS_FETCHING_A_BATCH_PARSE_NOT_MY_BIRTHDAY,
                            new Object[]{url,
                            url});
                }
                return true;
            }

            if (error.equals(SyncEnums$SyncEnums$ErrorType.THROTTLED)) {
                if (url == null) {
                    messageHandler.onPostMessage(AbstractChromeSyncHelper$Message.INFO_ERROR_WHILE_PROCESSING_BOOKMARKS_FETCHING_A_BATCH_PARSE_THROTTLED);
                } else {
                    messageHandler.onPostMessage(AbstractChromeSyncHelper$Message.INFO_ERROR_WHILE_PROCESSING_BOOKMARKS_FETCHING_A_BATCH_PARSE_THROTTLED,
                            new Object[]{url,
                            url});
                }
                return true;
            }

            if (error.equals(SyncEnums$SyncEnums$ErrorType.AUTH_EXPIRED)) {
                if (url == null) {
                    messageHandler
                    .onPostMessage(AbstractChromeSyncHelper$Message.INFO_ERROR_WHILE_PROCESSING_BOOKMARKS_FETCHING_A_BATCH_PARSE_AUTH_EXPIRED);
                } else {
                    messageHandler
                    .onPostMessage(AbstractChromeSyncHelper$Message.INFO_ERROR_WHILE_PROCESSING_BOOKMARKS_FETCHING_A_BATCH_PARSE_AUTH_EXPIRED,
                            new Object[]{url,
                            url});
                }
                return true;
            }

            if (error.equals(SyncEnums$SyncEnums$ErrorType.USER_NOT_ACTIVATED)) {
                if (url == null) {
                    messageHandler
                    .onPostMessage(AbstractChromeSyncHelper$Message.INFO_ERROR_WHILE_PROCESSING_BOOKMARKS_FETCHING_A_BATCH_PARSE_USER_NOT_ACTIVATED);
                } else {
                    messageHandler
                    .onPostMessage(AbstractChromeSyncHelper$Message.INFO_ERROR_WHILE_PROCESSING_BOOKMARKS_FETCHING_A_BATCH_PARSE_USER_NOT_ACTIVATED,
                            new Object[]{url,
                            url});
                }
                return true;
            }

            if (error.equals(SyncEnums$SyncEnums$ErrorType.AUTH_INVALID)) {
                if (url == null) {
                    messageHandler
                    .onPostMessage(AbstractChromeSyncHelper$Message.INFO_ERROR_WHILE_PROCESSING_BOOKMARKS_FETCHING_A_BATCH_PARSE_AUTH_INVALID);
                } else {
                    messageHandler
                    .onPostMessage(AbstractChromeSyncHelper$Message.INFO_ERROR_WHILE_PROCESSING_BOOKMARKS_FETCHING_A_BATCH_PARSE_AUTH_INVALID,
                            new Object[]{url,
                            url});
                }
                return true;
            }

            if (error.equals(SyncEnums$SyncEnums$ErrorType.CLEAR_PENDING)) {
                if (url == null) {
                    messageHandler
                    .onPostMessage(AbstractChromeSyncHelper$Message.INFO_ERROR_WHILE_PROCESSING_BOOKMARKS_FETCHING_A_BATCH_PARSE_CLEAR_PENDING);
                } else {
                    messageHandler
                    .onPostMessage(AbstractChromeSyncHelper$Message.INFO_ERROR_WHILE_PROCESSING_BOOKMARKS_FETCHING_A_BATCH_PARSE_CLEAR_PENDING,
                            new Object[]{url,
                            url});
                }
                return true;
            }

            if (error.equals(SyncEnums$SyncEnums$ErrorType.TRANSIENT_ERROR)) {
                if (url == null) {
                    messageHandler
                    .onPostMessage(AbstractChromeSyncHelper$Message.INFO_ERROR_WHILE_PROCESSING_BOOKMARKS_FETCHING_A_BATCH_TRANSIENT_ERROR);
                } else {
                    messageHandler
                    .onPostMessage(AbstractChromeSyncHelper$Message.INFO_ERROR_WHILE_PROCESSING_BOOKMARKS_FETCHING_A_BATCH_TRANSIENT_ERROR,
                            new Object[]{url,
                            url});
                }
                return true;
            }

            if (error.equals(SyncEnums$SyncEnums$ErrorType.MIGRATION_DONE)) {
                if (url == null) {
                    messageHandler
                    .onPostMessage(AbstractChromeSyncHelper$Message.INFO_ERROR_WHILE_PROCESSING_BOOKMARKS_FETCHING_A_BATCH_MIGRATION_DONE);
                } else {
                    messageHandler
                    .onPostMessage(AbstractChromeSyncHelper$Message.INFO_ERROR_WHILE_PROCESSING_BOOKMARKS_FETCHING_A_BATCH_MIGRATION_DONE,
                            new Object[]{url,
                            url});
                }
                return true;
            }

            // UNKNOWN is reported like the types above; it is not a catch-all for types missing
            // from this chain.
            if (error.equals(SyncEnums$SyncEnums$ErrorType.UNKNOWN)) {
                if (url == null) {
                    messageHandler
                    .onPostMessage(AbstractChromeSyncHelper$Message.INFO_ERROR_WHILE_PROCESSING_BOOKMARKS_FETCHING_A_BATCH_UNKNOWN);
                } else {
                    messageHandler
                    .onPostMessage(AbstractChromeSyncHelper$Message.INFO_ERROR_WHILE_PROCESSING_BOOKMARKS_FETCHING_A_BATCH_UNKNOWN,
                            new Object[]{url,
                            url});
                }
                return true;
            }
            
        } //if not null errorType
        
        // Also reached for error types not tested above, which authenticate therefore treats as
        // success.
        return false;
    }
}
