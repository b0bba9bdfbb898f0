/*
 * Runs the settings screen from the Mine tab as a logged-in user and checks four actions in order:
 * renaming through the server, uploading a picked avatar, clearing the cache and logging out. Each
 * action is checked on the settings screen and on the MainActivity it came from. The restart
 * intent from logout then builds a fresh MainActivity, which must show the logged-out header and
 * the default avatar. Helpers come from MineFragmentTest, and Backend waits cover the asynchronous
 * server calls.
 */
package com.dalderen.record2.words.ui.mine;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.dalderen.record2.words.Backend;
import com.dalderen.record2.words.R;
import com.dalderen.record2.words.base.Constants;
import com.dalderen.record2.words.ui.MainActivity;
import com.dalderen.record2.words.ui.account.entity.User;
import com.dalderen.record2.words.utils.SaveObjectUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import static com.dalderen.record2.words.ui.mine.MineFragmentTest.click;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    @Test
    public void renamesUploadsAvatarClearsCacheAndLogsOut() throws Exception {
        FragmentActivity main = MineFragmentTest.openMineTab("20000001", "旧名").get();
        // A 5000-byte file in the cache folder gives a known cache size: 5000 / 1024 is about
        // 4.88, shown as 4.88KB.
        File cached = new File(main.getCacheDir(), "cached.bin");
        Files.write(cached.toPath(), new byte[5000]);
        click(main.getWindow().getDecorView(), R.id.rl_setting);
        // The settings screen is built from the intent the Mine tab started, so any extras it
        // carries are kept.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class, intent).setup().get();
        View root = setting.getWindow().getDecorView();
        TextView nickname = setting.findViewById(R.id.tv_nickname);
        assertEquals("旧名", nickname.getText().toString());
        assertEquals("4.88KB", ((TextView) setting.findViewById(R.id.tv_cache)).getText().toString());

        // 改名：服务器拒绝空名时对话框留着，成功后本页和“我的”都显示新名字
        click(root, R.id.rl_nickname);
        PopupWindow dialog = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        EditText input = dialog.getContentView().findViewById(R.id.et_add_dir);
        // The rename popup opens prefilled with the current nickname.
        assertEquals("旧名", input.getText().toString());
        input.setText(" ");
        click(dialog.getContentView(), R.id.tv_sure);
        // The blank name reaches the server, whose refusal comes back as a toast, and the popup
        // must stay open.
        Backend.await(() -> "昵称不能为空".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(dialog.isShowing());
        input.setText("新名字");
        click(dialog.getContentView(), R.id.tv_sure);
        Backend.await(() -> "新名字".equals(nickname.getText().toString()));
        assertFalse(dialog.isShowing());
        // The stub server stored the new name, and the Mine tab's nickname changed too without
        // being reopened.
        assertEquals("新名字", Backend.get().getNickname());
        assertEquals("新名字", ((TextView) main.findViewById(R.id.tv_nickname)).getText().toString());

        // 头像：选中的图片上传，事件 6 带回服务器地址，“我的”的头像随之重新加载
        ImageView mineHeader = main.findViewById(R.id.iv_header);
        // Keeps the current avatar drawable so the wait below can tell when it has been replaced.
        Drawable before = mineHeader.getDrawable();
        File picture = MineFragmentTest.picture("avatar.png", Color.RED);
        MineFragmentTest.pick(root, R.id.rl_header, picture);
        // The upload is done once the user's head_image holds the http address the server
        // returned.
        Backend.await(() -> User.instance().getHead_image() != null && User.instance().getHead_image().startsWith("http"));
        // The stored upload equals the picked PNG byte for byte, so the picture is sent unaltered.
        assertArrayEquals(Files.readAllBytes(picture.toPath()), Backend.get().getFile(User.instance().getHead_image()));
        assertEquals("上传成功", ShadowToast.getTextOfLatestToast());
        Backend.await(() -> mineHeader.getDrawable() instanceof BitmapDrawable && mineHeader.getDrawable() != before);
        // The shadow bitmap's description names its source, which shows the new avatar is not the
        // default header icon.
        assertFalse(shadowOf(((BitmapDrawable) mineHeader.getDrawable()).getBitmap()).getDescription().contains("icon_header_default"));

        click(root, R.id.rl_clear_cache);
        // Clearing reports 0kb and deletes the file written at the start.
        assertEquals("0kb", ((TextView) setting.findViewById(R.id.tv_cache)).getText().toString());
        assertFalse(cached.exists());

        click(root, R.id.tv_login_out);
        assertEquals("", User.instance().getUid());
        // Logout empties the uid in memory, and the saved user has no uid at all.
        assertNull(((User) new SaveObjectUtils(setting).getObject(Constants.USER_KEY)).getUid());
        // Logout restarts MainActivity, and the test builds the new screen from that same intent.
        Intent restart = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());

        // 退出后“我的”显示默认头像，而不是上一位用户的
        FragmentActivity after = Robolectric.buildActivity(MainActivity.class, restart).setup().get();
        ((ViewGroup) after.findViewById(R.id.custom_tab_container)).getChildAt(2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("点击登录", ((TextView) after.findViewById(R.id.tv_nickname)).getText().toString());
        ImageView header = after.findViewById(R.id.iv_header);
        Backend.await(() -> header.getDrawable() instanceof BitmapDrawable);
        // After logout the header falls back to the default icon instead of the previous user's
        // avatar.
        assertTrue(shadowOf(((BitmapDrawable) header.getDrawable()).getBitmap()).getDescription().contains("icon_header_default"));
    }
}
