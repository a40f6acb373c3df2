// Stand-in for Cordova 3.x CordovaWebViewClient: keeps every URL in the web view.
package org.apache.cordova;

/**
 * No URL handling here, unlike Cordova, which lets plugins intercept navigations.
 */
public class CordovaWebViewClient extends android.webkit.WebViewClient {
    protected final CordovaActivity cordova;
    protected final CordovaWebView appView;

    public CordovaWebViewClient(CordovaActivity cordova, CordovaWebView view) {
        this.cordova = cordova;
        this.appView = view;
    }
}
