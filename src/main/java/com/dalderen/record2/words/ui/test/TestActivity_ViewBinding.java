/*
 * Binds TestActivity's views for ButterKnife: the constructor finds tv_content and the start view
 * under a root view and routes debounced clicks to target.start(), and unbind drops those
 * references.
 */
package com.dalderen.record2.words.ui.test;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalderen.record2.words.R;

public class TestActivity_ViewBinding implements Unbinder {
  private TestActivity target;

  private View ivStartView;

  public TestActivity_ViewBinding(TestActivity target) {
    // With no root given, the window's decor view is searched.
    this(target, target.getWindow().getDecorView());
  }

  public TestActivity_ViewBinding(final TestActivity target, View source) {
    this.target = target;

    View view;
    target.tv_content = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tv_content'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_start, "method 'start'");
    ivStartView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.start();
      }
    });
  }

  @Override
  public void unbind() {
    TestActivity target = this.target;
    // unbind can succeed only once; a second call throws because target has already been nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_content = null;

    // Removing the listener stops the view from keeping the activity reachable.
    ivStartView.setOnClickListener(null);
    ivStartView = null;
  }
}
