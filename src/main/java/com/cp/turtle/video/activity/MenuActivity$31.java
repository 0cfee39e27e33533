package com.cp.turtle.video.activity;

import android.widget.EditText;

import com.cp.blelibrary.Logger;
import com.cp.turtle.R;
import com.tortetec.nvtkit.NVTKitModel;

/**
 * Renames the device SSID, prefixing DY16_ to the entered text, and blocks for four seconds.
 */
class MenuActivity$31 implements Runnable {
    final MenuActivity this$0;
    final EditText val$editText;

    MenuActivity$31(MenuActivity this$0, EditText editText) {
        this.this$0 = this$0;
        this.val$editText = editText;
    }

    @Override
    public void run() {
        // The Wi-Fi event listener is removed first, since the rename is expected to drop the
        // link.
        NVTKitModel.removeWifiEventListener();
        NVTKitModel.netSetSSID("DY16_" + this.val$editText.getText());
        Logger.i("result", "" + this.val$editText.getText());
        try {
            // Fixed wait before hiding the loading state; an interrupt only shortens it.
            Thread.sleep(4000L);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        this.this$0.setLoading(false);
        this.this$0.checkDevDialog(R.string.ssid_Changed);
    }
}
