// Stand-in for the EZVIZ Open SDK (com.videogo), used because it is not served.
package com.videogo.exception;

public class InnerException extends BaseException {
    public InnerException(String message) {
        super(message);
    }

    public InnerException(String message, int errorCode) {
        super(message, errorCode);
    }

    public InnerException(String message, int errorCode, int retryCount) {
        super(message, errorCode, retryCount);
    }
}
