/*
 * Replacement for the Fragmentation swipe-back module (com.weikaiyun.fragmentation_swipeback),
 * written from the app's calls; not the real library. The swipe gesture itself is not provided:
 * these fragments leave by back press or pop only.
 */
package com.weikaiyun.fragmentation_swipeback;

import android.view.View;

import com.weikaiyun.fragmentation.SupportFragment;

/**
 * SupportFragment whose view would be wrapped for swipe-back; here the view is used as it is.
 */
public class SwipeBackFragment extends SupportFragment {

    /**
     * Returns the fragment's view for onCreateView to return.
     */
    public View attachToSwipeBack(View view) {
        return view;
    }
}
