/*
 * Stand-in for the dash-camera SDK (com.tortetec.nvtkit.NVTKitModel), written from the app's
 * calls (not the real library). Commands go to the camera as HTTP GET requests built with
 * com.tortetec.util.Util ("/?custom=1&cmd=N&par=P" or "&str=S") and the XML replies are read
 * with the app's XmlHelper; a method returns null when the camera does not answer or answers
 * with a negative Status. The live-view player parts do nothing (nothing decodes).
 */
package com.tortetec.nvtkit;

import android.content.Context;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.view.TextureView;
import android.view.View;
import android.widget.FrameLayout;

import com.cp.turtle.video.XmlBean;
import com.cp.turtle.video.XmlHelper;
import com.tortetec.util.FinishScanListener;
import com.tortetec.util.ParseResult;
import com.tortetec.util.Util;
import com.tortetec.util.WifiAPUtil;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Camera commands. Replies are XML such as
 * {@code <Function><Cmd>3016</Cmd><Status>0</Status><Value>..</Value></Function>}; the status
 * query (3014) answers with Cmd/Status pairs, the file list (3015) with File elements (NAME,
 * FPATH, SIZE, TIME) and the movie sizes (3030) with Item elements (Name, Index).
 */
public class NVTKitModel {

    private static final String CMD_TAKE_PHOTO = "1001";
    private static final String CMD_PHOTO_SIZE = "1002";
    private static final String CMD_FREE_PHOTO_NUM = "1003";
    private static final String CMD_RECORD = "2001";
    private static final String CMD_MOVIE_SIZE = "2002";
    private static final String CMD_CYCLIC_REC = "2003";
    private static final String CMD_MOVIE_EV = "2005";
    private static final String CMD_MOTION_DET = "2006";
    private static final String CMD_MOVIE_AUDIO = "2007";
    private static final String CMD_MAX_REC_SEC = "2009";
    private static final String CMD_GSENSOR = "2011";
    private static final String CMD_TRIGGER_RAWENC = "2017";
    private static final String CMD_LIVEVIEW_FMT = "2019";
    private static final String CMD_MODE = "3001";
    private static final String CMD_SET_SSID = "3003";
    private static final String CMD_SET_PASSPHRASE = "3004";
    private static final String CMD_POWER_OFF = "3007";
    private static final String CMD_TV_FORMAT = "3009";
    private static final String CMD_FORMAT = "3010";
    private static final String CMD_SYS_RESET = "3011";
    private static final String CMD_FW_VERSION = "3012";
    private static final String CMD_STATUS = "3014";
    private static final String CMD_FILE_LIST = "3015";
    private static final String CMD_HEARTBEAT = "3016";
    private static final String CMD_DISK_FREE = "3017";
    private static final String CMD_RECONNECT = "3018";
    private static final String CMD_BATTERY = "3019";
    private static final String CMD_SAVE_MENU = "3021";
    private static final String CMD_HW_CAP = "3022";
    private static final String CMD_CARD_STATUS = "3024";
    private static final String CMD_GET_SSID = "3029";
    private static final String CMD_REC_SIZE_LIST = "3030";
    private static final String CMD_HOTSPOT_SSID_PWD = "3032";
    private static final String CMD_STATION_MODE = "3033";
    private static final String CMD_MAC = "3034";
    private static final String CMD_CUR_MODE = "3037";
    private static final String CMD_SESSION_OPEN = "3051";
    private static final String CMD_DELETE_FILE = "4003";

    private static final int TIMEOUT_MS = 3000;
    private static final Pattern ELEMENT = Pattern.compile("<([A-Za-z0-9_]+)>([^<]*)</\\1>");
    private static final Pattern CMD_STATUS_PAIR =
            Pattern.compile("<Cmd>([^<]*)</Cmd>\\s*<Status>([^<]*)</Status>");

    public static boolean isRecAble;
    public static boolean isHeartbeat;
    public static boolean isMacHotSpotAble;

    private static Context sContext;
    /** 0 = camera answers, 2 = it refused the command, 3 = its reply was not understood. */
    private static int sInitState;
    private static int sNetworkCache = 1000;

    public NVTKitModel(Context context, Handler eventHandler) {
        sContext = context.getApplicationContext();
    }

    // ---- session ----

    /** Sends the heartbeat; returns its status, or null when the camera does not answer. */
    public static String devHeartBeat() {
        String body = get(Util.Set_cmdStrs(CMD_HEARTBEAT));
        if (body == null) {
            return null;
        }
        String status = parse(body).getStatus();
        if (status == null) {
            sInitState = 3;
            return body;
        }
        sInitState = status.startsWith("-") ? 2 : 0;
        if (sInitState == 0) {
            isHeartbeat = true;
        }
        return status;
    }

    public static int getInitState() {
        return sInitState;
    }

    public static String devAPPSessionOpen() {
        return ack(Util.Set_cmdStrs(CMD_SESSION_OPEN));
    }

    /** Sends a full command URL and returns the camera's reply as it is. */
    public static String customFunctionForCommand(String url) {
        return get(url);
    }

    /** The auto-test mode is never started here, so there is nothing to finish. */
    public static void autoTestDone() {
    }

    public static void releaseNVTKitModel() {
    }

    // ---- event listeners ----

    public static void setWifiEventListener(Handler handler) {
    }

    public static void removeWifiEventListener() {
    }

    public static void resetWifiEventListener() {
    }

    // ---- queries ----

    public static String qryMode() {
        return value(Util.Set_cmdStrs(CMD_CUR_MODE));
    }

    public static String qryCardStatus() {
        return value(Util.Set_cmdStrs(CMD_CARD_STATUS));
    }

    /** Free space on the card in bytes. */
    public static String qryDiskSpace() {
        return value(Util.Set_cmdStrs(CMD_DISK_FREE));
    }

    public static String qryBatteryStatus() {
        return value(Util.Set_cmdStrs(CMD_BATTERY));
    }

    /** Seconds of movie that still fit on the card. */
    public static String qryMaxRecSec() {
        return value(Util.Set_cmdStrs(CMD_MAX_REC_SEC));
    }

    public static String qryMaxPhotoNum() {
        return value(Util.Set_cmdStrs(CMD_FREE_PHOTO_NUM));
    }

    public static String qryFWVersion() {
        return value(Util.Set_cmdStrs(CMD_FW_VERSION));
    }

    /** Hardware capability bits (bit 0 TV format, bit 3 IP hotspot, bit 4 G-sensor). */
    public static String qryDeviceCapForTVOut() {
        return value(Util.Set_cmdStrs(CMD_HW_CAP));
    }

    public static String qryDeviceCapForSocketHB() {
        return value(Util.Set_cmdStrs(CMD_HW_CAP));
    }

    public static String getDeviceMac() {
        return value(Util.Set_cmdStrs(CMD_MAC));
    }

    /** Setting number to value, in the camera's order. */
    public static Map<String, String> qryDeviceStatus() {
        String body = get(Util.Set_cmdStrs(CMD_STATUS));
        if (body == null) {
            return null;
        }
        Map<String, String> map = new LinkedHashMap<>();
        Matcher m = CMD_STATUS_PAIR.matcher(body);
        while (m.find()) {
            map.put(m.group(1).trim(), m.group(2).trim());
        }
        return map;
    }

    /** Keys "ssid" and "passphrase". */
    public static Map<String, String> qrySSID() {
        String body = get(Util.Set_cmdStrs(CMD_GET_SSID));
        if (body == null) {
            return null;
        }
        Map<String, String> map = new LinkedHashMap<>();
        for (Map.Entry<String, String> e : elements(body).entrySet()) {
            map.put(e.getKey().toLowerCase(Locale.ROOT), e.getValue());
        }
        return map;
    }

    /** Keys "MovieLiveViewLink" and "PhotoLiveViewLink". */
    public static Map<String, String> get_liveView_FMT() {
        String body = get(Util.Set_cmdStrs(CMD_LIVEVIEW_FMT));
        return body == null ? null : elements(body);
    }

    public static ParseResult qryDeviceRecSizeList() {
        String body = get(Util.Set_cmdStrs(CMD_REC_SIZE_LIST));
        if (body == null) {
            return null;
        }
        List<ParseResult.RecSizeItem> items =
                XmlHelper.getInstance().getList(ParseResult.RecSizeItem.class, body, "Item");
        return new ParseResult(null, items);
    }

    public static ParseResult getFileList() {
        String body = get(Util.Set_cmdStrs(CMD_FILE_LIST));
        if (body == null) {
            return null;
        }
        List<ParseResult.FileItem> files =
                XmlHelper.getInstance().getList(ParseResult.FileItem.class, body, "File");
        return new ParseResult(files, null);
    }

    // ---- camera actions ----

    /** 0 photo, 1 movie, 2 playback. */
    public static String changeMode(int mode) {
        return ack(Util.Set_cmd(CMD_MODE, String.valueOf(mode)));
    }

    public static String recordStart() {
        return ack(Util.Set_cmd(CMD_RECORD, "1"));
    }

    public static String recordStop() {
        return ack(Util.Set_cmd(CMD_RECORD, "0"));
    }

    /** Reply elements (NAME, FPATH, FREEPICNUM, ...), or null when no photo was taken. */
    public static Map<String, String> takePhoto() {
        String body = get(Util.Set_cmdStrs(CMD_TAKE_PHOTO));
        if (body == null || !ok(parse(body).getStatus())) {
            return null;
        }
        return elements(body);
    }

    /** Takes a still while recording; returns its file name, or null. */
    public static String movie_rec_trigger_rawenc() {
        String body = get(Util.Set_cmdStrs(CMD_TRIGGER_RAWENC));
        if (body == null || !ok(parse(body).getStatus())) {
            return null;
        }
        String name = elements(body).get("NAME");
        return name != null ? name : "";
    }

    /** path: the file's camera path (FPATH), already URL-encoded. */
    public static String delFileFromUrl(String path) {
        return ack(Util.Set_cmdStr(CMD_DELETE_FILE, path));
    }

    public static String devFormatStorage(String par) {
        return ack(Util.Set_cmd(CMD_FORMAT, par));
    }

    public static String devSysReset() {
        return ack(Util.Set_cmdStrs(CMD_SYS_RESET));
    }

    public static String devSaveAllSettings() {
        return ack(Util.Set_cmdStrs(CMD_SAVE_MENU));
    }

    // ---- settings ----

    public static String setPhotoSize(String index) {
        return ack(Util.Set_cmd(CMD_PHOTO_SIZE, index));
    }

    public static String setMovieRecordSize(String index) {
        return ack(Util.Set_cmd(CMD_MOVIE_SIZE, index));
    }

    public static String setMovieCyclicRec(String index) {
        return ack(Util.Set_cmd(CMD_CYCLIC_REC, index));
    }

    public static String setMovieEV(String index) {
        return ack(Util.Set_cmd(CMD_MOVIE_EV, index));
    }

    public static String setMovieMotionDet(boolean on) {
        return ack(Util.Set_cmd(CMD_MOTION_DET, on ? "1" : "0"));
    }

    public static String setMovieAudio(boolean on) {
        return ack(Util.Set_cmd(CMD_MOVIE_AUDIO, on ? "1" : "0"));
    }

    public static String setMovieGSensorSens(String index) {
        return ack(Util.Set_cmd(CMD_GSENSOR, index));
    }

    public static String setPowerOffTime(String index) {
        return ack(Util.Set_cmd(CMD_POWER_OFF, index));
    }

    public static String setTVFormat(String index) {
        return ack(Util.Set_cmd(CMD_TV_FORMAT, index));
    }

    // ---- camera Wi-Fi ----

    public static String netSetSSID(String ssid) {
        return ack(Util.Set_cmdStr(CMD_SET_SSID, encode(ssid)));
    }

    public static String netSetPassword(String password) {
        return ack(Util.Set_cmdStr(CMD_SET_PASSPHRASE, encode(password)));
    }

    /** Gives the camera the phone hotspot to join, as "ssid:password" (each part URL-encoded). */
    public static String send_hotspot_ssid_pwd(String ssid, String password) {
        return ack(Util.Set_cmdStr(CMD_HOTSPOT_SSID_PWD, encode(ssid) + ":" + encode(password)));
    }

    /** true: the camera joins the phone hotspot; false: it runs its own access point. */
    public static String set_station_mode(boolean station) {
        return ack(Util.Set_cmd(CMD_STATION_MODE, station ? "1" : "0"));
    }

    public static String netReConnect() {
        return ack(Util.Set_cmdStrs(CMD_RECONNECT));
    }

    // ---- phone hotspot ----

    public static Util.WIFI_AP_STATE getWifiApState() {
        return WifiAPUtil.getWifiApState();
    }

    public static String getWifiApSSID() {
        WifiConfiguration config = apConfiguration();
        return config == null ? null : config.SSID;
    }

    public static String getWifiApPWD() {
        WifiConfiguration config = apConfiguration();
        return config == null ? null : config.preSharedKey;
    }

    /** Turns the phone hotspot on or off; false when the system refuses. */
    public static boolean setWifiApEnabled(WifiConfiguration config, boolean enabled) {
        try {
            Method m = wifiManager().getClass().getMethod("setWifiApEnabled", WifiConfiguration.class, boolean.class);
            return (Boolean) m.invoke(wifiManager(), config, enabled);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Waits on the calling thread, up to timeoutMs, for a neighbour with this MAC in
     * /proc/net/arp, then tells the listener its IP (null on timeout).
     */
    public static void checkDeviceConnect(String mac, int timeoutMs, FinishScanListener listener) {
        long end = System.currentTimeMillis() + timeoutMs;
        String ip = null;
        while (ip == null && System.currentTimeMillis() < end) {
            ip = arpLookup(mac);
            if (ip == null) {
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    break;
                }
            }
        }
        listener.onDeviceConnect(ip);
    }

    // ---- live view player ----

    public static int getNetwork_cache() {
        return sNetworkCache;
    }

    public static void setNetwork_cache(int ms) {
        sNetworkCache = ms;
    }

    public static void setMovieBRCEnableFWAdjust(boolean enable) {
    }

    public static void setMovieBRCLevel(int level) {
    }

    public static void videoPlayForLiveView(Context context, FrameLayout layout, Handler handler,
                                            TextureView textureView, View.OnLayoutChangeListener listener) {
    }

    public static void videoPlayForPhotoCapture(Context context, FrameLayout layout, Handler handler,
                                                TextureView textureView, View.OnLayoutChangeListener listener) {
    }

    public static void updateVideoSurfaces() {
    }

    public static void videoStop() {
    }

    public static void videoStopPlay() {
    }

    // ---- helpers ----

    /** GET with short timeouts; the body, or null when there is no answer. */
    private static String get(String url) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(TIMEOUT_MS);
            conn.setReadTimeout(TIMEOUT_MS);
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            in.close();
            return out.toString("UTF-8");
        } catch (IOException e) {
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private static XmlBean parse(String body) {
        return XmlHelper.getInstance().getObject(XmlBean.class, body, "Function");
    }

    private static boolean ok(String status) {
        return status != null && !status.trim().startsWith("-");
    }

    /** "success" when the command succeeded (the callers compare with it), else null. */
    private static String ack(String url) {
        String body = get(url);
        if (body == null) {
            return null;
        }
        return ok(parse(body).getStatus()) ? "success" : null;
    }

    /** The reply's Value when the command succeeded, else null. */
    private static String value(String url) {
        String body = get(url);
        if (body == null) {
            return null;
        }
        XmlBean bean = parse(body);
        if (!ok(bean.getStatus()) || bean.getValue() == null) {
            return null;
        }
        return bean.getValue().trim();
    }

    /** Every simple element of the reply, tag to text. */
    private static Map<String, String> elements(String body) {
        Map<String, String> map = new LinkedHashMap<>();
        Matcher m = ELEMENT.matcher(body);
        while (m.find()) {
            map.put(m.group(1), m.group(2).trim());
        }
        return map;
    }

    private static String encode(String s) {
        try {
            return URLEncoder.encode(s == null ? "" : s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private static WifiManager wifiManager() {
        return (WifiManager) sContext.getSystemService(Context.WIFI_SERVICE);
    }

    private static WifiConfiguration apConfiguration() {
        try {
            Method m = wifiManager().getClass().getMethod("getWifiApConfiguration");
            return (WifiConfiguration) m.invoke(wifiManager());
        } catch (Exception e) {
            return null;
        }
    }

    /** IP of the /proc/net/arp entry with this MAC, or null. */
    private static String arpLookup(String mac) {
        if (mac == null) {
            return null;
        }
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/net/arp"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                String[] parts = line.split(" +");
                if (parts.length >= 4 && parts[3].equalsIgnoreCase(mac)) {
                    return parts[0];
                }
            }
        } catch (IOException e) {
            return null;
        }
        return null;
    }
}
