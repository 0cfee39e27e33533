/*
 * Binds UserFragment's views into its fields and wires twelve clickable views. Eleven of them pass
 * the clicked view to onViewClicked(View); the signature text calls the no-argument
 * onViewClicked(). The constructor runs on the UI thread after inflation, and unbind must be
 * called once to clear every field and listener; calling it again throws. The seven display-only
 * views are only looked up and assigned.
 */
package com.cp.turtle.fragment.user;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cp.turtle.R;

/**
 * Binds UserFragment's views; ten clickable views go to onViewClicked(View) and the signature
 * text goes to the no-argument onViewClicked().
 */
public class UserFragment_ViewBinding implements Unbinder {
  /**
   * This is null after unbind, and it is checked there so that a second call throws instead of
   * running twice.
   */
  private UserFragment target;

  /**
   * Twelve view fields are kept only so that unbind can remove their listeners.
   */
  private View backView;

  private View userIconView;

  private View autographView;

  private View userInfoView;

  private View userNameView;

  private View modifyNameView;

  private View loginOutView;

  private View bindingView;

  private View diaoyouView;

  private View privacyView;

  private View helpView;

  private View infoView;

  @UiThread
  public UserFragment_ViewBinding(final UserFragment target, View source) {
    this.target = target;

    // For each clickable view this is set once and then reused for the cast, the stored field and
    // the listener.
    View view;
    // findRequiredView throws IllegalStateException if the layout lacks this id, and the quoted
    // text names the field and method in that message.
    view = Utils.findRequiredView(source, R.id.back, "field 'mBack' and method 'onViewClicked'");
    target.mBack = Utils.castView(view, R.id.back, "field 'mBack'", ImageView.class);
    backView = view;
    // The debouncing listener ignores repeat clicks on any debounced view until the main thread
    // has handled the current one.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view goes along, so onViewClicked(View) branches on its id.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.user_icon, "field 'mUserIcon' and method 'onViewClicked'");
    target.mUserIcon = Utils.castView(view, R.id.user_icon, "field 'mUserIcon'", ImageView.class);
    userIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.autograph, "field 'mAutograph' and method 'onViewClicked'");
    // autograph is a TextView; a cast to another type would throw here.
    target.mAutograph = Utils.castView(view, R.id.autograph, "field 'mAutograph'", TextView.class);
    autographView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Only this view calls the no-argument overload, so the signature click is handled apart
        // from the id switch.
        target.onViewClicked();
      }
    });
    // The user-info, user-name and modify-name views below all go to the same onViewClicked(View).
    view = Utils.findRequiredView(source, R.id.user_info, "field 'mUserInfo' and method 'onViewClicked'");
    target.mUserInfo = Utils.castView(view, R.id.user_info, "field 'mUserInfo'", TextView.class);
    userInfoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.user_name, "field 'mUserName' and method 'onViewClicked'");
    target.mUserName = Utils.castView(view, R.id.user_name, "field 'mUserName'", TextView.class);
    userNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.Modify_name, "field 'mModifyName' and method 'onViewClicked'");
    // Modify_name is a LinearLayout row, not a text.
    target.mModifyName = Utils.castView(view, R.id.Modify_name, "field 'mModifyName'", LinearLayout.class);
    modifyNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.login_out, "field 'mLoginOut' and method 'onViewClicked'");
    // The logout control is the only Button among these views.
    target.mLoginOut = Utils.castView(view, R.id.login_out, "field 'mLoginOut'", Button.class);
    loginOutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // check_login is a display-only container with no listener.
    target.mCheckLogin = Utils.findRequiredViewAsType(source, R.id.check_login, "field 'mCheckLogin'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.binding, "field 'mBinding' and method 'onViewClicked'");
    // The binding, diaoyou, privacy, help and info entries are RelativeLayout rows, each wired the
    // same way.
    target.mBinding = Utils.castView(view, R.id.binding, "field 'mBinding'", RelativeLayout.class);
    bindingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.diaoyou, "field 'mDiaoyou' and method 'onViewClicked'");
    target.mDiaoyou = Utils.castView(view, R.id.diaoyou, "field 'mDiaoyou'", RelativeLayout.class);
    diaoyouView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The version text is display-only.
    target.mVersion = Utils.findRequiredViewAsType(source, R.id.version, "field 'mVersion'", TextView.class);
    view = Utils.findRequiredView(source, R.id.privacy, "field 'mPrivacy' and method 'onViewClicked'");
    target.mPrivacy = Utils.castView(view, R.id.privacy, "field 'mPrivacy'", RelativeLayout.class);
    privacyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.help, "field 'mHelp' and method 'onViewClicked'");
    target.mHelp = Utils.castView(view, R.id.help, "field 'mHelp'", RelativeLayout.class);
    helpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The four item texts and the time row are only assigned and get no listener.
    target.mItemText1 = Utils.findRequiredViewAsType(source, R.id.item_text1, "field 'mItemText1'", TextView.class);
    target.mItemText2 = Utils.findRequiredViewAsType(source, R.id.item_text2, "field 'mItemText2'", TextView.class);
    target.mItemText3 = Utils.findRequiredViewAsType(source, R.id.item_text3, "field 'mItemText3'", TextView.class);
    target.mItemText4 = Utils.findRequiredViewAsType(source, R.id.item_text4, "field 'mItemText4'", TextView.class);
    target.mTime = Utils.findRequiredViewAsType(source, R.id.time, "field 'mTime'", LinearLayout.class);
    // info is the last clickable view; its field completes the twelve that unbind clears.
    view = Utils.findRequiredView(source, R.id.info, "field 'mInfo' and method 'onViewClicked'");
    target.mInfo = Utils.castView(view, R.id.info, "field 'mInfo'", RelativeLayout.class);
    infoView = view;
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
    // target is copied to a local before the field is nulled, so the clearing below can still
    // reach the fragment.
    UserFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // All nineteen fragment fields are cleared, including those of the display-only views.
    target.mBack = null;
    target.mUserIcon = null;
    target.mAutograph = null;
    target.mUserInfo = null;
    target.mUserName = null;
    target.mModifyName = null;
    target.mLoginOut = null;
    target.mCheckLogin = null;
    target.mBinding = null;
    target.mDiaoyou = null;
    target.mVersion = null;
    target.mPrivacy = null;
    target.mHelp = null;
    target.mItemText1 = null;
    target.mItemText2 = null;
    target.mItemText3 = null;
    target.mItemText4 = null;
    target.mTime = null;
    target.mInfo = null;

    // Each listener is removed so that the view no longer references the anonymous class, and
    // through it the fragment.
    backView.setOnClickListener(null);
    backView = null;
    userIconView.setOnClickListener(null);
    userIconView = null;
    // The signature view is cleared the same way as the others, although its listener calls the
    // other overload.
    autographView.setOnClickListener(null);
    autographView = null;
    userInfoView.setOnClickListener(null);
    userInfoView = null;
    userNameView.setOnClickListener(null);
    userNameView = null;
    modifyNameView.setOnClickListener(null);
    modifyNameView = null;
    loginOutView.setOnClickListener(null);
    loginOutView = null;
    bindingView.setOnClickListener(null);
    bindingView = null;
    diaoyouView.setOnClickListener(null);
    diaoyouView = null;
    privacyView.setOnClickListener(null);
    privacyView = null;
    helpView.setOnClickListener(null);
    helpView = null;
    infoView.setOnClickListener(null);
    infoView = null;
  }
}
