/*
 * Base Fragment on the fragmentation SupportFragment. It calls initView and initData once the view
 * exists. It takes over back presses so that two presses within WAIT_TIME end the app. The last
 * press time lives in TOUCH_TIME, which is per fragment instance.
 */
package com.cp.turtle.base;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.weikaiyun.fragmentation.SupportFragment;

public abstract class BaseSupportFragment extends SupportFragment  {

        /**
         * Window in milliseconds in which a second back press exits.
         */
        private static final long WAIT_TIME = 2000L;

        /**
         * Starts at 0, so the first press always shows the toast, since the elapsed time from 0
         * far exceeds 2000.
         */
        private long TOUCH_TIME = 0;

        @Override
        public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
                super.onViewCreated(view, savedInstanceState);
                initView(view,savedInstanceState);
                initData(view,savedInstanceState);
        }

        /**
         * 双击返回退出程序
         */
        @Override
        public boolean onBackPressedSupport() {
                // Example: a press at 10000 ms stores that time; a press at 11500 ms gives 1500,
                // under 2000, so the Activity finishes and the process exits.
                if (System.currentTimeMillis() - TOUCH_TIME < WAIT_TIME) {
                        _mActivity.finish();
                        System.exit(0);
                } else {
                        TOUCH_TIME = System.currentTimeMillis();
                        Toast.makeText(_mActivity, "再点一次退出APP", Toast.LENGTH_SHORT).show();
                }
                // Returning true in both branches consumes the back event, so it never goes on to
                // pop a fragment.
                return true;
        }

        public void initView(@NonNull View view, @Nullable Bundle savedInstanceState) {

        }

        public void initData(@NonNull View view, @Nullable Bundle savedInstanceState) {

        }
}
