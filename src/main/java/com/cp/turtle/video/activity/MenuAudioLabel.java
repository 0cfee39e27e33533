/*
 * A Runnable that sets the menu's audio label to On or Off from the activity's isAudio flag,
 * reaching the activity through the toggle.
 */
package com.cp.turtle.video.activity;

import com.cp.turtle.R;

class MenuAudioLabel implements Runnable {
    final MenuAudioToggle audioToggle;

    MenuAudioLabel(MenuAudioToggle audioToggle) {
        this.audioToggle = audioToggle;
    }

    @Override
    public void run() {
        if (!this.audioToggle.activity.isAudio) {
            this.audioToggle.activity.mTv_audio.setText(R.string.Offs);
        } else {
            this.audioToggle.activity.mTv_audio.setText(R.string.On);
        }
    }
}
