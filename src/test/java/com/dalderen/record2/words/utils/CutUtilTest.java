/*
 * Tests CutUtil.cutMp3 and cutWav on files built byte by byte in a temporary folder. The MP3 case
 * wraps TestAudio frames in an ID3v2 tag and a trailing ID3v1 tag. It checks that the cut is
 * unchanged source bytes lasting about the requested time and starting about 1 s into the audio.
 * The WAV case checks the rewritten header and the exact data slice. Both check that a bad range
 * returns false and creates no output file.
 */
package com.dalderen.record2.words.utils;


import com.dalderen.record2.words.TestAudio;
import javazoom.jl.decoder.Bitstream;
import javazoom.jl.decoder.Header;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.Arrays;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class CutUtilTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void mp3IsCutByWholeFramesAfterTheId3Tag() throws Exception {
        File src = folder.newFile("src.mp3");
        File dst = new File(folder.getRoot(), "dst.mp3");
        // ID3v2 标签里放着头 1 秒的帧（不跳过标签就会被当成音频），然后是 5 秒的帧和结尾的 ID3v1 标签
        byte[] audio = TestAudio.mp3(5000);
        // 144 * 28 = 4032 bytes, copied from the start of the same audio so the tag body looks
        // like frames.
        int tag = 144 * 28;
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // ID3v2.3 header: "ID3", version 3.0, flags 0, then a 4-byte syncsafe size of 7 bits per
        // byte; 4032 >> 7 = 31 and 4032 & 0x7f = 64, with both upper bytes zero. The size excludes
        // these 10 bytes, so the real audio starts at 10 + tag.
        bytes.write(new byte[]{'I', 'D', '3', 3, 0, 0, 0, 0, (byte) (tag >> 7), (byte) (tag & 0x7f)});
        bytes.write(audio, 0, tag);
        bytes.write(audio);
        // An ID3v1 tag is 128 bytes: "TAG" plus 125 zero bytes.
        bytes.write("TAG".getBytes());
        bytes.write(new byte[125]);
        byte[] whole = bytes.toByteArray();
        Files.write(src.toPath(), whole);

        assertTrue(CutUtil.cutMp3(src.getPath(), dst.getPath(), 1000, 3000));
        byte[] cut = Files.readAllBytes(dst.toPath());
        // The 40 ms tolerance leaves room for the cut landing on frame boundaries rather than
        // exact times.
        assertEquals(2000, ms(cut), 40);
        // 原样的整帧，从音频约 1 秒处开始
        int at = indexOf(whole, cut);
        // Requires the match to lie past the ID3v2 tag, so the cut came from the real audio and
        // not from the frame copy inside the tag.
        assertTrue(at >= 10 + tag);
        // The bytes between the audio start and the cut decode to about 1000 ms, so the cut starts
        // near the requested 1 s.
        assertEquals(1000, ms(Arrays.copyOfRange(whole, 10 + tag, at)), 80);

        // 范围不对时失败，不留下文件
        File bad = new File(folder.getRoot(), "bad.mp3");
        // The three failing calls are start after end, a range beyond the 5 s of audio, and an MP3
        // given to cutWav.
        assertFalse(CutUtil.cutMp3(src.getPath(), bad.getPath(), 3000, 1000));
        assertFalse(CutUtil.cutMp3(src.getPath(), bad.getPath(), 6000, 8000));
        assertFalse(CutUtil.cutWav(src.getPath(), bad.getPath(), 1000, 3000));
        assertFalse(bad.exists());
    }

    @Test
    public void wavIsCutByTheDataRangeWithANewHeader() throws Exception {
        File src = folder.newFile("src.wav");
        File dst = new File(folder.getRoot(), "dst.wav");
        // 8 kHz 16 位单声道 5 秒（每秒 16000 字节），fmt 与 data 之间有一个别的块
        byte[] data = new byte[80000];
        for (int i = 0; i < data.length; i++) {
            // Multiplying by 7 gives varying bytes, so a slice taken at the wrong offset fails the
            // array comparison.
            data[i] = (byte) (i * 7);
        }
        // A standard 44-byte header plus a 12-byte LIST chunk (8-byte chunk header, 4-byte "INFO"
        // body) that the cutter must skip to find data.
        ByteBuffer wav = ByteBuffer.allocate(44 + 12 + data.length).order(ByteOrder.LITTLE_ENDIAN);
        // The RIFF size is file length minus 8. The fmt fields are PCM 1, mono 1, 8000 Hz, byte
        // rate 16000, block align 2 and 16 bits.
        wav.put("RIFF".getBytes()).putInt(36 + 12 + data.length).put("WAVEfmt ".getBytes())
                .putInt(16).putShort((short) 1).putShort((short) 1).putInt(8000).putInt(16000)
                .putShort((short) 2).putShort((short) 16).put("LIST".getBytes()).putInt(4).put("INFO".getBytes())
                .put("data".getBytes()).putInt(data.length).put(data);
        Files.write(src.toPath(), wav.array());

        assertTrue(CutUtil.cutWav(src.getPath(), dst.getPath(), 1000, 3000));
        ByteBuffer cut = ByteBuffer.wrap(Files.readAllBytes(dst.toPath())).order(ByteOrder.LITTLE_ENDIAN);
        // 1000–3000 ms at 16000 bytes/s is data bytes 16000 to 48000, 32000 bytes, behind a plain
        // 44-byte header without the LIST chunk.
        assertEquals(44 + 32000, cut.capacity());
        assertEquals(36 + 32000, cut.getInt(4));
        // Bytes 12 to 36 are the whole fmt chunk, which must come through unchanged.
        assertArrayEquals(Arrays.copyOfRange(wav.array(), 12, 36), Arrays.copyOfRange(cut.array(), 12, 36));
        assertEquals("data", new String(cut.array(), 36, 4));
        assertEquals(32000, cut.getInt(40));
        assertArrayEquals(Arrays.copyOfRange(data, 16000, 48000), Arrays.copyOfRange(cut.array(), 44, 44 + 32000));

        File bad = new File(folder.getRoot(), "bad.wav");
        assertFalse(CutUtil.cutWav(src.getPath(), bad.getPath(), 6000, 8000));
        assertFalse(bad.exists());
    }

    private static float ms(byte[] mp3) throws Exception {
        Bitstream bitstream = new Bitstream(new ByteArrayInputStream(mp3));
        float ms = 0;
        // readFrame gives null at the end of the stream; closeFrame runs after each frame so the
        // next read starts past it.
        for (Header header; (header = bitstream.readFrame()) != null; bitstream.closeFrame()) {
            ms += header.ms_per_frame();
        }
        return ms;
    }

    /**
     * A plain nested search that returns the first offset where part matches, or -1; the labelled
     * continue moves to the next start.
     */
    private static int indexOf(byte[] data, byte[] part) {
        search:
        for (int i = 0; i + part.length <= data.length; i++) {
            for (int j = 0; j < part.length; j++) {
                if (data[i + j] != part[j]) {
                    continue search;
                }
            }
            return i;
        }
        return -1;
    }

    /** 5 秒 16 kHz 单声道 32 kbps MP3（每帧 144 字节、36 毫秒） */
}
