/*
 * Cuts part of an MP3 or WAV file into a new file without re-encoding. cutMp3 walks frame headers
 * from just after any ID3v2 tag: frameLength gives each step and frameDurationUs a running time,
 * and whole frames that start inside the range are copied. cutWav walks the RIFF chunks to find
 * fmt and data, turns milliseconds into block-aligned byte offsets through the byte rate, writes a
 * fresh header and then copies the bytes. Both methods check the range before opening any file,
 * and they delete an output they opened if they fail.
 */
package com.dalderen.record2.words.utils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;

/**
 * 音频裁剪：把 [startMs, endMs) 这一段另存为新文件，成功返回 true。
 * <p>
 * 范围不对时失败：startMs 小于 0、startMs 不小于 endMs、或 startMs 已在文件末尾之后；
 * endMs 超过文件末尾时裁到文件末尾。失败时不留下目标文件。
 */
public class CutUtil {

    /**
     * MPEG 版本（帧头第 19、20 位）：0 = 2.5，2 = 2，3 = 1，1 保留
     */
    private static final int MPEG_25 = 0;
    private static final int MPEG_2 = 2;
    private static final int MPEG_1 = 3;

    /**
     * 比特率表（kbps），下标 [MPEG-1 ? 0 : 1][layer - 1][比特率序号]
     */
    private static final int[][][] BITRATES = {
            {
                    {0, 32, 64, 96, 128, 160, 192, 224, 256, 288, 320, 352, 384, 416, 448},
                    {0, 32, 48, 56, 64, 80, 96, 112, 128, 160, 192, 224, 256, 320, 384},
                    {0, 32, 40, 48, 56, 64, 80, 96, 112, 128, 160, 192, 224, 256, 320}
            },
            {
                    {0, 32, 48, 56, 64, 80, 96, 112, 128, 144, 160, 176, 192, 224, 256},
                    {0, 8, 16, 24, 32, 40, 48, 56, 64, 80, 96, 112, 128, 144, 160},
                    {0, 8, 16, 24, 32, 40, 48, 56, 64, 80, 96, 112, 128, 144, 160}
            }
    };

    /**
     * MPEG-1 的采样率，MPEG-2 减半，MPEG-2.5 再减半
     */
    private static final int[] SAMPLE_RATES = {44100, 48000, 32000};

    /**
     * 按整帧裁剪 MP3：开头的 ID3v2 标签跳过，由帧头算出每帧的长度和时长，
     * 开始时间落在 [startMs, endMs) 里的帧按原样写入新文件。
     * 第一帧如果是 Xing/Info/VBRI 信息帧（记的是整个原文件的帧数），不写入。
     */
    public static boolean cutMp3(String srcPath, String dstPath, int startMs, int endMs) {
        // Checked before any file is opened, so a bad range never creates dstPath.
        if (startMs < 0 || startMs >= endMs) {
            return false;
        }
        RandomAccessFile src = null;
        OutputStream out = null;
        boolean success = false;
        try {
            src = new RandomAccessFile(srcPath, "r");
            long length = src.length();
            // Scanning starts right after an ID3v2 tag, or at 0 when there is none.
            long pos = skipId3v2(src);
            // The search for the first frame header stops 1 MiB past that point, so a file whose
            // audio starts later yields no frames and fails.
            long syncLimit = pos + 1024 * 1024;
            // The output is opened before any frame is found; if nothing is written, the finally
            // block deletes it.
            out = new BufferedOutputStream(new FileOutputStream(dstPath));
            byte[] header = new byte[4];
            // Starts at 4096 bytes and is replaced by a larger array only when a frame needs more
            // room.
            byte[] frame = new byte[4096];
            // 微秒，避免逐帧累加的舍入误差
            long timeUs = 0;
            // Multiplying as long keeps large times correct: in int, startMs * 1000 would overflow
            // past 2147483 ms, about 35.8 minutes.
            long startUs = startMs * 1000L;
            long endUs = endMs * 1000L;
            boolean firstFrame = true;
            int written = 0;
            // Stops once the running time reaches endUs, so the last frame copied is the last one
            // that starts before endMs. A range past the end simply runs out of file.
            while (pos + 4 <= length && timeUs < endUs) {
                src.seek(pos);
                src.readFully(header);
                int frameLength = frameLength(header);
                // Only the first frame gets this extra check. After that, each header is judged on
                // its own.
                if (frameLength > 0 && firstFrame && !isFollowedByFrame(src, pos + frameLength, length)) {
                    // 第一帧要求紧跟着的也是帧头，避免把杂数据当成帧
                    frameLength = -1;
                }
                // A frame that would run past the end of the file is treated the same as a bad
                // header.
                if (frameLength <= 0 || pos + frameLength > length) {
                    // 不是帧头：第一帧之前的杂数据逐字节跳过找同步（最多 1MB）；
                    // 之后遇到（例如文件尾的 ID3v1 标签）就结束
                    if (firstFrame && pos < syncLimit) {
                        pos++;
                        continue;
                    }
                    break;
                }
                if (frame.length < frameLength) {
                    frame = new byte[frameLength];
                }
                src.seek(pos);
                src.readFully(frame, 0, frameLength);
                // An info frame is skipped without adding its duration, so time zero is the first
                // audio frame.
                if (firstFrame) {
                    firstFrame = false;
                    if (isInfoFrame(frame, frameLength)) {
                        pos += frameLength;
                        continue;
                    }
                }
                // Frames before startUs are read only to move the clock on. Example for MPEG-1
                // Layer III at 44100 Hz: each frame lasts 26122 µs, so with startMs 1000 frame 38
                // (counting from 0) starts at 992636 µs and is skipped, and frame 39, at 1018758
                // µs, is the first one written.
                if (timeUs >= startUs) {
                    out.write(frame, 0, frameLength);
                    written++;
                }
                timeUs += frameDurationUs(header);
                pos += frameLength;
            }
            // Writing no frames, for example when startMs lies past the last frame, counts as
            // failure.
            success = written > 0;
        } catch (IOException e) {
            e.printStackTrace();
            success = false;
        } finally {
            closeQuietly(src);
            closeQuietly(out);
            // 只删自己创建的目标文件
            if (!success && out != null) {
                new File(dstPath).delete();
            }
        }
        return success;
    }

    /**
     * 按字节裁剪 WAV：在 data 块里取 [startMs, endMs) 对应的字节（按块对齐），
     * 用原来的 fmt 块重写文件头（RIFF、data 的长度按新数据算），其它块不保留。
     */
    public static boolean cutWav(String srcPath, String dstPath, int startMs, int endMs) {
        if (startMs < 0 || startMs >= endMs) {
            return false;
        }
        RandomAccessFile src = null;
        OutputStream out = null;
        boolean success = false;
        try {
            src = new RandomAccessFile(srcPath, "r");
            long length = src.length();
            byte[] tag = new byte[4];
            src.readFully(tag);
            // Input that is not WAV returns false before out exists, so nothing is created or
            // deleted.
            if (!"RIFF".equals(new String(tag, "US-ASCII"))) {
                return false;
            }
            // The stored RIFF size is ignored; the file length bounds the chunk walk instead.
            src.skipBytes(4);
            src.readFully(tag);
            if (!"WAVE".equals(new String(tag, "US-ASCII"))) {
                return false;
            }
            byte[] fmt = null;
            long dataOffset = -1;
            long dataSize = 0;
            // Chunks begin after the 12-byte RIFF header: the id, the size and WAVE.
            long pos = 12;
            while (pos + 8 <= length) {
                src.seek(pos);
                src.readFully(tag);
                String id = new String(tag, "US-ASCII");
                // Chunk sizes are unsigned 32-bit, so the mask keeps values above 2 GiB positive.
                long size = readIntLE(src) & 0xFFFFFFFFL;
                if ("fmt ".equals(id)) {
                    // An fmt body must be 16 to 1024 bytes; 16 is what the byteRate and blockAlign
                    // reads below need.
                    if (size < 16 || size > 1024) {
                        return false;
                    }
                    fmt = new byte[(int) size];
                    src.readFully(fmt);
                } else if ("data".equals(id)) {
                    dataOffset = pos + 8;
                    // 长度没填或超出文件时，取到文件尾
                    dataSize = size;
                    if (dataSize == 0 || dataOffset + dataSize > length) {
                        dataSize = length - dataOffset;
                    }
                    break;
                }
                // Chunk bodies are padded to an even length, so an odd size skips one extra byte:
                // a 25-byte chunk at 12 moves pos to 12 + 8 + 25 + 1 = 46.
                pos += 8 + size + (size & 1);
            }
            // Chunks between fmt and data are skipped. A data chunk that comes before fmt ends the
            // walk and fails here.
            if (fmt == null || fmt.length < 16 || dataOffset < 0) {
                return false;
            }
            // byteRate is the little-endian int at bytes 8 to 11 of fmt, and blockAlign is the
            // short at bytes 12 to 13; both are needed to turn time into bytes.
            long byteRate = (fmt[8] & 0xff) | (fmt[9] & 0xff) << 8 | (fmt[10] & 0xff) << 16 | (long) (fmt[11] & 0xff) << 24;
            int blockAlign = (fmt[12] & 0xff) | (fmt[13] & 0xff) << 8;
            if (byteRate <= 0 || blockAlign <= 0) {
                return false;
            }
            // A trailing partial block is dropped, so the copy never ends in the middle of a
            // block.
            long dataEnd = dataSize - dataSize % blockAlign;
            // Example: 44100 Hz 16-bit stereo has byteRate 176400 and blockAlign 4. startMs 1500
            // gives 264600, already a multiple of 4, and endMs 2500 gives 441000, so 176400 bytes
            // are copied.
            long startByte = startMs * byteRate / 1000;
            startByte -= startByte % blockAlign;
            long endByte = endMs * byteRate / 1000;
            endByte -= endByte % blockAlign;
            if (endByte > dataEnd) {
                endByte = dataEnd;
            }
            // Also catches a startMs at or past the end of the data, because endByte was clipped
            // to dataEnd.
            if (startByte >= endByte) {
                return false;
            }
            long newDataSize = endByte - startByte;
            // An odd data length needs one pad byte after the data. The pad counts in the RIFF
            // size but not in the data size.
            long pad = newDataSize & 1;

            out = new BufferedOutputStream(new FileOutputStream(dstPath));
            out.write("RIFF".getBytes("US-ASCII"));
            // The RIFF size counts everything after its own field: 4 for WAVE, then the fmt chunk
            // with its header and pad, then the data chunk. With a 16-byte fmt and 176400 data
            // bytes that is 4 + 24 + 176408 = 176436.
            writeIntLE(out, 4 + (8 + fmt.length + (fmt.length & 1)) + (8 + newDataSize + pad));
            out.write("WAVE".getBytes("US-ASCII"));
            out.write("fmt ".getBytes("US-ASCII"));
            writeIntLE(out, fmt.length);
            out.write(fmt);
            if ((fmt.length & 1) != 0) {
                out.write(0);
            }
            out.write("data".getBytes("US-ASCII"));
            writeIntLE(out, newDataSize);

            // The copy starts at a block boundary inside the data chunk.
            src.seek(dataOffset + startByte);
            byte[] buffer = new byte[8192];
            long remaining = newDataSize;
            while (remaining > 0) {
                // read may return fewer bytes than asked, so remaining tracks progress. An early
                // end of file becomes an IOException, which deletes the output.
                int read = src.read(buffer, 0, (int) Math.min(buffer.length, remaining));
                if (read < 0) {
                    throw new IOException("unexpected end of " + srcPath);
                }
                out.write(buffer, 0, read);
                remaining -= read;
            }
            if (pad != 0) {
                out.write(0);
            }
            success = true;
        } catch (IOException e) {
            e.printStackTrace();
            success = false;
        } finally {
            closeQuietly(src);
            closeQuietly(out);
            // 只删自己创建的目标文件
            if (!success && out != null) {
                new File(dstPath).delete();
            }
        }
        return success;
    }

    /**
     * 文件开头有 ID3v2 标签时返回标签之后的位置，否则返回 0
     */
    private static long skipId3v2(RandomAccessFile src) throws IOException {
        // A file shorter than a tag header is scanned from the start.
        if (src.length() < 10) {
            return 0;
        }
        byte[] head = new byte[10];
        src.seek(0);
        src.readFully(head);
        if (head[0] != 'I' || head[1] != 'D' || head[2] != '3') {
            return 0;
        }
        // 长度是 4 个 7 位的 synchsafe 整数，不含 10 字节的标签头；有 footer 时再加 10
        long size = (head[6] & 0x7f) << 21 | (head[7] & 0x7f) << 14 | (head[8] & 0x7f) << 7 | (head[9] & 0x7f);
        boolean footer = (head[5] & 0x10) != 0;
        return 10 + size + (footer ? 10 : 0);
    }

    /**
     * next 处是文件尾，或是一个有效帧头
     */
    private static boolean isFollowedByFrame(RandomAccessFile src, long next, long length) throws IOException {
        // Fewer than 4 bytes after next count as the end of the file, so a frame that reaches the
        // end, or nearly, still passes.
        if (next + 4 > length) {
            return next <= length;
        }
        byte[] header = new byte[4];
        src.seek(next);
        src.readFully(header);
        return frameLength(header) > 0;
    }

    /**
     * 由帧头算帧长（字节），不是有效帧头时返回 -1（自由比特率不支持）
     */
    private static int frameLength(byte[] h) {
        // All 11 sync bits must be set: the whole first byte and the top three bits of the second.
        if ((h[0] & 0xff) != 0xff || (h[1] & 0xe0) != 0xe0) {
            return -1;
        }
        int version = (h[1] >> 3) & 0x03;
        int layer = 4 - ((h[1] >> 1) & 0x03);
        int bitrateIndex = (h[2] >> 4) & 0x0f;
        int sampleRateIndex = (h[2] >> 2) & 0x03;
        int padding = (h[2] >> 1) & 0x01;
        // Rejects the reserved version, the reserved layer bits, free bitrate (index 0), index 15
        // and sample rate index 3.
        if (version == 1 || layer == 4 || bitrateIndex == 0 || bitrateIndex == 15 || sampleRateIndex == 3) {
            return -1;
        }
        int bitrate = BITRATES[version == MPEG_1 ? 0 : 1][layer - 1][bitrateIndex] * 1000;
        int sampleRate = sampleRate(version, sampleRateIndex);
        if (layer == 1) {
            return (12 * bitrate / sampleRate + padding) * 4;
        }
        if (layer == 3 && version != MPEG_1) {
            return 72 * bitrate / sampleRate + padding;
        }
        // Example: MPEG-1 Layer III at 128 kbps and 44100 Hz gives 144 * 128000 / 44100 = 417 by
        // integer division, or 418 with the padding bit.
        return 144 * bitrate / sampleRate + padding;
    }

    /**
     * 一帧的时长（微秒）：每帧采样数 / 采样率。Layer I 384，Layer II 1152，
     * Layer III 在 MPEG-1 为 1152、MPEG-2/2.5 为 576
     */
    private static long frameDurationUs(byte[] h) {
        // Expects a header that frameLength has already accepted; sample rate index 3 would index
        // past the end of SAMPLE_RATES.
        int version = (h[1] >> 3) & 0x03;
        int layer = 4 - ((h[1] >> 1) & 0x03);
        int sampleRateIndex = (h[2] >> 2) & 0x03;
        int samples;
        if (layer == 1) {
            samples = 384;
        } else if (layer == 2 || version == MPEG_1) {
            samples = 1152;
        } else {
            samples = 576;
        }
        // Integer division: 1152 samples at 44100 Hz gives 26122 µs, which drops about 0.45 µs per
        // frame.
        return samples * 1000000L / sampleRate(version, sampleRateIndex);
    }

    private static int sampleRate(int version, int sampleRateIndex) {
        // Example: index 0 gives 22050 for MPEG-2 and 11025 for MPEG-2.5.
        int rate = SAMPLE_RATES[sampleRateIndex];
        if (version == MPEG_2) {
            rate /= 2;
        } else if (version == MPEG_25) {
            rate /= 4;
        }
        return rate;
    }

    /**
     * 帧的前 64 个字节里有 Xing、Info 或 VBRI 标记的是信息帧，不含音频
     */
    private static boolean isInfoFrame(byte[] frame, int frameLength) {
        // The search starts at 4, past the frame header, and the last start leaves room for 4 tag
        // bytes within the first 64; a 417-byte frame gives a limit of 60.
        int limit = Math.min(frameLength, 64) - 4;
        for (int i = 4; i <= limit; i++) {
            if (matches(frame, i, "Xing") || matches(frame, i, "Info") || matches(frame, i, "VBRI")) {
                return true;
            }
        }
        return false;
    }

    private static boolean matches(byte[] data, int offset, String tag) {
        for (int i = 0; i < tag.length(); i++) {
            // Comparing bytes with chars works because the tags are plain ASCII.
            if (data[offset + i] != tag.charAt(i)) {
                return false;
            }
        }
        return true;
    }

    private static int readIntLE(RandomAccessFile file) throws IOException {
        // RIFF fields are little-endian while readInt reads big-endian, so the bytes are reversed.
        return Integer.reverseBytes(file.readInt());
    }

    private static void writeIntLE(OutputStream out, long value) throws IOException {
        // Low byte first; only the low 32 bits of value are written.
        out.write((int) (value & 0xff));
        out.write((int) ((value >> 8) & 0xff));
        out.write((int) ((value >> 16) & 0xff));
        out.write((int) ((value >> 24) & 0xff));
    }

    /**
     * Close errors are ignored, so they leave the result already decided in place.
     */
    private static void closeQuietly(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }
}
