/*
 * Two Robolectric tests of MainActivity against the shared Backend server. The first starts with
 * the latest version equal to the app's and a paid account. Startup must then fill User's
 * membership state and load three package entries into App. The tab bar must show exactly one of
 * three fragments at a time, no dialog may appear, and back must be pressed twice to finish. The
 * second serves a newer version and expects VersionUpdateDialog: a failed download leaves no file
 * and offers a retry, and a successful one writes the served APK bytes. Both reset server settings
 * in finally blocks because one server serves every test in the JVM.
 */
package com.dalderen.record2.words.ui;

import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.dalderen.record2.words.App;
import com.dalderen.record2.words.Backend;
import com.dalderen.record2.words.R;
import com.dalderen.record2.words.dialog.VersionUpdateDialog;
import com.dalderen.record2.words.ui.account.entity.User;
import com.dalderen.record2.words.ui.filelibrary.FileLibraryFragment;
import com.dalderen.record2.words.ui.home.HomeFragment;
import com.dalderen.record2.words.ui.home.entity.PackageInfoBean;
import com.dalderen.record2.words.ui.mine.MineFragment;
import com.dalderen.record2.words.utils.AppPath;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import stubserver.StubServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Request path whose hit count shows that the version check ran.
     */
    private static final String VERSION = "api/v1.version/index";

    @Test
    public void startShowsTabsSwitchesFragmentsLoadsMembershipAndLeavesOnSecondBack() {
        StubServer server = Backend.get();
        // 与 App 的 versionCode(1) 相同：没有更新弹窗
        server.setLatestVersion(1, "1.0");
        server.setPaid(true);
        // Clears the User singleton before launch so that is_vip == 1 can only come from this
        // startup's response.
        User.instance().setIs_vip(0);
        User.instance().setVip_level(null);
        // Emptied so that size() == 3 can only come from this load.
        App.getPackageInfoBeans().clear();
        // Count taken before launch; the wait then also needs this startup's own version request,
        // not one from an earlier test.
        int versionAsks = server.getRequestCount(VERSION);
        MainActivity activity;
        try {
            activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            Backend.await(() -> User.instance().getIs_vip() == 1 && App.getPackageInfoBeans().size() == 3
                    && server.getRequestCount(VERSION) > versionAsks);
        } finally {
            // The paid flag is reset even if the wait fails, so other tests see an unpaid account.
            server.setPaid(false);
        }
        assertEquals(1, User.instance().getIs_charge());
        assertEquals("年度会员", User.instance().getVip_level());
        assertFalse(User.instance().getVip_time().isEmpty());
        // Index 1 is expected to hold the recommended yearly entry.
        PackageInfoBean.InfoData recommended = App.getPackageInfoBeans().get(1);
        assertEquals("年度会员", recommended.getTitle());
        assertEquals(1, recommended.getIs_recommend());

        ViewGroup tabs = activity.findViewById(R.id.custom_tab_container);
        assertEquals(3, tabs.getChildCount());
        for (int i = 0; i < 3; i++) {
            // Child 1 of each tab is its title TextView, as CustomTabView builds it.
            TextView title = (TextView) ((ViewGroup) tabs.getChildAt(i)).getChildAt(1);
            assertEquals(MainActivity.mTabTitle[i], title.getText().toString());
            // Only the first tab is selected after startup.
            assertEquals(i == 0, tabs.getChildAt(i).isSelected());
        }
        assertShown(activity, HomeFragment.class);
        tabs.getChildAt(1).performClick();
        assertShown(activity, FileLibraryFragment.class);
        tabs.getChildAt(2).performClick();
        assertShown(activity, MineFragment.class);
        tabs.getChildAt(0).performClick();
        assertShown(activity, HomeFragment.class);
        assertTrue(tabs.getChildAt(0).isSelected() && !tabs.getChildAt(2).isSelected());

        // 版本回答已到：同一版本不弹窗
        idleFor(500);
        // By now idleFor has given any late version response 500 ms of looper time to act.
        assertNull(ShadowDialog.getLatestDialog());

        activity.onBackPressed();
        // The first back only shows the toast and keeps the activity.
        assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        // A second back right after the first finishes the activity.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void newerVersionShowsDialogWhoseButtonDownloadsTheApk() throws Exception {
        StubServer server = Backend.get();
        // Download target named from the served version name; it is deleted first so the final
        // check cannot pass on a file left by an earlier run.
        File apk = new File(new AppPath(RuntimeEnvironment.getApplication()).getAppPath(), "RecordWord_v1.2.0.apk");
        apk.delete();
        // Version 2 is above the app's version 1, so the update dialog must open.
        server.setLatestVersion(2, "1.2.0");
        try {
            Robolectric.buildActivity(MainActivity.class).setup();
            Backend.await(() -> ShadowDialog.getLatestDialog() instanceof VersionUpdateDialog);
            VersionUpdateDialog dialog = (VersionUpdateDialog) ShadowDialog.getLatestDialog();
            assertEquals("发现新版本 v1.2.0", ((TextView) dialog.findViewById(R.id.tv_version_name)).getText().toString());

            // 服务器上这一版的安装包已换掉（404）：下载失败，不留文件，可以重试
            server.setLatestVersion(3, "1.3.0");
            TextView update = dialog.findViewById(R.id.tv_update);
            update.performClick();
            // The button switches to the retry label after the failure; the test waits on that
            // text.
            Backend.await(() -> "重新下载".contentEquals(update.getText()));
            assertEquals("下载失败", ShadowToast.getTextOfLatestToast());
            assertTrue(dialog.isShowing());
            assertFalse(apk.exists());

            // Back to version 2 so that the second click finds the package and succeeds.
            server.setLatestVersion(2, "1.2.0");
            update.performClick();
            // The dialog closes once the download completes.
            Backend.await(() -> !dialog.isShowing());
            // The saved file must equal, byte for byte, what the server serves at that path.
            assertArrayEquals(server.getFile("files/apk/2.apk"), Files.readAllBytes(apk.toPath()));
        } finally {
            // Reset after the test, pass or fail, so later tests start without this version.
            server.setLatestVersion(0, "");
        }
    }

    /** 只有 shown 这一个 Tab 的 Fragment 已添加且可见，其余已添加的都隐藏 */
    private static void assertShown(MainActivity activity, Class<? extends Fragment> shown) {
        // Runs pending fragment transactions before inspecting visibility.
        shadowOf(Looper.getMainLooper()).idle();
        int visible = 0;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            // Only the three tab fragment classes count; any other fragment in the manager is
            // ignored.
            if (Arrays.asList(HomeFragment.class, FileLibraryFragment.class, MineFragment.class).contains(f.getClass())) {
                assertEquals(f.getClass() == shown, !f.isHidden());
                visible += f.isHidden() ? 0 : 1;
            }
        }
        // Exactly one of the three is visible.
        assertEquals(1, visible);
    }

    /**
     * The condition depends on time only, so the looper keeps idling for ms milliseconds.
     */
    private static void idleFor(long ms) {
        long end = System.currentTimeMillis() + ms;
        Backend.await(() -> System.currentTimeMillis() > end);
    }
}
