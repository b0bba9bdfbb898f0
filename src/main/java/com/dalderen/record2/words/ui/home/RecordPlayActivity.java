/*
 * Plays back one recorded audio file, shows its transcript, and lets the user rename, share, cut,
 * copy or translate it. initBundleData loads a RecordBean from ACache, keyed by the file's
 * last-modified time, so it must run before checkVip, which reads that bean. Depending on VIP
 * status, checkVip either shows the saved text, uploads the audio for recognition, or shows the
 * VIP panel. Each play builds a fresh MP3RadioStreamPlayer whose delegate callbacks set playeEnd
 * and the controls. A background timer drives a main-thread handler that moves the time labels and
 * seek bar. onDestroy writes the edited text back to the cache and posts a refresh event.
 */
package com.dalderen.record2.words.ui.home;

import android.Manifest;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;
import butterknife.OnClick;

import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.piterwilson.audio.MP3RadioStreamDelegate;
import com.piterwilson.audio.MP3RadioStreamPlayer;
import com.shuyu.waveview.AudioWaveView;
import com.dalderen.record2.words.base.Constants;
import com.dalderen.record2.words.R;
import com.dalderen.record2.words.base.BaseActivity;
import com.dalderen.record2.words.base.Event;
import com.dalderen.record2.words.base.EventCode;
import com.dalderen.record2.words.biz.ApiBiz;
import com.dalderen.record2.words.core.net.http.RHttpCallback;
import com.dalderen.record2.words.core.net.http.RUploadCallback;
import com.dalderen.record2.words.core.net.http.RUploadNoJsonCallback;
import com.dalderen.record2.words.dialog.OperateShareDialogFragment;
import com.dalderen.record2.words.dialog.RecordSpeedDialogFragment;
import com.dalderen.record2.words.dialog.RecordTranslateDialogFragment;
import com.dalderen.record2.words.dialog.RecordTranslateNotVipDialogFragment;
import com.dalderen.record2.words.manager.KeyboardStatusDetector;
import com.dalderen.record2.words.ui.account.entity.User;
import com.dalderen.record2.words.ui.home.entity.AudioUploadBean;
import com.dalderen.record2.words.ui.home.entity.RecordBean;
import com.dalderen.record2.words.ui.home.entity.TranslateBean;
import com.dalderen.record2.words.ui.home.recorder.RecordEditActivity;
import com.dalderen.record2.words.ui.home.vip.BuyVipActivity;
import com.dalderen.record2.words.utils.ACache;
import com.dalderen.record2.words.utils.ActivityManagerTool;
import com.dalderen.record2.words.utils.AudioHelper;
import com.dalderen.record2.words.utils.CommonUtils;
import com.dalderen.record2.words.utils.EditeTextUtil;
import com.dalderen.record2.words.utils.EventBusUtil;
import com.dalderen.record2.words.utils.FileUtils;
import com.dalderen.record2.words.utils.LogUtils;
import com.dalderen.record2.words.utils.ShareUtils;
import com.dalderen.record2.words.utils.StatusBarUtils;
import com.dalderen.record2.words.utils.ToastUtils;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * Implements MP3RadioStreamDelegate so the player reports start, stop, error and buffering back
 * here; those callbacks are the only places that set playeEnd to false.
 */
public class RecordPlayActivity extends BaseActivity implements MP3RadioStreamDelegate {
    private static final String TAG = "RecordPlayActivity";
    @BindView(R.id.et_nav_title)
    EditText et_nav_title;
    @BindView(R.id.audioWave)
    AudioWaveView audioWave;
    @BindView(R.id.tv_play_time)
    TextView tv_play_time;
    @BindView(R.id.seekBar)
    SeekBar seekBar;
    @BindView(R.id.tv_total_time)
    TextView tv_total_time;
    @BindView(R.id.iv_play)
    ImageView iv_play;
    @BindView(R.id.et_record_content)
    EditText et_record_content;

    @BindView(R.id.tv_copy)
    TextView tv_copy;
    @BindView(R.id.tv_translate)
    TextView tv_translate;
    @BindView(R.id.iv_title_edit)
    ImageView iv_title_edit;
    @BindView(R.id.tv_time_bottom)
    TextView tv_time_bottom;
    @BindView(R.id.ll_vip)
    View ll_vip;
    @BindView(R.id.iv_volume)
    ImageView ivVolume;
    @BindView(R.id.iv_speed)
    ImageView ivSpeed;

    /**
     * True while no playback is running: at first, after a stop and after an error. It decides
     * whether a play click builds a new player or toggles pause, and whether seeks reach the
     * player or only move the seek bar.
     */
    boolean playeEnd = true;
    /**
     * Null until the first play and replaced on every fresh play, so the seek handlers check it
     * before use.
     */
    private MP3RadioStreamPlayer player;
    /**
     * Changed only after a successful rename; its lastModified time forms the cache key both on
     * load and in onDestroy.
     */
    private String filePath;
    private RecordBean recordBean;
    private String titleName;
    private boolean mIsVip;
    private Timer timer;
    /**
     * Set while the user drags the seek bar, so the handler does not pull the thumb back to the
     * playing position mid-drag.
     */
    boolean seekBarTouch;
    /**
     * True means speaker mode; it starts true to match the setDestination(2) call in
     * initTitleView.
     */
    private boolean isOut = true;



    @Override
    protected int getContentViewId() {
        return R.layout.activity_record_play;
    }

    @Override
    protected void initBundleData() {
        // The permission request is asynchronous; the file reads below go ahead without waiting
        // for the answer.
        verifyPermissions();
        filePath = getIntent().getStringExtra("filePath");
        String content = getIntent().getStringExtra("content");
        // The filePath extra is required: if it is missing, new File(null) throws
        // NullPointerException. The key matches a saved bean only while the file's modification
        // time is unchanged.
        recordBean = (RecordBean) ACache.get(mContext).getAsObject(Constants.KEY_RECORD_EXTRA + new File(filePath).lastModified());
        if (recordBean == null) {
            recordBean = new RecordBean();
        }
        // A non-empty content extra overrides the cached text; an empty or missing one keeps it.
        if (!TextUtils.isEmpty(content)) {
            recordBean.setEditeContent(content);
        }
    }

    @Override
    protected void initView() {
        ActivityManagerTool.getActivityManager().add(this);
        StatusBarUtils.setColor(mContext, getResources().getColor(R.color.color_main_text));
        StatusBarUtils.setTextDark(mContext, false);
        // With copy and paste disabled in the text field, copying goes through tv_copy, which
        // onViewClicked allows only for VIP users.
        EditeTextUtil.disableCopyAndPaste(et_record_content);
        checkVip();
        initTitleView();
    }

    @Override
    protected void initData() {
        // Shows the duration read from the file's metadata until playback starts;
        // onRadioPlayerPlaybackStarted then replaces it with the player's duration.
        String formatDuration = FileUtils.formatDuration(FileUtils.getMediaDuration(filePath));
        tv_total_time.setText(formatDuration);
        initAudioPlayer();

    }

    /**
     * Returns true; onEventReceived at the end of the class is the subscriber for those events.
     */
    protected boolean isRegisterEventBus() {
        return true;
    }


    /**
     * Shows the file name without its extension as the title. Editing stays disabled until the
     * edit icon is tapped, and the rename happens when the keyboard hides.
     */
    private void initTitleView() {
        titleName = FileUtils.getFileNameNoEx(filePath);
        et_nav_title.setText(titleName);
        iv_title_edit.setVisibility(View.VISIBLE);
        et_nav_title.setEnabled(false);
        new AudioHelper((FragmentActivity) mContext).setDestination(2);
        new KeyboardStatusDetector().registerView(et_nav_title).setmVisibilityListener(visible -> {
            if (!visible) {
                et_nav_title.setEnabled(false);
                iv_title_edit.setVisibility(View.VISIBLE);
                // Joins the directory part from getFilePath, a slash, the typed name and the
                // extension part from getFilePathEx, so the user edits only the base name.
                String newFilePath = FileUtils.getFilePath(filePath) + "/" + et_nav_title.getText().toString() + FileUtils.getFilePathEx(filePath);
                // If the rename fails, the title reverts to the name shown at load and filePath
                // keeps its old value; if it succeeds, later cache writes use the new path.
                if (!FileUtils.renameFile(filePath, newFilePath)) {
                    et_nav_title.setText(titleName);
                    ToastUtils.showToast(mContext, "文件名已存在");
                } else {
                    filePath = newFilePath;
                }
            }
        });

    }

    /**
     * Chooses one of three layouts. A non-VIP user with saved text sees that text with copy and
     * translate enabled. A non-VIP user without text sees the VIP panel, with both buttons
     * disabled and dimmed to 0.4 alpha. A VIP user sees the text field and, if it is empty, starts
     * speech recognition. onEventReceived calls this again, so a VIP user whose field is still
     * empty triggers another upload.
     */
    private void checkVip() {
        if (User.instance().getIs_vip() == 1) {
            mIsVip = true;
        } else {
            mIsVip = false;
        }
        if (!mIsVip) {
            if (!TextUtils.isEmpty(recordBean.getEditeContent())) {
                et_record_content.setText(recordBean.getEditeContent());
                // Puts the cursor after the last character of the restored text.
                et_record_content.setSelection(recordBean.getEditeContent().length());
                tv_translate.setAlpha(1f);
                tv_copy.setAlpha(1f);
                tv_translate.setEnabled(true);
                tv_copy.setEnabled(true);
                ll_vip.setVisibility(View.GONE);
                et_record_content.setVisibility(View.VISIBLE);
            } else {
                et_record_content.setVisibility(View.GONE);
                ll_vip.setVisibility(View.VISIBLE);
                tv_translate.setAlpha(.4f);
                tv_copy.setAlpha(.4f);
                tv_translate.setEnabled(false);
                tv_copy.setEnabled(false);
            }
        } else {
            et_record_content.setVisibility(View.VISIBLE);
            ll_vip.setVisibility(View.GONE);
            tv_translate.setAlpha(1f);
            tv_copy.setAlpha(1f);
            tv_translate.setEnabled(true);
            tv_copy.setEnabled(true);
            if (TextUtils.isEmpty(recordBean.getEditeContent())) {
                uploadAudio();
            } else {
                et_record_content.setText(recordBean.getEditeContent());
                et_record_content.setSelection(recordBean.getEditeContent().length());
            }
        }
    }


    /**
     * Wires the seek bar and starts the polling timer. The timer keeps running until onDestroy
     * cancels it.
     */
    private void initAudioPlayer() {

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                seekBarTouch = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                seekBarTouch = false;
                // A drag is applied to the player only while playback is running; when playeEnd is
                // true, the new thumb position reaches no player.
                if (!playeEnd) {
                    player.seekTo(seekBar.getProgress());
                }
            }
        });

        // TimerTask runs on the timer's own thread, so it only posts message 0; the handler does
        // the view updates on the main thread.
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Posts nothing before the first play, after a stop, while the bar is disabled
                // (buffering) or while paused, so the labels stay frozen in those states.
                if (!playeEnd && player != null && seekBar.isEnabled() && !player.isPause()) {
                    handler.sendEmptyMessage(0);
                }
            }
        }, 100, 20 );//延时100ms，每隔20ms执行一次run方法
    }

    /**
     * Formats the value as milliseconds in UTC, so no time-zone offset is added. Callers pass
     * player positions, which are in microseconds, divided by 1000. For example, 75,000,000 µs
     * becomes 75,000 ms and shows as "00:01:15".
     */
    private String formatTime(long time) {
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
        sdf.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
        return sdf.format(time);
    }

    /**
     * Bound to the main looper, so its handleMessage may touch views. Any exception from the
     * player is caught and that tick is skipped.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        public void handleMessage(Message msg) {
            try {
                long position = player.getCurPosition();
                long duration = player.getDuration();
                LogUtils.i("时长：" + duration + " 当前：" + position);
                tv_play_time.setText(formatTime(position / 1000));
                tv_time_bottom.setText(formatTime(position / 1000));
                // A position of 0 leaves the bar alone, and a position past the duration is
                // clamped to the duration. Both values use the microsecond units that the bar's
                // max was set to.
                if (position > 0 && !seekBarTouch) {
                    if (position >= duration) {
                        seekBar.setProgress((int) duration);

                    } else {
                        seekBar.setProgress((int) position);
                    }
                }
            } catch (Exception e) {

            }
        }
    };



    /**
     * Cancels the timer first so no more handler messages arrive, then stops and releases the
     * player. After that it saves the current text and a modify time under a key from the current
     * filePath, and posts a HOME_CODE refresh so other screens reload.
     */
    @Override
    protected void onDestroy() {
        if (audioWave != null) {
            audioWave.stopView();
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        stop();
        if (player != null) {
            player.release();
        }
        ACache dCache = ACache.get(mContext);
        SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        String formartDate = format.format(new Date());
        recordBean.setModifyTime(formartDate);
        // Saves whatever the field holds at close, including a translation, because translate
        // replaces the field text.
        recordBean.setEditeContent(et_record_content.getText().toString());
        dCache.put(Constants.KEY_RECORD_EXTRA + new File(filePath).lastModified(), recordBean);

        EventBusUtil.sendEvent(new Event<String>(EventCode.HOME_CODE, "refresh"));
        super.onDestroy();
    }


    /**
     * The delegate may be called off the main thread, so all UI work goes through runOnUiThread.
     * Clearing playeEnd here is what enables seeking, skipping and timer updates.
     */
    @Override
    public void onRadioPlayerPlaybackStarted(final MP3RadioStreamPlayer player) {
        Log.i(TAG, "onRadioPlayerPlaybackStarted");
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                playeEnd = false;
                et_record_content.setEnabled(false);
                iv_play.setEnabled(true);
                iv_play.setImageResource(R.mipmap.icon_recording2);
                // Sets the bar's max to the duration in microseconds, so bar progress and player
                // positions share units.
                seekBar.setMax((int) player.getDuration());
                seekBar.setEnabled(true);
                tv_total_time.setText(formartTime(player.getDuration() / 1000));
                audioWave.setPause(false);
            }
        });
    }

    /**
     * The stop callback marks playback as ended, re-enables the text field, and disables seeking
     * until the next play.
     */
    @Override
    public void onRadioPlayerStopped(MP3RadioStreamPlayer player) {
        Log.i(TAG, "onRadioPlayerStopped");
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    playeEnd = true;
                    et_record_content.setEnabled(true);
                    iv_play.setImageResource(R.mipmap.icon_recording1);
                    iv_play.setEnabled(true);
                    seekBar.setEnabled(false);
                    audioWave.setPause(true);
                } catch (Exception e) {

                }
            }
        });
    }

    @Override
    public void onRadioPlayerError(MP3RadioStreamPlayer player) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Marked as ended, so the next play click starts a new player.
                playeEnd = true;
                iv_play.setImageResource(R.mipmap.icon_recording1);
                iv_play.setEnabled(true);
                seekBar.setEnabled(false);
            }
        });
    }

    /**
     * Blocks play and seek while the player buffers; onRadioPlayerPlaybackStarted enables them
     * again.
     */
    @Override
    public void onRadioPlayerBuffering(MP3RadioStreamPlayer player) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                iv_play.setEnabled(false);
                seekBar.setEnabled(false);
            }
        });
    }


    /**
     * Requests storage read and write access with request code 101 when it is not already granted.
     */
    private void verifyPermissions() {
        // Storage Permissions
        String[] permissions = {
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        };
        if (!EasyPermissions.hasPermissions(this, permissions)) {
            EasyPermissions.requestPermissions(this, "申请文件读写权限", 101, permissions);
        }
    }


    /**
     * Stops and releases any previous player before building a new one, so only one instance
     * plays. The wave line count is the screen width in pixels divided by the pixels per dp, one
     * line per dp: for example, 1080 px at 3 px/dp gives 360 lines. If play() throws IOException,
     * the trace is printed and playeEnd stays true, so the next click tries again.
     */
    private void play() {
        if (player != null) {
            player.stop();
            player.release();
            player = null;
        }
        player = new MP3RadioStreamPlayer();
        player.setUrlString(filePath);
        player.setDelegate(this);
        int maxAudioLineNum = CommonUtils.getScreenWidth(mContext) / CommonUtils.dp2px(this, 1);
        player.setDataList(audioWave.getRecList(),maxAudioLineNum);
        player.setWaveSpeed(400);
        Paint mBackLinePaint = new Paint();
        mBackLinePaint.setColor(getResources().getColor(R.color.color_light_blue));
        mBackLinePaint.setStrokeWidth(1.5f);
        audioWave.setLinePaint(mBackLinePaint);
        audioWave.setDrawBase(true);
        audioWave.startView();
        try {
            player.play();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Keeps the player reference; playeEnd changes only when the player reports back through
     * onRadioPlayerStopped.
     */
    private void stop() {
        if (player != null) {
            player.stop();
        }
    }


    private String formartTime(long time) {
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
        sdf.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
        return sdf.format(time);
    }

    /**
     * Shared by the toolbar back button and the hardware back key in onKeyUp.
     */
    private void backClick() {
        audioWave.stopView();
        stop();
        finish();
    }

    /**
     * Pauses before share, cut and buy. If no player exists yet, setPause throws after the text
     * field and icon are already updated, and the catch skips the seek bar and wave changes.
     */
    private void pauseStatus() {
        try {
            et_record_content.setEnabled(true);
            iv_play.setImageResource(R.mipmap.icon_recording1);
            player.setPause(true);
            seekBar.setEnabled(true);
            audioWave.setPause(true);
        } catch (Exception e) {

        }

    }

    /**
     * When playback has ended, it restarts the wave view and starts a fresh player. Otherwise it
     * toggles pause, locking the text field while audio plays and unlocking it while paused.
     */
    private void playClick() {
        if (playeEnd) {
            iv_play.setImageResource(R.mipmap.icon_recording2);
            seekBar.setEnabled(true);
            et_record_content.setEnabled(false);
            audioWave.stopView();
            play();
        } else {
            if (player.isPause()) {
                et_record_content.setEnabled(false);
                iv_play.setImageResource(R.mipmap.icon_recording2);
                player.setPause(false);
                seekBar.setEnabled(true);
                audioWave.setPause(false);

            } else {
                et_record_content.setEnabled(true);
                iv_play.setImageResource(R.mipmap.icon_recording1);
                player.setPause(true);
                seekBar.setEnabled(true);
                audioWave.setPause(true);
            }
        }
    }


    /**
     * Copy is checked for VIP here; translate does its own VIP check inside translateRecord.
     */
    @OnClick({R.id.iv_nav_back, R.id.iv_volume, R.id.iv_speed, R.id.iv_play, R.id.tv_share, R.id.tv_cut, R.id.tv_translate, R.id.tv_copy, R.id.iv_title_edit, R.id.tv_buy, R.id.iv_fast_backward, R.id.iv_fast_forward})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_nav_back:
                backClick();
                break;
            case R.id.iv_play:
                playClick();
                break;
            case R.id.tv_share:
                pauseStatus();
                shareRecord();
                break;
            case R.id.tv_cut:
                pauseStatus();
                cutRecord();
                break;
            case R.id.iv_title_edit:
                editName();
                break;
            case R.id.tv_copy:
                if (mIsVip) {
                    copyText();
                } else {
                    BuyVipActivity.start(mContext);
                }
                break;
            case R.id.iv_volume:
                switchVolumeStatus();
                break;
            case R.id.iv_speed:
                audioSpeed();
                break;
            case R.id.iv_fast_backward:
                audioBackForward();
                break;
            case R.id.iv_fast_forward:
                audioFastForward();
                break;
            case R.id.tv_translate:
                translateRecord();
                break;
            case R.id.tv_buy:
                pauseStatus();
                BuyVipActivity.start(mContext);
                break;
            default:
                break;
        }
    }

    /**
     * Unlocks the title for typing and opens the keyboard; the keyboard-hide listener in
     * initTitleView then does the rename.
     */
    private void editName() {
        iv_title_edit.setVisibility(View.GONE);
        et_nav_title.setEnabled(true);
        et_nav_title.setSelection(et_nav_title.getText().length());
        CommonUtils.showSoftInputFromWindow(mContext, et_nav_title);
    }

    /**
     * Empty text is refused before any dialog opens. For non-VIP users, any choice in the dialog
     * opens the buy screen.
     */
    private void translateRecord() {
        if (TextUtils.isEmpty(et_record_content.getText().toString())) {
            ToastUtils.showToast(mContext, "沒有可翻译的文字");
            return;
        }

        if (mIsVip) {
            RecordTranslateDialogFragment fragment = new RecordTranslateDialogFragment();
            fragment.show(getSupportFragmentManager(), "translate");
            fragment.setOperateClickListener(new RecordTranslateDialogFragment.OperateClickListener() {
                @Override
                public void operate(String type) {
                    switch (type) {
                        case "翻译成中文":
                            //判断是否含中文
                            if (isChinese(et_record_content.getText().toString())) {
                                translate("cn", "cn");
                            } else {
                                translate("en", "cn");
                            }
                            break;
                        case "翻译成英文":
                            translate("cn", "en");
                            break;
                    }
                }
            });
        } else {
            RecordTranslateNotVipDialogFragment fragment = new RecordTranslateNotVipDialogFragment();
            fragment.show(getSupportFragmentManager(), "translate");
            fragment.setOperateClickListener(new RecordTranslateNotVipDialogFragment.OperateClickListener() {
                @Override
                public void operate(String type) {
                    BuyVipActivity.start(mContext);
                }
            });
        }
    }

    /**
     * Returns true at the first ideograph found. Null and empty strings return false.
     */
    private boolean isChinese(String str) {
        if (str == null) {
            return false;
        }
        for (char c : str.toCharArray()) {
            if (isChinese(c)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 0x4E00–0x9FA5 lies within the CJK Unified Ideographs block; Chinese punctuation and the
     * extension blocks fall outside it.
     */
    private boolean isChinese(char c) {
        if (c >= 0x4E00 && c <= 0x9FA5) {
            return true;
        }
        return false;
    }


    /**
     * Passes the current path, so a renamed file is opened under its new name.
     */
    private void cutRecord() {
        RecordEditActivity.start(mContext, filePath);
    }


    /**
     * Copies the field text as plain text under the clip label "Label"; empty text only shows a
     * toast.
     */
    private void copyText() {
        if (!TextUtils.isEmpty(et_record_content.getText().toString())) {
            ClipboardManager cmb = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
            cmb.setPrimaryClip(ClipData.newPlainText("Label", et_record_content.getText().toString()));
            ToastUtils.showToast(mContext, "已经复制到剪贴板");
        } else {
            ToastUtils.showToast(mContext, "没有文字可复制");
        }
    }


    /**
     * Reuses a stored share link when one exists. Otherwise it uploads the file first, and the
     * returned web URL is stored in recordBean, which onDestroy saves. Errors show the server
     * message and hide the progress view.
     */
    private void shareRecord() {
        File file = new File(filePath);
        String shareLink = recordBean.getShareLink();
        if (TextUtils.isEmpty(shareLink)) {
            showProgressView();
            ApiBiz.get().shareAudio(file, this, new RUploadCallback<AudioUploadBean>() {
                @Override
                public AudioUploadBean convert(JsonElement jsonElement) {
                    return new Gson().fromJson(jsonElement, AudioUploadBean.class);
                }


                @Override
                public void onSuccess(AudioUploadBean audioUploadBean) {
                    dismissProgressView();
                    recordBean.setShareLink(audioUploadBean.getWeb_url());
                    shareFile(audioUploadBean.getWeb_url());
                }

                @Override
                public void onProgress(File file, long bytesWritten, long totalSize, float percent,int count,int index) {

                }

                @Override
                public void onCancel() {
                    dismissProgressView();
                }

                @Override
                public void onError(int errCode, String errMsg) {
                    ToastUtils.showToast(mContext, errMsg);
                    dismissProgressView();
                }
            });
        } else {
            shareFile(shareLink);
        }

    }

    /**
     * Maps the dialog's labels to the WeChat, Moments, QQ and QZone platforms; any other label
     * does nothing.
     */
    private void shareFile(String shareLink) {
        OperateShareDialogFragment fragment = new OperateShareDialogFragment();
        fragment.show(getSupportFragmentManager(), "share");
        fragment.setOperateClickListener(new OperateShareDialogFragment.OperateClickListener() {
            @Override
            public void operate(String type) {
                switch (type) {
                    case "微信":
                        ShareUtils.share(Wechat.NAME, shareLink);
                        break;
                    case "朋友圈":
                        ShareUtils.share(WechatMoments.NAME, shareLink);
                        break;

                    case "QQ":
                        ShareUtils.share(QQ.NAME, shareLink);
                        break;
                    case "空间":
                        ShareUtils.share(QZone.NAME, shareLink);
                        break;
                }
            }
        });
    }




    /**
     * 切换听筒和扬声器
     */
    private void switchVolumeStatus() {
        // Flips between destination 2 (speaker) and destination 1 (earpiece), updating the icon
        // and showing a toast to match.
        isOut = !isOut;
        if (isOut) {
            ivVolume.setImageResource(R.mipmap.icon_volume);
            new AudioHelper((FragmentActivity) mContext).setDestination(2);
            ToastUtils.showToast(mContext,"已切换为扬声器模式");
        } else {
            ivVolume.setImageResource(R.mipmap.icon_volume_ear);
            new AudioHelper((FragmentActivity) mContext).setDestination(1);
            ToastUtils.showToast(mContext,"已切换为听筒模式");
        }
    }

    /**
     * 语音快退
     */
    private void audioBackForward() {
        // Positions are in microseconds. For example, 25,000,000 becomes 15,000,000, while
        // anything at or below 10,000,000 goes to 0. When playback has ended, only the seek bar
        // moves.
        if (player == null) {
            return;
        }
        long position = player.getCurPosition();
        //10秒对应的微秒数
        long cutRange = 10 * 1000 * 1000;
        long newPosition = 0;
        if (position > cutRange) {
            newPosition = position - cutRange;
        }

        if (!playeEnd) {
            player.seekTo(newPosition);
        } else {
            seekBar.setProgress((int) newPosition);
        }
    }

    /**
     * 语音快进
     */
    private void audioFastForward() {
        // For example, with a duration of 60,000,000 and a position of 55,000,000, the target
        // 65,000,000 is past the end and becomes 59,999,999, just short of the end.
        if (player == null) {
            return;
        }
        long position = player.getCurPosition();
        long duration = player.getDuration();
        //10秒对应的微秒数
        long cutRange = 10 * 1000 * 1000;
        long newPosition = position + cutRange;
        if (newPosition > duration) {
            newPosition = duration - 1;
        }
        if (!playeEnd) {
            player.seekTo(newPosition);
        } else {
            seekBar.setProgress((int) newPosition);
        }
    }


    /**
     * Each option swaps the speed icon to match the choice; other labels are ignored.
     */
    private void audioSpeed() {
        RecordSpeedDialogFragment fragment = new RecordSpeedDialogFragment();
        fragment.show(getSupportFragmentManager(), "speed");
        fragment.setOperateClickListener(new RecordSpeedDialogFragment.OperateClickListener() {
            @Override
            public void operate(String type) {
                switch (type) {
                    case "1X":
                        ivSpeed.setImageResource(R.mipmap.icon_speed_1);
                        break;
                    case "2X":
                        ivSpeed.setImageResource(R.mipmap.icon_speed_2);
                        break;
                }
            }
        });
    }


    /**
     * The back key goes through backClick, which stops the wave and player before finishing.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            backClick();
            return false;
        }
        return super.onKeyUp(keyCode, event);
    }

    /**
     * On success, the field text is replaced by the translation's dst value with the cursor at its
     * end. Cancel and error leave the text as it was, with no message shown.
     */
    private void translate(String from, String to) {
        ApiBiz.get().audio_translate(et_record_content.getText().toString(), from, to, this, new RHttpCallback<TranslateBean>() {
            @Override
            public TranslateBean convert(JsonElement jsonElement) {
                return new Gson().fromJson(jsonElement, TranslateBean.class);
            }

            @Override
            public void onSuccess(TranslateBean bean) {
                et_record_content.setText(bean.getTrans_result().getDst());
                et_record_content.setSelection(bean.getTrans_result().getDst().length());
            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onError(int errCode, String errMsg) {

            }
        });
    }


    /**
     * Sends the audio file for speech recognition and takes the response body as a plain string,
     * which fills the text field. Failures leave the field empty.
     */
    private void uploadAudio() {
        ApiBiz.get().audio_recoginize(new File(filePath), this, new RUploadNoJsonCallback<String>() {
            @Override
            public String convert(JsonElement jsonElement) {
                return jsonElement.getAsString();
            }

            @Override
            public void onSuccess(String text) {
                et_record_content.setText(text);
                et_record_content.setSelection(text.length());
            }

            @Override
            public void onProgress(File orig, long bytesWritten, long totalSize, float percent,int count,int index) {

            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onError(int errCode, String errMsg) {

            }
        });
    }

    /**
     * The content extra, when not empty, replaces any cached text in initBundleData.
     */
    public static void start(Context context, String filePath, String content) {
        Intent intent = new Intent(context, RecordPlayActivity.class);
        intent.putExtra("filePath", filePath);
        intent.putExtra("content", content);
        context.startActivity(intent);
    }

    /**
     * Without a content extra, the text comes only from the cache or from recognition.
     */
    public static void start(Context context, String filePath) {
        Intent intent = new Intent(context, RecordPlayActivity.class);
        intent.putExtra("filePath", filePath);
        context.startActivity(intent);
    }

    /**
     * Null events are ignored. Code 10 re-runs checkVip so the VIP panel and buttons follow the
     * current user state; other codes are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventReceived(Event<String> event) {
        if (null == event) {
            return;
        }
        switch (event.getCode()) {
            case 10:
                checkVip();
                break;
        }
    }
}
