/*
 * Robolectric tests for RecordPlayActivity, each opened by an Intent with a "filePath" extra and
 * an optional "content" extra pointing at an MP3 written into the music folder. They cover
 * progress and time labels during playback, starting again after a failed play, and recognition,
 * translation and copying once the account turns VIP. They also cover the buy panel and purchase
 * prompts for non-VIP users, and a share that uploads once and then reuses the link. Per-file data
 * is read back from ACache under "key_record_extra" plus the file's last-modified time.
 * enableClicks runs before each test so ButterKnife click listeners accept clicks again.
 */
package com.dalderen.record2.words.ui.home;

import com.dalderen.record2.words.TestAudio;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.dalderen.record2.words.Backend;
import com.dalderen.record2.words.R;
import com.dalderen.record2.words.ui.account.entity.User;
import com.dalderen.record2.words.ui.home.entity.RecordBean;
import com.dalderen.record2.words.ui.home.vip.BuyVipActivity;
import com.dalderen.record2.words.utils.ACache;
import com.dalderen.record2.words.utils.AppPath;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RecordPlayActivityTest {

    @Test
    public void playsTheFileWithTimeAndSeekBar() throws Exception {
        User.instance().setIs_vip(0);
        ActivityController<RecordPlayActivity> controller = open(mp3("play", 5), null);
        RecordPlayActivity activity = controller.get();
        SeekBar seekBar = activity.findViewById(R.id.seekBar);
        TextView playTime = activity.findViewById(R.id.tv_play_time);

        click(activity, R.id.iv_play);
        // The later check divides getMax() by 1e6 to get about 5.0 for a 5-second file, so
        // progress counts millionths of a second; 1000000 here means one second has played.
        Backend.await(() -> seekBar.getProgress() >= 1000000);
        // After at least one second of progress, the elapsed label reads from 00:00:01 up to the
        // file length, 00:00:05.
        assertTrue(playTime.getText().toString().matches("00:00:0[1-5]"));
        assertEquals("00:00:05", text(activity, R.id.tv_total_time));
        assertEquals(5.0, seekBar.getMax() / 1e6, 0.2);

        // 暂停后继续：时间和进度接着走
        click(activity, R.id.iv_play);
        click(activity, R.id.iv_play);
        // Waiting for 2000000, two seconds, after pausing and resuming shows that progress carried
        // on from where it stopped instead of resetting to zero.
        Backend.await(() -> seekBar.getProgress() >= 2000000);
        controller.destroy();
    }

    /** 播放出错后再点播放：重新开始播放，不只是切换暂停 */
    @Test
    public void playAfterAnErrorStartsAgain() throws Exception {
        User.instance().setIs_vip(0);
        File file = mp3("broken", 2);
        // Overwriting the file with 1000 zero bytes keeps the path and the cache entry made by
        // mp3(), but leaves content that cannot be played.
        Files.write(file.toPath(), new byte[1000]);
        ActivityController<RecordPlayActivity> controller = open(file, null);
        RecordPlayActivity activity = controller.get();
        SeekBar seekBar = activity.findViewById(R.id.seekBar);

        click(activity, R.id.iv_play);
        // The error state shows up as the play button still enabled while the seek bar is
        // disabled.
        Backend.await(() -> activity.findViewById(R.id.iv_play).isEnabled() && !seekBar.isEnabled());
        // Putting a valid 2-second MP3 at the same path lets the next click prove that playback
        // starts over; progress reaching 500000 is half a second.
        Files.write(file.toPath(), TestAudio.mp3(2000));
        click(activity, R.id.iv_play);
        Backend.await(() -> seekBar.getProgress() >= 500000);
        controller.destroy();
    }

    @Test
    public void vipGetsRecognisedTextTranslatesAndCopies() throws Exception {
        // The finally block undoes both the paid flag and the VIP state, since User.instance() and
        // the backend carry over into the following tests.
        Backend.get().setPaid(true);
        User.instance().setIs_vip(0);
        try {
            File file = mp3("vip", 2);
            ActivityController<RecordPlayActivity> controller = open(file, null);
            RecordPlayActivity activity = controller.get();
            EditText content = activity.findViewById(R.id.et_record_content);
            // 开通后 BuyVipActivity 查会员状态，发出事件 10，播放页重新检查并开始识别
            ActivityController<BuyVipActivity> buy = Robolectric.buildActivity(BuyVipActivity.class).setup();
            // BuyVipActivity is only built here so that the status check and event described above
            // happen; the wait ends when the recognised text reaches the editor.
            Backend.await(() -> content.getText().toString().startsWith("识别结果"));
            buy.destroy();
            assertEquals(1, User.instance().getIs_vip());
            // The recognised text embeds the file's size in bytes, which ties the result to this
            // particular file.
            assertTrue(content.getText().toString().contains("大小" + file.length() + "字节"));

            click(activity, R.id.tv_translate);
            // In the "translate" dialog tv_operate_2 picks English, which is why the text is then
            // expected to begin with the "[English] " prefix.
            clickInDialog(activity, "translate", null, R.id.tv_operate_2);
            Backend.await(() -> content.getText().toString().startsWith("[English] 识别结果"));

            click(activity, R.id.tv_copy);
            ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
            // Copy must place exactly the editor's current text into the primary clip.
            assertEquals(content.getText().toString(), clipboard.getPrimaryClip().getItemAt(0).getText().toString());

            String text = content.getText().toString();
            controller.destroy();
            // Destroying the activity is what stores the edited text; cached() reads it back from
            // the same ACache key.
            assertEquals(text, cached(file).getEditeContent());
        } finally {
            Backend.get().setPaid(false);
            User.instance().setIs_vip(0);
        }
    }

    @Test
    public void nonVipSeesBuyPanelAndTranslateOffersPurchase() throws Exception {
        User.instance().setIs_vip(0);
        File file = mp3("free", 1);
        ActivityController<RecordPlayActivity> controller = open(file, null);
        RecordPlayActivity activity = controller.get();
        // With no saved content, a non-VIP user sees the buy panel, the text editor is hidden, and
        // translate is disabled.
        assertTrue(activity.findViewById(R.id.ll_vip).isShown());
        assertFalse(activity.findViewById(R.id.et_record_content).isShown());
        assertFalse(activity.findViewById(R.id.tv_translate).isEnabled());
        click(activity, R.id.tv_buy);
        assertStarted(BuyVipActivity.class);

        // 以前存下的文字非会员也能看；翻译给出开通会员
        controller.destroy();
        // Reopening with a "content" extra shows that earlier saved text is visible without VIP,
        // while translate (tv_operate_1 in its dialog) and copy each start BuyVipActivity.
        controller = open(file, "saved text");
        activity = controller.get();
        assertEquals("saved text", text(activity, R.id.et_record_content));
        click(activity, R.id.tv_translate);
        clickInDialog(activity, "translate", null, R.id.tv_operate_1);
        assertStarted(BuyVipActivity.class);
        click(activity, R.id.tv_copy);
        assertStarted(BuyVipActivity.class);
        controller.destroy();
    }

    @Test
    public void shareUploadsOnceThenReusesTheLink() throws Exception {
        User.instance().setIs_vip(0);
        File file = mp3("share", 1);
        ActivityController<RecordPlayActivity> controller = open(file, null);
        RecordPlayActivity activity = controller.get();
        // The count is read before sharing because the server is shared across tests; the
        // assertion below is relative to this value.
        int uploads = Backend.get().getRequestCount("api/v2.system/shareCallback");

        click(activity, R.id.tv_share);
        Fragment first = clickInDialog(activity, "share", null, R.id.tv_operate_1);
        Intent share = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        String link = share.getStringExtra(Intent.EXTRA_TEXT);
        // The first share uploads the file and sends an ACTION_SEND intent with the link as text;
        // the server must hold the file's exact bytes under that link.
        assertArrayEquals(Files.readAllBytes(file.toPath()), Backend.get().getFile(link));

        click(activity, R.id.tv_share);
        // Passing the first dialog as previous makes clickInDialog wait for a new instance instead
        // of clicking the old one. tv_operate_3 then shares the same link with no second upload,
        // so the request count rises by only one.
        clickInDialog(activity, "share", first, R.id.tv_operate_3);
        assertEquals(link, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT));
        assertEquals(uploads + 1, Backend.get().getRequestCount("api/v2.system/shareCallback"));
        controller.destroy();
        // After destroy, the link is found in the file's cache entry.
        assertEquals(link, cached(file).getShareLink());
    }

    @Before
    public void enableClicks() throws Exception {
        // ButterKnife 的点击去抖靠主线程上的一个 post 恢复；上一个测试结束时丢掉的 post 会让点击一直无效
        Field enabled = Class.forName("butterknife.internal.DebouncingOnClickListener").getDeclaredField("enabled");
        enabled.setAccessible(true);
        // The field is static, so the target object passed is null.
        enabled.setBoolean(null, true);
    }

    /** 点击后让主线程跑完，像设备上一样 */
    private static void click(RecordPlayActivity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static ActivityController<RecordPlayActivity> open(File file, String content) {
        Backend.get();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RecordPlayActivity.class)
                .putExtra("filePath", file.getAbsolutePath()).putExtra("content", content);
        return Robolectric.buildActivity(RecordPlayActivity.class, intent).setup();
    }

    /** 等对话框出现（不是 previous），点它里面的 id */
    private static Fragment clickInDialog(RecordPlayActivity activity, String tag, Fragment previous, int id) {
        // A one-element array lets the lambda store the fragment it finds, because a lambda can
        // only capture effectively final locals.
        Fragment[] dialog = new Fragment[1];
        // The loop waits until the tagged fragment exists, is not previous, and has a view. Only
        // then does getDialog() hold the button looked up below.
        Backend.await(() -> (dialog[0] = activity.getSupportFragmentManager().findFragmentByTag(tag)) != null
                && dialog[0] != previous && dialog[0].getView() != null);
        ((DialogFragment) dialog[0]).getDialog().findViewById(id).performClick();
        return dialog[0];
    }

    private static void assertStarted(Class<?> activity) {
        Application app = RuntimeEnvironment.getApplication();
        assertEquals(activity.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    private static String text(RecordPlayActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static RecordBean cached(File file) {
        // The key must match the one written in mp3(); if the file's modification time changes,
        // this lookup misses and returns null.
        return (RecordBean) ACache.get(RuntimeEnvironment.getApplication()).getAsObject("key_record_extra" + file.lastModified());
    }

    /** 音乐目录里的一个 16 kHz 单声道 MP3，时长 seconds 秒；清掉同一时间戳可能留下的缓存 */
    private static File mp3(String name, int seconds) throws Exception {
        File file = new File(new AppPath(RuntimeEnvironment.getApplication()).getMusicPath() + name + ".mp3");
        Files.write(file.toPath(), TestAudio.mp3(1000 * seconds));
        // Storing an empty RecordBean under this file's key means text or a link left by an
        // earlier file with the same modification time is not read back.
        ACache.get(RuntimeEnvironment.getApplication()).put("key_record_extra" + file.lastModified(), new RecordBean());
        return file;
    }
}
