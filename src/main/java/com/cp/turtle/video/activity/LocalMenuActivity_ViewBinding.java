/*
 * Wires LocalMenuActivity's fields to views found under a root view, and routes clicks on the back
 * icon and the three local-file entries to onViewClicked. Each required view is looked up by id
 * and cast, and a missing or mistyped view makes the constructor throw. The four clickable views
 * are kept in fields so that unbind can clear their listeners after it nulls every bound field on
 * the activity.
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

public class LocalMenuActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; the null check in unbind relies on this to reject a
   * repeated call.
   */
  private LocalMenuActivity target;

  private View icLeftView;
  private View toLocalVideosView;
  private View toLocalVideoView;
  private View toLocalPhotoView;

  public LocalMenuActivity_ViewBinding(LocalMenuActivity target) {
    // Searches the whole window, so the layout must already be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  public LocalMenuActivity_ViewBinding(final LocalMenuActivity target, View source) {
    this.target = target;

    View view;
    // If the id is not found, the thrown error quotes this text, naming both the field and the
    // click method.
    view = Utils.findRequiredView(source, R.id.ic_left, "field 'mIcLeft' and method 'onViewClicked'");
    target.mIcLeft = Utils.castView(view, R.id.ic_left, "field 'mIcLeft'", ImageView.class);
    icLeftView = view;
    // Debounced so that a double tap is delivered as one click and cannot open two copies of a
    // screen.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mTitleText = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'mTitleText'", TextView.class);
    target.mSave = Utils.findRequiredViewAsType(source, R.id.save, "field 'mSave'", TextView.class);
    target.mTitleRl = Utils.findRequiredViewAsType(source, R.id.title_rl, "field 'mTitleRl'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.to_local_videos, "field 'mToLocalVideos' and method 'onViewClicked'");
    target.mToLocalVideos = Utils.castView(view, R.id.to_local_videos, "field 'mToLocalVideos'", LinearLayout.class);
    toLocalVideosView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.to_local_video, "field 'mToLocalVideo' and method 'onViewClicked'");
    target.mToLocalVideo = Utils.castView(view, R.id.to_local_video, "field 'mToLocalVideo'", LinearLayout.class);
    toLocalVideoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.to_local_photo, "field 'mToLocalPhoto' and method 'onViewClicked'");
    target.mToLocalPhoto = Utils.castView(view, R.id.to_local_photo, "field 'mToLocalPhoto'", LinearLayout.class);
    toLocalPhotoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    LocalMenuActivity target = this.target;
    // A second unbind reaches this line with target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIcLeft = null;
    target.mTitleText = null;
    target.mSave = null;
    target.mTitleRl = null;
    target.mToLocalVideos = null;
    target.mToLocalVideo = null;
    target.mToLocalPhoto = null;

    // Listeners are detached before the references are dropped, since each listener holds the
    // activity through target.
    icLeftView.setOnClickListener(null);
    icLeftView = null;
    toLocalVideosView.setOnClickListener(null);
    toLocalVideosView = null;
    toLocalVideoView.setOnClickListener(null);
    toLocalVideoView = null;
    toLocalPhotoView.setOnClickListener(null);
    toLocalPhotoView = null;
  }
}
