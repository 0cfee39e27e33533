/*
 * Toggles the device's movie audio from the activity's isAudio flag, then refreshes the UI and
 * clears the loading state. Whether the call answered or not, it posts a MenuAudioLabel to the UI
 * thread and calls autoTestDone.
 */
package com.cp.turtle.video.activity;

import android.util.Log;

import com.cp.blelibrary.Logger;
import com.tortetec.nvtkit.NVTKitModel;

class MenuAudioToggle implements Runnable {
    final MenuActivity activity;

    MenuAudioToggle(MenuActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        String result;
        // Requests the inverse of the current flag: isAudio true sends false, and isAudio false
        // sends true.
        if (this.activity.isAudio) {
            result = NVTKitModel.setMovieAudio(false);
            // The flag flips only when the call answers, so it keeps the device's real state.
            if (result != null) {
                this.activity.isAudio = false;
            }
        } else {
            result = NVTKitModel.setMovieAudio(true);
            if (result != null) {
                this.activity.isAudio = true;
            }
        }
        Logger.i("system_reset", "-----CheckBox_audio--:" + result);
        // A null result is the only failure case; the flag keeps its old value and the error is
        // just logged.
        if (result == null) {
            Log.e("MenuActivity", "movie_audio fail");
        }
        this.activity.runOnUiThread(new MenuAudioLabel(this));
        this.activity.setLoading(false);
        NVTKitModel.autoTestDone();
    }
}
