/*
 * Base adapter for single-layout lists: it inflates mLayoutId for every row, binds each row by
 * passing its item and position to the subclass's convert, and forwards row taps to an optional
 * OnItemClickListener. Because getItemViewType returns the position, RecyclerView passes that
 * position into onCreateViewHolder as the view type, and setListener checks it against isEnabled.
 */
package com.dalderen.record2.words.base;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public abstract class CommonRecycleAdapter<T> extends RecyclerView.Adapter<RecycleViewHolder> {
    protected SparseArray<Integer> heightArray;

    protected Context mContext;
    protected LayoutInflater mInflater;
    protected List<T> mDatas;
    protected int mLayoutId;
    private OnItemClickListener mOnItemClickListener;


    public CommonRecycleAdapter(Context context, int layoutId, List<T> datas) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mLayoutId = layoutId;
        mDatas = datas;
    }

    public void updateData(List<T> list) {
        mDatas = list;
        notifyDataSetChanged();
    }

    @Override
    public RecycleViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        heightArray= new SparseArray<>();
        final RecycleViewHolder viewHolder = RecycleViewHolder.get(mContext, null, viewGroup, mLayoutId, -1);
        // Here i is the row position, coming from getItemViewType; a row for which isEnabled
        // returns false gets no click handler.
        setListener(viewGroup, viewHolder, i);
        return viewHolder;
    }

    protected int getPosition(RecyclerView.ViewHolder viewHolder) {
        return viewHolder.getAdapterPosition();
    }

    protected void setListener(final ViewGroup parent, final RecycleViewHolder viewHolder, int itemPosition) {
        if (!isEnabled(itemPosition)) return;
        viewHolder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    // The position is read at tap time, so it matches the data after inserts or
                    // removals that have been notified.
                    int position = getPosition(viewHolder);
                    mOnItemClickListener.onItemClick(parent, v, mDatas.get(position), position);
                }
            }

        });
    }

    @Override
    public void onBindViewHolder(RecycleViewHolder recycleViewHolder, int position) {
        recycleViewHolder.updatePosition(position);
        convert(recycleViewHolder, mDatas.get(position), position);
    }

    @Override
    public int getItemCount() {
        // mDatas must not be null; an empty list shows no rows.
        return mDatas.size();
    }

    public abstract void convert(RecycleViewHolder holder, T item, int position);

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    @Override
    public int getItemViewType(int position) {
        // Giving each position its own view type means a holder is only reused for that same
        // position.
        return position;
    }

    //设置不可点击
    protected boolean isEnabled(int pos) {
        return true;
    }

}
