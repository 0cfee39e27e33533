/*
 * Shows the user's profile: version name, avatar, name and signature, all read from stored
 * preferences. initData loads these values, then sets the shared refresh flag to false;
 * Re_SignaturFragment raises that flag after a successful save. Clicks open the user-info,
 * friends, privacy or help screens, or go back, depending on the view. Taps on the signature text
 * are caught by a separate empty handler.
 */
package com.cp.turtle.fragment.user;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.cp.blelibrary.dialog.Utils;
import com.cp.turtle.R;
import com.cp.turtle.base.BaseSwipeBackFragment;
import com.cp.turtle.config.Contents;
import com.cp.turtle.utils.PreferencesUtil;
import com.cp.turtle.utils.StatusBarUtil;

public class UserFragment extends BaseSwipeBackFragment {
    @BindView(R.id.back)
    ImageView mBack;
    @BindView(R.id.user_icon)
    ImageView mUserIcon;
    @BindView(R.id.autograph)
    TextView mAutograph;
    @BindView(R.id.user_info)
    TextView mUserInfo;
    @BindView(R.id.user_name)
    TextView mUserName;
    @BindView(R.id.Modify_name)
    LinearLayout mModifyName;
    @BindView(R.id.login_out)
    Button mLoginOut;
    @BindView(R.id.check_login)
    LinearLayout mCheckLogin;
    @BindView(R.id.binding)
    RelativeLayout mBinding;
    @BindView(R.id.diaoyou)
    RelativeLayout mDiaoyou;
    @BindView(R.id.version)
    TextView mVersion;
    @BindView(R.id.privacy)
    RelativeLayout mPrivacy;
    @BindView(R.id.help)
    RelativeLayout mHelp;
    @BindView(R.id.item_text1)
    TextView mItemText1;
    @BindView(R.id.item_text2)
    TextView mItemText2;
    @BindView(R.id.item_text3)
    TextView mItemText3;
    @BindView(R.id.item_text4)
    TextView mItemText4;
    @BindView(R.id.time)
    LinearLayout mTime;
    @BindView(R.id.info)
    RelativeLayout mInfo;

    public static UserFragment newInstance() {
        Bundle args = new Bundle();
        UserFragment fragment = new UserFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Switches the status bar to dark mode in onCreate, before the view is created.
        StatusBarUtil.setDarkMode(_mActivity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.user_fragment, container, false);
        ButterKnife.bind(this, view);
        return attachToSwipeBack(view);
    }

    @Override
    public void initData(View view, Bundle savedInstanceState) {
        super.initData(view, savedInstanceState);
        // Concatenating with "" turns the value from getVersionName into a String, whatever type
        // it returns.
        mVersion.setText( Utils.getVersionName(getActivity())+"" );
        String userIcon = PreferencesUtil.getString(Contents.IMAGE, "");
        String userName = PreferencesUtil.getString(Contents.USER_NAME, "");
        String userSignature = PreferencesUtil.getString(Contents.AUTOGRAPH, "");
        mAutograph.setText(userSignature);
        // The avatar is cropped to a circle. If loading fails, R.mipmap.user is shown instead.
        Glide.with(_mActivity)
                .load(userIcon)
                .transform(new CircleCrop())
                .error(R.mipmap.user)
                .into(mUserIcon);
        mUserName.setText(userName);
        // Clears the refresh flag after the stored values have been shown on screen.
        Utils.setRefresh_Info(false);
    }


    @OnClick({R.id.user_info, R.id.user_icon, R.id.Modify_name, R.id.user_name, R.id.info, R.id.diaoyou, R.id.binding
    , R.id.help, R.id.privacy, R.id.login_out, R.id.back})
    public void onViewClicked(View view) {
        // The icon, name, Modify_name and login_out views all open UserInfoFragment, and back and
        // binding both go back. info and user_info are listed in the annotation but do nothing,
        // because info's case is empty and user_info has no case.
        switch (view.getId()) {
            case R.id.user_icon:
                start(UserInfoFragment.newInstance());
                break;
            case R.id.user_name:
                start(UserInfoFragment.newInstance());
                break;
            case R.id.back:
                _mActivity.onBackPressedSupport();
                break;
            case R.id.login_out:
                start(UserInfoFragment.newInstance());
                break;
            case R.id.info:
                break;
            case R.id.binding:
                _mActivity.onBackPressedSupport();
                break;
            case R.id.Modify_name:
                start(UserInfoFragment.newInstance());
                break;
            case R.id.diaoyou:
                start(DiaoYouFragment.newInstance());
                break;
            case R.id.privacy:
                start(PrivacyFragment.newInstance());
                break;
            case R.id.help:
                start(HelpFragment.newInstance());
                break;
        }
    }

    //签名点击不做处理
    @OnClick(R.id.autograph)
    public void onViewClicked() {
    }


}
