/*
 * Uses the same routing as MyCordovaWebViewClient on the IceCreamCordovaWebViewClient base. The
 * shared static check runs first, and only an unmatched URL reaches the superclass.
 */
package com.drabeno.medicalsick;

import android.webkit.WebView;

import org.apache.cordova.CordovaActivity;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.IceCreamCordovaWebViewClient;

/**
 * The API 14+ client: medicalsick:// links go to ActivityHelper, as in MyCordovaWebViewClient.
 */
public class MyIceCreamCordovaWebViewClient extends IceCreamCordovaWebViewClient {

    public MyIceCreamCordovaWebViewClient(CordovaActivity cordova, CordovaWebView view) {
        super(cordova, view);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return MyCordovaWebViewClient.showNativeActivity(url, cordova) || super.shouldOverrideUrlLoading(view, url);
    }
}
