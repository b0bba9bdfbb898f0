/*
 * Sends playback to the earpiece or the loudspeaker by setting the AudioManager mode and the
 * speakerphone flag together. It also points the activity's volume keys at the matching stream.
 * The AudioManager is fetched once in the constructor and kept alongside the activity.
 */
package com.dalderen.record2.words.utils;

import android.content.Context;
import android.media.AudioManager;

import androidx.fragment.app.FragmentActivity;

/**
 * 切换播放设备：听筒或扬声器
 */
public class AudioHelper {
    /**
     * 听筒
     */
    private static final int DESTINATION_EARPIECE = 1;
    /**
     * 扬声器
     */
    private static final int DESTINATION_SPEAKER = 2;

    private FragmentActivity mActivity;
    private AudioManager mAudioManager;

    public AudioHelper(FragmentActivity activity) {
        this.mActivity = activity;
        this.mAudioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
    }

    /**
     * @param destination 1：听筒；2：扬声器，其它值不做处理
     */
    public void setDestination(int destination) {
        if (destination == DESTINATION_EARPIECE) {
            // Communication mode with the speaker off sends sound to the earpiece, and the volume
            // keys then adjust the call stream.
            mAudioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
            mAudioManager.setSpeakerphoneOn(false);
            mActivity.setVolumeControlStream(AudioManager.STREAM_VOICE_CALL);
        } else if (destination == DESTINATION_SPEAKER) {
            // Normal mode with the speakerphone on plays through the loudspeaker, and the volume
            // keys act on the music stream.
            mAudioManager.setMode(AudioManager.MODE_NORMAL);
            mAudioManager.setSpeakerphoneOn(true);
            mActivity.setVolumeControlStream(AudioManager.STREAM_MUSIC);
        }
    }
}
