/*
 * Robolectric tests of the file tab of MainActivity, run on a real music folder rebuilt before
 * each test. The folder holds box, old.mp3 and new.mp3, and the saved sort is reset each time.
 * Each test opens the activity through openTab and drives the UI with clicks and text changes,
 * each followed by idling the main looper. Results are read back from list rows, dialogs, popups,
 * toasts, started intents and the disk. Every activity built is kept in controllers so tearDown
 * can destroy it after the test.
 */
package com.dalderen.record2.words.ui.filelibrary;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalderen.record2.words.App;
import com.dalderen.record2.words.Backend;
import com.dalderen.record2.words.R;
import com.dalderen.record2.words.base.Constants;
import com.dalderen.record2.words.base.SortCodeEnum;
import com.dalderen.record2.words.ui.MainActivity;
import com.dalderen.record2.words.utils.ACache;
import com.dalderen.record2.words.utils.AppPath;
import com.dalderen.record2.words.utils.FileUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 文件 tab: music folder holds folder "box", new.mp3 (newer, 3000 B) and old.mp3 (older, 100 B).
 */
@RunWith(RobolectricTestRunner.class)
public class FileLibraryFragmentTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Every activity built, for tearDown; a test that destroys one early removes it from the list
     * first so it is not destroyed twice.
     */
    private final List<ActivityController<?>> controllers = new ArrayList<>();
    private String music;
    private MainActivity activity;

    @Before
    public void setUp() throws IOException {
        Backend.get();
        // Sort reset through ACache so a sort saved by an earlier test does not carry over.
        ACache.get(app).put(Constants.SORT_KEY, SortCodeEnum.SORT_BY_EMPTY);
        music = new AppPath(app).getMusicPath();
        // Deleted and rebuilt so each test starts from the same three entries.
        FileUtils.deleteDirectory(music);
        new File(music + "box").mkdirs();
        // Modified times 48 h and 1 h ago make old.mp3 older than new.mp3.
        write("old.mp3", 100, 48);
        write("new.mp3", 3000, 1);
    }

    @After
    public void tearDown() {
        for (ActivityController<?> c : controllers) {
            c.pause().stop().destroy();
        }
    }

    @Test
    public void listsSearchesCreatesRenamesMovesAndOpensFolder() {
        openTab();
        // With the empty sort, the folder comes first and the newer file comes before the older
        // one.
        assertEquals(Arrays.asList("box", "new.mp3", "old.mp3"), names());

        // Typing "old" must narrow the list to old.mp3 alone; clearing the text brings all rows
        // back.
        setText(activity.findViewById(R.id.et_search), "old");
        assertEquals(Arrays.asList("old.mp3"), names());
        setText(activity.findViewById(R.id.et_search), "");

        // Touching old.mp3 makes it the newest file, so it must now come before new.mp3.
        new File(music + "old.mp3").setLastModified(System.currentTimeMillis());
        for (int i = 0; i < 2; i++) {
            click(activity.findViewById(R.id.iv_create_dir));
            // Creating "a" twice must give a second folder a1 instead of failing.
            popupInput("a");
        }
        assertTrue(new File(music + "a").isDirectory() && new File(music + "a1").isDirectory());
        // Indices 0 to 2 are the folders box, a and a1; the files follow, newest first.
        assertEquals(Arrays.asList("old.mp3", "new.mp3"), names().subList(3, 5));

        click(item("old.mp3").findViewById(R.id.iv_more));
        // tv_operate_3 in the item's menu dialog opens the rename popup; input "older" must give
        // older.mp3, extension kept.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_operate_3));
        popupInput("older");
        assertTrue(new File(music + "older.mp3").exists() && !new File(music + "old.mp3").exists());
        assertTrue(names().contains("older.mp3"));

        // 已有的名字：不改名，两份录音都在，弹窗留着
        click(item("new.mp3").findViewById(R.id.iv_more));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_operate_3));
        popupInput("older");
        // The sizes show that neither recording was overwritten by the clashing rename.
        assertEquals(3000, new File(music + "new.mp3").length());
        assertEquals(100, new File(music + "older.mp3").length());
        assertTrue(shadowOf(app).getLatestPopupWindow().isShowing());
        // Closed here because the rejected rename leaves the popup open.
        shadowOf(app).getLatestPopupWindow().dismiss();

        click(item("new.mp3").findViewById(R.id.iv_more));
        // tv_operate_2 opens the move dialog, whose list names the folders to move into.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_operate_2));
        RecyclerView dirs = ShadowDialog.getLatestDialog().findViewById(R.id.rv_move_dir);
        click(row(dirs, R.id.tv_dir_name, "box"));
        assertTrue(new File(music + "box/new.mp3").exists());
        assertEquals("文件移动成功", ShadowToast.getTextOfLatestToast());
        // The moved file no longer appears in the top-level list.
        assertFalse(names().contains("new.mp3"));

        click(item("box"));
        // Clicking a folder must start FileLibrarySecondActivity with the folder's absolute path
        // in the "path" extra; Robolectric records the intent instead of starting it.
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(FileLibrarySecondActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(new File(music + "box").getAbsolutePath(), started.getStringExtra("path"));
    }

    @Test
    public void sortBySizeReordersAndSurvivesRestart() {
        openTab();
        click(activity.findViewById(R.id.iv_top_more));
        // The top-right menu's sort entry opens the sort dialog.
        click(shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.ll_sort));
        RecyclerView sorts = ShadowDialog.getLatestDialog().findViewById(R.id.rv_sort);
        click(row(sorts, R.id.tv_sort_name, "文件大小升序"));
        // Size ascending keeps the folder first, then 100-byte old.mp3 before 3000-byte new.mp3.
        assertEquals(Arrays.asList("box", "old.mp3", "new.mp3"), names());

        // Destroys the first activity and opens a fresh one; the same order afterwards shows the
        // choice was saved, not only held in memory.
        controllers.remove(0).pause().stop().destroy();
        openTab();
        assertEquals(Arrays.asList("box", "old.mp3", "new.mp3"), names());
    }

    /** 转屏等重建页面时，排序和移动对话框随页面重建；选中的排序照样保存 */
    @Test
    public void sortAndMoveDialogsSurviveRecreation() {
        openTab();
        click(activity.findViewById(R.id.iv_top_more));
        click(shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.ll_sort));
        // recreate rebuilds the activity, and later lookups must go through the new instance.
        activity = (MainActivity) controllers.get(0).recreate().get();
        idle();
        RecyclerView sorts = ShadowDialog.getLatestDialog().findViewById(R.id.rv_sort);
        click(row(sorts, R.id.tv_sort_name, "文件大小升序"));
        // The choice made in the rebuilt dialog reaches App.getSortMethod.
        assertEquals(SortCodeEnum.SORT_BY_SIZE_UP, App.getSortMethod());

        // Clicks the file tab again in the rebuilt activity before using its list.
        click(((ViewGroup) activity.findViewById(R.id.custom_tab_container)).getChildAt(1));
        click(item("new.mp3").findViewById(R.id.iv_more));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_operate_2));
        activity = (MainActivity) controllers.get(0).recreate().get();
        idle();
        RecyclerView dirs = ShadowDialog.getLatestDialog().findViewById(R.id.rv_move_dir);
        // row throws if box is missing, so this call alone checks that the rebuilt move dialog
        // lists its folders.
        row(dirs, R.id.tv_dir_name, "box");
    }

    /**
     * The 4000 dp height lets all 44 rows attach at once, since names reads only attached rows and
     * requires their count to equal the adapter's.
     */
    @Test
    @Config(qualifiers = "h4000dp")
    public void sortByCreateTimeUpPutsFoldersFirstThenOldestFirst() throws IOException {
        new File(music + "box2").mkdirs();
        new File(music + "box3").mkdirs();
        List<String> expected = new ArrayList<>(Arrays.asList("old.mp3"));
        // Adds 39 files aged 40 h down to 2 h. Oldest first they sit between old.mp3 (48 h) and
        // new.mp3 (1 h), giving the expected order.
        for (int hours = 40; hours >= 2; hours--) {
            write(hours + "h.mp3", 10, hours);
            expected.add(hours + "h.mp3");
        }
        expected.add("new.mp3");
        ACache.get(app).put(Constants.SORT_KEY, SortCodeEnum.SORT_BY_CREATE_TIME_UP);
        // Counts this process's open file descriptors through /proc/self/fd, which exists on
        // Linux.
        int open = new File("/proc/self/fd").list().length;
        openTab();
        // 读时长后文件都已关闭：不会每个录音留下一个打开的文件
        assertTrue(new File("/proc/self/fd").list().length < open + 40);
        List<String> names = names();
        // The three folders come first in any order, so they are compared as a set.
        assertEquals(new HashSet<>(Arrays.asList("box", "box2", "box3")), new HashSet<>(names.subList(0, 3)));
        assertEquals(expected, names.subList(3, names.size()));
    }

    @Test
    public void manageSelectAllDeleteAsksThenEmptiesList() {
        openTab();
        click(activity.findViewById(R.id.iv_top_more));
        // The manage entry must show the bottom bar and a selection mark on each row.
        click(shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.ll_manager));
        View bottom = activity.findViewById(R.id.rl_main_bottom);
        assertEquals(View.VISIBLE, bottom.getVisibility());
        assertEquals(View.VISIBLE, item("old.mp3").findViewById(R.id.iv_select).getVisibility());

        click(bottom);
        click(activity.findViewById(R.id.tv_main_delete));
        // Delete only asks first; the file stays until tv_sure in the confirm popup is clicked.
        assertTrue(new File(music + "old.mp3").exists());
        click(shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.tv_sure));
        assertEquals(0, names().size());
        // The folder on disk is empty afterwards, box included, and the bottom bar hides again.
        assertEquals(0, new File(music).list().length);
        assertEquals(View.GONE, bottom.getVisibility());
    }

    private void write(String name, int size, int hoursAgo) throws IOException {
        File f = new File(music + name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(new byte[size]);
        }
        // Back-dates the modified time by hoursAgo hours; the long literal keeps the product in
        // long arithmetic.
        f.setLastModified(System.currentTimeMillis() - hoursAgo * 3600_000L);
    }

    private void openTab() {
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        controllers.add(c);
        activity = c.get();
        // Child 1 of the tab bar is the file tab; clicking it shows that fragment.
        click(((ViewGroup) activity.findViewById(R.id.custom_tab_container)).getChildAt(1));
    }

    private void popupInput(String text) {
        // The most recent popup is the input popup opened by the preceding click.
        View content = shadowOf(app).getLatestPopupWindow().getContentView();
        setText(content.findViewById(R.id.et_add_dir), text);
        click(content.findViewById(R.id.tv_sure));
    }

    private static void setText(EditText edit, String text) {
        edit.setText(text);
        // Idling runs the work posted by the text change, such as a search filter, before the
        // caller asserts.
        idle();
    }

    private static void click(View view) {
        view.performClick();
        // Idling runs what the click posted, such as list refreshes and dialog creation, before
        // the next step.
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private RecyclerView recycler() {
        return activity.findViewById(R.id.recycler);
    }

    private List<String> names() {
        List<String> names = new ArrayList<>();
        RecyclerView list = recycler();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.tv_record_name)).getText().toString());
        }
        // Every adapter item must be an attached row, otherwise the returned names would be
        // incomplete.
        assertEquals(list.getAdapter().getItemCount(), names.size());
        return names;
    }

    private View item(String name) {
        return row(recycler(), R.id.tv_record_name, name);
    }

    /**
     * Returns the first attached row whose textId view shows exactly text, and throws
     * AssertionError when none does.
     */
    private static View row(RecyclerView list, int textId, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            if (text.equals(((TextView) child.findViewById(textId)).getText().toString())) {
                return child;
            }
        }
        throw new AssertionError("no row " + text);
    }
}
