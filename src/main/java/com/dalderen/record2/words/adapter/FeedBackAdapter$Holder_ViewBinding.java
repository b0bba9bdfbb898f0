/*
 * Looks up the image and delete ImageViews by id in an image tile's view and assigns them to the
 * holder's fields. The lookup fails if the layout lacks either id.
 */
package com.dalderen.record2.words.adapter;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalderen.record2.words.R;

public class FeedBackAdapter$Holder_ViewBinding implements Unbinder {
  private FeedBackAdapter.Holder target;

  public FeedBackAdapter$Holder_ViewBinding(FeedBackAdapter.Holder target, View source) {
    this.target = target;

    target.iv_src = Utils.findRequiredViewAsType(source, R.id.iv_src, "field 'iv_src'", ImageView.class);
    target.iv_del = Utils.findRequiredViewAsType(source, R.id.iv_del, "field 'iv_del'", ImageView.class);
  }

  @Override
  public void unbind() {
    FeedBackAdapter.Holder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind call throw instead of nulling the fields a
    // second time.
    this.target = null;

    target.iv_src = null;
    target.iv_del = null;
  }
}
