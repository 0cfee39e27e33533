/*
 * Binds the views of Re_SignaturFragment in the ButterKnife pattern. The constructor finds six
 * views in the inflated layout and stores them in the fragment's fields. It routes clicks on the
 * back icon, submit and save to onViewClicked through debouncing listeners. unbind undoes both and
 * can run only once.
 */
package com.cp.turtle.fragment.user;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cp.turtle.R;

public class Re_SignaturFragment_ViewBinding implements Unbinder {
  private Re_SignaturFragment target;

  private View icLeftView;
  private View submitView;
  private View saveView;

  /**
   * Utils.findRequiredView throws when a view id is missing from source, and puts the quoted field
   * and method description into the error message.
   */
  public Re_SignaturFragment_ViewBinding(final Re_SignaturFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.ic_left, "field 'mIcLeft' and method 'onViewClicked'");
    target.mIcLeft = Utils.castView(view, R.id.ic_left, "field 'mIcLeft'", ImageView.class);
    icLeftView = view;
    // DebouncingOnClickListener filters out rapid repeat taps before forwarding the click to
    // onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mTitleText = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'mTitleText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.submit, "field 'mSubmit' and method 'onViewClicked'");
    target.mSubmit = Utils.castView(view, R.id.submit, "field 'mSubmit'", Button.class);
    submitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.save, "field 'mSave' and method 'onViewClicked'");
    target.mSave = Utils.castView(view, R.id.save, "field 'mSave'", TextView.class);
    saveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mTextCount = Utils.findRequiredViewAsType(source, R.id.text_count, "field 'mTextCount'", TextView.class);
    target.mReSig = Utils.findRequiredViewAsType(source, R.id.re_sig, "field 'mReSig'", EditText.class);
  }

  @Override
  public void unbind() {
    Re_SignaturFragment target = this.target;
    // A second unbind call throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields are nulled, so a later call fails at the check above.
    this.target = null;

    target.mIcLeft = null;
    target.mTitleText = null;
    target.mSubmit = null;
    target.mSave = null;
    target.mTextCount = null;
    target.mReSig = null;

    // Removing the listeners stops the views from keeping the fragment reachable through the
    // anonymous listener objects.
    icLeftView.setOnClickListener(null);
    icLeftView = null;
    submitView.setOnClickListener(null);
    submitView = null;
    saveView.setOnClickListener(null);
    saveView = null;
  }
}
