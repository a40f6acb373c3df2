// Stand-in for Cordova 3.x CordovaWebView: a plain WebView.
package org.apache.cordova;

import android.content.Context;
import android.webkit.WebView;

/**
 * A plain WebView, without Cordova's plugin manager and native bridge.
 */
public class CordovaWebView extends WebView {
    public CordovaWebView(Context context) {
        super(context);
    }
}
