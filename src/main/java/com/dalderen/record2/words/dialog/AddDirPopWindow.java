/*
 * Shows a popup with a title and one text field for a folder name, and passes the entered name to
 * a RenameClickListener. The two-argument constructor sets add mode (type 1); the four-argument
 * one sets edit mode (type 2) with a prefilled old name and a hint. Both end in initView, which
 * builds the window, sets the host activity window's alpha to 0.5 and fills the field. Confirming
 * with an empty field does nothing. Otherwise the listener gets the text, and only add mode then
 * closes the popup. Any dismissal sets the alpha back to 1.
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
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dalderen.record2.words.R;

/**
 * 添加文件夹
 */
public class AddDirPopWindow extends PopupWindow implements View.OnClickListener {

    EditText et_add_dir;

    private Context context;
    /**
     * Set by the chosen constructor, never by the caller; onClick reads it to decide whether
     * confirming also dismisses.
     */
    private int type;//1：添加；2：修改
    private String title;
    private String oldName;
    private String hint;

    public AddDirPopWindow(Context context,String title) {
        this.context = context;
        this.title =title;
        this.type = 1;
        initView();
    }

    public AddDirPopWindow(Context context,String title,String oldName,String hint) {
        this.context = context;
        this.title=title;
        this.oldName=oldName;
        this.hint=hint;
        type = 2;
        initView();
    }

    private void initView() {
        View rootView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.popwindow_add_dir, null);
        setContentView(rootView);

        ((Activity)context).getWindowManager().getDefaultDisplay().getWidth();
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new BitmapDrawable());
        setOnDismissListener(new ShareDismissListener());
        // backgroundAlpha casts the context to Activity, so the popup must be built from an
        // Activity; the alpha changes at construction, before the popup is shown.
        backgroundAlpha(context, 0.5f);

        et_add_dir=rootView.findViewById(R.id.et_add_dir);
        if(!TextUtils.isEmpty(oldName)){
            et_add_dir.setText(oldName);
        }
        // The text is cleared only when there is no old name, so in edit mode with both values the
        // old name stays and the hint appears only once the field is emptied.
        if(!TextUtils.isEmpty(hint)){
            et_add_dir.setHint(hint);
            if(TextUtils.isEmpty(oldName)){
                et_add_dir.setText("");
            }
        }
        // Puts the cursor after any prefilled text; for an empty field the position is 0.
        et_add_dir.setSelection(et_add_dir.getText().toString().length());
        rootView.findViewById(R.id.tv_cancel).setOnClickListener(this);
        rootView.findViewById(R.id.tv_sure).setOnClickListener(this);
        rootView.findViewById(R.id.iv_clear).setOnClickListener(this);
        TextView textView=rootView.findViewById(R.id.tv_pop_title);
        textView.setText(title);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_sure:
                if(TextUtils.isEmpty(et_add_dir.getText().toString())){
                    return;
                }
                // setRenameClickListener must have been called before the user confirms, as the
                // listener is used without a check.
                renameClickListener.newName(et_add_dir.getText().toString());
                if(type!=2){
                    dismiss();
                }

                break;
            case R.id.iv_clear:
                et_add_dir.setText("");

                break;
            case R.id.tv_cancel:
                dismiss();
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
        Activity activity = (Activity) context;
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        activity.getWindow().setAttributes(lp);
    }

    public interface RenameClickListener{
        void newName(String newName);
    }

    private RenameClickListener renameClickListener;

    public void setRenameClickListener(RenameClickListener renameClickListener) {
        this.renameClickListener = renameClickListener;
    }
}
