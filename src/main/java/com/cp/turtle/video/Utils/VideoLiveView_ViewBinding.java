/*
 * ButterKnife binder created by ButterKnife.bind in VideoLiveView.initView. It looks up each
 * annotated view by id in source, assigns it to the matching field of the target and routes clicks
 * on the plays and video_size views to onViewClicked. unbind reverses this by clearing the fields
 * and both click listeners, and it can succeed only once per binder.
 */
package com.cp.turtle.video.Utils;

import android.view.TextureView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cp.turtle.R;

public class VideoLiveView_ViewBinding implements Unbinder {
  private VideoLiveView target;

  private View playsClickView;
  private View videoSizeClickView;

  /**
   * Uses the view itself as the source to search for ids.
   */
  public VideoLiveView_ViewBinding(VideoLiveView target) {
    this(target, target);
  }

  public VideoLiveView_ViewBinding(final VideoLiveView target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing or the view has another type, and the
    // message names the field.
    target.mRunTime = Utils.findRequiredViewAsType(source, R.id.run_time, "field 'mRunTime'", TextView.class);
    target.mSeekbar = Utils.findRequiredViewAsType(source, R.id.seekbar, "field 'mSeekbar'", SeekBar.class);
    target.mEndTime = Utils.findRequiredViewAsType(source, R.id.end_time, "field 'mEndTime'", TextView.class);
    target.mSeekbarType = Utils.findRequiredViewAsType(source, R.id.seekbar_type, "field 'mSeekbarType'", RelativeLayout.class);
    View view;
    // The view is found and cast in two steps so that the same View is kept for the listener and
    // for unbind.
    view = Utils.findRequiredView(source, R.id.plays, "field 'mPlays' and method 'onViewClicked'");
    target.mPlays = Utils.castView(view, R.id.plays, "field 'mPlays'", ImageView.class);
    playsClickView = view;
    // The debouncing listener suppresses rapid repeated clicks before calling onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.video_size, "field 'mVideoSize' and method 'onViewClicked'");
    target.mVideoSize = Utils.castView(view, R.id.video_size, "field 'mVideoSize'", ImageView.class);
    videoSizeClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.mProgressBar2 = Utils.findRequiredViewAsType(source, R.id.progressBar2, "field 'mProgressBar2'", ProgressBar.class);
    target.mRlLiveLayout = Utils.findRequiredViewAsType(source, R.id.rl_live_layout, "field 'mRlLiveLayout'", RelativeLayout.class);
    target.mClose = Utils.findRequiredViewAsType(source, R.id.close, "field 'mClose'", ImageView.class);
    target.mLinearLayout2 = Utils.findRequiredViewAsType(source, R.id.LinearLayout2, "field 'mLinearLayout2'", RelativeLayout.class);
    target.mTextureView = Utils.findRequiredViewAsType(source, R.id.video_live, "field 'mTextureView'", TextureView.class);
  }

  @Override
  public void unbind() {
    VideoLiveView target = this.target;
    // The target is cleared on the first call, so a second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRunTime = null;
    target.mSeekbar = null;
    target.mEndTime = null;
    target.mSeekbarType = null;
    target.mPlays = null;
    target.mVideoSize = null;
    target.mProgressBar2 = null;
    target.mRlLiveLayout = null;
    target.mClose = null;
    target.mLinearLayout2 = null;
    target.mTextureView = null;

    // Removing the listeners drops the references the anonymous listeners hold to the target.
    playsClickView.setOnClickListener(null);
    playsClickView = null;
    videoSizeClickView.setOnClickListener(null);
    videoSizeClickView = null;
  }
}
