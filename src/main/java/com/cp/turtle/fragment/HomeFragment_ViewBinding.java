/*
 * Finds the home screen's views by id in an inflated layout, stores them in the fragment's fields,
 * and sends taps on eleven of them to the fragment's onViewClicked. The constructor does every
 * lookup up front, so a missing id or a view of the wrong class fails at bind time with an
 * exception naming the field, not later on first use. Views that get a listener are also kept
 * here, because unbind must reach them again to detach listeners that hold the fragment. unbind
 * may run only once.
 */
package com.cp.turtle.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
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

public class HomeFragment_ViewBinding implements Unbinder {
  /**
   * The fragment being filled in. unbind clears it to null, which is how a second unbind is
   * detected.
   */
  private HomeFragment target;

  /**
   * The add_relativelayout view, kept only so unbind can remove its click listener. Each other
   * ClickTarget field plays the same role for its own view.
   */
  private View addClickTarget;

  private View userDeviceClickTarget;

  private View userIconClickTarget;

  private View userNameClickTarget;

  private View modifyNameClickTarget;

  private View infoClickTarget;

  private View cityClickTarget;

  private View switchHotClickTarget;

  private View startHotClickTarget;

  private View startTestClickTarget;

  private View linkHelpClickTarget;

  /**
   * Must run on the main thread, because Android views may only be touched there. Every id is
   * searched for under source.
   */
  @UiThread
  public HomeFragment_ViewBinding(final HomeFragment target, View source) {
    this.target = target;

    View view;
    // The description string is only used in the error raised when the id is absent or the view
    // has the wrong class. Finding and casting are separate steps so the same View can be stored
    // in the field and also kept for its listener.
    view = Utils.findRequiredView(source, R.id.add_relativelayout, "field 'mAdd' and method 'onViewClicked'");
    target.mAdd = Utils.castView(view, R.id.add_relativelayout, "field 'mAdd'", RelativeLayout.class);
    addClickTarget = view;
    // Each listener captures target and passes on the tapped view, so the fragment can tell the
    // eleven views apart by id. DebouncingOnClickListener drops any tap that arrives before the
    // main thread has handled the previous one, even on another view. A quick double tap therefore
    // runs onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.user_device, "field 'mUserDevice' and method 'onViewClicked'");
    target.mUserDevice = Utils.castView(view, R.id.user_device, "field 'mUserDevice'", RelativeLayout.class);
    userDeviceClickTarget = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // A view with no click handler is looked up and cast in one call, and this class keeps no
    // reference to it.
    target.mTitleBg = Utils.findRequiredViewAsType(source, R.id.title_bg, "field 'mTitleBg'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.user_icon, "field 'mUserIcon' and method 'onViewClicked'");
    target.mUserIcon = Utils.castView(view, R.id.user_icon, "field 'mUserIcon'", ImageView.class);
    userIconClickTarget = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.user_name, "field 'mUserName' and method 'onViewClicked'");
    target.mUserName = Utils.castView(view, R.id.user_name, "field 'mUserName'", TextView.class);
    userNameClickTarget = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.Modify_name, "field 'mModifyName' and method 'onViewClicked'");
    target.mModifyName = Utils.castView(view, R.id.Modify_name, "field 'mModifyName'", LinearLayout.class);
    modifyNameClickTarget = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.info, "field 'mInfo' and method 'onViewClicked'");
    target.mInfo = Utils.castView(view, R.id.info, "field 'mInfo'", RelativeLayout.class);
    infoClickTarget = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.city, "field 'mCity' and method 'onViewClicked'");
    target.mCity = Utils.castView(view, R.id.city, "field 'mCity'", TextView.class);
    cityClickTarget = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.switch_hot, "field 'mSwitchHot' and method 'onViewClicked'");
    target.mSwitchHot = Utils.castView(view, R.id.switch_hot, "field 'mSwitchHot'", Button.class);
    switchHotClickTarget = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.start_hot, "field 'mStartHot' and method 'onViewClicked'");
    target.mStartHot = Utils.castView(view, R.id.start_hot, "field 'mStartHot'", Button.class);
    startHotClickTarget = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.start_test, "field 'mStartTest' and method 'onViewClicked'");
    target.mStartTest = Utils.castView(view, R.id.start_test, "field 'mStartTest'", Button.class);
    startTestClickTarget = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // gild, recyclerview and refreshLayout, like title_bg, are only stored in the fragment. The
    // refresh layout must be a TwinklingRefreshLayout, or the cast fails.
    target.mGild = Utils.findRequiredViewAsType(source, R.id.gild, "field 'mGild'", ImageView.class);
    target.mRecyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerview'", RecyclerView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'mRefreshLayout'", TwinklingRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.link_help, "field 'mLinkHelp' and method 'onViewClicked'");
    target.mLinkHelp = Utils.castView(view, R.id.link_help, "field 'mLinkHelp'", TextView.class);
    linkHelpClickTarget = view;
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
    // The field is copied to a local and nulled before anything else. A later call then finds null
    // and throws instead of clearing the fields twice.
    HomeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the fragment's references to this view tree, so fragment code that
    // runs afterwards sees null rather than stale views.
    target.mAdd = null;
    target.mUserDevice = null;
    target.mTitleBg = null;
    target.mUserIcon = null;
    target.mUserName = null;
    target.mModifyName = null;
    target.mInfo = null;
    target.mCity = null;
    target.mSwitchHot = null;
    target.mStartHot = null;
    target.mStartTest = null;
    target.mGild = null;
    target.mRecyclerview = null;
    target.mRefreshLayout = null;
    target.mLinkHelp = null;

    // Removing each listener breaks the link from the view back to the fragment that the anonymous
    // listener holds. Every ClickTarget is non-null here because the constructor sets all eleven.
    addClickTarget.setOnClickListener(null);
    addClickTarget = null;
    userDeviceClickTarget.setOnClickListener(null);
    userDeviceClickTarget = null;
    userIconClickTarget.setOnClickListener(null);
    userIconClickTarget = null;
    userNameClickTarget.setOnClickListener(null);
    userNameClickTarget = null;
    modifyNameClickTarget.setOnClickListener(null);
    modifyNameClickTarget = null;
    infoClickTarget.setOnClickListener(null);
    infoClickTarget = null;
    cityClickTarget.setOnClickListener(null);
    cityClickTarget = null;
    switchHotClickTarget.setOnClickListener(null);
    switchHotClickTarget = null;
    startHotClickTarget.setOnClickListener(null);
    startHotClickTarget = null;
    startTestClickTarget.setOnClickListener(null);
    startTestClickTarget = null;
    linkHelpClickTarget.setOnClickListener(null);
    linkHelpClickTarget = null;
  }
}
