/*
 * Stand-in for the audio converter library (cafe.adriel.androidaudioconverter), which no registry
 * here serves. Own code, written from the callers: converts a WAV (PCM) file to an MP3 beside it
 * with the served encoder de.sciss:jump3r.
 */
package cafe.adriel.androidaudioconverter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import cafe.adriel.androidaudioconverter.callback.IConvertCallback;
import cafe.adriel.androidaudioconverter.model.AudioFormat;

import de.sciss.jump3r.lowlevel.LameEncoder;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 用法：AndroidAudioConverter.with(context).setFile(file).setFormat(AudioFormat.MP3)
 * .setCallback(callback).convert()。
 * <p>
 * 在后台线程里读取 WAV 文件（PCM，8/16/24/32 位，1 或 2 声道），编码成同名的 .mp3 放在原文件旁边，
 * 成功回调 onSuccess(mp3 文件)。不是 WAV、格式不支持或读写出错时回调 onFailure，
 * 不留下半个 mp3。回调都在主线程。
 */
public class AndroidAudioConverter {
    private static final int WAVE_FORMAT_PCM = 1;
    private static final int WAVE_FORMAT_EXTENSIBLE = 0xFFFE;

    private final Context context;
    private File audioFile;
    private AudioFormat format;
    private IConvertCallback callback;

    private AndroidAudioConverter(Context context) {
        this.context = context;
    }

    public static AndroidAudioConverter with(Context context) {
        return new AndroidAudioConverter(context);
    }

    public AndroidAudioConverter setFile(File originalFile) {
        this.audioFile = originalFile;
        return this;
    }

    public AndroidAudioConverter setFormat(AudioFormat format) {
        this.format = format;
        return this;
    }

    public AndroidAudioConverter setCallback(IConvertCallback callback) {
        this.callback = callback;
        return this;
    }

    public void convert() {
        final File source = audioFile;
        final AudioFormat target = format;
        final IConvertCallback resultCallback = callback;
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                File converted = null;
                Exception failure = null;
                try {
                    if (source == null || !source.isFile()) {
                        throw new IOException("File not found: " + source);
                    }
                    if (target == null) {
                        throw new IOException("No target format");
                    }
                    File mp3 = getConvertedFile(source, target);
                    if (mp3.getCanonicalPath().equals(source.getCanonicalPath())) {
                        throw new IOException("Source is already " + target.getFormat());
                    }
                    converted = mp3;
                    wavToMp3(source, converted);
                } catch (Exception e) {
                    failure = e;
                    if (converted != null) {
                        converted.delete();
                    }
                }
                final File result = converted;
                final Exception error = failure;
                if (resultCallback == null) {
                    return;
                }
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (error == null) {
                            resultCallback.onSuccess(result);
                        } else {
                            resultCallback.onFailure(error);
                        }
                    }
                });
            }
        }, "AndroidAudioConverter").start();
    }

    /**
     * 原文件旁边、同名、扩展名换成目标格式的文件
     */
    private static File getConvertedFile(File source, AudioFormat target) {
        String name = source.getName();
        int dot = name.lastIndexOf('.');
        if (dot > 0) {
            name = name.substring(0, dot);
        }
        return new File(source.getParentFile(), name + "." + target.getFormat());
    }

    /**
     * This stub only reads RIFF/WAVE files with PCM samples and encodes them in Java with jump3r.
     * The library runs FFmpeg instead, so it also accepts compressed input files.
     */
    private static void wavToMp3(File wav, File mp3) throws IOException {
        DataInputStream in = new DataInputStream(new BufferedInputStream(new FileInputStream(wav)));
        OutputStream out = null;
        LameEncoder encoder = null;
        try {
            if (!"RIFF".equals(readTag(in))) {
                throw new IOException("Not a WAV file: " + wav.getName());
            }
            readIntLE(in);
            if (!"WAVE".equals(readTag(in))) {
                throw new IOException("Not a WAV file: " + wav.getName());
            }
            int formatTag = -1;
            int channels = 0;
            int sampleRate = 0;
            int bitsPerSample = 0;
            long dataSize;
            // 依次读各个 chunk，直到 data
            while (true) {
                String id = readTag(in);
                long size = readIntLE(in) & 0xFFFFFFFFL;
                if ("fmt ".equals(id)) {
                    formatTag = readShortLE(in);
                    channels = readShortLE(in);
                    sampleRate = readIntLE(in);
                    readIntLE(in);
                    readShortLE(in);
                    bitsPerSample = readShortLE(in);
                    skipFully(in, size - 16 + (size & 1));
                } else if ("data".equals(id)) {
                    dataSize = size;
                    break;
                } else {
                    skipFully(in, size + (size & 1));
                }
            }
            if (formatTag != WAVE_FORMAT_PCM && formatTag != WAVE_FORMAT_EXTENSIBLE) {
                throw new IOException("Unsupported WAV encoding: " + formatTag);
            }
            if (channels < 1 || channels > 2 || sampleRate <= 0
                    || (bitsPerSample != 8 && bitsPerSample != 16 && bitsPerSample != 24 && bitsPerSample != 32)) {
                throw new IOException("Unsupported WAV format: " + channels + " ch, " + sampleRate + " Hz, "
                        + bitsPerSample + " bit");
            }
            // 录音软件边录边写时 data 的长度可能没填（0 或 0xFFFFFFFF），这时读到文件尾
            if (dataSize == 0 || dataSize == 0xFFFFFFFFL) {
                dataSize = Long.MAX_VALUE;
            }

            encoder = new LameEncoder(new javax.sound.sampled.AudioFormat(sampleRate, 16, channels, true, false),
                    LameEncoder.BITRATE_AUTO,
                    channels == 1 ? LameEncoder.CHANNEL_MODE_MONO : LameEncoder.CHANNEL_MODE_JOINT_STEREO,
                    LameEncoder.QUALITY_MIDDLE, false);
            out = new BufferedOutputStream(new FileOutputStream(mp3));

            int bytesPerSample = bitsPerSample / 8;
            int frameBytes = bytesPerSample * channels;
            byte[] input = new byte[frameBytes * 4096];
            byte[] pcm = new byte[channels * 2 * 4096];
            byte[] mp3Buffer = new byte[pcm.length + 7200];
            long remaining = dataSize;
            long totalFrames = 0;
            while (remaining > 0) {
                int want = (int) Math.min(input.length, remaining - remaining % frameBytes);
                if (want <= 0) {
                    break;
                }
                int read = readUpTo(in, input, want);
                int frames = read / frameBytes;
                if (frames <= 0) {
                    break;
                }
                remaining -= read;
                int pcmLength = toPcm16(input, frames * channels, bytesPerSample, pcm);
                int encoded = encoder.encodeBuffer(pcm, 0, pcmLength, mp3Buffer);
                out.write(mp3Buffer, 0, encoded);
                totalFrames += frames;
                if (read < want) {
                    break;
                }
            }
            if (totalFrames == 0) {
                throw new IOException("No audio data in " + wav.getName());
            }
            int encoded = encoder.encodeFinish(mp3Buffer);
            out.write(mp3Buffer, 0, encoded);
        } catch (EOFException e) {
            throw new IOException("Broken WAV file: " + wav.getName(), e);
        } finally {
            if (encoder != null) {
                encoder.close();
            }
            if (out != null) {
                out.close();
            }
            in.close();
        }
    }

    /**
     * 把 8/16/24/32 位的样本转成 16 位有符号小端，返回写入的字节数
     */
    private static int toPcm16(byte[] input, int samples, int bytesPerSample, byte[] pcm) {
        for (int i = 0; i < samples; i++) {
            int offset = i * bytesPerSample;
            int value;
            if (bytesPerSample == 1) {
                // 8 位 WAV 是无符号的
                value = ((input[offset] & 0xff) - 128) << 8;
            } else {
                // 取最高的两个字节
                value = (input[offset + bytesPerSample - 2] & 0xff) | (input[offset + bytesPerSample - 1] << 8);
            }
            pcm[2 * i] = (byte) value;
            pcm[2 * i + 1] = (byte) (value >> 8);
        }
        return samples * 2;
    }

    private static String readTag(DataInputStream in) throws IOException {
        byte[] tag = new byte[4];
        in.readFully(tag);
        return new String(tag, "US-ASCII");
    }

    private static int readIntLE(DataInputStream in) throws IOException {
        return Integer.reverseBytes(in.readInt());
    }

    private static int readShortLE(DataInputStream in) throws IOException {
        return Short.reverseBytes(in.readShort()) & 0xffff;
    }

    private static void skipFully(InputStream in, long count) throws IOException {
        while (count > 0) {
            long skipped = in.skip(count);
            if (skipped <= 0) {
                if (in.read() < 0) {
                    throw new EOFException();
                }
                skipped = 1;
            }
            count -= skipped;
        }
    }

    private static int readUpTo(InputStream in, byte[] buffer, int length) throws IOException {
        int total = 0;
        while (total < length) {
            int read = in.read(buffer, total, length - total);
            if (read < 0) {
                break;
            }
            total += read;
        }
        return total;
    }
}
