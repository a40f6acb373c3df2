/*
 * Hosts the app's Cordova web view and lays a network-warning banner over it, keeping both in step
 * with the stored login and the chat connection. onCreate stores itself in a static field that
 * ActivityHelper reads, registers for message-store changes, builds the view, then picks a start
 * page. Each resume and each message change pushes the total unread count into the page through
 * the JavaScript function initUnReadMsgCount. Resume also refreshes the banner from the SDK
 * connection state.
 */
package com.drabeno.medicalsick;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.widget.LinearLayout;

import com.synelix.common.view.NetWarnBannerView;
import com.synelix.core.DataHelper;
import com.synelix.core.SDKCoreHelper;
import com.synelix.core.SDKCoreHelper.Connect;
import com.synelix.core.UserModel;
import com.synelix.storage.IMessageSqlManager;
import com.synelix.storage.OnMessageChange;

import org.apache.cordova.CordovaActivity;

public class CordovaApp extends CordovaActivity implements OnMessageChange {

    /**
     * Null until onCreate runs; it then holds the most recently created instance and is never
     * cleared here.
     */
    private static CordovaApp instence = null;

    private UserModel currentUer;
    private NetWarnBannerView mBannerView;
    private Handler mHandler = new Handler();

    public static CordovaApp getInstence() {
        return CordovaApp.instence;
    }

    @Override
    public void init() {
        mBannerView = new NetWarnBannerView(this);
        // An existing web view is reused. Below API level 14 a different web view client class is
        // installed.
        appView = appView != null ? appView : makeWebView();
        if (Build.VERSION.SDK_INT < 14) {
            init(appView, new MyCordovaWebViewClient(this, appView), null);
        } else {
            init(appView, new MyIceCreamCordovaWebViewClient(this, appView), null);
        }
        LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // The 40-pixel top margin offsets the banner, and addContentView lays it over the web view
        // rather than replacing it.
        layout.setMargins(0, 40, 0, 0);
        mBannerView.setLayoutParams(layout);
        getWindow().addContentView(mBannerView, layout);
    }

    // 重新加载入口页
    public void loadLaunchUrl() {
        this.loadUrl(launchUrl);
    }

    @Override
    public void onChanged(String id) {
        // The id is ignored; every change requeries the unread total across all sessions.
        int count = IMessageSqlManager.qureyAllSessionUnreadCount();
        appView.loadUrl("javascript:initUnReadMsgCount(" + count + ")");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instence = this;
        IMessageSqlManager.registerMsgObserver(this);
        // init has to run before reloadPage, because reloadPage loads pages into the web view that
        // init prepares.
        this.init();
        reloadPage();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        updateConnectState();
        this.onChanged("");
    }

    /**
     * Also caches the logged-in user.
     */
    public void reloadPage() {
        DataHelper dataHelper = new DataHelper(getBaseContext());
        currentUer = dataHelper.getLoginUser();
        dataHelper.Close();
        // A logged-in user whose launch page is the login page is sent to the index page. With any
        // other launch page nothing is loaded here. With no stored user, the launch page loads.
        if (currentUer != null) {//第一次登录成功后去index
            if (launchUrl.equals("file:///android_asset/www/activity-ask-login.html")) {
                loadUrl("file:///android_asset/www/index.html");
            }
        } else {
            loadUrl(launchUrl);
        }
    }

    public void updateConnectState() {
        DataHelper dataHelper = new DataHelper(getBaseContext());
        currentUer = dataHelper.getLoginUser();
        dataHelper.Close();
        if(currentUer != null) {
            Connect connect = SDKCoreHelper.getConnectState();
            // CONNECTING shows text and calls reconnect(true), and ERROR only sets text. Any other
            // state leaves the banner unchanged. With no stored user the banner is hidden.
            if(connect == Connect.CONNECTING) {
                mBannerView.setNetWarnText(getString(R.string.txt_connecting));
                mBannerView.reconnect(true);
            } else if(connect == Connect.ERROR) {
                mBannerView.setNetWarnText(getString(R.string.txt_connect_err));
            } else if(connect == Connect.SUCCESS) {
                mBannerView.hideWarnBannerView();
            }
        } else {
            mBannerView.hideWarnBannerView();
        }
    }

}
