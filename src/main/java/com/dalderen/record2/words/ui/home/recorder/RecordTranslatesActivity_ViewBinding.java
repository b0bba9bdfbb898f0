/*
 * Connects the views of RecordTranslatesActivity's layout to its fields and its click handler, and
 * later disconnects them. The constructor looks up each view by id in the given root, stores it in
 * the target's field, and attaches a click listener where needed. Every listener forwards to the
 * one target.onViewClicked, which must tell the views apart by id. The clickable views are also
 * kept in this object's own fields, so unbind, called once, can detach their listeners and clear
 * the activity's fields.
 */
package com.dalderen.record2.words.ui.home.recorder;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.shuyu.waveview.AudioWaveView;
import com.dalderen.record2.words.R;

public class RecordTranslatesActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind; a null here means the bindings are already cleared.
     */
    private RecordTranslatesActivity target;

    private View view7f08010e;
    private View view7f08010a;
    private View view7f08025f;

    /**
     * Uses the activity's window decor view as the root, so every id below must already be in the
     * activity's content when this runs.
     */
    public RecordTranslatesActivity_ViewBinding(RecordTranslatesActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public RecordTranslatesActivity_ViewBinding(final RecordTranslatesActivity target, View source) {
        this.target = target;

        View view;
        // Each required lookup throws if the id is missing or the view has another type, so a
        // layout change that drops one of these views fails here instead of later.
        target.et_nav_title = Utils.findRequiredViewAsType(source, R.id.et_nav_title, "field 'et_nav_title'", EditText.class);
        view = Utils.findRequiredView(source, R.id.iv_title_edit, "field 'iv_title_edit' and method 'onViewClicked'");
        target.iv_title_edit = Utils.castView(view, R.id.iv_title_edit, "field 'iv_title_edit'", ImageView.class);
        // Kept only so unbind can remove this view's listener.
        view7f08010e = view;
        // The debouncing listener suppresses rapid repeat clicks, so a quick double tap reaches
        // onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.audioWave = Utils.findRequiredViewAsType(source, R.id.audioWave, "field 'audioWave'", AudioWaveView.class);
        view = Utils.findRequiredView(source, R.id.iv_start, "field 'iv_start' and method 'onViewClicked'");
        target.iv_start = Utils.castView(view, R.id.iv_start, "field 'iv_start'", ImageView.class);
        view7f08010a = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_save, "field 'tv_save' and method 'onViewClicked'");
        target.tv_save = Utils.castView(view, R.id.tv_save, "field 'tv_save'", TextView.class);
        view7f08025f = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.tv_play_time = Utils.findRequiredViewAsType(source, R.id.tv_play_time, "field 'tv_play_time'", TextView.class);
        target.et_record_content = Utils.findRequiredViewAsType(source, R.id.et_record_content, "field 'et_record_content'", EditText.class);
        target.tv_record_tip = Utils.findRequiredViewAsType(source, R.id.tv_record_tip, "field 'tv_record_tip'", TextView.class);
        target.tv_record_1min_tip = Utils.findRequiredViewAsType(source, R.id.tv_record_1min_tip, "field 'tv_record_1min_tip'", TextView.class);
        // The back button gets a handler but no field in the activity, so view7f080101 is the only
        // reference kept for unbind.
        view = Utils.findRequiredView(source, R.id.iv_nav_back, "method 'onViewClicked'");
        view7f080101 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        RecordTranslatesActivity target = this.target;
        // A second call to unbind throws instead of doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.et_nav_title = null;
        target.iv_title_edit = null;
        target.audioWave = null;
        target.iv_start = null;
        target.tv_save = null;
        target.tv_play_time = null;
        target.et_record_content = null;
        target.tv_record_tip = null;
        target.tv_record_1min_tip = null;

        // Detaching the listeners drops the anonymous handlers, which hold the target, so the
        // views stop referencing the activity.
        view7f08010e.setOnClickListener(null);
        view7f08010e = null;
        view7f08010a.setOnClickListener(null);
        view7f08010a = null;
        view7f08025f.setOnClickListener(null);
        view7f08025f = null;
        view7f080101.setOnClickListener(null);
        view7f080101 = null;
    }

    private View view7f080101;
}
