package com.cp.blelibrary.Interface;

import android.bluetooth.BluetoothGatt;

/**
 * Receives the connection state and notifications of a connected device from BleManger, on the
 * main thread.
 */
public interface BluetoothCallback {

    /**
     * The connected state was reached; the services are not known yet.
     */
    void onConnect();

    /**
     * Services were found and notifications are being enabled.
     */
    void onServicesDiscovered(BluetoothGatt gatt, int status);

    /**
     * The bytes are a copy taken when the notification arrived; gatt tells which device sent it.
     */
    void onBleNotifyData(BluetoothGatt gatt, byte[] bytes);

    /**
     * The connection attempt failed, or the services could not be read.
     */
    void onError();

    /**
     * A connected device was disconnected.
     */
    void disConnect();
}
