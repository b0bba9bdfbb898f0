/*
 * Robolectric test that writes a single 500-byte file into a "box" subfolder of the music path and
 * opens FileLibrarySecondActivity on that folder. It checks the title and the one row. A long
 * press must show a dialog without starting an activity. In manager mode the select-all label must
 * flip as the row is picked and unpicked. The row's menu must move the file back to the music
 * folder, leaving an empty list with the status view shown. Every click is followed by idling the
 * main looper, so posted UI work has run before the next assertion.
 */
package com.dalderen.record2.words.ui.filelibrary;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalderen.record2.words.Backend;
import com.dalderen.record2.words.R;
import com.dalderen.record2.words.utils.AppPath;
import com.dalderen.record2.words.utils.FileUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FileLibrarySecondActivityTest {

    @Test
    public void listsFolderAndMovesFileBackToMusicFolder() throws Exception {
        Backend.get();
        Application app = RuntimeEnvironment.getApplication();
        String music = new AppPath(app).getMusicPath();
        // Emptying the music folder first means only the file written below exists, so the
        // expected row count of one holds whatever earlier tests left behind.
        FileUtils.deleteDirectory(music);
        File dir = new File(music + "box");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, "rec.mp3"))) {
            out.write(new byte[500]);
        }

        // The activity takes the folder from the "path" extra, and the title asserted below is
        // that folder's last name segment, "box".
        Intent intent = new Intent(app, FileLibrarySecondActivity.class).putExtra("path", dir.getAbsolutePath());
        ActivityController<FileLibrarySecondActivity> c = Robolectric.buildActivity(FileLibrarySecondActivity.class, intent).setup();
        FileLibrarySecondActivity activity = c.get();
        try {
            assertEquals("box", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
            RecyclerView list = activity.findViewById(R.id.recycler);
            assertEquals(1, list.getChildCount());
            assertEquals("rec.mp3", ((TextView) list.getChildAt(0).findViewById(R.id.tv_record_name)).getText().toString());

            // 长按：只弹出操作菜单，不再进入播放页
            View row = list.getChildAt(0).findViewById(R.id.rl_outer);
            // Both events share this down time. Idling the main looper for one second between DOWN
            // and UP lets the long-press timeout fire before the finger is lifted, so the gesture
            // counts as a long press, not a tap.
            long now = SystemClock.uptimeMillis();
            row.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            row.dispatchTouchEvent(MotionEvent.obtain(now, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 10, 10, 0));
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(ShadowDialog.getLatestDialog().isShowing());
            // A null next-started activity proves the long press only opened the menu dialog and
            // did not start the play page.
            assertNull(shadowOf(app).getNextStartedActivity());
            ShadowDialog.getLatestDialog().dismiss();

            // 管理模式里逐个点选：全选按钮跟着变
            TextView selectAll = activity.findViewById(R.id.tv_main_select);
            click(activity.findViewById(R.id.iv_top_more));
            click(shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.ll_manager));
            click(row);
            // With one row, picking it selects everything, so the button offers un_selectAll;
            // picking it again clears the selection and the label returns to selectAll.
            assertEquals(activity.getString(R.string.un_selectAll), selectAll.getText().toString());
            click(row);
            assertEquals(activity.getString(R.string.selectAll), selectAll.getText().toString());
            click(activity.findViewById(R.id.tv_top_cancel));

            click(list.getChildAt(0).findViewById(R.id.iv_more));
            // In the row's menu dialog tv_operate_2 is the move action, and tv_operate_1 in the
            // dialog it opens confirms it. Afterwards the file sits directly in the music folder,
            // the list is empty and the status view is visible.
            click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_operate_2));
            click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_operate_1));
            assertTrue(new File(music + "rec.mp3").exists());
            assertFalse(new File(dir, "rec.mp3").exists());
            assertEquals(0, list.getChildCount());
            assertEquals(View.VISIBLE, activity.findViewById(R.id.base_rl_status).getVisibility());
        } finally {
            // Running pause, stop and destroy in finally releases the activity even when an
            // assertion above fails.
            c.pause().stop().destroy();
        }
    }

    private static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
