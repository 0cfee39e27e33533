/*
 * Connects a HelpFragment to its layout. It finds the title bar views and the WebView by id,
 * writes them into the fragment's fields and attaches click listeners to the ic_left and title_rl
 * views. Those listeners call onViewClicked. unbind nulls every field it set and removes both
 * listeners, and a second unbind throws. The WebView gets only a field and no listener, so unbind
 * does not touch it beyond nulling the field.
 */
package com.cp.turtle.fragment.user;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cp.turtle.R;

public class HelpFragment_ViewBinding implements Unbinder {
  /**
   * Becomes null in unbind, which marks this binding as released.
   */
  private HelpFragment target;

  /**
   * Keeps the ic_left view so unbind can take its listener off.
   */
  private View view2131296634;

  /**
   * Keeps the title_rl view for the same purpose.
   */
  private View view2131297138;

  @UiThread
  public HelpFragment_ViewBinding(final HelpFragment target, View source) {
    this.target = target;

    View view;
    // The description string is used in the exception thrown when the view is missing.
    view = Utils.findRequiredView(source, R.id.ic_left, "field 'mIcLeft' and method 'onViewClicked'");
    target.mIcLeft = Utils.castView(view, R.id.ic_left, "field 'mIcLeft'", ImageView.class);
    view2131296634 = view;
    // Rapid repeat clicks are filtered out before they reach onViewClicked.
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
    // The WebView is bound last, and a missing web_view id fails the whole binding.
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'mWebView'", WebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HelpFragment target = this.target;
    // Fails fast on a repeated unbind rather than clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIcLeft = null;
    target.mTitleText = null;
    target.mSave = null;
    target.mTitleRl = null;
    target.mWebView = null;

    // The listeners capture the fragment, so removing them lets the views stop referring to it.
    view2131296634.setOnClickListener(null);
    view2131296634 = null;
    view2131297138.setOnClickListener(null);
    view2131297138 = null;
  }
}
