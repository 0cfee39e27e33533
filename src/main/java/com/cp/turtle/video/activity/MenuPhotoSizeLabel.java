package com.cp.turtle.video.activity;

import com.tortetec.util.ProfileItem;

/**
 * Sets the photo size label from the list at the chosen index.
 */
class MenuPhotoSizeLabel implements Runnable {
    final MenuActivity activity;
    /**
     * A row of list_capturesize; ProfileItem makes a row's position the value the camera reports.
     */
    final int which;

    MenuPhotoSizeLabel(MenuActivity activity, int which) {
        this.activity = activity;
        this.which = which;
    }

    @Override
    public void run() {
        // which must be a valid index into list_capturesize, or get throws.
        this.activity.textView_photo_info_photoSize.setText(ProfileItem.list_capturesize.get(this.which));
    }
}
