package com.dalderen.record2.words.dialog;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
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

import com.dalderen.record2.words.R;

/**
 * 选择支付方式对话框，点击的支付方式以其文字（"微信支付" 或 "支付宝支付"）回传
 */
public class PayMethodDialogFragment extends DialogFragment implements View.OnClickListener {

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
        View rootView = inflater.inflate(R.layout.dialog_pay_method, container, false);
        rootView.findViewById(R.id.tv_pay_wechat).setOnClickListener(this);
        rootView.findViewById(R.id.tv_pay_alipay).setOnClickListener(this);
        rootView.findViewById(R.id.tv_cancel).setOnClickListener(this);
        return rootView;
    }

    @Override
    public void onClick(View view) {
        // 取消只关闭对话框，不回传
        if (view.getId() != R.id.tv_cancel && operateClickListener != null) {
            operateClickListener.operate(((TextView) view).getText().toString());
        }
        dismiss();
    }

    public interface OperateClickListener {
        void operate(String data);
    }

    private OperateClickListener operateClickListener;

    public void setOperateClickListener(OperateClickListener operateClickListener) {
        this.operateClickListener = operateClickListener;
    }
}
