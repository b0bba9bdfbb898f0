/*
 * Stand-in for the MP3 stream player library (com.piterwilson.audio), which no registry here
 * serves. Own code, written from the callers: the player's callbacks.
 */
package com.piterwilson.audio;

/**
 * MP3RadioStreamPlayer 的状态回调，都在播放线程里调用
 */
public interface MP3RadioStreamDelegate {
    /**
     * 第一帧开始播放，此时 getDuration() 已可用
     */
    void onRadioPlayerPlaybackStarted(MP3RadioStreamPlayer player);

    /**
     * 播放结束（播完或调用了 stop）
     */
    void onRadioPlayerStopped(MP3RadioStreamPlayer player);

    /**
     * 文件打不开或解码失败
     */
    void onRadioPlayerError(MP3RadioStreamPlayer player);

    /**
     * 正在读取文件、准备播放
     */
    void onRadioPlayerBuffering(MP3RadioStreamPlayer player);
}
