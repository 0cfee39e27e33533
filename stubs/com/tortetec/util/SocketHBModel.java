/*
 * Stand-in for the dash-camera SDK's SocketHBModel (com.tortetec.util): keeps the app session on
 * the camera alive by sending a heartbeat every few seconds while started (not the real library).
 */
package com.tortetec.util;

import com.tortetec.nvtkit.NVTKitModel;

/**
 * Background heartbeat to the camera.
 */
public class SocketHBModel {

    private static final long INTERVAL_MS = 5000;

    private static Thread sThread;

    public static synchronized void startSocketHB() {
        if (sThread != null) {
            return;
        }
        sThread = new Thread(new Runnable() {
            @Override
            public void run() {
                while (!Thread.currentThread().isInterrupted()) {
                    NVTKitModel.devHeartBeat();
                    try {
                        Thread.sleep(INTERVAL_MS);
                    } catch (InterruptedException e) {
                        return;
                    }
                }
            }
        }, "SocketHB");
        sThread.setDaemon(true);
        sThread.start();
    }

    public static synchronized void stopSocketHB() {
        if (sThread != null) {
            sThread.interrupt();
            sThread = null;
        }
    }
}
