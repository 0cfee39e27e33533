/*
 * Renames the device network: it stops wifi event callbacks, sends the new name, waits, then
 * clears the loading state and shows a confirmation dialog.
 */
package com.cp.turtle.video.activity;

import android.widget.EditText;

import com.cp.blelibrary.Logger;
import com.cp.turtle.R;
import com.tortetec.nvtkit.NVTKitModel;

class MenuSsidRename implements Runnable {
    final MenuActivity activity;
    final EditText editText;

    MenuSsidRename(MenuActivity activity, EditText editText) {
        this.activity = activity;
        this.editText = editText;
    }

    @Override
    public void run() {
        NVTKitModel.removeWifiEventListener();
        // The typed text is appended to a fixed prefix; empty input sends the prefix alone.
        NVTKitModel.netSetSSID("DY16_" + this.editText.getText());
        Logger.i("result", "" + this.editText.getText());
        try {
            // Blocks the running thread for four seconds; an interrupt only prints a stack trace,
            // and the steps below still run.
            Thread.sleep(4000L);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        this.activity.setLoading(false);
        this.activity.checkDevDialog(R.string.ssid_Changed);
    }
}
