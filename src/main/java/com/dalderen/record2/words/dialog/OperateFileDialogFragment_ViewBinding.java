/*
 * ButterKnife view binding for OperateFileDialogFragment. The constructor finds each required view
 * in source, stores the five operation TextViews in the fragment's fields and keeps its own
 * reference to every bound view. unbind then clears the fragment fields and removes every
 * listener, and it may run only once.
 */
package com.dalderen.record2.words.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalderen.record2.words.R;

/**
 * Binds the five operation rows and the cancel button of OperateFileDialogFragment. All six route
 * to onViewClicked.
 */
public class OperateFileDialogFragment_ViewBinding implements Unbinder {
  /**
   * Non-null while bound; unbind sets it to null and uses that to spot a repeated call.
   */
  private OperateFileDialogFragment target;

  /**
   * These views are kept here rather than read from target, so listeners can still be removed
   * after the fragment fields are nulled.
   */
  private View operate1View;
  private View operate2View;
  private View operate3View;
  private View operate4View;
  private View operate5View;
  private View cancelView;

  @UiThread
  public OperateFileDialogFragment_ViewBinding(final OperateFileDialogFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from source, and the text names the field and
    // method in that error.
    view = Utils.findRequiredView(source, R.id.tv_operate_1, "field 'tv_operate_1' and method 'onViewClicked'");
    // castView throws if the view is not a TextView.
    target.tv_operate_1 = Utils.castView(view, R.id.tv_operate_1, "field 'tv_operate_1'", TextView.class);
    operate1View = view;
    // The debouncing listener ignores clicks that arrive before an earlier one has been handled,
    // so a quick double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_operate_2, "field 'tv_operate_2' and method 'onViewClicked'");
    target.tv_operate_2 = Utils.castView(view, R.id.tv_operate_2, "field 'tv_operate_2'", TextView.class);
    operate2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_operate_3, "field 'tv_operate_3' and method 'onViewClicked'");
    target.tv_operate_3 = Utils.castView(view, R.id.tv_operate_3, "field 'tv_operate_3'", TextView.class);
    operate3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_operate_4, "field 'tv_operate_4' and method 'onViewClicked'");
    target.tv_operate_4 = Utils.castView(view, R.id.tv_operate_4, "field 'tv_operate_4'", TextView.class);
    operate4View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_operate_5, "field 'tv_operate_5' and method 'onViewClicked'");
    target.tv_operate_5 = Utils.castView(view, R.id.tv_operate_5, "field 'tv_operate_5'", TextView.class);
    operate5View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Cancel is bound only as a click target, so it has no field.
    view = Utils.findRequiredView(source, R.id.tv_cancel, "method 'onViewClicked'");
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    OperateFileDialogFragment target = this.target;
    // A second unbind throws IllegalStateException instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared first, so the check above fails on any repeated call.
    this.target = null;

    target.tv_operate_1 = null;
    target.tv_operate_2 = null;
    target.tv_operate_3 = null;
    target.tv_operate_4 = null;
    target.tv_operate_5 = null;

    // Removing the listeners drops the anonymous listener objects, each of which holds the
    // fragment.
    operate1View.setOnClickListener(null);
    operate1View = null;
    operate2View.setOnClickListener(null);
    operate2View = null;
    operate3View.setOnClickListener(null);
    operate3View = null;
    operate4View.setOnClickListener(null);
    operate4View = null;
    operate5View.setOnClickListener(null);
    operate5View = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
  }
}
