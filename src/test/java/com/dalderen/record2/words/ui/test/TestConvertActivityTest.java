/*
 * Launches TestConvertActivity under Robolectric and checks its text field twice as recognition
 * results arrive. At the first checkpoint the interim tail is in mine_blue and the confirmed text
 * is in the main text colour. Once the full text has arrived, no blue is left and all of it is in
 * the main colour.
 */
package com.dalderen.record2.words.ui.test;

import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.EditText;

import com.dalderen.record2.words.Backend;
import com.dalderen.record2.words.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class TestConvertActivityTest {

    @Test
    public void showsInterimInBlueAndEndsWithTheSixFinalsJoined() {
        TestConvertActivity activity = Robolectric.buildActivity(TestConvertActivity.class).setup().get();
        EditText content = activity.findViewById(R.id.et_content);
        // 结果由 Timer 每秒送出一条，这里边等边跑主线程
        Backend.await(() -> "你好，我叫".contentEquals(content.getText()));
        // At the first checkpoint, 我叫 is still interim and is the only blue text, while 你好， is
        // already confirmed.
        assertEquals("我叫", coloured(content, R.color.mine_blue));
        assertEquals("你好，", coloured(content, R.color.color_main_text));
        String all = "你好，我叫李明床前明月光，疑是地上霜,举头望明月,低头思故乡";
        Backend.await(() -> all.contentEquals(content.getText()));
        // An empty result means no blue span covers any character once every result is final.
        assertEquals("", coloured(content, R.color.mine_blue));
        // 最终结果之后，之前的文字仍是正文颜色
        assertEquals(all, coloured(content, R.color.color_main_text));
    }

    /** 用颜色 colorRes 显示的文字（蓝色为临时结果） */
    public static String coloured(EditText view, int colorRes) {
        // Resolves the resource to an ARGB value so it can be compared with each span's colour,
        // then appends the text under every matching span; characters covered by no matching span
        // are left out.
        int color = view.getResources().getColor(colorRes);
        Spanned text = view.getText();
        StringBuilder out = new StringBuilder();
        for (ForegroundColorSpan span : text.getSpans(0, text.length(), ForegroundColorSpan.class)) {
            if (span.getForegroundColor() == color) {
                out.append(text.subSequence(text.getSpanStart(span), text.getSpanEnd(span)));
            }
        }
        return out.toString();
    }
}
