/*
 * Feeds TestActivity synthetic microphone audio through the shadow AudioRecord and checks the
 * recognised text twice. Each new recorder gets a tone one second longer than the last. The second
 * result shares its sn with the first, so it must replace the text rather than add to it. The
 * source provider is global, so it is cleared in a finally block.
 */
package com.dalderen.record2.words.ui.test;

import android.media.AudioRecord;
import android.widget.TextView;

import com.dalderen.record2.words.Backend;
import com.dalderen.record2.words.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAudioRecord;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class TestActivityTest {

    @Test
    public void showsRecognisedWordsAndReplacesResultWithSameSn() {
        // 每次读都会问一次来源：同一个录音机用同一个来源，第 n 个录音机录 n 秒
        Map<AudioRecord, ShadowAudioRecord.AudioRecordSource> sources = new HashMap<>();
        // size() is read before the new entry is stored: the first recorder gets 32000 bytes, one
        // second of 16 kHz 16-bit mono, and the second gets 64000 bytes, two seconds.
        ShadowAudioRecord.setSourceProvider(record ->
                sources.computeIfAbsent(record, r -> tone((sources.size() + 1) * 32000)));
        try {
            TestActivity activity = Robolectric.buildActivity(TestActivity.class).setup().get();
            TextView content = activity.findViewById(R.id.tv_content);
            activity.findViewById(R.id.iv_start).performClick();
            Backend.await(() -> "时长1000毫秒，有声至1000毫秒，响度8000".contentEquals(content.getText()));
            // 第二次听写的结果 sn 相同，替换第一次的文字
            activity.findViewById(R.id.iv_start).performClick();
            Backend.await(() -> "时长2000毫秒，有声至2000毫秒，响度8000".contentEquals(content.getText()));
        } finally {
            ShadowAudioRecord.clearSource();
        }
    }

    /** 16kHz 16 位单声道、振幅 8000 的方波，共 bytes 字节，之后读不到数据 */
    private static ShadowAudioRecord.AudioRecordSource tone(int bytes) {
        return new ShadowAudioRecord.AudioRecordSource() {
            int sent;

            @Override
            public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
                // Caps the read at what is left and rounds down to an even count so a sample is
                // never split; once all bytes are sent it returns 0.
                int n = Math.min(size, bytes - sent) & ~1;
                for (int i = 0; i < n; i += 2) {
                    // Samples alternate between +8000 and -8000, since sent and i are always even,
                    // and each sample is written low byte first.
                    short s = (short) ((sent + i) % 4 == 0 ? 8000 : -8000);
                    data[offset + i] = (byte) s;
                    data[offset + i + 1] = (byte) (s >> 8);
                }
                sent += n;
                return n;
            }
        };
    }
}
