/*
 * Binds MainActivity's three view fields from its decor view and routes clicks on the bottom bar
 * and the delete button to viewClick. Unbind clears all of this and can run only once.
 */
package com.dalderen.record2.words.ui;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalderen.record2.words.R;
import com.dalderen.record2.words.widget.CustomTabView;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  private View rlMainBottomView;

  private View tvMainDeleteView;

  public MainActivity_ViewBinding(MainActivity target) {
    // Uses the window's decor view as the root for every id lookup.
    this(target, target.getWindow().getDecorView());
  }

  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    // The findRequired helpers fail with an error naming the field when the id is missing from the
    // layout.
    target.mCustomTabView = Utils.findRequiredViewAsType(source, R.id.custom_tab_container, "field 'mCustomTabView'", CustomTabView.class);
    view = Utils.findRequiredView(source, R.id.rl_main_bottom, "field 'rl_main_bottom' and method 'viewClick'");
    target.rl_main_bottom = Utils.castView(view, R.id.rl_main_bottom, "field 'rl_main_bottom'", RelativeLayout.class);
    rlMainBottomView = view;
    // The debouncing listener drops a click that arrives right after another one; both bound views
    // forward to viewClick, which switches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.viewClick(clicked);
      }
    });
    target.tv_main_select = Utils.findRequiredViewAsType(source, R.id.tv_main_select, "field 'tv_main_select'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_main_delete, "method 'viewClick'");
    tvMainDeleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.viewClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCustomTabView = null;
    target.rl_main_bottom = null;
    target.tv_main_select = null;

    // Clearing the listeners stops the views from holding the activity through their click
    // handlers.
    rlMainBottomView.setOnClickListener(null);
    rlMainBottomView = null;
    tvMainDeleteView.setOnClickListener(null);
    tvMainDeleteView = null;
  }
}
