/*
 * Connects a More_HistoryFragment to its layout. It finds eight views by id and stores them in the
 * fragment's fields, including the list and the refresh layout. It puts click listeners on ic_left
 * and save, which call onViewClicked. unbind nulls all eight fields and removes both listeners,
 * and a second unbind throws. The fragment's initView uses mRecyclerview and mRefreshLayout, so
 * those lookups must succeed before it runs.
 */
package com.cp.turtle.fragment.user;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cp.turtle.R;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

public class More_HistoryFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which marks the binding as released.
   */
  private More_HistoryFragment target;

  /**
   * The ic_left view, kept so unbind can remove its listener.
   */
  private View view2131296634;

  /**
   * The save view, kept for the same reason.
   */
  private View view2131296951;

  @UiThread
  public More_HistoryFragment_ViewBinding(final More_HistoryFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws with this description when the id is missing, so a layout without
    // ic_left fails here rather than later.
    view = Utils.findRequiredView(source, R.id.ic_left, "field 'mIcLeft' and method 'onViewClicked'");
    target.mIcLeft = Utils.castView(view, R.id.ic_left, "field 'mIcLeft'", ImageView.class);
    view2131296634 = view;
    // Clicks that follow too closely on a previous one are dropped before reaching onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mTitleText = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'mTitleText'", TextView.class);
    // save is looked up with findRequiredView because it needs both a field and a listener.
    view = Utils.findRequiredView(source, R.id.save, "field 'mSave' and method 'onViewClicked'");
    target.mSave = Utils.castView(view, R.id.save, "field 'mSave'", TextView.class);
    view2131296951 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // title_rl and the views after it are only stored. None of them gets a listener, because
    // onViewClicked does not list their ids.
    target.mTitleRl = Utils.findRequiredViewAsType(source, R.id.title_rl, "field 'mTitleRl'", RelativeLayout.class);
    target.mItemDate = Utils.findRequiredViewAsType(source, R.id.item_date, "field 'mItemDate'", TextView.class);
    target.mItemUnitType = Utils.findRequiredViewAsType(source, R.id.item_unit_type, "field 'mItemUnitType'", TextView.class);
    // findRequiredViewAsType also checks the type, so an id that points to a view other than a
    // RecyclerView throws instead of causing a bad cast later.
    target.mRecyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerview'", RecyclerView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'mRefreshLayout'", TwinklingRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    More_HistoryFragment target = this.target;
    // A repeated unbind throws here before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIcLeft = null;
    target.mTitleText = null;
    target.mSave = null;
    target.mTitleRl = null;
    target.mItemDate = null;
    target.mItemUnitType = null;
    target.mRecyclerview = null;
    target.mRefreshLayout = null;

    // The listeners capture the fragment, so they are removed to stop the views from referring to
    // it.
    view2131296634.setOnClickListener(null);
    view2131296634 = null;
    view2131296951.setOnClickListener(null);
    view2131296951 = null;
  }
}
