/*
 * Edits the user's display name. onCreateView binds the views, and initView fills the field from
 * the stored name, shows the save text and keeps an n/8 counter in step with the input. Save and
 * submit both trim the input and refuse an empty result with a toast. Otherwise ReInfo opens a
 * loading dialog and sends the name as GET parameters with the stored token and user id. The
 * response closes the dialog and reports success or failure.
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

public class Re_NameFragment extends BaseSwipeBackFragment {
    @BindView(R.id.ic_left)
    ImageView mIcLeft;
    @BindView(R.id.title_text)
    TextView  mTitleText;
    @BindView(R.id.re_name)
    EditText  mReName;
    @BindView(R.id.submit)
    Button    mSubmit;
    @BindView(R.id.save)
    TextView mSave;
    @BindView(R.id.text_count)
    TextView mTextCount;

    String TAG = "Re_NameFragment";



    public static Re_NameFragment newInstance() {

        Bundle args = new Bundle();
        Re_NameFragment fragment = new Re_NameFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.rename_fragment, container, false);
        ButterKnife.bind(this,view);


        initView(view);

        return attachToSwipeBack(view);
    }

    private void initView(View view) {

        // This is read under the plain key name rather than a Contents constant; a missing value
        // gives null, which leaves the field empty.
        String name = PreferencesUtil.getString("name", null);


        // mSave is made visible; onViewClicked saves on it as on submit.
        mSave.setVisibility(View.VISIBLE);
        mReName.setText(name);

        // The listener is added after setText, so the prefilled name does not update the counter
        // until the first edit.
        mReName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                Logger.i(TAG,"count:"+count);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Logger.i(TAG,"count:"+count);
                // count is only the number of characters this change inserted, but
                // afterTextChanged runs next and overwrites it with the full length: typing one
                // letter after abc shows 1/8 and then 4/8. The 8 is only displayed; length is not
                // limited here.
                mTextCount.setText( count+"/8");
            }

            @Override
            public void afterTextChanged(Editable s) {
              Logger.i(TAG,"count:"+s.length());
                mTextCount.setText(s.length()+"/8");
            }
        });

        mTitleText.setText("修改名称");
    }

    @OnClick({R.id.ic_left, R.id.submit,R.id.save})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ic_left:
                _mActivity.onBackPressed();
                break;
            case R.id.save:
            case R.id.submit:
                // Trimming means a name made only of spaces counts as empty and is refused.
                String trim = mReName.getText().toString().trim();
                if (!TextUtils.isEmpty(trim)){


                    ReInfo(trim);

                }else {
                    ToastUtils.longToast(getActivity(),"检查输入");
                }

                break;

        }
    }


    //修改名称
    private void ReInfo(String  value) {

        //开启Loading
        Utils.Loading(_mActivity, true);


        // The loading dialog opened above is closed only inside onSuccess.
        OkGo.<Object>get(Contents.USER)
                .tag(this)
                .params("act", "eid_name")
                .params("u_token", PreferencesUtil.getString(Contents.TOKEN, ""))
                .params("u_id", PreferencesUtil.getString(Contents.UID, ""))
                .params("name_data",value)
                .executes(new DialogCallback<Object>(_mActivity) {
                    @Override
                    public void onSuccess(final Response<Object> response) {

                        Logger.i(TAG, "response:" + response.body());



                        _mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                //销毁Loading
                                com.cp.blelibrary.dialog.Utils.Loading(_mActivity, false);

                                // Codes other than SUCCESS and CODE_202 close the dialog without
                                // any message.
                                if (response.code() == ResponseCode.SUCCESS) {

                                    ToastUtils.longToast(_mActivity, "保存成功");
                                    com.cp.blelibrary.dialog.Utils.setRefresh_Info(true);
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
