/*
 * Shows the stored profile values on a swipe-back page. onCreateView inflates the layout and wraps
 * it, and initView binds the four value views and wires the title, back arrow and three editable
 * rows. onVisible then fills those views from preferences each time the page shows, so it depends
 * on initView having bound them first.
 */
package com.cp.turtle.fragment.user;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.cp.turtle.R;
import com.cp.turtle.base.BaseSwipeBackFragment;
import com.cp.turtle.config.Contents;
import com.cp.turtle.utils.PreferencesUtil;
import com.cp.turtle.utils.StatusBarUtil;

/**
 * Personal info page opened from UserFragment: shows avatar, nickname, signature and phone as
 * last stored in preferences; the avatar, nickname and signature rows open their edit pages.
 */
public class UserInfoFragment extends BaseSwipeBackFragment {

    /**
     * Bound once in initView and rewritten by onVisible from preferences.
     */
    private ImageView mUserIcon;
    private TextView mUserName;
    private TextView mAutograph;
    private TextView mPhone;

    public static UserInfoFragment newInstance() {
        // The bundle is empty because the page reads everything from preferences rather than from
        // arguments.
        Bundle args = new Bundle();
        UserInfoFragment fragment = new UserInfoFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_user_info, container, false);
        // The wrapped view, not the raw layout, becomes the fragment's view.
        return attachToSwipeBack(view);
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);
        mUserIcon = view.findViewById(R.id.info_icon);
        mUserName = view.findViewById(R.id.info_name);
        mAutograph = view.findViewById(R.id.info_autograph);
        mPhone = view.findViewById(R.id.info_phone);
        ((TextView) view.findViewById(R.id.title_text)).setText(R.string.user_info_page_title);
        // The back arrow goes through the activity's back handling instead of popping this
        // fragment directly.
        view.findViewById(R.id.ic_left).setOnClickListener(v -> _mActivity.onBackPressedSupport());
        view.findViewById(R.id.info_icon_row).setOnClickListener(v -> start(Re_IconFragment.newInstance()));
        view.findViewById(R.id.info_name_row).setOnClickListener(v -> start(Re_NameFragment.newInstance()));
        // The phone row gets no listener, so the phone number is shown but cannot be opened for
        // editing from here.
        view.findViewById(R.id.info_autograph_row).setOnClickListener(v -> start(Re_SignaturFragment.newInstance()));
    }

    /**
     * Reads the stored values each time the page shows, so it reflects them after an edit page
     * returns.
     */
    @Override
    public void onVisible() {
        super.onVisible();
        // Clears the light-status-bar flag on every showing, so the icons turn light again even if
        // a page shown earlier had made them dark.
        StatusBarUtil.setDarkMode(_mActivity);
        // A stored value that fails to load falls back to the default user picture. A loaded image
        // is cropped to a circle.
        Glide.with(_mActivity)
                .load(PreferencesUtil.getString(Contents.IMAGE, ""))
                .transform(new CircleCrop())
                .error(R.mipmap.user)
                .into(mUserIcon);
        // A key that was never stored shows as empty text.
        mUserName.setText(PreferencesUtil.getString(Contents.USER_NAME, ""));
        mAutograph.setText(PreferencesUtil.getString(Contents.AUTOGRAPH, ""));
        mPhone.setText(PreferencesUtil.getString(Contents.PHONE, ""));
    }
}
