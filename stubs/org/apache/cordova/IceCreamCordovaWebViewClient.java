// Stand-in for Cordova 3.x IceCreamCordovaWebViewClient.
package org.apache.cordova;

/**
 * Adds nothing here, unlike Cordova, which overrides shouldInterceptRequest for whitelist checks.
 */
public class IceCreamCordovaWebViewClient extends CordovaWebViewClient {
    public IceCreamCordovaWebViewClient(CordovaActivity cordova, CordovaWebView view) {
        super(cordova, view);
    }
}
