/*
 * Stand-in for the USB camera library's screen (com.fixeightsmart.usbcamera): no USB camera can be
 * attached here, so it only says so; Back closes it (not the real library).
 */
package com.fixeightsmart.usbcamera.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

/**
 * USB camera screen opened from the home page's USB tile.
 */
public class UsbMainActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView message = new TextView(this);
        message.setGravity(Gravity.CENTER);
        message.setTextSize(18);
        message.setText("未连接USB摄像头");
        setContentView(message);
    }
}
