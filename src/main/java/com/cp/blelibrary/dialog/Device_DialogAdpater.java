package com.cp.blelibrary.dialog;

/**
 * Adapter of the BLE module's device list dialog; the app only keeps a field of this type and never
 * builds one, so it has no members here.
 */
public class Device_DialogAdpater {
}
