/*
 * Bottom sheet listing directories that FileUtils.getDirectory finds under AppPath.getMusicPath.
 * Each directory is an icon-and-name row in a RecyclerView. Tapping a row sends that directory's
 * file path to OperateClickListener and then closes, and the cancel row closes without a callback.
 * The list is read again each time onCreateView runs.
 */
package com.dalderen.record2.words.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalderen.record2.words.R;
import com.dalderen.record2.words.base.CommonRecycleAdapter;
import com.dalderen.record2.words.base.OnItemClickListener;
import com.dalderen.record2.words.base.RecycleViewHolder;
import com.dalderen.record2.words.ui.home.entity.RecordBean;
import com.dalderen.record2.words.utils.AppPath;
import com.dalderen.record2.words.utils.FileUtils;

import java.util.List;

/**
 * 文件库文件移动对话框：列出文件库下的文件夹，点选后移入
 */
public class OperateMoveDialogFragment extends BottomDialogFragment {

    private Context mContext;

    /**
     * Used when the system recreates the dialog; the context then comes from its host.
     */
    public OperateMoveDialogFragment() {
    }

    public OperateMoveDialogFragment(Context context) {
        this.mContext = context;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.dialog_operate_move, container, false);
        // The context is taken from the host here, replacing any given to the constructor, so both
        // constructors reach the same state.
        mContext = getContext();
        // getDirectory must return a list, not null, because its size is read right away.
        List<RecordBean> dirList = FileUtils.getDirectory(new AppPath(mContext).getMusicPath());
        // 没有文件夹时显示提示
        rootView.findViewById(R.id.tv_move_empty).setVisibility(dirList.size() > 0 ? View.GONE : View.VISIBLE);

        RecyclerView recycler = rootView.findViewById(R.id.rv_move_dir);
        recycler.setLayoutManager(new LinearLayoutManager(mContext));
        // convert fills one row from a RecordBean: its image resource and its record name.
        CommonRecycleAdapter<RecordBean> adapter = new CommonRecycleAdapter<RecordBean>(mContext, R.layout.item_move_dir, dirList) {
            @Override
            public void convert(RecycleViewHolder holder, RecordBean bean, int position) {
                holder.setImageResource(R.id.iv_dir_icon, bean.getImageRes());
                holder.setText(R.id.tv_dir_name, bean.getRecordName());
            }
        };
        adapter.setOnItemClickListener(new OnItemClickListener<RecordBean>() {
            @Override
            public void onItemClick(ViewGroup parent, View view, RecordBean bean, int position) {
                // A recreated dialog has no listener and only closes.
                if (operateClickListener != null) {
                    operateClickListener.operate(bean.getFilePath());
                }
                // The dialog closes after the callback, so the listener runs while the dialog is
                // still attached.
                dismiss();
            }
        });
        recycler.setAdapter(adapter);

        // Cancel sits outside the list, so it closes directly and no path is sent.
        rootView.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return rootView;
    }

    public interface OperateClickListener {
        /**
         * @param dirPath 选中文件夹的路径
         */
        void operate(String dirPath);
    }

    private OperateClickListener operateClickListener;

    public void setOperateClickListener(OperateClickListener operateClickListener) {
        this.operateClickListener = operateClickListener;
    }
}
