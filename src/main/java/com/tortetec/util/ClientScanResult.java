package com.tortetec.util;

/**
 * One neighbour found on the phone hotspot: its IP, hardware address, interface and whether it
 * answered a reachability probe.
 */
public class ClientScanResult {

    private final String ipAddr;
    private final String hWAddr;
    private final String device;
    private final boolean isReachable;

    public ClientScanResult(String ipAddr, String hWAddr, String device, boolean isReachable) {
        this.ipAddr = ipAddr;
        this.hWAddr = hWAddr;
        this.device = device;
        this.isReachable = isReachable;
    }
}
