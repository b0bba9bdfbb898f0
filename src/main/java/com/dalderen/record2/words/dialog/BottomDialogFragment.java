/*
 * Dialog base that, each time it starts, moves its window to the bottom edge at full width and
 * wrapped height. It also clears the window background and applies the BottomDialog_Animation
 * style.
 */
package com.dalderen.record2.words.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.DialogFragment;

import com.dalderen.record2.words.R;

/**
 * 底部弹出的对话框：全宽、透明背景、点外部关闭，与 OperateFileDialogFragment 相同
 */
public class BottomDialogFragment extends DialogFragment {

    @Override
    public void onStart() {
        super.onStart();
        // The window is adjusted in onStart because the dialog and its window exist by then.
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams windowParams = window.getAttributes();
        windowParams.gravity = Gravity.BOTTOM;
        window.setAttributes(windowParams);
        window.setWindowAnimations(R.style.BottomDialog_Animation);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        // A transparent window background lets the layout's own background show instead of the
        // default dialog frame.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getDialog().setCanceledOnTouchOutside(true);
    }
}
