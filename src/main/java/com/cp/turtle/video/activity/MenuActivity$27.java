package com.cp.turtle.video.activity;

import com.tortetec.util.ProfileItem;

/**
 * Sets the photo size label from the list at the chosen index.
 */
class MenuActivity$27 implements Runnable {
    final MenuActivity this$0;
    final int val$which;

    MenuActivity$27(MenuActivity this$0, int i) {
        this.this$0 = this$0;
        this.val$which = i;
    }

    @Override
    public void run() {
        // val$which must be a valid index into list_capturesize, or get throws.
        this.this$0.textView_photo_info_photoSize.setText(ProfileItem.list_capturesize.get(this.val$which));
    }
}
