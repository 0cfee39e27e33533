/*
 * Runs a live-view screen for a camera device that it controls through NVTKitModel. The screen
 * starts the stream, switches between movie and photo mode, starts and stops recording, takes
 * stills, sets EV, and shows card, GPS and lock indicators. onResume sends a heartbeat on a worker
 * thread; on success it posts onResumeTask, which installs eventHandler for device events and, on
 * another worker, runs checkDeviceStatus, sets the device mode and starts the live view. Blocking
 * NVTKitModel calls run on background threads and post UI work back with runOnUiThread, so
 * isRecording, mode and NVTKitModel.isRecAble are shared by workers, handlers and the blink timer.
 * The static videoHandler adjusts bit-rate level from stream events and refreshes the video
 * surfaces.
 */
package com.cp.turtle.video.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.cp.blelibrary.Logger;
import com.cp.turtle.R;
import com.cp.turtle.utils.StatusBarUtil;
import com.cp.turtle.video.ListDialog;
import com.cp.turtle.video.MyProgressDialog;
import com.cp.turtle.video.SettingDialog;
import com.cp.turtle.video.ShowDialog;
import com.cp.turtle.video.XmlBean;
import com.cp.turtle.video.XmlHelper;
import com.tortetec.nvtkit.NVTKitModel;
import com.tortetec.util.ParseResult;
import com.tortetec.util.ProfileItem;
import com.tortetec.util.Util;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class VideoActivity extends Activity implements View.OnLayoutChangeListener {
    public static final String TAG = "VideoActivity";
    /**
     * Screen size in pixels, filled only by onConfigurationChanged when the orientation becomes
     * portrait; the width then sets the width of the video frame.
     */
    private int mDisplayHeight;
    private int mDisplayWidth;
    private RelativeLayout movie_leftPanel, movie_rightPanel, movie_topPanel, photo_rightPanel;
    private TextView resTextView, recordTimeTextView;
    public Button button_pic_on_record;
    private ImageView button_capture;
    private ImageView button_back, button_MovieEV, imageView_battery;
    private Button button_changeMode;
    public ImageView button_record;
    private LinearLayout mReview;
    private TextView mText_review;
    private ArrayList<String> movie_res_indexList;
    private ArrayList<String> movie_res_infoList;
    /**
     * Device mode as this class uses it: 1 is movie (record button, live view) and 0 is photo
     * (capture button, photo live view). changeMode and onResumeTask set it; checkDeviceStatus
     * uses it to choose which status keys apply and what the time label shows.
     */
    private int mode = 1;
    /**
     * Raw strings from the device queries: max_rec_time is a count of seconds, shown as HH:MM:SS
     * in movie mode; free_capture_num is shown as-is in photo mode and replaced after each photo.
     */
    private String max_rec_time, free_capture_num;
    boolean isRecAble = true;
    /**
     * Written by worker threads, eventHandler and the network receiver, and read by the blink
     * timer, the record and snapshot buttons and the EV controls, so every place that changes it
     * calls setRecordUI to repaint.
     */
    public boolean isRecording = false;
    private boolean hidePanel = true;
    /**
     * True while the EV seek bar is hidden; the EV button flips it and the bar's visibility
     * together, and only while not recording.
     */
    private boolean hideEV = true;
    private SeekBar seekBar_MovieEV;
    private int mSeek;
    private RelativeLayout layout_blank;
    private RelativeLayout mVideo_title;
    private SurfaceHolder holder;
    boolean state = true;
    public ImageView image_record;
    private SurfaceView mSurface;
    int style = 0;
    int screen_width;
    String device_mac;
    private TextureView mTextureView;
    private ProgressDialog pausedialog;
    /**
     * Stays true until mErorrDialog(true) clears it. While true, a failed heartbeat opens the
     * init-failure dialog through setProcessing, so once the Wi-Fi error dialog has appeared that
     * second dialog is no longer opened.
     */
    boolean power_off = true;
    /**
     * Set by checkDeviceStatus once a heartbeat answers and the init state is neither 2 nor 3. It
     * gates the card, link, battery and status queries. Nothing here clears it, so after the first
     * success later calls run those queries for any init state.
     */
    private boolean isHeartbeat = false;
    /**
     * Guard for setProcessing so only one init-failure dialog is built while it is up.
     */
    private boolean isProcessing = false;
    /**
     * Guard for setLoading: true while the loading dialog created by the last open call is
     * showing.
     */
    private boolean isLoading = false;
    /**
     * Keeps ListenerInternet from registering mNetReceiver more than once.
     */
    boolean mReceiverTag = false;
    public NetworkConnectChangedReceiver mNetReceiver;
    private ProgressDialog psDialog;
    private ImageView mImageView_lock, mImageView_gps, mImageView_gpsl, mView_motion, mView_p;
    /**
     * Receives device events as msg.obj strings from NVTKitModel's Wi-Fi event listener. A string
     * with "&" is a remote command split into code and argument; one containing "qwer" is shown as
     * a toast; one containing "SocketHBModel" opens or closes the loading dialog; anything else is
     * a status code matched by exact string. The handler is built during activity construction on
     * the main thread, so handleMessage runs there.
     */
    private Handler eventHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            // msg.obj must be non-null, since toString is called on it directly.
            String info = msg.obj.toString();
            Logger.i("record", "------msg.obj------" + info);
            // Example: "2&5" splits into ["2","5"] and calls setEV("5"); "5&x" acts as a tap on
            // the record button. "3" does nothing; any other code, such as "4", only reports
            // autoTestDone on a new thread.
            if (Util.isContainExactWord(info, "&")) {
                String[] parts = info.split("&");
                Logger.i("record", "------cmd------" + info);
                switch (parts[0]) {
                    case "1":
                        // callOnClick runs the same listener as a tap, so remote commands pass
                        // through the same checks as the UI, for example record only when
                        // NVTKitModel.isRecAble is true.
                        button_changeMode.callOnClick();
                        break;
                    case "2":
                        setEV(parts[1]);
                        break;
                    case "3":
                        break;
                    case "5":
                        button_record.callOnClick();
                        break;
                    case "6":
                        button_pic_on_record.callOnClick();
                        break;
                    default:
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                NVTKitModel.autoTestDone();
                            }
                        }).start();
                        break;
                }
            } else if (Util.isContainExactWord(info, "qwer")) {
                Toast.makeText(VideoActivity.this, info, Toast.LENGTH_SHORT).show();
            } else if (Util.isContainExactWord(info, "SocketHBModel")) {
                // "on" is tested first, so a text containing both words opens the dialog rather
                // than closing it.
                if (Util.isContainExactWord(info, "on")) {
                    setLoading(true);
                } else if (Util.isContainExactWord(info, "off")) {
                    setLoading(false);
                }
            } else {
                Logger.i("record", "------info------" + info);
                // Code 6 opens the Wi-Fi error dialog; codes 1 and 2 report that the device
                // started or stopped recording, and setRecordUI brings the record button and
                // indicator into line.
                if (info.equals(String.valueOf(6))) {
                    mErorrDialog(true);
                } else if (info.equals(String.valueOf(1))) {
                    isRecording = true;
                    setRecordUI();
                    Logger.i("record", "WIFIAPP_RET_RECORD_STARTED");
                } else if (info.equals(String.valueOf(2))) {
                    Logger.i("record", "WIFIAPP_RET_RECORD_STOPPED");
                    isRecording = false;
                    setRecordUI();
                } else if (info.equals("-9") || info.equals(String.valueOf(7))) {
                    // these events need no handling
                } else if (info.equals("-7")) {
                    Logger.i("mSetting_result", "---------mErorrDialog---------44444444444444444");
                    Sd_full();
                    NVTKitModel.isRecAble = false;
                    isRecording = false;
                    setRecordUI();

                } else if (info.equals("-11")) {
                    Sd_full();
                    NVTKitModel.isRecAble = false;
                    isRecording = false;
                    setRecordUI();
                } else if (info.equals("-12")) {
                    Sd_full();
                    NVTKitModel.isRecAble = false;
                    isRecording = false;
                    setRecordUI();
                } else if (info.equals(String.valueOf(-1001))) {
                    // -1001 and -1002 each open a non-cancelable dialog whose only button closes
                    // the activity; the isFinishing check keeps show() from running on a window
                    // that is closing.
                    Toast.makeText(VideoActivity.this, "WIFIAPP_RET_CMD_SOCKET_TIMEOUT", Toast.LENGTH_SHORT).show();
                    psDialog = new ProgressDialog(VideoActivity.this);
                    psDialog.setMessage("WIFIAPP_RET_CMD_SOCKET_TIMEOUT!!! Close APP");
                    psDialog.setCancelable(false);
                    psDialog.setButton(ProgressDialog.BUTTON_NEGATIVE, "OK", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            finish();
                        }
                    });
                    if (!isFinishing()) psDialog.show();
                } else if (info.equals(String.valueOf(-1002))) {
                    Toast.makeText(VideoActivity.this, "WIFIAPP_RET_CMD_CONNECT_TIMEOUT", Toast.LENGTH_SHORT).show();
                    psDialog = new ProgressDialog(VideoActivity.this);
                    psDialog.setMessage("WIFIAPP_RET_CMD_CONNECT_TIMEOUT!!! Close APP");
                    psDialog.setCancelable(false);
                    psDialog.setButton(ProgressDialog.BUTTON_NEGATIVE, "OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            finish();

                        }
                    });
                    if (!isFinishing()) psDialog.show();
                } else if (info.equals(String.valueOf(8))) {
                    // Code 8 resets the UI to not recording and restarts the live view. The new
                    // thread only posts back to the UI thread, so videoPlayForLiveView still runs
                    // on the main thread.
                    isRecording = false;
                    setRecordUI();
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    NVTKitModel.videoPlayForLiveView(VideoActivity.this, videoLayout, videoHandler, mTextureView, VideoActivity.this);
                                }
                            });
                        }
                    }).start();

                } else if (info.equals(String.valueOf(9))) {
                    // Code 9 marks recording as possible again and reruns checkDeviceStatus, so
                    // free space, the time label and the indicators are refreshed from the device.
                    NVTKitModel.isRecAble = true;
                    // The status queries run on their own thread; the main thread does not wait.
                    Thread thread = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            checkDeviceStatus();
                        }
                    });
                    thread.start();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(VideoActivity.this, "SD card insert!!", Toast.LENGTH_SHORT).show();
                        }
                    });
                } else if (info.equals(String.valueOf(10))) {
                    // Code 10 marks recording as impossible and stops it in the UI; the toast, the
                    // repaint and the "card removed" label all run in one posted runnable.
                    NVTKitModel.isRecAble = false;
                    isRecording = false;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(VideoActivity.this, "SD card remove!!", Toast.LENGTH_SHORT).show();
                            setRecordUI();
                            recordTimeTextView.setText("card removed");

                        }
                    });

                } else if (info.equals("11")) {
                    // 11 and 12 show and hide the gpsl icon, 13 and 14 the lock icon;
                    // checkDeviceStatus sets the same icons from status keys "8003" and "8008".
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mImageView_gpsl.setVisibility(View.VISIBLE);
                        }
                    });
                } else if (info.equals("12")) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mImageView_gpsl.setVisibility(View.INVISIBLE);
                        }
                    });

                } else if (info.equals("13")) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mImageView_lock.setVisibility(View.VISIBLE);

                        }
                    });
                } else if (info.equals("14")) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mImageView_lock.setVisibility(View.INVISIBLE);
                        }
                    });
                }
            }
        }
    };

    /**
     * Static and written by the network receiver before it reads the SSID; shared by every
     * instance of the activity.
     */
    private static WifiManager manager;
    private FrameLayout videoLayout;
    /**
     * Read from the "Living" intent extra in onResumeTask, but that method's worker sets it to
     * "Video" before it branches, so the movie branch is the one that runs.
     */
    private String mLiving = "Video";
    private PowerManager.WakeLock mWakeLock;
    private SettingDialog mDialog;
    private ShowDialog mfullDialog;
    /**
     * Bit-rate counters used only by videoHandler: brc_count counts level events in the current
     * window, brc_down_count counts level-down events, and brc_interval (6) is the window length
     * in events.
     */
    static int brc_interval = 6, brc_count, brc_down_count;
    /**
     * Result of the last heartbeat made in onResume; onPause reads it to decide whether to turn
     * firmware bit-rate adjust off.
     */
    private boolean isHeart = false;
    private MyProgressDialog mMyProgressDialog;
    private SettingDialog mPsdialog;
    private boolean isErorrshow = false;
    private MyProgressDialog mErorrDialog;
    Timer blinkTimer;
    /**
     * Gates videoHandler's bit-rate level changes; onPause clears it before the stream stops.
     */
    private static boolean isBRC;
    /**
     * Latest result of qryDeviceStatus; checkDeviceStatus treats it as a String-to-String map and
     * walks every entry.
     */
    private Map deviceStatusMap;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Only builds views and dialogs here; the device connection starts in onResume, once the
        // heartbeat answers.
        super.onCreate(savedInstanceState);
        StatusBarUtil.setTransparentForWindow(VideoActivity.this);
        setContentView(R.layout.activity_video);
        psDialog = new ProgressDialog(VideoActivity.this);
        // Built once here so mErorrDialog(true) can show it from the event handler; onDestroy
        // cancels and clears it.
        mErorrDialog = new MyProgressDialog(this);
        videoLayout = (FrameLayout) findViewById(R.id.video_surface_frame);
        Log.e("val", "NVTKitModel done1");
        // The loading dialog opens before the device is reached. In the AP-disabled path of
        // onResumeTask it is closed once the live view starts.
        setLoading(true);
        Log.e("val", "NVTKitModel done2");
        layout_blank = (RelativeLayout) findViewById(R.id.layout_blank);
        // The panels must be bound before onResume, because onResumeTask, checkDeviceStatus and
        // the event handler write to their views.
        initMovieLeftPanel();
        initMovieRightPanel();
        initMovieTopPanel();
        initPhotoRightPanel();
        mTextureView = findViewById(R.id.mTextureView);
        // Held for the activity's life and released in onDestroy.
        acquireWakeLock();
    }

    /**
     * 获取电源锁，保持该服务在屏幕熄灭时仍然获取CPU时，保持运行
     */
    @SuppressLint({"NewApi", "InvalidWakeLockTag"})
    @SuppressWarnings("deprecation")
    private void acquireWakeLock() {
        // Only the first call creates and acquires a lock; later calls do nothing until
        // releaseWakeLock clears the field. The lock's tag is the class's canonical name.
        if (null == mWakeLock) {
            PowerManager pm = (PowerManager) this.getSystemService(Context.POWER_SERVICE);
            mWakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK
                    | PowerManager.ACQUIRE_CAUSES_WAKEUP, getClass().getCanonicalName());

            mWakeLock.acquire();
        }
    }

    /**
     * 释放设备电源锁
     */
    private void releaseWakeLock() {
        // Clearing the field lets a later acquireWakeLock create a fresh lock instead of skipping.
        if (null != mWakeLock) {
            mWakeLock.release();
            mWakeLock = null;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);

    }

    /**
     * Runs on the UI thread after a heartbeat succeeds. It binds a new NVTKitModel to
     * videoHandler, resets and reinstalls the Wi-Fi event listener, then picks a path by the
     * device's AP state. Both paths refresh status and set movie mode on a worker before starting
     * the live view, and both stop quietly if either step fails. Only the AP-disabled path syncs
     * the clock and closes the loading dialog.
     */
    private void onResumeTask() {
        new NVTKitModel(VideoActivity.this, videoHandler);
        NVTKitModel.resetWifiEventListener();
        mLiving = getIntent().getStringExtra("Living");
        hidePanel = true;
        // Every resume starts with the EV bar hidden; hideEV keeps its previous value.
        seekBar_MovieEV.setVisibility(View.GONE);
        if (NVTKitModel.getWifiApState().equals(Util.WIFI_AP_STATE.WIFI_AP_STATE_DISABLED)) {
            setLoading(true);
            NVTKitModel.setWifiEventListener(eventHandler);
            // Syn_time starts its own thread, so the clock commands may reach the device while the
            // status queries below are in flight.
            Syn_time();
            Logger.i("checkDeviceStatus", "--------------WIFI_AP_STATE_DISABLED");
            new Thread(new Runnable() {
                @Override
                public void run() {
                    ProfileItem profile = new ProfileItem();
                    mode = 1;
                    // A false result ends the worker before the mode change, the live view and the
                    // blink timer; the loading dialog opened above stays up.
                    if (!checkDeviceStatus()) return;
                    mLiving = "Video";
                    if (mLiving.equals("Video")) {
                        Logger.i("checkDeviceStatus", "--------------MODE_MOVIE");
                        // A null reply means the device did not confirm movie mode; the worker
                        // ends with no live view and no blink timer.
                        if (NVTKitModel.changeMode(1) == null) {
                            Log.e("VideoActivity", "mode_change fail");
                            return;
                        }
                        // Button visibility and videoPlayForLiveView run on the UI thread after
                        // the mode change has returned.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                button_capture.setVisibility(View.GONE);
                                button_record.setVisibility(View.VISIBLE);
                                image_record.setVisibility(View.VISIBLE);
                                NVTKitModel.videoPlayForLiveView(VideoActivity.this, videoLayout, videoHandler, mTextureView, VideoActivity.this);

                                setLoading(false);
                            }
                        });
                        // The blink timer is a daemon timer; onPause cancels it and each resume
                        // starts a new one.
                        blinkTimer = new Timer(true);
                        blinkTimer.schedule(new MyTimerTask(), 1000, 1000);
                    } else if (mLiving.equals("Photo")) {
                        Logger.i("checkDeviceStatus", "--------------MODE_PHOTO");
                        if (NVTKitModel.changeMode(0) == null) {
                            Log.e("VideoActivity", "mode_change fail");
                            return;
                        }
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                button_capture.setVisibility(View.VISIBLE);
                                button_record.setVisibility(View.GONE);
                                image_record.setVisibility(View.INVISIBLE);
                                NVTKitModel.videoPlayForPhotoCapture(VideoActivity.this, videoLayout, videoHandler, mTextureView, VideoActivity.this);
                                setLoading(false);
                            }
                        });
                    }

                    // Reached after either branch; the posted UI runnable may not have run yet
                    // when autoTestDone is sent.
                    NVTKitModel.autoTestDone();
                    Logger.i("qryMode", "----" + NVTKitModel.qryMode());
                }
            }).start();
        } else if (NVTKitModel.getWifiApState().equals(Util.WIFI_AP_STATE.WIFI_AP_STATE_ENABLED)) {
            NVTKitModel.setWifiEventListener(eventHandler);
            Logger.i("checkDeviceStatus", "--------------WIFI_AP_STATE_ENABLED");
            mode = 1;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    ProfileItem profile = new ProfileItem();
                    if (!checkDeviceStatus()) return;

                    if (NVTKitModel.changeMode(1) == null) {
                        Log.e("VideoActivity", "mode_change fail");
                        return;
                    }
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            NVTKitModel.videoPlayForLiveView(VideoActivity.this, videoLayout, videoHandler, mTextureView, VideoActivity.this);

                        }
                    });
                    NVTKitModel.autoTestDone();
                }
            }).start();
            // Here the timer starts on the UI thread right away, before the worker's status check,
            // so it runs even if that check or the mode change fails.
            blinkTimer = new Timer(true);
            blinkTimer.schedule(new MyTimerTask(), 1000, 1000);

        }
    }

    @Override
    protected void onResume() {

        // The heartbeat blocks, so it runs on a worker. A reply posts onResumeTask; no reply opens
        // the init-failure dialog, unless the Wi-Fi error dialog has already cleared power_off.
        super.onResume();
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (NVTKitModel.devHeartBeat() == null) {
                    Log.e("VideoActivity", "heartbeat no response");
                    Log.e("VideoActivity", Util.device_ip);
                    isHeart = false;
                    if (power_off) setProcessing(true);
                } else {
                    isHeart = true;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            onResumeTask();
                        }
                    });
                }
            }
        }).start();

        // Read right after the worker starts, so it holds the result of the previous resume's
        // heartbeat; on the first resume it is false and firmware adjust is not enabled here.
        if (isHeart)
            new Thread(new Runnable() {
                @Override
                public void run() {
                    NVTKitModel.setMovieBRCEnableFWAdjust(true);
                }
            }).start();
    }

    @Override
    protected void onPause() {
        // Stops videoHandler's level changes and turns firmware bit-rate adjust off on a worker
        // before the stream stops.
        if (isHeart) {
            isBRC = false;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    NVTKitModel.setMovieBRCEnableFWAdjust(false);

                }
            }).start();
        }
        super.onPause();
        // Stops the stream and the blink timer; the next onResume starts both again after a fresh
        // heartbeat.
        NVTKitModel.videoStop();
        if (blinkTimer != null) {
            blinkTimer.cancel();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes a loading dialog that may still be open from a failed start.
        setLoading(false);
        // mNetReceiver is set only when ListenerInternet has run, so unregistering is skipped
        // otherwise.
        if (null != mNetReceiver) {
            unregisterReceiver(mNetReceiver);
        }
        NVTKitModel.releaseNVTKitModel();
        if (null != mErorrDialog) {
            mErorrDialog.cancel();
            mErorrDialog = null;
        }
        // After the model is released, the event listener is removed and eventHandler is cleared
        // so this activity gets no more device events.
        NVTKitModel.removeWifiEventListener();
        if (null != eventHandler) {
            eventHandler = null;
        }
        if (null != mTextureView) {
            mTextureView = null;
        }
        releaseWakeLock();
    }

    /**
     * Shows or hides the movie panels; while recording, the left panel stays invisible whatever
     * the argument.
     */
    private void setMovieVisible(int visibility) {
        movie_leftPanel.setVisibility(visibility);
        if (isRecording) {
            movie_leftPanel.setVisibility(View.INVISIBLE);
        }
        movie_rightPanel.setVisibility(visibility);
    }

    private void setPhotoVisible(int visibility) {
        movie_leftPanel.setVisibility(visibility);
        photo_rightPanel.setVisibility(visibility);
    }

    /**
     * Blocking status refresh; callers run it off the UI thread, and every view change is posted
     * with runOnUiThread. After the heartbeat and init-state checks it queries card status, free
     * space, live-view links, battery, the record size list, the status map, then remaining time
     * or photo count. It returns false at the first query that yields null or an empty size list,
     * skipping the rest. It returns true otherwise, including when init state 2 or 3 came before
     * isHeartbeat was ever set.
     */
    private boolean checkDeviceStatus() {
        // No heartbeat: init-failure dialog (only while power_off is true) and false, so callers
        // stop before changing mode or starting video.
        if (NVTKitModel.devHeartBeat() == null) {
            Log.e("VideoActivity", "heartbeat no response");
            Log.e("VideoActivity", Util.device_ip);
            if (power_off) setProcessing(true);
            return false;
        }
        // Init state 2 posts an empty runnable; state 3 shows a dialog whose Close button ends the
        // activity. Neither sets isHeartbeat.
        if (NVTKitModel.getInitState() == 2) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {

                }
            });
        } else if (NVTKitModel.getInitState() == 3) {
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    psDialog = new ProgressDialog(VideoActivity.this);
                    psDialog.setMessage("Unknown Device!!");
                    psDialog.setCancelable(false);
                    psDialog.setButton(ProgressDialog.BUTTON_NEGATIVE, "Close", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            finish();
                        }
                    });
                    psDialog.show();
                }
            });
        } else {
            isHeartbeat = true;
            // With the AP disabled, the device MAC is stored under device_info/device_mac; commit
            // writes synchronously, on this worker thread.
            if (NVTKitModel.getWifiApState().equals(Util.WIFI_AP_STATE.WIFI_AP_STATE_DISABLED)) {
                SharedPreferences.Editor editor = getSharedPreferences("device_info", MODE_PRIVATE).edit();
                editor.putString("device_mac", NVTKitModel.getDeviceMac());
                editor.commit();
            }
        }

        if (isHeartbeat) {
            // Card status "1" allows recording and checks free space; each other listed code
            // forbids it; a code not listed leaves isRecAble as it was.
            String card_state = NVTKitModel.qryCardStatus();
            if (card_state == null)
                return false;

            switch (card_state) {
                case "1":
                    NVTKitModel.isRecAble = true;
                    // bytes to GB; warn when less than 0.03 GB is free
                    String free_disk = NVTKitModel.qryDiskSpace();
                    if (free_disk != null) {
                        // Example: "32212254720" bytes divided by 1024 three times is 30.0 GB, no
                        // warning; 16777216 bytes is 0.015625 GB, under 0.03, so the full-card
                        // dialog opens. parseDouble throws on text that is not a number.
                        Double free_space = Double.parseDouble(free_disk);
                        free_space = free_space / 1024;
                        free_space = (free_space / 1024);
                        free_space = free_space / 1024;
                        Logger.i("space", "space--:" + free_space);
                        if (free_space < 0.03) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Sd_full();
                                }
                            });
                        }
                    }

                    break;
                case "0":
                    NVTKitModel.isRecAble = false;
                    break;
                case "2":
                    NVTKitModel.isRecAble = false;
                    break;
                case "3024":
                    NVTKitModel.isRecAble = false;
                    break;
                case "3025":
                    NVTKitModel.isRecAble = false;
                    break;
                case "3026":
                    NVTKitModel.isRecAble = false;
                    break;
                case "3027":
                    NVTKitModel.isRecAble = false;
                    break;
                case "3028":
                    NVTKitModel.isRecAble = false;
                    break;
                case "3029":
                    NVTKitModel.isRecAble = false;
                    break;
            }
            // The toast shows whenever the card check left recording unavailable, including on
            // repeated refreshes.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (!NVTKitModel.isRecAble)
                        Toast.makeText(VideoActivity.this, "SD card ERROR!! Cant't REC!!", Toast.LENGTH_SHORT).show();
                }
            });
            Map _liveviewFMT;
            _liveviewFMT = NVTKitModel.get_liveView_FMT();
            // The live-view URLs go into Util's static fields only when the device supplies them;
            // otherwise the earlier values stay.
            if (_liveviewFMT != null && _liveviewFMT.get("MovieLiveViewLink") != null) {
                Util.movie_url = _liveviewFMT.get("MovieLiveViewLink").toString();
            }
            if (_liveviewFMT != null && _liveviewFMT.get("PhotoLiveViewLink") != null) {
                Util.photo_url = _liveviewFMT.get("PhotoLiveViewLink").toString();
            }
            // The battery reply is only tested for null, which ends the refresh.
            String _battery = NVTKitModel.qryBatteryStatus();
            if (_battery == null) {
                Log.e("VideoActivity", "battery no response");
                return false;
            }

            runOnUiThread(new Runnable() {
                @Override
                public void run() {

                }
            });
            // The two lists run in parallel: entry i of the index list and entry i of the info
            // list describe the same record size, which is how key "2002" finds its label.
            ParseResult result = NVTKitModel.qryDeviceRecSizeList();
            if (result == null)
                return false;

            movie_res_indexList = result.getRecIndexList();
            movie_res_infoList = result.getRecInfoList();

            // An empty index list counts as a failed query, so the status map and capacity steps
            // are skipped.
            if (movie_res_indexList.isEmpty()) {
                Log.e("VideoActivity", "query_movie_size fail");
                return false;
            }
            deviceStatusMap = NVTKitModel.qryDeviceStatus();
            Logger.i("qryDeviceStatus", "qryDeviceStatus-----" + deviceStatusMap);
            if (deviceStatusMap == null) {
                return false;
            }
            // Each entry updates one indicator. Example: with "2002" = "3" in movie mode and index
            // list ["1","2","3"], j stops at 2 and resTextView shows infoList.get(2); with no
            // match the label is left unchanged.
            for (Map.Entry<String, String> entry : ((Map<String, String>) deviceStatusMap).entrySet()) {
                String key = entry.getKey(), val = entry.getValue();
                if (key.equals("2002") && mode == 1) {
                    for (int j = 0; j < movie_res_indexList.size(); j++) {
                        if (val.equals(movie_res_indexList.get(j))) {
                            final int index = j;
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    resTextView.setText(movie_res_infoList.get(index));
                                }
                            });
                            break;
                        }
                    }
                }
                if (key.equals("2005")) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // "2005" is shown on the EV bar with the same reverse mapping as the
                            // bar's listener (position 0 sends 12).
                            seekBar_MovieEV.setProgress(12 - Integer.valueOf(val));
                        }
                    });
                }
                // "8008": "0" hides the lock icon, any other value shows it.
                if (key.equals("8008")) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (val.equals("0")) {
                                mImageView_lock.setVisibility(View.INVISIBLE);
                            } else {
                                mImageView_lock.setVisibility(View.VISIBLE);
                            }
                        }
                    });
                }

                // "8003": "0" hides the GPS icon. Any other value sends command "8004" on this
                // worker and shows the GPS icon; if the XML reply's cmd is "8004", its value "0"
                // hides the gpsl icon and any other value shows it.
                if (key.equals("8003")) {
                    if (val.equals("0")) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mImageView_gps.setVisibility(View.INVISIBLE);
                            }
                        });
                    } else {

                        String result_gpsl = NVTKitModel.customFunctionForCommand(Util.Set_cmdStrs("8004"));
                        // The reply is parsed on the worker, and the runnable captures the
                        // resulting bean.
                        XmlBean xmlBean = XmlHelper.getInstance().getObject(XmlBean.class, result_gpsl, "root");

                        Logger.i("xmlBean", "xmlBean-----" + xmlBean.getCmd() + "--gps--" + xmlBean.getStatus() + "---" + xmlBean.getValue());
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mImageView_gps.setVisibility(View.VISIBLE);
                                if (xmlBean.getCmd().equals("8004")) {
                                    if (xmlBean.getValue().equals("0")) {
                                        mImageView_gpsl.setVisibility(View.INVISIBLE);
                                    } else {
                                        mImageView_gpsl.setVisibility(View.VISIBLE);
                                    }
                                }
                            }
                        });

                    }
                }

                if (key.equals("1002") && mode == 0) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                        }
                    });
                }

                // "3042" applies only in movie mode: "0" hides mView_p, any other value shows it.
                if (key.equals("3042") && mode == 1) {

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (val.equals("0")) {
                                mView_p.setVisibility(View.INVISIBLE);
                            } else {

                                mView_p.setVisibility(View.VISIBLE);
                            }

                        }
                    });

                }
                if (key.equals("2006")) {

                }
                if (key.equals("2012")) {

                }
                if (key.equals("3028")) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Log.e("DefineTable", "MAPLE_CMD_FRONT_LENS---------" + Integer.valueOf(val));
                        }
                    });
                    // The loop goes on with the entries after "3028" in the map.
                    continue;
                }
                // "2001" reports whether the device is recording: "1" sets isRecording, any other
                // value clears it, and setRecordUI posts the repaint.
                if (key.equals("2001")) {
                    if (val.equals("1")) {
                        isRecording = true;
                        Logger.i("val", "----------------isRecording-true");
                        setRecordUI();
                    } else {
                        Logger.i("val", "----------------isRecording-false");
                        isRecording = false;
                        setRecordUI();
                    }
                    Logger.i("val", "----------------DefineTable.MOVIE_MODE---" + key + "------" + val);
                }
            }
            // Capacity is queried only when recording is allowed; a null from either query ends
            // the refresh before the time label is set.
            if (NVTKitModel.isRecAble) {
                max_rec_time = NVTKitModel.qryMaxRecSec();
                if (max_rec_time == null)
                    return false;
                free_capture_num = NVTKitModel.qryMaxPhotoNum();
                if (free_capture_num == null)
                    return false;
            }
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // On the UI thread setRecordUI's runOnUiThread runs at once, so the time set
                    // below replaces its "(Recording...)" text.
                    setRecordUI();
                    if (NVTKitModel.isRecAble) {
                        if (mode == 0) {
                            recordTimeTextView.setText(free_capture_num);
                        } else if (mode == 1) {
                            // Example: 3725 seconds gives 01:02:05, since 3725/3600 = 1, 3725/60 =
                            // 62 and 62 % 60 = 2, and 3725 % 60 = 5. valueOf throws if the reply
                            // is not a whole number.
                            int sec = Integer.valueOf(max_rec_time);
                            recordTimeTextView
                                    .setText(String.format("%02d", sec / 3600) + ":" + String.format("%02d", (sec / 60) % 60) + ":" + String.format("%02d", sec % 60));
                        }
                    }
                }
            });
        }

        return true;
    }

    private void initMovieLeftPanel() {
        movie_leftPanel = (RelativeLayout) findViewById(R.id.layout_left);
        image_record = (ImageView) findViewById(R.id.image_onRecord);
        button_back = (ImageView) findViewById(R.id.return_back);
        button_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        button_changeMode = (Button) findViewById(R.id.button_mode_switch);
        button_changeMode.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Toggles between movie (1) and photo (0); changeMode stores the new mode before
                // the device answers.
                if (mode == 1) {
                    changeMode(0);
                } else {
                    changeMode(1);
                }
            }
        });

        mReview = (LinearLayout) findViewById(R.id.review);
        mText_review = (TextView) findViewById(R.id.text_review);
        mReview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Offers the rear-lens choices; the chosen position is sent as the value of
                // command "3028" on a worker. The label changes only when the reply's value is
                // "0"; any other value shows a failure toast.
                ListDialog mDialog = new ListDialog(VideoActivity.this, ProfileItem.getRear_Lens());
                mDialog.setOnItemInDlgClickLinster(new ListDialog.OnItemInDlgClickListener() {
                    @Override
                    public void onItemClick(int postion) {
                        final int position = postion;
                        setLoading(true);
                        new Thread(new Runnable() {

                            @Override
                            public void run() {
                                final String result = NVTKitModel.customFunctionForCommand(Util.Set_cmd("3028", String.valueOf(position)));
                                Log.e("VideoActivity", "movie_gsensor_sens fail" + "---------" + result + "----" + position);
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        XmlBean xmlBean = XmlHelper.getInstance().getObject(XmlBean.class, result, "root");
                                        Log.e("getValue", "getValue---------" + result + "---:" + xmlBean.getCmd());

                                        if (Util.getValue(result).equals("0")) {
                                            mText_review.setText(ProfileItem.getRear_Lens().get(position));
                                        } else
                                            Toast.makeText(VideoActivity.this, R.string.setting_fail, Toast.LENGTH_LONG).show();
                                    }
                                });
                                // setLoading posts its own runnable, so closing the dialog from
                                // this worker is allowed.
                                setLoading(false);
                            }
                        }).start();
                    }
                });
                mDialog.Show();
                mDialog.setTitle(R.string.Front_Rear);
            }
        });
        seekBar_MovieEV = (SeekBar) findViewById(R.id.seekBar_MovieEV);
        button_MovieEV = (ImageView) findViewById(R.id.button_MovieEV);
        button_MovieEV.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // The EV bar can be opened or closed only while not recording.
                if (!isRecording) {
                    if (hideEV) {
                        hideEV = false;
                        seekBar_MovieEV.setVisibility(View.VISIBLE);
                    } else {
                        hideEV = true;
                        seekBar_MovieEV.setVisibility(View.GONE);
                    }
                }
            }
        });
        mSeek = 0;
        seekBar_MovieEV.setVisibility(View.GONE);

        seekBar_MovieEV.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            // Only the release of the bar is sent to the device. Progress p maps to EV option 12 -
            // p: progress 3 sends "9" and progress 12 sends "0". A progress outside 0..12 resends
            // the last mSeek.
            @Override
            public void onStopTrackingTouch(SeekBar arg0) {
                if (!isRecording) {
                    new Thread(new Runnable() {

                        @Override
                        public void run() {
                            // Runs on a worker, so the progress is read after the touch has ended.
                            switch (seekBar_MovieEV.getProgress()) {
                                case 0:
                                    mSeek = 12;
                                    break;
                                case 1:
                                    mSeek = 11;
                                    break;
                                case 2:
                                    mSeek = 10;
                                    break;
                                case 3:
                                    mSeek = 9;
                                    break;
                                case 4:
                                    mSeek = 8;
                                    break;
                                case 5:
                                    mSeek = 7;
                                    break;
                                case 6:
                                    mSeek = 6;
                                    break;
                                case 7:
                                    mSeek = 5;
                                    break;
                                case 8:
                                    mSeek = 4;
                                    break;
                                case 9:
                                    mSeek = 3;
                                    break;
                                case 10:
                                    mSeek = 2;
                                    break;
                                case 11:
                                    mSeek = 1;
                                    break;
                                case 12:
                                    mSeek = 0;
                                    break;
                            }
                            NVTKitModel.setMovieEV(String.valueOf(mSeek));
                            Log.e("seekBar", "seekBar_MovieEV=====" + mSeek);
                        }
                    }).start();
                } else {
                    Toast.makeText(VideoActivity.this, R.string.Unable_to_get_the_brightness, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar arg0) {

            }

            @Override
            public void onProgressChanged(SeekBar arg0, int arg1, boolean arg2) {
            }
        });
    }

    /**
     * Binds the right panel. All status icons start hidden until device status or events turn them
     * on; mView_motion is removed from layout.
     */
    private void initMovieRightPanel() {
        movie_rightPanel = (RelativeLayout) findViewById(R.id.layout_right);
        mImageView_gpsl = (ImageView) findViewById(R.id.imageView_gpsl);
        mImageView_gps = (ImageView) findViewById(R.id.imageView_gps);
        mView_motion = (ImageView) findViewById(R.id.imageView_motion);
        mView_p = (ImageView) findViewById(R.id.imageView_p);
        mImageView_lock = (ImageView) findViewById(R.id.imageView_lock);
        mView_motion.setVisibility(View.GONE);
        mImageView_gps.setVisibility(View.INVISIBLE);
        mImageView_gpsl.setVisibility(View.INVISIBLE);
        mView_p.setVisibility(View.INVISIBLE);
        mImageView_lock.setVisibility(View.INVISIBLE);
        mVideo_title = (RelativeLayout) findViewById(R.id.Video_title);
        ImageView video_size = (ImageView) findViewById(R.id.video_size);
        video_size.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {

                // Requests the opposite orientation; videoLayout is resized in
                // onConfigurationChanged when that callback is delivered.
                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {


                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

                } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {

                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
            }
        });
        button_record = (ImageView) findViewById(R.id.button_record);
        // Record toggle, allowed only when isRecAble is true. On a worker it calls recordStart
        // when idle or recordStop when recording. A null reply closes the loading dialog and
        // leaves isRecording unchanged. After a success it closes the dialog, waits 100 ms and
        // restarts the live view.
        button_record.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (NVTKitModel.isRecAble) {
                    setLoading(true);

                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            if (!isRecording) {

                                String result = NVTKitModel.recordStart();
                                Logger.i("val", "----------------recordStart-" + result);
                                if (result == null) {
                                    setLoading(false);
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            Toast.makeText(VideoActivity.this, "Rrquest time out!!", Toast.LENGTH_SHORT).show();
                                        }
                                    });
                                    return;
                                }
                                isRecording = true;
                                setRecordUI();
                            } else {
                                String result = NVTKitModel.recordStop();
                                Logger.i("val", "----------------recordStop-" + result);
                                if (result == null) {
                                    setLoading(false);
                                    return;
                                }
                                isRecording = false;
                                // After a stop, a full status refresh updates free time and card
                                // state; if it fails, the worker ends before the repaint and the
                                // live-view restart.
                                if (!checkDeviceStatus()) {
                                    setLoading(false);
                                    return;
                                }
                                setRecordUI();
                            }
                            setLoading(false);
                            try {
                                Thread.sleep(100);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }

                            // Unlike onResumeTask, this restart is called from the worker thread,
                            // not posted to the UI thread.
                            NVTKitModel.videoPlayForLiveView(VideoActivity.this, videoLayout, videoHandler, mTextureView, VideoActivity.this);

                            NVTKitModel.autoTestDone();
                        }
                    }).start();
                } else {
                    Toast.makeText(VideoActivity.this, "SD card ERROR!!", Toast.LENGTH_SHORT).show();
                }
            }
        });
        button_pic_on_record = (Button) findViewById(R.id.button_pic_on_record);
        button_pic_on_record.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Acts only while isRecording; otherwise a toast explains why nothing happened.
                if (isRecording) {
                    setLoading(true);
                    layout_blank.setVisibility(View.VISIBLE);
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // Takes a still from the running recording, so it is only allowed
                            // while recording. The blank overlay is hidden whether or not the
                            // call succeeds.
                            String result = NVTKitModel.movie_rec_trigger_rawenc();
                            if (result != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {

                                        layout_blank.setVisibility(View.GONE);

                                    }
                                });

                                setLoading(false);
                                // autoTestDone is reported only when the snapshot call returned a
                                // reply.
                                NVTKitModel.autoTestDone();
                            } else {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        layout_blank.setVisibility(View.GONE);
                                    }
                                });
                                setLoading(false);
                            }
                        }
                    }).start();
                } else {
                    Toast.makeText(VideoActivity.this, "Not in REC!!", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

        // Portrait shows the title and sizes the video frame to the full screen width with a fixed
        // height of 810 pixels, aligned to the top. Landscape hides the title and lets the frame
        // fill its parent with no margins.
        super.onConfigurationChanged(newConfig);

        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            mVideo_title.setVisibility(View.VISIBLE);
            DisplayMetrics metrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(metrics);
            mDisplayWidth = metrics.widthPixels;
            mDisplayHeight = metrics.heightPixels;
            android.widget.RelativeLayout.LayoutParams params = new android.widget.RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.width = mDisplayWidth;
            params.height = 810;
            params.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
            params.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
            videoLayout.setLayoutParams(params);
        } else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            mVideo_title.setVisibility(View.GONE);
            android.widget.RelativeLayout.LayoutParams params = new android.widget.RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT);
            params.setMargins(0, 0, 0, 0);
            videoLayout.setLayoutParams(params);
        }
    }

    /**
     * Binds the resolution label and the label that shows remaining time, photo count or the
     * recording text.
     */
    private void initMovieTopPanel() {
        resTextView = (TextView) findViewById(R.id.textView_top_resolution);
        recordTimeTextView = (TextView) findViewById(R.id.textView_top_max_record_time);
    }

    /**
     * The capture button starts hidden; the photo branch of onResumeTask shows it. A tap needs
     * isRecAble, covers the view with layout_blank and takes a photo on a worker.
     */
    private void initPhotoRightPanel() {
        photo_rightPanel = (RelativeLayout) findViewById(R.id.photo_layout_right);
        button_capture = (ImageView) findViewById(R.id.button_capture);
        button_capture.setVisibility(View.GONE);
        button_capture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (NVTKitModel.isRecAble) {
                    setLoading(true);
                    layout_blank.setVisibility(View.VISIBLE);
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            final Map result = NVTKitModel.takePhoto();
                            if (result == null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        layout_blank.setVisibility(View.GONE);
                                    }
                                });
                                setLoading(false);
                                return;
                            }
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {

                                    layout_blank.setVisibility(View.GONE);
                                    // On success, the reply's FREEPICNUM value becomes the
                                    // remaining-photo count shown in the label; a null reply only
                                    // removes the overlay and closes the dialog.
                                    free_capture_num = (String) result.get("FREEPICNUM");
                                    recordTimeTextView.setText(free_capture_num);
                                }
                            });
                            setLoading(false);
                        }
                    }).start();
                } else {
                    Toast.makeText(VideoActivity.this, "SD card ERROR!!", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Stores the new mode first, so checkDeviceStatus and the time label follow it before the
     * device confirms. On success it waits one second, starts the stream for that mode, closes the
     * loading dialog and refreshes status. On failure it shows a toast, and the loading dialog and
     * the new mode value stay.
     */
    private void changeMode(int m) {
        // A final local copy lets the worker capture the value while the field is updated.
        final int mode = m;
        this.mode = mode;
        setLoading(true);
        new Thread(new Runnable() {

            @Override
            public void run() {
                if (NVTKitModel.changeMode(mode) != null) {
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    if (mode == 0) {
                        NVTKitModel.videoPlayForPhotoCapture(VideoActivity.this, videoLayout, videoHandler, mTextureView, VideoActivity.this);
                    } else if (mode == 1) {
                        NVTKitModel.videoPlayForLiveView(VideoActivity.this, videoLayout, videoHandler, mTextureView, VideoActivity.this);
                    }
                    setLoading(false);
                    if (!checkDeviceStatus()) return;
                    NVTKitModel.autoTestDone();
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(VideoActivity.this, "changeMode fail!!!", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * Worker threads may call it because it posts to the UI thread; on the UI thread it runs at
     * once. Recording shows the indicator, the stop icon and "(Recording...)"; otherwise it hides
     * the indicator and shows the start icon.
     */
    public void setRecordUI() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Logger.i("record", "setRecordUI:" + isRecording);
                if (!isRecording) {
                    image_record.setVisibility(View.INVISIBLE);
                    button_record.setImageResource(R.mipmap.shutter_rec_start);
                    hidePanel = true;
                } else {
                    image_record.setVisibility(View.VISIBLE);
                    button_record.setImageResource(R.mipmap.shutter_rec_stop);
                    recordTimeTextView.setText("(Recording...)");
                    hidePanel = true;
                }
            }
        });
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // When registered as a layout listener, each layout change asks NVTKit to refit its video
        // surfaces.
        NVTKitModel.updateVideoSurfaces();
    }

    /**
     * Posts to the UI thread so workers can call it. Opening shows one cancelable, transparent
     * progress dialog and sets isLoading; further opens are skipped until a close. Closing
     * dismisses the most recent dialog. Example: open, open, close leaves no dialog, because the
     * second open did nothing.
     */
    private void setLoading(final boolean isOpen) {

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isOpen) {
                    if (isLoading == false && !isFinishing()) {
                        mMyProgressDialog = new MyProgressDialog(VideoActivity.this);
                        mMyProgressDialog.show();
                        mMyProgressDialog.setCancelable(true);
                        mMyProgressDialog.msg(R.string.Loading, R.string.Please_wait);
                        mMyProgressDialog.getWindow().getDecorView().setBackgroundColor(Color.TRANSPARENT);
                        isLoading = true;
                    }
                } else {

                    if (mMyProgressDialog != null) {
                        isLoading = false;
                        mMyProgressDialog.dismiss();
                    }
                }
            }
        });

    }

    /**
     * Turns every control on or off in one call.
     */
    private void setClickable(boolean isClickable) {
        button_record.setClickable(isClickable);
        button_pic_on_record.setClickable(isClickable);
        button_changeMode.setClickable(isClickable);
        button_MovieEV.setClickable(isClickable);
        seekBar_MovieEV.setClickable(isClickable);
        button_capture.setClickable(isClickable);
    }

    /**
     * Posts to the UI thread. true shows one non-cancelable init-failure dialog whose save and
     * close buttons both cancel it and finish the activity; isProcessing blocks duplicates. false
     * cancels mDialog, so an earlier true call must have created it.
     */
    private void setProcessing(final boolean onoff) {

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (onoff) {
                    if (isProcessing == false && !isFinishing()) {
                        isProcessing = true;
                        mDialog = new SettingDialog(VideoActivity.this, new SettingDialog.MyListener() {

                            @Override
                            public void onClick(View v) {
                                int id = v.getId();
                                if (id == R.id.save) {
                                    mDialog.cancel();
                                    finish();
                                } else if (id == R.id.close) {

                                    mDialog.cancel();
                                    finish();
                                }
                            }
                        });
                        mDialog.Show();
                        mDialog.msg(R.string.Warning, R.string.Init_Fail);
                        mDialog.setBG();
                        mDialog.setCancelable(false);
                    }
                } else {
                    isProcessing = false;
                    mDialog.cancel();
                }
            }
        });

    }

    /**
     * Sends a remote EV option on a worker; autoTestDone is reported only when the device answers.
     */
    private void setEV(final String option) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (NVTKitModel.setMovieEV(option) == null) return;
                NVTKitModel.autoTestDone();
            }
        }).start();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    /**
     * Writes the bitmap as PNG to test.png under Util.local_photo_path, replacing any file there.
     * PNG is lossless, so the quality argument of 90 has no effect. Failures are only logged.
     */
    private void saveBitmap(Bitmap mBitmap) {
        File file = new File(Util.local_photo_path + "/test.png");
        try {
            FileOutputStream out = new FileOutputStream(file);
            mBitmap.compress(Bitmap.CompressFormat.PNG, 90, out);
            out.close();
        } catch (FileNotFoundException e) {
            Log.d(TAG, "File not found: " + e.getMessage());
        } catch (IOException e) {
            Log.d(TAG, "Error accessing file: " + e.getMessage());
        }
    }

    /**
     * true clears power_off, so later heartbeat failures skip the init dialog, then shows the
     * Wi-Fi error dialog once (isErorrshow); its prog_butt button cancels it and closes the
     * activity. Nothing is shown once onDestroy has cleared the dialog. false cancels it and lets
     * it show again.
     */
    public void mErorrDialog(final boolean b) {
        if (b) {
            power_off = false;
            if (isErorrshow == false && mErorrDialog != null) {
                isErorrshow = true;
                mErorrDialog.Show();
                mErorrDialog.setCancelable(true);
                mErorrDialog.msg(R.string.wifi_erorr, R.string.wifi_erorr_msg);
                mErorrDialog.Icon_Show();
                mErorrDialog.getWindow().getDecorView().setBackgroundColor(Color.TRANSPARENT);
                mErorrDialog.setMyListener(new MyProgressDialog.MyListener() {
                    @Override
                    public void onClick(View v) {
                        if (v.getId() == R.id.prog_butt) {
                            mErorrDialog.cancel();
                            finish();
                        }
                    }
                });

            }
        } else {
            isErorrshow = false;
            mErorrDialog.cancel();
        }

    }

    /**
     * Builds a new full-card warning on each call, and its OK button only dismisses it, so each
     * full-card event opens another dialog. Callers run it on the UI thread.
     */
    public void Sd_full() {

        mfullDialog = new ShowDialog(VideoActivity.this, new ShowDialog.MyListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.sd_full_ok) {
                    mfullDialog.Dismiss();
                }
            }
        });
        mfullDialog.Show();
        mfullDialog.msg(R.string.Warning, R.string.SD_full);
        mfullDialog.setSDFull();

    }

    /**
     * Registers mNetReceiver for Wi-Fi state, network state and connectivity broadcasts; the tag
     * keeps it to one registration, and onDestroy unregisters it.
     */
    private void ListenerInternet() {
        if (!mReceiverTag) {
            mReceiverTag = true;
            mNetReceiver = new NetworkConnectChangedReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
            filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
            filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            registerReceiver(mNetReceiver, filter);
        }

    }

    /**
     * Inner receiver that reads and writes the outer activity's fields. When a connectivity
     * broadcast arrives with no active network, it clears isRecording. On every broadcast it
     * stores the current SSID in wifi_ssid. For connectivity broadcasts that carry network info,
     * it logs the Wi-Fi and network state and adds a log line when the SSID lacks the expected
     * prefix.
     */
    public class NetworkConnectChangedReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            Bundle bundle = intent.getExtras();

            if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                final ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                final NetworkInfo activeNetwork = manager == null ? null : manager.getActiveNetworkInfo();
                if (activeNetwork != null) {
                    activeNetwork.isConnected();
                } else {
                    VideoActivity.this.isRecording = false;
                    Logger.i("mSetting_result", "---------mErorrDialog---------55555555555555");
                }
            }

            manager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            final ConnectivityManager Manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = Manager.getActiveNetworkInfo();
            // getSSID wraps UTF-8 names in double quotes, so the quotes are stripped before the
            // prefix check.
            wifi_ssid = manager.getConnectionInfo().getSSID().toString().replace("\"", "");
            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
                NetworkInfo netinfo = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                if (netinfo != null) {
                    int state = manager.getWifiState();
                    String name = netinfo.getExtraInfo();
                    NetworkInfo.State mState = netinfo.getState();
                    String mStatus = mState.name();
                    Logger.i("manager", "getParcelableExtra--------------" + state);
                    Logger.i("manager", "getParcelableExtra--------------" + name);
                    Logger.i("manager", "getParcelableExtra--------------" + mState + "----" + mStatus);
                    if (!wifi_ssid.contains("INNOVV_")) {
                        Logger.i("mSetting_result", "---------mErorrDialog---------55555555555555");
                    }
                }
            }

        }

    }

    /**
     * Sends the phone's time to the device on a worker as two commands, "3005" with
     * Util.getTime1() and "3006" with Util.getTime2(), and logs both replies.
     */
    public void Syn_time() {

        new Thread(new Runnable() {
            @Override
            public void run() {
                Calendar c = Calendar.getInstance();
                int year = c.get(Calendar.YEAR) - 2000;// year - 2000
                int month = c.get(Calendar.MONTH) + 1;
                int day = c.get(Calendar.DAY_OF_MONTH);
                int hour = c.get(Calendar.HOUR);
                int minute = c.get(Calendar.MINUTE);
                int second = c.get(Calendar.SECOND);

                String res1 = NVTKitModel.customFunctionForCommand(Util.Set_cmdStr("3005", Util.getTime1()));
                String res2 = NVTKitModel.customFunctionForCommand(Util.Set_cmdStr("3006", Util.getTime2()));
                Logger.i("syn_time", "----" + Util.getTime1() + "----" + Util.getTime2() + res1 + "--" + res2);
            }
        }).start();

    }

    /**
     * Runs every second on the Timer's own thread. While recording is active and allowed, it flips
     * image_record between invisible and visible, a two-second blink; isOn holds the next step.
     * Otherwise it leaves the icon as setRecordUI set it.
     */
    public class MyTimerTask extends TimerTask {
        boolean isOn = true;

        @Override
        public void run() {
            if (isRecording && NVTKitModel.isRecAble) {
                if (isOn) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            image_record.setVisibility(View.INVISIBLE);

                        }
                    });
                    isOn = false;
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            image_record.setVisibility(View.VISIBLE);

                        }
                    });
                    isOn = true;

                }
            }
        }
    }

    /**
     * Static handler passed to NVTKitModel with the live view, receiving event strings. Level
     * events act only while isBRC is true. An up event raises the level by 1 at the end of a
     * six-event window with no down events, then the window resets. Two down events lower it by 3.
     * Each join blocks this handler's thread until setMovieBRCLevel returns.
     */
    public static Handler videoHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            switch (msg.obj.toString()) {
                case "BRC_LEVEL_UP":
                    if (isBRC) {
                        brc_count++;
                        // Example: six up events and no down events make brc_count 6, so 6 % 6 ==
                        // 0 and brc_down_count is 0; level +1 is sent and both counters reset.
                        // With one down event in the window, nothing is sent and the counters
                        // still reset.
                        if (brc_count % brc_interval == 0) {
                            if (brc_down_count == 0) {
                                Thread thread = new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        NVTKitModel.setMovieBRCLevel(1);
                                    }
                                });

                                thread.start();
                                try {
                                    thread.join();
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                            brc_down_count = 0;
                            brc_count = 0;
                        }
                    }
                    break;
                case "BRC_LEVEL_DOWN":
                    if (isBRC) {
                        brc_count++;
                        brc_down_count++;
                        // Example: the first down event makes brc_down_count 1; the second makes
                        // it 2, which is over 1, so -3 is sent. The counters are not reset here,
                        // so each further down event sends -3 again until an up event ends a
                        // window.
                        if (brc_down_count > 1) {

                            Thread thread = new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    NVTKitModel.setMovieBRCLevel(-3);
                                }
                            });

                            thread.start();
                            try {
                                thread.join();
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            break;
                        } else if (brc_count % brc_interval == 0) {
                            brc_down_count = 0;
                            brc_count = 0;
                        }
                    }
                    // otherwise falls through and refreshes the video surfaces
                case "reSize":
                    Log.e("VideoActivity", "reSize");
                    // Refits the video surfaces to the current layout, as onLayoutChange also
                    // does.
                    NVTKitModel.updateVideoSurfaces();
                    break;
            }
        }
    };

    /**
     * Last SSID seen by the network receiver, with quotes removed.
     */
    private static String wifi_ssid;
    /**
     * Logs GPS messages: what 0 is an invalid fix; what 1 expects text such as "a:1.5,b:2.5" and
     * logs 1.5 as latitude and 2.5 as longitude, taking the part after the colon of each
     * comma-separated field.
     */
    private static Handler gpsHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String info = msg.obj.toString();
            switch (msg.what) {
                case 0:
                    Log.e("VideoActivity", "GPS_INVALID , info = " + info);
                    break;
                case 1:
                    String[] parts_gpsinfo = info.split(",");
                    String[] parts_gpscmd = parts_gpsinfo[0].split(":");
                    String[] parts_gpsval = parts_gpsinfo[1].split(":");
                    Log.e("VideoActivity", "GPS_VALID lati=" + parts_gpscmd[1] + ", longi=" + parts_gpsval[1]);
                    break;
            }
        }
    };
}
