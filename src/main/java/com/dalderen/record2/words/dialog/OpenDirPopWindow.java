/*
 * Popup that inflates the same popwindow_more layout as the home menu and applies the same window
 * settings: content size, focusable, closed by outside touch, and a dismiss listener. No click
 * handlers are registered on its rows. onClick only dismisses the popup, and its switch has just a
 * default branch.
 */
package com.dalderen.record2.words.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.dalderen.record2.words.R;

/**
 * 打开文件夹操作
 */
public class OpenDirPopWindow extends PopupWindow implements View.OnClickListener {


    private Context context;

    public OpenDirPopWindow(Context context) {
        this.context = context;
        View rootView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.popwindow_more, null);
        setContentView(rootView);
        initView(rootView);
    }

    private void initView(View rootView) {
        ((Activity)context).getWindowManager().getDefaultDisplay().getWidth();
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new BitmapDrawable());
        // Dismissal by any route runs ShareDismissListener, which calls backgroundAlpha with 1.
        setOnDismissListener(new ShareDismissListener());
        backgroundAlpha(context, 0.5f);
    }

    @Override
    public void onClick(View view) {
        // No view in this class is given this listener, so onClick runs only if other code
        // registers the popup on a view.
        dismiss();
        switch (view.getId()) {
            default:
                break;
        }
    }

    private class ShareDismissListener implements OnDismissListener {

        @Override
        public void onDismiss() {
            backgroundAlpha(context, 1f);
        }
    }

    private void backgroundAlpha(Context context, float bgAlpha) {

    }

    public interface OperateClickListener {
        void operate(String tag);
    }

    private OperateClickListener operateClickListener;

    public void setOperateClickListener(OperateClickListener operateClickListener) {
        this.operateClickListener = operateClickListener;
    }
}
