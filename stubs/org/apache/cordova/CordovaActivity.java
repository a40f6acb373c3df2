// Stand-in for Cordova 3.x CordovaActivity: config.xml launch URL, hosts the web view.
package org.apache.cordova;

import android.app.Activity;
import android.content.res.XmlResourceParser;
import android.os.Bundle;

public class CordovaActivity extends Activity {
    protected CordovaWebView appView;
    protected String launchUrl;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        XmlResourceParser p = getResources().getXml(getResources().getIdentifier("config", "xml", getPackageName()));
        try {
            // Without a content tag, launchUrl stays null here, unlike Cordova, which falls back
            // to www/index.html.
            while (p.next() != XmlResourceParser.END_DOCUMENT) {
                if ("content".equals(p.getName())) {
                    launchUrl = "file:///android_asset/www/" + p.getAttributeValue(null, "src");
                    break;
                }
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    protected CordovaWebView makeWebView() {
        return new CordovaWebView(this);
    }

    public void init() {
        appView = makeWebView();
        init(appView, new CordovaWebViewClient(this, appView), new CordovaChromeClient());
    }

    public void init(CordovaWebView view, CordovaWebViewClient client, CordovaChromeClient chrome) {
        view.setWebViewClient(client);
        if (chrome != null) {
            view.setWebChromeClient(chrome);
        }
        view.getSettings().setJavaScriptEnabled(true);
        setContentView(view);
    }

    /**
     * Throws before init, unlike Cordova, which calls init itself.
     */
    public void loadUrl(String url) {
        appView.loadUrl(url);
    }
}
