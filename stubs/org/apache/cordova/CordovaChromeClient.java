// Stand-in for Cordova 3.x CordovaChromeClient.
package org.apache.cordova;

/**
 * Empty here, unlike Cordova, whose chrome client carries the JavaScript-to-native prompt bridge.
 */
public class CordovaChromeClient extends android.webkit.WebChromeClient {
}
