// Stand-in for the closed IM SDK's file body.
package com.synelix.sdk.im;

public class ECFileMessageBody extends ECMessageBody {
    private final String localUrl;
    private final long length;

    public ECFileMessageBody(String localUrl, long length) {
        this.localUrl = localUrl;
        this.length = length;
    }

    public String getLocalUrl() {
        return localUrl;
    }

    public long getLength() {
        return length;
    }
}
