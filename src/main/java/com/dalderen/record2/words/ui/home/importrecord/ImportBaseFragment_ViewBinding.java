/*
 * Binds ImportBaseFragment's recycler and mBaseStatus fields to their views in the given root, and
 * clears both again on unbind.
 */
package com.dalderen.record2.words.ui.home.importrecord;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalderen.record2.words.R;

public class ImportBaseFragment_ViewBinding implements Unbinder {
  private ImportBaseFragment target;

  public ImportBaseFragment_ViewBinding(ImportBaseFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType fails if the id is missing or the view has another type, naming the
    // field in the message.
    target.recycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recycler'", RecyclerView.class);
    target.mBaseStatus = Utils.findRequiredViewAsType(source, R.id.base_rl_status, "field 'mBaseStatus'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    ImportBaseFragment target = this.target;
    // A second unbind finds target null and throws, so each binding can be cleared only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recycler = null;
    target.mBaseStatus = null;
  }
}
