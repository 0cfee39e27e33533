/*
 * Replacement for the Fragmentation swipe-back module (com.weikaiyun.fragmentation_swipeback),
 * written from the app's calls; not the real library. The swipe gesture itself is not provided.
 */
package com.weikaiyun.fragmentation_swipeback;

import com.weikaiyun.fragmentation.SupportActivity;

/**
 * SupportActivity used by the swipe-back screens; it adds nothing the app calls.
 */
public class SwipeBackActivity extends SupportActivity {
}
