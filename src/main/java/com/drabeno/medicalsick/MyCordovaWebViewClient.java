/*
 * Decides for each navigation whether a URL opens a native screen or goes to Cordova's default
 * handling.
 */
package com.drabeno.medicalsick;

import android.webkit.WebView;

import org.apache.cordova.CordovaActivity;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.CordovaWebViewClient;

/**
 * Hands the pages' medicalsick:// links to ActivityHelper and keeps other URLs in the web view.
 */
public class MyCordovaWebViewClient extends CordovaWebViewClient {

    public MyCordovaWebViewClient(CordovaActivity cordova, CordovaWebView view) {
        super(cordova, view);
    }

    static boolean showNativeActivity(String url, CordovaActivity activity) {
        if (url.startsWith("medicalsick://")) {
            ActivityHelper.showNativeActivity(url, activity);
            return true;
        }
        return false;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return showNativeActivity(url, cordova) || super.shouldOverrideUrlLoading(view, url);
    }
}
