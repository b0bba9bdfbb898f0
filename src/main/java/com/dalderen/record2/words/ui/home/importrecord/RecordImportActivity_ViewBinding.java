/*
 * Connects RecordImportActivity to its layout. Each annotated field is filled by looking up its
 * view under the given root, and the lookup fails with an exception naming the field if the view
 * is missing or has the wrong type. Six views get a debouncing listener that forwards to
 * onViewClicked, and the back button among them has no field of its own. unbind reverses this by
 * nulling the fields and listeners, and it may run only once.
 */
package com.dalderen.record2.words.ui.home.importrecord;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalderen.record2.words.R;

public class RecordImportActivity_ViewBinding implements Unbinder {
  /**
   * Cleared in unbind; a null value marks the binding as already released.
   */
  private RecordImportActivity target;

  /**
   * Each view holder below is kept only so unbind can detach its click listener.
   */
  private View mNavRightView;

  private View mWechatView;

  private View mQqView;

  private View mLocalRecordView;

  private View mOtherFileView;

  private View mNavBackView;

  /**
   * Uses the window's decor view as the root, so the lookups search the whole activity hierarchy.
   */
  public RecordImportActivity_ViewBinding(RecordImportActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public RecordImportActivity_ViewBinding(final RecordImportActivity target, View source) {
    this.target = target;

    View view;
    target.tv_nav_title = Utils.findRequiredViewAsType(source, R.id.tv_nav_title, "field 'tv_nav_title'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_nav_right, "field 'tv_nav_right' and method 'onViewClicked'");
    target.tv_nav_right = Utils.castView(view, R.id.tv_nav_right, "field 'tv_nav_right'", TextView.class);
    mNavRightView = view;
    // The debouncing listener ignores further clicks until the current one has been handled, so a
    // quick double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewPager'", ViewPager.class);
    view = Utils.findRequiredView(source, R.id.tv_wechat, "field 'tv_wechat' and method 'onViewClicked'");
    target.tv_wechat = Utils.castView(view, R.id.tv_wechat, "field 'tv_wechat'", TextView.class);
    mWechatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_qq, "field 'tv_qq' and method 'onViewClicked'");
    target.tv_qq = Utils.castView(view, R.id.tv_qq, "field 'tv_qq'", TextView.class);
    mQqView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_local_record, "field 'tv_local_record' and method 'onViewClicked'");
    target.tv_local_record = Utils.castView(view, R.id.tv_local_record, "field 'tv_local_record'", TextView.class);
    mLocalRecordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_other_file, "field 'tv_other_file' and method 'onViewClicked'");
    target.tv_other_file = Utils.castView(view, R.id.tv_other_file, "field 'tv_other_file'", TextView.class);
    mOtherFileView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ll_pb = Utils.findRequiredView(source, R.id.ll_pb, "field 'll_pb'");
    target.cursor = Utils.findRequiredViewAsType(source, R.id.iv_cursor, "field 'cursor'", ImageView.class);
    // The back button has no field in the activity; only its listener is bound.
    view = Utils.findRequiredView(source, R.id.iv_nav_back, "method 'onViewClicked'");
    mNavBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    RecordImportActivity target = this.target;
    // A second call throws, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_nav_title = null;
    target.tv_nav_right = null;
    target.viewPager = null;
    target.tv_wechat = null;
    target.tv_qq = null;
    target.tv_local_record = null;
    target.tv_other_file = null;
    target.ll_pb = null;
    target.cursor = null;

    // Removing the listeners stops the views from holding the anonymous classes and, through them,
    // the activity.
    mNavRightView.setOnClickListener(null);
    mNavRightView = null;
    mWechatView.setOnClickListener(null);
    mWechatView = null;
    mQqView.setOnClickListener(null);
    mQqView = null;
    mLocalRecordView.setOnClickListener(null);
    mLocalRecordView = null;
    mOtherFileView.setOnClickListener(null);
    mOtherFileView = null;
    mNavBackView.setOnClickListener(null);
    mNavBackView = null;
  }
}
