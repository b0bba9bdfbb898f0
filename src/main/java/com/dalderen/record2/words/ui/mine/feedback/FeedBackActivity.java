/*
 * Feedback form in which the user types text, picks up to three images and submits both in one
 * upload. A TextWatcher keeps the character counter current. FeedBackAdapter holds the chosen
 * image paths and fills a four-column grid. publish validates the form, turns the paths into Files
 * and calls ApiBiz.feedback. The adapter's list is the state shared by the picker result, the
 * delete button and publish.
 */
package com.dalderen.record2.words.ui.mine.feedback;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.JsonElement;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnResultCallbackListener;
import com.dalderen.record2.words.R;
import com.dalderen.record2.words.adapter.FeedBackAdapter;
import com.dalderen.record2.words.adapter.IClickListener;
import com.dalderen.record2.words.base.BaseActivity;
import com.dalderen.record2.words.biz.ApiBiz;
import com.dalderen.record2.words.core.bitmap.GlideEngine;
import com.dalderen.record2.words.core.net.http.RUploadNoJsonCallback;
import com.dalderen.record2.words.ui.account.entity.User;
import com.dalderen.record2.words.utils.CommonUtils;
import com.dalderen.record2.words.utils.ToastUtils;
import com.dalderen.record2.words.widget.GridDividerItemDecoration;
import com.dalderen.record2.words.widget.LoadingProgress;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FeedBackActivity extends BaseActivity {

    @BindView(R.id.layout_title)
    View layout_title;
    @BindView(R.id.tv_nav_title)
    TextView tvNavTitle;
    @BindView(R.id.et_content)
    EditText etContent;
    @BindView(R.id.rv_imgs)
    RecyclerView rvImgs;
    @BindView(R.id.tv_text_count)
    TextView tv_text_count;
    /**
     * Its list of local file paths is what the grid shows and what publish uploads.
     */
    private FeedBackAdapter adapter;
    /**
     * Created in initView and shown only while publish's upload is in flight.
     */
    private LoadingProgress loadingProgress;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_feedback;
    }

    @Override
    protected void initBundleData() {

    }

    @Override
    protected void initView() {
        tvNavTitle.setText("问题反馈");
        loadingProgress = new LoadingProgress(mContext);
        initSource();
        initAdapter();
    }

    @Override
    protected void initData() {

    }

    /**
     * Shows the counter as "n/200" on every change. Past 200 characters the update is skipped and
     * the counter keeps its last value; typing a 201st character leaves "200/200" on screen.
     */
    private void initSource() {
        etContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                final String text = s.toString();
                if (text.length() > 200) {
                    return;
                }
                tv_text_count.setText(text.length() + "/200");
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    private void initAdapter() {
        adapter = new FeedBackAdapter(this);
        // Images sit four to a row.
        rvImgs.setLayoutManager(new GridLayoutManager(this, 4));
        // The divider gets the usable grid width, screen width minus 40dp, and an 8dp spacing.
        rvImgs.addItemDecoration(new GridDividerItemDecoration(this, CommonUtils.getScreenWidth(this) - CommonUtils.dp2px(this, 40), CommonUtils.dp2px(this, 8), false));
        // Nested scrolling is off so the grid moves with its parent instead of scrolling on its
        // own.
        rvImgs.setNestedScrollingEnabled(false);
        rvImgs.setAdapter(adapter);
        // The listener the adapter fires for its last cell sets the adapter's enable count to 3
        // and opens the picker.
        adapter.setiLastClickListener(new IClickListener<String>() {
            @Override
            public void onClick(View view, String t, int index) {
                adapter.setEnableCount(3);
                selectorPhotos();
            }
        });
        // The delete listener passes the adapter's index straight to deleteImg.
        adapter.setiDelClickListener(new IClickListener<String>() {
            @Override
            public void onClick(View view, String t, int index) {
                deleteImg(index);
            }
        });
    }

    /**
     * A new pick replaces the selection rather than adding to it. The adapter list is cleared and
     * refilled with the real paths of up to three images. Picking one image after three leaves
     * one, not four.
     */
    private void selectorPhotos() {
        //参数很多，根据需要添加
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .maxSelectNum(3)
                .loadImageEngine(GlideEngine.createGlideEngine())
                .forResult(new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onResult(List<LocalMedia> result) {
                        List<String> selImgs = new ArrayList<>();

                        for (LocalMedia media : result
                        ) {
                            selImgs.add(media.getRealPath());
                        }
                        adapter.getList().clear();
                        adapter.getList().addAll(selImgs);
                        adapter.notifyDataSetChanged();

                    }

                    @Override
                    public void onCancel() {

                    }
                });
    }

    /**
     * Removes by position from the adapter's list and redraws the whole grid; position must be a
     * valid index into that list.
     */
    private void deleteImg(int position) {
        adapter.getList().remove(position);
        adapter.notifyDataSetChanged();
    }

    /**
     * Both text and at least one image are required; if either is missing a toast is shown and
     * nothing is sent.
     */
    private void publish() {
        if (TextUtils.isEmpty(etContent.getText().toString())) {
            ToastUtils.showToast(mContext, "内容不能为空");
            return;
        }
        List<String> list = adapter.getList();
        if (list.size() == 0) {
            ToastUtils.showToast(mContext, "请上传图片");
            return;
        }
        // Paths become File objects in the same order as the grid.
        List<File> files = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            files.add(new File(list.get(i)));
        }
        // The dialog is non-cancelable, so it stays up until a callback below dismisses it.
        loadingProgress.show();
        loadingProgress.setProgressTip("正在上传...");
        loadingProgress.setCancelable(false);
        ApiBiz.get().feedback(User.instance().getUid(), files, etContent.getText().toString(), "", this, new RUploadNoJsonCallback<Boolean>() {
            @Override
            public Boolean convert(JsonElement data) {
                // The reply body is read as a boolean; onSuccess shows thanks and closes the
                // screen without looking at that value.
                return data.getAsBoolean();
            }

            @Override
            public void onSuccess(Boolean aBoolean) {
                ToastUtils.showToast(mContext, "感谢您的反馈");
                loadingProgress.dismiss();
                finish();
            }

            @Override
            public void onError(int errCode, String errInfo) {
                // On error or cancel only the dialog closes; the text and images stay, so the user
                // can submit again.
                loadingProgress.dismiss();
                ToastUtils.showToast(mContext, errInfo);
            }

            @Override
            public void onCancel() {
                loadingProgress.dismiss();
            }

            @Override
            public boolean isBusinessOk() {
                return false;
            }

            @Override
            public void onProgress(File file, long currentSize, long totalSize, float progress, int flag, int errCode) {

            }
        });
    }

    @OnClick({R.id.iv_nav_back, R.id.tv_publish})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_nav_back:
                finish();
                break;
            case R.id.tv_publish:
                publish();
                break;
        }
    }

    /**
     * Launches the form from any Context with no extras.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, FeedBackActivity.class);
        context.startActivity(intent);
    }
}
