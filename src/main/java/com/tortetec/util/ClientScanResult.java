package com.tortetec.util;

/**
 * One neighbour found on the phone hotspot: its IP, hardware address, interface and whether it
 * answered a reachability probe.
 */
public class ClientScanResult {

    public ClientScanResult(String ipAddr, String hWAddr, String device, boolean isReachable) {
    }
}
