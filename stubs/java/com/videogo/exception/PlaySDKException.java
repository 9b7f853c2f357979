// Stand-in for the EZVIZ Open SDK (com.videogo), used because it is not served.
package com.videogo.exception;

public class PlaySDKException extends BaseException {
    public PlaySDKException(String message) {
        super(message);
    }

    public PlaySDKException(String message, int errorCode) {
        super(message, errorCode);
    }

    public PlaySDKException(String message, int errorCode, int retryCount) {
        super(message, errorCode, retryCount);
    }
}
