/*
 * Fills seven FileLibrarySecondActivity fields from a root view and sends clicks on five views to
 * the activity's viewClick method; unbind undoes both. Each lookup uses ButterKnife's required
 * helpers, which throw IllegalStateException when an id is absent or the view has another type,
 * and the message carries the quoted description string. The five clicked views are also kept in
 * private fields, because two of them have no target field and unbind still has to detach every
 * listener. A binding can be cleared once; a second unbind throws.
 */
package com.dalderen.record2.words.ui.filelibrary;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalderen.record2.words.R;

public class FileLibrarySecondActivity_ViewBinding implements Unbinder {
  private FileLibrarySecondActivity target;

  public FileLibrarySecondActivity_ViewBinding(FileLibrarySecondActivity target) {
    // Uses the window's decor view as the search root, so the activity's content view must already
    // be set or the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  public FileLibrarySecondActivity_ViewBinding(FileLibrarySecondActivity target, View source) {
    this.target = target;

    View view;
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.recycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recycler'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.iv_top_more, "field 'iv_top_more' and method 'viewClick'");
    target.iv_top_more = Utils.castView(view, R.id.iv_top_more, "field 'iv_top_more'", ImageView.class);
    viewTopMore = view;
    // A debounced click blocks further debounced clicks until the main thread runs the re-enable
    // step posted after it, so a quick double tap reaches viewClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.viewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_top_cancel, "field 'tv_top_cancel' and method 'viewClick'");
    target.tv_top_cancel = Utils.castView(view, R.id.tv_top_cancel, "field 'tv_top_cancel'", TextView.class);
    viewTopCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.viewClick(v);
      }
    });
    target.mBaseStatus = Utils.findRequiredViewAsType(source, R.id.base_rl_status, "field 'mBaseStatus'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.rl_main_bottom, "field 'rl_main_bottom' and method 'viewClick'");
    // rl_main_bottom is stored as a plain View with no cast, so any view type under that id
    // passes.
    target.rl_main_bottom = view;
    viewMainBottom = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.viewClick(v);
      }
    });
    target.tv_main_select = Utils.findRequiredViewAsType(source, R.id.tv_main_select, "field 'tv_main_select'", TextView.class);
    // iv_nav_back and tv_main_delete have no target field; only their listeners are bound, kept in
    // viewNavBack and viewMainDelete.
    view = Utils.findRequiredView(source, R.id.iv_nav_back, "method 'viewClick'");
    viewNavBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.viewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_main_delete, "method 'viewClick'");
    viewMainDelete = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.viewClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    FileLibrarySecondActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target reference is cleared before the fields, so the guard above catches any later
    // call.
    this.target = null;

    target.tv_title = null;
    target.recycler = null;
    target.iv_top_more = null;
    target.tv_top_cancel = null;
    target.mBaseStatus = null;
    target.rl_main_bottom = null;
    target.tv_main_select = null;

    // Removing the listeners drops the anonymous classes that capture target, so the views no
    // longer reach the activity through them.
    viewTopMore.setOnClickListener(null);
    viewTopMore = null;
    viewTopCancel.setOnClickListener(null);
    viewTopCancel = null;
    viewMainBottom.setOnClickListener(null);
    viewMainBottom = null;
    viewNavBack.setOnClickListener(null);
    viewNavBack = null;
    viewMainDelete.setOnClickListener(null);
    viewMainDelete = null;
  }

  private View viewTopMore;

  private View viewTopCancel;

  private View viewMainBottom;

  private View viewNavBack;

  private View viewMainDelete;
}
