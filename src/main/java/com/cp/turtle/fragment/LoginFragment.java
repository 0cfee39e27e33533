/*
 * Runs a phone-number login screen: the user requests an SMS code, waits out a 60-second resend
 * countdown on the send button, then logs in with the number and code. Both server calls are OkGo
 * GET requests to Contents.USER, tagged with this fragment and differing in their act parameter. A
 * successful login stores the token and uid through PreferencesUtil, opens MainActivity and pops
 * this fragment. The consent checkbox text holds clickable spans that open PrivacyFragment, and
 * login is refused while the box is unchecked. The count field is shared by the click handler,
 * which sends a code only at 60, and by the Handler that counts it down; onDestroyView stops both
 * the ticks and any pending requests.
 */
package com.cp.turtle.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cp.blelibrary.Logger;
import com.cp.blelibrary.ToastUtils;
import com.cp.turtle.MainActivity;
import com.cp.turtle.R;
import com.cp.turtle.base.BaseSwipeBackFragment;
import com.cp.turtle.bean.ResponseLogin;
import com.cp.turtle.callback.DialogCallback;
import com.cp.turtle.config.Contents;
import com.cp.turtle.config.ResponseCode;
import com.cp.turtle.fragment.user.PrivacyFragment;
import com.cp.turtle.utils.PreferencesUtil;
import com.cp.turtle.utils.StatusBarUtil;
import com.cp.turtle.utils.Utils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;

/**
 * FileName: LoginFragment
 * 登录页面
 */
public class LoginFragment extends BaseSwipeBackFragment {
    private String TAG = LoginFragment.class.getSimpleName();
    @BindView(R.id.close)
    ImageView mClose;
    @BindView(R.id.registered)
    TextView mRegistered;
    @BindView(R.id.input_phone)
    EditText mInputPhone;
    @BindView(R.id.input_code)
    EditText mInputCode;
    @BindView(R.id.send_code)
    Button mSendCode;
    @BindView(R.id.phone_login)
    TextView mPhoneLogin;
    @BindView(R.id.checkboxs)
    CheckBox mCheckbox;
    @BindView(R.id.login)
    Button mLogin;
    @BindView(R.id.container)
    RelativeLayout mContainer;

    /**
     * Start offset of the first clickable span in the consent text, set in initData. mStop1,
     * mStart2 and mStop2 hold the other span bounds.
     */
    private int mStart1;
    private int mStart2;
    /**
     * Seconds left on the resend countdown; 60 means no countdown is running, which onViewClicked
     * checks before sending a code. The Handler lowers it by one each tick and sets it back to 60
     * when it runs out.
     */
    int count = 60;
    /**
     * Used as the Handler message "what" for one countdown tick.
     */
    private static final int SENDRUNTIME = 60;
    /**
     * Delay in milliseconds between countdown ticks.
     */
    private static final int runTime = 1000;
    /**
     * Message "what" for hiding the loading dialog.
     */
    private static final int CANCEL = 2;
    private int mStop1;
    private int mStart3;
    private int mStop2;
    private int mStop3;


    public static LoginFragment newInstance() {
        Bundle args = new Bundle();
        LoginFragment fragment = new LoginFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setDarkMode(_mActivity);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.login_fragment, container, false);
        ButterKnife.bind(this, view);

        // Returns the view wrapped by attachToSwipeBack, not the inflated layout itself.
        // ButterKnife.bind must run first so the fields point at that layout's views.
        return attachToSwipeBack(view);
    }

    @Override
    public void initData(@Nullable View view, Bundle savedInstanceState) {
        super.initData(view, savedInstanceState);
        // The text has 18 characters: seven lead-in characters, the six-character agreement title,
        // one joining character and the four-character policy title.
        SpannableString text = new SpannableString("我已阅读并同意用户服务协议和隐私政策");
        // For a Chinese locale, the first span runs from 7 to 18 and covers both titles, and the
        // second runs from 14 to 18, the last four characters. Any other locale sets all four
        // offsets to 18, leaving both spans empty at the end of the text.
        if (getResources().getConfiguration().locale.getLanguage().contains("zh")) {
            mStart1 = 7;
            mStop1 = text.length();
            mStart2 = text.length() - 4;
            mStop2 = text.length();
        } else {
            mStart1 = text.length();
            mStop1 = text.length();
            mStart2 = text.length();
            mStop2 = text.length();
        }
        // Both spans are drawn in R.color.blu with an underline and do the same thing when tapped,
        // so either title opens the same PrivacyFragment.
        text.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(getResources().getColor(R.color.blu));//设置文字颜色
                ds.setUnderlineText(true);//设置下划线
            }

            @Override
            public void onClick(@NonNull View widget) {
                // Opening the agreement unchecks the box and stops it from toggling; onVisible
                // makes it clickable again, still unchecked, when the page is shown once more.
                mCheckbox.setClickable(false);
                mCheckbox.setChecked(false);
                start(PrivacyFragment.newInstance());
            }
        }, mStart1, mStop1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        text.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(getResources().getColor(R.color.blu));//设置文字颜色
                ds.setUnderlineText(true);//设置下划线
            }

            @Override
            public void onClick(@NonNull View widget) {
                mCheckbox.setClickable(false);
                mCheckbox.setChecked(false);
                start(PrivacyFragment.newInstance());
            }
        }, mStart2, mStop2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        //设置超级链接可点击
        mCheckbox.setMovementMethod(LinkMovementMethod.getInstance());
        //把内容添加到TextView里面
        mCheckbox.setText(text);
    }

    @Override
    public void onVisible() {
        super.onVisible();
        // mCheckbox stays null until ButterKnife.bind runs in onCreateView, so this check covers
        // calls made before the view is bound.
        if (mCheckbox != null) {
            mCheckbox.setClickable(true);
            mCheckbox.setChecked(false);
        }
    }

    @OnClick({R.id.send_code, R.id.login})
    public void onViewClicked(View view) {
        // Both buttons reach here through the binding's debounced listener, and the view id picks
        // the action.
        switch (view.getId()) {
            case R.id.send_code:
                String phone = mInputPhone.getText().toString().trim();
                Logger.i(TAG, "phone:" + phone);
                // The number is trimmed first, so leading or trailing spaces do not fail
                // Utils.isTelPhoneNumber.
                if (!Utils.isTelPhoneNumber(phone)) {
                    ToastUtils.longToast(_mActivity, "手机号码格式错误");
                    return;
                }
                // count is 60 only when no countdown is running, so taps during a countdown send
                // nothing. The button is also made unclickable once a code has been sent.
                if (Utils.isTelPhoneNumber(phone) && count == 60) {
                    sendCode(phone);
                }
                break;
            case R.id.login:
                Logger.i(TAG, "phone:login");
                String phone1 = mInputPhone.getText().toString().trim();
                String code = mInputCode.getText().toString().trim();
                Logger.i(TAG, "phone:" + phone1);
                if (!Utils.isTelPhoneNumber(phone1)) {
                    ToastUtils.longToast(_mActivity, "手机号码格式错误");
                    return;
                }
                // The checks stop at the first failure, in this order: number, code, click timing,
                // consent. A bad number is therefore reported before an empty code, and the
                // consent box is checked last.
                if (TextUtils.isEmpty(code)) {
                    ToastUtils.longToast(_mActivity, "请输入验证码");
                    return;
                }
                // The request goes ahead only when Utils.isFastClick returns true; otherwise the
                // user is asked to wait.
                if (!Utils.isFastClick()) {
                    ToastUtils.longToast(_mActivity, "请稍候点击");
                    return;
                }
                if (!mCheckbox.isChecked()) {
                    ToastUtils.longToast(_mActivity, "未同意隐私协议");
                    return;
                }
                if (Utils.isTelPhoneNumber(phone1) && !TextUtils.isEmpty(code)) {//登录
                    Login(phone1, code);
                }

                break;
        }
    }

    /*
    * 倒计时
    * */
    Handler mHandler = new Handler(new Handler.Callback() {

        // Each SENDRUNTIME message shows the current count, then either queues the next tick one
        // second later and lowers count, or restores the button once count has reached 0. Example:
        // starting at 60, ticks show 60, 59 … 1. The next tick finds 0, sets the label back to
        // R.string.send_code, resets count to 60 and makes the button clickable, about 60 seconds
        // after the first tick.
        @Override
        public boolean handleMessage(@NonNull Message msg) {
            switch (msg.what) {
                case SENDRUNTIME:
                    mSendCode.setText(count + " S " + getString(R.string.resend));
                    if (count <= 0) {
                        // Drops any tick still queued, so the countdown cannot go on after the
                        // reset.
                        mHandler.removeMessages(SENDRUNTIME);
                        mSendCode.setText(R.string.send_code);
                        count = 60;
                        mSendCode.setClickable(true);
                        mSendCode.setBackgroundResource(R.mipmap.code);
                        return false;
                    }
                    // Queuing from inside the handler keeps the chain going, one message per
                    // second, until count reaches 0.
                    mHandler.sendEmptyMessageDelayed(SENDRUNTIME, runTime);
                    count--;
                    break;
                case CANCEL:
                    Utils.Loading(_mActivity, false);
                    break;
            }
            return false;
        }
    });

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mHandler != null) {
            // Removes every queued tick and CANCEL message, so none of them runs against views
            // released with the destroyed view.
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
        // Cancels any sendCode or Login request still running, since both are tagged with this
        // fragment.
        OkGo.getInstance().cancelTag(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public void sendCode(String phone) {
        // act=get_code sends the number as reg_mobile. The tag ties the request to this fragment
        // so cancelTag in onDestroyView can stop it.
        GetRequest getRequest = OkGo.get(Contents.USER)
                .tag(this)
                .params("act", "get_code")
                .params("reg_mobile", phone);
        getRequest.executes(new DialogCallback<Response<Object>>(_mActivity) {
            @Override
            public void onSuccess(Response<Response<Object>> response) {
                Logger.i(TAG, "response:" + response);
                // Only a SUCCESS code starts the countdown and disables the button. CODE_202 just
                // shows a toast and leaves count at 60, so the user can ask again, and any other
                // code does nothing.
                if (response.code() == ResponseCode.SUCCESS) {
                    // The first tick is sent at once, so the label changes right away rather than
                    // after one second.
                    mHandler.sendEmptyMessage(SENDRUNTIME);
                    ToastUtils.longToast(_mActivity, "验证码已发送,三分钟内有效");
                    mSendCode.setClickable(false);
                    mSendCode.setBackgroundResource(R.drawable.home_gps_bg);
                }


                if (response.code() == ResponseCode.CODE_202) {
                    ToastUtils.longToast(_mActivity, "无需重复发送，验证码3分内有效");
                }
            }

            @Override
            public void onError(Response<Response<Object>> response) {
                super.onError(response);
                // After the base callback's own error handling, the response message is shown to
                // the user.
                ToastUtils.longToast(_mActivity, response.message());

            }
        });

    }

    public void Login(String phone, String code) {
        // act=user_dl sends the number and the code together. It is tagged like sendCode, so
        // onDestroyView cancels it too.
        GetRequest getRequest = OkGo.get(Contents.USER)
                        .tag(this)
                        .params("act", "user_dl")
                        .params("reg_mobile", phone)
                        .params("reg_code", code);
        getRequest.executes(new DialogCallback<ResponseLogin>(_mActivity) {


            @Override
            public void onSuccess(Response<ResponseLogin> response) {//保存 token 和用户 id
                // The token and uid are stored only on SUCCESS, so a CODE_201 keeps the saved
                // ones. A null body would throw here.
                if (response.body().getCode() == ResponseCode.SUCCESS) {
                    PreferencesUtil.putString(Contents.TOKEN,response.body().getToken());
                    PreferencesUtil.putString(Contents.UID,response.body().getUid());
                    ToastUtils.longToast(_mActivity, "登录成功");
                    // Stops any countdown still running before leaving the screen.
                    mHandler.removeCallbacksAndMessages(null);
                    Intent intent = new Intent(_mActivity, MainActivity.class);
                    startActivity(intent);
                    // MainActivity is started first, then this fragment is popped from the stack.
                    pop();
                }
                // A code other than SUCCESS or CODE_201 gets no message, and this callback does
                // not override onError.
                if (response.body().getCode() == ResponseCode.CODE_201) {
                    ToastUtils.longToast(_mActivity, "验证码错误");
                }
            }
        });

    }

}
