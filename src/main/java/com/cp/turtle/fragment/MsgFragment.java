/*
 * Builds a placeholder page from a fixed layout, with no arguments or state of its own. Each time
 * the page becomes visible it sets the status bar to dark mode, because the tab it sits under may
 * have changed it.
 */
package com.cp.turtle.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cp.turtle.R;
import com.cp.turtle.base.BaseSupportFragment;
import com.cp.turtle.utils.StatusBarUtil;

/**
 * Page shown by the exercise and historical tabs of MainFragment: a title bar and a text.
 */
public class MsgFragment extends BaseSupportFragment {

    public static MsgFragment newInstance() {
        Bundle args = new Bundle();
        MsgFragment fragment = new MsgFragment();
        // The Bundle is empty but is still attached, so getArguments never returns null for this
        // fragment.
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_msg, container, false);
    }

    @Override
    public void onVisible() {
        super.onVisible();
        // Run on every onVisible, not once, so returning to this tab resets the status bar.
        StatusBarUtil.setDarkMode(_mActivity);
    }
}
