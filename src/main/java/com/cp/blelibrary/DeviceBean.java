package com.cp.blelibrary;

import android.bluetooth.BluetoothDevice;

/**
 * One device found by a scan (nothing reads its parts).
 */
public class DeviceBean {
    /**
     * Takes the device and RSSI of each scan result but keeps neither.
     */
    public DeviceBean(BluetoothDevice device, int rssi) {
    }
}
