/*
 * Popup menu of four actions (import, create folder, sort and manage) that reports the chosen
 * action to an OperateClickListener as a string. Each action's string is the tag of its row view
 * as set in the layout, not a constant in code. The isSecond flag, fixed at construction, hides
 * the create-folder row so that action can't be picked. Every click closes the popup first and
 * then calls the listener.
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
 * 首页更多操作
 */
public class MorePopWindow extends PopupWindow implements View.OnClickListener {

    private View ll_import;
    private View ll_create_dir;

    private View ll_sort;
    private View ll_manager;

    private Context context;
    private boolean isSecond;

    public MorePopWindow(Context context, boolean isSecond) {
        this.context = context;
        // Must be assigned before initView runs, because initView reads it to hide the
        // create-folder row.
        this.isSecond=isSecond;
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
        setOnDismissListener(new ShareDismissListener());
        backgroundAlpha(context, 0.5f);

        ll_import=rootView.findViewById(R.id.ll_import);
        ll_import.setOnClickListener(this);
        ll_create_dir=rootView.findViewById(R.id.ll_create_dir);
        ll_create_dir.setOnClickListener(this);
        if(isSecond){
            ll_create_dir.setVisibility(View.GONE);
        }
        ll_sort=rootView.findViewById(R.id.ll_sort);
        ll_sort.setOnClickListener(this);
        ll_manager=rootView.findViewById(R.id.ll_manager);
        ll_manager.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Dismissing before the callback means the listener runs with the popup already closed.
        dismiss();
        switch (view.getId()) {
            case R.id.ll_create_dir:
                // Each row needs a non-null tag, and the listener must already be set, since
                // neither is checked before use.
                operateClickListener.operate(ll_create_dir.getTag().toString());
                break;
            case R.id.ll_import:
                operateClickListener.operate(ll_import.getTag().toString());
                break;
            case R.id.ll_sort:
                operateClickListener.operate(ll_sort.getTag().toString());
                break;
            case R.id.ll_manager:
                operateClickListener.operate(ll_manager.getTag().toString());
                break;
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
