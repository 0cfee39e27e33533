package com.cp.blelibrary;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothDevice;

/**
 * One device found by a scan: the device, its name, address and signal strength.
 */
public class DeviceBean {
    private final BluetoothDevice device;
    private final String name;
    private final String address;
    private final int rssi;

    @SuppressLint("MissingPermission")
    public DeviceBean(BluetoothDevice device, int rssi) {
        this.device = device;
        this.name = device.getName();
        this.address = device.getAddress();
        this.rssi = rssi;
    }

    public BluetoothDevice getDevice() {
        return device;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public int getRssi() {
        return rssi;
    }
}
