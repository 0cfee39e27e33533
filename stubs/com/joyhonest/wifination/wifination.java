/*
 * Stand-in for the Luya camera SDK (com.joyhonest.wifination) together with the camera itself (a
 * device): the SDK's native calls become plain static methods on a camera kept in memory (SD card,
 * recording, mode, light, microphone, resolution, battery, and the files on the card with their
 * bytes). It answers as the SDK does, with events on org.simple.eventbus under the SDK's tags
 * (not the real library).
 */
package com.joyhonest.wifination;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import org.simple.eventbus.EventBus;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Camera commands. The camera answers with events: "ReceiveBMP" (Bitmap, a frame of the live view
 * or of a file played on the camera), "SDStatus_Changed" (Integer: bit 1 = card, bit 2 =
 * recording) with "onGetBattery" (Integer 0..4), "onGetLed", "onGetMicStatus" (Integer),
 * "onGetSDRecordResolution" (byte[]), "GP4225_RevFiles" (GP4225_Device.GetFiles),
 * "DownloadFile" (jh_dowload_callback), "PlayStatus" (Integer, 1 = playing) and "PlayTime"
 * (Integer, seconds played).
 */
public class wifination {

    private static final int FRAME_MS = 50;
    private static final int FRAME_WIDTH = 640;
    private static final int FRAME_HEIGHT = 360;
    private static final int DOWNLOAD_STEPS = 10;

    public static Context appContext;

    /** What the camera last reported with its status. */
    public static final GP4225_Device gp4225_Device = new GP4225_Device();

    // The camera: its card holds videos and photos by name, in the order they were made.
    private static final Map<String, byte[]> sVideos = new LinkedHashMap<>();
    private static final Map<String, byte[]> sPhotos = new LinkedHashMap<>();
    private static boolean sCard = true;
    private static boolean sRecording;
    private static long sRecordStart;
    private static int sMode;
    private static int sFileNumber;
    private static int sLedPwm;
    private static int sMicOn;
    /**
     * Battery is always 3 and resolution always 2 in this stub; a real camera reports its own
     * values.
     */
    private static final byte sResolution = 2;
    private static final int sBattery = 3;

    private static Handler sHandler;
    private static boolean sStreaming;
    private static boolean sRevBmp;
    private static boolean sPlaying;
    private static int sFrames;

    /**
     * Puts a new, empty card into the camera (true) or takes the card out (false); either way a
     * recording in progress ends. For a test or the start to prepare the camera.
     */
    public static void setSDCard(boolean inserted) {
        synchronized (wifination.class) {
            sCard = inserted;
            sRecording = false;
            sVideos.clear();
            sPhotos.clear();
            sFileNumber = 0;
        }
        reportStatus();
    }

    /**
     * Puts a file on the camera's card: a photo when the name ends in .JPG, otherwise a video.
     * Names are the camera's own, four letters and a four-digit number ("MOVI0001.MP4"); new
     * files are numbered after the highest one. For a test or the start to prepare the camera.
     */
    public static void putFile(String sFileName, byte[] data) {
        synchronized (wifination.class) {
            (sFileName.toUpperCase().endsWith(".JPG") ? sPhotos : sVideos).put(sFileName, data);
            sFileNumber = Math.max(sFileNumber, Integer.parseInt(sFileName.substring(4, 8)));
        }
    }

    /** Opens the live stream. */
    public static void naInit(String sPath) {
        // This stub ignores sPath, while the SDK uses it to reach the camera's stream.
        sStreaming = true;
        handler().removeCallbacks(sLiveFrame);
        handler().post(sLiveFrame);
    }

    public static void naStop() {
        sStreaming = false;
        handler().removeCallbacks(sLiveFrame);
    }

    /** Whether frames are sent as bitmaps ("ReceiveBMP"). */
    public static void naSetRevBmp(boolean bRevBmp) {
        sRevBmp = bRevBmp;
    }

    /**
     * Empty in this stub, as are naReadDataFromFlash and na4225_SyncTime; the SDK's native calls
     * send these requests to the camera.
     */
    public static void naStartRead20000_20001() {
    }

    public static void naReadDataFromFlash() {
    }

    public static void na4225_SyncTime(byte[] data, int nLen) {
    }

    /** 0 = live view, 1 = file browsing. */
    public static void na4225_SetMode(byte nMode) {
        sMode = nMode;
    }

    public static void na4225_ReadStatus() {
        reportStatus();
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

    /** Takes a photo of the current view onto the card (nWhere 1); without a card, nothing. */
    public static void naSnapPhoto(String sPath, int nWhere) {
        byte[] jpeg = jpeg(frame(sFrames));
        synchronized (wifination.class) {
            if (!sCard) {
                return;
            }
            sPhotos.put(String.format("PICT%04d.JPG", ++sFileNumber), jpeg);
        }
        reportStatus();
    }

    /** Starts recording onto the card; without a card or while recording, nothing. */
    public static void naStartRecord(String sPath, int nWhere) {
        synchronized (wifination.class) {
            if (!sCard || sRecording) {
                return;
            }
            sRecording = true;
            sRecordStart = SystemClock.elapsedRealtime();
        }
        reportStatus();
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
            return sRecording ? (int) (SystemClock.elapsedRealtime() - sRecordStart) : 0;
        }
    }

    /**
     * Posts entries nStart..nEnd (1-based, both included) of the video list (type 1 or 2) or the
     * photo list (type 3 or 4) as one page.
     */
    public static void na4225_GetFileList(int nType, int nStart, int nEnd) {
        GP4225_Device.GetFiles page = new GP4225_Device.GetFiles();
        synchronized (wifination.class) {
            List<Map.Entry<String, byte[]>> files = new ArrayList<>(filesOf(nType).entrySet());
            for (int i = Math.max(nStart, 1); i <= nEnd && i <= files.size(); i++) {
                Map.Entry<String, byte[]> file = files.get(i - 1);
                page.files.add(new GP4225_Device.MyFile(file.getKey(), file.getValue().length));
            }
        }
        EventBus.getDefault().post(page, "GP4225_RevFiles");
    }

    public static void na4225_DeleteFile(String sPath, String sFileName) {
        synchronized (wifination.class) {
            sVideos.remove(sFileName);
            sPhotos.remove(sFileName);
        }
    }

    public static void na4225_DeleteAll(int nType) {
        synchronized (wifination.class) {
            filesOf(nType).clear();
        }
    }

    /**
     * Sends the camera file and writes it to sSaveName, reporting progress in tenths of a percent
     * (1000 = done, the file complete). A file not on the card or not writable is reported with
     * nError 1.
     */
    public static void na4225StartDonwLoad(String sPath, String sFileName, int nLength, String sSaveName) {
        final byte[] data = find(sFileName);
        new Thread(() -> {
            if (data == null) {
                postDownload(sFileName, 0, 1);
                return;
            }
            try (FileOutputStream out = new FileOutputStream(sSaveName)) {
                for (int step = 1; step <= DOWNLOAD_STEPS; step++) {
                    int from = data.length * (step - 1) / DOWNLOAD_STEPS;
                    out.write(data, from, data.length * step / DOWNLOAD_STEPS - from);
                    if (step < DOWNLOAD_STEPS) {
                        postDownload(sFileName, step * 1000 / DOWNLOAD_STEPS, 0);
                        Thread.sleep(10);
                    }
                }
            } catch (IOException | InterruptedException e) {
                postDownload(sFileName, 0, 1);
                return;
            }
            postDownload(sFileName, 1000, 0);
        }).start();
    }

    /** Plays a video of the card on the camera: its frames come as "ReceiveBMP". */
    public static void na4225StartPlay(String sPath, String sFileName, int nLength) {
        sPlaying = find(sFileName) != null;
        sFrames = 0;
        handler().removeCallbacks(sPlayFrame);
        if (sPlaying) {
            handler().post(sPlayFrame);
        }
        EventBus.getDefault().post(sPlaying ? 1 : 0, "PlayStatus");
    }

    public static void naPause() {
        sPlaying = false;
        handler().removeCallbacks(sPlayFrame);
        EventBus.getDefault().post(0, "PlayStatus");
    }

    public static void naPlay() {
        sPlaying = true;
        handler().post(sPlayFrame);
        EventBus.getDefault().post(1, "PlayStatus");
    }

    public static void naStopPlay() {
        sPlaying = false;
        handler().removeCallbacks(sPlayFrame);
    }

    /**
     * Converts a downloaded recording into a file the phone plays: the camera's files are MP4
     * already, so the bytes are copied. 0 when done, -1 when sIn can't be read or sOut written.
     */
    public static int F_Convert(String sIn, String sOut) {
        try {
            Files.write(new File(sOut).toPath(), Files.readAllBytes(new File(sIn).toPath()));
            return 0;
        } catch (IOException e) {
            return -1;
        }
    }

    /** One frame of the live view every FRAME_MS while the stream is open. */
    private static final Runnable sLiveFrame = new Runnable() {
        @Override
        public void run() {
            if (!sStreaming) {
                return;
            }
            if (sRevBmp) {
                EventBus.getDefault().post(frame(sFrames++), "ReceiveBMP");
            }
            handler().postDelayed(this, FRAME_MS);
        }
    };

    /** One frame of the played file every FRAME_MS, and the seconds played each second. */
    private static final Runnable sPlayFrame = new Runnable() {
        @Override
        public void run() {
            if (!sPlaying) {
                return;
            }
            EventBus.getDefault().post(frame(sFrames++), "ReceiveBMP");
            if (sFrames % (1000 / FRAME_MS) == 0) {
                EventBus.getDefault().post(sFrames / (1000 / FRAME_MS), "PlayTime");
            }
            handler().postDelayed(this, FRAME_MS);
        }
    };

    private static Handler handler() {
        if (sHandler == null || sHandler.getLooper() != Looper.getMainLooper()) {
            sHandler = new Handler(Looper.getMainLooper());
        }
        return sHandler;
    }

    /** A plain frame whose shade changes with its number. */
    private static Bitmap frame(int nFrame) {
        Bitmap bitmap = Bitmap.createBitmap(FRAME_WIDTH, FRAME_HEIGHT, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(0, 60 + nFrame % 60, 90));
        return bitmap;
    }

    private static byte[] jpeg(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }

    /** A recording: an MP4 header and 1 KB per second recorded. */
    private static byte[] recording(long nMillis) {
        byte[] data = new byte[1024 * (1 + (int) (nMillis / 1000))];
        byte[] header = "\0\0\0\u0018ftypmp42".getBytes(StandardCharsets.ISO_8859_1);
        System.arraycopy(header, 0, data, 0, header.length);
        return data;
    }

    private static void stopRecording() {
        synchronized (wifination.class) {
            if (!sRecording) {
                return;
            }
            sRecording = false;
            sVideos.put(String.format("MOVI%04d.MP4", ++sFileNumber),
                    recording(SystemClock.elapsedRealtime() - sRecordStart));
        }
        reportStatus();
    }

    /** Updates gp4225_Device and posts the status with the battery level. */
    private static void reportStatus() {
        int nStatus;
        synchronized (wifination.class) {
            gp4225_Device.bSD = sCard;
            gp4225_Device.bSDRecording = sRecording;
            gp4225_Device.nMode = sMode;
            gp4225_Device.VideosCount = sVideos.size();
            gp4225_Device.PhotoCount = sPhotos.size();
            nStatus = (sCard ? 1 : 0) | (sRecording ? 2 : 0);
        }
        EventBus.getDefault().post(nStatus, "SDStatus_Changed");
        EventBus.getDefault().post(sBattery, "onGetBattery");
    }

    private static void postDownload(String sFileName, int nPercentage, int nError) {
        EventBus.getDefault().post(new jh_dowload_callback(sFileName, nPercentage, nError), "DownloadFile");
    }

    private static Map<String, byte[]> filesOf(int nType) {
        return nType == 3 || nType == 4 ? sPhotos : sVideos;
    }

    private static synchronized byte[] find(String sFileName) {
        byte[] data = sVideos.get(sFileName);
        return data != null ? data : sPhotos.get(sFileName);
    }
}
