/*
 * Connects a FileLibraryFragment to its inflated layout. The constructor looks up each required
 * view in the source tree, assigns it to the fragment's fields, and attaches debounced click
 * listeners that call the fragment's moreClick and createDir. unbind undoes this: it nulls those
 * fields and detaches both listeners. Construct the binding once the view exists, and call unbind
 * only once.
 */
package com.dalderen.record2.words.ui.filelibrary;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalderen.record2.words.R;

public class FileLibraryFragment_ViewBinding implements Unbinder {
  private FileLibraryFragment target;

  /**
   * Kept so that unbind can remove the listener from this view.
   */
  private View viewIvTopMore;

  private View viewIvCreateDir;

  public FileLibraryFragment_ViewBinding(FileLibraryFragment target, View source) {
    this.target = target;

    target.recycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recycler'", RecyclerView.class);
    View view;
    // This single lookup serves two purposes: it fills the fragment field and it hosts the
    // moreClick listener.
    view = Utils.findRequiredView(source, R.id.iv_top_more, "field 'iv_top_more' and method 'moreClick'");
    target.iv_top_more = Utils.castView(view, R.id.iv_top_more, "field 'iv_top_more'", ImageView.class);
    viewIvTopMore = view;
    // ButterKnife's debouncing listener ignores a second tap that arrives before the first has
    // been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.moreClick();
      }
    });
    target.tv_top_cancel = Utils.findRequiredViewAsType(source, R.id.tv_top_cancel, "field 'tv_top_cancel'", TextView.class);
    target.mBaseStatus = Utils.findRequiredViewAsType(source, R.id.base_rl_status, "field 'mBaseStatus'", RelativeLayout.class);
    target.et_search = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'et_search'", EditText.class);
    // This view has only a click binding and no fragment field, so unbind clears just its
    // listener.
    view = Utils.findRequiredView(source, R.id.iv_create_dir, "method 'createDir'");
    viewIvCreateDir = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.createDir();
      }
    });
  }

  @Override
  public void unbind() {
    FileLibraryFragment target = this.target;
    // A second call fails here, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recycler = null;
    target.iv_top_more = null;
    target.tv_top_cancel = null;
    target.mBaseStatus = null;
    target.et_search = null;

    viewIvTopMore.setOnClickListener(null);
    viewIvTopMore = null;
    viewIvCreateDir.setOnClickListener(null);
    viewIvCreateDir = null;
  }
}
