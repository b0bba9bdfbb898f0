/*
 * Covers the Mine tab and provides helpers that the other tests in this package reuse: opening the
 * tab as a given user, faking a picture picker result, writing small PNG files and clicking with a
 * looper flush. The tests check that a header tap logs in through the stub server and saves the
 * user, and that the contact dialog survives activity recreation and then dials or copies the
 * server's values. User and Backend are shared across tests, so request counts are compared
 * against a baseline taken first rather than checked as absolute numbers.
 */
package com.dalderen.record2.words.ui.mine;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.dalderen.record2.words.Backend;
import com.dalderen.record2.words.R;
import com.dalderen.record2.words.base.Constants;
import com.dalderen.record2.words.ui.MainActivity;
import com.dalderen.record2.words.ui.account.entity.User;
import com.dalderen.record2.words.utils.SaveObjectUtils;
import com.luck.picture.lib.PictureSelectorActivity;
import com.luck.picture.lib.config.PictureSelectionConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.DoubleUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MineFragmentTest {

    /** Starts the app logged out (or as the given user) and opens the 我的 tab. */
    public static ActivityController<MainActivity> openMineTab(String uid, String nickname) {
        // Obtains the shared backend before any user state is set or the activity starts.
        Backend.get();
        // An empty uid leaves the app logged out, and is_vip 0 makes the member line show the
        // not-opened text.
        User.instance().setUid(uid);
        User.instance().setNickname(nickname);
        User.instance().setIs_vip(0);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        ((ViewGroup) controller.get().findViewById(R.id.custom_tab_container)).getChildAt(2).performClick();
        // Tapping the third tab, index 2, opens Mine; idling lets the fragment finish attaching
        // before the controller is returned.
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    /**
     * Taps the view that opens the picker, which then answers with these pictures (its activity does not
     * run here). The picker ignores a second open within 800 ms, which an earlier test may have made.
     */
    public static void pick(View root, int id, File... pictures) {
        // Zeroing the picker's last click time gets past its 800 ms double-open guard for this
        // call.
        ReflectionHelpers.setStaticField(DoubleUtils.class, "lastClickTime", 0L);
        click(root, id);
        // Opening the picker only starts an activity that never runs here, so the test checks the
        // intent and then answers in the picker's place.
        Intent picker = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PictureSelectorActivity.class.getName(), picker.getComponent().getClassName());
        // Each file becomes a LocalMedia carrying only its real path; passing no files gives an
        // empty result list.
        List<LocalMedia> result = new ArrayList<>();
        for (File picture : pictures) {
            LocalMedia media = new LocalMedia();
            media.setRealPath(picture.getPath());
            result.add(media);
        }
        // Invokes the picker's static result listener directly, as the picker would after a
        // selection, then flushes the main looper so the screen can respond.
        PictureSelectionConfig.listener.onResult(result);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A small PNG in the app's files folder */
    public static File picture(String name, int color) throws IOException {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
        // 16 by 16 pixels filled with one colour; different colours give files with different
        // bytes.
        Bitmap bitmap = Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        // Try-with-resources closes the stream, so the PNG is complete on disk before the file is
        // returned.
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    public static void click(View root, int id) {
        root.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void headerTapLogsInAndShowsServerNickname() {
        FragmentActivity activity = openMineTab("", null).get();
        TextView nickname = activity.findViewById(R.id.tv_nickname);
        assertEquals("点击登录", nickname.getText().toString());
        assertEquals("未开通会员", ((TextView) activity.findViewById(R.id.tv_vip_info)).getText().toString());
        // Baseline login count, since earlier tests may already have logged in against the same
        // backend.
        int logins = Backend.get().getRequestCount("api/v2.lfasr/login");

        click(activity.getWindow().getDecorView(), R.id.rl_header);
        // Login is asynchronous; the nickname changing away from the login prompt marks its end.
        Backend.await(() -> !"点击登录".equals(nickname.getText().toString()));

        // The tap sent exactly one login request, with login_type 0.
        assertEquals(logins + 1, Backend.get().getRequestCount("api/v2.lfasr/login"));
        assertEquals("0", Backend.get().getLastFields("api/v2.lfasr/login").get("login_type"));
        String uid = User.instance().getUid();
        // The default nickname is a prefix plus the uid from its fifth character on: a uid of
        // 20000001 would show the prefix followed by 0001.
        assertEquals("用户" + uid.substring(4), nickname.getText().toString());
        // The logged-in user is also saved under USER_KEY with the same uid and nickname.
        User saved = new SaveObjectUtils(activity).getObject(Constants.USER_KEY);
        assertEquals(uid, saved.getUid());
        assertEquals(nickname.getText().toString(), saved.getNickname());
    }

    @Test
    public void contactUsDialsServerPhoneAndCopiesServerQq() {
        ActivityController<MainActivity> controller = openMineTab("", null);
        click(controller.get().getWindow().getDecorView(), R.id.rl_contact_us);
        awaitDialog(controller.get());
        // 转屏等重建页面时，对话框随页面重建，内容不变
        FragmentActivity activity = controller.recreate().get();
        View root = activity.getWindow().getDecorView();
        DialogFragment dialog = awaitDialog(activity);
        assertEquals("客服电话：" + StubServer.SERVICE_PHONE, ((TextView) dialog.getView().findViewById(R.id.tv_phone)).getText().toString());
        click(dialog.getView(), R.id.tv_phone);
        Intent dial = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Tapping the phone line opens the dialer with a tel: URI rather than placing a call.
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:" + StubServer.SERVICE_PHONE, dial.getDataString());

        click(root, R.id.rl_contact_us);
        dialog = awaitDialog(activity);
        click(dialog.getView(), R.id.tv_qq);
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // The QQ number is copied as the first item of the primary clip, followed by a
        // confirmation toast.
        assertEquals(StubServer.SERVICE_QQ, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("已经复制到剪贴板", ShadowToast.getTextOfLatestToast());
    }

    private static DialogFragment awaitDialog(FragmentActivity activity) {
        // The dialog is a child of MineFragment, so it is found through that fragment's child
        // manager; get() throws if no MineFragment is attached.
        MineFragment mine = (MineFragment) activity.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof MineFragment).findFirst().get();
        // Waits both for the tagged dialog and for its view, since its text fields are read right
        // after.
        Backend.await(() -> mine.getChildFragmentManager().findFragmentByTag("contact_us") != null
                && ((DialogFragment) mine.getChildFragmentManager().findFragmentByTag("contact_us")).getView() != null);
        return (DialogFragment) mine.getChildFragmentManager().findFragmentByTag("contact_us");
    }
}
