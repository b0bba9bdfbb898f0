/*
 * Confirmation popup with cancel and confirm buttons. Building it inflates the layout, makes it
 * focusable and closable by a touch outside, and at once dims the host Activity window to half
 * alpha. Any dismissal, by a button or by an outside touch, runs TipDismissListener, which
 * restores full alpha. Confirm dismisses first and then calls the optional SureClickListener;
 * cancel only dismisses.
 */
package com.dalderen.record2.words.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dalderen.record2.words.R;

/**
 * 二次确认弹窗。不传提示语时显示布局里的默认提示(删除确认)。
 */
public class TipPopWindow extends PopupWindow implements View.OnClickListener {

    private Context context;
    /**
     * Null when the one-argument constructor is used; a null or empty message leaves the layout's
     * own tip text in place.
     */
    private String message;

    public TipPopWindow(Context context) {
        this.context = context;
        initView();
    }

    public TipPopWindow(Context context, String message) {
        this.context = context;
        this.message = message;
        initView();
    }

    /**
     * The context must be an Activity, because backgroundAlpha casts it.
     */
    private void initView() {
        View rootView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.popwindow_tip, null);
        setContentView(rootView);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        // A background drawable together with setOutsideTouchable lets a touch outside the popup
        // dismiss it.
        setBackgroundDrawable(new BitmapDrawable());
        setOnDismissListener(new TipDismissListener());
        // Dimming happens here, at construction, not when the popup is shown; only the dismiss
        // listener sets the alpha back to 1.
        backgroundAlpha(context, 0.5f);

        if (!TextUtils.isEmpty(message)) {
            TextView textView = rootView.findViewById(R.id.tv_tip_content);
            textView.setText(message);
        }
        rootView.findViewById(R.id.tv_cancel).setOnClickListener(this);
        rootView.findViewById(R.id.tv_sure).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_sure:
                // Dismissing before the callback restores the window alpha before the caller's
                // work, such as deleting files, begins.
                dismiss();
                if (sureClickListener != null) {
                    sureClickListener.sure();
                }
                break;
            case R.id.tv_cancel:
                dismiss();
                break;
            default:
                break;
        }
    }

    private class TipDismissListener implements OnDismissListener {

        @Override
        public void onDismiss() {
            backgroundAlpha(context, 1f);
        }
    }

    /**
     * Changes the alpha of the whole Activity window, not just the popup.
     */
    private void backgroundAlpha(Context context, float bgAlpha) {
        // A context that is not an Activity makes this cast throw ClassCastException, both when
        // dimming in initView and when restoring on dismiss.
        Activity activity = (Activity) context;
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        activity.getWindow().setAttributes(lp);
    }

    public interface SureClickListener {
        void sure();
    }

    private SureClickListener sureClickListener;

    public void setSureClickListener(SureClickListener sureClickListener) {
        this.sureClickListener = sureClickListener;
    }
}
