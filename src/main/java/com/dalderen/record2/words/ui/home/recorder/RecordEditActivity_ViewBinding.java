/*
 * Binds the record-edit screen's views to RecordEditActivity. The constructor looks up each view
 * by id under a root view and stores ten of them in the activity's fields. It gives eight views a
 * click listener that forwards to target.onViewClicked, and keeps those eight here so unbind can
 * detach their listeners. The calls must come in order: construct once after the layout is set,
 * then unbind once, since a second unbind throws.
 */
package com.dalderen.record2.words.ui.home.recorder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalderen.record2.words.R;
import com.dalderen.record2.words.widget.AudioEditView;

public class RecordEditActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound. Unbind sets it to null, which is how a repeated unbind is detected.
   */
  private RecordEditActivity target;

  /**
   * Every view that got a click listener is held so unbind can remove it, including the four that
   * have no field in the activity.
   */
  private View playView;
  private View cutView;
  private View volumeView;
  private View speedView;
  private View navBackView;
  private View cancelView;
  private View fastBackwardView;
  private View fastForwardView;


  /**
   * Uses the window's decor view as the search root, so the activity's content view must already
   * be set or the required lookups fail.
   */
  public RecordEditActivity_ViewBinding(RecordEditActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public RecordEditActivity_ViewBinding(final RecordEditActivity target, View source) {
    this.target = target;

    View view;
    target.tvNavTitle = Utils.findRequiredViewAsType(source, R.id.tv_nav_title, "field 'tvNavTitle'", TextView.class);
    target.audioEditView = Utils.findRequiredViewAsType(source, R.id.audio_edit_view, "field 'audioEditView'", AudioEditView.class);
    // A required lookup throws if the id is absent from the layout, and the quoted text names the
    // field and method in that error message.
    view = Utils.findRequiredView(source, R.id.iv_play, "field 'imgPlayStatus' and method 'onViewClicked'");
    target.imgPlayStatus = Utils.castView(view, R.id.iv_play, "field 'imgPlayStatus'", ImageView.class);
    playView = view;
    // The debouncing listener drops a click that arrives while an earlier click is still pending,
    // so a quick double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvStartTime = Utils.findRequiredViewAsType(source, R.id.tv_start_time, "field 'tvStartTime'", TextView.class);
    target.tvEndTime = Utils.findRequiredViewAsType(source, R.id.tv_end_time, "field 'tvEndTime'", TextView.class);
    target.tvCurrentTime = Utils.findRequiredViewAsType(source, R.id.tv_current_time, "field 'tvCurrentTime'", TextView.class);
    target.tvFileName = Utils.findRequiredViewAsType(source, R.id.tv_file_name, "field 'tvFileName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_cut, "field 'tvCut' and method 'onViewClicked'");
    target.tvCut = Utils.castView(view, R.id.tv_cut, "field 'tvCut'", TextView.class);
    cutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_volume, "field 'ivVolume' and method 'onViewClicked'");
    target.ivVolume = Utils.castView(view, R.id.iv_volume, "field 'ivVolume'", ImageView.class);
    volumeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_speed, "field 'ivSpeed' and method 'onViewClicked'");
    target.ivSpeed = Utils.castView(view, R.id.iv_speed, "field 'ivSpeed'", ImageView.class);
    speedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Back, cancel and the two seek buttons are wired only for clicks. The activity has no fields
    // for them and tells them apart by view id in onViewClicked.
    view = Utils.findRequiredView(source, R.id.iv_nav_back, "method 'onViewClicked'");
    navBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_cancel, "method 'onViewClicked'");
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_fast_backward, "method 'onViewClicked'");
    fastBackwardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_fast_forward, "method 'onViewClicked'");
    fastForwardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // Target is read into a local and cleared before anything else, so a second call sees null and
    // throws instead of touching released views.
    RecordEditActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvNavTitle = null;
    target.audioEditView = null;
    target.imgPlayStatus = null;
    target.tvStartTime = null;
    target.tvEndTime = null;
    target.tvCurrentTime = null;
    target.tvFileName = null;
    target.tvCut = null;
    target.ivVolume = null;
    target.ivSpeed = null;

    // Detaching each listener removes the anonymous listener's hold on the activity, so the views
    // no longer keep it reachable.
    playView.setOnClickListener(null);
    playView = null;
    cutView.setOnClickListener(null);
    cutView = null;
    volumeView.setOnClickListener(null);
    volumeView = null;
    speedView.setOnClickListener(null);
    speedView = null;
    navBackView.setOnClickListener(null);
    navBackView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
    fastBackwardView.setOnClickListener(null);
    fastBackwardView = null;
    fastForwardView.setOnClickListener(null);
    fastForwardView = null;
  }
}
