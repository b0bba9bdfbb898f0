/*
 * Robolectric tests for RecordTranslatesActivity, the record-and-transcribe page, run with
 * recording permission granted, a non-VIP user, and ShadowAudioRecord feeding a fixed byte
 * pattern. The main test records and sees the first segment transcribed. It then pauses and
 * resumes, runs into the one-minute limit that opens BuyVipActivity, renames and saves, and checks
 * the play page intent, the reported time and the MP3 frame sync at the start of the saved file.
 * The other two tests cover leaving mid-recording, which asks and then deletes the file, and a
 * failing microphone read, which shows a toast and stops the timer.
 */
package com.dalderen.record2.words.ui.home;

import android.Manifest;
import android.content.Intent;
import android.media.AudioRecord;
import android.os.Looper;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dalderen.record2.words.Backend;
import com.dalderen.record2.words.R;
import com.dalderen.record2.words.biz.Url;
import com.dalderen.record2.words.ui.account.entity.User;
import com.dalderen.record2.words.ui.home.recorder.RecordTranslatesActivity;
import com.dalderen.record2.words.ui.home.vip.BuyVipActivity;
import com.dalderen.record2.words.ui.test.TestConvertActivityTest;
import com.dalderen.record2.words.utils.AppPath;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.time.Duration;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RecordTranslatesActivityTest {

    @Test
    public void recordTranscribeHitLimitAndSave() throws Exception {
        StubServer server = Backend.get();
        // Counting reports before the test lets the later wait detect the one report this save
        // sends.
        int reports = server.getRequestCount(Url.TRANSCRIPTION_TIME);
        ActivityController<RecordTranslatesActivity> controller = open();
        RecordTranslatesActivity activity = controller.get();
        EditText content = activity.findViewById(R.id.et_record_content);
        TextView time = activity.findViewById(R.id.tv_play_time);
        View start = activity.findViewById(R.id.iv_start);

        click(start);
        // For a non-VIP user the one-minute tip is visible as soon as recording starts.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_record_1min_tip).getVisibility());
        Backend.await(() -> content.getText().toString().startsWith("第1段"));
        assertFalse(content.isEnabled());
        ForegroundColorSpan[] spans = content.getText().getSpans(0, content.length(), ForegroundColorSpan.class);
        // While recording, the newest span is mine_blue; later, once final results arrive, the
        // whole text must be in color_main_text.
        assertEquals(activity.getColor(R.color.mine_blue), spans[spans.length - 1].getForegroundColor());

        idle(3);
        // The number of final results is remembered so the wait after pausing can see one more
        // arrive.
        int finals = server.getSpeechFinalCount();
        click(start); // 暂停：发 end，文字可编辑，计时停
        assertTrue(content.isEnabled());
        Backend.await(() -> server.getSpeechFinalCount() > finals);
        // The time view's tag holds elapsed seconds as a string, as the "60" check shows; an
        // unchanged tag after five idle seconds means the timer stopped.
        Object paused = time.getTag();
        idle(5);
        assertEquals(paused, time.getTag());
        click(start); // 继续
        assertFalse(content.isEnabled());

        while (shadowOf(activity).getNextStartedActivity() != null) ;
        Intent vip = null;
        // Up to 70 one-second steps cover the 60-second limit with margin, including the seconds
        // already recorded before the pause.
        for (int s = 0; s < 70 && vip == null; s++) {
            idle(1); // 非会员录满一分钟：暂停并打开购买页
            vip = shadowOf(activity).getNextStartedActivity();
        }
        assertEquals(BuyVipActivity.class.getName(), vip.getComponent().getClassName());
        // The timer stops at exactly 60 seconds, and the text becomes editable again as it does on
        // pause.
        assertEquals("60", time.getTag());
        assertTrue(content.isEnabled());
        // 第二段的最终结果到达后，两段文字都是正文颜色
        Backend.await(() -> server.getSpeechFinalCount() > finals + 1
                && TestConvertActivityTest.coloured(content, R.color.color_main_text).equals(content.getText().toString()));
        // Pressing start at the limit opens BuyVipActivity again instead of resuming.
        click(start);
        assertEquals(BuyVipActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // 改了标题、键盘还开着就保存：文件改名，播放页拿到新路径
        click(activity.findViewById(R.id.iv_title_edit));
        ((EditText) activity.findViewById(R.id.et_nav_title)).setText("会议记录");
        click(activity.findViewById(R.id.tv_save));
        Intent play = shadowOf(activity).getNextStartedActivity();
        assertEquals(RecordPlayActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(content.getText().toString(), play.getStringExtra("content"));
        File mp3 = new File(play.getStringExtra("filePath"));
        // The edited title becomes the file name in the music folder, so the play page receives
        // the renamed path.
        assertEquals(new File(new AppPath(activity).getMusicPath(), "会议记录.mp3"), mp3);
        Backend.await(() -> server.getRequestCount(Url.TRANSCRIPTION_TIME) > reports);
        // The reported "time" field is the total seconds recorded, 60.
        assertEquals("60", server.getLastFields(Url.TRANSCRIPTION_TIME).get("time"));

        controller.pause().stop().destroy();
        // The file is read only after destroy, once recording has been closed.
        byte[] head = new byte[2];
        try (FileInputStream in = new FileInputStream(mp3)) {
            assertEquals(2, in.read(head));
        }
        // An MPEG audio frame begins with eleven set sync bits: the first byte is 0xff and the top
        // three bits of the second byte (mask 0xe0) are all set. A length over 100 bytes rules out
        // an empty file.
        assertTrue(mp3.length() > 100 && (head[0] & 0xff) == 0xff && (head[1] & 0xe0) == 0xe0);
    }

    @Test
    public void leavingWhileRecordingAsksAndDeletesUnsavedFile() {
        Backend.get();
        ActivityController<RecordTranslatesActivity> controller = open();
        RecordTranslatesActivity activity = controller.get();
        click(activity.findViewById(R.id.iv_start));
        // The file takes its name from the default title and must exist as soon as recording
        // starts.
        File mp3 = new File(new AppPath(activity).getMusicPath(),
                ((TextView) activity.findViewById(R.id.et_nav_title)).getText() + ".mp3");
        assertTrue(mp3.exists());

        click(activity.findViewById(R.id.iv_nav_back));
        // Back does not finish the activity at once; a confirmation popup appears first, and only
        // tv_sure finishes it and removes the unsaved file.
        assertFalse(activity.isFinishing());
        View tip = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals("录音未保存，您确定要退出吗?", ((TextView) tip.findViewById(R.id.tv_tip_content)).getText().toString());
        click(tip.findViewById(R.id.tv_sure));
        assertTrue(activity.isFinishing());
        controller.pause().stop().destroy();
        assertFalse(mp3.exists());
    }

    @Test
    public void microphoneFailureStopsTheTimerAndTheRecording() {
        Backend.get();
        ActivityController<RecordTranslatesActivity> controller = open();
        RecordTranslatesActivity activity = controller.get();
        TextView time = activity.findViewById(R.id.tv_play_time);
        // Replacing the source makes every microphone read return ERROR_INVALID_OPERATION instead
        // of data.
        ShadowAudioRecord.setSourceProvider(record -> new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] buffer, int offset, int size, boolean blocking) {
                return AudioRecord.ERROR_INVALID_OPERATION;
            }
        });
        click(activity.findViewById(R.id.iv_start));
        Backend.await(() -> "没有麦克风权限".equals(ShadowToast.getTextOfLatestToast()));
        Object stopped = time.getTag();
        idle(3);
        assertEquals(stopped, time.getTag());
        // 没有在录音：返回直接退出，不再询问
        click(activity.findViewById(R.id.iv_nav_back));
        assertTrue(activity.isFinishing());
        controller.pause().stop().destroy();
    }

    /** 非会员、有录音权限、麦克风送方波 PCM 时打开录音页 */
    private static ActivityController<RecordTranslatesActivity> open() {
        User.instance().setIs_vip(0);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowAudioRecord.setSourceProvider(record -> new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] buffer, int offset, int size, boolean blocking) {
                for (int i = 0; i < size; i++) {
                    // Bytes at even indices are 0; bytes at odd indices are 40 while i mod 64 is
                    // below 32 and -40 from 32 to 63, so the pattern repeats every 64 bytes. The
                    // index is counted from offset within each read, not across the stream.
                    buffer[offset + i] = (byte) (i % 2 == 0 ? 0 : i % 64 < 32 ? 40 : -40);
                }
                // Returning size reports a full read on every call.
                return size;
            }
        });
        return Robolectric.buildActivity(RecordTranslatesActivity.class).setup();
    }

    /** ButterKnife 的防连点要等主线程空闲后才放行下一次点击 */
    private static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }
}
