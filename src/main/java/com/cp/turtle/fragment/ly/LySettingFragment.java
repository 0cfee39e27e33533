package com.cp.turtle.fragment.ly;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cp.turtle.R;
import com.cp.turtle.base.BaseSwipeBackFragment;
import com.cp.turtle.utils.StatusBarUtil;

/**
 * Luya camera settings page: a title bar whose back arrow, like the back key, returns to
 * LuyaFragment. LuyaFragment replaced itself with this page, so back starts it again in place of
 * this one.
 */
public class LySettingFragment extends BaseSwipeBackFragment {

    public static LySettingFragment newInstance() {
        Bundle args = new Bundle();
        LySettingFragment fragment = new LySettingFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_ly_setting, container, false);
        return attachToSwipeBack(view);
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);
        ((TextView) view.findViewById(R.id.title_text)).setText(R.string.ly_setting_page_title);
        view.findViewById(R.id.ic_left).setOnClickListener(v -> startWithPop(LuyaFragment.newInstance()));
    }

    @Override
    public void onVisible() {
        super.onVisible();
        StatusBarUtil.setDarkMode(_mActivity);
    }

    @Override
    public boolean onBackPressedSupport() {
        startWithPop(LuyaFragment.newInstance());
        return true;
    }
}
