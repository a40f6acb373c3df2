// Stand-in for the closed IM SDK's message body.
package com.synelix.sdk.im;

public abstract class ECMessageBody {
}
