/*
 * Connects Re_IconFragment to its layout. Five required views are looked up by id and written into
 * the fragment's fields. The back icon, user icon and submit button all send clicks to the single
 * onViewClicked(View), which switches on the view id. Each clickable view is also kept in a field
 * here so unbind can remove its listener after clearing the fragment's fields; calling unbind
 * twice throws.
 */
package com.cp.turtle.fragment.user;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cp.turtle.R;
import com.cp.turtle.view.CircleImageView;

public class Re_IconFragment_ViewBinding implements Unbinder {
  private Re_IconFragment target;

  private View view2131296634;

  private View view2131297222;

  private View view2131297044;

  public Re_IconFragment_ViewBinding(final Re_IconFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.ic_left, "field 'mIcLeft' and method 'onViewClicked'");
    target.mIcLeft = Utils.castView(view, R.id.ic_left, "field 'mIcLeft'", ImageView.class);
    view2131296634 = view;
    // DebouncingOnClickListener drops further clicks until the main thread has moved past the
    // first one, so a quick double tap does not open the album or upload twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mTitleText = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'mTitleText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.user_icon, "field 'mUserIcon' and method 'onViewClicked'");
    target.mUserIcon = Utils.castView(view, R.id.user_icon, "field 'mUserIcon'", CircleImageView.class);
    view2131297222 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.submit, "field 'mSubmit' and method 'onViewClicked'");
    target.mSubmit = Utils.castView(view, R.id.submit, "field 'mSubmit'", Button.class);
    view2131297044 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // mBas64 gets no listener; it only displays the image decoded after a successful upload.
    target.mBas64 = Utils.findRequiredViewAsType(source, R.id.bas64, "field 'mBas64'", ImageView.class);
  }

  @Override
  public void unbind() {
    Re_IconFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIcLeft = null;
    target.mTitleText = null;
    target.mUserIcon = null;
    target.mSubmit = null;
    target.mBas64 = null;

    view2131296634.setOnClickListener(null);
    view2131296634 = null;
    view2131297222.setOnClickListener(null);
    view2131297222 = null;
    view2131297044.setOnClickListener(null);
    view2131297044 = null;
  }
}
