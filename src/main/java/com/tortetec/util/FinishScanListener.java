package com.tortetec.util;

/**
 * Told the result of waiting for the camera to join the phone hotspot.
 */
public interface FinishScanListener {

    /**
     * @param device_ip the camera's address on the hotspot, or null when it did not show up in
     *                  time
     */
    void onDeviceConnect(String device_ip);
}
