/*
 * Shows a help page in a WebView under a swipe-back title bar. onCreateView inflates and binds the
 * views. initData then sets the title and starts loading a fixed network page. The fragment passes
 * lifecycle events on to the WebView: onResume resumes it, and onDestroyView pauses and destroys
 * it. After onDestroyView this WebView can't load again, so a new view has to be created first.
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

public class HelpFragment extends BaseSwipeBackFragment {

    @BindView(R.id.ic_left)
    ImageView mIcLeft;
    @BindView(R.id.title_text)
    TextView mTitleText;
    @BindView(R.id.save)
    TextView mSave;
    @BindView(R.id.title_rl)
    RelativeLayout mTitleRl;
    @BindView(R.id.web_view)
    WebView mWebView;

    public static HelpFragment newInstance() {
        Bundle args = new Bundle();
        HelpFragment fragment = new HelpFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.help_fragment, container, false);
        ButterKnife.bind(this, view);
        // Returns the result of attachToSwipeBack rather than the inflated view itself.
        return attachToSwipeBack(view);
    }

    @Override
    public void initData(View view, @Nullable Bundle savedInstanceState) {
        super.initData(view, savedInstanceState);
        mTitleText.setText("帮助中心");
        // Loading starts as soon as data initialization runs. The page comes over the network, so
        // without a connection the WebView shows its own error page.
        mWebView.loadUrl("http://www.help-site.example/app_help/app_help_ffg1.aspx");
    }


    @Override
    public void onResume() {
        super.onResume();
        // Resumes the WebView after super has resumed the fragment, and undoes the pause that
        // onDestroyView applies.
        mWebView.onResume();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pauses WebView work once the fragment's view is torn down, then releases it.
        mWebView.onPause();
        mWebView.destroy();
    }


    /**
     * Clicks on ic_left and title_rl are both routed here, but only ic_left goes back.
     */
    @OnClick({R.id.ic_left, R.id.title_rl})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ic_left:
                _mActivity.onBackPressedSupport();
                break;
            case R.id.title_rl:
                break;
        }
    }

}
