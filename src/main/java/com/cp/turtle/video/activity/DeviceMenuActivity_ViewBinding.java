/*
 * Connects DeviceMenuActivity's annotated fields to views in its window and forwards clicks on
 * four of them to onViewClicked. The constructor looks up each id in the source view and throws if
 * a view is missing or has the wrong type. It keeps the clickable views so that unbind can later
 * detach their listeners. unbind clears the target reference first, so a second call throws
 * instead of running again on null fields.
 */
package com.cp.turtle.video.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cp.turtle.R;

public class DeviceMenuActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; null marks the bindings as already released.
   */
  private DeviceMenuActivity target;

  /**
   * These four views are held only so that unbind can remove the listeners attached to them.
   */
  private View icLeftView;
  private View toVideosView;
  private View toVideoView;
  private View toPhotoView;

  public DeviceMenuActivity_ViewBinding(DeviceMenuActivity target) {
    // Uses the window's decor view as the search root, so every id must exist somewhere in the
    // activity's current content.
    this(target, target.getWindow().getDecorView());
  }

  public DeviceMenuActivity_ViewBinding(final DeviceMenuActivity target, View source) {
    this.target = target;

    View view;
    // The description string goes into the exception thrown when the id is absent, naming the
    // field and method the view was meant for.
    view = Utils.findRequiredView(source, R.id.ic_left, "field 'mIcLeft' and method 'onViewClicked'");
    target.mIcLeft = Utils.castView(view, R.id.ic_left, "field 'mIcLeft'", ImageView.class);
    icLeftView = view;
    // DebouncingOnClickListener ignores clicks that arrive right after another, so rapid taps do
    // not start the same screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mTitleText = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'mTitleText'", TextView.class);
    target.mSave = Utils.findRequiredViewAsType(source, R.id.save, "field 'mSave'", TextView.class);
    target.mTitleRl = Utils.findRequiredViewAsType(source, R.id.title_rl, "field 'mTitleRl'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.to_videos, "field 'mToVideos' and method 'onViewClicked'");
    target.mToVideos = Utils.castView(view, R.id.to_videos, "field 'mToVideos'", LinearLayout.class);
    toVideosView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.to_video, "field 'mToVideo' and method 'onViewClicked'");
    target.mToVideo = Utils.castView(view, R.id.to_video, "field 'mToVideo'", LinearLayout.class);
    toVideoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.to_photo, "field 'mToPhoto' and method 'onViewClicked'");
    target.mToPhoto = Utils.castView(view, R.id.to_photo, "field 'mToPhoto'", LinearLayout.class);
    toPhotoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    DeviceMenuActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIcLeft = null;
    target.mTitleText = null;
    target.mSave = null;
    target.mTitleRl = null;
    target.mToVideos = null;
    target.mToVideo = null;
    target.mToPhoto = null;

    // Removing the listeners drops the views' references to the anonymous listeners, which each
    // hold the activity.
    icLeftView.setOnClickListener(null);
    icLeftView = null;
    toVideosView.setOnClickListener(null);
    toVideosView = null;
    toVideoView.setOnClickListener(null);
    toVideoView = null;
    toPhotoView.setOnClickListener(null);
    toPhotoView = null;
  }
}
