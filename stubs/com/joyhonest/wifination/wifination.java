/*
 * Stand-in for the Luya camera SDK (com.joyhonest.wifination) together with the camera itself (a
 * device): the SDK's native calls become plain static methods that keep the camera's state in
 * memory (SD card present, recording, mode, light, microphone, resolution, file lists) and post
 * the SDK's replies to org.simple.eventbus under the SDK's tags. No stream is received, so no
 * frames are posted (not the real library).
 */
package com.joyhonest.wifination;

import android.content.Context;
import android.os.SystemClock;

import org.simple.eventbus.EventBus;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Camera commands. Replies arrive as events: "SDStatus_Changed" (Integer, bit 2 = recording),
 * "onGetLed", "onGetMicStatus" (Integer), "onGetSDRecordResolution" (byte[]),
 * "GP4225_RevFiles" (GP4225_Device.GetFiles), "DownloadFile" (jh_dowload_callback),
 * "PlayStatus" (Integer, 1 = playing).
 */
public class wifination {

    /** Returned by F_Convert when the file needs no conversion and is kept as it is. */
    private static final int CONVERT_NOT_SUPPORTED = -100;

    public static Context appContext;

    public static final GP4225_Device gp4225_Device = new GP4225_Device();

    private static final List<GP4225_Device.MyFile> sVideos = new ArrayList<>();
    private static final List<GP4225_Device.MyFile> sPhotos = new ArrayList<>();
    private static int sFileNumber = 0;
    private static int sLedPwm = 0;
    private static int sMicOn = 1;
    private static byte sResolution = 2;
    private static long sRecordStart;
    private static boolean sRevBmp;
    private static boolean sStreaming;
    private static boolean sPlaying;

    static {
        gp4225_Device.bSD = true;
    }

    public static void naInit(String sPath) {
        sStreaming = true;
    }

    public static void naStop() {
        sStreaming = false;
    }

    public static void naSetRevBmp(boolean bRevBmp) {
        sRevBmp = bRevBmp;
    }

    public static void naStartRead20000_20001() {
    }

    public static void naReadDataFromFlash() {
    }

    public static void na4225_SyncTime(byte[] data, int nLen) {
    }

    public static void na4225_SetMode(byte nMode) {
        gp4225_Device.nMode = nMode;
    }

    /** Reports the SD status: bit 1 = card present, bit 2 = recording. */
    public static void na4225_ReadStatus() {
        postStatus();
    }

    public static void naSetLedPWM(byte nPwm) {
        sLedPwm = nPwm & 0xFF;
    }

    public static void naGetLedPWM() {
        EventBus.getDefault().post(sLedPwm, "onGetLed");
    }

    public static void naGetSDRecordResolution() {
        EventBus.getDefault().post(new byte[]{sResolution}, "onGetSDRecordResolution");
    }

    public static void naGetMicOnOff() {
        EventBus.getDefault().post(sMicOn, "onGetMicStatus");
    }

    /** Takes a photo onto the SD card (nWhere 1) when a card is present. */
    public static void naSnapPhoto(String sPath, int nWhere) {
        synchronized (wifination.class) {
            if (!gp4225_Device.bSD) {
                return;
            }
            sFileNumber++;
            sPhotos.add(new GP4225_Device.MyFile(String.format("PICT%04d.JPG", sFileNumber), 0));
            gp4225_Device.PhotoCount = sPhotos.size();
        }
    }

    public static void naStartRecord(String sPath, int nWhere) {
        synchronized (wifination.class) {
            if (!gp4225_Device.bSD || gp4225_Device.bSDRecording) {
                return;
            }
            gp4225_Device.bSDRecording = true;
            sRecordStart = SystemClock.elapsedRealtime();
        }
        postStatus();
    }

    public static void naStopRecord(int nWhere) {
        stopRecording();
    }

    public static void naStopRecord_All() {
        stopRecording();
    }

    /** Milliseconds recorded so far, 0 when not recording. */
    public static int naGetRecordTime() {
        synchronized (wifination.class) {
            if (!gp4225_Device.bSDRecording) {
                return 0;
            }
            return (int) (SystemClock.elapsedRealtime() - sRecordStart);
        }
    }

    /**
     * Posts entries nStart..nEnd (1-based) of the video list (type 1 or 2) or photo list
     * (type 3 or 4) as one page.
     */
    public static void na4225_GetFileList(int nType, int nStart, int nEnd) {
        GP4225_Device.GetFiles page = new GP4225_Device.GetFiles();
        synchronized (wifination.class) {
            List<GP4225_Device.MyFile> list = listOf(nType);
            for (int i = Math.max(nStart, 1); i <= nEnd && i <= list.size(); i++) {
                page.files.add(list.get(i - 1));
            }
        }
        EventBus.getDefault().post(page, "GP4225_RevFiles");
    }

    public static void na4225_DeleteFile(String sPath, String sFileName) {
        synchronized (wifination.class) {
            remove(sVideos, sFileName);
            remove(sPhotos, sFileName);
            countFiles();
        }
    }

    public static void na4225_DeleteAll(int nType) {
        synchronized (wifination.class) {
            listOf(nType).clear();
            countFiles();
        }
    }

    /**
     * Saves the camera file to sSaveName and reports it done (1000), or reports nError 1 when the
     * file is not on the camera or cannot be written. The camera keeps no picture data, so the
     * saved file is empty.
     */
    public static void na4225StartDonwLoad(String sPath, String sFileName, int nLength, String sSaveName) {
        int nError = find(sFileName) == null ? 1 : 0;
        if (nError == 0) {
            try {
                File file = new File(sSaveName);
                file.getParentFile().mkdirs();
                file.createNewFile();
            } catch (IOException e) {
                nError = 1;
            }
        }
        EventBus.getDefault().post(new jh_dowload_callback(sFileName, nError == 0 ? 1000 : 0, nError),
                "DownloadFile");
    }

    public static void na4225StartPlay(String sPath, String sFileName, int nLength) {
        sPlaying = find(sFileName) != null;
        EventBus.getDefault().post(sPlaying ? 1 : 0, "PlayStatus");
    }

    public static void naPause() {
        sPlaying = false;
        EventBus.getDefault().post(0, "PlayStatus");
    }

    public static void naPlay() {
        sPlaying = true;
        EventBus.getDefault().post(1, "PlayStatus");
    }

    public static void naStopPlay() {
        sPlaying = false;
    }

    /** Camera files need no conversion here, so the original is always kept. */
    public static int F_Convert(String sIn, String sOut) {
        return CONVERT_NOT_SUPPORTED;
    }

    private static void stopRecording() {
        synchronized (wifination.class) {
            if (!gp4225_Device.bSDRecording) {
                return;
            }
            gp4225_Device.bSDRecording = false;
            sFileNumber++;
            sVideos.add(new GP4225_Device.MyFile(String.format("MOVI%04d.MP4", sFileNumber), 0));
            countFiles();
        }
        postStatus();
    }

    private static void postStatus() {
        int nStatus = (gp4225_Device.bSD ? 1 : 0) | (gp4225_Device.bSDRecording ? 2 : 0);
        EventBus.getDefault().post(nStatus, "SDStatus_Changed");
    }

    private static List<GP4225_Device.MyFile> listOf(int nType) {
        return nType == 3 || nType == 4 ? sPhotos : sVideos;
    }

    private static synchronized GP4225_Device.MyFile find(String sFileName) {
        for (GP4225_Device.MyFile file : sVideos) {
            if (file.sFileName.equals(sFileName)) return file;
        }
        for (GP4225_Device.MyFile file : sPhotos) {
            if (file.sFileName.equals(sFileName)) return file;
        }
        return null;
    }

    private static void remove(List<GP4225_Device.MyFile> list, String sFileName) {
        Iterator<GP4225_Device.MyFile> it = list.iterator();
        while (it.hasNext()) {
            if (it.next().sFileName.equals(sFileName)) it.remove();
        }
    }

    private static void countFiles() {
        gp4225_Device.VideosCount = sVideos.size();
        gp4225_Device.PhotoCount = sPhotos.size();
    }
}
