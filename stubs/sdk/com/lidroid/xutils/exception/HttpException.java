// Stand-in for xUtils' HttpException (a failed request; code is the HTTP status, 0 when none came).
package com.lidroid.xutils.exception;

public class HttpException extends Exception {

    private final int mExceptionCode;

    public HttpException(int exceptionCode, String message, Throwable cause) {
        super(message, cause);
        mExceptionCode = exceptionCode;
    }

    public int getExceptionCode() {
        return mExceptionCode;
    }
}
