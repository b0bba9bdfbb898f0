/*
 * Builds the file library list from the music directory through FileUtils.getLibraryFiles, sorted
 * by App.getSortMethod. It keeps allRecordList with everything and recordBeanList, the
 * search-filtered subset the adapter shows. Row taps open a folder, play a recording or, in manage
 * mode, toggle selection. The row and top menus lead to move, rename, share, delete, sort,
 * create-folder and import, and most of these post HOME_CODE so that onEventReceived reloads.
 * Manage mode flips flags on every item and signals MainActivity through FILE_TO_MAIN_CODE and
 * FILE_TO_MAIN_SELECT_CODE; MainActivity answers with select-all and delete events.
 */
package com.dalderen.record2.words.ui.filelibrary;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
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
import com.dalderen.record2.words.base.BaseFragment;
import com.dalderen.record2.words.base.CommonRecycleAdapter;
import com.dalderen.record2.words.base.Event;
import com.dalderen.record2.words.base.EventCode;
import com.dalderen.record2.words.base.RecycleViewHolder;
import com.dalderen.record2.words.biz.ApiBiz;
import com.dalderen.record2.words.core.net.http.RUploadCallback;
import com.dalderen.record2.words.dialog.AddDirPopWindow;
import com.dalderen.record2.words.dialog.MorePopWindow;
import com.dalderen.record2.words.dialog.OperateDirDialogFragment;
import com.dalderen.record2.words.dialog.OperateFileDialogFragment;
import com.dalderen.record2.words.dialog.OperateMoveDialogFragment;
import com.dalderen.record2.words.dialog.OperateShareDialogFragment;
import com.dalderen.record2.words.dialog.SortDialogFragment;
import com.dalderen.record2.words.dialog.TipPopWindow;
import com.dalderen.record2.words.ui.home.RecordPlayActivity;
import com.dalderen.record2.words.ui.home.entity.AudioUploadBean;
import com.dalderen.record2.words.ui.home.entity.RecordBean;
import com.dalderen.record2.words.ui.home.importrecord.RecordImportActivity;
import com.dalderen.record2.words.utils.ACache;
import com.dalderen.record2.words.utils.AppPath;
import com.dalderen.record2.words.utils.EventBusUtil;
import com.dalderen.record2.words.utils.FileUtils;
import com.dalderen.record2.words.utils.ShareUtils;
import com.dalderen.record2.words.utils.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 文件库：列出音乐目录下的文件夹和录音，可搜索、新建文件夹、排序、导入和管理（多选删除）。
 * 管理模式下的底栏在 MainActivity 中，通过事件 2、3、4、5 与之往来；事件 1 刷新列表。
 */
public class FileLibraryFragment extends BaseFragment {

    @BindView(R.id.recycler)
    RecyclerView recycler;
    @BindView(R.id.iv_top_more)
    ImageView iv_top_more;
    @BindView(R.id.tv_top_cancel)
    TextView tv_top_cancel;
    @BindView(R.id.base_rl_status)
    RelativeLayout mBaseStatus;
    @BindView(R.id.et_search)
    EditText et_search;

    /**
     * 文件库全部内容
     */
    private List<RecordBean> allRecordList = new ArrayList<>();
    /**
     * 按搜索词过滤后显示的内容，适配器持有此列表
     */
    private List<RecordBean> recordBeanList = new ArrayList<>();
    /**
     * Created once in initView around recordBeanList; each later change edits that list in place
     * and then calls notifyDataSetChanged.
     */
    private CommonRecycleAdapter mAdapter;
    /**
     * Shared between shareRecord and its upload callback: it holds the cached extra for the file
     * being shared, or a new bean, and receives the uploaded link.
     */
    RecordBean recordBean;

    public static FileLibraryFragment newInstance() {
        return new FileLibraryFragment();
    }

    @Override
    protected View getContentView() {
        return LayoutInflater.from(mContext).inflate(R.layout.fragment_file_library, null);
    }

    @Override
    protected void initBundleData() {

    }

    @Override
    protected void initView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recycler.setLayoutManager(layoutManager);
        // The adapter keeps this list reference, so filterData must clear and refill
        // recordBeanList rather than assign a new list.
        mAdapter = new CommonRecycleAdapter<RecordBean>(mContext, R.layout.item_file_library_record, recordBeanList) {
            @Override
            public void convert(RecycleViewHolder holder, RecordBean bean, int position) {
                bindData(holder, bean);
            }
        };
        recycler.setAdapter(mAdapter);
        tv_top_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeManager();
            }
        });
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit, including clearing the box, re-filters the in-memory allRecordList;
                // the disk is not read again.
                filterData();
            }
        });
    }

    @Override
    protected void initData() {
        // Clearing first keeps a reload from duplicating entries.
        allRecordList.clear();
        // The sort order is read again on each load, so a choice saved by SortDialogFragment
        // applies on the next refresh.
        allRecordList.addAll(FileUtils.getLibraryFiles(new AppPath(mContext).getMusicPath(), true, App.getSortMethod()));
        filterData();
    }

    /**
     * 按搜索框的内容过滤文件名
     */
    private void filterData() {
        // trim makes a key of only spaces count as empty, so everything is shown.
        String key = et_search.getText().toString().trim();
        recordBeanList.clear();
        for (RecordBean bean : allRecordList) {
            // Matching is a case-sensitive substring test on the name; for example, the key "rec"
            // keeps "my_rec_01" but drops "Rec2".
            if (TextUtils.isEmpty(key) || bean.getRecordName().contains(key)) {
                recordBeanList.add(bean);
            }
        }
        // The empty-state view shows whenever nothing matches, whether the library is empty or the
        // search excludes every item.
        if (recordBeanList.size() > 0) {
            mBaseStatus.setVisibility(View.GONE);
        } else {
            mBaseStatus.setVisibility(View.VISIBLE);
        }
        mAdapter.notifyDataSetChanged();
    }

    private void refreshData() {
        initData();
    }

    private void bindData(RecycleViewHolder holder, RecordBean bean) {
        holder.setImageResource(R.id.iv_home_icon, bean.getImageRes());
        holder.setText(R.id.tv_record_name, bean.getRecordName());
        holder.setText(R.id.tv_record_time, bean.getRecordTime());
        holder.setText(R.id.tv_record_size, bean.getFileSize());
        holder.setText(R.id.tv_record_duration, bean.getDuration());
        // Folders hide the block that holds size and duration.
        if (bean.isDirs()) {
            holder.setVisible(R.id.ll_file_only, false);
        } else {
            holder.setVisible(R.id.ll_file_only, true);
        }
        // show marks manage mode: the check box takes the place of the more button.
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
        holder.getView(R.id.rl_outer).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In manage mode a tap only toggles selection, then tells MainActivity whether
                // every shown item is now selected.
                if (bean.isShow()) {
                    bean.setSelect(!bean.isSelect());
                    mAdapter.notifyDataSetChanged();
                    EventBusUtil.sendEvent(new Event<Boolean>(EventCode.FILE_TO_MAIN_SELECT_CODE, isSelectAll()));
                } else if (bean.isDirs()) {
                    FileLibrarySecondActivity.start(mContext, bean.getFilePath());
                } else {
                    RecordPlayActivity.start(mContext, bean.getFilePath());  //进行播放
                }
            }
        });
        holder.getView(R.id.iv_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Folders get the short rename/delete menu; files get the longer one that also has
                // transcribe, move and share.
                if (bean.isDirs()) {
                    moreDirClick(bean);
                } else {
                    moreClick(bean);
                }
            }
        });
    }

    private void moreClick(RecordBean bean) {
        OperateFileDialogFragment fragment = new OperateFileDialogFragment();
        fragment.show(getFragmentManager(), "operate");
        fragment.setOperateClickListener(new OperateFileDialogFragment.OperateClickListener() {
            @Override
            public void operate(String title) {
                switch (title) {
                    // The transcribe entry opens the same play screen as tapping the row.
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

    private void moreDirClick(RecordBean bean) {
        OperateDirDialogFragment fragment = new OperateDirDialogFragment();
        fragment.show(getFragmentManager(), "operate_dir");
        fragment.setOperateClickListener(new OperateDirDialogFragment.OperateClickListener() {
            @Override
            public void operate(String title) {
                switch (title) {
                    case "重命名":
                        rename(bean);
                        break;
                    case "删除":
                        deleteFiles(bean);
                        break;
                }
            }
        });
    }

    private void shareRecord(String filePath) {
        File file = new File(filePath);
        ACache aCache = ACache.get(mContext);
        // Share links are cached per file under KEY_RECORD_EXTRA plus the file's last-modified
        // time, so a file changed on disk gets a new key and is uploaded again.
        recordBean = (RecordBean) aCache.getAsObject(Constants.KEY_RECORD_EXTRA + file.lastModified());
        String shareLink = "";
        if (recordBean != null) {
            shareLink = recordBean.getShareLink();
        } else {
            recordBean = new RecordBean();
        }
        //1，分享过的直接进行分享  2，未分享过的先上传，分享的是url地址
        if (TextUtils.isEmpty(shareLink)) {
            // Only a missing or empty cached link leads to an upload; the progress view stays up
            // until success, error or cancel.
            showProgressView();
            ApiBiz.get().shareAudio(file, this, new RUploadCallback<AudioUploadBean>() {

                @Override
                public AudioUploadBean convert(JsonElement json) {
                    return new Gson().fromJson(json, AudioUploadBean.class);
                }

                @Override
                public void onProgress(File file, long totalBytes, long currentBytes, float progress, int currentIndex, int totalCount) {

                }

                @Override
                public void onSuccess(AudioUploadBean audioUploadBean) {
                    dismissProgressView();
                    // The link is stored on the shared recordBean and cached under the same key
                    // before sharing, so a second share of the unchanged file skips the upload.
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
     * 参数是上传后的网址
     */
    private void shareFile(String shareLink) {
        // Each choice maps to a ShareSDK platform name; what is shared is the uploaded web link,
        // not the audio file.
        OperateShareDialogFragment fragment = new OperateShareDialogFragment();
        fragment.show(getFragmentManager(), "share");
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
     * 选择文件夹后移入
     */
    private void moveFile(RecordBean bean) {
        // The dialog reports the chosen folder path; a failed move is silent, and only a
        // successful one shows a toast and triggers a refresh.
        OperateMoveDialogFragment fragment = new OperateMoveDialogFragment(mContext);
        fragment.show(getFragmentManager(), "move");
        fragment.setOperateClickListener(new OperateMoveDialogFragment.OperateClickListener() {
            @Override
            public void operate(String dirPath) {
                boolean success = FileUtils.moveFile(bean.getFilePath(), dirPath);
                if (success) {
                    ToastUtils.showToast(mContext, "文件移动成功");
                    EventBusUtil.sendEvent(new Event<String>(EventCode.HOME_CODE, "refresh"));
                }
            }
        });
    }

    private void rename(RecordBean bean) {
        // The rename box is prefilled with the current name without its extension.
        String oldName = FileUtils.getFileNameNoEx(bean.getFilePath());
        AddDirPopWindow popWindow = new AddDirPopWindow(mContext, getString(R.string.file_rename), oldName, getString(R.string.input_new_filename));
        popWindow.showAtLocation(recycler, Gravity.CENTER, 0, 0);
        popWindow.setRenameClickListener(new AddDirPopWindow.RenameClickListener() {
            @Override
            public void newName(String name) {
                boolean success;
                // 文件夹改为音乐目录下的新名字；文件保留原目录和后缀
                if (bean.isDirs()) {
                    // A folder's new path is built from the music directory plus the typed name.
                    success = FileUtils.renameFile(bean.getFilePath(), new AppPath(mContext).getMusicPath() + name);
                } else {
                    String path = FileUtils.getFilePath(bean.getFilePath()); //  /mnt/sdcard/
                    String last = FileUtils.getFilePathEx(bean.getFilePath()); // .mp3
                    // The new path joins the old directory, a slash, the typed name and the old
                    // extension, so the file keeps both its folder and its type.
                    String newPath = path + "/" + name + last;
                    success = FileUtils.renameFile(bean.getFilePath(), newPath);
                }
                // The popup closes only on success, so it stays open for another try, but the
                // refresh event is sent either way.
                if (success) {
                    ToastUtils.showToast(mContext, "保存成功");
                    popWindow.dismiss();
                }
                EventBusUtil.sendEvent(new Event<String>(EventCode.HOME_CODE, "refresh"));
            }
        });
    }

    /**
     * 返回是否全部选中（空列表为 true）
     */
    private boolean isSelectAll() { //判断是否全选
        // Only the filtered list is checked, so items hidden by the search do not affect the
        // result; for example, three shown items with two selected give false.
        for (RecordBean bean : recordBeanList) {
            if (!bean.isSelect())
                return false;
        }
        return true;
    }

    private void sortFile() {
        // Its listener reloads the library after the new order has been saved.
        SortDialogFragment fragment = new SortDialogFragment(mContext);
        fragment.show(getFragmentManager(), "sort");
        fragment.setClickListener(new SortDialogFragment.OnItemClickListener() {
            @Override
            public void onItemClick() {
                refreshData();
            }
        });
    }

    /**
     * 进入管理模式：显示选择框，MainActivity 显示底栏（事件 2）
     */
    private void openManager() {
        tv_top_cancel.setVisibility(View.VISIBLE);
        iv_top_more.setVisibility(View.GONE);
        // Flags are set on allRecordList, so items hidden by the current search are also in manage
        // mode when the search changes.
        for (RecordBean bean : allRecordList) {
            bean.setShow(true);
        }
        mAdapter.notifyDataSetChanged();
        EventBusUtil.sendEvent(new Event<Boolean>(EventCode.FILE_TO_MAIN_CODE, true));
    }

    private void closeManager() {
        tv_top_cancel.setVisibility(View.GONE);
        iv_top_more.setVisibility(View.VISIBLE);
        // Clearing select too means the next manage session starts with nothing chosen.
        for (RecordBean bean : allRecordList) {
            bean.setShow(false);
            bean.setSelect(false);
        }
        mAdapter.notifyDataSetChanged();
        EventBusUtil.sendEvent(new Event<Boolean>(EventCode.FILE_TO_MAIN_CODE, false));
    }

    private void selectAll(boolean isAll) {
        // Only items that pass the current search are changed, so select-all acts on what the user
        // can see.
        for (RecordBean bean : recordBeanList) {
            bean.setSelect(isAll);
        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * bean 为空时删除全部选中项并退出管理模式，否则只删除该项
     */
    private void deleteFiles(RecordBean bean) {
        //弹窗进行删除二次确认
        ACache aCache = ACache.get(mContext);
        // The popup dims the screen as soon as it is created and restores it on dismiss; deletion
        // runs only when the user confirms.
        TipPopWindow popWindow = new TipPopWindow(mContext);
        popWindow.showAtLocation(recycler, Gravity.CENTER, 0, 0);
        popWindow.setSureClickListener(new TipPopWindow.SureClickListener() {
            @Override
            public void sure() {
                List<RecordBean> deleteList = new ArrayList<>();
                // null is the bulk case, used by the MAIN_TO_FILE_DELETE_CODE event.
                if (bean == null) {
                    for (RecordBean b : recordBeanList) {
                        if (b.isSelect()) {
                            deleteList.add(b);
                        }
                    }
                    // closeManager clears every select flag, so it must run after deleteList has
                    // been collected, not before.
                    closeManager();
                } else {
                    deleteList.add(bean);
                }
                for (RecordBean b : deleteList) {
                    // Replaces the cached extra stored under this item's getTimemillie key with a
                    // new RecordBean.
                    aCache.put(Constants.KEY_RECORD_EXTRA + b.getTimemillie(), new RecordBean());
                    if (b.isDirs()) {
                        FileUtils.deleteDirectory(b.getFilePath());
                    } else {
                        FileUtils.deleteFile(b.getFilePath());
                    }
                }
                // The list is not edited here; the HOME_CODE event makes onEventReceived reload
                // from disk.
                EventBusUtil.sendEvent(new Event<String>(EventCode.HOME_CODE, "refresh"));
            }
        });
    }

    /**
     * 新建文件夹，重名时 FileUtils.creatDir 在名字后加数字
     */
    @OnClick(R.id.iv_create_dir)
    void createDir() {
        AddDirPopWindow popWindow = new AddDirPopWindow(mContext, "新建文件夹");
        popWindow.showAtLocation(recycler, Gravity.CENTER, 0, 0);
        popWindow.setRenameClickListener(new AddDirPopWindow.RenameClickListener() {
            @Override
            public void newName(String name) {
                // Unlike rename and delete, this reloads directly instead of posting HOME_CODE.
                FileUtils.creatDir(name);
                refreshData();
            }
        });
    }

    @OnClick(R.id.iv_top_more)
    public void moreClick() {
        MorePopWindow morePopWindow = new MorePopWindow(mContext, false);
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
                    case "create":
                        createDir();
                        break;
                    case "import":
                        // 导入到音乐目录根下
                        App.setCurPath("");
                        RecordImportActivity.start(mContext);
                        break;
                }
            }
        });
    }

    @Override
    protected boolean isRegisterEventBus() {
        // Registering with the event bus is what lets onEventReceived get the refresh event and
        // the events from MainActivity.
        return true;
    }

    /**
     * 1 刷新列表；3 MainActivity 全选/取消全选；4 MainActivity 删除选中项
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventReceived(Event<?> event) {
        if (event == null) {
            return;
        }
        switch (event.getCode()) {
            case EventCode.HOME_CODE:
                refreshData();
                break;
            case EventCode.MAIN_TO_FILE_SELECT_CODE:
                // The data is cast and unboxed to boolean, so this event must carry a non-null
                // Boolean.
                selectAll((boolean) event.getData());
                break;
            case EventCode.MAIN_TO_FILE_DELETE_CODE:
                // Only the filtered list is searched, matching what deleteFiles(null) will delete;
                // with nothing selected the user gets a toast and no confirmation popup.
                boolean havaSelect = false;
                for (RecordBean bean : recordBeanList) {
                    if (bean.isSelect()) {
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
}
