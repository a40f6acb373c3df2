// Stand-in for the closed IM SDK's connection to its cloud server: an in-process switch.
package com.synelix.sdk;

import com.synelix.sdk.im.ECMessage;

public class ECConnection {
    public enum State { CONNECTING, SUCCESS, FAILED }

    public interface OnConnectListener {
        void onConnectState(State state);
    }

    public interface OnReceiveListener {
        void onReceive(ECMessage msg);
    }

    private static String account;
    private static ECChatManager chatManager;
    private static OnReceiveListener receiver;

    /** Reports CONNECTING, then SUCCESS, or FAILED when the account or password is empty. */
    public static void login(String user, String pwd, OnConnectListener listener) {
        listener.onConnectState(State.CONNECTING);
        boolean ok = user != null && !user.isEmpty() && pwd != null && !pwd.isEmpty();
        synchronized (ECConnection.class) {
            account = ok ? user : null;
            chatManager = ok ? new ECChatManager(user) : null;
        }
        listener.onConnectState(ok ? State.SUCCESS : State.FAILED);
    }

    public static synchronized void logout() {
        account = null;
        chatManager = null;
    }

    /** Null while logged out. */
    public static synchronized ECChatManager getECChatManager() {
        return chatManager;
    }

    public static void setOnReceiveListener(OnReceiveListener listener) {
        receiver = listener;
    }

    /** What a peer's message does: it reaches the receiver when addressed to the logged-in account. */
    public static void deliver(ECMessage msg) {
        if (receiver != null && msg.getTo().equals(account)) {
            msg.setDirection(ECMessage.Direction.RECEIVE);
            receiver.onReceive(msg);
        }
    }
}
