// Stand-in for the iFlytek speech cloud SDK's SpeechUtility (com.iflytek.cloud), not rebuilt here:
// the local recogniser stand-in needs no account, so this only keeps the given parameters.
package com.iflytek.cloud;

import android.content.Context;

public class SpeechUtility {

    private final String mParams;

    private SpeechUtility(String params) {
        this.mParams = params;
    }

    public static SpeechUtility createUtility(Context context, String params) {
        return new SpeechUtility(params);
    }
}
