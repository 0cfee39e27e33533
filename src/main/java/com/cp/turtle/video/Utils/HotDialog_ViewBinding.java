/*
 * Wires a HotDialog to its layout. It looks up each bound view by id, stores it in the dialog's
 * field with a type check, and attaches click handlers that call onViewClicked for the save and
 * close buttons. unbind reverses this by nulling the fields and detaching the handlers, and it can
 * succeed only once.
 */
package com.cp.turtle.video.Utils;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cp.turtle.R;

public class HotDialog_ViewBinding implements Unbinder {
  private HotDialog target;

  /**
   * Holds the save button so that unbind can remove its listener; view2131296628 does the same for
   * the close button.
   */
  private View view2131296631;

  private View view2131296628;

  public HotDialog_ViewBinding(HotDialog target) {
    // Uses the window's decor view as the root, so every id is searched across the whole dialog
    // window.
    this(target, target.getWindow().getDecorView());
  }

  public HotDialog_ViewBinding(final HotDialog target, View source) {
    this.target = target;

    View view;
    // A missing id or a wrong view type throws, and the quoted text names the field in the error
    // message.
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    target.mSsidEditText = Utils.findRequiredViewAsType(source, R.id.ssid_editText, "field 'mSsidEditText'", EditText.class);
    target.mPawEditText = Utils.findRequiredViewAsType(source, R.id.paw_editText, "field 'mPawEditText'", EditText.class);
    view = Utils.findRequiredView(source, R.id.hot_save, "field 'mHotSave' and method 'onViewClicked'");
    target.mHotSave = Utils.castView(view, R.id.hot_save, "field 'mHotSave'", Button.class);
    view2131296631 = view;
    // The debouncing listener drops clicks that follow in quick succession, so a double tap on
    // save reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.hot_close, "field 'mHotClose' and method 'onViewClicked'");
    target.mHotClose = Utils.castView(view, R.id.hot_close, "field 'mHotClose'", Button.class);
    view2131296628 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.mL1 = Utils.findRequiredViewAsType(source, R.id.l1, "field 'mL1'", LinearLayout.class);
    target.mSdFullOk = Utils.findRequiredViewAsType(source, R.id.sd_full_ok, "field 'mSdFullOk'", Button.class);
    target.mLlBg = Utils.findRequiredViewAsType(source, R.id.ll_bg, "field 'mLlBg'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    HotDialog target = this.target;
    // Clearing target first makes a second unbind fail here instead of touching fields that are
    // already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitle = null;
    target.mSsidEditText = null;
    target.mPawEditText = null;
    target.mHotSave = null;
    target.mHotClose = null;
    target.mL1 = null;
    target.mSdFullOk = null;
    target.mLlBg = null;

    // Detaching the listeners stops the buttons from calling back into the dialog after its fields
    // have been cleared.
    view2131296631.setOnClickListener(null);
    view2131296631 = null;
    view2131296628.setOnClickListener(null);
    view2131296628 = null;
  }
}
