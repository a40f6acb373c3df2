// Stand-in for the closed IM SDK's logger.
package com.synelix.sdk.debug;

import android.util.Log;

public class ECLog4Util {
    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
