/*
 * Bottom sheet with one action row and a cancel row. tv_operate_1 calls the listener's no-argument
 * operate, tv_cancel adds nothing, and either click then closes the dialog.
 */
package com.dalderen.record2.words.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dalderen.record2.words.R;

/**
 * 文件夹内文件移动对话框：移回文件库根目录
 */
public class OperateMoveSecondDialogFragment extends BottomDialogFragment implements View.OnClickListener {

    private Context mContext;

    public OperateMoveSecondDialogFragment(Context context) {
        this.mContext = context;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.dialog_operate_move_second, container, false);
        rootView.findViewById(R.id.tv_operate_1).setOnClickListener(this);
        rootView.findViewById(R.id.tv_cancel).setOnClickListener(this);
        return rootView;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_operate_1:
                // The listener must be set before showing, since this row calls it without a null
                // check.
                operateClickListener.operate();
                break;
            default:
                break;
        }
        // dismiss follows the switch for both rows, so the callback runs before the dialog closes.
        dismiss();
    }

    public interface OperateClickListener {
        void operate();
    }

    private OperateClickListener operateClickListener;

    public void setOperateClickListener(OperateClickListener operateClickListener) {
        this.operateClickListener = operateClickListener;
    }
}
