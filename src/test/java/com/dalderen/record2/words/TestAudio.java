/*
 * Builds test audio. pcm returns a sine tone as raw little-endian 16-bit samples at 16 kHz mono.
 * mp3 encodes that same buffer with jump3r's LameEncoder, feeding it in encoder-sized chunks and
 * then flushing.
 */
package com.dalderen.record2.words;

import de.sciss.jump3r.lowlevel.LameEncoder;

import java.io.ByteArrayOutputStream;

/**
 * Test audio: a tone as 16 kHz mono 16-bit little-endian PCM, and the same encoded as MP3 with jump3r.
 */
public final class TestAudio {

    public static byte[] pcm(int millis) {
        // 16000 samples/s × 2 bytes = 32 bytes per ms; e.g. 500 ms gives 16000 bytes holding 8000
        // samples.
        byte[] pcm = new byte[32 * millis];
        for (int i = 0; i < pcm.length / 2; i++) {
            // 0.1 radian per sample at 16 kHz is about 255 Hz, with peak amplitude 8000 out of
            // 32767.
            short sample = (short) (8000 * Math.sin(i * 0.1));
            // Low byte first, then high byte: little-endian.
            pcm[2 * i] = (byte) sample;
            pcm[2 * i + 1] = (byte) (sample >> 8);
        }
        return pcm;
    }

    public static byte[] mp3(int millis) {
        // Input format is 16000 Hz, 16-bit, mono, signed, little-endian; output bitrate is 32
        // kbps.
        LameEncoder encoder = new LameEncoder(new javax.sound.sampled.AudioFormat(16000, 16, 1, true, false),
                32, LameEncoder.CHANNEL_MODE_MONO, LameEncoder.QUALITY_MIDDLE, false);
        byte[] pcm = pcm(millis);
        // Output buffer sized to the PCM length plus 7200 bytes of headroom for each encode call.
        byte[] buffer = new byte[pcm.length + 7200];
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Feeds the PCM in chunks of the encoder's buffer size; the last chunk may be shorter.
        for (int offset = 0; offset < pcm.length; offset += encoder.getPCMBufferSize()) {
            int length = Math.min(encoder.getPCMBufferSize(), pcm.length - offset);
            out.write(buffer, 0, encoder.encodeBuffer(pcm, offset, length, buffer));
        }
        // encodeFinish flushes the frames still held in the encoder.
        out.write(buffer, 0, encoder.encodeFinish(buffer));
        encoder.close();
        return out.toByteArray();
    }
}
