/*
 * Runs cloud speech dictation through the iFlytek SDK and shows the growing transcript in a text
 * view. initData creates the SDK utility that start relies on, and each click on the start view
 * builds a new recognizer, sets its parameters and begins listening with mRecoListener. Every
 * result callback goes to printResult, which stores the parsed text under the result's sn field
 * and rewrites the whole view from the ordered map. onDestroy cancels and destroys the recognizer
 * held in mIat.
 */
package com.dalderen.record2.words.ui.test;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;
import com.iflytek.cloud.SpeechUtility;
import com.dalderen.record2.words.R;
import com.dalderen.record2.words.base.BaseActivity;
import com.dalderen.record2.words.utils.AppPath;
import com.dalderen.record2.words.utils.JsonParser;
import com.dalderen.record2.words.utils.LogUtils;
import com.dalderen.record2.words.utils.ToastUtils;

import java.util.HashMap;
import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class TestActivity extends BaseActivity {
    @BindView(R.id.tv_content)
    TextView tv_content;

    // 语音转文字对象
    private SpeechRecognizer mIat;
    // 用HashMap存储听写结果
    private HashMap<String, String> mIatResults = new LinkedHashMap<String, String>();

    @Override
    protected void initView() {

    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_test;
    }

    @Override
    protected void initBundleData() {

    }

    @Override
    protected void initData() {
        // 初始化讯飞语音SDK
        SpeechUtility.createUtility(mContext, "appid=YOUR_APP_ID");
    }

    /**
     * mIat is replaced on every click, so it always holds the recognizer from the latest click,
     * and that is the one onDestroy releases.
     */
    @OnClick(R.id.iv_start)
    public void start() {
        // 1. 创建SpeechRecognizer对象
        mIat = SpeechRecognizer.createRecognizer(mContext, mInitListener);
        // 2. 设置听写参数
        mIat.setParameter("params", "iat");
        // 设置语言
        mIat.setParameter("language", "zh_cn");
        // 设置方言
        mIat.setParameter("accent", "mandarin");
        // 设置引擎类型
        mIat.setParameter("engine_type", "cloud");
        // 设置返回结果格式
        mIat.setParameter("result_type", "json");
        // 设置语音前端点: 静音超时时间，即用户多长时间不说话则当做超时处理
        mIat.setParameter("vad_bos", "60000");
        // 设置语音后端点:后端点静音检测时间，即用户停止说话多长时间内即认为不再输入， 自动停止录音
        mIat.setParameter("vad_eos", "60000");
        // 设置标点符号,设置为"0"返回结果无标点,设置为"1"返回结果有标点
        mIat.setParameter("asr_ptt", "0");
        // 设置音量
        mIat.setParameter("volume", "100");
        // 设置音频保存格式与路径
        mIat.setParameter("audio_format", "wav");
        mIat.setParameter("asr_audio_path", new AppPath(mContext).getMusicPath());
        // 3. 启动听写
        mIat.startListening(mRecoListener);
    }


    private InitListener mInitListener = new InitListener() {
        @Override
        public void onInit(int code) {
            // Only a non-zero code is treated as a failure; a successful init gives no feedback.
            if (code != 0) {
                ToastUtils.showToast(mContext, "初始化失败,错误码：" + code
                        + "https://www.xfyun.cn/document/error-code"
                        + "查询解决方案");
            }
        }
    };

    private RecognizerListener mRecoListener = new RecognizerListener() {
        @Override
        public void onVolumeChanged(int volume, byte[] data) {
            LogUtils.i("返回音频数据：" + data.length + " ，音量大小：" + volume);
        }

        @Override
        public void onBeginOfSpeech() {
            LogUtils.i("start record");
        }

        @Override
        public void onEndOfSpeech() {
            LogUtils.i("stop record");
        }

        @Override
        public void onResult(RecognizerResult result, boolean isLast) {
            LogUtils.i(result.getResultString());
            printResult(result);
        }

        @Override
        public void onError(SpeechError error) {
            LogUtils.i(error.getMessage());
        }

        @Override
        public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
        }


    };


    /**
     * Example: results with sn "1" → "你好" and sn "2" → "世界" give the view "你好世界". If parsing
     * throws, sn stays null and the text is stored under the null key, which later failures
     * overwrite. A result without sn is stored under the empty string from optString.
     */
    private void printResult(RecognizerResult results) {
        String text = JsonParser.parseIatResult(results.getResultString());

        String sn = null;
        // 读取json结果中的sn字段
        try {
            JSONObject resultJson = new JSONObject(results.getResultString());
            sn = resultJson.optString("sn");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        mIatResults.put(sn, text);

        // The full text is rebuilt each time because a later result may replace an earlier entry
        // in the middle.
        StringBuffer resultBuffer = new StringBuffer();
        for (String key : mIatResults.keySet()) {
            resultBuffer.append(mIatResults.get(key));
        }

        tv_content.setText(resultBuffer.toString());
    }

    @Override
    protected void onDestroy() {
        // 退出时取消听写并释放识别对象
        if (mIat != null) {
            // Cancel stops any session still running before destroy releases the recognizer; both
            // run before super.onDestroy.
            mIat.cancel();
            mIat.destroy();
        }
        super.onDestroy();
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, TestActivity.class);
        context.startActivity(intent);
    }
}
