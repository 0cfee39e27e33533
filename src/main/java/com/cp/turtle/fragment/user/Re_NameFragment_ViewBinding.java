/*
 * Connects Re_NameFragment to its layout. Six required views are looked up by id and stored in the
 * fragment. The back icon, submit button and save text each forward clicks to onViewClicked(View).
 * The three clickable views are also held here so unbind can detach their listeners after nulling
 * the fragment's fields; a second unbind throws because target is already null.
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

public class Re_NameFragment_ViewBinding implements Unbinder {
  private Re_NameFragment target;

  private View view2131296634;

  private View view2131297044;

  private View view2131296951;

  public Re_NameFragment_ViewBinding(final Re_NameFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView is used where a listener is needed, and castView then checks the type;
    // views without listeners use findRequiredViewAsType in one step. A missing or wrongly typed
    // view throws with the quoted description.
    view = Utils.findRequiredView(source, R.id.ic_left, "field 'mIcLeft' and method 'onViewClicked'");
    target.mIcLeft = Utils.castView(view, R.id.ic_left, "field 'mIcLeft'", ImageView.class);
    view2131296634 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mTitleText = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'mTitleText'", TextView.class);
    target.mReName = Utils.findRequiredViewAsType(source, R.id.re_name, "field 'mReName'", EditText.class);
    view = Utils.findRequiredView(source, R.id.submit, "field 'mSubmit' and method 'onViewClicked'");
    target.mSubmit = Utils.castView(view, R.id.submit, "field 'mSubmit'", Button.class);
    view2131297044 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The save text gets a listener here too; onViewClicked saves on it as on submit.
    view = Utils.findRequiredView(source, R.id.save, "field 'mSave' and method 'onViewClicked'");
    target.mSave = Utils.castView(view, R.id.save, "field 'mSave'", TextView.class);
    view2131296951 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // mTextCount must be set before any text change, since the fragment's TextWatcher writes to
    // it; binding runs before initView adds that watcher.
    target.mTextCount = Utils.findRequiredViewAsType(source, R.id.text_count, "field 'mTextCount'", TextView.class);
  }

  @Override
  public void unbind() {
    Re_NameFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIcLeft = null;
    target.mTitleText = null;
    target.mReName = null;
    target.mSubmit = null;
    target.mSave = null;
    target.mTextCount = null;

    // The held view references let the listeners be detached even after the fragment's own fields
    // have been cleared above.
    view2131296634.setOnClickListener(null);
    view2131296634 = null;
    view2131297044.setOnClickListener(null);
    view2131297044 = null;
    view2131296951.setOnClickListener(null);
    view2131296951 = null;
  }
}
