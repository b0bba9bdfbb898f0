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
        assertEquals("我叫", blue(content));
        Backend.await(() -> "你好，我叫李明床前明月光，疑是地上霜,举头望明月,低头思故乡".contentEquals(content.getText()));
        assertEquals("", blue(content));
    }

    /** 蓝色（临时结果）的文字 */
    private static String blue(EditText view) {
        int blue = view.getResources().getColor(R.color.mine_blue);
        Spanned text = view.getText();
        StringBuilder out = new StringBuilder();
        for (ForegroundColorSpan span : text.getSpans(0, text.length(), ForegroundColorSpan.class)) {
            if (span.getForegroundColor() == blue) {
                out.append(text.subSequence(text.getSpanStart(span), text.getSpanEnd(span)));
            }
        }
        return out.toString();
    }
}
