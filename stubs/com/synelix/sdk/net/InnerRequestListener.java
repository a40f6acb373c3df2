// Stand-in for the closed IM SDK's request callback.
package com.synelix.sdk.net;

import com.synelix.sdk.exception.CCPException;

public interface InnerRequestListener {
    void onComplete(String result);

    void onECRequestException(CCPException e);
}
