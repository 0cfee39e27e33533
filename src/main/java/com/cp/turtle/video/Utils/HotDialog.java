/*
 * Edits a hotspot name and password in a title-less dialog, and hands taps on the save and close
 * buttons to a MyListener set through the constructor or setMyListener. onCreate inflates the
 * layout and binds the annotated fields and onViewClicked through ButterKnife. The setters and
 * getters for the two text fields therefore work only after show has run onCreate. A listener can
 * read the trimmed values back with getSsid and getPaw when hot_save fires.
 */
package com.cp.turtle.video.Utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cp.turtle.R;

public class HotDialog extends AlertDialog {


    @BindView(R.id.title)
    TextView mTitle;
    @BindView(R.id.ssid_editText)
    EditText mSsidEditText;
    @BindView(R.id.paw_editText)
    EditText mPawEditText;
    @BindView(R.id.hot_save)
    Button mHotSave;
    @BindView(R.id.hot_close)
    Button mHotClose;
    Context mContext;
    @BindView(R.id.l1)
    LinearLayout mL1;
    @BindView(R.id.sd_full_ok)
    Button mSdFullOk;
    @BindView(R.id.ll_bg)
    LinearLayout mLlBg;
    MyListener mMyListener;

    public HotDialog(Context context, MyListener myListener) {
        super(context);
        mContext = context;
        mMyListener = myListener;
    }

    public HotDialog(Context context) {
        super(context);
        mContext = context;
    }

    public void setMyListener(MyListener myListener) {
        mMyListener = myListener;
    }

    protected HotDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    protected HotDialog(Context context, int themeResId) {
        super(context, themeResId);
    }


    /**
     * Both buttons share this handler and are told apart by view id. The listener must already be
     * set when either button is tapped.
     */
    @OnClick({R.id.hot_close, R.id.hot_save})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.hot_close:
                mMyListener.hot_close();
                break;
            case R.id.hot_save:
                mMyListener.hot_save();
                break;
        }
    }

    public interface MyListener {
        void hot_close();

        void hot_save();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        // Inflated with the stored context and no parent, then bound so that each annotated field
        // points into this view.
        View view = View.inflate(mContext, R.layout.dialog_hot, null);
        setContentView(view);
        ButterKnife.bind(this, view);

        getWindow().getDecorView().setBackgroundColor(0);
        mSsidEditText.setFocusable(true);
        // AlertDialog can set FLAG_ALT_FOCUSABLE_IM, which keeps the soft keyboard from appearing.
        // Clearing it lets the showSoftInput calls below take effect.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        mSsidEditText.setFocusableInTouchMode(true);
        mSsidEditText.requestFocus();
        // The 100 ms delay gives the window time to attach and take focus before the keyboard is
        // requested, because a request made too early can be ignored.
        mSsidEditText.postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager inputManager = (InputMethodManager) mSsidEditText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(mSsidEditText, 0);
            }
        }, 100);

        mPawEditText.setFocusableInTouchMode(true);
        // This request comes after the SSID field's, so the password field ends up with focus.
        // Both delayed calls still ask for the keyboard.
        mPawEditText.requestFocus();
        mPawEditText.postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager inputManager = (InputMethodManager) mPawEditText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(mPawEditText, 0);
            }
        }, 100);
    }

    public void setSsid(String ssid) {
        mSsidEditText.setText(ssid);
    }

    public void setPaw(String paw) {
        mPawEditText.setText(paw);
    }

    /**
     * Trims surrounding spaces, so "  home  " comes back as "home" and a field holding only spaces
     * as "".
     */
    public String getSsid() {
        return mSsidEditText.getText().toString().trim();
    }

    public String getPaw() {
        return mPawEditText.getText().toString().trim();
    }

    public void Show() {
        show();
    }

    public void Dismiss() {
        dismiss();
    }
}
