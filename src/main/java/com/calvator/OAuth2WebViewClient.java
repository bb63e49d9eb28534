/*
 * Watches the pages of an OAuth2Dialog's WebView for the localhost redirect that ends the sign-in.
 * onPageStarted shows the dialog's progress dialog and, on the first such redirect, stops loading,
 * then reports an error through onCancel or saves the authorization code and reports onConfirm,
 * dismissing the dialog. onReceivedError cancels on any failure except that redirect.
 * onPageFinished hides the progress dialog and copies the page title into the dialog's title view.
 */
package com.calvator;

import android.graphics.Bitmap;
import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.h.calvator.util.CalvaTorSharedPreferences;

final class OAuth2WebViewClient extends WebViewClient {
    /**
     * Set on the first redirect so it is handled only once, even if later callbacks report the
     * same URL.
     */
    private boolean codeReceived = false;
    private OAuth2Dialog dialog = null;

    /**
     * Constructor
     * @param d Dialog that owns this view
     */
    OAuth2WebViewClient(OAuth2Dialog d) {
        this.dialog = d;
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        if(DefaultCalvaTorApplication.loggingEnabled) {
            DefaultCalvaTorApplication.Log(Log.DEBUG, OAuth2Dialog.TAG, "onReceivedError->" + errorCode + ", " + description + ", URL: " + failingUrl);
        }
        
        super.onReceivedError(view, errorCode, description, failingUrl);
        // Load errors on the redirect URL are ignored here, leaving its outcome to onPageStarted;
        // any other failure, or a null URL, cancels and closes the dialog.
        if(failingUrl == null || !failingUrl.startsWith("http://localhost/?")) {
            this.dialog.listener.onCancel();
            try {
                this.dialog.dismiss();
            } catch(Exception e) {
            }
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void onPageStarted(WebView view, String url, Bitmap favicon) {
        if(DefaultCalvaTorApplication.loggingEnabled) {
            DefaultCalvaTorApplication.Log(Log.DEBUG, OAuth2Dialog.TAG, "onPageStarted->Webview loading URL: " + url);
        }
        
        super.onPageStarted(view, url, favicon);
        
        // The progress dialog is shown at every page start; any failure to show it is ignored.
        try {
            this.dialog.progressDialog.show();
        } catch (Exception e) {
        }
        
        if(!this.codeReceived && url.startsWith("http://localhost/?")) {
            this.codeReceived = true;
            view.stopLoading();
            // An error redirect such as ...?error=x cancels; a redirect carrying neither marker
            // still stops loading and sets codeReceived but calls neither listener method.
            if(url.contains("?error=")) {
                try {
                    if(this.dialog.progressDialog != null && this.dialog.progressDialog.isShowing()) {
                        this.dialog.progressDialog.dismiss();
                    }
                } catch(Exception e) {
                }
                this.dialog.listener.onCancel();
                this.dialog.dismiss();
            }
            if(url.contains("?code=")) {
                // Everything after the first '=' up to the next '&' is kept. For example,
                // "...?code=ab1&x=2" gives "ab1".
                String authcode = url.substring(url.indexOf("=") + 1);
                int amp = authcode.indexOf('&');
                if(amp >= 0) {
                    authcode = authcode.substring(0, amp);
                }

                try {
                    if(this.dialog.progressDialog != null && this.dialog.progressDialog.isShowing()) {
                        this.dialog.progressDialog.dismiss();
                    }
                } catch(Exception e) {
                    if(DefaultCalvaTorApplication.loggingEnabled) {
                        DefaultCalvaTorApplication.Log(Log.WARN, OAuth2Dialog.TAG, "wtf exception onPageFinished! " + e.toString());
                    }
                }

                // The code is saved before the listener is told, so onConfirm can already read
                // "oauth2authcode" from the preferences named by OAuth2Dialog.TAG.
                new CalvaTorSharedPreferences(this.dialog.context, OAuth2Dialog.TAG).putString("oauth2authcode", authcode);
                this.dialog.listener.onConfirm();
                this.dialog.dismiss();
            }
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void onPageFinished(WebView view, String url) {
        if(DefaultCalvaTorApplication.loggingEnabled) {
            DefaultCalvaTorApplication.Log(Log.DEBUG, OAuth2Dialog.TAG, "onPageFinished->Webview URL: " + url);
        }
        
        super.onPageFinished(view, url);
        
        try {
            if(this.dialog.progressDialog != null && this.dialog.progressDialog.isShowing()) {
                this.dialog.progressDialog.dismiss();
            }
        } catch(Exception e) {
            if(DefaultCalvaTorApplication.loggingEnabled) {
                DefaultCalvaTorApplication.Log(Log.WARN, OAuth2Dialog.TAG, "wtf exception onPageFinished! " + e.toString());
            }
        }

        // Set the title, if there is one.
        String title = this.dialog.webView.getTitle();
        
        // A null or empty title leaves the title view unchanged.
        if(title != null && title.length() > 0) {
            if(DefaultCalvaTorApplication.loggingEnabled) {
                DefaultCalvaTorApplication.Log(Log.DEBUG, OAuth2Dialog.TAG, title);
            }
    
            // A redirect page is not shown as the title; the URL is loaded again instead.
            if(title.equals("Moved Temporarily")) {
                this.dialog.webView.loadUrl(url);
            } else {
                this.dialog.titleView.setText(title);
            }
        }
    }
}
