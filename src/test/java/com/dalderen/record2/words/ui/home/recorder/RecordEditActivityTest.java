/*
 * Drives the record edit screen end to end under Robolectric. It writes MP3 files into the app's
 * music folder and tells the shadow media player that the source lasts 5000 ms. It then drags the
 * two selection handles with synthetic touches, plays the selection at 1X, saves the cut under a
 * new name and opens the new file on the play screen. The drag helper maps milliseconds onto the
 * handle track, so it relies on the 5000 ms length registered for the source.
 */
package com.dalderen.record2.words.ui.home.recorder;

import com.dalderen.record2.words.TestAudio;
import android.app.Application;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dalderen.record2.words.Backend;
import com.dalderen.record2.words.R;
import com.dalderen.record2.words.dialog.RecordSpeedDialogFragment;
import com.dalderen.record2.words.ui.home.RecordPlayActivity;
import com.dalderen.record2.words.utils.AppPath;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = RecordEditActivityTest.SpeedMediaPlayer.class)
public class RecordEditActivityTest {

    /** 设备上的 MediaPlayer 有播放参数，倍速要用到 */
    @Implements(MediaPlayer.class)
    public static class SpeedMediaPlayer extends ShadowMediaPlayer {
        /**
         * Hands the player a new default PlaybackParams on each call, so the speed code has params
         * to read and change, as a device player would.
         */
        @Implementation
        protected PlaybackParams getPlaybackParams() {
            return new PlaybackParams();
        }
    }

    @Test
    public void cutsTheSelectionIntoANewFileThatOpensInThePlayScreen() throws Exception {
        // Turns ButterKnife's shared debounce flag back on through reflection; the flag is static,
        // so a click from an earlier test that was never re-enabled would make the first
        // performClick here do nothing.
        Field enabled = Class.forName("butterknife.internal.DebouncingOnClickListener").getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
        Application app = RuntimeEnvironment.getApplication();
        String music = new AppPath(app).getMusicPath();
        // The clip to edit. taken.mp3 is written only so that name is already used when the cut is
        // saved, and cut.mp3 is removed so the second, valid name is free.
        File source = mp3(music + "edit.mp3");
        mp3(music + "taken.mp3");
        new File(music + "cut.mp3").delete();
        // 设备上的 MediaPlayer：这个文件时长 5 秒
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(source.getAbsolutePath()), new ShadowMediaPlayer.MediaInfo(5000, 0));

        // The screen reads the file to edit from the audioPath extra, and setup() takes it through
        // create, start and resume.
        RecordEditActivity activity = Robolectric.buildActivity(RecordEditActivity.class,
                new Intent(app, RecordEditActivity.class).putExtra("audioPath", source.getAbsolutePath())).setup().get();
        // Runs the work posted to the main looper during setup, after which the end time shows the
        // full five seconds and cutting is not yet allowed.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("00:00:05", text(activity, R.id.tv_end_time));
        assertFalse(activity.findViewById(R.id.tv_cut).isEnabled());

        // 开始滑块拖到 1 秒，结束滑块拖到 3 秒
        drag(activity.findViewById(R.id.audio_edit_view), 0, 1000);
        // Starting at 5000 ms grabs the end handle at the right edge, while the drag above started
        // at 0 ms on the start handle.
        drag(activity.findViewById(R.id.audio_edit_view), 5000, 3000);
        assertEquals("00:00:01", text(activity, R.id.tv_start_time));
        assertEquals("00:00:03", text(activity, R.id.tv_end_time));
        assertTrue(activity.findViewById(R.id.tv_cut).isEnabled());

        // 选 1X 后播放选区：当前时间每秒更新，游标走到结束滑块就停
        click(activity, R.id.iv_speed);
        // The speed picker is found by its fragment tag; its first option is the one the comment
        // above calls 1X.
        RecordSpeedDialogFragment speed = (RecordSpeedDialogFragment) activity.getSupportFragmentManager().findFragmentByTag("speed");
        speed.getView().findViewById(R.id.tv_operate_1).performClick();
        click(activity, R.id.iv_play);
        // The play button's tag is the play state the test reads: "1" while playing, "0" once
        // stopped.
        assertEquals("1", activity.findViewById(R.id.iv_play).getTag());
        // 2500 ms of looper time covers the 2000 ms selection between the handles at 1X, so
        // playback has ended by the check below.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        assertEquals("0", activity.findViewById(R.id.iv_play).getTag());
        assertEquals("00:00:02", text(activity, R.id.tv_current_time));

        click(activity, R.id.tv_cut);
        // The cut dialog is a PopupWindow, so it is reached through the latest popup the shadow
        // application recorded.
        View popup = ((PopupWindow) shadowOf(app).getLatestPopupWindow()).getContentView();
        ((EditText) popup.findViewById(R.id.et_add_dir)).setText("taken");
        popup.findViewById(R.id.tv_sure).performClick();
        // The name of an existing file is refused with a toast, and the popup stays open for
        // another try.
        assertEquals("文件名已存在", ShadowToast.getTextOfLatestToast());
        ((EditText) popup.findViewById(R.id.et_add_dir)).setText("cut");
        popup.findViewById(R.id.tv_sure).performClick();
        assertEquals("已保存至文件库", ShadowToast.getTextOfLatestToast());
        // A valid name saves the file, shows the saved toast and closes the edit screen.
        assertTrue(activity.isFinishing());

        // The edit screen hands the new file to the play screen through the filePath extra.
        Intent play = shadowOf(app).getNextStartedActivity();
        assertEquals(music + "cut.mp3", play.getStringExtra("filePath"));
        ActivityController<RecordPlayActivity> controller = Robolectric.buildActivity(RecordPlayActivity.class, play).setup();
        RecordPlayActivity player = controller.get();
        player.findViewById(R.id.iv_play).performClick();
        // Waits until the play screen reports a two-second total, the length of the 1 s to 3 s
        // cut.
        Backend.await(() -> "00:00:02".equals(((TextView) player.findViewById(R.id.tv_total_time)).getText().toString()));
        controller.destroy();
    }

    /** 在下半部（滑块把手所在）从 fromMs 处拖到 toMs 处 */
    private static void drag(View view, int fromMs, int toMs) {
        // The handles are taken to have an 8 dp radius, so the track for 0 ms begins one radius
        // inside the left padding and ends one radius inside the right padding.
        float radius = 8 * view.getResources().getDisplayMetrics().density;
        float left = view.getPaddingLeft() + radius;
        float width = view.getWidth() - view.getPaddingRight() - radius - left;
        // Three quarters of the height lands in the lower half, where the handle grips are drawn.
        float y = view.getHeight() * 3 / 4f;
        long now = SystemClock.uptimeMillis();
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < actions.length; i++) {
            // Maps milliseconds linearly onto that track for a 5000 ms file: with a 500 px track,
            // 1000 ms lands 100 px right of its start. The down event uses fromMs, and the move
            // and up events use toMs.
            float x = left + (i == 0 ? fromMs : toMs) * width / 5000;
            view.dispatchTouchEvent(MotionEvent.obtain(now, now, actions[i], x, y, 0));
        }
    }

    private static void click(RecordEditActivity activity, int id) {
        activity.findViewById(id).performClick();
        // Idling after each click lets anything the click posted to the main looper finish before
        // the next assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(RecordEditActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** 5 秒 16 kHz 单声道 MP3 */
    private static File mp3(String path) throws Exception {
        File file = new File(path);
        // Overwrites any file already at the path with 5000 ms of test audio.
        Files.write(file.toPath(), TestAudio.mp3(5000));
        return file;
    }
}
