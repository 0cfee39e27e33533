/*
 * Binds a PhotoActivity's view fields to views looked up by id in a source view, and routes clicks
 * on the delete and delete-close views to the activity's onViewClicked. The one-argument
 * constructor searches the activity window's decor view. A call to unbind clears every bound field
 * and removes both click listeners. Unbind may run only once: it clears the target first, so a
 * second call finds it null and throws.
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
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cp.turtle.R;

public class PhotoActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound. It is non-null from construction until the first unbind, and null
   * afterwards marks the bindings as cleared.
   */
  private PhotoActivity target;

  public PhotoActivity_ViewBinding(PhotoActivity target) {
    // The decor view is the root of the whole window, so every id in the activity's content layout
    // can be found from it.
    this(target, target.getWindow().getDecorView());
  }

  public PhotoActivity_ViewBinding(final PhotoActivity target, View source) {
    this.target = target;

    // A required lookup fails with an exception if the id is absent or the view has another type.
    // The quoted description names the field in that error message.
    target.mReturnBack = Utils.findRequiredViewAsType(source, R.id.return_back, "field 'mReturnBack'", ImageView.class);
    target.mVideo_name = Utils.findRequiredViewAsType(source, R.id.video_name, "field 'mVideo_name'", TextView.class);
    target.mVideo_size = Utils.findRequiredViewAsType(source, R.id.li_video_size, "field 'mVideo_size'", TextView.class);
    target.mDownload = Utils.findRequiredViewAsType(source, R.id.download, "field 'mDownload'", ImageView.class);
    target.mListView = Utils.findRequiredViewAsType(source, R.id.custom_list, "field 'mListView'", RecyclerView.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.loadingPanellist, "field 'mProgressBar'", ProgressBar.class);
    target.mRelativeLayout1 = Utils.findRequiredViewAsType(source, R.id.RelativeLayout1, "field 'mRelativeLayout1'", RelativeLayout.class);
    target.mViewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewpager'", ViewPager.class);
    target.mPage = Utils.findRequiredViewAsType(source, R.id.Page, "field 'mPage'", TextView.class);
    View view;
    // The delete view is found once as a plain View. That single reference is cast for the field,
    // kept for unbind and given the listener.
    view = Utils.findRequiredView(source, R.id.delete, "field 'mDelete' and method 'onViewClicked'");
    target.mDelete = Utils.castView(view, R.id.delete, "field 'mDelete'", TextView.class);
    // Kept so unbind can detach the listener without a second lookup.
    this.deleteView = view;
    // Both click views share onViewClicked and pass in the view that was clicked. The debouncing
    // listener drops repeat clicks that arrive in quick succession.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.delete_close, "field 'mDelete_Close' and method 'onViewClicked'");
    target.mDelete_Close = Utils.castView(view, R.id.delete_close, "field 'mDelete_Close'", TextView.class);
    this.deleteCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.mFileTitle = Utils.findRequiredViewAsType(source, R.id.file_title, "field 'mFileTitle'", TextView.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    PhotoActivity target = this.target;
    // A second unbind reaches this check with the target already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mReturnBack = null;
    target.mVideo_name = null;
    target.mVideo_size = null;
    target.mDownload = null;
    target.mListView = null;
    target.mProgressBar = null;
    target.mRelativeLayout1 = null;
    target.mViewpager = null;
    target.mPage = null;
    target.mDelete = null;
    target.mDelete_Close = null;
    target.mFileTitle = null;
    target.mTitle = null;

    // Detaching the listeners stops the views from keeping the activity reachable through the
    // anonymous listeners.
    deleteView.setOnClickListener(null);
    deleteView = null;
    deleteCloseView.setOnClickListener(null);
    deleteCloseView = null;
  }

  /**
   * Set during construction and read by unbind, which then clears it.
   */
  private View deleteView;

  private View deleteCloseView;
}
