/*
 * Connects a DiaoYouFragment to its inflated layout. The constructor looks up four views by id and
 * stores them in the fragment's fields. It gives two of them click listeners that forward to
 * onViewClicked. unbind reverses this by nulling the fields and removing the listeners, and it can
 * succeed only once per instance. The constructor is marked for the UI thread, and the fragment's
 * bound fields are filled only after it returns.
 */
package com.cp.turtle.fragment.user;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cp.turtle.R;

public class DiaoYouFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, and that null is how a second unbind call is detected.
   */
  private DiaoYouFragment target;

  /**
   * Holds the ic_left view so that unbind can later remove its click listener.
   */
  private View view2131296634;

  /**
   * Holds the title_rl view for the same reason.
   */
  private View view2131297138;

  @UiThread
  public DiaoYouFragment_ViewBinding(final DiaoYouFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws with this description when the id is not in the layout, instead of
    // leaving the field null.
    view = Utils.findRequiredView(source, R.id.ic_left, "field 'mIcLeft' and method 'onViewClicked'");
    target.mIcLeft = Utils.castView(view, R.id.ic_left, "field 'mIcLeft'", ImageView.class);
    view2131296634 = view;
    // The debouncing listener ignores a click that comes too soon after the previous one, so a
    // rapid double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mTitleText = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'mTitleText'", TextView.class);
    target.mSave = Utils.findRequiredViewAsType(source, R.id.save, "field 'mSave'", TextView.class);
    view = Utils.findRequiredView(source, R.id.title_rl, "field 'mTitleRl' and method 'onViewClicked'");
    target.mTitleRl = Utils.castView(view, R.id.title_rl, "field 'mTitleRl'", RelativeLayout.class);
    view2131297138 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DiaoYouFragment target = this.target;
    // A second call fails here, so fields and listeners are never cleared twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIcLeft = null;
    target.mTitleText = null;
    target.mSave = null;
    target.mTitleRl = null;

    // Removing the listeners drops the views' references to the fragment, which each anonymous
    // listener captures.
    view2131296634.setOnClickListener(null);
    view2131296634 = null;
    view2131297138.setOnClickListener(null);
    view2131297138 = null;
  }
}
