/*
 * Checks the feedback screen's input rules and its upload. The first test expects empty text, and
 * then a missing picture, to be refused with toasts and no request sent. The second picks three
 * pictures through the shared picker helper, removes one, and checks the text, picture count and
 * last file name that the stub server received.
 */
package com.dalderen.record2.words.ui.mine.feedback;

import android.graphics.Color;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalderen.record2.words.Backend;
import com.dalderen.record2.words.R;
import com.dalderen.record2.words.ui.account.entity.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static com.dalderen.record2.words.ui.mine.MineFragmentTest.click;
import static com.dalderen.record2.words.ui.mine.MineFragmentTest.pick;
import static com.dalderen.record2.words.ui.mine.MineFragmentTest.picture;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class FeedBackActivityTest {

    @Test
    public void refusesEmptyTextAndMissingPicture() {
        // Baseline request count, compared at the end to show nothing was sent.
        int sent = Backend.get().getRequestCount("api/v1.user/add_feedback");
        FeedBackActivity activity = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
        View root = activity.getWindow().getDecorView();
        click(root, R.id.tv_publish);
        assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) activity.findViewById(R.id.et_content)).setText("无法录音");
        // The counter shows the typed length over a limit of 200; the text here is four characters
        // long.
        assertEquals("4/200", ((TextView) activity.findViewById(R.id.tv_text_count)).getText().toString());
        click(root, R.id.tv_publish);
        assertEquals("请上传图片", ShadowToast.getTextOfLatestToast());
        assertEquals(sent, Backend.get().getRequestCount("api/v1.user/add_feedback"));
    }

    @Test
    public void sendsTextAndTwoPicturesThenCloses() throws Exception {
        Backend.get();
        // Feedback is sent as this user.
        User.instance().setUid("20000002");
        int count = Backend.get().getFeedbackCount();
        FeedBackActivity activity = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
        RecyclerView pictures = activity.findViewById(R.id.rv_imgs);
        ((EditText) activity.findViewById(R.id.et_content)).setText("导入的音频没有声音");

        // 选三张（达到上限，不再有添加格），删去第一张
        pick(pictures.getChildAt(0), R.id.iv_add, picture("a.png", Color.RED), picture("b.png", Color.GREEN), picture("c.png", Color.BLUE));
        assertEquals(3, pictures.getChildCount());
        click(pictures.getChildAt(0), R.id.iv_del);
        // Deleting one leaves two pictures plus the add cell, which returns at position 2, so
        // there are still three children.
        assertEquals(3, pictures.getChildCount());
        assertTrue(pictures.getChildAt(2).findViewById(R.id.iv_add) != null);

        click(activity.getWindow().getDecorView(), R.id.tv_publish);
        Backend.await(() -> "感谢您的反馈".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(activity.isFinishing());
        assertEquals(count + 1, Backend.get().getFeedbackCount());
        assertEquals("导入的音频没有声音", Backend.get().getFeedbackText());
        assertEquals(2, Backend.get().getFeedbackPicCount());
        // The last picture part sent is c.png, the last of the two remaining pictures.
        assertEquals("c.png", Backend.get().getLastFields("api/v1.user/add_feedback").get("pics[].filename"));
    }
}
