/*
 * Base bottom sheet of option rows. Subclasses give the layout, and each id in OPERATE_IDS found
 * in it gets this fragment as click listener. A click reports the row's text through
 * OperateClickListener and then closes the dialog.
 */
package com.dalderen.record2.words.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dalderen.record2.words.R;

/**
 * 底部选项对话框：布局里的 tv_operate_1 至 tv_operate_4（有几个用几个）点击后以其文字回传，
 * tv_cancel 只关闭对话框。
 */
public abstract class BaseOperateDialogFragment extends BottomDialogFragment implements View.OnClickListener {

    private static final int[] OPERATE_IDS = {R.id.tv_operate_1, R.id.tv_operate_2, R.id.tv_operate_3,
            R.id.tv_operate_4, R.id.tv_cancel};

    protected abstract int getLayoutId();

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(getLayoutId(), container, false);
        for (int id : OPERATE_IDS) {
            View view = rootView.findViewById(id);
            // Ids the layout lacks are skipped, so layouts with fewer than four options still
            // work.
            if (view != null) {
                view.setOnClickListener(this);
            }
        }
        return rootView;
    }

    @Override
    public void onClick(View view) {
        // 取消只关闭对话框，不回传
        if (view.getId() != R.id.tv_cancel && operateClickListener != null) {
            // The visible label is the value passed on, so callers match on text; each option row
            // must be a TextView or the cast fails.
            operateClickListener.operate(((TextView) view).getText().toString());
        }
        // dismiss runs for every click, including when no listener is set.
        dismiss();
    }

    public interface OperateClickListener {
        void operate(String type);
    }

    private OperateClickListener operateClickListener;

    public void setOperateClickListener(OperateClickListener operateClickListener) {
        this.operateClickListener = operateClickListener;
    }
}
