/*
 * Bottom dialog that lists every SortCodeEnum value except SORT_BY_EMPTY and ticks the one
 * App.getSortMethod returns. A row tap saves that enum to ACache, then calls the optional
 * listener, then closes the dialog. Because the listener runs after the save, a caller that
 * reloads in onItemClick, such as FileLibraryFragment, already sees the new order. The cancel
 * button only dismisses, and nothing is saved.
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

import com.dalderen.record2.words.App;
import com.dalderen.record2.words.R;
import com.dalderen.record2.words.base.CommonRecycleAdapter;
import com.dalderen.record2.words.base.Constants;
import com.dalderen.record2.words.base.RecycleViewHolder;
import com.dalderen.record2.words.base.SortCodeEnum;
import com.dalderen.record2.words.ui.filelibrary.SortBean;
import com.dalderen.record2.words.utils.ACache;

import java.util.ArrayList;
import java.util.List;

/**
 * 排序方式对话框：选中的排序方式保存在 ACache 的 Constants.SORT_KEY 下，App.getSortMethod() 读取
 */
public class SortDialogFragment extends BottomDialogFragment {

    /**
     * Set by the one-argument constructor, but onCreateView replaces it with the attached host's
     * context, and that is the context the adapter and ACache use.
     */
    private Context mContext;

    /**
     * Used when the system recreates the dialog; the context then comes from its host.
     */
    public SortDialogFragment() {
    }

    public SortDialogFragment(Context context) {
        this.mContext = context;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.dialog_sort, container, false);
        // Reading the context here means a dialog rebuilt through the no-argument constructor
        // still has a context for the adapter and the cache write.
        mContext = getContext();
        // 六种排序方式，SORT_BY_EMPTY 为默认排序，不在列表中
        List<SortBean> sortBeanList = new ArrayList<>();
        SortCodeEnum saved = App.getSortMethod();
        for (SortCodeEnum sortCodeEnum : SortCodeEnum.values()) {
            if (sortCodeEnum == SortCodeEnum.SORT_BY_EMPTY) {
                continue;
            }
            SortBean bean = new SortBean(sortCodeEnum);
            // At most one row is ticked; if the saved value is SORT_BY_EMPTY, no row is ticked,
            // because that value never enters the list.
            bean.setSelect(sortCodeEnum == saved);
            sortBeanList.add(bean);
        }

        RecyclerView recycler = rootView.findViewById(R.id.rv_sort);
        recycler.setLayoutManager(new LinearLayoutManager(mContext));
        recycler.setAdapter(new CommonRecycleAdapter<SortBean>(mContext, R.layout.item_sort, sortBeanList) {
            @Override
            public void convert(RecycleViewHolder holder, SortBean bean, int position) {
                holder.setText(R.id.tv_sort_name, bean.getSortCodeEnum().getSortName());
                holder.setVisible(R.id.iv_sort_select, bean.isSelect());
                holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The cache write comes before the callback so that a listener which
                        // reloads through App.getSortMethod reads the choice just made.
                        ACache.get(mContext).put(Constants.SORT_KEY, bean.getSortCodeEnum());
                        // A recreated dialog has no listener; the choice is still saved.
                        if (onItemClickListener != null) {
                            onItemClickListener.onItemClick();
                        }
                        dismiss();
                    }
                });
            }
        });

        rootView.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return rootView;
    }

    public interface OnItemClickListener {
        void onItemClick();
    }

    /**
     * Stays null until setClickListener is called; FileLibraryFragment sets it only after show(),
     * so the tap handler checks for null.
     */
    private OnItemClickListener onItemClickListener;

    public void setClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
