// Stand-in for the MobTech SecVerify one-key sign-in service (com.mob.secverify), not rebuilt here:
// it answers every verify with a token for this device (a random one kept for the process), so the
// caller's own path (sending the token to its server) runs.
package com.mob.secverify;

import android.os.Handler;
import android.os.Looper;

import com.mob.secverify.datatype.VerifyResult;

import java.util.UUID;

public class SecVerify {

    private static final String DEVICE_TOKEN = UUID.randomUUID().toString();
    private static final String OPERATOR = "LOCAL";

    /**
     * 回调在主线程执行，像真实服务一样异步返回
     */
    public static void verify(final VerifyCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onComplete(new VerifyResult(UUID.randomUUID().toString(), DEVICE_TOKEN, OPERATOR));
            }
        });
    }
}
