/*
 * Binds HomeFragment.HeaderViewHolder to the inflated home header: it fills three holder fields
 * and sends clicks on tv_verify, rl_home_translate and rl_home_import to onViewClicked.
 * ButterKnife.bind(holder, view) in the holder's constructor finds this class by the holder's
 * binary name plus the _ViewBinding suffix, which is why the name contains a dollar sign. unbind
 * nulls the fields first and then removes the three listeners.
 */
package com.dalderen.record2.words.ui.home;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.dalderen.record2.words.R;

public class HomeFragment$HeaderViewHolder_ViewBinding implements Unbinder {
  private HomeFragment.HeaderViewHolder target;

  /**
   * Only a constructor taking an explicit root exists, since the holder has no window; source must
   * be the header layout containing all the ids.
   */
  public HomeFragment$HeaderViewHolder_ViewBinding(HomeFragment.HeaderViewHolder target,
      View source) {
    this.target = target;

    View view;
    target.mStackBanner = Utils.findRequiredViewAsType(source, R.id.banner_middle_content, "field 'mStackBanner'", BGABanner.class);
    target.ll_indicator_view = Utils.findRequiredViewAsType(source, R.id.ll_indicator_view, "field 'll_indicator_view'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_verify, "field 'tv_verify' and method 'onViewClicked'");
    target.tv_verify = Utils.castView(view, R.id.tv_verify, "field 'tv_verify'", TextView.class);
    viewVerify = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The translate and import rows get a listener only, with no holder field, so their views are
    // kept here for unbind.
    view = Utils.findRequiredView(source, R.id.rl_home_translate, "method 'onViewClicked'");
    viewHomeTranslate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_home_import, "method 'onViewClicked'");
    viewHomeImport = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    HomeFragment.HeaderViewHolder target = this.target;
    // A second unbind throws instead of running on a cleared binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mStackBanner = null;
    target.ll_indicator_view = null;
    target.tv_verify = null;

    viewVerify.setOnClickListener(null);
    viewVerify = null;
    viewHomeTranslate.setOnClickListener(null);
    viewHomeTranslate = null;
    viewHomeImport.setOnClickListener(null);
    viewHomeImport = null;
  }

  private View viewVerify;

  private View viewHomeTranslate;

  private View viewHomeImport;
}
