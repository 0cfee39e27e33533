/*
 * Binds the views of ScanFragment in the ButterKnife pattern. The constructor finds six views in
 * the inflated layout and assigns them to the fragment's fields. It sends clicks on the back icon
 * and the save text to onViewClicked through debouncing listeners. unbind nulls those fields,
 * detaches both listeners, and throws if it is called a second time.
 */
package com.cp.turtle.fragment.user;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cp.turtle.R;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

public class ScanFragment_ViewBinding implements Unbinder {
  private ScanFragment target;

  private View icLeftView;
  private View saveView;

  /**
   * Every lookup is required, so a layout missing any of these ids fails at bind time with the
   * quoted description in the error.
   */
  public ScanFragment_ViewBinding(final ScanFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.ic_left, "field 'mIcLeft' and method 'onViewClicked'");
    target.mIcLeft = Utils.castView(view, R.id.ic_left, "field 'mIcLeft'", ImageView.class);
    icLeftView = view;
    // Repeat taps within the debounce window are dropped before onViewClicked runs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mTitleText = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'mTitleText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.save, "field 'mSave' and method 'onViewClicked'");
    target.mSave = Utils.castView(view, R.id.save, "field 'mSave'", TextView.class);
    saveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mTitleRl = Utils.findRequiredViewAsType(source, R.id.title_rl, "field 'mTitleRl'", RelativeLayout.class);
    target.mScanRecyclerview = Utils.findRequiredViewAsType(source, R.id.scan_recyclerview, "field 'mScanRecyclerview'", RecyclerView.class);
    target.mScanRefreshLayout = Utils.findRequiredViewAsType(source, R.id.scan_refreshLayout, "field 'mScanRefreshLayout'", TwinklingRefreshLayout.class);
  }

  /**
   * Clearing target first makes a second unbind call fail at the null check below.
   */
  @Override
  public void unbind() {
    ScanFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIcLeft = null;
    target.mTitleText = null;
    target.mSave = null;
    target.mTitleRl = null;
    target.mScanRecyclerview = null;
    target.mScanRefreshLayout = null;

    // Detaching the listeners breaks the reference from the views back to the fragment through the
    // anonymous listeners.
    icLeftView.setOnClickListener(null);
    icLeftView = null;
    saveView.setOnClickListener(null);
    saveView = null;
  }
}
