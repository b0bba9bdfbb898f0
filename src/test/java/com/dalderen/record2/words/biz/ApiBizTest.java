/*
 * Calls ApiBiz.onkeyLogin with an empty token against Backend. It checks that the callback reports
 * the server's 400 code and message through onError, and never calls onSuccess.
 */
package com.dalderen.record2.words.biz;

import com.dalderen.record2.words.Backend;
import com.dalderen.record2.words.core.net.http.RHttpCallback;
import com.google.gson.JsonElement;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class ApiBizTest {

    @Test
    public void loginWithoutTokenReachesOnErrorWithServerMessage() {
        Backend.get();
        // Arrays carry results out of the anonymous callback, which can only capture effectively
        // final locals and runs later on the main looper.
        final Object[] error = new Object[2];
        final boolean[] success = new boolean[1];
        ApiBiz.get().onkeyLogin("", "CM", "op", "移动", "device-1", "model", null, new RHttpCallback<Object>() {
            @Override
            public Object convert(JsonElement element) {
                // Returns the raw element unchanged; only the error path is checked.
                return element;
            }

            @Override
            public void onSuccess(Object o) {
                success[0] = true;
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                error[0] = errorCode;
                error[1] = errorMsg;
            }

            @Override
            public void onCancel() {
            }
        });
        // onError stores the code before the message, so once the message is set both values are
        // ready.
        Backend.await(() -> error[1] != null);
        assertEquals(400, error[0]);
        assertEquals("缺少token，登录失败", error[1]);
        assertFalse(success[0]);
    }
}
