/*
 * Update prompt that shows the new version name and either the caller's tip or the server's
 * content. The update button downloads download_url into the AppPath app directory under apk_name.
 * DownloadUtil reports success, progress and failure off the main thread, so each callback posts
 * its UI work to a main-looper Handler. The update button stays disabled during the download;
 * success shows the saved path and closes the dialog, and failure re-enables the button for a
 * retry.
 */
package com.dalderen.record2.words.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dalderen.record2.words.R;
import com.dalderen.record2.words.entity.VersionBean;
import com.dalderen.record2.words.utils.AppPath;
import com.dalderen.record2.words.utils.DownloadUtil;
import com.dalderen.record2.words.utils.ToastUtils;

import java.io.File;

/**
 * 版本更新弹窗：显示新版本号和更新说明；点更新把 download_url 下载到应用目录下的 apk_name，
 * 显示进度，下载完成后关闭；取消关闭弹窗。
 */
public class VersionUpdateDialog extends Dialog implements View.OnClickListener {
    private Context mContext;
    private VersionBean versionBean;
    /**
     * 不为空时代替接口返回的更新说明显示
     */
    private String tip;
    private TextView tv_update;
    private ProgressBar pb_download;
    private TextView tv_progress;
    /**
     * Bound to the main looper so that DownloadUtil callbacks, which arrive on a worker thread,
     * can update views on the UI thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    public VersionUpdateDialog(Context context, VersionBean versionBean, String tip) {
        super(context);
        this.mContext = context;
        this.versionBean = versionBean;
        this.tip = tip;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, because Android refuses window features requested after
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_version_update);
        TextView tv_version_name = findViewById(R.id.tv_version_name);
        tv_version_name.setText("发现新版本 v" + versionBean.getVersion_name());
        TextView tv_update_content = findViewById(R.id.tv_update_content);
        // A null or empty tip falls back to versionBean.getContent(); any other tip replaces the
        // server text.
        tv_update_content.setText(TextUtils.isEmpty(tip) ? versionBean.getContent() : tip);
        pb_download = findViewById(R.id.pb_download);
        tv_progress = findViewById(R.id.tv_progress);
        tv_update = findViewById(R.id.tv_update);
        tv_update.setOnClickListener(this);
        findViewById(R.id.tv_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_update:
                download();
                break;
            case R.id.tv_cancel:
                dismiss();
                break;
        }
    }

    private void download() {
        // Disabling the button stops a second tap from starting a parallel download; only the
        // failure callback enables it again.
        tv_update.setEnabled(false);
        tv_update.setText("正在下载");
        pb_download.setVisibility(View.VISIBLE);
        tv_progress.setVisibility(View.VISIBLE);
        // apk_name must already be set on versionBean, because it becomes the saved file's name
        // inside this directory.
        String saveDir = new AppPath(mContext).getAppPath();
        // 回调在 OkHttp 的线程上，界面更新切回主线程
        DownloadUtil.get().download(versionBean.getDownload_url(), saveDir, versionBean.getApk_name(), new DownloadUtil.OnDownloadListener() {
            @Override
            public void onDownloadSuccess(File file) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.showToast(mContext, "下载完成：" + file.getAbsolutePath());
                        // The dialog closes only after a toast shows the saved file's absolute
                        // path; this class does nothing else with the file.
                        dismiss();
                    }
                });
            }

            @Override
            public void onDownloading(long total, long current, int progress) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The value is used as a percentage: a progress of 42 sets the bar to 42
                        // and the label to 42%.
                        pb_download.setProgress(progress);
                        tv_progress.setText(progress + "%");
                    }
                });
            }

            @Override
            public void onDownloadFailed(Exception e) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Re-enabling and relabelling the button lets the user retry; the progress
                        // bar and label stay visible with their last value.
                        tv_update.setEnabled(true);
                        tv_update.setText("重新下载");
                        ToastUtils.showToast(mContext, "下载失败");
                    }
                });
            }
        });
    }
}
