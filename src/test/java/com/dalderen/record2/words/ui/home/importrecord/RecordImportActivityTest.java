/*
 * Robolectric tests for RecordImportActivity, which lists audio files from the WeChat and QQ
 * folders under AppPath and imports a chosen one into the music folder. setUp writes two MP3s and
 * a WAV for WeChat and one MP3 for QQ, and grants storage permissions. The tests check the tab
 * counts, a byte-for-byte MP3 copy opened in RecordPlayActivity, and a WAV converted to an MP3
 * with the same base name. They also check that an existing MP3 is replaced only after confirming,
 * that a failed copy shows a toast and closes the dialog, and that recreating the screen keeps the
 * counts. Rows are found by their tv_record_name text.
 */
package com.dalderen.record2.words.ui.home.importrecord;

import com.dalderen.record2.words.TestAudio;
import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dalderen.record2.words.App;
import com.dalderen.record2.words.Backend;
import com.dalderen.record2.words.R;
import com.dalderen.record2.words.ui.home.RecordPlayActivity;
import com.dalderen.record2.words.utils.AppPath;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RecordImportActivityTest {
    private String music;
    private String weChat;
    /**
     * The bytes of a.mp3 are kept so the copy in the music folder can be compared exactly.
     */
    private byte[] mp3A;

    @Before
    public void setUp() throws IOException {
        Backend.get();
        App.setCurPath("");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        AppPath appPath = new AppPath(RuntimeEnvironment.getApplication());
        music = appPath.getMusicPath();
        weChat = appPath.getWeChatPath();
        mp3A = TestAudio.mp3(500);
        write(weChat + "a.mp3", mp3A);
        write(weChat + "b.mp3", TestAudio.mp3(600));
        write(weChat + "c.wav", wav());
        write(appPath.getQQPath() + "d.mp3", TestAudio.mp3(700));
    }

    /** Job: the tabs count the WeChat/QQ files; an MP3 opens at once on its copy, a WAV is converted first. */
    @Test
    public void importsMp3AndConvertsWav() throws IOException {
        RecordImportActivity activity = open();
        assertEquals("QQ(1)", ((TextView) activity.findViewById(R.id.tv_qq)).getText().toString());

        click(activity, "a.mp3");
        assertPlays(activity, music + "a.mp3");
        assertArrayEquals(mp3A, Files.readAllBytes(new File(music + "a.mp3").toPath()));
        assertTrue(activity.isFinishing());

        // 之前转换失败留下的同名 WAV 副本不妨碍再次导入
        write(music + "c.wav", new byte[]{1, 2, 3});
        RecordImportActivity second = open();
        click(second, "c.wav");
        // WAV conversion finishes asynchronously, so this waits for a queued activity; peek leaves
        // the intent in place for assertPlays to take.
        Backend.await(() -> shadowOf(second).peekNextStartedActivity() != null);
        assertPlays(second, music + "c.mp3");
        assertTrue(new File(music + "c.mp3").length() > 0);
        // After a successful conversion, no WAV copy is left in the music folder.
        assertFalse(new File(music + "c.wav").exists());
    }

    /** An MP3 of the same name asks first; only confirming replaces it. */
    @Test
    public void existingMp3IsReplacedAfterConfirm() throws IOException {
        write(music + "a.mp3", new byte[]{1, 2, 3});
        RecordImportActivity activity = open();

        click(activity, "a.mp3");
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertEquals("文件名已存在是否覆盖？",
                ((TextView) popup.getContentView().findViewById(R.id.tv_tip_content)).getText().toString());
        // Before confirming, nothing is started and the existing 3-byte file is untouched.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(3, new File(music + "a.mp3").length());

        popup.getContentView().findViewById(R.id.tv_sure).performClick();
        assertPlays(activity, music + "a.mp3");
        assertArrayEquals(mp3A, Files.readAllBytes(new File(music + "a.mp3").toPath()));
    }

    /** 复制失败：提示失败，关闭导入中对话框，不打开播放页 */
    @Test
    public void failedCopyClosesTheImportDialog() {
        RecordImportActivity activity = open();
        // Deleting the source after the list has loaded makes the copy fail while the row is still
        // on screen.
        new File(weChat + "a.mp3").delete();

        click(activity, "a.mp3");
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("导入失败"));
        shadowOf(Looper.getMainLooper()).idle();
        // The import dialog is the fragment tagged "show"; after idling it must be gone.
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("show"));
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(new File(music + "a.mp3").exists());
    }

    /** 转屏等重建页面后，每个标签仍列出自己来源的文件 */
    @Test
    public void recreatedScreenKeepsEachTabsFiles() {
        ActivityController<RecordImportActivity> controller = Robolectric.buildActivity(RecordImportActivity.class).setup();
        await(controller.get());
        // recreate() rebuilds the activity, and await() again requires both the WeChat count and
        // the c.wav row before checking the QQ tab.
        RecordImportActivity activity = controller.recreate().get();
        await(activity);
        assertEquals("QQ(1)", ((TextView) activity.findViewById(R.id.tv_qq)).getText().toString());
    }

    private RecordImportActivity open() {
        RecordImportActivity activity = Robolectric.buildActivity(RecordImportActivity.class).setup().get();
        await(activity);
        return activity;
    }

    private static void await(RecordImportActivity activity) {
        TextView weChatTab = activity.findViewById(R.id.tv_wechat);
        // Both conditions are needed: the tab must count three WeChat files (a.mp3, b.mp3, c.wav),
        // and the c.wav row must be bound before clicking by name.
        Backend.await(() -> "微信(3)".equals(weChatTab.getText().toString())
                && find(activity.getWindow().getDecorView(), "c.wav") != null);
    }

    private static void click(RecordImportActivity activity, String name) {
        View view = find(activity.getWindow().getDecorView(), name);
        // The click listener sits on the row's rl_outer ancestor, so the walk goes up from the
        // matched text view until it reaches that id.
        while (view.getId() != R.id.rl_outer) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    private static View find(View view, String name) {
        // A depth-first search that returns the first tv_record_name whose text equals name, or
        // null when no row shows it.
        if (view.getId() == R.id.tv_record_name && name.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), name);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void assertPlays(RecordImportActivity activity, String path) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(RecordPlayActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(path, intent.getStringExtra("filePath"));
    }

    private static void write(String path, byte[] bytes) throws IOException {
        new File(path).getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(path)) {
            out.write(bytes);
        }
    }

    private static byte[] wav() {
        byte[] pcm = TestAudio.pcm(500);
        // A 44-byte header: the RIFF size is 36 plus the data length, the fmt chunk is 16 bytes,
        // format 1 (PCM), 1 channel at 16000 Hz, byte rate 16000 × 1 × 2 = 32000, block align 2,
        // and 16 bits per sample.
        ByteBuffer wav = ByteBuffer.allocate(44 + pcm.length).order(ByteOrder.LITTLE_ENDIAN);
        wav.put("RIFF".getBytes()).putInt(36 + pcm.length).put("WAVEfmt ".getBytes())
                .putInt(16).putShort((short) 1).putShort((short) 1).putInt(16000).putInt(32000)
                .putShort((short) 2).putShort((short) 16).put("data".getBytes()).putInt(pcm.length).put(pcm);
        return wav.array();
    }
}
