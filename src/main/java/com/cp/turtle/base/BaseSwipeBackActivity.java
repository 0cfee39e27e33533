/*
 * Base Activity on SwipeBackActivity that works like BaseSupportActivity. It sets the layout from
 * getContentViewID in onCreate, then runs initView and initData in that order from onPostCreate.
 * Subclasses supply the layout ID and override either hook.
 */
package com.cp.turtle.base;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.weikaiyun.fragmentation_swipeback.SwipeBackActivity;

public abstract class BaseSwipeBackActivity extends SwipeBackActivity {


        @Override
        protected void onCreate(Bundle savedInstanceState) {
                super.onCreate(savedInstanceState);
                // getContentViewID is called here, so subclasses must return a valid layout before
                // any of their own setup runs.
                setContentView(getContentViewID());
        }

        @Override
        protected void onPostCreate(Bundle savedInstanceState) {
                super.onPostCreate(savedInstanceState);
                initView(savedInstanceState);
                initData(savedInstanceState);
        }

        /**
         * 页面view的XML布局ID
         */
        public abstract int getContentViewID();

        public void initView(@Nullable Bundle savedInstanceState) {

        }

        public void initData(@Nullable Bundle savedInstanceState) {

        }

}
