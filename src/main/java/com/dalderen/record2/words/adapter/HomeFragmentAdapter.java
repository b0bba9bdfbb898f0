package com.dalderen.record2.words.adapter;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dalderen.record2.words.ui.home.entity.RecordBean;

import java.util.List;

/**
 * Wraps a list of RecordBean in a BaseQuickAdapter with a given row layout. Both convert and
 * onBindViewHolder have empty bodies, so rows are inflated from the layout but this class puts no
 * data into them.
 */
public class HomeFragmentAdapter extends BaseQuickAdapter {

    private List<RecordBean> data;

    public HomeFragmentAdapter(int layoutResId, List<RecordBean> data) {
        super(layoutResId, data);
        this.data = data;
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    }
}
