/*
 * login registers IMChattingHelper for incoming messages and then signs in, mapping each SDK state
 * to a Connect value. The state is static and volatile because the SDK callback sets it while UI
 * code reads it. It stays ERROR until a login reports otherwise.
 */
package com.synelix.core;

import android.os.Handler;
import android.os.Looper;

import com.drabeno.medicalsick.CordovaApp;
import com.synelix.sdk.ECChatManager;
import com.synelix.sdk.ECConnection;
import com.synelix.ui.chatting.IMChattingHelper;

/**
 * Holds the IM connection state and tells CordovaApp of each change on the main thread.
 */
public class SDKCoreHelper {
    public enum Connect { CONNECTING, ERROR, SUCCESS }

    private static volatile Connect mConnect = Connect.ERROR;

    public static Connect getConnectState() {
        return mConnect;
    }

    public static ECChatManager getECChatManager() {
        return ECConnection.getECChatManager();
    }

    public static void login(String account, String pwd) {
        ECConnection.setOnReceiveListener(IMChattingHelper::onReceive);
        // Any SDK state other than SUCCESS or CONNECTING maps to ERROR.
        ECConnection.login(account, pwd, state -> setConnectState(state == ECConnection.State.SUCCESS ? Connect.SUCCESS
                : state == ECConnection.State.CONNECTING ? Connect.CONNECTING : Connect.ERROR));
    }

    public static void logout() {
        ECConnection.logout();
        setConnectState(Connect.ERROR);
    }

    private static void setConnectState(Connect connect) {
        mConnect = connect;
        // The update is posted to the main looper so that CordovaApp refreshes on the UI thread.
        // With no CordovaApp instance the state is stored but nobody is told.
        new Handler(Looper.getMainLooper()).post(() -> {
            if (CordovaApp.getInstence() != null) {
                CordovaApp.getInstence().updateConnectState();
            }
        });
    }
}
