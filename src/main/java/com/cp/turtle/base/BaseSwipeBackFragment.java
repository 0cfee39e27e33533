/*
 * Base Fragment on SwipeBackFragment. It calls initView and then initData with the created view,
 * so subclasses can find child views and then load data into them. Unlike BaseSupportFragment,
 * back presses get no special handling.
 */
package com.cp.turtle.base;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.weikaiyun.fragmentation_swipeback.SwipeBackFragment;

public abstract class BaseSwipeBackFragment extends SwipeBackFragment {

        @Override
        public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
                super.onViewCreated(view, savedInstanceState);
                // Runs after super, so the swipe-back setup in the parent class is done before
                // subclass hooks see the view.
                initView(view,savedInstanceState);
                initData(view,savedInstanceState);
        }

        public void initView(@NonNull View view, @Nullable Bundle savedInstanceState) {

        }

        public void initData(@NonNull View view, @Nullable Bundle savedInstanceState) {

        }
}
