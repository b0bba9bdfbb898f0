/*
 * Lists audio files from one source, chosen by an int type, and imports the file the user taps
 * into the app's music folder. The type comes in through the fragment arguments, is read in
 * initBundleData and copied onto the RecyclerView tag. getData scans the source on an io thread
 * and hands the list to the main thread. There it fills the list that the adapter shares and posts
 * an IMPORT_SUCCESS event with the count. A tap copies the file, converts a non-mp3 file to MP3
 * with AndroidAudioConverter, then opens RecordPlayActivity on the result and finishes the host
 * activity.
 */
package com.dalderen.record2.words.ui.home.importrecord;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import cafe.adriel.androidaudioconverter.AndroidAudioConverter;
import cafe.adriel.androidaudioconverter.callback.IConvertCallback;
import cafe.adriel.androidaudioconverter.model.AudioFormat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dalderen.record2.words.App;
import com.dalderen.record2.words.R;
import com.dalderen.record2.words.base.BaseFragment;
import com.dalderen.record2.words.base.Event;
import com.dalderen.record2.words.base.EventCode;
import com.dalderen.record2.words.dialog.ImportDialogFragment;
import com.dalderen.record2.words.dialog.TipPopWindow;
import com.dalderen.record2.words.ui.ImportFileUtil;
import com.dalderen.record2.words.ui.home.RecordPlayActivity;
import com.dalderen.record2.words.ui.home.entity.RecordBean;
import com.dalderen.record2.words.utils.AppPath;
import com.dalderen.record2.words.utils.EventBusUtil;
import com.dalderen.record2.words.utils.FileUtils;
import com.dalderen.record2.words.utils.LogUtils;
import com.dalderen.record2.words.utils.RecordUtil;
import com.dalderen.record2.words.utils.ToastUtils;
import com.dalderen.record2.words.widget.LoadingProgress;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ImportBaseFragment extends BaseFragment {


    @BindView(R.id.recycler)
    RecyclerView recycler;

    @BindView(R.id.base_rl_status)
    RelativeLayout mBaseStatus;

    /**
     * The adapter is built over recordBeanList itself, so appending to that list and calling
     * notifyDataSetChanged is enough to refresh the rows.
     */
    private QuickAdapter mAdapter;
    private List<RecordBean> recordBeanList = new ArrayList<>();
    /**
     * Stays 0 until initBundleData runs; 0 matches no case in getData, so the scan then emits an
     * empty list.
     */
    private int importType = 0;//1 微信 2QQ 3本地 4音乐

    /**
     * Values stored under the "type" argument and matched by the switch in getData.
     */
    public final static int TYPE_WECHAT = 1;
    public final static int TYPE_QQ = 2;
    public final static int TYPE_SYSTEM = 3;
    public final static int TYPE_OTHER = 4;

    /**
     * Created in initView; the import paths dismiss it when an import ends.
     */
    private LoadingProgress loadingProgress;
    /**
     * Replaced on every showImportDialog call; the IOException handlers dismiss the most recent
     * one.
     */
    private ImportDialogFragment importDialog;

    /**
     * Used when the system recreates the fragment; the type then comes back from the arguments.
     */
    public ImportBaseFragment() {
    }

    /**
     * Puts the type into the arguments rather than a field, so it is still there after the system
     * recreates the fragment through the no-argument constructor.
     */
    public ImportBaseFragment(int type) {
        Bundle args = new Bundle();
        args.putInt("type", type);
        setArguments(args);
    }

    @Override
    protected View getContentView() {
        return LayoutInflater.from(mContext).inflate(R.layout.fragment_import, null);
    }

    @Override
    protected void initBundleData() {
        // Bundle.getInt returns 0 when the "type" key is absent, which selects no source.
        importType = getArguments().getInt("type");
    }

    @Override
    protected void initView() {
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        manager.setOrientation(RecyclerView.VERTICAL);
        recycler.setLayoutManager(manager);
        mAdapter = new QuickAdapter(R.layout.item_file_library_record, recordBeanList);
        recycler.setAdapter(mAdapter);
        loadingProgress = new LoadingProgress(mContext);
        // onNext reads the type back from this tag to key the count it reports.
        recycler.setTag(importType);
    }

    @Override
    protected void initData() {
        getData();
    }

    /**
     * Scans off the main thread and updates the views on it; bindToLifecycle ties the subscription
     * to the fragment's lifecycle, so the results are dropped once that binding ends.
     */
    private void getData() {
        Observable.create(new ObservableOnSubscribe<List<RecordBean>>() {
            @Override
            public void subscribe(ObservableEmitter<List<RecordBean>> e) {
                List<RecordBean> beanList = new ArrayList<>();

                // Each case replaces beanList with the result of its scan; the first three scan a
                // directory path, and TYPE_OTHER asks ImportFileUtil.getMusic instead.
                switch (importType) {
                    case TYPE_WECHAT:
                        beanList = FileUtils.getImportList(new AppPath(mContext).getWeChatPath(), beanList);
                        break;
                    case TYPE_QQ:
                        beanList = FileUtils.getImportList(new AppPath(mContext).getQQPath(), beanList);
                        break;
                    case TYPE_SYSTEM:
                        beanList = FileUtils.getImportList(RecordUtil.getSystemRecord(), beanList);
                        break;
                    case TYPE_OTHER:
                        beanList = ImportFileUtil.getMusic(mContext);
                        break;
                }

                // Emits exactly one list, then completes. A scan that throws goes to onError below
                // instead, which shows the empty state and a toast.
                e.onNext(beanList);
                e.onComplete();
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .subscribe(new Observer<List<RecordBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(List<RecordBean> beanList) {
                        // Appends to the shared list, so any entries already in it are kept.
                        recordBeanList.addAll(beanList);
                        // An empty result shows the base_rl_status view in place of the list.
                        if (recordBeanList.size() > 0) {
                            mBaseStatus.setVisibility(View.GONE);
                        } else {
                            mBaseStatus.setVisibility(View.VISIBLE);
                        }
                        mAdapter.notifyDataSetChanged();
                        // Reports the type with its file count; for example, TYPE_QQ with five
                        // files sends the map {2=5}.
                        Map<Integer, Integer> map = new HashMap<>();
                        map.put((int) recycler.getTag(), recordBeanList.size());
                        EventBusUtil.sendEvent(new Event<Map<Integer, Integer>>(EventCode.IMPORT_SUCCESS, map));
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed scan shows the empty-state view and a read-error toast; the
                        // list keeps whatever it held.
                        mBaseStatus.setVisibility(View.VISIBLE);
                        ToastUtils.showToast(mContext, "读取音频失败");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }


    /**
     * Converts the copied file at path to MP3. On success it opens the converted file and deletes
     * the copy in the old format; on failure it opens that unconverted copy instead.
     */
    private void convertToMp3(String path) {
        File file = new File(path);
        IConvertCallback callback = new IConvertCallback() {
            @Override
            public void onSuccess(File convertedFile) {
                LogUtils.i(convertedFile.getAbsolutePath());
                dismissImportDialog(convertedFile.getPath());
                FileUtils.deleteFile(path);
            }

            @Override
            public void onFailure(Exception error) {
                dismissImportDialog(path);
            }
        };
        AndroidAudioConverter.with(mContext)
                .setFile(file)
                .setFormat(AudioFormat.MP3)
                .setCallback(callback)
                .convert();
    }


    /**
     * Shows a new ImportDialogFragment and keeps it in importDialog, so the error handlers can
     * dismiss it.
     */
    private void showImportDialog() {
        importDialog = new ImportDialogFragment(mContext);
        importDialog.show(getFragmentManager(), "show");
    }

    /**
     * Ends a finished import: hides loadingProgress, shows the stored-in-library toast, starts
     * RecordPlayActivity on path and finishes the host activity.
     */
    private void dismissImportDialog(String path) {
        loadingProgress.dismiss();
        ToastUtils.showToast(mContext, "导入音频已存储到文件库");
        RecordPlayActivity.start(mContext, path);
        getActivity().finish();
    }

    /**
     * Binds each RecordBean to a row and starts the import when the row is tapped.
     */
    public class QuickAdapter extends BaseQuickAdapter<RecordBean, BaseViewHolder> {

        /**
         * The same list object that the fragment fills, passed in through the constructor.
         */
        private List<RecordBean> data;

        public QuickAdapter(int layoutResId, List<RecordBean> data) {
            super(layoutResId, data);
            this.data = data;
        }

        @Override
        protected void convert(BaseViewHolder helper, RecordBean bean) {
            helper.setImageResource(R.id.iv_home_icon, bean.getImageRes());
            helper.setText(R.id.tv_record_name, bean.getRecordName());
            helper.setText(R.id.tv_record_time, bean.getRecordTime());
            helper.setText(R.id.tv_record_size, bean.getFileSize());
            helper.setText(R.id.tv_record_duration, bean.getDuration());

            // The more button is hidden on the import list.
            helper.setVisible(R.id.iv_more, false);

            helper.getView(R.id.rl_outer).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String oldPath = bean.getFilePath();
                    // The extension is compared with ".mp3" below, so it carries its dot.
                    String typeStr = FileUtils.getFilePathEx(oldPath).toLowerCase();

                    // An empty current path puts the file directly in the music folder; otherwise
                    // the path gets a trailing slash.
                    String curPath = App.getCurPath();
                    if (!TextUtils.isEmpty(curPath)) {
                        curPath = curPath + "/";
                    } else {
                        curPath = "";
                    }

                    // For example, oldPath ".../a.amr" with curPath "work" gives musicPath +
                    // "work/a.amr" here and musicPath + "work/a.mp3" below.
                    String path = new AppPath(mContext).getMusicPath() + curPath + FileUtils.getFileNameNoEx(oldPath) + typeStr;
                    File newFile = new File(path);
                    String newPathMp3 = new AppPath(mContext).getMusicPath() + curPath + FileUtils.getFileNameNoEx(oldPath) + ".mp3";
                    File newFileMp3 = new File(newPathMp3);
                    // A name clash is checked against the .mp3 name, because every import ends
                    // under that name, whether it is converted or copied as is.
                    if (newFileMp3.exists()) {
                        TipPopWindow window = new TipPopWindow(mContext, "文件名已存在是否覆盖？");
                        window.showAtLocation(recycler, Gravity.CENTER, 0, 0);
                        window.setSureClickListener(new TipPopWindow.SureClickListener() {
                            @Override
                            public void sure() {
                                // The old MP3 is removed before the copy; when the source is
                                // already an mp3, path equals newPathMp3 and the copy takes its
                                // place.
                                newFileMp3.delete();
                                showImportDialog();
                                try {
                                    FileUtils.copy(new File(oldPath), new File(path));
                                    // An mp3 source skips conversion and opens the copied file at
                                    // once.
                                    if (typeStr.equals(".mp3")) {
                                        dismissImportDialog(newFile.getAbsolutePath());
                                    } else {
                                        convertToMp3(path);
                                    }
                                } catch (IOException e) {
                                    e.printStackTrace();
                                    loadingProgress.dismiss();
                                    importDialog.dismiss();
                                    ToastUtils.showToast(mContext, "导入失败 :" + e.toString());
                                    FileUtils.deleteFile(path);
                                }
                            }
                        });
                    } else {
                        showImportDialog();
                        try {
                            // A copy left at path by an earlier failed conversion is overwritten;
                            // otherwise a new empty file is created for the copy.
                            boolean flag = newFile.exists() || newFile.createNewFile();
                            if (flag) {
                                FileUtils.copy(new File(oldPath), newFile);
                                // Same branch as in the overwrite case: an mp3 opens directly, and
                                // any other type goes through convertToMp3.
                                if (typeStr.equals(".mp3")) {
                                    dismissImportDialog(newFile.getAbsolutePath());
                                } else {
                                    convertToMp3(path);
                                }
                            }
                        } catch (IOException e) {
                            // The same cleanup as the overwrite case: close both views, show the
                            // error and remove the partial copy.
                            e.printStackTrace();
                            loadingProgress.dismiss();
                            importDialog.dismiss();
                            ToastUtils.showToast(mContext, "导入失败 :" + e.toString());
                            FileUtils.deleteFile(path);
                        }
                    }
                }
            });
        }
    }


}
