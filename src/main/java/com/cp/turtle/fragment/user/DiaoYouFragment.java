/*
 * Shows a swipe-back screen with a title bar whose text is set once data initialization runs, and
 * goes back when the left icon is tapped. onCreateView inflates the layout and binds its views, so
 * the bound fields can be used only after that call. initData relies on this when it sets the
 * title.
 */
package com.cp.turtle.fragment.user;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cp.turtle.R;
import com.cp.turtle.base.BaseSwipeBackFragment;

public class DiaoYouFragment extends BaseSwipeBackFragment {

    @BindView(R.id.ic_left)
    ImageView mIcLeft;
    @BindView(R.id.title_text)
    TextView mTitleText;
    @BindView(R.id.save)
    TextView mSave;
    @BindView(R.id.title_rl)
    RelativeLayout mTitleRl;

    /**
     * Creates the fragment with an empty arguments Bundle; nothing here reads it back.
     */
    public static DiaoYouFragment newInstance() {
        Bundle args = new Bundle();
        DiaoYouFragment fragment = new DiaoYouFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.diaoyou_fragment, container, false);
        ButterKnife.bind(this, view);
        // Returns whatever attachToSwipeBack makes of the inflated view, not the inflated view
        // itself, so the caller gets the wrapped result.
        return attachToSwipeBack(view);
    }

    @Override
    public void initData(View view, @Nullable Bundle savedInstanceState) {
        super.initData(view, savedInstanceState);
        mTitleText.setText("寻找钓友");
    }


    /**
     * Clicks on both ic_left and title_rl arrive here and are told apart by view id.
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
