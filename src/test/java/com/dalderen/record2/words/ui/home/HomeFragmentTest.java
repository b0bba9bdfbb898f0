/*
 * Robolectric test that empties the music folder and writes two MP3s dated one and two hours back,
 * then starts MainActivity. Rows after the header must be sorted newest first. The banner, import
 * and translate areas of the header and the first record row must each start their own activity,
 * with the play page receiving the file path. An Event with code 1 sent through EventBusUtil must
 * reload the list so that a third, newest file appears on top. The open and names helpers idle the
 * main looper before reading results.
 */
package com.dalderen.record2.words.ui.home;

import com.dalderen.record2.words.TestAudio;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalderen.record2.words.Backend;
import com.dalderen.record2.words.R;
import com.dalderen.record2.words.base.Event;
import com.dalderen.record2.words.ui.MainActivity;
import com.dalderen.record2.words.ui.home.importrecord.RecordImportActivity;
import com.dalderen.record2.words.ui.home.recorder.RecordTranslatesActivity;
import com.dalderen.record2.words.ui.home.vip.BuyVipActivity;
import com.dalderen.record2.words.utils.AppPath;
import com.dalderen.record2.words.utils.EventBusUtil;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class HomeFragmentTest {

    @Test
    public void listShowsNewestRecordingsOpensPlayAndReloadsOnEvent1() throws Exception {
        Backend.get();
        Application app = RuntimeEnvironment.getApplication();
        File dir = new File(new AppPath(app).getMusicPath());
        // Deleting the folder's current files leaves only those written below, so the expected
        // name lists are exact.
        for (File f : dir.listFiles()) {
            f.delete();
        }
        long now = System.currentTimeMillis();
        // 7200_000 ms is two hours and 3600_000 ms one hour before now, so new.mp3 is newer than
        // old.mp3 and must be listed first.
        mp3(new File(dir, "old.mp3"), now - 7200_000);
        File newer = mp3(new File(dir, "new.mp3"), now - 3600_000);

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.home_recycler_view);
        assertEquals(Arrays.asList("new.mp3", "old.mp3"), names(list));

        while (shadowOf(app).getNextStartedActivity() != null) ;
        View header = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals(BuyVipActivity.class.getName(), open(header.findViewById(R.id.banner_middle_content)).getComponent().getClassName());
        assertEquals(RecordImportActivity.class.getName(), open(header.findViewById(R.id.rl_home_import)).getComponent().getClassName());
        assertEquals(RecordTranslatesActivity.class.getName(), open(header.findViewById(R.id.rl_home_translate)).getComponent().getClassName());
        // Adapter position 0 is the header, so position 1 is the newest file, new.mp3, whose
        // absolute path must arrive as the "filePath" extra.
        Intent play = open(list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.rl_outer));
        assertEquals(RecordPlayActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(newer.getAbsolutePath(), play.getStringExtra("filePath"));

        mp3(new File(dir, "newest.mp3"), now);
        // newest.mp3 carries the current time, so after the reload the expected order is
        // newest.mp3, new.mp3, old.mp3; names() idles the looper so the refresh has been applied.
        EventBusUtil.sendEvent(new Event<>(1, "refresh"));
        assertEquals(Arrays.asList("newest.mp3", "new.mp3", "old.mp3"), names(list));
    }

    /** 点一下，返回它打开的页面 */
    private static Intent open(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** 列表里头部之后各行显示的文件名 */
    private static List<String> names(RecyclerView list) {
        shadowOf(Looper.getMainLooper()).idle();
        List<String> names = new ArrayList<>();
        // Starting at 1 skips the header at position 0, so the returned list holds file names
        // only.
        for (int i = 1; i < list.getAdapter().getItemCount(); i++) {
            names.add(((TextView) list.findViewHolderForAdapterPosition(i).itemView
                    .findViewById(R.id.tv_record_name)).getText().toString());
        }
        return names;
    }

    /** 半秒静音编码成的 MP3 */
    private static File mp3(File file, long modified) throws Exception {
        Files.write(file.toPath(), TestAudio.mp3(500));
        // The modification time set here is what decides a file's place in the list order checked
        // above.
        file.setLastModified(modified);
        return file;
    }
}
