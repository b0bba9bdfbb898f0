/*
 * Replays a fixed script of JSON recognition results, one per second, to show how interim and
 * final text are merged and colored in an edit text. A Timer thread picks the entry at index count
 * and posts it to the UI thread, where converts decodes it into a SoundBean, appends it to
 * beanList, rebuilds the text and colors it. Type 1 entries are interim: the newest is shown in
 * blue once and then dropped. Type 0 entries are final and stay, and their arrival clears any
 * remaining interim entries.
 */
package com.dalderen.record2.words.ui.test;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.EditText;

import com.google.gson.Gson;
import com.dalderen.record2.words.R;
import com.dalderen.record2.words.ui.home.entity.SoundBean;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class TestConvertActivity extends Activity {

    /**
     * Holds the final results kept so far, plus the newest entry only while converts runs.
     */
    List<SoundBean> beanList = new ArrayList<>();
    List<String> jsonList = new ArrayList<>();
    EditText et_record_content;
    ForegroundColorSpan blueSpan, textSpan;
    /**
     * Index of the next script entry; the timer thread reads and advances it.
     */
    int count = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_convert_test);
        et_record_content = findViewById(R.id.et_content);

        blueSpan = new ForegroundColorSpan(getResources().getColor(R.color.mine_blue));
        textSpan = new ForegroundColorSpan(getResources().getColor(R.color.color_main_text));
        // Each phrase arrives as interim steps (type 1) and then its final form (type 0).
        jsonList.add("{\"type\":1,\"text\":\"你\"}");
        jsonList.add("{\"type\":0,\"text\":\"你好，\"}");
        jsonList.add("{\"type\":1,\"text\":\"我叫\"}");
        jsonList.add("{\"type\":0,\"text\":\"我叫李明\"}");
        jsonList.add("{\"type\":1,\"text\":\"床前\"}");
        jsonList.add("{\"type\":1,\"text\":\"床前明月\"}");
        jsonList.add("{\"type\":0,\"text\":\"床前明月光，\"}");
        jsonList.add("{\"type\":1,\"text\":\"意识\"}");
        jsonList.add("{\"type\":1,\"text\":\"意识地\"}");
        jsonList.add("{\"type\":0,\"text\":\"疑是地上霜,\"}");
        jsonList.add("{\"type\":0,\"text\":\"举头望明月,\"}");
        jsonList.add("{\"type\":0,\"text\":\"低头思故乡\"}");
        Timer timer = new Timer();
        // The first run starts at once, then one entry is sent every 1000 ms.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // With 12 entries the timer is cancelled when count is 11; this run still sends
                // that last entry, since cancel does not stop the current run.
                if (count == jsonList.size()-1) {
                    timer.cancel();
                }
                // The string is read here, before count is incremented, so the posted Runnable
                // gets a fixed value.
                final String json = jsonList.get(count);
                // 界面只能在主线程更新
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        converts(json);
                    }
                });
                count++;
            }
        }, 0, 1000);
    }

    public void converts(String json) {
        String text = "";
        Gson gson = new Gson();
        SoundBean bean = gson.fromJson(json, SoundBean.class);
        beanList.add(bean);
        for (SoundBean sb : beanList) {
            text += sb.getText();
        }
        SpannableStringBuilder ss = new SpannableStringBuilder(text);
        // Example: after the final "你好，", interim "我叫" gives text "你好，我叫" of length 5 and new text
        // of length 2, so 0–3 uses the main text color and 3–5 is blue.
        ss.setSpan(textSpan, 0, text.length() - bean.getText().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (bean.getType() == 1) {
            ss.setSpan(blueSpan, text.length() - bean.getText().length(), text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            // A span object can cover only one range, so the final result gets its own.
            ss.setSpan(new ForegroundColorSpan(textSpan.getForegroundColor()), text.length() - bean.getText().length(), text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        et_record_content.setText(ss);
        // 最终结果到达后丢弃所有临时结果，临时结果只显示一次
        if (bean.getType() == 0) {
            // An Iterator is used so entries can be removed during the loop without a
            // ConcurrentModificationException.
            for (Iterator<SoundBean> iterator = beanList.iterator(); iterator.hasNext(); ) {
                SoundBean item = iterator.next();
                if (item.getType() == 1) {
                    iterator.remove();
                }
            }
        } else if (bean.getType() == 1) {
            // Dropping the interim entry after it is shown makes the next result take its place
            // rather than follow it, so "我叫" then "我叫李明" shows "你好，我叫李明".
            beanList.remove(bean);
        }

    }

    public static void start(Context context) {
        Intent intent = new Intent(context, TestConvertActivity.class);
        context.startActivity(intent);
    }
}
