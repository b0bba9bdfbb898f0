/*
 * Loading dialog that adds a line of tip text under the parent dialog's content after the parent
 * has built its view. The tip may be set before or after the view exists. setProgressTip always
 * stores it in tip, and onCreate copies tip into the newly created TextView.
 */
package com.dalderen.record2.words.widget;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalderen.record2.words.dialog.CustomLoadingDialog;

/**
 * 带提示文字的进度对话框：在 CustomLoadingDialog 的转圈下方加一行提示。
 */
public class LoadingProgress extends CustomLoadingDialog {
    private TextView tvTip;
    private String tip;

    public LoadingProgress(Context context) {
        super(context, true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs first so the parent's content view exists before it is modified.
        super.onCreate(savedInstanceState);
        // CustomLoadingDialog 的内容视图是一个 LinearLayout，里面只有转圈
        ViewGroup content = findViewById(android.R.id.content);
        // A ClassCastException follows if the first child of the content is not a LinearLayout.
        LinearLayout layout = (LinearLayout) content.getChildAt(0);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER_HORIZONTAL);
        tvTip = new TextView(getContext());
        tvTip.setText(tip);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // These margins are raw pixels, not dp.
        params.setMargins(20, 0, 20, 20);
        layout.addView(tvTip, params);
    }

    /**
     * show 之前或之后调用均可
     */
    public void setProgressTip(String tip) {
        this.tip = tip;
        // Before onCreate tvTip is null, so only the field changes and onCreate picks the value up
        // later.
        if (tvTip != null) {
            tvTip.setText(tip);
        }
    }
}
