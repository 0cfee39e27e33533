/*
 * Base Activity on the fragmentation SupportActivity. It sets the subclass's layout in onCreate,
 * then calls initView and initData from onPostCreate, after onStart and any state restore.
 * Subclasses supply getContentViewID and override either hook as needed.
 */
package com.cp.turtle.base;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.weikaiyun.fragmentation.SupportActivity;

public abstract class BaseSupportActivity extends SupportActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
                super.onCreate(savedInstanceState);
                setContentView(getContentViewID());
        }

        @Override
        protected void onPostCreate(Bundle savedInstanceState) {
                super.onPostCreate(savedInstanceState);
                // initView runs before initData, so data setup can use views looked up in
                // initView.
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
