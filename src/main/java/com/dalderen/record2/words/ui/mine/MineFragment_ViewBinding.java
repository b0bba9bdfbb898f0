/*
 * Finds MineFragment's three views and five click targets in the inflated layout, and undoes all
 * of it in unbind. The constructor fills the fragment's fields and gives rl_header, rl_buy_vip,
 * rl_feedback, rl_contact_us and rl_setting each a listener that passes the tapped view on. The
 * click views are kept in fields only so that unbind can detach them. unbind clears target first,
 * so a second call throws.
 */
package com.dalderen.record2.words.ui.mine;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalderen.record2.words.R;

/**
 * Wires MineFragment's fields and sends the five entry clicks to onViewClicked.
 */
public class MineFragment_ViewBinding implements Unbinder {
  /**
   * Non-null between the constructor and unbind; unbind treats null as already cleared.
   */
  private MineFragment target;

  private View rlHeaderView;
  private View rlBuyVipView;
  private View rlFeedbackView;
  private View rlContactUsView;
  private View rlSettingView;

  public MineFragment_ViewBinding(final MineFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with the quoted field description if the id is missing from the
    // layout or its view has another type, so the layout and the fragment must agree.
    target.iv_header = Utils.findRequiredViewAsType(source, R.id.iv_header, "field 'iv_header'", ImageView.class);
    target.tv_nickname = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'tv_nickname'", TextView.class);
    target.tv_vip_info = Utils.findRequiredViewAsType(source, R.id.tv_vip_info, "field 'tv_vip_info'", TextView.class);
    View view;
    // view is reused for each target, and the matching field right after it keeps the reference.
    view = Utils.findRequiredView(source, R.id.rl_header, "method 'onViewClicked'");
    rlHeaderView = view;
    // DebouncingOnClickListener drops a click that comes right after another, so a quick double
    // tap opens a screen only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_buy_vip, "method 'onViewClicked'");
    rlBuyVipView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_feedback, "method 'onViewClicked'");
    rlFeedbackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_contact_us, "method 'onViewClicked'");
    rlContactUsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_setting, "method 'onViewClicked'");
    rlSettingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // Kept in a local before the field is nulled, so the fragment's fields can still be cleared
    // below.
    MineFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_header = null;
    target.tv_nickname = null;
    target.tv_vip_info = null;

    // Each listener is removed before its view reference is dropped, so the views stop holding
    // listeners that capture target.
    rlHeaderView.setOnClickListener(null);
    rlHeaderView = null;
    rlBuyVipView.setOnClickListener(null);
    rlBuyVipView = null;
    rlFeedbackView.setOnClickListener(null);
    rlFeedbackView = null;
    rlContactUsView.setOnClickListener(null);
    rlContactUsView = null;
    rlSettingView.setOnClickListener(null);
    rlSettingView = null;
  }
}
