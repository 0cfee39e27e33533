package com.cp.turtle;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.cp.turtle.base.BaseSupportActivity;
import com.cp.turtle.fragment.MainFragment;

/**
 * The main screen: holds MainFragment, with its bottom-navigation tabs, as the root fragment.
 */
public class MainActivity extends BaseSupportActivity {

    @Override
    public int getContentViewID() {
        return R.layout.activity_main;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        if (findFragment(MainFragment.class) == null) {
            loadRootFragment(R.id.fl_container, MainFragment.newInstance());
        }
    }
}
