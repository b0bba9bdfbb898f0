/*
 * Stand-in for the MP3 recorder library (com.czt.mp3recorder), which no registry here serves.
 * Own code, written from the callers: reads PCM from android.media.AudioRecord on its own thread
 * and encodes it to an MP3 file with the served encoder de.sciss:jump3r.
 */
package com.czt.mp3recorder;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;
import android.util.Log;

import de.sciss.jump3r.lowlevel.LameEncoder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;

/**
 * 录音并边录边编码成 MP3。
 * <p>
 * 采样：16000 Hz、单声道、16 位 PCM（小端）。每读到一块 PCM（约 100 毫秒）：
 * 不在暂停时编码写入文件、把音量值放进波形列表、把这块 PCM 交给 RecordDataListener。
 * 暂停时照常读取麦克风，但丢弃数据。
 * 麦克风打不开或读取出错时，向 setErrorHandler 给的 Handler 发送 what = 22 的消息，并结束录音。
 */
public class MP3Recorder {
    private static final String TAG = "MP3Recorder";

    /**
     * 麦克风打不开（没有权限或被占用）
     */
    public static final int ERROR_TYPE = 22;

    public static final int SAMPLE_RATE = 16000;
    private static final int CHANNEL_CONFIG = AudioFormat.CHANNEL_IN_MONO;
    private static final int AUDIO_FORMAT = AudioFormat.ENCODING_PCM_16BIT;
    /**
     * 每次读取的字节数：100 毫秒的 PCM
     */
    private static final int CHUNK_BYTES = SAMPLE_RATE * 2 / 10;

    private final File mRecordFile;
    private volatile boolean mIsRecording = false;
    private volatile boolean mIsPause = false;
    private Thread mRecordThread;

    private Handler mErrorHandler;
    private RecordDataListener mRecordDataListener;
    private List<Short> mDataList;
    private int mMaxSize;
    /**
     * 每多少个采样点取一个波形值
     */
    private int mWaveSpeed = 300;

    /**
     * 每块 PCM 数据的回调，在录音线程里调用
     */
    public interface RecordDataListener {
        void recordOfByte(byte[] bytes);
    }

    public MP3Recorder(File recordFile) {
        mRecordFile = recordFile;
    }

    /**
     * 打开输出文件并在新线程里开始录音。文件打不开时抛出 IOException；
     * 麦克风的错误在录音线程里通过错误 Handler 报告（消息 22）。
     */
    public void start() throws IOException {
        if (mIsRecording) {
            return;
        }
        final FileOutputStream out = new FileOutputStream(mRecordFile);
        mIsPause = false;
        mIsRecording = true;
        mRecordThread = new Thread(new Runnable() {
            @Override
            public void run() {
                record(out);
            }
        }, "MP3Recorder");
        mRecordThread.start();
    }

    /**
     * 停止录音，等录音线程把剩余数据编码并关闭文件后返回
     */
    public void stop() {
        // This stub's stop waits up to 3 s for the record thread to finish and close the file. The
        // library's stop only clears the flag and returns, leaving its encoder thread to finish
        // writing.
        mIsRecording = false;
        Thread thread = mRecordThread;
        mRecordThread = null;
        if (thread != null && thread != Thread.currentThread()) {
            try {
                thread.join(3000);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    public boolean isRecording() {
        return mIsRecording;
    }

    public void setPause(boolean pause) {
        mIsPause = pause;
    }

    public boolean isPause() {
        return mIsPause;
    }

    /**
     * 波形数据源：录音时把音量值（0..32767）加到列表末尾，列表最多保留 maxSize 个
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

    public void setErrorHandler(Handler errorHandler) {
        mErrorHandler = errorHandler;
    }

    public void setRecordDataListener(RecordDataListener listener) {
        mRecordDataListener = listener;
    }

    /**
     * This stub encodes with jump3r on the same thread that reads the microphone. The library
     * reads on one thread and encodes with native LAME on a separate encode thread.
     */
    private void record(FileOutputStream out) {
        AudioRecord audioRecord = null;
        LameEncoder encoder = null;
        boolean error = false;
        try {
            int minSize = AudioRecord.getMinBufferSize(SAMPLE_RATE, CHANNEL_CONFIG, AUDIO_FORMAT);
            int bufferSize = Math.max(minSize, CHUNK_BYTES * 4);
            audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, CHANNEL_CONFIG,
                    AUDIO_FORMAT, bufferSize);
            if (audioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
                throw new IllegalStateException("AudioRecord not initialized");
            }
            audioRecord.startRecording();
            if (audioRecord.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING) {
                throw new IllegalStateException("AudioRecord not recording");
            }
            encoder = new LameEncoder(new javax.sound.sampled.AudioFormat(SAMPLE_RATE, 16, 1, true, false),
                    LameEncoder.BITRATE_AUTO, LameEncoder.CHANNEL_MODE_MONO, LameEncoder.QUALITY_MIDDLE, false);
        } catch (Exception e) {
            Log.e(TAG, "open microphone failed", e);
            error = true;
        }

        byte[] buffer = new byte[CHUNK_BYTES];
        byte[] mp3Buffer = new byte[CHUNK_BYTES + 7200];
        // 读到的音频时长与真实时间对齐：AudioRecord.read 正常会阻塞到数据就绪，
        // 不阻塞的实现（例如测试环境）在这里按时间等待，录下的时长与经过的时间一致
        long startNanos = System.nanoTime();
        long readBytes = 0;
        try {
            while (!error && mIsRecording) {
                int read = audioRecord.read(buffer, 0, buffer.length);
                if (read < 0) {
                    Log.e(TAG, "read failed: " + read);
                    error = true;
                    break;
                }
                if (read == 0) {
                    sleepQuietly(10);
                    continue;
                }
                readBytes += read;
                if (!mIsPause) {
                    int encoded = encoder.encodeBuffer(buffer, 0, read, mp3Buffer);
                    if (encoded > 0) {
                        out.write(mp3Buffer, 0, encoded);
                    }
                    addWaveData(buffer, read);
                    RecordDataListener listener = mRecordDataListener;
                    if (listener != null) {
                        listener.recordOfByte(Arrays.copyOf(buffer, read));
                    }
                }
                long aheadMs = readBytes * 1000L / (SAMPLE_RATE * 2) - (System.nanoTime() - startNanos) / 1000000L;
                if (aheadMs > 0) {
                    sleepQuietly(aheadMs);
                }
            }
            if (encoder != null) {
                int encoded = encoder.encodeFinish(mp3Buffer);
                if (encoded > 0) {
                    out.write(mp3Buffer, 0, encoded);
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "record failed", e);
            error = true;
        } finally {
            if (encoder != null) {
                encoder.close();
            }
            try {
                out.close();
            } catch (IOException ignored) {
            }
            if (audioRecord != null) {
                try {
                    if (audioRecord.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING) {
                        audioRecord.stop();
                    }
                } catch (Exception ignored) {
                }
                audioRecord.release();
            }
            mIsRecording = false;
        }
        if (error && mErrorHandler != null) {
            mErrorHandler.sendEmptyMessage(ERROR_TYPE);
        }
    }

    /**
     * 每 mWaveSpeed 个采样点取一个峰值放进波形列表
     */
    private void addWaveData(byte[] pcm, int length) {
        List<Short> dataList = mDataList;
        if (dataList == null) {
            return;
        }
        int samples = length / 2;
        synchronized (dataList) {
            for (int start = 0; start < samples; start += mWaveSpeed) {
                int end = Math.min(samples, start + mWaveSpeed);
                int max = 0;
                for (int i = start; i < end; i++) {
                    int value = Math.abs((short) ((pcm[2 * i] & 0xff) | (pcm[2 * i + 1] << 8)));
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
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
