/*
 * Lets the user edit a personal signature and save it to the server. The field starts empty, with
 * the stored signature shown only as its hint, and a counter under it updates after every edit.
 * The save and submit buttons send the trimmed text through ReInfo as a GET request to
 * Contents.USER. A success code shows a toast and calls Utils.setRefresh_Info(true), the flag that
 * UserFragment sets back to false when it loads its data.
 */
package com.cp.turtle.fragment.user;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cp.blelibrary.Logger;
import com.cp.blelibrary.ToastUtils;
import com.cp.blelibrary.dialog.Utils;
import com.cp.turtle.R;
import com.cp.turtle.base.BaseSwipeBackFragment;
import com.cp.turtle.callback.DialogCallback;
import com.cp.turtle.config.Contents;
import com.cp.turtle.config.ResponseCode;
import com.cp.turtle.utils.PreferencesUtil;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

public class Re_SignaturFragment extends BaseSwipeBackFragment {
    /**
     * Log tag used when the server response is printed in ReInfo.
     */
    String TAG = Re_SignaturFragment.class.getSimpleName();
    @BindView(R.id.ic_left)
    ImageView mIcLeft;
    @BindView(R.id.title_text)
    TextView mTitleText;
    @BindView(R.id.submit)
    Button mSubmit;
    @BindView(R.id.save)
    TextView mSave;
    @BindView(R.id.text_count)
    TextView mTextCount;
    @BindView(R.id.re_sig)
    EditText mReSig;
    private static final String MSG = "msg";
    private String mMsg;

    /**
     * Attaches an empty argument Bundle, so the fragment needs no arguments to be created.
     */
    public static Re_SignaturFragment newInstance() {
        Bundle args = new Bundle();
        Re_SignaturFragment fragment = new Re_SignaturFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // ButterKnife.bind must run before initView, because initView reads the bound fields
        // mTitleText, mSave, mReSig and mTextCount.
        View view = inflater.inflate(R.layout.signaturfragment, container, false);
        ButterKnife.bind(this, view);
        initView(view);
        return attachToSwipeBack(view);
    }

    private void initView(View view) {
        PreferencesUtil.getString("name", null);
        // Falls back to an empty string when no signature has been stored, so the hint below is
        // blank rather than null.
        String signature = PreferencesUtil.getString(Contents.AUTOGRAPH, "");
        mTitleText.setText("个性签名");
        mSave.setVisibility(View.VISIBLE);
        mReSig.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every edit and shows the length against 40, for example "5/40" after
                // typing "hello"; this listener only shows the count and does not shorten the
                // input.
                mTextCount.setText(s.length() + "/" + 40);
            }
        });

        // The stored signature goes into the hint, not the text, so the field starts empty and the
        // user has to type before a save does anything.
        mReSig.setHint(signature);

    }


    @OnClick({R.id.ic_left, R.id.submit, R.id.save})
    public void onViewClicked(View view) {
        // The text is read and trimmed on every click, including the back icon, which then ignores
        // it.
        String mData = mReSig.getText().toString().trim();
        switch (view.getId()) {
            case R.id.ic_left:
                hideSoftInput();
                _mActivity.onBackPressed();
                break;
            // Save and submit share one branch, so both buttons behave the same.
            case R.id.save:
            case R.id.submit:
                // Whitespace-only input trims to an empty string and sends no request.
                if (!TextUtils.isEmpty(mData)) {
                    ReInfo(mData);
                }
                break;
        }
    }
    /**
     * Sends act "eid_about" with the token, the user id and the new text; a missing token or id is
     * sent as an empty string. tag(this) labels the request with this fragment so OkGo can cancel
     * it by tag.
     */
    private void ReInfo(String mData) {
        OkGo.<Object>get(Contents.USER)
                .tag(this)
                .params("act", "eid_about")
                .params("u_token", PreferencesUtil.getString(Contents.TOKEN, ""))
                .params("u_id", PreferencesUtil.getString(Contents.UID, ""))
                .params("about_data", mData)
                .executes(new DialogCallback<Object>( _mActivity) {
                    @Override
                    public void onSuccess(Response<Object> response) {
                        Logger.i(TAG, "response:" + response.body());
                        // The result handling is posted to the UI thread, where the toasts are
                        // shown.
                        _mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Only SUCCESS and CODE_202 are handled; any other response code
                                // produces no feedback.
                                if (response.code() == ResponseCode.SUCCESS) {
                                    ToastUtils.longToast(_mActivity, "保存成功");
                                    // Raises the shared refresh flag after a successful save.
                                    Utils.setRefresh_Info(true);
                                }
                                if (response.code() == ResponseCode.CODE_202) {
                                    ToastUtils.longToast(_mActivity, "保存失败");
                                }
                            }
                        });
                    }
                });

    }
}
