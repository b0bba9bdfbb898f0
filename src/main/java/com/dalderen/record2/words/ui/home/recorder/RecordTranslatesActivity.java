/*
 * Records speech to an MP3 file, streams the same audio over a websocket and shows the
 * transcription that comes back. The first tap on iv_start calls startRecordVoice, which starts
 * the timer, recorder and waveform and sends a start message. Later taps toggle pause through
 * resolvePause, which sends end or start. Each recorded chunk reaches recordOfByte and goes to the
 * socket, and each reply with error 0 is drawn by resolveContent. Saving sends end, stops
 * recording and opens the playback screen, and onDestroy deletes the file unless it was saved.
 */
package com.dalderen.record2.words.ui.home.recorder;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.czt.mp3recorder.MP3Recorder;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.shuyu.waveview.AudioWaveView;
import com.dalderen.record2.words.R;
import com.dalderen.record2.words.base.BaseActivity;
import com.dalderen.record2.words.base.Event;
import com.dalderen.record2.words.base.EventCode;
import com.dalderen.record2.words.biz.ApiBiz;
import com.dalderen.record2.words.biz.Url;
import com.dalderen.record2.words.core.net.http.RHttpCallback;
import com.dalderen.record2.words.dialog.TipPopWindow;
import com.dalderen.record2.words.manager.KeyboardStatusDetector;
import com.dalderen.record2.words.ui.account.entity.User;
import com.dalderen.record2.words.ui.home.RecordPlayActivity;
import com.dalderen.record2.words.ui.home.entity.SoundBean;
import com.dalderen.record2.words.ui.home.vip.BuyVipActivity;
import com.dalderen.record2.words.utils.AppPath;
import com.dalderen.record2.words.utils.CommonUtils;
import com.dalderen.record2.words.utils.EditeTextUtil;
import com.dalderen.record2.words.utils.EventBusUtil;
import com.dalderen.record2.words.utils.FileUtils;
import com.dalderen.record2.words.utils.LogUtils;
import com.dalderen.record2.words.utils.MyWsManager;
import com.dalderen.record2.words.utils.StatusBarUtils;
import com.dalderen.record2.words.utils.ToastUtils;
import com.dalderen.record2.words.utils.timerutils.TimerListener;
import com.dalderen.record2.words.utils.timerutils.TimerUtils;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * 录音转文字
 */
public class RecordTranslatesActivity extends BaseActivity implements MP3Recorder.RecordDataListener {
    @BindView(R.id.et_nav_title)
    EditText et_nav_title;
    @BindView(R.id.et_record_content)
    EditText et_record_content;
    @BindView(R.id.tv_play_time)
    TextView tv_play_time;
    @BindView(R.id.audioWave)
    AudioWaveView audioWave;
    @BindView(R.id.iv_title_edit)
    ImageView iv_title_edit;
    @BindView(R.id.iv_start)
    ImageView iv_start;
    @BindView(R.id.tv_save)
    TextView tv_save;
    @BindView(R.id.tv_record_tip)
    TextView tv_record_tip;
    @BindView(R.id.tv_record_1min_tip)
    TextView tv_record_1min_tip;
    //文件路径
    private String filePath;
    /**
     * blueSpan colors the newest interim segment and textSpan colors settled text. Both are
     * created in initView, before any socket reply can be drawn.
     */
    ForegroundColorSpan blueSpan, textSpan;

    private MP3Recorder mRecorder;
    /**
     * True from a successful start until stop or error, and it stays true while paused. Back
     * therefore asks for confirmation, and iv_start toggles pause instead of starting again.
     */
    boolean mIsRecord = false;
    /**
     * Set only by the save button before the activity finishes, so onDestroy keeps the file and
     * posts a refresh instead of deleting it.
     */
    boolean mIsSave = false;
    boolean mIsVip = false;
    /**
     * Set when the timer reports the non-VIP limit. From then on, iv_start opens the purchase
     * screen instead of recording.
     */
    boolean timeLimite = false;
    boolean isConnect = false;

    private MyWsManager wsManager;
    private TimerUtils timeUtils;
    /**
     * The time-based name set at start. A successful rename does not update it, so onDestroy and
     * saveRecord compare the title field against it to detect a changed name.
     */
    private String titleName;

    /**
     * Holds the settled segments in arrival order. An interim segment stays in the list only long
     * enough to be drawn, then it is removed.
     */
    List<SoundBean> soundBeanList = new ArrayList();

    @Override
    protected int getContentViewId() {
        return R.layout.activity_record_translate;
    }

    @Override
    protected boolean isRegisterEventBus() {
        return true;
    }

    @Override
    protected void initBundleData() {
        verifyPermissions();
    }

    @Override
    protected void initView() {
        et_nav_title.setText(mContext.getString(R.string.record_transfer));
        et_nav_title.setEnabled(false);
        // Any nonzero is_vip counts as VIP. This decides whether the limit tip shows and is passed
        // to the timer when recording starts.
        mIsVip = User.instance().getIs_vip() != 0;
        StatusBarUtils.setColor(mContext, getResources().getColor(R.color.color_main_text));
        StatusBarUtils.setTextDark(mContext, false);
        EditeTextUtil.disableCopyAndPaste(et_record_content);
        reName();
        blueSpan = new ForegroundColorSpan(getResources().getColor(R.color.mine_blue));
        textSpan = new ForegroundColorSpan(getResources().getColor(R.color.color_main_text));

    }

    @Override
    protected void initData() {
        creatSocket();

    }

    /**
     * When the soft keyboard hides after title editing, locks the title and tries to rename the
     * current file to the typed name in the music folder. With no file yet it only locks the
     * title, and if the rename fails the field reverts to titleName.
     */
    private void reName() {
        new KeyboardStatusDetector().registerActivity(((Activity) mContext))
                .setmVisibilityListener(isVisible -> {
                    if (!isVisible) {
                        et_nav_title.setEnabled(false);
                        iv_title_edit.setVisibility(View.VISIBLE);
                        String newPath = new AppPath(mContext).getMusicPath() + et_nav_title.getText().toString() + ".mp3";
                        if (TextUtils.isEmpty(filePath)) {
                            return;
                        }
                        if (!FileUtils.renameFile(filePath, newPath)) {
                            et_nav_title.setText(titleName);
                            ToastUtils.showToast(mContext, "文件名已存在");
                        } else {
                            filePath = newPath;
                        }
                    }
                });

    }

    private void verifyPermissions() {
        // Request code 101 identifies this request in the permission result callback. Missing
        // permissions are requested here, but recording is not blocked here.
        String[] perms = {Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        if (!EasyPermissions.hasPermissions(this, perms)) {
            EasyPermissions.requestPermissions(this, "申请录音权限", 101, perms);
        }
    }

    private void creatSocket() {
        String server_ip = Url.SPEECH_WS_URL;
        String uid = User.instance().getUid();
        // The user id travels as a query parameter, for example the base URL followed by
        // "?uid=42".
        String url = server_ip + "?uid=" + uid;
        wsManager = MyWsManager.getInstance();
        wsManager.init(mContext, url, new MyWsManager.MyWsStatusListener() {
            @Override
            public void onMessageConnect() {
                LogUtils.i("connect");
            }

            @Override
            public void onMessage(String msg) {
                // Replies are JSON objects with an error code. Code 1 is the handshake and 0
                // carries a transcription segment in the data field; any other code is only
                // logged, and only when msg is "error".
                JSONObject data = JSON.parseObject(msg);
                String msg1 = data.getString("msg");
                int error = data.getInteger("error");
                LogUtils.i(msg1);
                if (error == 1) {
                    LogUtils.i(getCurrentTimeStr() + "\t握手成功！sid: " + data.getString("sid"));
                    isConnect = true;
                } else if (error == 0) {
                    resolveContent(data);
                } else if (Objects.equals("error", msg1)) {
                    LogUtils.i("Error: " + msg);
                }

            }

            @Override
            public void onMessageClose() {
                LogUtils.i("Close");
            }
        });

    }

    /**
     * Rebuilds the whole text from all settled segments plus the new one, then colors it. Example:
     * settled "Hello " plus new interim "wor" of type 1 gives "Hello wor", with 0–6 in textSpan
     * and 6–9 in blueSpan. "wor" is then removed so the next reply replaces it, while a segment of
     * any other type stays as settled text.
     */
    private void resolveContent(JSONObject data) {
        //当前的内容
        String content = "";
        SoundBean soundBean = new Gson().fromJson(data.getString("data"), SoundBean.class);
        soundBeanList.add(soundBean);

        for (SoundBean item : soundBeanList) {
            content = content + item.getText();
        }
        SpannableStringBuilder span=new SpannableStringBuilder(content);

        //之前的内容
        span.setSpan(textSpan,0,content.length()-soundBean.getText().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        //类型为1时最新一段用蓝色显示
        if (soundBean.getType() == 1) {
            span.setSpan(blueSpan, content.length()-soundBean.getText().length(), content.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            // A span object can cover only one range, so the final segment gets its own.
            span.setSpan(new ForegroundColorSpan(textSpan.getForegroundColor()),content.length()-soundBean.getText().length(),content.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        et_record_content.setText(span);
        if (soundBean.getType() == 1) {
            soundBeanList.remove(soundBean);
        }
    }

    @Override
    public void recordOfByte(byte[] bytes) {
        JSONObject data = new JSONObject();
        data.put("uid", User.instance().getUid());
        data.put("data", bytes);
        wsManager.sendMessage(data.toJSONString());
    }

    public byte[] byteMerger(byte[] bytes_1, byte[] bytes_2) {
        byte[] bytes_3 = new byte[bytes_1.length + bytes_2.length];
        System.arraycopy(bytes_1, 0, bytes_3, 0, bytes_1.length);
        System.arraycopy(bytes_2, 0, bytes_3, bytes_1.length, bytes_2.length);
        return bytes_3;
    }

    public String getCurrentTimeStr() {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyy-MM-dd HH:mm:ss.SSS");
        return simpleDateFormat.format(new Date());
    }

    private void startRecordVoice() {
        // The bare music folder is created first if needed, and filePath is reassigned to the full
        // file name further down.
        filePath = new AppPath(mContext).getMusicPath();
        File path = new File(filePath);
        if (!path.exists()) {
            if (!path.mkdirs()) {
                Toast.makeText(getActivity(), "创建文件失败", Toast.LENGTH_SHORT).show();
                return;
            }
        }

        if (!mIsVip) {
            tv_record_1min_tip.setVisibility(View.VISIBLE);
        }
        timeUtils = new TimerUtils(tv_play_time, mIsVip);
        timeUtils.setTimerListener(new TimerListener() {
            @Override
            public void vipLimite() {
                // Because timeLimite is set before pausing, any later tap on iv_start goes to the
                // purchase screen.
                timeLimite = true;
                resolvePause();
                BuyVipActivity.start(mContext);
            }
        });

        tv_save.setVisibility(View.VISIBLE);
        //以当前时间命名
        titleName = new SimpleDateFormat("转文字-MMddHHmmss").format(new Date());
        et_nav_title.setText(titleName);
        iv_title_edit.setVisibility(View.GONE);
        tv_record_tip.setVisibility(View.GONE);
        filePath = new AppPath(mContext).getMusicPath() + titleName + ".mp3";
        //设置波纹的水平偏移量
        int lineOffset = CommonUtils.dp2px(mContext, 1.0f);
        mRecorder = new MP3Recorder(new File(filePath));
        //根据屏幕宽度和偏移量计算能容纳多少条数据
        int maxLength = CommonUtils.getScreenWidth(mContext) / lineOffset;
        //设置波纹的滚动速度
        mRecorder.setWaveSpeed(600);

        Paint paint = new Paint();
        paint.setColor(getResources().getColor(R.color.color_light_blue));
        paint.setStrokeWidth(1.5f);
        //设置画笔
        audioWave.setLinePaint(paint);
        //设置波形线的水平偏移量
        audioWave.setOffset(lineOffset);
        //设置是否在中心显示基准线
        audioWave.setDrawBase(true);
        //设置数据源
        mRecorder.setDataList(audioWave.getRecList(), maxLength);
        mRecorder.setErrorHandler(new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Only the recorder's error code is acted on; it discards the recording.
                if (msg.what == MP3Recorder.ERROR_TYPE) {
                    Toast.makeText(getActivity(), "没有麦克风权限", Toast.LENGTH_SHORT).show();
                    resolveError();
                }
            }
        });
        mRecorder.setRecordDataListener(this);
        // The transcription text is read-only while recording and becomes editable only when
        // paused.
        et_record_content.setEnabled(false);
        // If any of the three starts throws, resolveError deletes the file and resets the screen,
        // and no start message is sent.
        try {
            timeUtils.startTimer();
            mRecorder.start();
            audioWave.startView();
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(getActivity(), "录音出现异常", Toast.LENGTH_SHORT).show();
            resolveError();
            return;
        }

        iv_start.setImageResource(R.mipmap.icon_player_stop);
        // Only a successful start marks the screen as recording and tells the server, with
        // "start", to begin a session.
        mIsRecord = true;
        JSONObject start = new JSONObject();
        String uid = User.instance().getUid();
        start.put("uid", uid);
        start.put("data", "start");
        wsManager.sendMessage(start.toJSONString());
    }

    private void resolvePause() {
        //一开始没按开始键是没有初始化的，所以直接返回
        if (!mIsRecord) {
            return;
        }
        // Resuming sends "start" to reopen the server session. Pausing sends "end" and unlocks
        // editing of the title and the text.
        if (mRecorder.isPause()) {
            //继续录音
            iv_title_edit.setVisibility(View.GONE);
            et_record_content.setEnabled(false);
            audioWave.setPause(false);
            mRecorder.setPause(false);
            JSONObject start = new JSONObject();
            String uid = User.instance().getUid();
            start.put("uid", uid);
            start.put("data", "start");
            wsManager.sendMessage(start.toJSONString());
            timeUtils.pauseTimer();
            iv_start.setImageResource(R.mipmap.icon_player_stop);
        } else {
            iv_title_edit.setVisibility(View.VISIBLE);
            et_record_content.setEnabled(true);
            audioWave.setPause(true);
            mRecorder.setPause(true);
            JSONObject end = new JSONObject();
            String uid = User.instance().getUid();
            end.put("uid", uid);
            end.put("data", "end");
            wsManager.sendMessage(end.toJSONString());
            // Replacing the text with its plain string drops the color spans, so the paused text
            // shows in one color and can be edited.
            et_record_content.setText(et_record_content.getText().toString());
            timeUtils.pauseTimer();
            iv_start.setImageResource(R.mipmap.icon_player_start);
        }

    }

    /**
     * Clearing filePath stops onDestroy and the rename listener from touching the deleted file.
     * The timer stops and the screen is no longer recording, so the next tap starts afresh.
     */
    private void resolveError() {
        if (timeUtils != null) {
            timeUtils.stopTimer();
        }
        mIsRecord = false;
        iv_start.setImageResource(R.mipmap.icon_player_start);
        FileUtils.deleteFile(filePath);
        filePath = "";
        if (null != mRecorder && mRecorder.isRecording()) {
            mRecorder.stop();
            audioWave.stopView();
        }
    }

    /**
     * Stops the timer, recorder and waveform and closes the socket. It leaves filePath alone so
     * onDestroy can still decide whether to delete the file.
     */
    private void resolveStopRecord() {
        if (timeUtils != null) {
            timeUtils.stopTimer();
        }
        if (null != mRecorder && mRecorder.isRecording()) {
            mRecorder.setPause(true);
            mRecorder.stop();
            audioWave.stopView();
        }
        if (wsManager != null) {
            wsManager.disconnect();
        }
        mIsRecord = false;
    }

    /**
     * Renames the file first if the title differs from titleName, keeping the old path when the
     * rename fails. It then hands path and text to the playback screen and finishes. It relies on
     * titleName having been set by startRecordVoice.
     */
    private void saveRecord() {
        if (!titleName.equals(et_nav_title.getText().toString())) {
            String newPath = new AppPath(mContext).getMusicPath() + et_nav_title.getText().toString() + ".mp3";
            if (FileUtils.renameFile(filePath, newPath)) {
                filePath = newPath;
            }
        }
        String tranText = et_record_content.getText().toString();
        ToastUtils.showToast(mContext, "已保存至文件库");
        RecordPlayActivity.start(mContext, filePath, tranText);
        finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mIsRecord) {

        }
    }

    @Override
    protected void onDestroy() {
        // Stopping comes first so the recorder and socket are released before the file may be
        // deleted.
        resolveStopRecord();
        // An empty filePath means no file was made or resolveError already deleted it.
        if (!TextUtils.isEmpty(filePath)) {
            if (!mIsSave) {
                FileUtils.deleteFile(filePath);
            } else {
                EventBusUtil.sendEvent(new Event<>(EventCode.HOME_CODE, "refresh"));
            }
        }
        // A changed title also triggers a home refresh.
        if (null != titleName && !titleName.equals(et_nav_title.getText().toString())) {
            EventBusUtil.sendEvent(new Event<>(EventCode.HOME_CODE, "refresh"));
        }
        super.onDestroy();
    }

    private void closeTip() {
        // The activity finishes only if the user confirms in this dialog. Dismissing it leaves
        // recording untouched.
        TipPopWindow tipPopWindow = new TipPopWindow(mContext, "录音未保存，您确定要退出吗?");
        tipPopWindow.showAtLocation(tv_play_time, Gravity.CENTER, 0, 0);
        tipPopWindow.setSureClickListener(new TipPopWindow.SureClickListener() {
            @Override
            public void sure() {
                finish();
            }
        });
    }

    private void finishActivity() {
        // mIsRecord stays true while paused, so a paused recording also asks for confirmation
        // before leaving.
        if (mIsRecord) {
            closeTip();
        } else {
            finish();
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Releasing the back key goes through the same exit check as the back arrow.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishActivity();
            return false;
        } else {
            return super.onKeyUp(keyCode, event);
        }

    }

    private void countTime() {
        // The elapsed recording time is read from the tag of tv_play_time and reported to the
        // transcription-time API.
        String time = (String) tv_play_time.getTag();
        ApiBiz.get().transcription_time(time, this, new RHttpCallback() {
            @Override
            public void onSuccess(Object data) {
            }

            @Override
            public void onError(int code, String msg) {

            }

            @Override
            public void onCancel() {

            }

            @Override
            public Object convert(JsonElement jsonElement) {
                return null;
            }
        });
    }

    @OnClick({R.id.iv_nav_back, R.id.iv_start, R.id.tv_save, R.id.iv_title_edit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_nav_back:
                finishActivity();
                break;
            case R.id.iv_start:
                if (timeLimite) {
                    BuyVipActivity.start(mContext);
                } else {
                    if (mIsRecord) {
                        resolvePause();
                    } else {
                        startRecordVoice();
                    }
                }
                break;
            // Order matters here. End is sent and mIsSave is set before stopping, so the server
            // closes the session and onDestroy keeps the file.
            case R.id.tv_save:
                JSONObject end = new JSONObject();
                String uid = User.instance().getUid();
                end.put("uid", uid);
                end.put("data", "end");

                wsManager.sendMessage(end.toJSONString());
                LogUtils.i(getCurrentTimeStr() + "\t发送结束标识完成");
                countTime();
                mIsSave = true;
                resolveStopRecord();
                saveRecord();
                break;
            // Unlocks the title field with the cursor at the end and opens the keyboard. When the
            // keyboard later hides, the listener from reName renames the file.
            case R.id.iv_title_edit:
                iv_title_edit.setVisibility(View.GONE);
                et_nav_title.setEnabled(true);
                et_nav_title.setSelection(et_nav_title.getText().length());
                CommonUtils.showSoftInputFromWindow(mContext, et_nav_title);
                break;

            default:
                break;
        }
    }

    public static void start(Context context) {
        Intent starter = new Intent(context, RecordTranslatesActivity.class);
        context.startActivity(starter);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventReceived(Event<String> event) {
        // Event code 10 re-checks membership; a VIP user loses the time-limit tip for the rest of
        // this screen.
        if (event != null && event.getCode() == 10 && User.instance().getIs_vip() != 0) {
            mIsVip = true;
            tv_record_1min_tip.setVisibility(View.GONE);
        }
    }
}
