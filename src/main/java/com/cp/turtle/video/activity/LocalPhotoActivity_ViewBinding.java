/*
 * Looks up thirteen views of LocalPhotoActivity, assigns them to the activity's fields, and clears
 * those fields again in unbind. No click listeners are attached here, so unbind needs nothing but
 * the target reference. Assignment follows the order of the lines, so if an id is missing or a
 * view has an unexpected type, the constructor throws and the fields after it stay unset.
 */
package com.cp.turtle.video.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cp.turtle.R;

public class LocalPhotoActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which uses null to detect a repeated call.
   */
  private LocalPhotoActivity target;

  public LocalPhotoActivity_ViewBinding(LocalPhotoActivity target) {
    // Binds against the activity's decor view, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Takes an explicit root, so the views can be searched in a view other than the window's decor
   * view.
   */
  public LocalPhotoActivity_ViewBinding(LocalPhotoActivity target, View source) {
    this.target = target;

    target.mViewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewpager'", ViewPager.class);
    target.mReturn_back = Utils.findRequiredViewAsType(source, R.id.return_back, "field 'mReturn_back'", ImageView.class);
    target.mPage = Utils.findRequiredViewAsType(source, R.id.Page, "field 'mPage'", TextView.class);
    target.mVideo_name = Utils.findRequiredViewAsType(source, R.id.video_name, "field 'mVideo_name'", TextView.class);
    // The field mVideo_size is bound to id li_video_size, whose name does not match, so renaming
    // either side must keep this pairing.
    target.mVideo_size = Utils.findRequiredViewAsType(source, R.id.li_video_size, "field 'mVideo_size'", TextView.class);
    target.mDownload = Utils.findRequiredViewAsType(source, R.id.download, "field 'mDownload'", ImageView.class);
    // The list is a RecyclerView under id custom_list, and the progress bar sits under id
    // loadingPanellist.
    target.mListView = Utils.findRequiredViewAsType(source, R.id.custom_list, "field 'mListView'", RecyclerView.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.loadingPanellist, "field 'mProgressBar'", ProgressBar.class);
    target.mRelativeLayout1 = Utils.findRequiredViewAsType(source, R.id.RelativeLayout1, "field 'mRelativeLayout1'", RelativeLayout.class);
    target.mFileTitle = Utils.findRequiredViewAsType(source, R.id.file_title, "field 'mFileTitle'", TextView.class);
    target.mDelete = Utils.findRequiredViewAsType(source, R.id.delete, "field 'mDelete'", TextView.class);
    target.mDeleteClose = Utils.findRequiredViewAsType(source, R.id.delete_close, "field 'mDeleteClose'", TextView.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    LocalPhotoActivity target = this.target;
    // Clearing target before the fields makes any later unbind throw rather than repeat the work.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewpager = null;
    target.mReturn_back = null;
    target.mPage = null;
    target.mVideo_name = null;
    target.mVideo_size = null;
    target.mDownload = null;
    target.mListView = null;
    target.mProgressBar = null;
    target.mRelativeLayout1 = null;
    target.mFileTitle = null;
    target.mDelete = null;
    target.mDeleteClose = null;
    target.mTitle = null;
  }
}
