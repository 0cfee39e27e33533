/*
 * Binds the login screen's views by id into LoginFragment's fields and sends taps on send_code and
 * login to its onViewClicked through debounced listeners. The constructor fills nine fields and
 * fails at once if a view is missing or has the wrong class. The two clickable views are also kept
 * here so unbind can detach their listeners, which hold the fragment. unbind nulls the fields and
 * may run only once.
 */
package com.cp.turtle.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cp.turtle.R;

public class LoginFragment_ViewBinding implements Unbinder {
  /**
   * unbind sets this to null, so a second unbind throws.
   */
  private LoginFragment target;

  /**
   * Kept so unbind can remove the listener set here. Both listeners call the same onViewClicked,
   * which tells them apart by view id.
   */
  private View sendCodeClickTarget;

  private View loginClickTarget;

  @UiThread
  public LoginFragment_ViewBinding(final LoginFragment target, View source) {
    this.target = target;

    View view;
    target.mClose = Utils.findRequiredViewAsType(source, R.id.close, "field 'mClose'", ImageView.class);
    target.mRegistered = Utils.findRequiredViewAsType(source, R.id.registered, "field 'mRegistered'", TextView.class);
    target.mInputPhone = Utils.findRequiredViewAsType(source, R.id.input_phone, "field 'mInputPhone'", EditText.class);
    target.mInputCode = Utils.findRequiredViewAsType(source, R.id.input_code, "field 'mInputCode'", EditText.class);
    view = Utils.findRequiredView(source, R.id.send_code, "field 'mSendCode' and method 'onViewClicked'");
    target.mSendCode = Utils.castView(view, R.id.send_code, "field 'mSendCode'", Button.class);
    sendCodeClickTarget = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mPhoneLogin = Utils.findRequiredViewAsType(source, R.id.phone_login, "field 'mPhoneLogin'", TextView.class);
    // The view must be a CheckBox, because LoginFragment reads isChecked and sets its text and
    // movement method.
    target.mCheckbox = Utils.findRequiredViewAsType(source, R.id.checkboxs, "field 'mCheckbox'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.login, "field 'mLogin' and method 'onViewClicked'");
    target.mLogin = Utils.castView(view, R.id.login, "field 'mLogin'", Button.class);
    loginClickTarget = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mContainer = Utils.findRequiredViewAsType(source, R.id.container, "field 'mContainer'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mClose = null;
    target.mRegistered = null;
    target.mInputPhone = null;
    target.mInputCode = null;
    target.mSendCode = null;
    target.mPhoneLogin = null;
    target.mCheckbox = null;
    target.mLogin = null;
    target.mContainer = null;

    // Removing the listeners drops the references from these views back to the fragment.
    sendCodeClickTarget.setOnClickListener(null);
    sendCodeClickTarget = null;
    loginClickTarget.setOnClickListener(null);
    loginClickTarget = null;
  }
}
