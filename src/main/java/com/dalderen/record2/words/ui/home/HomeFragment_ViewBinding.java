/*
 * Fills HomeFragment's rv_home_view from the fragment's root view, throwing if home_recycler_view
 * is missing or not a RecyclerView; unbind nulls it, and a second unbind throws.
 */
package com.dalderen.record2.words.ui.home;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalderen.record2.words.R;

public class HomeFragment_ViewBinding implements Unbinder {
  private HomeFragment target;

  public HomeFragment_ViewBinding(HomeFragment target, View source) {
    this.target = target;

    target.rv_home_view = Utils.findRequiredViewAsType(source, R.id.home_recycler_view, "field 'rv_home_view'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    HomeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rv_home_view = null;
  }
}
