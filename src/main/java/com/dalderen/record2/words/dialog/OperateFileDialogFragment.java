/*
 * Bottom sheet of five action rows plus cancel that turns a tap into a tag string, passes it to an
 * OperateClickListener and then closes. ButterKnife binds the five rows and sends all six clicks
 * to onViewClicked. Each row's action name comes from its view tag in dialog_operate_file, not
 * from code. onStart places the window at the bottom edge at full width, with a transparent
 * background and the BottomDialog_Animation style, and lets outside taps close it.
 */
package com.dalderen.record2.words.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalderen.record2.words.R;

/**
 * 文件编辑对话框
 */
public class OperateFileDialogFragment extends DialogFragment {


    @BindView(R.id.tv_operate_1)
    TextView tv_operate_1;
    @BindView(R.id.tv_operate_2)
    TextView tv_operate_2;
    @BindView(R.id.tv_operate_3)
    TextView tv_operate_3;
    @BindView(R.id.tv_operate_4)
    TextView tv_operate_4;
    @BindView(R.id.tv_operate_5)
    TextView tv_operate_5;

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams windowParams = window.getAttributes();
        windowParams.gravity = Gravity.BOTTOM;
        window.setAttributes(windowParams);
        window.setWindowAnimations(R.style.BottomDialog_Animation);
        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getDialog().setCanceledOnTouchOutside(true);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.dialog_operate_file, container, false);
        // Binding happens here, after inflation, so the tv_operate fields stay null until
        // onCreateView has run.
        ButterKnife.bind(this, rootView);

        return rootView;
    }

    @OnClick({R.id.tv_operate_1, R.id.tv_operate_2, R.id.tv_operate_3, R.id.tv_operate_4, R.id.tv_operate_5,R.id.tv_cancel})
    public void onViewClicked(View view) {
        // Stays empty for cancel, so the listener is also called on cancel, with an empty string.
        String tag="";
        switch (view.getId()) {
            case R.id.tv_operate_1:
                // All five rows need a non-null tag in the layout, since getTag is turned into
                // text without a check.
                tag =tv_operate_1.getTag().toString();
                break;
            case R.id.tv_operate_2:
                tag =tv_operate_2.getTag().toString();
                break;
            case R.id.tv_operate_3:
                tag =tv_operate_3.getTag().toString();
                break;
            case R.id.tv_operate_4:
                tag =tv_operate_4.getTag().toString();
                break;
            case R.id.tv_operate_5:
                tag =tv_operate_5.getTag().toString();
                break;
            default:
                break;
        }
        // setOperateClickListener must be called before any tap; the listener runs before dismiss,
        // while the dialog is still showing.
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
