package com.dalderen.record2.words.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.dalderen.record2.words.R;

/**
 * 文件夹内文件移动对话框：移回文件库根目录
 */
public class OperateMoveSecondDialogFragment extends DialogFragment implements View.OnClickListener {

    private Context mContext;

    public OperateMoveSecondDialogFragment(Context context) {
        this.mContext = context;
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams windowParams = window.getAttributes();
        windowParams.gravity = Gravity.BOTTOM;
        window.setAttributes(windowParams);
        window.setWindowAnimations(R.style.BottomDialog_Animation);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setBackgroundDrawable(new ColorDrawable(0));
        getDialog().setCanceledOnTouchOutside(true);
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
                operateClickListener.operate();
                break;
            default:
                break;
        }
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
