/*
 * Shows an HTML help page bundled in the app's assets in a WebView under a swipe-back title bar.
 * initData switches the host activity's status bar to dark mode, sets the title and loads the
 * page. onDestroyView destroys the WebView. On this screen the clickable views are ic_left and
 * save, not title_rl.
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
import com.cp.turtle.utils.StatusBarUtil;

public class Link_helpFragment extends BaseSwipeBackFragment {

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

    public static Link_helpFragment newInstance() {
        Bundle args = new Bundle();
        Link_helpFragment fragment = new Link_helpFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.link_help_fragment, container, false);
        ButterKnife.bind(this, view);
        // Returns the wrapped view from attachToSwipeBack instead of the inflated layout.
        return attachToSwipeBack(view);
    }

    @Override
    public void initData(View view, @Nullable Bundle savedInstanceState) {
        super.initData(view, savedInstanceState);
        // The call is given the whole activity, so its effect is not limited to this fragment's
        // views.
        StatusBarUtil.setDarkMode(_mActivity);
        mTitleText.setText("连接帮助");

        mWebView.loadUrl("file:///android_asset/app_android_course.htm");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Destroyed after super.onDestroyView returns. This screen has no onResume or onPause
        // forwarding for the WebView.
        mWebView.destroy();
    }




    /**
     * Clicks on ic_left and save arrive here; only ic_left has an action.
     */
    @OnClick({R.id.ic_left, R.id.save})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ic_left:
                _mActivity.onBackPressedSupport();
                break;
            case R.id.save:
                break;
        }
    }

}
