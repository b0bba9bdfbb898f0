// Stand-in for the SecVerify sign-in service's callback (com.mob.secverify), not rebuilt here.
package com.mob.secverify;

import com.mob.secverify.datatype.VerifyResult;
import com.mob.secverify.exception.VerifyException;

public interface VerifyCallback {

    void onComplete(VerifyResult data);

    void onFailure(VerifyException data);

    void onOtherLogin();

    void onUserCanceled();
}
