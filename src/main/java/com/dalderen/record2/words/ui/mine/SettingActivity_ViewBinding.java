/*
 * ButterKnife binder for SettingActivity. The constructor looks up each annotated view in the
 * source view tree and assigns it to the activity's fields. It also wires five clickable views to
 * SettingActivity.onClick through debouncing listeners. unbind reverses both steps. The
 * one-argument constructor uses the window's decor view as the source, so the content view must
 * already be set when it runs.
 */
package com.dalderen.record2.words.ui.mine;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalderen.record2.words.R;
import com.dalderen.record2.words.widget.SwitchButton;

public class SettingActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind; a null value marks the bindings as already cleared.
   */
  private SettingActivity target;

  /**
   * These five views are kept only so unbind can detach their click listeners.
   */
  private View ivNavBackView;
  private View rlHeaderView;
  private View rlNicknameView;
  private View tvLoginOutView;
  private View rlClearCacheView;

  public SettingActivity_ViewBinding(SettingActivity target) {
    // Delegates to the two-argument constructor with the whole window as the search root.
    this(target, target.getWindow().getDecorView());
  }

  public SettingActivity_ViewBinding(final SettingActivity target, View source) {
    this.target = target;

    // Each lookup fails, naming the quoted field in its error, if the id is missing from the
    // layout or the view has another type.
    target.tv_nav_title = Utils.findRequiredViewAsType(source, R.id.tv_nav_title, "field 'tv_nav_title'", TextView.class);
    target.sb_btn = Utils.findRequiredViewAsType(source, R.id.sb_btn, "field 'sb_btn'", SwitchButton.class);
    target.tv_nickname = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'tv_nickname'", TextView.class);
    target.iv_header = Utils.findRequiredViewAsType(source, R.id.iv_header, "field 'iv_header'", ImageView.class);
    target.tv_cache = Utils.findRequiredViewAsType(source, R.id.tv_cache, "field 'tv_cache'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.iv_nav_back, "method 'onClick'");
    ivNavBackView = view;
    // DebouncingOnClickListener ignores repeat clicks that arrive before the first is handled,
    // then forwards the view to onClick, which switches on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_header, "method 'onClick'");
    rlHeaderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_nickname, "method 'onClick'");
    rlNicknameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_login_out, "method 'onClick'");
    tvLoginOutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_clear_cache, "method 'onClick'");
    rlClearCacheView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    SettingActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_nav_title = null;
    target.sb_btn = null;
    target.tv_nickname = null;
    target.iv_header = null;
    target.tv_cache = null;

    // Listeners are removed before the references are dropped, so the views stop holding the
    // activity through them.
    ivNavBackView.setOnClickListener(null);
    ivNavBackView = null;
    rlHeaderView.setOnClickListener(null);
    rlHeaderView = null;
    rlNicknameView.setOnClickListener(null);
    rlNicknameView = null;
    tvLoginOutView.setOnClickListener(null);
    tvLoginOutView = null;
    rlClearCacheView.setOnClickListener(null);
    rlClearCacheView = null;
  }
}
