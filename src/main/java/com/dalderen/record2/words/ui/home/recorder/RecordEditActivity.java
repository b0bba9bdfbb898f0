/*
 * Plays one audio file and lets the user trim it and save the selection as a new file.
 * initPlayVoice prepares a MediaPlayer asynchronously, and its prepared callback sizes the
 * AudioEditView; the view's scroll callbacks set the cut range and seek the player. While playing,
 * a main-thread Runnable advances an estimated position (virtualPosition) in fixed steps instead
 * of reading the player, and the Handler moves the cursor and the time label from it. Cutting
 * pauses playback, asks for a name, writes the file through CutUtil, then calls the
 * ActivityManagerTool exit and opens the new file in RecordPlayActivity.
 */
package com.dalderen.record2.words.ui.home.recorder;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;
import butterknife.OnClick;

import com.dalderen.record2.words.R;
import com.dalderen.record2.words.base.BaseActivity;
import com.dalderen.record2.words.dialog.AddDirPopWindow;
import com.dalderen.record2.words.dialog.RecordSpeedDialogFragment;
import com.dalderen.record2.words.ui.home.RecordPlayActivity;
import com.dalderen.record2.words.utils.ActivityManagerTool;
import com.dalderen.record2.words.utils.AppPath;
import com.dalderen.record2.words.utils.AudioHelper;
import com.dalderen.record2.words.utils.CutUtil;
import com.dalderen.record2.words.utils.FileUtils;
import com.dalderen.record2.words.utils.LogUtils;
import com.dalderen.record2.words.utils.TimeUtils;
import com.dalderen.record2.words.utils.ToastUtils;
import com.dalderen.record2.words.widget.AudioEditView;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 录音文件播放剪辑界面
 */
public class RecordEditActivity extends BaseActivity {
    @BindView(R.id.tv_nav_title)
    TextView tvNavTitle;

    @BindView(R.id.iv_volume)
    ImageView ivVolume;
    @BindView(R.id.iv_speed)
    ImageView ivSpeed;

    @BindView(R.id.audio_edit_view)
    AudioEditView audioEditView;
    @BindView(R.id.iv_play)
    ImageView imgPlayStatus;
    @BindView(R.id.tv_cut)
    TextView tvCut;
    @BindView(R.id.tv_file_name)
    TextView tvFileName;
    @BindView(R.id.tv_start_time)
    TextView tvStartTime;
    @BindView(R.id.tv_end_time)
    TextView tvEndTime;
    @BindView(R.id.tv_current_time)
    TextView tvCurrentTime;
    private int screenWidth;//手机屏幕的宽

    private MediaPlayer voicePlayer;
    private String audioPath;

    /**
     * 音频语音播放状态
     */
    private boolean isRun;
    /**
     * 语音总长度
     */
    private int voiceDuration;
    /**
     * 播放的位置
     */
    private int virtualPosition;
    /**
     * 语音的速度状态
     */
    private int speedStatus = 1;
    /**
     * Milliseconds added to virtualPosition on each tick: 20 at 1X and 40 at 2X. With ticks every
     * refreshInterval (20 ms), the estimate therefore advances at the playback speed.
     */
    private int refreshTime = 20;
    /**
     * 控制播放语音 刷新间隔
     */
    private int refreshInterval = 20;
    /**
     * 控制录音播放音量状态的标志位
     */
    private boolean isOut = true;
    /**
     * Ticks since the time label was last refreshed; audioSpeed presets it so the label updates on
     * the very next tick.
     */
    int count = 0;
    /**
     * 开始裁剪时间
     */
    private int currentStartTime;
    /**
     * 结束裁剪时间
     */
    private int currentEndTime;

    /**
     * Receives the estimated position in msg.what and moves the cursor on every tick. It refreshes
     * the label once per second of audio: at 1X after 50 ticks of 20 ms, and at 2X after 25 ticks
     * of 40 ms, both 1000 ms.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            audioEditView.updateCursor(msg.what, false);
            count++;
            if (speedStatus == 1) {
                // Uses >= because switching to 1X sets count to 50, so the next tick (count 51)
                // refreshes the label at once.
                if (count >= 50) {
                    String currentTime = TimeUtils.secToTime(virtualPosition / 1000);
                    tvCurrentTime.setText(currentTime);
                    count = 0;
                }
            } else if (speedStatus == 2) {
                if (count >= 25) {
                    String currentTime = TimeUtils.secToTime(virtualPosition / 1000);
                    tvCurrentTime.setText(currentTime);
                    count = 0;
                }
            }
        }
    };


    /**
     * Self-rescheduling loop started by startPlayVoice. It ends at the next tick once stopVoice
     * clears isRun or release nulls voicePlayer. The position is accumulated here, not read from
     * the MediaPlayer.
     */
    private Runnable runnable = new Runnable() {//周期刷新播放进度
        @Override
        public void run() {
            if (!isRun) {//跳出循环
                return;
            }
            if (voicePlayer != null) {
                virtualPosition += refreshTime;
                handler.sendEmptyMessage(virtualPosition);
                handler.postDelayed(this, refreshInterval);
            }
        }
    };




    @Override
    protected int getContentViewId() {
        return R.layout.activity_record_cut;
    }


    @Override
    protected void initBundleData() {
        // audioPath is the extra written by start(). It is later the player's data source and
        // supplies the extension for the cut file.
        audioPath = getIntent().getStringExtra("audioPath");
        tvFileName.setText(FileUtils.getFileNameNoEx(audioPath) + FileUtils.getFilePathEx(audioPath));
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        tvNavTitle.setText("裁剪");
        // Registers this activity with ActivityManagerTool so that the exit() call in startCut
        // acts on it too.
        ActivityManagerTool.getActivityManager().add(this);
        screenWidth = mContext.getResources().getDisplayMetrics().widthPixels;
        // 初始化播放设备,默认为扬声器
        new AudioHelper((FragmentActivity) mContext).setDestination(2);
        // The player is created before the scroll listener is attached, so cursor and thumb
        // callbacks find a non-null voicePlayer.
        initPlayVoice();
        initEditView();
    }


    @Override
    public void finish() {
        // Playback is paused and the player released on every exit that goes through finish,
        // including the back and cancel buttons.
        super.finish();
        stopPlay();
        release();
    }

    /**
     * 语音播放设置
     */
    private void initPlayVoice() {
        // A reused player is stopped and reset first, because MediaPlayer accepts setDataSource
        // only in its idle state. The 0.5 volume is set only when the player is created.
        if (voicePlayer == null) {
            voicePlayer = new MediaPlayer();
            voicePlayer.setVolume(0.5f, 0.5f);
        } else {
            voicePlayer.stop();
            voicePlayer.reset();
        }
        voicePlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);//	播放音频的类型

        try {
            voicePlayer.setDataSource(audioPath);
            // Preparation finishes in the background, and voiceDuration stays 0 until onPrepared
            // runs. An IOException is only logged, so onPrepared never fires and the duration is
            // never set.
            voicePlayer.prepareAsync();
        } catch (IOException e) {
            e.printStackTrace();
        }
        voicePlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                voiceDuration = mp.getDuration();
                audioEditView.setDuration(voiceDuration);
                tvEndTime.setText(TimeUtils.secToTime(voiceDuration / 1000));
            }
        });
        // Tag "0" marks the paused state that onViewClicked checks to choose between play and
        // pause.
        imgPlayStatus.setTag("0");
    }

    /**
     * 初始化音频编辑样式的数据
     */
    private void initEditView() {
        audioEditView.setOnScrollListener(new AudioEditView.OnScrollListener() {
            @Override
            public void onScrollThumb(AudioEditView.ScrollInfo info) {
                currentStartTime = info.getStartTime();
                currentEndTime = info.getEndTime();
                // Cut is enabled only when the selection is non-empty and trimmed at either end.
                // For example, with a 60000 ms file, 0–60000 stays disabled, while 5000–60000 or
                // 0–45000 enables it.
                if (currentStartTime > 0 && currentStartTime < currentEndTime) {
                    tvCut.setBackgroundResource(R.drawable.corner_blue_solid_btn);
                    tvCut.setEnabled(true);
                } else if (currentEndTime < voiceDuration && currentStartTime < currentEndTime) {
                    tvCut.setBackgroundResource(R.drawable.corner_blue_solid_btn);
                    tvCut.setEnabled(true);
                } else {
                    tvCut.setEnabled(false);
                    tvCut.setBackgroundResource(R.drawable.corner_solid_gray_btn);
                }

                info.getEndTime();
                tvStartTime.setText(TimeUtils.secToTime(info.getStartTime() / 1000));
                tvEndTime.setText(TimeUtils.secToTime(info.getEndTime() / 1000));
                // When the playing index reaches the right thumb, playback stops, and both the
                // estimate and the player rewind to the selection start.
                if (info.getIndexPx() == info.getEndPx()) {
                    stopPlay();
                    virtualPosition = info.getStartTime();
                    if (voicePlayer != null) {
                        voicePlayer.seekTo(info.getStartTime());
                    }
                }
            }

            @Override
            public void onScrollCursor(AudioEditView.ScrollInfo info) {
                // Dragging the cursor reseeks the player and resets virtualPosition, so the
                // Runnable's estimate restarts from the dragged time. secToTime is given whole
                // seconds, hence the division by 1000.
                if (voicePlayer != null) {
                    tvCurrentTime.setText(TimeUtils.secToTime(info.getIndexTime() / 1000));
                    voicePlayer.seekTo(info.getIndexTime());
                    virtualPosition = info.getIndexTime();
                    LogUtils.i(virtualPosition + "");
                }
            }
        });
    }

    /**
     * 开始播放语音
     */
    private void startPlayVoice() {
        if (voicePlayer != null) {
            voicePlayer.start();
        }
        isRun = true;
        imgPlayStatus.setTag("1");
        imgPlayStatus.setImageResource(R.mipmap.icon_recording2);
        // Removing the pending Runnable first keeps repeated starts from running two loops, which
        // would advance virtualPosition twice per interval.
        handler.removeCallbacks(runnable);
        handler.postDelayed(runnable, refreshInterval);
    }

    /**
     * 暂停播放语音
     */
    private void stopVoice() {
        // Clearing isRun stops the Runnable at its next tick; pause keeps the player's position so
        // playback can resume from it.
        isRun = false;
        if (voicePlayer != null) {
            voicePlayer.pause();
        }
    }

    /**
     * 暂停录音播放,停止动画
     */
    private void stopPlay() {
        stopVoice();
        // Resetting the tag to "0" makes the next tap on iv_play start playback again; exceptions
        // from the image update are swallowed.
        try {
            imgPlayStatus.setTag("0");
            imgPlayStatus.setImageResource(R.mipmap.icon_recording1);
        } catch (Exception e) {
        }
    }

    /**
     * 释放播放对象
     */
    private void release() {
        if (voicePlayer != null) {
            // After release the reference is nulled, so the methods that check voicePlayer for
            // null skip it and the Runnable stops rescheduling.
            voicePlayer.release();
            voicePlayer = null;
        }
    }


    /**
     * 变速界面展示
     */
    private void audioSpeed() {
        RecordSpeedDialogFragment dialogFragment = new RecordSpeedDialogFragment();
        dialogFragment.show(getSupportFragmentManager(), "speed");
        dialogFragment.setOperateClickListener(new RecordSpeedDialogFragment.OperateClickListener() {
            @Override
            public void operate(String operateStr) {
                // Only "1X" and "2X" are handled; any other string changes nothing. Each case
                // keeps three values in step: the player speed, refreshTime for the estimate and
                // the label threshold in count.
                switch (operateStr) {
                    case "1X":
                        changeplayerSpeed(1);
                        ivSpeed.setImageResource(R.mipmap.icon_speed_1);
                        refreshTime = 20;
                        speedStatus = 1;
                        count = 50;
                        break;
                    case "2X":
                        changeplayerSpeed(2);
                        ivSpeed.setImageResource(R.mipmap.icon_speed_2);
                        refreshTime = 40;
                        speedStatus = 2;
                        count = 25;
                        break;
                }
            }
        });
    }

    /**
     * 选择倍速后修改播放速度
     */
    private void changeplayerSpeed(float changeSpeedType) {
        if (voicePlayer == null) {
            return;
        }
        // Playback speed needs API 23 (M); below it the player speed is left unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (voicePlayer.isPlaying()) {
                voicePlayer.setPlaybackParams(voicePlayer.getPlaybackParams().setSpeed(changeSpeedType));
            } else {
                // Setting a non-zero speed on a player that is not playing starts it, so pause()
                // keeps a paused player paused at the new speed.
                voicePlayer.setPlaybackParams(voicePlayer.getPlaybackParams().setSpeed(changeSpeedType));
                voicePlayer.pause();
            }
        }
    }


    /**
     * 音频前进
     */
    private void audioFastForward() {
        // Jumps 10 s ahead, clamped to just before the end: at 55000 ms in a 60000 ms file, 65000
        // becomes 59999.
        int position = virtualPosition + 10000;
        if (position > voiceDuration) {
            position = voiceDuration - 1;
        }
        // The second argument is true here, unlike the false passed by the Handler's per-tick
        // updates.
        audioEditView.updateCursor(position, true);
    }



    /**
     * 音频后退
     */
    private void audioBackForward() {
        // Jumps 10 s back but not before the selection start. At 40000 with start 5000 the result
        // is 30000; at 25000 with start 20000 it is 20000; at or below 10000 it always goes to the
        // start.
        int position = virtualPosition;
        if (virtualPosition > 10000) {
            position = currentStartTime;
            if (virtualPosition - position > 10000) {
                position = virtualPosition - 10000;
            }
        } else {
            position = currentStartTime;
        }
        audioEditView.updateCursor(position, true);
    }

    /**
     * 切换播放设备的模式,听筒 or 扬声器
     */
    private void switchVolumeStatus() {
        // isOut true routes sound to the speaker (setDestination 2), and false to the earpiece
        // (setDestination 1), matching the toasts below.
        isOut = !isOut;
        if (isOut) {//指向输出到喇叭的音量状态
            ivVolume.setImageResource(R.mipmap.icon_volume);
            new AudioHelper((FragmentActivity) mContext).setDestination(2);
            ToastUtils.showToast(mContext, "已切换为扬声器模式");
        } else {
            ivVolume.setImageResource(R.mipmap.icon_volume_ear);
            new AudioHelper((FragmentActivity) mContext).setDestination(1);
            ToastUtils.showToast(mContext, "已切换为听筒模式");
        }
    }

    /**
     * 裁剪后另存文件名
     */
    private void openNewNameDialog() {
        // The default name is a literal prefix followed by month, day, 12-hour clock hour, minute
        // and second.
        SimpleDateFormat sdf = new SimpleDateFormat("转文字-MMddhhmmss");
        String dateName = sdf.format(new Date());
        AddDirPopWindow addDirPopWindow = new AddDirPopWindow(mContext, getString(R.string.edite_new_name), dateName,
                getString(R.string.input_new_filename));
        addDirPopWindow.showAtLocation(tvCurrentTime, Gravity.CENTER, 0, 0);
        addDirPopWindow.setRenameClickListener(new AddDirPopWindow.RenameClickListener() {
            @Override
            public void newName(final String newName) {
                // The existence check builds the same path as startCut (music directory, new name,
                // source extension) and refuses an existing name instead of overwriting it.
                if (new File(new AppPath(mContext).getMusicPath() + newName + FileUtils.getFilePathEx(audioPath)).exists()) {
                    ToastUtils.showToast(mContext, "文件名已存在");
                    return;
                }
                startCut(newName);
            }
        });
    }
    private void startCut(String newNameFile) {
        boolean isCutSucess = false;
        // The new file keeps the source's extension. Only .mp3 and .wav sources, matched
        // case-insensitively, are cut, so any other extension ends in the failure toast.
        String newFileName = new AppPath(mContext).getMusicPath() + newNameFile + FileUtils.getFilePathEx(audioPath);
        if (audioPath.toLowerCase().endsWith(".mp3")) {
            isCutSucess = CutUtil.cutMp3(audioPath, newFileName, currentStartTime, currentEndTime);
        } else if (audioPath.toLowerCase().endsWith(".wav")) {
            isCutSucess = CutUtil.cutWav(audioPath, newFileName, currentStartTime, currentEndTime);
        }
        // On success, the ActivityManagerTool exit() runs before RecordPlayActivity opens the new
        // file through mContext.
        if (isCutSucess) {
            ToastUtils.showToast(mContext, "已保存至文件库");
            ActivityManagerTool.getActivityManager().exit();
            RecordPlayActivity.start(mContext, newFileName);
        } else {
            ToastUtils.showToast(mContext, "裁剪失败");
        }
    }
    @OnClick({R.id.iv_fast_forward, R.id.iv_play, R.id.iv_fast_backward, R.id.iv_volume, R.id.tv_cancel, R.id.tv_cut, R.id.iv_speed, R.id.iv_nav_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_nav_back:
            case R.id.tv_cancel:
                finish();
                break;
            case R.id.iv_speed:
                audioSpeed();
                break;
            case R.id.iv_volume:
                switchVolumeStatus();
                break;
            case R.id.iv_play://播放
                // The tag, not MediaPlayer.isPlaying, holds the play state: "1" after
                // startPlayVoice, and "0" after stopPlay or initPlayVoice.
                if ("1".equals(imgPlayStatus.getTag())) {
                    stopPlay();
                } else {
                    startPlayVoice();
                }
                break;
            case R.id.iv_fast_forward://快进
                audioFastForward();
                break;
            case R.id.iv_fast_backward://快退
                audioBackForward();
                break;

            case R.id.tv_cut:
                // Playback pauses before the naming dialog, so the cut runs with the player and
                // the Runnable idle.
                stopPlay();
                openNewNameDialog();
                break;
        }
    }
    /**
     * 打开剪辑界面
     *
     * @param path 音频文件路径
     */
    public static void start(Context context, String path) {
        // The path travels as the "audioPath" extra that initBundleData reads.
        Intent intent = new Intent(context, RecordEditActivity.class);
        intent.putExtra("audioPath", path);
        context.startActivity(intent);
    }
}
