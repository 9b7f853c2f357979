// Stand-in for the EZVIZ Open SDK (com.videogo), used because it is not served.
package com.videogo.exception;

public class BaseException extends Exception {
    private final int errorCode;
    private final int retryCount;

    public BaseException(String message) {
        this(message, 0, 0);
    }

    public BaseException(String message, int errorCode) {
        this(message, errorCode, 0);
    }

    public BaseException(String message, int errorCode, int retryCount) {
        super(message + (errorCode != 0 ? " " + errorCode : ""));
        this.errorCode = errorCode;
        this.retryCount = retryCount;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public int getRetryCount() {
        return retryCount;
    }
}
