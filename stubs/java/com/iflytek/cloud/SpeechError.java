// Stand-in for the iFlytek speech cloud SDK's error (com.iflytek.cloud), not rebuilt here.
package com.iflytek.cloud;

public class SpeechError extends Exception {

    private final int mErrorCode;

    public SpeechError(int errorCode, String message) {
        super(message);
        this.mErrorCode = errorCode;
    }

    @Override
    public String toString() {
        return "SpeechError{code=" + mErrorCode + ", message=" + getMessage() + "}";
    }
}
