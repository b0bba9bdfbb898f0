package com.dalderen.record2.words.utils.timerutils;

/**
 * 计时回调
 */
public interface TimerListener {
    /**
     * 非会员录音到达一分钟
     */
    void vipLimite();
}
