/*
 * Holds the app's shared settings: integer codes for audio, picture-in-picture, aspect ratio and
 * blocking level, and the device address and command URLs built from it. It also holds the local
 * folder paths under external storage and the folder creation, plus helpers that format dates,
 * durations and file sizes and read a status from an XML reply. The address getDeciceIP returns is
 * the stored preference "hot" when it is non-empty, and device_ip otherwise. The paths and the two
 * media URLs are computed once, in declaration order, when the class loads.
 */
package com.tortetec.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.util.Log;

import com.cp.blelibrary.Logger;
import com.cp.turtle.base.MyApplication;
import com.cp.turtle.utils.PreferencesUtil;
import com.cp.turtle.utils.Utils;
import com.cp.turtle.video.XmlBean;
import com.cp.turtle.video.XmlHelper;

import java.io.File;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Util {
	public static final int NVTKitRTSPAudio_OFF = 0;
	public static final int NVTKitRTSPAudio_ON = 1;

	public static final int NVTKitPipStyle_Front = 0;
	public static final int NVTKitPipStyle_Behind = 1;
	public static final int NVTKitPipStyle_Both = 2;
	public static final int NVTKitPipStyle_Both2 = 3;

	public static final int ASPECTRARIO_BESTFIT = 0;
	public static final int ASPECTRARIO_FULLSCREEN = 1;
	public static final int ASPECTRARIO_ORIGINAL = 2;

	public static final int BLOCKING_LEVEL_VERY_LOW = 0;
	public static final int BLOCKING_LEVEL_LOW = 1;
	public static final int BLOCKING_LEVEL_MID = 2;
	public static final int BLOCKING_LEVEL_HIGH = 3;
	public static final int BLOCKING_LEVEL_VERY_HIGH = 4;
	public static final int BLOCKING_LEVEL_ULTRA_HIGH = 5;

	public static enum WIFI_AP_STATE {
		WIFI_AP_STATE_DISABLING, WIFI_AP_STATE_DISABLED, WIFI_AP_STATE_ENABLING, WIFI_AP_STATE_ENABLED, WIFI_AP_STATE_FAILED
	}

	/**
	 * Starting value of device_ip, used until setDeciceIP replaces it.
	 */
	public static String default_ip = "192.168.1.254";

    public static String device_http = "http://192.168.1.254";
    public static String device_cus = "/?custom=1";
    public static String get_cus(){
        return  device_cus;
    }
    //获取参数 传入参数
    public static String device_cmd = "&cmd=";
    public static String get_cmd(String cmd){
        return  device_cmd+cmd;
    }
    //参数
    public static String device_post = "&par=";
    public static String get_post(String par){
        return  device_post+par;
    }
    //参数
    public static String device_postr = "&str=";
    public static String get_postr(String par){
        return device_postr+par;
    }

    public static String Set_cmd(String cmd,String par){
        return  getDeciceIP_Http()+get_cus()+get_cmd(cmd)+get_post(par);
    }
    /**
     * Same layout as Set_cmd, but the value goes in the "&str=" parameter.
     */
    public static String Set_cmdStr(String cmd,String par){
        return  getDeciceIP_Http()+get_cus()+get_cmd(cmd)+get_postr(par);
    }
    public static String Set_cmdStrs(String cmd){
        return getDeciceIP_Http()+get_cus()+get_cmd(cmd);
    }


    /**
     * Must stay declared before movie_url and photo_url. Static fields initialise in text order,
     * and those URLs read it through getDeciceIP.
     */
    public static String device_ip = default_ip;
	/**
	 * Both URLs are fixed at class load, so later calls to setDeciceIP or changes to the "hot"
	 * preference do not alter them.
	 */
	public static String movie_url = "rtsp://" + getDeciceIP()  + "/xxx.mov";
	public static String photo_url = "http://" + getDeciceIP() + ":8192";

	/**
	 * Evaluated at class load, so the context that Utils returns is needed as soon as Util is
	 * first touched.
	 */
	public static String app_url = "/" + Utils.getContext().getPackageName();
	public static String root_path = Environment.getExternalStorageDirectory().getAbsolutePath() + app_url;
	public static String local_thumbnail_path = root_path + "/DY/.THUMBNAIL";

	public static String local_device_thumbnail_path = root_path + "/INNOVV_C5/DEVICE_THUMBNAIL";
	public static String local_photo_path = root_path + "/DY/PHOTO";
	public static String local_movie_path = root_path + "/DY/MOVIE";
	public static String local_video_path = local_movie_path + "/VIDEO";
	public static String log_path = root_path + "/DY/LOG";

	// 设备列表
	public static String device_list_path = root_path + "/DY/DEVICES";
	public static String gps_list_path = root_path + "/DY/GPS";

	// 热点列表
	public static String hotspot_path = root_path + "/IPCAM/AP";

	public static void setDeciceIP(String ip) {
		device_ip = ip;
	}

	public static String getDeciceIP() {
		// TextUtils.isEmpty covers both null and "", so either one falls back to device_ip.
		String hot = PreferencesUtil.getString("hot");
		Logger.i("getDeciceIP", "getDeciceIP--:"+hot);
		if (!TextUtils.isEmpty(hot)){
			return hot;
		}else {
			return device_ip;
		}
	}

	public static String getDeciceIP_Http() {
		return "http://" + getDeciceIP();
	}

	/**
	 * Every missing directory is created with mkdirs, which also creates missing parents. The
	 * result checks only the thumbnail, photo, movie, video and log directories, so a failure to
	 * create any other directory still returns true.
	 */
	public static boolean checkLocalFolder() {
		boolean ret = true;

		File file1 = new File(root_path + "/DY");
		if (!file1.exists()) file1.mkdirs();

		File file2 = new File(root_path + "/DY/.THUMBNAIL");
		if (!file2.exists()) file2.mkdirs();

		File file3 = new File(root_path + "/DY/DEVICE_THUMBNAIL");
		if (!file3.exists()) file3.mkdirs();

		File file4 = new File(root_path + "/DY/PHOTO");
		if (!file4.exists()) file4.mkdirs();

		File file5 = new File(root_path + "/DY/MOVIE");
		if (!file5.exists()) file5.mkdirs();

		File file6 = new File(local_video_path);
		if (!file6.exists()) file6.mkdirs();

		File file7 = new File(root_path + "/DY/LOG");
		if (!file7.exists()) file7.mkdirs();

		File file8 = new File(root_path + "/DY/AP");
		if (!file8.exists()) file8.mkdirs();

		File file9 = new File(root_path + "/DY/DEVICES");
		if (!file9.exists()) file9.mkdirs();

		File file11 = new File(root_path + "/DY/GPS");
		if (!file11.exists()) file11.mkdirs();

		ret = file2.exists() && file4.exists() && file5.exists() && file7.exists() && file6.exists();

		return ret;
	}

	public static boolean isContainExactWord(String str, String targetStr) {
		// targetStr is compiled as a regular expression, so its metacharacters act as pattern
		// syntax. find reports a match anywhere in str: "a.c" matches inside "xabcx".
		Pattern p = Pattern.compile(targetStr);
		Matcher m = p.matcher(str);
		return m.find();
	}

	/**
	 * 获取当前版本号
	 *
	 * @param context 上下文
	 * @return 版本号
	 */
	public static String GetVersion(Context context) {
		try {
			// Flag 0 requests no extra package details, only the basic info that holds
			// versionName.
			PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			return info.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "Unknown";
		}
	}


	public static String getString(int id) {
		return MyApplication.getContext().getResources().getString(id);
	}

	public static String getTime1() {
		long time = System.currentTimeMillis();
		// Formats in the device's default time zone.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		String last = format.format(new Date(time));
		Log.e("msg", last);
		Logger.i("syn_time","----");
		return last;
	}

	/**
	 * Only wraps the epoch milliseconds in a Date. No formatting is applied.
	 */
	public static Date getDate(long time){
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date last = new Date(time);
		Logger.i("syn_time","----");
		return  last;
	}
	public static String getDates(long time){
		// For example, a moment on the fifth of March of some year becomes that year followed by
		// "0305", in the default time zone.
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
		String last = format.format(new Date(time));
		Logger.i("syn_time","----");
		return  last;
	}
	public static String getTime2() {
		long time = System.currentTimeMillis();
		SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss");
		String last = format.format(new Date(time));
		return last;
	}

	/**
	 * Thresholds are powers of 1024. For 1536, the second branch gives 1536/1024 = 1.5, shown as
	 * "1.50KB". Below 1024 no unit is added, so 500 becomes "500.00".
	 */
	public static String FormetFileSize(long fileS) {// 转换文件大小
		DecimalFormat df = new DecimalFormat("#.00");
		String fileSizeString = "";
		if (fileS == 0){
			fileSizeString = "0B";
		} else if (fileS < 1024) {
			fileSizeString = df.format((double) fileS);
		} else if (fileS < 1048576) {
			fileSizeString = df.format(((double) fileS) / 1024) + "KB";
		} else if (fileS < 1073741824) {
			fileSizeString = df.format(((double) fileS) / 1048576) + "MB";
		} else {
			fileSizeString = df.format(((double) fileS) / 1073741824) + "GB";
		}
		return fileSizeString;
	}
	/**
	 * 以 mm:ss 格式化时长（一小时以上为 H:mm:ss），只保留出现过的最大值
	 */
	private static long time = 0;
	/**
	 * The static time only grows, so this shows the largest value passed so far. A call with 5000
	 * after one with 65000 still shows "01:05". An input of 3725000 is at least 3600000 and gives
	 * "1:02:05". A null argument fails when it is unboxed for the comparison.
	 */
	public static String getTime(Long newTime) {
		if (time < newTime) {
			time = newTime;
		}
		// A duration of an hour or more shows its hours too. The Date is formatted in UTC, so the
		// default time zone, offset by a fraction of an hour in some places, shifts nothing.
		SimpleDateFormat format = new SimpleDateFormat(time < 3600000 ? "mm:ss" : "H:mm:ss");
		format.setTimeZone(TimeZone.getTimeZone("UTC"));
		String last = format.format(new Date(time));
		Log.e("msg", last);
		return last;
	}

	/**
	 * 解析xml，返回状态
	 */
	public static String getValue(String bodys) {
		// 解析
		// The body is read from its "root" element, and the status is returned, not the value that
		// is logged.
		XmlBean pu = XmlHelper.getInstance().getObject(XmlBean.class,bodys,"root");
		Log.e("getValue","getValue---------"+pu.getValue());
		return pu.getStatus();

	}
	/**
	 * Uses the platform's locale-aware file size formatting, which is separate from the fixed
	 * "#.00" style of FormetFileSize.
	 */
	public static String formatSize(long length) {
		return Formatter.formatFileSize(Utils.getContext(), length);
	}


}
