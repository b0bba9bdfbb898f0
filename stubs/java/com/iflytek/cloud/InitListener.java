// Stand-in for the iFlytek speech cloud SDK's init callback (com.iflytek.cloud), not rebuilt here.
package com.iflytek.cloud;

public interface InitListener {

    /**
     * code 为 0 表示初始化成功
     */
    void onInit(int code);
}
