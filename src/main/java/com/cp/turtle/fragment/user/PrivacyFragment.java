/*
 * Shows the user agreement and privacy page bundled in the app's assets in a WebView under a
 * swipe-back title bar. onCreateView inflates and binds the views, and initData sets the title and
 * loads the page. Only the ic_left view is clickable, and tapping it goes back.
 */
package com.cp.turtle.fragment.user;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cp.turtle.R;
import com.cp.turtle.base.BaseSwipeBackFragment;

public class PrivacyFragment extends BaseSwipeBackFragment {


    @BindView(R.id.ic_left)
    ImageView mIcLeft;
    @BindView(R.id.title_text)
    TextView mTitleText;
    @BindView(R.id.save)
    TextView mSave;
    @BindView(R.id.title_rl)
    RelativeLayout mTitleRl;
    @BindView(R.id.webview)
    WebView mWebview;

    /**
     * Creates the fragment with an empty arguments Bundle; nothing reads it back.
     */
    public static PrivacyFragment newInstance() {
        Bundle args = new Bundle();
        PrivacyFragment fragment = new PrivacyFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Android recreates fragments through a public no-argument constructor, for example after the
     * process is restored. This one must stay if other constructors are added.
     */
    public PrivacyFragment() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.privacy_fragment, container, false);
        ButterKnife.bind(this, view);
        // Returns the result of attachToSwipeBack rather than the inflated layout.
        return attachToSwipeBack(view);
    }

    @Override
    public void initData(View view, @Nullable Bundle savedInstanceState) {
        super.initData(view, savedInstanceState);
        mTitleText.setText("用户协议与隐私政策");
        // The page is read from the app's packaged assets, so it loads without a network
        // connection.
        mWebview.loadUrl("file:///android_asset/Privacy.htm");
    }

    /**
     * Only one id is bound, so the method can take no View argument and needs no switch on the id.
     */
    @OnClick({R.id.ic_left})
    public void onViewClicked() {
        _mActivity.onBackPressedSupport();
    }


}
