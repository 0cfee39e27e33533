/*
 * Connects a SelectModeDialog to its inflated views. The constructor looks up each required id in
 * a source view, casts it into the dialog's fields, and attaches click listeners that call
 * onViewClicked. The clickable views are kept here so unbind can detach their listeners and null
 * the dialog's fields, after which this binding cannot be used again.
 */
package com.cp.turtle.video.Utils;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cp.turtle.R;

public class SelectModeDialog_ViewBinding implements Unbinder {
  private SelectModeDialog target;

  private View linkHelpsView;
  private View hotModeView;
  private View enterView;
  private View hotModeEnterView;

  public SelectModeDialog_ViewBinding(SelectModeDialog target) {
    // Without an explicit source, lookups search the dialog's whole decor view.
    this(target, target.getWindow().getDecorView());
  }

  public SelectModeDialog_ViewBinding(final SelectModeDialog target, View source) {
    this.target = target;

    // findRequiredViewAsType throws IllegalStateException, naming the field in its message, if the
    // id is absent or the view is not a TextView.
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    target.mMsg = Utils.findRequiredViewAsType(source, R.id.msg, "field 'mMsg'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.link_helps, "field 'mLinkHelps' and method 'onViewClicked'");
    target.mLinkHelps = Utils.castView(view, R.id.link_helps, "field 'mLinkHelps'", TextView.class);
    // Kept so unbind can detach this view's listener.
    linkHelpsView = view;
    // DebouncingOnClickListener collapses a quick burst of taps into a single onViewClicked call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.hot_mode, "field 'mHotMode' and method 'onViewClicked'");
    target.mHotMode = Utils.castView(view, R.id.hot_mode, "field 'mHotMode'", Button.class);
    hotModeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.enter, "field 'mEnter' and method 'onViewClicked'");
    target.mEnter = Utils.castView(view, R.id.enter, "field 'mEnter'", Button.class);
    enterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.hot_mode_enter, "field 'mHotModeEnter' and method 'onViewClicked'");
    target.mHotModeEnter = Utils.castView(view, R.id.hot_mode_enter, "field 'mHotModeEnter'", Button.class);
    hotModeEnterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    SelectModeDialog target = this.target;
    // A second unbind finds target already null and throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitle = null;
    target.mMsg = null;
    target.mLinkHelps = null;
    target.mHotMode = null;
    target.mEnter = null;
    target.mHotModeEnter = null;

    // Removing the listeners drops the anonymous classes' references to the dialog.
    linkHelpsView.setOnClickListener(null);
    linkHelpsView = null;
    hotModeView.setOnClickListener(null);
    hotModeView = null;
    enterView.setOnClickListener(null);
    enterView = null;
    hotModeEnterView.setOnClickListener(null);
    hotModeEnterView = null;
  }
}
