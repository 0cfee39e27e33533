/*
 * Connects a Link_helpFragment to its layout. It finds five views by id and stores them in the
 * fragment's fields. It puts click listeners on ic_left and save, which call onViewClicked. unbind
 * clears the fields and both listeners and refuses a second call. Unlike the other title bars,
 * title_rl is bound here only as a field, and save is the second clickable view.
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

public class Link_helpFragment_ViewBinding implements Unbinder {
  /**
   * Null after unbind, so it is the flag for a released binding.
   */
  private Link_helpFragment target;

  /**
   * The ic_left view, kept so unbind can detach its listener.
   */
  private View view2131296634;

  /**
   * The save view, kept for the same reason.
   */
  private View view2131296951;

  @UiThread
  public Link_helpFragment_ViewBinding(final Link_helpFragment target, View source) {
    this.target = target;

    View view;
    // Throws with this description if ic_left is not in the layout, instead of leaving mIcLeft
    // null.
    view = Utils.findRequiredView(source, R.id.ic_left, "field 'mIcLeft' and method 'onViewClicked'");
    target.mIcLeft = Utils.castView(view, R.id.ic_left, "field 'mIcLeft'", ImageView.class);
    view2131296634 = view;
    // The debouncing listener drops clicks that come too quickly after the last one.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mTitleText = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'mTitleText'", TextView.class);
    // save is looked up with findRequiredView here because it needs a listener as well as a field.
    view = Utils.findRequiredView(source, R.id.save, "field 'mSave' and method 'onViewClicked'");
    target.mSave = Utils.castView(view, R.id.save, "field 'mSave'", TextView.class);
    view2131296951 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // title_rl gets only a field with no listener, because onViewClicked does not list it.
    target.mTitleRl = Utils.findRequiredViewAsType(source, R.id.title_rl, "field 'mTitleRl'", RelativeLayout.class);
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'mWebView'", WebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Link_helpFragment target = this.target;
    // A second unbind throws here and changes nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIcLeft = null;
    target.mTitleText = null;
    target.mSave = null;
    target.mTitleRl = null;
    target.mWebView = null;

    // The listeners capture the fragment, so they are removed to drop that reference from the
    // views.
    view2131296634.setOnClickListener(null);
    view2131296634 = null;
    view2131296951.setOnClickListener(null);
    view2131296951 = null;
  }
}
