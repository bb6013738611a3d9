// Stand-in for com.lidroid.xutils.exception.HttpException of the xUtils library.
package com.lidroid.xutils.exception;

/**
 * A failed request: exceptionCode is the HTTP status for an error answer, 0 when no answer came.
 */
public class HttpException extends Exception {

    private final int exceptionCode;

    public HttpException(int exceptionCode, String message) {
        super(message);
        this.exceptionCode = exceptionCode;
    }

    public HttpException(Throwable cause) {
        super(cause);
        this.exceptionCode = 0;
    }

    public int getExceptionCode() {
        return exceptionCode;
    }
}
