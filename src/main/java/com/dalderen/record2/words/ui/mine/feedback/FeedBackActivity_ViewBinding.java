/*
 * ButterKnife binder for FeedBackActivity. It finds five annotated views in the source tree and
 * stores them in the activity's fields. Clicks on the back and publish views go to onViewClicked
 * through debouncing listeners. unbind clears those fields and listeners, and a second call
 * throws.
 */
package com.dalderen.record2.words.ui.mine.feedback;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalderen.record2.words.R;

public class FeedBackActivity_ViewBinding implements Unbinder {
  private FeedBackActivity target;

  private View ivNavBackView;
  private View tvPublishView;

  public FeedBackActivity_ViewBinding(FeedBackActivity target) {
    // Uses the window's decor view, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public FeedBackActivity_ViewBinding(final FeedBackActivity target, View source) {
    this.target = target;

    // layout_title is a plain View, so it is found with findRequiredView, which checks only that
    // the id exists.
    target.layout_title = Utils.findRequiredView(source, R.id.layout_title, "field 'layout_title'");
    // The typed lookups fail with the quoted field name if a view is missing or of another type.
    target.tvNavTitle = Utils.findRequiredViewAsType(source, R.id.tv_nav_title, "field 'tvNavTitle'", TextView.class);
    target.etContent = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'etContent'", EditText.class);
    target.rvImgs = Utils.findRequiredViewAsType(source, R.id.rv_imgs, "field 'rvImgs'", RecyclerView.class);
    target.tv_text_count = Utils.findRequiredViewAsType(source, R.id.tv_text_count, "field 'tv_text_count'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.iv_nav_back, "method 'onViewClicked'");
    ivNavBackView = view;
    // Repeat taps arriving before the first one is handled are ignored; the view is forwarded so
    // onViewClicked can switch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_publish, "method 'onViewClicked'");
    tvPublishView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    FeedBackActivity target = this.target;
    // Throws on a second call because the target was set to null the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layout_title = null;
    target.tvNavTitle = null;
    target.etContent = null;
    target.rvImgs = null;
    target.tv_text_count = null;

    // Detaching the listeners drops their reference to the activity before the views themselves
    // are released.
    ivNavBackView.setOnClickListener(null);
    ivNavBackView = null;
    tvPublishView.setOnClickListener(null);
    tvPublishView = null;
  }
}
