/*
 * Fills fourteen RecordPlayActivity fields and installs debouncing click listeners; unbind
 * reverses both, nulling the fields before removing the listeners. Six clicked views are also
 * stored as fields, while the back, cut, share, fast backward, fast forward and buy views are
 * bound only as click targets, so every clicked view is kept in a private field here for unbind. A
 * rapid second tap is dropped until the main thread has run the re-enable step posted after the
 * first.
 */
package com.dalderen.record2.words.ui.home;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.shuyu.waveview.AudioWaveView;
import com.dalderen.record2.words.R;

/**
 * Binds the playback screen's views and routes twelve clicks to onViewClicked. Every lookup is
 * required, so a missing id throws IllegalStateException naming its description string.
 */
public class RecordPlayActivity_ViewBinding implements Unbinder {
  private RecordPlayActivity target;

  public RecordPlayActivity_ViewBinding(RecordPlayActivity target) {
    // The decor view is the search root, so this works only once the activity's content view is
    // set.
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Lookups run in a fixed order, so the first missing id stops the binding with the fields before
   * it already set on the activity.
   */
  public RecordPlayActivity_ViewBinding(RecordPlayActivity target, View source) {
    this.target = target;

    View view;
    target.et_nav_title = Utils.findRequiredViewAsType(source, R.id.et_nav_title, "field 'et_nav_title'", EditText.class);
    // Views that are both fields and click targets are looked up once as plain Views, then cast
    // with castView, which throws if the view has another type.
    view = Utils.findRequiredView(source, R.id.iv_title_edit, "field 'iv_title_edit' and method 'onViewClicked'");
    target.iv_title_edit = Utils.castView(view, R.id.iv_title_edit, "field 'iv_title_edit'", ImageView.class);
    viewTitleEdit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_play, "field 'iv_play' and method 'onViewClicked'");
    target.iv_play = Utils.castView(view, R.id.iv_play, "field 'iv_play'", ImageView.class);
    viewPlay = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // AudioWaveView comes from the com.shuyu.waveview library; the lookup fails if the layout uses
    // another class under this id.
    target.audioWave = Utils.findRequiredViewAsType(source, R.id.audioWave, "field 'audioWave'", AudioWaveView.class);
    target.tv_play_time = Utils.findRequiredViewAsType(source, R.id.tv_play_time, "field 'tv_play_time'", TextView.class);
    target.tv_time_bottom = Utils.findRequiredViewAsType(source, R.id.tv_time_bottom, "field 'tv_time_bottom'", TextView.class);
    target.tv_total_time = Utils.findRequiredViewAsType(source, R.id.tv_total_time, "field 'tv_total_time'", TextView.class);
    target.seekBar = Utils.findRequiredViewAsType(source, R.id.seekBar, "field 'seekBar'", SeekBar.class);
    // The field is named ivVolume while the id is iv_volume; the description strings use the field
    // name, so errors mention ivVolume.
    view = Utils.findRequiredView(source, R.id.iv_volume, "field 'ivVolume' and method 'onViewClicked'");
    target.ivVolume = Utils.castView(view, R.id.iv_volume, "field 'ivVolume'", ImageView.class);
    viewVolume = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.et_record_content = Utils.findRequiredViewAsType(source, R.id.et_record_content, "field 'et_record_content'", EditText.class);
    // ll_vip is kept as an untyped View, with no cast and no listener.
    target.ll_vip = Utils.findRequiredView(source, R.id.ll_vip, "field 'll_vip'");
    view = Utils.findRequiredView(source, R.id.tv_copy, "field 'tv_copy' and method 'onViewClicked'");
    target.tv_copy = Utils.castView(view, R.id.tv_copy, "field 'tv_copy'", TextView.class);
    viewCopy = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_translate, "field 'tv_translate' and method 'onViewClicked'");
    target.tv_translate = Utils.castView(view, R.id.tv_translate, "field 'tv_translate'", TextView.class);
    viewTranslate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_speed, "field 'ivSpeed' and method 'onViewClicked'");
    target.ivSpeed = Utils.castView(view, R.id.iv_speed, "field 'ivSpeed'", ImageView.class);
    viewSpeed = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // From here on the views have no target field; only their listeners are bound.
    view = Utils.findRequiredView(source, R.id.iv_nav_back, "method 'onViewClicked'");
    viewNavBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_cut, "method 'onViewClicked'");
    viewCut = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_share, "method 'onViewClicked'");
    viewShare = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_fast_backward, "method 'onViewClicked'");
    viewFastBackward = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_fast_forward, "method 'onViewClicked'");
    viewFastForward = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_buy, "method 'onViewClicked'");
    viewBuy = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    RecordPlayActivity target = this.target;
    // The guard makes a second unbind throw, and the target reference is cleared before any field
    // is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.et_nav_title = null;
    target.iv_title_edit = null;
    target.iv_play = null;
    target.audioWave = null;
    target.tv_play_time = null;
    target.tv_time_bottom = null;
    target.tv_total_time = null;
    target.seekBar = null;
    target.ivVolume = null;
    target.et_record_content = null;
    target.ll_vip = null;
    target.tv_copy = null;
    target.tv_translate = null;
    target.ivSpeed = null;

    // Listeners are removed through the views saved here, because the anonymous listeners capture
    // target and would keep calling onViewClicked on it.
    viewTitleEdit.setOnClickListener(null);
    viewTitleEdit = null;
    viewPlay.setOnClickListener(null);
    viewPlay = null;
    viewVolume.setOnClickListener(null);
    viewVolume = null;
    viewCopy.setOnClickListener(null);
    viewCopy = null;
    viewTranslate.setOnClickListener(null);
    viewTranslate = null;
    viewSpeed.setOnClickListener(null);
    viewSpeed = null;
    viewNavBack.setOnClickListener(null);
    viewNavBack = null;
    viewCut.setOnClickListener(null);
    viewCut = null;
    viewShare.setOnClickListener(null);
    viewShare = null;
    viewFastBackward.setOnClickListener(null);
    viewFastBackward = null;
    viewFastForward.setOnClickListener(null);
    viewFastForward = null;
    viewBuy.setOnClickListener(null);
    viewBuy = null;
  }

  /**
   * These twelve fields exist only so unbind can reach each clicked view; they are set once in the
   * constructor.
   */
  private View viewTitleEdit;

  private View viewPlay;

  private View viewVolume;

  private View viewCopy;

  private View viewTranslate;

  private View viewSpeed;

  private View viewNavBack;

  private View viewCut;

  private View viewShare;

  private View viewFastBackward;

  private View viewFastForward;

  private View viewBuy;
}
