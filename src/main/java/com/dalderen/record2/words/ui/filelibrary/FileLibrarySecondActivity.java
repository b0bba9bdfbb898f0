/*
 * Lists the recordings and folders inside one library directory, which start passes in as the
 * "path" extra, and lets the user play, rename, move, share and delete them. basePath must be set
 * by initBundleData before initView and initData read it. recordBeanList is the one list shared by
 * the adapter and every action; refreshData reloads it from disk in place. In manager mode, each
 * bean's show flag swaps the row's more button for a checkbox. isAll holds the bottom bar's
 * select-all state and is updated by that toggle and by events sent from row taps. Each
 * file-changing action also posts a HOME_CODE event, which this activity's own subscriber answers
 * by reloading.
 */
package com.dalderen.record2.words.ui.filelibrary;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.dalderen.record2.words.base.Constants;
import com.dalderen.record2.words.App;
import com.dalderen.record2.words.R;
import com.dalderen.record2.words.base.BaseActivity;
import com.dalderen.record2.words.base.CommonRecycleAdapter;
import com.dalderen.record2.words.base.Event;
import com.dalderen.record2.words.base.EventCode;
import com.dalderen.record2.words.base.RecycleViewHolder;
import com.dalderen.record2.words.biz.ApiBiz;
import com.dalderen.record2.words.core.net.http.RUploadCallback;
import com.dalderen.record2.words.dialog.AddDirPopWindow;
import com.dalderen.record2.words.dialog.MorePopWindow;
import com.dalderen.record2.words.dialog.OperateFileDialogFragment;
import com.dalderen.record2.words.dialog.OperateMoveSecondDialogFragment;
import com.dalderen.record2.words.dialog.OperateShareDialogFragment;
import com.dalderen.record2.words.dialog.SortDialogFragment;
import com.dalderen.record2.words.dialog.TipPopWindow;
import com.dalderen.record2.words.ui.home.RecordPlayActivity;
import com.dalderen.record2.words.ui.home.entity.AudioUploadBean;
import com.dalderen.record2.words.ui.home.entity.RecordBean;
import com.dalderen.record2.words.ui.home.importrecord.RecordImportActivity;
import com.dalderen.record2.words.utils.ACache;
import com.dalderen.record2.words.utils.AppPath;
import com.dalderen.record2.words.utils.CommonUtils;
import com.dalderen.record2.words.utils.EventBusUtil;
import com.dalderen.record2.words.utils.FileUtils;
import com.dalderen.record2.words.utils.ShareUtils;
import com.dalderen.record2.words.utils.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FileLibrarySecondActivity extends BaseActivity {

    @BindView(R.id.iv_top_more)
    ImageView iv_top_more;
    @BindView(R.id.recycler)
    RecyclerView recycler;
    @BindView(R.id.tv_top_cancel)
    TextView tv_top_cancel;
    @BindView(R.id.base_rl_status)
    RelativeLayout mBaseStatus;
    @BindView(R.id.rl_main_bottom)
    View rl_main_bottom;
    @BindView(R.id.tv_main_select)
    TextView tv_main_select;
    @BindView(R.id.tv_title)
    TextView tv_title;

    /**
     * The directory being listed, and the source of the title text.
     */
    private String basePath;
    /**
     * The adapter holds this same instance, so it is cleared and refilled rather than reassigned;
     * a new list would leave the adapter showing the old contents.
     */
    private List<RecordBean> recordBeanList = new ArrayList<>();
    private CommonRecycleAdapter mAdapter;
    /**
     * True when the select-all toggle is on; setSelectViewStatus draws the toggle from it.
     */
    private boolean isAll = false;
    /**
     * The cache entry for the file being shared. It is a field so the upload callback can write
     * the new link into it.
     */
    RecordBean recordBean;

    @Override
    protected void initBundleData() {
        Intent intent = getIntent();
        basePath = intent.getStringExtra("path");
    }

    @Override
    protected void initView() {
        String dirName = FileUtils.getFileNameNoEx(basePath);
        tv_title.setText(dirName);
        initFileView();
    }

    @Override
    protected void initData() {
        // Entries come back already ordered by the current sort method, so reloading is enough to
        // apply a new sort choice.
        List<RecordBean> tRecords = FileUtils.getLibrarySecondFiles(basePath, App.getSortMethod());
        // The status view is shown only when the directory has no entries.
        if (tRecords.size() > 0) {
            mBaseStatus.setVisibility(View.GONE);
        } else {
            mBaseStatus.setVisibility(View.VISIBLE);
        }
        // This appends rather than replaces, so any reload after the first must clear the list
        // before calling here, as refreshData does.
        recordBeanList.addAll(tRecords);
    }

    private void initFileView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recycler.setLayoutManager(layoutManager);
        mAdapter = new CommonRecycleAdapter<RecordBean>(mContext, R.layout.item_file_library_record, recordBeanList) {
            @Override
            public void convert(RecycleViewHolder holder, RecordBean bean, int position) {
                bindData(holder, bean);
            }
        };
        recycler.setAdapter(mAdapter);
    }

    private void bindData(RecycleViewHolder holder, RecordBean bean) {
        holder.setImageResource(R.id.iv_home_icon, bean.getImageRes());
        holder.setText(R.id.tv_record_name, bean.getRecordName());
        holder.setText(R.id.tv_record_time, bean.getRecordTime());
        holder.setText(R.id.tv_record_size, bean.getFileSize());
        holder.setText(R.id.tv_record_duration, bean.getDuration());
        // Size and duration appear only for files; folders hide that group.
        if (bean.isDirs()) {
            holder.setVisible(R.id.ll_file_only, false);
        } else {
            holder.setVisible(R.id.ll_file_only, true);
        }
        // The show flag means manager mode: the checkbox replaces the more button.
        if (bean.isShow()) {
            holder.setVisible(R.id.iv_select, true);
            holder.setVisible(R.id.iv_more, false);
        } else {
            holder.setVisible(R.id.iv_select, false);
            holder.setVisible(R.id.iv_more, true);
        }
        if (bean.isSelect()) {
            holder.setImageResource(R.id.iv_select, R.mipmap.icon_file_select);
        } else {
            holder.setImageResource(R.id.iv_select, R.mipmap.icon_file_unselect);
        }
        // Rows are recycled, so the listeners are set again on every bind; each click therefore
        // acts on the bean the row shows now.
        holder.getView(R.id.rl_outer).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In manager mode a tap toggles selection and posts whether every entry is now
                // selected, which onEventReceived uses to redraw the toggle. Outside manager mode
                // the tap opens the player.
                if (bean.isShow()) {
                    bean.setSelect(!bean.isSelect());
                    mAdapter.notifyDataSetChanged();
                    EventBusUtil.sendEvent(new Event<Boolean>(EventCode.FILE_TO_MAIN_SELECT_CODE, isSelectAll()));
                } else {
                    RecordPlayActivity.start(mContext, bean.getFilePath());  //进行播放
                }
            }
        });
        holder.getView(R.id.rl_outer).setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                moreClick(bean);
                // Consumed, so lifting the finger does not also run the click listener above.
                return true;
            }
        });
        holder.getView(R.id.iv_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                moreClick(bean);
            }
        });
    }

    /**
     * Opens the per-entry menu and dispatches on the title string of the chosen option. A title
     * that matches no case does nothing.
     */
    private void moreClick(RecordBean bean) {
        OperateFileDialogFragment fragment = new OperateFileDialogFragment();
        fragment.show(getSupportFragmentManager(), "operate");
        fragment.setOperateClickListener(new OperateFileDialogFragment.OperateClickListener() {
            @Override
            public void operate(String title) {
                switch (title) {
                    // This option opens the same player that a plain tap opens.
                    case "转文字":
                        RecordPlayActivity.start(mContext, bean.getFilePath());
                        break;
                    case "移动":
                        moveFile(bean);
                        break;
                    case "重命名":
                        rename(bean);
                        break;
                    case "分享":
                        shareRecord(bean.getFilePath());
                        break;
                    case "删除":
                        deleteFiles(bean);
                        break;
                }
            }
        });
    }

    /**
     * Shares a recording by link. The link is cached under KEY_RECORD_EXTRA plus the file's
     * last-modified time. A file whose timestamp is unchanged reuses its cached link, while a new
     * or modified file is uploaded first.
     */
    private void shareRecord(String filePath) {
        File file = new File(filePath);
        ACache aCache = ACache.get(mContext);
        recordBean = (RecordBean) aCache.getAsObject(Constants.KEY_RECORD_EXTRA + file.lastModified());
        String shareLink = "";
        if (recordBean != null) {
            shareLink = recordBean.getShareLink();
        } else {
            // A fresh bean gives onSuccess somewhere to store the link when nothing is cached.
            recordBean = new RecordBean();
        }
        //1，分享过的直接进行分享  2，未分享过的先上传，分享的是url地址
        if (TextUtils.isEmpty(shareLink)) {
            // Each of onSuccess, onError and onCancel dismisses this progress view.
            showProgressView();
            ApiBiz.get().shareAudio(file, this, new RUploadCallback<AudioUploadBean>() {

                @Override
                public AudioUploadBean convert(JsonElement json) {
                    return new Gson().fromJson(json, AudioUploadBean.class);
                }

                @Override
                public void onProgress(File file, long totalBytes,long currentBytes, float progress, int currentIndex, int totalCount) {

                }

                @Override
                public void onSuccess(AudioUploadBean audioUploadBean) {
                    dismissProgressView();
                    // The link is cached before the share sheet opens, so the next share of the
                    // same unchanged file skips the upload.
                    recordBean.setShareLink(audioUploadBean.getWeb_url());
                    aCache.put(Constants.KEY_RECORD_EXTRA + file.lastModified(), recordBean);
                    shareFile(audioUploadBean.getWeb_url());
                }

                @Override
                public void onError(int errorCode, String error) {
                    dismissProgressView();
                    ToastUtils.showToast(mContext, error);
                }

                @Override
                public void onCancel() {
                    dismissProgressView();
                }
            });
        } else {
            shareFile(shareLink);
        }
    }

    /**
     * Maps the chosen platform label to a ShareSDK platform name and shares the link there. An
     * unknown label does nothing.
     */
    private void shareFile(String shareLink) {
        OperateShareDialogFragment fragment = new OperateShareDialogFragment();
        fragment.show(getSupportFragmentManager(), "share");
        fragment.setOperateClickListener(new OperateShareDialogFragment.OperateClickListener() {
            @Override
            public void operate(String type) {
                switch (type) {
                    case "微信":
                        ShareUtils.share(Wechat.NAME, shareLink);//调用微信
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
     * The only destination is the app's music directory from AppPath. If the move fails, no
     * message is shown and the list is not reloaded.
     */
    private void moveFile(RecordBean bean) {
        OperateMoveSecondDialogFragment fragment = new OperateMoveSecondDialogFragment(mContext);
        fragment.show(getSupportFragmentManager(), "move");
        fragment.setOperateClickListener(new OperateMoveSecondDialogFragment.OperateClickListener() {
            @Override
            public void operate() {
                boolean success = FileUtils.moveFile(bean.getFilePath(), new AppPath(mContext).getMusicPath());
                if (success) {
                    ToastUtils.showToast(mContext, "文件移动成功");
                    refreshData();
                    EventBusUtil.sendEvent(new Event<String>(EventCode.HOME_CODE, "refresh"));
                }
            }
        });
    }

    /**
     * Renames an entry. A file keeps its directory and extension and only its base name changes.
     * For example, a path ending in rec.mp3 with the name talk becomes the directory path, "/",
     * then talk.mp3. A folder is renamed to the music path plus the new name.
     */
    private void rename(RecordBean bean) {
        String oldName = FileUtils.getFileNameNoEx(bean.getFilePath());
        AddDirPopWindow popWindow = new AddDirPopWindow(mContext, getString(R.string.file_rename), oldName, getString(R.string.input_new_filename));
        popWindow.showAtLocation(recycler, Gravity.CENTER, 0, 0);
        popWindow.setRenameClickListener(new AddDirPopWindow.RenameClickListener() {
            @Override
            public void newName(String name) {
                boolean success;
                if (bean.isDirs()) {
                    success = FileUtils.renameFile(bean.getFilePath(), new AppPath(mContext).getMusicPath() + name);
                } else {
                    String path = FileUtils.getFilePath(bean.getFilePath()); //  /mnt/sdcard/
                    String last = FileUtils.getFilePathEx(bean.getFilePath()); // .mp3
                    String newPath = path + "/" + name + last;
                    success = FileUtils.renameFile(bean.getFilePath(), newPath);
                }
                // On failure the popup stays open so the user can try again; the list is reloaded
                // either way.
                if (success) {
                    ToastUtils.showToast(mContext, "保存成功");
                    popWindow.dismiss();
                }
                refreshData();
                EventBusUtil.sendEvent(new Event<String>(EventCode.HOME_CODE, "refresh"));
            }
        });
    }

    /**
     * Clearing must come first because initData appends. Notifying last lets the adapter see the
     * finished list.
     */
    private void refreshData() {
        recordBeanList.clear();
        initData();
        mAdapter.notifyDataSetChanged();
    }

    /**
     * An empty list counts as all selected, because the loop has nothing to reject.
     */
    private boolean isSelectAll() { //判断是否全选
        for (RecordBean bean : recordBeanList) {
            if (!bean.isSelect())
                return false;
        }
        return true;
    }

    /**
     * The callback only reloads, and the reload re-reads App.getSortMethod through initData.
     */
    private void sortFile() {
        SortDialogFragment fragment = new SortDialogFragment(mContext);
        fragment.show(getSupportFragmentManager(), "sort");
        fragment.setClickListener(new SortDialogFragment.OnItemClickListener() {
            @Override
            public void onItemClick() {
                refreshData();
            }
        });
    }

    /**
     * Enters manager mode: Cancel replaces the more button, every row shows its checkbox, and the
     * bottom bar appears.
     */
    private void openManager() {
        tv_top_cancel.setVisibility(View.VISIBLE);
        iv_top_more.setVisibility(View.GONE);
        for (RecordBean bean : recordBeanList) {
            bean.setShow(true);
        }
        mAdapter.notifyDataSetChanged();
        rl_main_bottom.setVisibility(View.VISIBLE);
    }

    /**
     * Leaves manager mode and clears every selection and the toggle, so the next session starts
     * with nothing selected.
     */
    private void closeManager() {
        tv_top_cancel.setVisibility(View.GONE);
        iv_top_more.setVisibility(View.VISIBLE);
        for (RecordBean bean : recordBeanList) {
            bean.setShow(false);
            bean.setSelect(false);
        }
        mAdapter.notifyDataSetChanged();
        isAll = false;
        setSelectViewStatus();
        rl_main_bottom.setVisibility(View.GONE);
    }

    private void selectAll(boolean isAll) {
        if (isAll) {
            for (RecordBean bean : recordBeanList) {
                bean.setSelect(true);
            }
            mAdapter.notifyDataSetChanged();
        } else {
            for (RecordBean bean : recordBeanList) {
                bean.setSelect(false);
            }
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Deletes only after the user confirms in TipPopWindow. A null bean means every selected entry
     * (from the bottom bar); a non-null bean means just that entry (from its row menu). Each
     * deleted entry's cache slot is overwritten with an empty RecordBean, so no stored share link
     * remains for it.
     */
    private void deleteFiles(RecordBean bean) {
        //弹窗进行删除二次确认
        ACache aCache = ACache.get(mContext);
        TipPopWindow popWindow = new TipPopWindow(mContext);
        popWindow.showAtLocation(recycler, Gravity.CENTER, 0, 0);
        popWindow.setSureClickListener(new TipPopWindow.SureClickListener() {
            @Override
            public void sure() {
                if (bean == null) {
                    for (RecordBean b : recordBeanList) {
                        if (b.isSelect()) {
                            // This key uses getTimemillie, while shareRecord builds its key from
                            // the file's last-modified time.
                            aCache.put(Constants.KEY_RECORD_EXTRA + b.getTimemillie(), new RecordBean());
                            if (b.isDirs()) {
                                FileUtils.deleteDirectory(b.getFilePath());
                            } else {
                                FileUtils.deleteFile(b.getFilePath());
                            }
                        }
                    }
                    // closeManager clears the selection; the list itself reloads when
                    // onEventReceived handles the HOME_CODE event posted next.
                    closeManager();
                    EventBusUtil.sendEvent(new Event<String>(EventCode.HOME_CODE, "refresh"));
                } else {
                    // This branch does not reload directly either; it relies on the HOME_CODE
                    // event.
                    FileUtils.deleteFile(bean.getFilePath());
                    aCache.put(Constants.KEY_RECORD_EXTRA + bean.getTimemillie(), new RecordBean());
                    EventBusUtil.sendEvent(new Event<String>(EventCode.HOME_CODE, "refresh"));
                }
            }
        });
    }

    private void openTipPopWindow() {
    }

    /**
     * Draws the toggle's icon and label from isAll, with 12dp converted to pixels for the gap
     * between them.
     */
    private void setSelectViewStatus() {
        if (isAll) {
            Drawable drawable = getResources().getDrawable(R.mipmap.icon_file_select);
            tv_main_select.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
            tv_main_select.setCompoundDrawablePadding(CommonUtils.dp2px(mContext, 12));
            tv_main_select.setText(getString(R.string.un_selectAll));
        } else {
            Drawable drawable = getResources().getDrawable(R.mipmap.icon_file_unselect);
            tv_main_select.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
            tv_main_select.setCompoundDrawablePadding(CommonUtils.dp2px(mContext, 12));
            tv_main_select.setText(getString(R.string.selectAll));
        }
    }

    @OnClick({R.id.iv_top_more, R.id.tv_top_cancel, R.id.rl_main_bottom, R.id.tv_main_delete, R.id.iv_nav_back})
    public void viewClick(View view) {
        switch (view.getId()) {
            case R.id.iv_top_more:
                moreClick();
                break;
            case R.id.tv_top_cancel:
                closeManager();
                break;
            case R.id.rl_main_bottom:
                // The flag flips first so that the icon and the beans both follow the new value.
                isAll = !isAll;
                setSelectViewStatus();
                selectAll(isAll);
                break;
            case R.id.iv_nav_back:
                finish();
                break;
            case R.id.tv_main_delete:
                // Delete proceeds only if at least one entry is selected; otherwise a toast asks
                // the user to select files.
                boolean havaSelect = false;
                Iterator<RecordBean> iterator = recordBeanList.iterator();
                while (iterator.hasNext()) {
                    if (iterator.next().isSelect()) {
                        havaSelect = true;
                        break;
                    }
                }
                if (havaSelect) {
                    deleteFiles(null);
                } else {
                    ToastUtils.showToast(mContext, "请选择需要删除的文件");
                }
                break;
        }
    }

    /**
     * Opens the top menu. Its import option stores the title text, which is the directory name,
     * through App.setCurPath before starting the import screen.
     */
    public void moreClick() {
        MorePopWindow morePopWindow = new MorePopWindow(mContext, true);
        morePopWindow.showAsDropDown(iv_top_more, 0, 0, Gravity.START);
        morePopWindow.setOperateClickListener(new MorePopWindow.OperateClickListener() {
            @Override
            public void operate(String type) {
                switch (type) {
                    case "manager":
                        openManager();
                        break;
                    case "sort":
                        sortFile();
                        break;
                    case "import":
                        App.setCurPath(tv_title.getText().toString());
                        RecordImportActivity.start(mContext);
                        break;
                }
            }
        });
    }


    @Override
    protected int getContentViewId() {
        return R.layout.activity_second_file;
    }

    @Override
    protected boolean isRegisterEventBus() {
        return true;
    }

    /**
     * Runs on the main thread because it touches the adapter. Code 1 reloads the list; code 5,
     * posted here when a tap changes the selection, keeps the select-all toggle in step.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventReceived(Event<?> event) {
        if (event != null) {
            if (event.getCode() == EventCode.HOME_CODE) {
                refreshData();
            } else if (event.getCode() == EventCode.FILE_TO_MAIN_SELECT_CODE) {
                // The payload must be a Boolean, as the row-tap handler sends; anything else fails
                // this cast.
                isAll = (boolean) event.getData();
                setSelectViewStatus();
            }
        }
    }

    /**
     * The extra key "path" must match the key that initBundleData reads.
     */
    public static void start(Context context, String path) {
        Intent intent = new Intent(context, FileLibrarySecondActivity.class);
        intent.putExtra("path", path);
        context.startActivity(intent);
    }

}
