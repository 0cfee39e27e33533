/*
 * Binds ScaleFragment's views from its layout by id and routes clicks on six of them to
 * target.onViewClicked. The constructor looks up each view and assigns it to the fragment field.
 * For clickable views it also keeps a private reference and attaches a debouncing listener. unbind
 * nulls every fragment field, then detaches and drops the six kept views, so the fragment holds no
 * views afterwards. The constructor must run before the fragment uses these fields, and unbind may
 * run only once.
 */
package com.cp.turtle.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cp.turtle.R;
import com.yinglan.scrolllayout.ScrollLayout;

public class ScaleFragment_ViewBinding implements Unbinder {
  private ScaleFragment target;

  /**
   * Kept only so that unbind can remove the click listener from the same view it was attached to;
   * the other five view fields below serve the same purpose.
   */
  private View icLeftView;

  private View saveView;

  private View scal0View;

  private View scalDataView;

  private View addDataView;

  private View moreDataView;

  @UiThread
  public ScaleFragment_ViewBinding(final ScaleFragment target, View source) {
    this.target = target;

    // Reused for each clickable view, which is found once, cast to the field's type, stored, and
    // then given the listener.
    View view;
    // Throws if the id is missing; the description names both the field and the method for the
    // error message.
    view = Utils.findRequiredView(source, R.id.ic_left, "field 'mIcLeft' and method 'onViewClicked'");
    target.mIcLeft = Utils.castView(view, R.id.ic_left, "field 'mIcLeft'", ImageView.class);
    icLeftView = view;
    // DebouncingOnClickListener suppresses clicks that arrive in quick succession. doClick passes
    // on the clicked view, so onViewClicked must tell the six views apart from the view it
    // receives.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Display-only views are bound with findRequiredViewAsType and get no listener and no private
    // reference.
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
    target.mScrollDownLayout = Utils.findRequiredViewAsType(source, R.id.scroll_down_layout, "field 'mScrollDownLayout'", ScrollLayout.class);
    view = Utils.findRequiredView(source, R.id.scal_0, "field 'mScal0' and method 'onViewClicked'");
    target.mScal0 = Utils.castView(view, R.id.scal_0, "field 'mScal0'", ImageView.class);
    scal0View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.scal_data, "field 'mScalData' and method 'onViewClicked'");
    target.mScalData = Utils.castView(view, R.id.scal_data, "field 'mScalData'", ImageView.class);
    scalDataView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // text_foot is bound as an ImageView, so the view at that id must be one, or the cast fails.
    target.mTextFoot = Utils.findRequiredViewAsType(source, R.id.text_foot, "field 'mTextFoot'", ImageView.class);
    target.mBattery = Utils.findRequiredViewAsType(source, R.id.battery, "field 'mBattery'", TextView.class);
    target.mLock = Utils.findRequiredViewAsType(source, R.id.lock, "field 'mLock'", TextView.class);
    target.mPeel = Utils.findRequiredViewAsType(source, R.id.peel, "field 'mPeel'", TextView.class);
    target.mDataNumber = Utils.findRequiredViewAsType(source, R.id.data_number, "field 'mDataNumber'", TextView.class);
    target.mUnit = Utils.findRequiredViewAsType(source, R.id.unit, "field 'mUnit'", TextView.class);
    target.mSpinner = Utils.findRequiredViewAsType(source, R.id.spinner, "field 'mSpinner'", Spinner.class);
    target.mAddrstr = Utils.findRequiredViewAsType(source, R.id.addrstr, "field 'mAddrstr'", TextView.class);
    target.mTodayData = Utils.findRequiredViewAsType(source, R.id.today_data, "field 'mTodayData'", TextView.class);
    target.mTodayDataUnit = Utils.findRequiredViewAsType(source, R.id.today_data_unit, "field 'mTodayDataUnit'", TextView.class);
    target.mTotalData = Utils.findRequiredViewAsType(source, R.id.total_data, "field 'mTotalData'", TextView.class);
    target.mTotalDataUnit = Utils.findRequiredViewAsType(source, R.id.total_data_unit, "field 'mTotalDataUnit'", TextView.class);
    target.mOnlineDevice = Utils.findRequiredViewAsType(source, R.id.online_device, "field 'mOnlineDevice'", TextView.class);
    view = Utils.findRequiredView(source, R.id.add_data, "field 'mAddData' and method 'onViewClicked'");
    target.mAddData = Utils.castView(view, R.id.add_data, "field 'mAddData'", TextView.class);
    addDataView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mRecyclerviewData = Utils.findRequiredViewAsType(source, R.id.recyclerview_data, "field 'mRecyclerviewData'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.more_data, "field 'mMoreData' and method 'onViewClicked'");
    target.mMoreData = Utils.castView(view, R.id.more_data, "field 'mMoreData'", TextView.class);
    moreDataView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Every field assigned in this constructor must also be cleared in unbind, or a view reference
    // stays on the fragment.
    target.mPeiban = Utils.findRequiredViewAsType(source, R.id.peiban, "field 'mPeiban'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ScaleFragment target = this.target;
    // Fails on a second call, since target is nulled on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every bound field so that the fragment keeps no view references after unbind.
    target.mIcLeft = null;
    target.mTitleText = null;
    target.mSave = null;
    target.mTitleRl = null;
    target.mScrollDownLayout = null;
    target.mScal0 = null;
    target.mScalData = null;
    target.mTextFoot = null;
    target.mBattery = null;
    target.mLock = null;
    target.mPeel = null;
    target.mDataNumber = null;
    target.mUnit = null;
    target.mSpinner = null;
    target.mAddrstr = null;
    target.mTodayData = null;
    target.mTodayDataUnit = null;
    target.mTotalData = null;
    target.mTotalDataUnit = null;
    target.mOnlineDevice = null;
    target.mAddData = null;
    target.mRecyclerviewData = null;
    target.mMoreData = null;
    target.mPeiban = null;

    // Listeners are removed through the kept view references rather than the fragment fields,
    // because those fields were already nulled above.
    icLeftView.setOnClickListener(null);
    icLeftView = null;
    saveView.setOnClickListener(null);
    saveView = null;
    scal0View.setOnClickListener(null);
    scal0View = null;
    scalDataView.setOnClickListener(null);
    scalDataView = null;
    addDataView.setOnClickListener(null);
    addDataView = null;
    moreDataView.setOnClickListener(null);
    moreDataView = null;
  }
}
