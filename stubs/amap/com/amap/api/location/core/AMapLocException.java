// Stand-in for com.amap.api.location.core.AMapLocException of the AMap location SDK.
package com.amap.api.location.core;

/**
 * The outcome of a location attempt: error code 0 is a good fix, any other code a failure with
 * its message.
 */
public class AMapLocException extends Exception {

    private static final int ERROR_CODE_FAILURE = 1;

    private final int errorCode;

    public AMapLocException() {
        this.errorCode = 0;
    }

    public AMapLocException(String errorMessage) {
        super(errorMessage);
        this.errorCode = ERROR_CODE_FAILURE;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
