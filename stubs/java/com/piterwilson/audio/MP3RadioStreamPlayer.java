/*
 * Stand-in for the MP3 stream player library (com.piterwilson.audio), which no registry here
 * serves. Own code, written from the callers: decodes an MP3 file with the served decoder
 * com.googlecode.soundlibs:jlayer (javazoom.jl.decoder) and plays the PCM through
 * android.media.AudioTrack on its own thread.
 */
package com.piterwilson.audio;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.List;

import javazoom.jl.decoder.Bitstream;
import javazoom.jl.decoder.BitstreamException;
import javazoom.jl.decoder.Decoder;
import javazoom.jl.decoder.Header;
import javazoom.jl.decoder.SampleBuffer;

/**
 * 播放本地 MP3 文件。位置和时长都以微秒计。
 * <p>
 * 播放线程逐帧解码并写入 AudioTrack，写完一帧后按这一帧的时长与真实时间对齐，
 * 所以 getCurPosition() 随真实时间前进（AudioTrack.write 不阻塞时也一样）。
 */
public class MP3RadioStreamPlayer {
    private static final String TAG = "MP3RadioStreamPlayer";

    private String mUrlString;
    private MP3RadioStreamDelegate mDelegate;
    private List<Short> mDataList;
    private int mMaxSize;
    /**
     * 每多少个采样点取一个波形值
     */
    private int mWaveSpeed = 400;

    private Thread mPlayThread;
    private volatile boolean mStop = false;
    private volatile boolean mIsPause = false;
    private volatile long mCurPositionUs = 0;
    private volatile long mDurationUs = 0;
    /**
     * 待执行的跳转位置（微秒），-1 表示没有
     */
    private volatile long mSeekToUs = -1;

    public MP3RadioStreamPlayer() {
    }

    /**
     * 要播放的文件路径
     */
    public void setUrlString(String urlString) {
        mUrlString = urlString;
    }

    public void setDelegate(MP3RadioStreamDelegate delegate) {
        mDelegate = delegate;
    }

    /**
     * 波形数据源：播放时把音量值（0..32767）加到列表末尾，列表最多保留 maxSize 个
     */
    public void setDataList(List<Short> dataList, int maxSize) {
        mDataList = dataList;
        mMaxSize = maxSize;
    }

    /**
     * 波形滚动速度：每多少个采样点取一个波形值，越小滚动越快
     */
    public void setWaveSpeed(int waveSpeed) {
        if (waveSpeed > 0) {
            mWaveSpeed = waveSpeed;
        }
    }

    /**
     * 从头开始播放。文件不存在时抛出 IOException；解码出错时回调 onRadioPlayerError
     */
    public void play() throws IOException {
        if (mPlayThread != null && mPlayThread.isAlive()) {
            return;
        }
        if (mUrlString == null) {
            throw new FileNotFoundException("no file");
        }
        final File file = new File(mUrlString);
        if (!file.isFile() || !file.canRead()) {
            throw new FileNotFoundException(mUrlString);
        }
        mStop = false;
        mIsPause = false;
        mSeekToUs = -1;
        mCurPositionUs = 0;
        mPlayThread = new Thread(new Runnable() {
            @Override
            public void run() {
                playFile(file);
            }
        }, "MP3RadioStreamPlayer");
        mPlayThread.start();
    }

    /**
     * 停止播放，等播放线程结束（onRadioPlayerStopped 已回调）后返回
     */
    public void stop() {
        mStop = true;
        Thread thread = mPlayThread;
        if (thread != null && thread != Thread.currentThread()) {
            thread.interrupt();
            try {
                thread.join(2000);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    /**
     * 释放：停止播放并不再回调
     */
    public void release() {
        stop();
        mPlayThread = null;
        mDelegate = null;
        mDataList = null;
    }

    public void setPause(boolean pause) {
        mIsPause = pause;
    }

    public boolean isPause() {
        return mIsPause;
    }

    /**
     * 跳到指定位置（微秒），按整帧定位
     */
    public void seekTo(long positionUs) {
        if (positionUs < 0) {
            positionUs = 0;
        }
        if (mDurationUs > 0 && positionUs > mDurationUs) {
            positionUs = mDurationUs;
        }
        mSeekToUs = positionUs;
        mCurPositionUs = positionUs;
    }

    /**
     * 当前播放位置（微秒）
     */
    public long getCurPosition() {
        return mCurPositionUs;
    }

    /**
     * 总时长（微秒），开始播放前为 0
     */
    public long getDuration() {
        return mDurationUs;
    }

    private void playFile(File file) {
        MP3RadioStreamDelegate delegate = mDelegate;
        if (delegate != null) {
            delegate.onRadioPlayerBuffering(this);
        }
        boolean error = false;
        Bitstream bitstream = null;
        AudioTrack audioTrack = null;
        try {
            mDurationUs = scanDuration(file);
            if (mDurationUs <= 0) {
                throw new IOException("no mp3 frame in " + file);
            }
            bitstream = new Bitstream(new BufferedInputStream(new FileInputStream(file)));
            Decoder decoder = new Decoder();
            long positionUs = 0;
            boolean started = false;
            boolean paused = false;
            // 位置 positionUs 应在 clockBase + positionUs 微秒时播到
            long clockBase = System.nanoTime();
            while (!mStop) {
                long seekTo = mSeekToUs;
                if (seekTo >= 0) {
                    mSeekToUs = -1;
                    if (seekTo < positionUs) {
                        bitstream.close();
                        bitstream = new Bitstream(new BufferedInputStream(new FileInputStream(file)));
                        positionUs = 0;
                    }
                    while (positionUs < seekTo) {
                        Header header = bitstream.readFrame();
                        if (header == null) {
                            break;
                        }
                        positionUs += frameDurationUs(header);
                        bitstream.closeFrame();
                    }
                    // 跳帧后解码器的状态不再连续，换一个新的
                    decoder = new Decoder();
                    mCurPositionUs = positionUs;
                    clockBase = System.nanoTime() - positionUs * 1000L;
                }
                if (mIsPause) {
                    if (!paused) {
                        paused = true;
                        if (audioTrack != null) {
                            audioTrack.pause();
                        }
                    }
                    sleepQuietly(20);
                    continue;
                }
                if (paused) {
                    paused = false;
                    if (audioTrack != null) {
                        audioTrack.play();
                    }
                    clockBase = System.nanoTime() - positionUs * 1000L;
                }

                Header header = bitstream.readFrame();
                if (header == null) {
                    break;
                }
                SampleBuffer output = (SampleBuffer) decoder.decodeFrame(header, bitstream);
                bitstream.closeFrame();
                if (audioTrack == null) {
                    audioTrack = createAudioTrack(output.getSampleFrequency(), output.getChannelCount());
                    audioTrack.play();
                }
                byte[] pcm = toBytes(output.getBuffer(), output.getBufferLength());
                audioTrack.write(pcm, 0, pcm.length);
                addWaveData(output.getBuffer(), output.getBufferLength(), output.getChannelCount());

                positionUs += frameDurationUs(header);
                // 跳转请求可能在解码这一帧时到达，那时不覆盖它设的位置
                if (mSeekToUs < 0) {
                    mCurPositionUs = Math.min(positionUs, mDurationUs);
                }
                if (!started) {
                    started = true;
                    delegate = mDelegate;
                    if (delegate != null) {
                        delegate.onRadioPlayerPlaybackStarted(this);
                    }
                }
                long aheadNanos = clockBase + positionUs * 1000L - System.nanoTime();
                if (aheadNanos > 0) {
                    sleepQuietly(aheadNanos / 1000000L);
                }
            }
        } catch (Exception e) {
            if (!mStop) {
                Log.e(TAG, "play failed", e);
                error = true;
            }
        } finally {
            if (bitstream != null) {
                try {
                    bitstream.close();
                } catch (BitstreamException ignored) {
                }
            }
            if (audioTrack != null) {
                try {
                    audioTrack.stop();
                } catch (Exception ignored) {
                }
                audioTrack.release();
            }
        }
        delegate = mDelegate;
        if (delegate != null) {
            if (error) {
                delegate.onRadioPlayerError(this);
            } else {
                delegate.onRadioPlayerStopped(this);
            }
        }
    }

    /**
     * 逐帧读取帧头，累加得到总时长（微秒）
     */
    private static long scanDuration(File file) throws IOException, BitstreamException {
        Bitstream bitstream = new Bitstream(new BufferedInputStream(new FileInputStream(file)));
        try {
            long durationUs = 0;
            Header header;
            while ((header = bitstream.readFrame()) != null) {
                durationUs += frameDurationUs(header);
                bitstream.closeFrame();
            }
            return durationUs;
        } finally {
            bitstream.close();
        }
    }

    /**
     * 一帧的时长：每帧采样数 / 采样率。Layer I 384，Layer II 1152，
     * Layer III 在 MPEG-1 为 1152、MPEG-2/2.5 为 576
     */
    private static long frameDurationUs(Header header) {
        int samples;
        if (header.layer() == 1) {
            samples = 384;
        } else if (header.layer() == 2 || header.version() == Header.MPEG1) {
            samples = 1152;
        } else {
            samples = 576;
        }
        return samples * 1000000L / header.frequency();
    }

    private static AudioTrack createAudioTrack(int sampleRate, int channels) {
        int channelConfig = channels == 1 ? AudioFormat.CHANNEL_OUT_MONO : AudioFormat.CHANNEL_OUT_STEREO;
        int minSize = AudioTrack.getMinBufferSize(sampleRate, channelConfig, AudioFormat.ENCODING_PCM_16BIT);
        int bufferSize = Math.max(minSize, sampleRate * channels * 2 / 4);
        return new AudioTrack(AudioManager.STREAM_MUSIC, sampleRate, channelConfig,
                AudioFormat.ENCODING_PCM_16BIT, bufferSize, AudioTrack.MODE_STREAM);
    }

    private static byte[] toBytes(short[] samples, int length) {
        byte[] bytes = new byte[length * 2];
        for (int i = 0; i < length; i++) {
            bytes[2 * i] = (byte) samples[i];
            bytes[2 * i + 1] = (byte) (samples[i] >> 8);
        }
        return bytes;
    }

    /**
     * 每 mWaveSpeed 个采样点（各声道取最大）取一个峰值放进波形列表
     */
    private void addWaveData(short[] samples, int length, int channels) {
        List<Short> dataList = mDataList;
        if (dataList == null || channels <= 0) {
            return;
        }
        int frames = length / channels;
        synchronized (dataList) {
            for (int start = 0; start < frames; start += mWaveSpeed) {
                int end = Math.min(frames, start + mWaveSpeed);
                int max = 0;
                for (int i = start * channels; i < end * channels; i++) {
                    int value = Math.abs(samples[i]);
                    if (value > max) {
                        max = value;
                    }
                }
                dataList.add((short) Math.min(max, Short.MAX_VALUE));
            }
            while (mMaxSize > 0 && dataList.size() > mMaxSize) {
                dataList.remove(0);
            }
        }
    }

    private static void sleepQuietly(long ms) {
        if (ms <= 0) {
            return;
        }
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
