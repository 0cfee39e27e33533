/*
 * ButterKnife view binding for VideoLivePlay: it looks up each annotated view by id in a source
 * view and assigns it to the activity's fields. It routes clicks on the play and size buttons to
 * onViewClicked, and unbind clears all of this again.
 */
package com.cp.turtle.video;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cp.turtle.R;

public class VideoLivePlay_ViewBinding implements Unbinder {
  private VideoLivePlay target;

  private View viewPlays;

  private View viewVideoSize;

  /**
   * Uses the window's decor view as the search root, so the activity's content view must already
   * be set.
   */
  public VideoLivePlay_ViewBinding(VideoLivePlay target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each lookup throws if its id is missing or has the wrong type; the string argument names the
   * field in that error.
   */
  public VideoLivePlay_ViewBinding(final VideoLivePlay target, View source) {
    this.target = target;

    target.mRunTime = Utils.findRequiredViewAsType(source, R.id.run_time, "field 'mRunTime'", TextView.class);
    target.mSeekbar = Utils.findRequiredViewAsType(source, R.id.seekbar, "field 'mSeekbar'", SeekBar.class);
    target.mEndTime = Utils.findRequiredViewAsType(source, R.id.end_time, "field 'mEndTime'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.plays, "field 'mPlays' and method 'onViewClicked'");
    target.mPlays = Utils.castView(view, R.id.plays, "field 'mPlays'", ImageView.class);
    // Keeps the clicked view so unbind can remove its listener after the target field is nulled.
    viewPlays = view;
    // The debouncing listener filters rapid repeat clicks before forwarding to onViewClicked,
    // which switches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mRlLiveLayout = Utils.findRequiredViewAsType(source, R.id.rl_live_layout, "field 'mRlLiveLayout'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.video_size, "field 'mVideoSize' and method 'onViewClicked'");
    target.mVideoSize = Utils.castView(view, R.id.video_size, "field 'mVideoSize'", ImageView.class);
    viewVideoSize = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mSeekbarType = Utils.findRequiredViewAsType(source, R.id.seekbar_type, "field 'mSeekbarType'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    VideoLivePlay target = this.target;
    // A second unbind call throws, because the first one nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRunTime = null;
    target.mSeekbar = null;
    target.mEndTime = null;
    target.mPlays = null;
    target.mRlLiveLayout = null;
    target.mVideoSize = null;
    target.mSeekbarType = null;

    // Removes the listeners so the views no longer hold callbacks into the activity.
    viewPlays.setOnClickListener(null);
    viewPlays = null;
    viewVideoSize.setOnClickListener(null);
    viewVideoSize = null;
  }
}
