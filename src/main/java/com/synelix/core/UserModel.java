/*
 * An immutable record built from a loginuser row by DataHelper.getLoginUser. The VoIP pair feeds
 * SDKCoreHelper.login, and uid is sent with ChattingActivity's requests.
 */
package com.synelix.core;

/**
 * The signed-in user, as the web pages' sign-in stores it in table loginuser.
 */
public class UserModel {
    private final int uid;
    private final String voipaccount;
    private final String voippwd;

    public UserModel(int uid, String voipaccount, String voippwd) {
        this.uid = uid;
        this.voipaccount = voipaccount;
        this.voippwd = voippwd;
    }

    public int getUid() {
        return uid;
    }

    public String getVoipaccount() {
        return voipaccount;
    }

    public String getVoippwd() {
        return voippwd;
    }
}
