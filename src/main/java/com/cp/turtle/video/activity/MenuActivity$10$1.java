package com.cp.turtle.video.activity;

import com.cp.turtle.R;

/**
 * Posted to the UI thread to show the current isAudio state on mTv_audio.
 */
class MenuActivity$10$1 implements Runnable {
    final MenuActivity$10 this$1;

    MenuActivity$10$1(MenuActivity$10 this$1) {
        this.this$1 = this$1;
    }

    @Override
    public void run() {
        // Reads isAudio after the toggle, so the label shows the new state.
        if (!this.this$1.this$0.isAudio) {
            this.this$1.this$0.mTv_audio.setText(R.string.Offs);
        } else {
            this.this$1.this$0.mTv_audio.setText(R.string.On);
        }
    }
}
