/*
 * Wires OperateDirDialogFragment to its layout. The views tv_operate_1, tv_operate_2 and tv_cancel
 * are looked up by id, and the first two are stored in the fragment's fields. All three get a
 * debouncing click listener that calls the fragment's onViewClicked with the clicked view. The
 * views are kept here so unbind can remove their listeners and null out the fragment fields. After
 * that the fragment no longer holds the views.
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

public class OperateDirDialogFragment_ViewBinding implements Unbinder {
  private OperateDirDialogFragment target;

  private View operate1View;
  private View operate2View;
  private View cancelView;

  @UiThread
  public OperateDirDialogFragment_ViewBinding(final OperateDirDialogFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_operate_1, "field 'tv_operate_1' and method 'onViewClicked'");
    target.tv_operate_1 = Utils.castView(view, R.id.tv_operate_1, "field 'tv_operate_1'", TextView.class);
    operate1View = view;
    // DebouncingOnClickListener drops a click that arrives while a previous one is still pending,
    // so a fast double tap reaches onViewClicked once.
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
    OperateDirDialogFragment target = this.target;
    // A second unbind throws here, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_operate_1 = null;
    target.tv_operate_2 = null;

    operate1View.setOnClickListener(null);
    operate1View = null;
    operate2View.setOnClickListener(null);
    operate2View = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
  }
}
