package com.cp.blelibrary.Interface;

import android.bluetooth.le.ScanResult;

import com.cp.blelibrary.DeviceBean;

import java.util.List;

/**
 * Receives scan results from BleManger, on the main thread.
 */
public interface BleScanCallback {

    /**
     * A batch of results delivered together by the system.
     */
    void onScanResult(List<ScanResult> results);

    /**
     * Every device seen since the scan started, one entry per address.
     */
    void onLeScan(List<DeviceBean> results);

    /**
     * One result, as the system reports it.
     */
    void onScanResult(int callbackType, ScanResult result);

    /**
     * The scan could not start; errorCode is one of the ScanCallback SCAN_FAILED_ codes. BleManger
     * treats the scan as stopped.
     */
    void onScanFailed(int errorCode);
}
