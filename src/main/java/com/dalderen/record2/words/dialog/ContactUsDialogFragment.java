/*
 * Bottom sheet dialog that shows a support phone number and a QQ number. A tap on the phone opens
 * the dialer with that number, and a tap on QQ copies the number to the clipboard. Any tap on
 * phone, QQ or cancel then closes the dialog. Both values travel in the fragment arguments under
 * the keys phone and qq: the two-argument constructor writes them and onCreateView reads them, so
 * they survive the dialog being recreated. ButterKnife binds the two text views and sends the
 * three clicks to onViewClicked.
 */
package com.dalderen.record2.words.dialog;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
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
import com.dalderen.record2.words.utils.ToastUtils;

/**
 * 联系我们
 */
public class ContactUsDialogFragment extends DialogFragment {

    private String phone;
    private String qq;

    @BindView(R.id.tv_phone)
    TextView tv_phone;
    @BindView(R.id.tv_qq)
    TextView tv_qq;

    /**
     * Used when the system recreates the dialog; phone and qq then come back from the arguments.
     */
    public ContactUsDialogFragment() {
    }

    public ContactUsDialogFragment(String phone, String qq) {
        Bundle args = new Bundle();
        args.putString("phone", phone);
        args.putString("qq", qq);
        setArguments(args);
    }

    /**
     * Runs once the dialog window exists. It anchors the window to the bottom edge with the
     * BottomDialog_Animation style, makes it full width and content height, and clears the window
     * background.
     */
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
        View rootView = inflater.inflate(R.layout.dialog_contact_us, container, false);
        ButterKnife.bind(this, rootView);
        // Read after binding so the fields are set before the labels are built; a missing value is
        // concatenated as the text null, e.g. QQ：null.
        phone = getArguments().getString("phone");
        qq = getArguments().getString("qq");
        tv_phone.setText("客服电话：" + phone);
        tv_qq.setText("QQ：" + qq);
        return rootView;
    }

    private void call(String phone) {
        // ACTION_DIAL opens the dialer with the number filled in; the user still places the call.
        Intent intent = new Intent(Intent.ACTION_DIAL,
                Uri.parse("tel:" + phone));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    private void copyText() {
        // Checks the qq field filled in onCreateView; an empty or null number shows the
        // nothing-to-copy toast instead.
        if (!TextUtils.isEmpty(qq)) {
            ClipboardManager cm = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData mClipData = ClipData.newPlainText("Label", qq);
            cm.setPrimaryClip(mClipData);
            ToastUtils.showToast(getContext(), "已经复制到剪贴板");
        } else {
            ToastUtils.showToast(getContext(), "没有文字可复制");
        }
    }

    @OnClick({R.id.tv_phone, R.id.tv_qq, R.id.tv_cancel})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_phone:
                call(phone);
                break;
            case R.id.tv_qq:
                copyText();
                break;
        }
        // Cancel has no case of its own; all three clicks reach this dismiss, which runs after the
        // call or copy.
        dismiss();
    }
}
