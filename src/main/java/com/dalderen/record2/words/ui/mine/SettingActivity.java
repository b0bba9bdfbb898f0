/*
 * Settings screen for the signed-in user. It shows the avatar and nickname from User.instance()
 * and the cache size from DataCleanManager. It also lets the user rename, pick a new avatar, clear
 * the cache or log out. Clicks arrive through onClick. Renaming runs openRenameDialog, then the
 * popup callback, then rename and the server call. A new avatar runs choosePic, then uploadPic and
 * the upload call. Both successful calls post an EventBus event carrying the new value, and this
 * screen updates its own views directly.
 */
package com.dalderen.record2.words.ui.mine;

import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnResultCallbackListener;
import com.dalderen.record2.words.base.Constants;
import com.dalderen.record2.words.R;
import com.dalderen.record2.words.base.BaseActivity;
import com.dalderen.record2.words.base.Event;
import com.dalderen.record2.words.base.EventCode;
import com.dalderen.record2.words.biz.ApiBiz;
import com.dalderen.record2.words.core.bitmap.GlideEngine;
import com.dalderen.record2.words.core.net.http.RHttpCallback;
import com.dalderen.record2.words.core.net.http.RUploadCallback;
import com.dalderen.record2.words.dialog.AddDirPopWindow;
import com.dalderen.record2.words.ui.MainActivity;
import com.dalderen.record2.words.ui.account.entity.User;
import com.dalderen.record2.words.ui.mine.entity.ImageBean;
import com.dalderen.record2.words.utils.DataCleanManager;
import com.dalderen.record2.words.utils.EventBusUtil;
import com.dalderen.record2.words.utils.SaveObjectUtils;
import com.dalderen.record2.words.utils.ToastUtils;
import com.dalderen.record2.words.widget.LoadingProgress;
import com.dalderen.record2.words.widget.SwitchButton;

import java.io.File;
import java.util.List;

public class SettingActivity extends BaseActivity {
    @BindView(R.id.tv_nav_title)
    TextView tv_nav_title;
    @BindView(R.id.sb_btn)
    SwitchButton sb_btn;
    @BindView(R.id.tv_nickname)
    TextView tv_nickname;
    @BindView(R.id.iv_header)
    ImageView iv_header;
    @BindView(R.id.tv_cache)
    TextView tv_cache;
    /**
     * Created in initView; choosePic's result callback shows it and each upload callback in
     * uploadPic dismisses it.
     */
    private LoadingProgress loadingProgress;

    /**
     * Launches the screen from any Context with no extras, which is why initBundleData has nothing
     * to read.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, SettingActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_setting;
    }

    @Override
    protected void initBundleData() {
    }

    @Override
    protected void initView() {
        tv_nav_title.setText(getString(R.string.mine_setting));
        // The dialog has to exist before the picker returns, because the result callback calls
        // show() on it.
        loadingProgress = new LoadingProgress(mContext);
    }

    @Override
    protected void initData() {
        // Header and nickname come from the in-memory User singleton, not from the server; this
        // same saved header is what a failed or cancelled upload puts back.
        GlideEngine.createGlideEngine().loadRoundedHeaderImageView(mContext, User.instance().getHead_image(), iv_header);
        tv_nickname.setText(User.instance().getNickname());
        tv_cache.setText(getCache());
    }

    /**
     * Returns DataCleanManager's total cache size text; if measuring throws, the stack trace is
     * printed and the fallback "0kb" is shown instead.
     */
    private String getCache() {
        String cache = "0kb";
        try {
            cache = DataCleanManager.getTotalCacheSize(mContext);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cache;
    }

    /**
     * Sends the new nickname through ApiBiz. convert returns null because onSuccess uses only the
     * name it was given. On success the popup closes, the label changes and a REFRESH_MINE_NAME
     * event carries the name. On error the popup stays open and the server's message is toasted,
     * so the user can try again.
     */
    private void rename(final String name, final AddDirPopWindow dirPopWindow) {
        ApiBiz.get().modifyName(name, this, new RHttpCallback() {
            @Override
            public Object convert(JsonElement data) {
                return null;
            }

            @Override
            public void onSuccess(Object o) {
                ToastUtils.showToast(mContext, "修改成功");
                dirPopWindow.dismiss();
                tv_nickname.setText(name);
                EventBusUtil.sendEvent(new Event(EventCode.REFRESH_MINE_NAME, name));
            }

            @Override
            public void onError(int errCode, String errInfo) {
                ToastUtils.showToast(mContext, errInfo);
            }

            @Override
            public void onCancel() {

            }
        });
    }

    private void openRenameDialog() {
        // The popup is prefilled with the label's current text, so the user edits the existing
        // nickname rather than typing it afresh.
        final AddDirPopWindow dirPopWindow = new AddDirPopWindow(mContext, getString(R.string.mine_rename), tv_nickname.getText().toString(), getString(R.string.input_new_nickname));
        dirPopWindow.showAtLocation(tv_nickname, Gravity.CENTER, 0, 0);
        // dirPopWindow is final so this listener can hand the same popup to rename, which
        // dismisses it only after a successful reply.
        dirPopWindow.setRenameClickListener(new AddDirPopWindow.RenameClickListener() {
            @Override
            public void newName(String name) {
                rename(name, dirPopWindow);
            }
        });
    }

    /**
     * Opens the gallery limited to a single image, which is why uploadPic reads only element 0.
     */
    private void choosePic() {
        //参数很多，根据需要添加
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .maxSelectNum(1)
                .loadImageEngine(GlideEngine.createGlideEngine())
                .forResult(new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onResult(List<LocalMedia> result) {
                        // The dialog is made non-cancelable while the upload runs; the callbacks
                        // in uploadPic are what close it.
                        loadingProgress.show();
                        loadingProgress.setProgressTip("正在上传...");
                        loadingProgress.setCancelable(false);
                        if (result.size() > 0) {
                            uploadPic(result);
                        }
                    }

                    @Override
                    public void onCancel() {
                    }
                });
    }

    private void uploadPic(List<LocalMedia> result) {
        // The chosen file is shown at once as a local preview, before the server answers; error
        // and cancel swap it back to the saved header.
        GlideEngine.createGlideEngine().loadRoundedImageView(mContext, result.get(0).getRealPath(), iv_header);
        final File file = new File(result.get(0).getRealPath());
        ApiBiz.get().modifyPic(file, this, new RUploadCallback<ImageBean>() {
            @Override
            public ImageBean convert(JsonElement data) {
                // The reply is parsed into ImageBean, and its head_image value is what the
                // REFRESH_MINE_HEADER event carries.
                return new Gson().fromJson(data, ImageBean.class);
            }

            @Override
            public void onSuccess(ImageBean imageBean) {
                loadingProgress.dismiss();
                EventBusUtil.sendEvent(new Event(EventCode.REFRESH_MINE_HEADER, imageBean.getHead_image()));
                ToastUtils.showToast(mContext, "上传成功");
            }

            @Override
            public void onError(int errCode, String errInfo) {
                // Success, error and cancel each dismiss the progress dialog. Error and cancel
                // also bring back the saved header.
                ToastUtils.showToast(mContext, "上传失败");
                loadingProgress.dismiss();
                GlideEngine.createGlideEngine().loadRoundedHeaderImageView(mContext, User.instance().getHead_image(), iv_header);
            }

            @Override
            public void onCancel() {
                loadingProgress.dismiss();
                GlideEngine.createGlideEngine().loadRoundedHeaderImageView(mContext, User.instance().getHead_image(), iv_header);
            }

            @Override
            public void onProgress(File file, long currentSize, long totalSize, float progress, int flag, int errCode) {

            }
        });
    }

    @OnClick({R.id.iv_nav_back, R.id.rl_header, R.id.rl_nickname, R.id.tv_login_out,R.id.rl_clear_cache})
    public void onClick(View view) {
        // One handler serves all five bound views, chosen by view id.
        switch (view.getId()) {
            case R.id.iv_nav_back:
                finish();
                break;
            case R.id.rl_header:
                choosePic();
                break;
            case R.id.rl_nickname:
                openRenameDialog();
                break;
            case R.id.rl_clear_cache:
                // The label is recomputed right after clearAllCache returns, so it shows whatever
                // size remains.
                DataCleanManager.clearAllCache(mContext);
                tv_cache.setText(getCache());
                break;
            case R.id.tv_login_out:
                // Logging out blanks the uid in memory, overwrites the stored user under
                // Constants.USER_KEY with an empty User, then opens MainActivity.
                User.instance().setUid("");
                SaveObjectUtils saveObjectUtils = new SaveObjectUtils(mContext);
                saveObjectUtils.setObject(Constants.USER_KEY, new User());
                MainActivity.start(mContext);
                break;
        }
    }
}
