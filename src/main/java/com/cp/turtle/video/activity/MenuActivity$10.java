package com.cp.turtle.video.activity;

import android.util.Log;

import com.cp.blelibrary.Logger;
import com.tortetec.nvtkit.NVTKitModel;

/**
 * Toggles movie audio on the device; it does blocking kit calls, so it runs off the UI thread.
 */
class MenuActivity$10 implements Runnable {
    final MenuActivity this$0;

    MenuActivity$10(MenuActivity this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void run() {
        String result;
        if (this.this$0.isAudio) {
            result = NVTKitModel.setMovieAudio(false);
            // The flag flips only when the call answers, so it keeps the device's real state.
            if (result != null) {
                this.this$0.isAudio = false;
            }
        } else {
            result = NVTKitModel.setMovieAudio(true);
            if (result != null) {
                this.this$0.isAudio = true;
            }
        }
        Logger.i("system_reset", "-----CheckBox_audio--:" + result);
        if (result == null) {
            Log.e("MenuActivity", "movie_audio fail");
        }
        // The text view may only be changed on the UI thread.
        this.this$0.runOnUiThread(new MenuActivity$10$1(this));
        this.this$0.setLoading(false);
        NVTKitModel.autoTestDone();
    }
}
