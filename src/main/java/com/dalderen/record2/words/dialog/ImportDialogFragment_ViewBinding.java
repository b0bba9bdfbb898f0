/*
 * Binds ImportDialogFragment's layout by finding the view with id iv_cancel and forwarding its
 * debounced clicks to the fragment's onViewClicked; no fragment field is set. unbind removes that
 * listener and can run only once; a second call throws IllegalStateException because target is
 * then null.
 */
package com.dalderen.record2.words.dialog;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalderen.record2.words.R;

public class ImportDialogFragment_ViewBinding implements Unbinder {
  private ImportDialogFragment target;

  private View cancelView;

  @UiThread
  public ImportDialogFragment_ViewBinding(final ImportDialogFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_cancel, "method 'onViewClicked'");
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
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    cancelView.setOnClickListener(null);
    cancelView = null;
  }
}
