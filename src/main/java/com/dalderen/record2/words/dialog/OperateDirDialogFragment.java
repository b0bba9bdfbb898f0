/*
 * Bottom sheet with two option rows and a cancel row. A click on an option passes that row's view
 * tag, as a string, to the listener. Cancel passes an empty string, and every click then closes
 * the dialog.
 */
package com.dalderen.record2.words.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalderen.record2.words.R;

/**
 * 文件夹编辑对话框（重命名、删除）
 */
public class OperateDirDialogFragment extends BottomDialogFragment {

    @BindView(R.id.tv_operate_1)
    TextView tv_operate_1;
    @BindView(R.id.tv_operate_2)
    TextView tv_operate_2;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.dialog_operate_dir, container, false);
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @OnClick({R.id.tv_operate_1, R.id.tv_operate_2, R.id.tv_cancel})
    public void onViewClicked(View view) {
        // 取消时 tag 为空
        String tag = "";
        switch (view.getId()) {
            case R.id.tv_operate_1:
                // The tag comes from the layout; each option row needs one, since toString is
                // called on it.
                tag = tv_operate_1.getTag().toString();
                break;
            case R.id.tv_operate_2:
                tag = tv_operate_2.getTag().toString();
                break;
            default:
                break;
        }
        // setOperateClickListener must be called before showing, because every click, cancel
        // included, reaches the listener.
        operateClickListener.operate(tag);
        dismiss();
    }

    public interface OperateClickListener {
        void operate(String tag);
    }

    private OperateClickListener operateClickListener;

    public void setOperateClickListener(OperateClickListener operateClickListener) {
        this.operateClickListener = operateClickListener;
    }
}
