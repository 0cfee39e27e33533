/*
 * Binds the fragment's views: the constructor looks up each required id in the source view, casts
 * it and assigns it to the matching fragment field. The four clickable views get debouncing
 * listeners that all forward to onClick, and each is kept in a field so unbind can detach it.
 * unbind clears every field and listener, and a second call throws.
 */
package com.cp.turtle.fragment.ly;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cp.turtle.R;

import io.microshow.rxffmpeg.player.RxFFmpegPlayerView;

public class VideoPlayFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which marks this binding as already cleared.
   */
  private VideoPlayFragment target;

  /**
   * Kept only so unbind can remove its click listener.
   */
  private View fullScreenClick;

  private View playClick;

  private View icLeftClick;

  private View imageViewClick;

  public VideoPlayFragment_ViewBinding(final VideoPlayFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent, and the description string names the field and
    // method in that error.
    view = Utils.findRequiredView(source, R.id.full_screen, "field 'mFullScreen' and method 'onClick'");
    target.mFullScreen = Utils.castView(view, R.id.full_screen, "field 'mFullScreen'", ImageView.class);
    fullScreenClick = view;
    // The debouncing listener suppresses repeated clicks that arrive in quick succession before
    // forwarding to onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.play, "field 'mPlay' and method 'onClick'");
    target.mPlay = Utils.castView(view, R.id.play, "field 'mPlay'", ImageView.class);
    playClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Views without click handling are found and cast in a single call.
    target.mTitleRl = Utils.findRequiredViewAsType(source, R.id.title_rl, "field 'mTitleRl'", RelativeLayout.class);
    target.mPlayLayout = Utils.findRequiredViewAsType(source, R.id.play_layout, "field 'mPlayLayout'", RelativeLayout.class);
    target.mTitleText = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'mTitleText'", TextView.class);
    target.mMPlayerView = Utils.findRequiredViewAsType(source, R.id.mPlayerView, "field 'mMPlayerView'", RxFFmpegPlayerView.class);
    view = Utils.findRequiredView(source, R.id.ic_left, "field 'mIcLeft' and method 'onClick'");
    target.mIcLeft = Utils.castView(view, R.id.ic_left, "field 'mIcLeft'", ImageView.class);
    icLeftClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.imageView, "field 'mImageView' and method 'onClick'");
    target.mImageView = Utils.castView(view, R.id.imageView, "field 'mImageView'", ImageView.class);
    imageViewClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    VideoPlayFragment target = this.target;
    // Calling unbind twice throws instead of silently succeeding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mFullScreen = null;
    target.mPlay = null;
    target.mTitleRl = null;
    target.mPlayLayout = null;
    target.mTitleText = null;
    target.mMPlayerView = null;
    target.mIcLeft = null;
    target.mImageView = null;

    // Removing the listeners drops the views' references back to the fragment through the
    // anonymous classes.
    fullScreenClick.setOnClickListener(null);
    fullScreenClick = null;
    playClick.setOnClickListener(null);
    playClick = null;
    icLeftClick.setOnClickListener(null);
    icLeftClick = null;
    imageViewClick.setOnClickListener(null);
    imageViewClick = null;
  }
}
