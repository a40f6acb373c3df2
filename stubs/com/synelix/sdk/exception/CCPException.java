// Stand-in for the closed IM SDK's request exception.
package com.synelix.sdk.exception;

public class CCPException extends Exception {
    public CCPException(String message) {
        super(message);
    }
}
