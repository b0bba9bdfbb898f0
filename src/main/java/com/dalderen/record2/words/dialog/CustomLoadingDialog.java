/*
 * Dialog with no title bar whose only content is a spinning progress bar inside a plain
 * LinearLayout; the constructor's cancelable flag decides whether the back key can close it.
 */
package com.dalderen.record2.words.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

/**
 * 自定义进度条对话框
 */
public class CustomLoadingDialog extends Dialog {


    public CustomLoadingDialog(Context context, boolean cancelable) {
        super(context);
        this.setCancelable(cancelable);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout linearLayout = new LinearLayout(getContext());
        ProgressBar progressBar = new ProgressBar(getContext());

        // Size and margins are raw pixels, not dp, so the spinner's on-screen size changes with
        // screen density.
        LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(125, 125);
        linearLayoutParams.setMargins(100, 20, 100, 20);
        progressBar.setLayoutParams(linearLayoutParams);
        linearLayout.addView(progressBar);
        setContentView(linearLayout);
    }
}
