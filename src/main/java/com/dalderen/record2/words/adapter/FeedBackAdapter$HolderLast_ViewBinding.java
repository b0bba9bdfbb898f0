/*
 * Binds the add button of FeedBackAdapter's trailing add tile to its holder field by view id, and
 * clears that field on unbind. A second unbind throws IllegalStateException because the target is
 * already null.
 */
package com.dalderen.record2.words.adapter;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalderen.record2.words.R;

public class FeedBackAdapter$HolderLast_ViewBinding implements Unbinder {
  private FeedBackAdapter.HolderLast target;

  public FeedBackAdapter$HolderLast_ViewBinding(FeedBackAdapter.HolderLast target, View source) {
    this.target = target;

    target.iv_add = Utils.findRequiredView(source, R.id.iv_add, "field 'iv_add'");
  }

  @Override
  public void unbind() {
    FeedBackAdapter.HolderLast target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_add = null;
  }
}
