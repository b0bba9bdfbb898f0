// Stand-in for the iFlytek speech cloud SDK's dictation result (com.iflytek.cloud), not rebuilt here.
package com.iflytek.cloud;

public class RecognizerResult {

    private final String mResultString;

    public RecognizerResult(String resultString) {
        this.mResultString = resultString;
    }

    public String getResultString() {
        return mResultString;
    }
}
