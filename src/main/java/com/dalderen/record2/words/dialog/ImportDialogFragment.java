/*
 * Centered, wrap-sized dialog shown during an import. It inflates dialog_import and binds the
 * cancel icon through ButterKnife. Outside touches do not close it, so the cancel icon is the
 * visible way out.
 */
package com.dalderen.record2.words.dialog;

import android.content.Context;
import android.graphics.Color;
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

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalderen.record2.words.R;

/**
 * 导入中对话框
 */
public class ImportDialogFragment extends DialogFragment {

    private Context mContext;

    /**
     * Used when the system recreates the dialog.
     */
    public ImportDialogFragment() {
    }

    public ImportDialogFragment(Context context) {
        this.mContext = context;
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams windowParams = window.getAttributes();
        windowParams.gravity = Gravity.CENTER;
        window.setAttributes(windowParams);
        // Both dimensions wrap the content, unlike the full-width bottom dialogs.
        window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getDialog().setCanceledOnTouchOutside(false);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.dialog_import, container, false);
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    /**
     * This handler only dismisses; nothing in it stops work that is already running.
     */
    @OnClick({R.id.iv_cancel})
    public void onViewClicked(View view) {
        dismiss();
    }
}
