/*
 * Settings screen for a camera reached over Wi-Fi. onResume checks the device with a heartbeat; on
 * a reply it wires every setting row to an NVTKitModel command run on a worker thread, and
 * setDeviceStatus reads the device's status map, card state, free space and firmware version into
 * the views. isInitDone is set only when that read finishes, and until then the checkbox clicks
 * are ignored. Device events arrive on eventHandler, which either updates views or replays a
 * setting and then calls NVTKitModel.autoTestDone. setLoading shows one shared progress dialog
 * around each call. A lost link, whether seen by a failed heartbeat, an event or a connectivity
 * broadcast, can end in a dialog that opens VideoActivity2 and closes this screen.
 */
package com.cp.turtle.video.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cp.blelibrary.Logger;
import com.cp.blelibrary.TaskExecutor;
import com.cp.turtle.R;
import com.cp.turtle.utils.StatusBarUtil;
import com.cp.turtle.utils.Utils;
import com.cp.turtle.video.ListDialog;
import com.cp.turtle.video.MyProgressDialog;
import com.cp.turtle.video.PasswordTextWatcher;
import com.cp.turtle.video.SettingDialog;
import com.cp.turtle.video.ShowDialog;
import com.tortetec.nvtkit.NVTKitModel;
import com.tortetec.util.FinishScanListener;
import com.tortetec.util.ParseResult;
import com.tortetec.util.ProfileItem;
import com.tortetec.util.SocketHBModel;
import com.tortetec.util.Util;
import com.tortetec.util.WifiAPUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class MenuActivity extends Activity {
    /**
     * Both static fields are written by NetworkConnectChangedReceiver on each broadcast it gets;
     * wifi_ssid holds the phone's current SSID with its quotes removed.
     */
    private static WifiManager manager;
    private static String wifi_ssid;
    private static final String TAG = "MenuActivity";
    private boolean isHeartbeat = false;
    private ArrayList<String> movie_res_indexList;
    private ArrayList<String> movie_res_infoList;

    /**
     * Index into ProfileItem.getlist_cyclic_(). Status key 2003 stores the device value minus one,
     * and a pick in the loop dialog stores the chosen position, so it is a list position either
     * way. The same index marks the current row when the loop dialog opens.
     */
    private int cyclicRecord;
    /**
     * Index into ProfileItem.list_auto_power_off, taken unchanged from status key 3007 and used
     * when setDeviceStatus applies its labels.
     */
    private int powerOff;
    /**
     * Index into ProfileItem.list_tvformat for the TV-format label. Nothing in this class assigns
     * it, so when TV format is supported the label reads entry 0.
     */
    private int tvFormat;
    private TextView button_system_reset;
    private TextView textView_card_info_state;
    private TextView textView_card_info_space;
    private TextView textView_record_info_recSize;
    private TextView textView_record_info_cyclicRecord;
    private TextView textView_adv_setting_auto_shotdown;
    private TextView textView_card_format;
    private TextView textView_map_choose;
    private TextView textView_camera_info_SSID, textView_camera_info_pwd;
    private TextView textView_adv_setting_TVformat;
    private TextView textView_adv_setting_Gsensor;
    private TextView textView_network_cache;
    private TextView textView_AP_switch_button;
    private TextView mTv_motion;
    private TextView mTv_gsensor;
    private ProgressDialog InitDialog;
    /**
     * Set true at the end of setDeviceStatus. The G-sensor, audio and motion checkbox handlers do
     * nothing while it is false, so a click during the first read is dropped.
     */
    private boolean isInitDone = false;
    /**
     * Guard so that setProcessing shows the init-failure dialog at most once per instance.
     */
    private boolean isProcessing = false;
    /**
     * While true, mErorrDialog(true) does nothing. Paw_Dailog and SSID_Dailog set it before
     * changing the device's Wi-Fi credentials, which keeps the link-error dialog from appearing
     * during that change.
     */
    private boolean isErorrshow = false;
    private MyProgressDialog mMyProgressDialog;
    private MyProgressDialog psDialog;
    private CheckBox mCheckBox_gsensor, CheckBox_audio, CheckBox_motionDetect;
    private CheckBox mMotion_det;
    private boolean isAutoRecord = false;
    private boolean isGsensor = false;
    private boolean isAutoGPS = false;
    private boolean isMotionDetect = false;
    TextView mTv_audio;
    boolean isAudio = false;
    private boolean isTime = false;
    private boolean isWDR = false;
    private CheckBox mCheckBox_motion;
    private ProgressDialog pausedialog;
    private String device_mac;
    private ListDialog mListDialog;
    private ShowDialog mFwDialog;
    private CheckBox mBoxMirror;
    private CheckBox mParking_mode;
    private TextView mFrame_shrink, mMTtime_lapse, mFrequency;
    private ListDialog mFrequencyDialog, mTtimetDialog;
    private List<String> mFrequency_list, mTtime_lapselist;
    boolean isMirror = false;
    /**
     * Message code whose pending messages onDestroy removes from eventHandler's queue.
     */
    public static int STOPINTERACTION = 121;
    /**
     * Static, so they keep their values across instances of this screen in the same process. They
     * start at distinct negative values until status keys 8002, 8003, 8008 and 3009 or 8114
     * overwrite them. MFREQUENCY also takes the last frequency picked and is passed to
     * setItemColors when the frequency dialog opens.
     */
    private static int MTIME_SHRINK = -1, MGSENSOR_SHRINK = -2, MFRAME_SHRINK = -3, MFREQUENCY = -4;
    private MyProgressDialog mErorrDialog;

    /**
     * Cleared by mErorrDialog(true). A failed heartbeat in onResume opens the init-failure dialog
     * only while this is still true, so once the link-error dialog has shown, a later failed
     * heartbeat adds no second dialog.
     */
    boolean power_off = true;
    private int gSensor;
    private boolean isSupGsensor = true;
    private boolean isTvFormat = true;
    boolean mParking = false;
    SettingDialog mDialog;
    private SettingDialog mSettingDialog, mSynDialog, mPowdDialog, mRestdialog;
    /**
     * The device's motion-detection state. It is set both ways from status key 2006 and flipped by
     * each click on mCheckBox_motion.
     */
    boolean Motion = false;
    /**
     * True while the shared progress dialog from setLoading is up. It is read and written only
     * inside the runOnUiThread blocks of setLoading.
     */
    private boolean isLoading = false;
    TextView textView_photo_info_photoSize;


    /**
     * Receives device events, and is registered with NVTKitModel in onResume and again after mode
     * changes. It is created with the activity on the main thread, so handleMessage runs there
     * too. Text containing '&' is a code with an argument, split as code&value. For example
     * '111&13' calls record_info_recSize(13), which shows the first resolution entry. Any other
     * text is a single status code.
     */
    private Handler eventHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            if (msg.obj != null) {
                String value = msg.obj.toString();

                if (Util.isContainExactWord(value, "&")) {
                    String[] val = value.split("&");
                    // Codes 112, 113, 115 and 140 are acknowledged by doing nothing, not even
                    // autoTestDone. Any code not listed only calls autoTestDone on a new thread.
                    switch (val[0]) {
                        case "100":
                            finish();
                            break;
                        case "101":
                            Log.e(TAG, "Auto test SSID not implemented");
                            break;
                        case "102":
                            Log.e(TAG, "Auto test PWD not implemented");
                            break;
                        case "111":
                            record_info_recSize(Integer.parseInt(val[1]));
                            break;
                        case "112":
                        case "113":
                        case "115":
                        case "140":
                            //dont have to do anything
                            break;
                        case "114":
                            // Code 114 asks for an audio state, '1' for on and '0' for off. If the
                            // checkbox already matches, the request is acknowledged with
                            // autoTestDone on a new thread. Otherwise the box is only ticked or
                            // unticked. setChecked does not fire the OnClickListener, so no
                            // setMovieAudio command is sent and autoTestDone is not called on that
                            // path. Any other value does nothing.
                            if (val[1].equals("1")) {
                                if (CheckBox_audio.isChecked()) {
                                    new Thread(new Runnable() {
                                        @Override
                                        public void run() {
                                            NVTKitModel.autoTestDone();
                                        }
                                    }).start();

                                } else {
                                    CheckBox_audio.setChecked(true);
                                }
                            } else if (val[1].equals("0")) {
                                if (!CheckBox_audio.isChecked()) {
                                    new Thread(new Runnable() {
                                        @Override
                                        public void run() {
                                            NVTKitModel.autoTestDone();
                                        }
                                    }).start();
                                } else {
                                    CheckBox_audio.setChecked(false);
                                }
                            }
                            break;
                        // Codes 130 to 162 pass the integer argument as a list position to the
                        // matching helper, which sets the value on the device and then calls
                        // autoTestDone. Code 150 formats the card with no confirmation. Codes 170
                        // and 180 both reset the device and close the screen through system_reset.
                        case "130":
                            photo_info_photoSize(Integer.parseInt(val[1]));
                            break;
                        case "150":
                            card_format();
                            break;
                        case "160":
                            adv_setting_auto_shotdown(Integer.parseInt(val[1]));
                            break;
                        case "161":
                            adv_setting_Gsensor(Integer.parseInt(val[1]));
                            break;
                        case "162":
                            adv_setting_TVformat(Integer.parseInt(val[1]));
                            break;
                        case "170":
                            system_reset();
                            Logger.i("system_reset", "-----170-----" + "system_reset");
                            break;
                        case "180":
                            system_reset();
                            Logger.i("system_reset", "-----180-----" + "system_reset");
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
                } else {

                    // Single codes work as follows. 9 and 10 track SD card insertion and removal
                    // through NVTKitModel.isRecAble, which gates the format row, and 9 also
                    // re-reads the whole device state. 6 raises the Wi-Fi error dialog, and 1 and
                    // 2 are only logged. Other codes are ignored. Because this handler runs on the
                    // main thread, the runOnUiThread blocks here run straight away.
                    if (value.equals("9")) {
                        NVTKitModel.isRecAble = true;
                        setDeviceStatus();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(MenuActivity.this, "SD card insert!!", Toast.LENGTH_SHORT).show();
                            }
                        });
                    } else if (value.equals("6")) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mErorrDialog(true);
                            }
                        });

                    } else if (value.equals("10")) {
                        NVTKitModel.isRecAble = false;
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(MenuActivity.this, "SD card remove!!", Toast.LENGTH_SHORT).show();
                                textView_card_info_state.setText("card removed");
                                textView_card_info_space.setText("");
                            }
                        });
                    } else if (value.equals("1")) {
                        Logger.i("record", "------------------------" + "WIFIAPP_RET_RECORD_STARTED");
                    } else if (value.equals("2")) {
                        Logger.i("record", "------------------------" + "WIFIAPP_RET_RECORD_STOPPED");
                    }

                }
            }
        }
    };


    /**
     * Only prepares the dialogs and shows the loading dialog. The device is first contacted in
     * onResume, which either clears loading through setDeviceStatus or replaces it with a failure
     * dialog.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.white));
        StatusBarUtil.setDarkMode(this);
        // mErorrDialog must exist before any event or broadcast reaches mErorrDialog(true), which
        // shows nothing while the field is null.
        mErorrDialog = new MyProgressDialog(this);
        InitDialog = new ProgressDialog(this);
        setLoading(true);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The heartbeat is a blocking device call, so it runs on TaskExecutor and hands its result
        // back to the main thread. With no reply, loading is cleared and isHeart becomes false;
        // the init-failure dialog then opens unless the link-error dialog has already cleared
        // power_off. With a reply, a new NVTKitModel is built around eventHandler, the listener is
        // registered, the views are wired and the device state is read.
        TaskExecutor.executeTask(new Runnable() {
            @Override
            public void run() {
                final String ack_heartbeat = NVTKitModel.devHeartBeat();

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (ack_heartbeat == null) {
                            setLoading(false);
                            isHeart = false;
                            if (power_off) {
                                setProcessing(true);
                            }
                        } else {

                            isHeart = true;
                            new NVTKitModel(MenuActivity.this, eventHandler);

                            NVTKitModel.setWifiEventListener(eventHandler);
                            initUI();
                            setDeviceStatus();
                        }
                    }
                });
            }
        });


        // isHeart is read right after the task above is queued, so it holds the result of an
        // earlier heartbeat, not this one. On the first resume it is false, and no mode change is
        // sent.
        if (isHeart) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    final String ack = NVTKitModel.changeMode(1);
                    if (ack == null) {
                        Log.e(TAG, "mode_change fail");
                    }
                }
            }).start();
        }


    }

    /**
     * Shows loading, waits 2 s on a new thread, then reads the device status, and sends recordStop
     * if key 2001 is '1'. setLoading(false) is called inside the loop over the entries, so the
     * dialog closes only when the status map has at least one entry.
     */
    public void isRecording() {
        setLoading(true);
        new Thread(new Runnable() {
            @Override
            public void run() {

                try {
                    Thread.sleep(2000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }


                Map result = NVTKitModel.qryDeviceStatus();

                if (result != null) {
                    for (Map.Entry entry : ((Map<String, String>) result).entrySet()) {
                        String key = (String) entry.getKey();
                        String val = (String) entry.getValue();
                        if (key.equals("2001")) {
                            if (val.equals("1")) {
                                final String ack = NVTKitModel.recordStop();
                                if (ack != null) {
                                    Logger.i("val", "----------------" + "recordStop()---" + ack);
                                } else {
                                    Logger.i("val", "----------------" + "recordStop()---" + "null");
                                }
                            }
                            Logger.i("val", "----------------" + "DefineTable.MOVIE_MODE---" + key + "------" + val);
                        }
                        setLoading(false);
                    }
                }
            }
        }).start();
    }


    /**
     * Releases what this screen holds: the loading and init dialogs, the connectivity receiver if
     * ListenerInternet registered one, the error dialog, and pending STOPINTERACTION messages.
     * mErorrDialog is set to null, so a later mErorrDialog(true) shows nothing.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        setLoading(false);

        if (InitDialog != null) {
            InitDialog.cancel();
        }

        if (mNetReceiver != null) {
            unregisterReceiver(mNetReceiver);
        }

        if (mErorrDialog != null) {
            mErorrDialog.dismiss();
            mErorrDialog = null;
        }

        if (eventHandler != null) {
            eventHandler.removeMessages(STOPINTERACTION);
        }
    }

    /**
     * Sends recordStop on a new thread, waits 500 ms, then on the main thread rewires the views,
     * re-registers eventHandler and re-reads the device state. Both branches do the same work, so
     * the reply only reaches the log. An interrupt during the wait skips the rebuild.
     */
    public void StopVideo() {

        new Thread(new Runnable() {
            @Override
            public void run() {

                final String stop = NVTKitModel.recordStop();
                Logger.i("record", "------------------" + stop);
                try {
                    Thread.sleep(500);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (stop != null && stop.equals("success")) {
                                initUI();
                                NVTKitModel.setWifiEventListener(eventHandler);
                                setDeviceStatus();

                            } else {
                                initUI();
                                NVTKitModel.setWifiEventListener(eventHandler);
                                setDeviceStatus();
                            }

                        }
                    });
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }).start();


    }

    /**
     * If the last heartbeat succeeded and the phone's hotspot SSID contains the fixed prefix, the
     * device is told to save all settings on TaskExecutor, and the call is not awaited. Loading is
     * cleared in every case.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (isHeart) {
            if (WifiAPUtil.getWifiApSSID().contains("Fishgear_")) {
                TaskExecutor.executeTask(() -> {
                    NVTKitModel.devSaveAllSettings();
                });
            }
        }

        setLoading(false);
    }

    /**
     * Back finishes the screen directly; other keys get the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            this.finish();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }

    }


    /**
     * Looks up the views and installs the click handlers, then calls Initview for the rest. It is
     * called after each successful heartbeat, after StopVideo and after a factory reset.
     * setOnClickListener replaces the previous listener, so repeated calls do not stack handlers,
     * but psDialog is replaced by a new instance each time.
     */
    final void initUI() {
        psDialog = new MyProgressDialog(this);
        findViewById(R.id.ic_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        ((TextView) findViewById(R.id.title_text)).setText("设置");
        textView_card_info_state = (TextView) findViewById(R.id.textView_card_info_state);
        textView_card_info_space = (TextView) findViewById(R.id.textView_card_info_space);
        mTv_audio = findViewById(R.id.tv_audio);
        mTv_motion = findViewById(R.id.tv_motion);
        mCheckBox_gsensor = (CheckBox) findViewById(R.id.CheckBox_Gsensor);
        CheckBox_audio = (CheckBox) findViewById(R.id.CheckBox_audio);
        mCheckBox_motion = (CheckBox) findViewById(R.id.CheckBox_motion);
        textView_camera_info_SSID = (TextView) findViewById(R.id.textView_camera_info_SSID);
        textView_camera_info_SSID.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                SSID_Dailog();

            }
        });

        textView_camera_info_pwd = (TextView) findViewById(R.id.textView_camera_info_pwd);


        textView_camera_info_pwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Paw_Dailog();

            }
        });

        // Toggles G-sensor sensitivity between the values '0' and '2'. The isGsensor flag flips
        // whether or not the device answers. The posted Runnable is empty, so the checkbox keeps
        // the state the click gave it.
        mCheckBox_gsensor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isInitDone) {


                    setLoading(true);
                    new Thread(new Runnable() {
                        @Override
                        public void run() {

                            final String result;
                            if (isGsensor) {

                                result = NVTKitModel.setMovieGSensorSens(String.valueOf(0));
                                isGsensor = false;
                            } else {
                                result = NVTKitModel.setMovieGSensorSens(String.valueOf(2));
                                isGsensor = true;

                            }

                            Logger.i("system_reset", "-----mCheckBox_gsensor--:" + result + "-----" + isGsensor);
                            if (result == null) {
                                Log.e(TAG, "motion_detect fail");
                            }
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                }
                            });
                            // setLoading posts its work to the main thread, so it can be called
                            // from this worker.
                            setLoading(false);
                            NVTKitModel.autoTestDone();
                        }
                    }).start();
                }

            }
        });


        CheckBox_audio.setOnClickListener(v -> {

            if (isInitDone) {
                setLoading(true);
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        final String result;
                        // The flag flips only when the device answers, so the label keeps the
                        // device's state when result is null.
                        if (isAudio) {
                            result = NVTKitModel.setMovieAudio(false);
                            if (result != null) {
                                isAudio = false;
                            }
                        } else {
                            result = NVTKitModel.setMovieAudio(true);
                            if (result != null) {
                                isAudio = true;
                            }
                        }

                        if (result == null) {
                            Log.e(TAG, "movie_audio fail");
                        }
                        runOnUiThread(() -> {
                            if (!isAudio) {
                                mTv_audio.setText(R.string.Offs);
                            } else {
                                mTv_audio.setText(R.string.On);
                            }
                        });

                        setLoading(false);
                        NVTKitModel.autoTestDone();
                    }
                }).start();


            }

        });

        // Same shape as the audio toggle, but on TaskExecutor, and Motion flips before the reply
        // is checked. A null reply is logged and the label still changes.
        mCheckBox_motion.setOnClickListener(v -> {

            if (isInitDone) {
                setLoading(true);

                TaskExecutor.executeTask(() -> {
                    final String result;
                    if (Motion) {
                        result = NVTKitModel.setMovieMotionDet(false);
                        Motion = false;
                    } else {
                        result = NVTKitModel.setMovieMotionDet(true);
                        Motion = true;
                    }

                    Logger.i("system_reset", "-----CheckBox_audio--:" + result);
                    if (result == null) {
                        Log.e(TAG, "movie_audio fail");
                    }
                    runOnUiThread(() -> {
                        if (!Motion) {
                            mTv_motion.setText(R.string.Offs);
                        } else {
                            mTv_motion.setText(R.string.On);
                        }

                    });

                    setLoading(false);
                    NVTKitModel.autoTestDone();
                });
            }

        });

        textView_adv_setting_auto_shotdown = findViewById(R.id.textView_adv_setting_auto_shotdown);
        // The adapter is built once per initUI call. The entries of
        // ProfileItem.list_auto_power_off must line up with list_auto_power_off_index, because a
        // pick shows list entry 'which' and sends index entry 'which'.
        ArrayAdapter adapter_PowerOff = new ArrayAdapter(this, android.R.layout.simple_spinner_item, ProfileItem.list_auto_power_off);
        textView_adv_setting_auto_shotdown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog alertDialog = new AlertDialog.Builder(MenuActivity.this)
                        .setTitle("PowerOff")
                        .setAdapter(adapter_PowerOff, new DialogInterface.OnClickListener() {

                            public void onClick(final DialogInterface dialog, final int which) {

                                setLoading(true);
                                // The label changes before the command is sent and is not rolled
                                // back if the reply is null.
                                textView_adv_setting_auto_shotdown.setText(ProfileItem.list_auto_power_off.get(which));
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {

                                        final String result = NVTKitModel.setPowerOffTime(ProfileItem.list_auto_power_off_index.get(which));
                                        if (result == null) {
                                            Log.e(TAG, "setPowerOffTime fail");
                                        }
                                        setLoading(false);
                                    }
                                }).start();
                                // The list closes on the click thread as soon as the worker
                                // starts, without waiting for the device.
                                dialog.dismiss();
                            }
                        }).create();
                alertDialog.show();
            }
        });

        textView_record_info_cyclicRecord = (TextView) findViewById(R.id.textView_record_info_cyclicRecord);
        LinearLayout layout_loop = (LinearLayout) findViewById(R.id.layout_loop);

        layout_loop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                layout_loop.setClickable(true);
                mListDialog = new ListDialog(MenuActivity.this,
                        ProfileItem.getlist_cyclic_());
                mListDialog.setOnItemInDlgClickLinster(new ListDialog.OnItemInDlgClickListener() {
                    @Override
                    public void onItemClick(final int position) {
                        setLoading(true);
                        TaskExecutor.executeTask(new Runnable() {
                            @Override
                            public void run() {

                                // Loop choices are sent one-based: position 0 sends '1', and
                                // position 2 sends '3'. setDeviceStatus undoes this for status key
                                // 2003, so a device value of 3 becomes index 2.
                                final String result = NVTKitModel.setMovieCyclicRec(String.valueOf(position + 1));
                                Log.e(TAG, "list_cyclic_rec:" + ProfileItem.getlist_cyclic_().get(position) + "---:" + position);
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (result == null) {
                                            Log.e(TAG, "cyclic_rec fail");
                                        } else {
                                            // On a null reply the label and cyclicRecord stay
                                            // unchanged, so the next open still marks the old
                                            // choice.
                                            textView_record_info_cyclicRecord.setText(ProfileItem.getlist_cyclic_().get(position));
                                            cyclicRecord = position;
                                        }
                                        setLoading(false);
                                    }
                                });
                            }
                        });

                    }
                });
                mListDialog.Show();
                mListDialog.setTitle(R.string.loop_video);
                mListDialog.setItemColors(cyclicRecord);
            }
        });

        LinearLayout layout_res = (LinearLayout) findViewById(R.id.layout_res);
        textView_record_info_recSize = findViewById(R.id.textView_record_info_recSize);
        layout_res.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads ProfileItem.movie_res_infoList, not the movie_res_infoList field that
                // setDeviceStatus fills.
                mListDialog = new ListDialog(MenuActivity.this, ProfileItem.movie_res_infoList);
                mListDialog.setOnItemInDlgClickLinster(new ListDialog.OnItemInDlgClickListener() {
                    @Override
                    public void onItemClick(final int position) {

                        setLoading(true);
                        new Thread(new Runnable() {
                            @Override
                            public void run() {

                                // The list position itself is the value of command 2002. The reply
                                // is not checked, and the label updates in every case.
                                // setLoading(false) is called before the label update is posted.
                                NVTKitModel.customFunctionForCommand(Util.Set_cmd("2002", String.valueOf(position)));

                                setLoading(false);
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        textView_record_info_recSize.setText(ProfileItem.movie_res_infoList.get(position));
                                    }
                                });

                            }
                        }).start();
                    }
                });
                mListDialog.Show();
                mListDialog.setTitle(R.string.video_size);

            }
        });


        textView_photo_info_photoSize = findViewById(R.id.textView_photo_info_photoSize);
        textView_photo_info_photoSize.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ArrayAdapter adapter = new ArrayAdapter(MenuActivity.this, android.R.layout.simple_spinner_item, ProfileItem.list_capturesize);
                AlertDialog alertDialog = new AlertDialog.Builder(MenuActivity.this)
                        .setTitle("photo size")
                        .setAdapter(adapter, new DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface dialog, int which) {

                                setLoading(true);
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {

                                        // ProfileItem.list_capturesize and list_capturesize_index
                                        // are indexed together by the pick. The label is set after
                                        // the command whatever its reply.
                                        final String ack = NVTKitModel.setPhotoSize(ProfileItem.list_capturesize_index.get(which));
                                        if (ack == null) {
                                            Log.e(TAG, "capturesize fail");
                                        }
                                        setLoading(false);
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                textView_photo_info_photoSize.setText(ProfileItem.list_capturesize.get(which));
                                            }
                                        });
                                    }
                                }).start();
                                dialog.dismiss();
                            }
                        }).create();
                alertDialog.show();
            }
        });


        textView_adv_setting_TVformat = findViewById(R.id.textView_adv_setting_TVformat);
        ArrayAdapter adapter_TVformat = new ArrayAdapter(this, android.R.layout.simple_spinner_item, ProfileItem.list_tvformat);
        textView_adv_setting_TVformat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog opens only while isTvFormat holds. setDeviceStatus clears it when bit
                // 0x0001 of the TV-out capability is 0, and the label then reads 'Not support'.
                if (isTvFormat) {
                    AlertDialog alertDialog = new AlertDialog.Builder(MenuActivity.this)
                            .setTitle("TV Format")
                            .setAdapter(adapter_TVformat, new DialogInterface.OnClickListener() {

                                public void onClick(final DialogInterface dialog, final int which) {

                                    setLoading(true);
                                    // The label is set before the command and stays if the reply
                                    // is null.
                                    textView_adv_setting_TVformat.setText(ProfileItem.list_tvformat.get(which));
                                    new Thread(new Runnable() {
                                        @Override
                                        public void run() {

                                            final String ack = NVTKitModel.setTVFormat(ProfileItem.list_tvformat_index.get(which));
                                            if (ack == null) {
                                                Log.e(TAG, "tvformat fail");

                                            }
                                            setLoading(false);
                                        }
                                    }).start();
                                    dialog.dismiss();
                                }
                            }).create();
                    alertDialog.show();
                }
            }
        });


        LinearLayout layout_format = (LinearLayout) findViewById(R.id.layout_format);

        textView_card_format = findViewById(R.id.textView_card_format);
        layout_format.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Formatting is offered only while NVTKitModel.isRecAble is true. The flag is set
                // from the card status in setDeviceStatus and by card events 9 and 10, so with a
                // removed or locked card a tap does nothing.
                if (NVTKitModel.isRecAble) {
                    mSettingDialog = new SettingDialog(MenuActivity.this, new SettingDialog.MyListener() {
                        @Override
                        public void onClick(View view) {
                            int id = view.getId();
                            if (id == R.id.close) {
                                mSettingDialog.Dismiss();
                            } else if (id == R.id.save) {
                                setLoading(true);
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // devFormatStorage runs on this worker. The success path
                                        // clears loading itself. The failure path leaves for
                                        // VideoActivity2 and finishes, and onDestroy then clears
                                        // loading.
                                        final String ack = NVTKitModel.devFormatStorage("1");
                                        Logger.i("mSetting_result", "------------------" + ack);
                                        // A format command that does not succeed (no reply or any
                                        // other reply) ends this screen and opens VideoActivity2
                                        // with the "Format" extra.
                                        if (!"success".equals(ack)) {
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    Toast toast = Toast.makeText(MenuActivity.this, R.string.sd_eorr, Toast.LENGTH_LONG);
                                                    toast.setGravity(Gravity.CENTER, 0, 0);
                                                    toast.show();
                                                    mSettingDialog.Dismiss();
                                                    Intent intent = new Intent(MenuActivity.this, VideoActivity2.class);
                                                    Bundle bundle = new Bundle();
                                                    bundle.putString("Format", "Format");
                                                    intent.putExtras(bundle);
                                                    startActivity(intent);
                                                    finish();
                                                }
                                            });

                                        } else {
                                            if (ack.equals("success")) {
                                                final String result = NVTKitModel.qryDiskSpace();
                                                Logger.i("mSetting_result", "------------------" + result);
                                                String final_value = "";
                                                // The disk-space reply is treated as bytes and
                                                // divided by 1024 three times. For example,
                                                // 32212254720 gives 31457280 KB, then 30720 MB, then
                                                // 30 GB. For any non-negative size the GB branch is
                                                // the one taken, so 512 MB shows as 0.5 GB. No reply
                                                // leaves the space label empty.
                                                if (result != null) {
                                                    Double Space = Double.parseDouble(result);
                                                    Space = Space / 1024;
                                                    Double s_mb = Space / 1024;
                                                    Double s_gb = s_mb / 1024;
                                                    if (s_gb < 0) {
                                                        if (s_mb < 0) {
                                                            final_value = new DecimalFormat("#.##").format(Space) + " KB";
                                                        } else {
                                                            final_value = new DecimalFormat("#.##").format(s_mb) + " MB";
                                                        }
                                                    } else {
                                                        final_value = new DecimalFormat("#.##").format(s_gb) + " GB";
                                                    }
                                                }
                                                // Copied into a final local because the posted
                                                // Runnable can only capture effectively final
                                                // values.
                                                final String final_value2 = final_value;
                                                runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        ((TextView) findViewById(R.id.textView_card_info_space)).setText(final_value2);
                                                        Toast toast = Toast.makeText(MenuActivity.this, R.string.sd_success, Toast.LENGTH_LONG);
                                                        toast.setGravity(Gravity.CENTER, 0, 0);
                                                        toast.show();
                                                        mSettingDialog.Dismiss();
                                                        setLoading(false);
                                                    }
                                                });
                                            }
                                        }


                                    }
                                }).start();
                            }
                        }
                    });
                    mSettingDialog.Show();
                    mSettingDialog.msg(R.string.Formattinng_title, R.string.Formattinngmsg);
                }

            }
        });

        // The result of this first getWifiApState call is not used; the state is read again for
        // each comparison below. A state other than enabled or disabled leaves the label and the
        // credential rows as the layout defines them.
        NVTKitModel.getWifiApState();

        textView_AP_switch_button = findViewById(R.id.textView_AP_switch_button);

        if (NVTKitModel.getWifiApState().equals(Util.WIFI_AP_STATE.WIFI_AP_STATE_DISABLED)) {
            textView_AP_switch_button.setText("Hotspot is OFF now.");
            textView_camera_info_SSID.setVisibility(View.VISIBLE);
            textView_camera_info_pwd.setVisibility(View.VISIBLE);
        } else if (NVTKitModel.getWifiApState().equals(Util.WIFI_AP_STATE.WIFI_AP_STATE_ENABLED)) {
            textView_AP_switch_button.setText("Hotspot is ON now.");
            textView_camera_info_SSID.setVisibility(View.GONE);
            textView_camera_info_pwd.setVisibility(View.GONE);
        }

        textView_AP_switch_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.e("WifiAPUtil: ", "WifiApState: " + NVTKitModel.getWifiApState() + "\n\n");
                Log.e("WifiAPUtil: ", "WifiApConfiguration: " + NVTKitModel.getWifiApSSID());
                AlertDialog.Builder builder = new AlertDialog.Builder(MenuActivity.this);
                if (NVTKitModel.getWifiApState().equals(Util.WIFI_AP_STATE.WIFI_AP_STATE_DISABLED)) {
                    builder.setTitle("Change to Hotspot Mode");
                    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The steps run in this order. The socket heartbeat and the event
                            // listener are stopped first. The device MAC is read next, because
                            // checkDeviceConnect later looks for that MAC. Then the phone's
                            // hotspot name and password are sent, and the device is put in station
                            // mode and reconnected, with 500 ms pauses between steps. Only after a
                            // further pause is the phone's hotspot turned on. An interrupt during
                            // the first pauses skips the rest of that try block.
                            setLoading(true);
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    SocketHBModel.stopSocketHB();
                                    NVTKitModel.removeWifiEventListener();
                                    device_mac = NVTKitModel.getDeviceMac();
                                    try {
                                        NVTKitModel.send_hotspot_ssid_pwd(NVTKitModel.getWifiApSSID(), NVTKitModel.getWifiApPWD());
                                        Thread.sleep(500);
                                        NVTKitModel.set_station_mode(true);
                                        Thread.sleep(500);
                                        NVTKitModel.netReConnect();
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }
                                    try {
                                        Thread.sleep(500);
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }
                                    Log.e("isSuccess", "is AP Success " + NVTKitModel.setWifiApEnabled(null, true));
                                    // wait up to 30 s for the device to join the phone's hotspot
                                    NVTKitModel.checkDeviceConnect(device_mac, 30000, new FinishScanListener() {
                                        @Override
                                        public void onDeviceConnect(String device_ip) {
                                            // No device IP arrived within the wait. The phone's
                                            // hotspot is switched off, and the thread then polls
                                            // getDeviceMac every 500 ms with no upper limit until
                                            // it reads a value. After that the fixed device
                                            // address is restored, events are re-registered and
                                            // the labels return to the hotspot-off state.
                                            if (device_ip == null) {
                                                Log.e(TAG, "timeout!!");
                                                NVTKitModel.setWifiApEnabled(null, false);
                                                do {
                                                    try {
                                                        Thread.sleep(500);
                                                    } catch (InterruptedException e) {
                                                        e.printStackTrace();
                                                    }
                                                } while (NVTKitModel.getDeviceMac() == null);
                                                Util.setDeciceIP("192.168.1.254");
                                                setLoading(false);
                                                NVTKitModel.resetWifiEventListener();
                                                runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        textView_AP_switch_button.setText("Hotspot is OFF now.");
                                                        textView_camera_info_SSID.setVisibility(View.VISIBLE);
                                                        textView_camera_info_pwd.setVisibility(View.VISIBLE);
                                                    }
                                                });
                                            } else {
                                                // The IP found by the scan becomes the device
                                                // address. A session is reopened with
                                                // devAPPSessionOpen, followed by a heartbeat, and
                                                // join makes this listener wait for both before
                                                // clearing loading.
                                                Util.setDeciceIP(device_ip);
                                                Log.e(TAG, "switch to AP mode, device new ip = " + device_ip);
                                                // The scan listener runs on its own thread, so the
                                                // views change through runOnUiThread.
                                                runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        textView_AP_switch_button.setText("Hotspot is ON now.");
                                                        textView_camera_info_SSID.setVisibility(View.GONE);
                                                        textView_camera_info_pwd.setVisibility(View.GONE);
                                                    }
                                                });
                                                NVTKitModel.resetWifiEventListener();
                                                Thread thread = new Thread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        NVTKitModel.devAPPSessionOpen();
                                                        NVTKitModel.devHeartBeat();
                                                    }
                                                });
                                                thread.start();
                                                try {
                                                    thread.join();
                                                } catch (InterruptedException e) {
                                                    e.printStackTrace();
                                                }
                                                setLoading(false);
                                            }
                                        }
                                    });
                                }
                            }).start();
                        }
                    });
                    builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
                    builder.show();
                } else if (NVTKitModel.getWifiApState().equals(Util.WIFI_AP_STATE.WIFI_AP_STATE_ENABLED)) {
                    builder.setTitle("Change to Client Mode");
                    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Reverse of the hotspot switch: station mode off, reconnect, then the
                            // phone's hotspot off. The thread then polls every 500 ms until the
                            // device MAC reads back, restores the fixed device address, reopens
                            // the session and re-registers events before the labels flip to OFF.
                            setLoading(true);
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    SocketHBModel.stopSocketHB();
                                    NVTKitModel.removeWifiEventListener();
                                    NVTKitModel.set_station_mode(false);
                                    try {
                                        Thread.sleep(500);
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }
                                    NVTKitModel.netReConnect();
                                    try {
                                        Thread.sleep(500);
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }
                                    NVTKitModel.setWifiApEnabled(null, false);
                                    do {
                                        try {
                                            Thread.sleep(500);
                                        } catch (InterruptedException e) {
                                            e.printStackTrace();
                                        }
                                    } while (NVTKitModel.getDeviceMac() == null);
                                    Util.setDeciceIP("192.168.1.254");
                                    NVTKitModel.devAPPSessionOpen();
                                    NVTKitModel.resetWifiEventListener();
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            textView_AP_switch_button.setText("Hotspot is OFF now.");
                                            textView_camera_info_SSID.setVisibility(View.VISIBLE);
                                            textView_camera_info_pwd.setVisibility(View.VISIBLE);
                                        }
                                    });
                                    setLoading(false);
                                }
                            }).start();
                        }
                    });
                    builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
                    builder.show();
                }
            }
        });

        ((LinearLayout) findViewById(R.id.layout_system)).setOnClickListener(v -> {
            // Confirming sends devSysReset on a new thread; when it returns, the views are rewired
            // and the device state is read again. The dialog, the toast and setLoading(false) run
            // at once on the click, so the loading dialog closes before the reset finishes.
            mRestdialog = new SettingDialog(MenuActivity.this, new SettingDialog.MyListener() {
                @Override
                public void onClick(View view) {

                    int id = view.getId();
                    if (id == R.id.close) {
                        mRestdialog.dismiss();
                    } else if (id == R.id.save) {
                        setLoading(true);
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                NVTKitModel.devSysReset();

                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        initUI();
                                        setDeviceStatus();

                                    }
                                });
                            }
                        }).start();
                        mRestdialog.dismiss();
                        Toast toast = Toast.makeText(MenuActivity.this, R.string.Restore, Toast.LENGTH_LONG);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                        setLoading(false);
                    }
                }
            });
            mRestdialog.show();
            mRestdialog.msg(R.string.Factory_Setting, R.string.Factory_msg);
            mRestdialog.but(R.string.Factory_change, R.string.setting_cancel);

        });


        textView_network_cache = findViewById(R.id.textView_network_cache);
        // The cache value lives in NVTKitModel, and the label is always read back from it with '
        // ms' appended.
        textView_network_cache.setText(NVTKitModel.getNetwork_cache() + " ms");

        textView_network_cache.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                AlertDialog.Builder inputAlert = new AlertDialog.Builder(MenuActivity.this);
                inputAlert.setTitle("Network Cache must > 0 and format is ms");
                final EditText userInput = new EditText(MenuActivity.this);
                userInput.setRawInputType(InputType.TYPE_CLASS_NUMBER);
                inputAlert.setView(userInput);
                inputAlert.setPositiveButton("OK",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int whichButton) {
                                // Empty input, non-numeric input or a value beyond the int range
                                // throws NumberFormatException, and the dialog closes with nothing
                                // changed. Input '250' is stored as 250 and the label reads '250
                                // ms'. The parsed value is passed on as it is, including 0.
                                try {
                                    NVTKitModel.setNetwork_cache(Integer.valueOf(userInput.getText().toString()));
                                } catch (NumberFormatException e) {
                                    return;
                                }
                                textView_network_cache.setText(NVTKitModel.getNetwork_cache() + " ms");
                            }
                        });
                inputAlert.setNegativeButton("Cancel",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int whichButton) {
                                // Canceled.
                            }
                        });

                inputAlert.show();


            }
        });

        Initview();
    }

    /**
     * Wires the second group of rows: the local movie path, time-lapse, frequency, G-sensor
     * sensitivity, power-off, time sync, and the item sent with command 3041. It runs at the end
     * of each initUI call.
     */
    private void Initview() {
        mSystem_path = findViewById(R.id.textView_system_path);

        // The path is concatenated with an empty string, so a null path shows as the text 'null'.
        mSystem_path.setText(Util.local_movie_path + "");

        LinearLayout layout = (LinearLayout) findViewById(R.id.layout_time);
        mMTtime_lapse = findViewById(R.id.setting_Ttime_lapse);
        mTtime_lapselist = new ArrayList<>();

        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The time-lapse and frequency dialogs are created on the first tap and reused
                // afterwards. Their item listeners are installed again on each open.
                if (mTtimetDialog == null) {
                    mTtimetDialog = new ListDialog(MenuActivity.this, ProfileItem.mTtime_lapselist);
                }

                mTtimetDialog.setOnItemInDlgClickLinster(new ListDialog.OnItemInDlgClickListener() {
                    @Override
                    public void onItemClick(final int position) {

                        setLoading(true);
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                // Time-lapse sends the zero-based position as command 3040 and
                                // updates the label whatever the reply.
                                final String ack = NVTKitModel.customFunctionForCommand(Util.Set_cmd("3040", String.valueOf(position)));
                                Logger.i("", "mMTtime_lapse:" + ack);
                                if (ack == null) {
                                    Log.e(TAG, "capturesize fail");
                                }
                                setLoading(false);
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        mMTtime_lapse.setText("" + ProfileItem.mTtime_lapselist.get(position));
                                    }
                                });
                            }
                        }).start();
                    }
                });
                mTtimetDialog.Show();
                mTtimetDialog.setTitle(R.string.timelasp);
            }
        });


        LinearLayout layout_frequency = (LinearLayout) findViewById(R.id.layout_frequency);
        mFrequency = findViewById(R.id.setting_frequency);
        layout_frequency.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mFrequencyDialog == null) {
                    mFrequencyDialog = new ListDialog(MenuActivity.this, ProfileItem.getFrequency());
                }

                mFrequencyDialog.setOnItemInDlgClickLinster(new ListDialog.OnItemInDlgClickListener() {
                    @Override
                    public void onItemClick(final int position) {
                        setLoading(true);
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                // Frequency is sent through setTVFormat with the zero-based
                                // position. MFREQUENCY then holds that position so the next open
                                // marks it; status key 3009 fills it the same way.
                                final String ack = NVTKitModel.setTVFormat(String.valueOf(position));
                                Logger.i("result", "mFrequency:" + ack + "---:" + position);
                                if (ack == null) {
                                    Log.e(TAG, "capturesize fail");
                                }
                                setLoading(false);
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        mFrequency.setText("" + ProfileItem.getFrequency().get(position));
                                        MFREQUENCY = position;
                                    }
                                });
                            }
                        }).start();
                    }
                });
                mFrequencyDialog.Show();
                mFrequencyDialog.setTitle(R.string.frequency_);
                mFrequencyDialog.setItemColors(MFREQUENCY);
            }
        });


        RelativeLayout layout_gsensor = (RelativeLayout) findViewById(R.id.layout_gsenso);
        textView_adv_setting_Gsensor = (TextView) findViewById(R.id.tv_Gsensor);
        layout_gsensor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mListDialog = new ListDialog(MenuActivity.this, ProfileItem.getGsensorlist());
                mListDialog.setOnItemInDlgClickLinster(new ListDialog.OnItemInDlgClickListener() {
                    @Override
                    public void onItemClick(final int position) {
                        setLoading(true);
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                // Sensitivity is sent one-based, so position 0 sends '1'; status
                                // key 2011 is mapped back by subtracting one. Unlike most rows,
                                // the label changes only on a 'success' reply, and any other reply
                                // shows a toast.
                                final String result = NVTKitModel.setMovieGSensorSens(String.valueOf(position + 1));
                                Log.e(TAG, "movie_gsensor_sens fail" + "---------" + result + "----" + (position + 1));
                                if ("success".equals(result)) {

                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            textView_adv_setting_Gsensor.setText(ProfileItem.getGsensorlist().get(position));
                                        }
                                    });
                                } else {
                                    runOnUiThread(() -> Toast.makeText(MenuActivity.this, "gsensor_sens fail", Toast.LENGTH_LONG).show());
                                }
                                setLoading(false);
                            }
                        }).start();
                    }
                });
                mListDialog.Show();
                mListDialog.setTitle(R.string.g_sensor);
            }
        });

        LinearLayout ll_power = (LinearLayout) findViewById(R.id.ll_power);
        TextView powerOf = findViewById(R.id.power_off);
        // Power-off and time sync each go through the confirmation dialog built in Powdialog and
        // Syn_time.
        powerOf.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Powdialog();


            }
        });

        LinearLayout sync_time = (LinearLayout) findViewById(R.id.ll_syn_tiem);
        TextView syn_time = findViewById(R.id.syn_time);
        sync_time.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Syn_time();
            }
        });

        LinearLayout mEdtype_layout = (LinearLayout) findViewById(R.id.layout_edtype);
        mEdtype = findViewById(R.id.edtype);
        mEdtype_layout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Car_id_Dailog();

            }
        });


    }


    /**
     * Reads the device's full state on a new thread and pushes it into the views in stages. First
     * come the record-size list and the mode, then the SSID, the TV-out capability and the status
     * map. After a 500 ms pause the checkboxes and index-based labels are applied, then the card
     * state, free space and firmware version. setLoading(false) and isInitDone come last. It
     * writes into the views that initUI looked up, so initUI must run first.
     */
    private void setDeviceStatus() {
        new Thread(new Runnable() {

            @Override
            public void run() {

                new ProfileItem();
                // query device cap
                ParseResult recSize_list = NVTKitModel.qryDeviceRecSizeList();
                // Command 8010 with '1' and changeMode(1) are sent before the settings are read.
                // The first reply is only logged and the second is dropped.
                final String result_command = NVTKitModel.customFunctionForCommand(Util.Set_cmd("8010", "1"));

                Logger.i("record", "------------command" + "------------" + result_command);
                NVTKitModel.changeMode(1);

                // A null list leaves the two fields as they were; an empty index list is logged.
                if (recSize_list != null) {
                    movie_res_indexList = recSize_list.getRecIndexList();
                    movie_res_infoList = recSize_list.getRecInfoList();
                    if (movie_res_indexList.isEmpty()) {
                        Log.e(TAG, "query_movie_size fail" + String.valueOf(movie_res_indexList) + "------" + String.valueOf(movie_res_infoList));
                    }
                }

                Map<String, String> SSID = NVTKitModel.qrySSID();

                WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE);
                WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                Log.e(TAG, "qrySSID :" + SSID);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        // Only a non-null SSID map updates the rows. The SSID label is then
                        // overwritten with the phone's own connected SSID minus its surrounding
                        // quotes, so '"CAM"' shows as CAM. The password label is masked as eight
                        // asterisks, so the passphrase is read but not displayed.
                        if (SSID != null) {
                            textView_camera_info_SSID.setText(SSID.get("ssid").toString());
                            textView_camera_info_SSID.setText(wifiInfo.getSSID().subSequence(1, wifiInfo.getSSID().length() - 1));
                            textView_camera_info_pwd.setText(SSID.get("passphrase").toString());
                            textView_camera_info_pwd.setText("********");

                        }
                    }
                });


                String cap = NVTKitModel.qryDeviceCapForTVOut();

                // The TV-out capability is a decimal integer used as bit flags. With bit 0x0001
                // clear the TV-format row is disabled, and with bit 0x0010 clear isSupGsensor is
                // cleared. For example '17' (0x11) keeps both, and '16' (0x10) disables TV format.
                // These two flags are only ever cleared here, never set back to true.
                if (cap != null) {
                    if ((Integer.parseInt(cap) & 0x0001) == 0)
                        isTvFormat = false;

                    if ((Integer.parseInt(cap) & 0x0010) == 0)
                        isSupGsensor = false;

                    Integer.parseInt(cap);

                }

                Map<String, String> result_map = NVTKitModel.qryDeviceStatus();

                // A null map gives an empty iterator, so no flag changes and the labels applied
                // later use the indexes already stored.
                Iterator it = result_map != null ? result_map.entrySet().iterator() : Collections.emptyIterator();
                while (it.hasNext()) {
                    Map.Entry param = (Map.Entry) it.next();
                    String key = (String) param.getKey();
                    String val = (String) param.getValue();
                    Logger.i("qryDeviceStatus", "--key::" + key + "---val-:" + val);
                    switch (key) {
                        case "1002":
                            // Key 1002 is used directly as an index into
                            // ProfileItem.list_capturesize.
                            runOnUiThread(() -> textView_photo_info_photoSize.setText(ProfileItem.list_capturesize.get(Integer.valueOf(val))));
                            break;
                        // Keys 2012, 2007, 2008 and 2004 only set their flags to true on '1'. Any
                        // other value leaves the flag as it was.
                        case "2012":
                            if (val.equals("1")) {
                                isAutoRecord = true;
                            }
                            break;
                        case "2011":
                            // Key 2011 is one-based: 3 shows list entry 2, and 0 stays at entry 0.
                            gSensor = Integer.valueOf(val);
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (gSensor > 0) {
                                        gSensor = gSensor - 1;
                                    }
                                    textView_adv_setting_Gsensor.setText(ProfileItem.getGsensorlist().get(gSensor));
                                }
                            });

                            Logger.i("system_reset", "-----mCheckBox_gsensor--:" + recSize_list + "-----" + val);
                            break;
                        case "2007":
                            if (val.equals("1")) {
                                isAudio = true;
                            }
                            break;
                        case "2008":
                            if (val.equals("1")) {
                                isTime = true;
                            }
                            break;
                        case "2004":
                            if (val.equals("1")) {
                                isWDR = true;
                            }
                            break;
                        // Key 2001 reported as '1' triggers recordStop here on the worker, in the
                        // middle of the status loop.
                        case "2001":
                            if (val.equals("1")) {
                                final String result_stop = NVTKitModel.recordStop();
                                if (result_stop != null) {
                                    Logger.i("val", "----------------" + "recordStop()---" + recSize_list);
                                } else {
                                    Logger.i("val", "----------------" + "recordStop()---" + "null");
                                }
                            }
                            break;
                        // Key 2006 sets Motion both ways, so the motion checkbox and label follow
                        // the device on every refresh; isMotionDetect only ever becomes true.
                        case "2006":

                            Logger.i("val", "MOTION_DET" + "----------------------" + val);
                            if (val.equals("1")) {
                                isMotionDetect = true;
                                Motion = true;
                            } else {
                                Motion = false;
                            }
                            break;
                        case "8002":
                            // Keys 8002 and 8003 are only stored; their posted blocks are empty.
                            MTIME_SHRINK = Integer.valueOf(val);
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                }
                            });

                            break;
                        case "8114":

                            // Keys 8114 and 3009 both store into MFREQUENCY, and whichever is
                            // iterated later wins. Only 3009 also updates the frequency label.
                            MFREQUENCY = Integer.valueOf(val);
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Logger.i("val", "mFrequency" + "-----2-----------------" + val);

                                }
                            });


                            break;
                        case "3009":
                            MFREQUENCY = Integer.valueOf(val);
                            runOnUiThread(() -> {
                                Logger.i("val", "mFrequency" + "----------------------" + MFREQUENCY);
                                mFrequency.setText("" + ProfileItem.getFrequency().get(MFREQUENCY));
                            });
                            break;
                        case "3043":
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Logger.i("val", "MAPLE_CMD_FREQUENCY" + "----------------------" + val);

                                }
                            });
                            break;
                        case "8003":
                            MGSENSOR_SHRINK = Integer.valueOf(val);
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                }
                            });
                            break;
                        case "3007":
                            powerOff = Integer.valueOf(val);
                            break;

                        case "8008":
                            Logger.i("mFrame_shrink", "MAPLE_CMD_FRAME" + "----------------------" + val);
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {

                                    // Frame value 1, 2 or 3 maps to list index 0, 1 or 2 and is
                                    // stored in MFRAME_SHRINK; other values change nothing.
                                    if (val.equals("3")) {
                                        MFRAME_SHRINK = 2;
                                        mFrame_shrink.setText(ProfileItem.getFrame_Shrink_list().get(2));
                                    } else if (val.equals("2")) {
                                        MFRAME_SHRINK = 1;
                                        mFrame_shrink.setText(ProfileItem.getFrame_Shrink_list().get(1));
                                    } else if (val.equals("1")) {
                                        MFRAME_SHRINK = 0;
                                        mFrame_shrink.setText(ProfileItem.getFrame_Shrink_list().get(0));
                                    }
                                }
                            });


                            break;
                        case "2003":

                            cyclicRecord = Integer.valueOf(val) - 1;
                            break;

                        case "2002":

                            Log.e(TAG, "------2002---" + val);
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {

                                }
                            });
                            break;
                        case "2023":
                            // Key 2023 sets isMirror on the main thread: '1' gives true, '0' gives
                            // false, and other values leave it unchanged.
                            runOnUiThread(() -> {

                                Logger.i("val", "PARKING_MODE" + "----------------------" + val);
                                if (val.equals("1")) {
                                    isMirror = true;

                                } else if (val.equals("0")) {
                                    isMirror = false;

                                }
                            });


                            break;
                        case "3042":
                            Logger.i("val", "PARKING_MODE" + "----------------------" + val);
                            if (val.equals("1")) {
                                mParking = true;
                            } else {
                                mParking = false;
                            }
                            break;
                        case "3040":

                            runOnUiThread(() -> {
                                Logger.i("qryDeviceStatus", "--mTtime_lapselist::" + ProfileItem.mTtime_lapselist.size());
                            });




                            break;

                        // Key 2016 sends recordStop on TaskExecutor whatever its value, without
                        // waiting for the reply.
                        case "2016":

                            TaskExecutor.executeTask(() -> {
                                final String ack = NVTKitModel.recordStop();
                                Logger.i("record", "------------------" + ack);
                            });


                            break;

                    }


                }
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // Applies the flags and indexes gathered above in one pass on the main thread.
                // cyclicRecord and powerOff are used as list indexes, so they must fall inside
                // ProfileItem.getlist_cyclic_() and list_auto_power_off. isTvFormat decides
                // between 'Not support' and the tvFormat entry.
                runOnUiThread(() -> {

                    mCheckBox_gsensor.setChecked(isGsensor);
                    CheckBox_audio.setChecked(isAudio);
                    mCheckBox_motion.setChecked(Motion);

                    textView_record_info_cyclicRecord.setText(ProfileItem.getlist_cyclic_().get(cyclicRecord));
                    Logger.i("qryDeviceStatus", "--ProfileItem.list_cyclic_rec.get(cyclicRecord)::" + ProfileItem.getlist_cyclic_().get(cyclicRecord) + "---" + cyclicRecord);
                    textView_adv_setting_auto_shotdown.setText(ProfileItem.list_auto_power_off.get(powerOff));

                    if (!isAudio) {
                        mTv_audio.setText(R.string.Offs);
                    } else {
                        mTv_audio.setText(R.string.On);
                    }

                    if (!Motion) {
                        mTv_motion.setText(R.string.Offs);
                    } else {
                        mTv_motion.setText(R.string.On);
                    }

                    if (!isTvFormat) {
                        textView_adv_setting_TVformat.setText("Not support");
                    } else {
                        textView_adv_setting_TVformat.setText(ProfileItem.list_tvformat.get(tvFormat));
                    }
                });


                String card = NVTKitModel.qryCardStatus();

                runOnUiThread(() -> {

                    // Card codes: "1" inserted, "0" removed, "2" locked, and the 30xx codes are
                    // storage states. Recording stays allowed for the disk-error, unformatted and
                    // unknown-format states. No reply leaves the label and the flag as they are.
                    if (card == null) {
                        return;
                    }
                    switch (card) {


                        case "1"://insert
                            textView_card_format.setText(Util.getString(R.string.Inserted));
                            NVTKitModel.isRecAble = true;
                            break;
                        case "0"://remove
                            textView_card_format.setText(Util.getString(R.string.Removed));
                            NVTKitModel.isRecAble = false;
                            break;
                        case "2"://lock
                            NVTKitModel.isRecAble = false;
                            textView_card_format.setText(Util.getString(R.string.Locked));
                            break;
                        case "3027":
                            NVTKitModel.isRecAble = false;
                            textView_card_format.setText(Util.getString(R.string.NotInit));
                            break;
                        case "3028":
                            NVTKitModel.isRecAble = true;
                            textView_card_format.setText(Util.getString(R.string.InitOK));
                            break;
                        case "3029":
                            NVTKitModel.isRecAble = false;
                            textView_card_format.setText(Util.getString(R.string.NumFull));
                            break;
                        case "3024":
                            NVTKitModel.isRecAble = true;
                            textView_card_format.setText(Util.getString(R.string.Disk_Error));
                            break;
                        case "3026":
                            NVTKitModel.isRecAble = true;
                            textView_card_format.setText(Util.getString(R.string.Unformatted));
                            break;
                        case "3025":
                            NVTKitModel.isRecAble = true;
                            textView_card_format.setText(Util.getString(R.string.UnknownFormat));
                            break;
                    }

                });


                // Same bytes-to-GB conversion as the format handler. 32212254720 shows as "30 GB".
                // No reply leaves the space label as it is.
                String result_space = NVTKitModel.qryDiskSpace();

                if (result_space != null) {
                    Double Space = Double.parseDouble(result_space);
                    Space = Space / 1024;
                    Double s_mb = Space / 1024;
                    Double s_gb = s_mb / 1024;
                    String final_value = "";
                    if (s_gb < 0) {
                        if (s_mb < 0) {
                            final_value = new DecimalFormat("#.##").format(Space) + " KB";
                        } else {
                            final_value = new DecimalFormat("#.##").format(s_mb) + " MB";
                        }
                    } else {
                        final_value = new DecimalFormat("#.##").format(s_gb) + " GB";
                    }

                    final String final_value2 = final_value;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            textView_card_info_space.setText(final_value2);
                        }
                    });
                }
                // The full firmware reply is shown; a null reply shows an empty label, as TextView
                // treats null text as empty. The app version comes from Util.GetVersion.
                String result_qry_version = NVTKitModel.qryFWVersion();
                Logger.i("newConfig", "----qryFWVersion----" + result_qry_version);
                String ss = null;
                if (result_qry_version != null) {
                    ss = result_qry_version.substring(3, 11);
                }
                runOnUiThread(() -> {
                    ((TextView) findViewById(R.id.textView_system_version)).setText(result_qry_version);
                    ((TextView) findViewById(R.id.app_version)).setText(Util.GetVersion(MenuActivity.this));
                    setLoading(false);

                });

                // Set only after all the queries above have run, which opens the checkbox handlers
                // in initUI.
                isInitDone = true;
                NVTKitModel.autoTestDone();
            }
        }).start();

    }


    /**
     * Refreshes the two record-size fields from the device on TaskExecutor; an empty index list is
     * logged.
     */
    private void checkRecSizeList() {

        TaskExecutor.executeTask(() -> {
            ParseResult recSize_list = NVTKitModel.qryDeviceRecSizeList();
            movie_res_indexList = recSize_list.getRecIndexList();
            movie_res_infoList = recSize_list.getRecInfoList();
            if (movie_res_indexList.isEmpty()) {
                Log.e(TAG, "query_movie_size fail");
            }
        });
    }


    /**
     * Can be called from any thread, because the work is posted to the main thread. Showing is
     * skipped while isLoading is true, so overlapping calls share one dialog. For example,
     * setLoading(true) twice and then setLoading(false) once closes it. Hiding dismisses the last
     * dialog created, if any.
     */
    final void setLoading(final boolean isLoad) {
        runOnUiThread(() -> {
            if (isLoad) {
                if (!isLoading) {
                    // A new dialog is made for each show, so mMyProgressDialog refers to the one
                    // currently up.
                    mMyProgressDialog = new MyProgressDialog(this);
                    mMyProgressDialog.Show();
                    mMyProgressDialog.setCancelable(false);
                    mMyProgressDialog.msg(R.string.Processing, R.string.Please_wait);
                    isLoading = true;
                }
            } else {
                isLoading = false;
                if (mMyProgressDialog != null) {
                    mMyProgressDialog.Dismiss();
                }
            }
        });
    }


    /**
     * Shown after an SSID or password change. The button dismisses the dialog and sends a
     * heartbeat on TaskExecutor. Either outcome dismisses again and finishes the screen, and a
     * reply first re-registers the event listener. psDialog is the instance created by the latest
     * initUI.
     */
    final void checkDevDialog(final int msg_strid) {
        runOnUiThread(() -> {
            psDialog.setMyListener(v -> {
                TaskExecutor.executeTask(() -> {
                    String ack = NVTKitModel.devHeartBeat();
                    if (ack != null) {
                        NVTKitModel.resetWifiEventListener();
                        Log.e(TAG, "success");
                        psDialog.dismiss();
                        finish();
                    } else {
                        psDialog.dismiss();
                        finish();
                    }
                });

                if (psDialog != null) {
                    psDialog.Dismiss();
                }
            });
            psDialog.show();
            psDialog.msg(msg_strid, R.string.reconnect_the_device_);
            String btn_cancel = getResources().getString(R.string.ok);
            psDialog.setbuttText(btn_cancel);
            psDialog.Icon_Show();
            psDialog.MsgSize(15, 15);

        });
    }


    /**
     * Event 111: sends the size code as given, then labels 13 as the first resolution entry and 14
     * as the second; other codes leave the label. Loading is cleared before the label update is
     * posted.
     */
    private void record_info_recSize(final int recSize) {
        setLoading(true);
        TaskExecutor.executeTask(() -> {
            NVTKitModel.setMovieRecordSize(String.valueOf(recSize));
            setLoading(false);
            runOnUiThread(() -> {
                if (recSize == 13) {
                    textView_record_info_recSize.setText(ProfileItem.movie_res_infoList.get(0));
                } else if (recSize == 14) {
                    textView_record_info_recSize.setText(ProfileItem.movie_res_infoList.get(1));
                }
            });

            NVTKitModel.autoTestDone();
        });
    }


    /**
     * Event 130: the argument is a list position, mapped to the device value through
     * list_capturesize_index. The label follows even when the reply is null.
     */
    private void photo_info_photoSize(final int photoSize) {
        setLoading(true);
        TaskExecutor.executeTask(() -> {
            String ack = NVTKitModel.setPhotoSize(ProfileItem.list_capturesize_index.get(photoSize));
            if (ack == null) {
                Log.e(TAG, "capturesize fail");
            }

            setLoading(false);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    textView_photo_info_photoSize.setText(ProfileItem.list_capturesize.get(photoSize));
                }
            });
            NVTKitModel.autoTestDone();
        });
    }

    /**
     * Event 150: formats with no confirmation, then shows the free space using the same byte-to-GB
     * conversion as the format dialog. The format reply is not checked.
     */
    private void card_format() {
        setLoading(true);
        TaskExecutor.executeTask(() -> {
            NVTKitModel.devFormatStorage("1");
            Double Space = Double.parseDouble(NVTKitModel.qryDiskSpace());
            Space = Space / 1024;
            Double s_mb = Space / 1024;
            Double s_gb = s_mb / 1024;
            String final_value = "";
            if (s_gb < 0) {
                if (s_mb < 0) {
                    final_value = new DecimalFormat("#.##").format(Space) + " KB";
                } else {
                    final_value = new DecimalFormat("#.##").format(s_mb) + " MB";
                }
            } else {
                final_value = new DecimalFormat("#.##").format(s_gb) + " GB";
            }
            final String final_value2 = final_value;
            runOnUiThread(() -> {
                ((TextView) findViewById(R.id.textView_card_info_space)).setText(final_value2);

            });
            setLoading(false);
            NVTKitModel.autoTestDone();
        });
    }

    /**
     * Events 160, 161 and 162 share this shape. The label changes on the main thread first, then
     * the indexed device value is sent on TaskExecutor. A null reply is only logged, and the label
     * is not rolled back.
     */
    private void adv_setting_auto_shotdown(final int auto_power_off) {
        setLoading(true);
        textView_adv_setting_auto_shotdown.setText(ProfileItem.list_auto_power_off.get(auto_power_off));
        TaskExecutor.executeTask(() -> {
            String ack = NVTKitModel.setPowerOffTime(ProfileItem.list_auto_power_off_index.get(auto_power_off));
            if (ack == null) {
                Log.e(TAG, "setPowerOffTime fail");
            }
            setLoading(false);
            NVTKitModel.autoTestDone();
        });
    }

    /**
     * Event 161: the position picks both the label from list_movie_gsensor_sens and the value from
     * list_movie_gsensor_sens_index, so the two lists must stay parallel.
     */
    private void adv_setting_Gsensor(final int gsensor) {
        setLoading(true);
        textView_adv_setting_Gsensor.setText(ProfileItem.list_movie_gsensor_sens.get(gsensor));
        TaskExecutor.executeTask(() -> {
            String ack = NVTKitModel.setMovieGSensorSens(ProfileItem.list_movie_gsensor_sens_index.get(gsensor));
            if (ack == null) {
                Log.e(TAG, "movie_gsensor_sens fail");
            }
            setLoading(false);
            NVTKitModel.autoTestDone();
        });
    }

    /**
     * Event 162: same pattern with the TV-format lists; isTvFormat is not checked here.
     */
    private void adv_setting_TVformat(final int tvFormat) {
        setLoading(true);
        textView_adv_setting_TVformat.setText(ProfileItem.list_tvformat.get(tvFormat));
        TaskExecutor.executeTask(() -> {
            String ack = NVTKitModel.setTVFormat(ProfileItem.list_tvformat_index.get(tvFormat));
            if (ack == null) {
                Log.e(TAG, "tvformat fail");
            }
            setLoading(false);
            NVTKitModel.autoTestDone();
        });
    }

    /**
     * Events 170 and 180: resets the device on TaskExecutor, clears loading and finishes the
     * screen from the worker once the reset call returns.
     */
    private void system_reset() {
        setLoading(true);
        TaskExecutor.executeTask(() -> {
            NVTKitModel.devSysReset();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    setLoading(false);
                }
            });
            finish();
        });
    }

    private TextView mSystem_path;
    private TextView mEdtype;
    /**
     * True after a successful heartbeat in onResume. It is cleared by a failed heartbeat and by
     * both failure dialogs, and onPause saves settings only while it is true.
     */
    private boolean isHeart = false;

    /**
     * Dialog for the text sent with command 3041: the trimmed input is appended after '+' to the
     * command prefix, so 'ABC 123 ' is sent as 'ABC 123'. The text-watcher overrides only pass
     * through to PasswordTextWatcher. Save clears loading and dismisses at once, while the command
     * runs later on TaskExecutor and its reply is only logged.
     */
    public void Car_id_Dailog() {
        final Dialog dialog = new Dialog(this);
        View view = View.inflate(this, R.layout.car_id_layout, null);
        TextView title = (TextView) view.findViewById(R.id.title);
        final EditText mEditText = view.findViewById(R.id.dig_editText);
        Button mSave = (Button) view.findViewById(R.id.save);
        Button mClose = (Button) view.findViewById(R.id.close);
        dialog.setContentView(view);
        title.setText(R.string.Car_id_);

        mEditText.setFocusable(true);
        mEditText.setSelection(mEditText.length());
        mEditText.addTextChangedListener(new PasswordTextWatcher(mEditText) {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                super.beforeTextChanged(charSequence, i, i1, i2);
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                super.onTextChanged(charSequence, i, i1, i2);
            }

            @Override
            public void afterTextChanged(Editable editable) {
                super.afterTextChanged(editable);
            }
        });
        mSave.setOnClickListener((v) -> {
            setLoading(true);
            TaskExecutor.executeTask(() -> {
                String edtext = mEditText.getText().toString().trim();
                String result = NVTKitModel.customFunctionForCommand(Util.Set_cmdStr("3041", "1") + "+" + edtext);
                Logger.i("mEditText", "result" + result + "mEditText==:" + edtext);
            });
            setLoading(false);
            dialog.dismiss();
        });
        mClose.setOnClickListener((v) -> {
            dialog.dismiss();
        });


        // The window is centred, shown, and then widened to the display width through its layout
        // attributes.
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        dialog.show();


        Display display = getWindowManager().getDefaultDisplay();//获取屏幕的宽和高
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = display.getWidth();
        dialog.getWindow().setAttributes(lp);
    }

    /**
     * Confirming sends command 3007 with '1' on TaskExecutor. Without waiting for it, the dialog
     * closes, VideoActivity2 opens and this screen finishes. Close only dismisses.
     */
    public void Powdialog() {
        mPowdDialog = new SettingDialog(this, view -> {

            int id = view.getId();
            if (id == R.id.close) {
                mPowdDialog.Dismiss();
            } else if (id == R.id.save) {
                setLoading(true);
                TaskExecutor.executeTask(() -> {
                    NVTKitModel.customFunctionForCommand(Util.Set_cmd("3007", "1"));
                });
                setLoading(false);
                mPowdDialog.dismiss();
                startActivity(new Intent(this, VideoActivity2.class));
                finish();
            }

        });
        mPowdDialog.show();
        mPowdDialog.msg(R.string.Warning, R.string.off_power);
        mPowdDialog.but(R.string.ok, R.string.Close);
        mPowdDialog.getWindow().getDecorView().setBackgroundColor(getResources().getColor(R.color.transparent));


    }

    /**
     * Sends the phone's time as two commands in order on one TaskExecutor task: 3005 with
     * Util.getTime1() and then 3006 with Util.getTime2(). The success toast shows without waiting
     * for either reply.
     */
    public void Syn_time() {
        mSynDialog = new SettingDialog(this, view -> {

            int id = view.getId();
            if (id == R.id.close) {
                mSynDialog.Dismiss();
            } else if (id == R.id.save) {
                setLoading(true);

                TaskExecutor.executeTask(() -> {

                    NVTKitModel.customFunctionForCommand(Util.Set_cmdStr("3005", Util.getTime1()));
                    NVTKitModel.customFunctionForCommand(Util.Set_cmdStr("3006", Util.getTime2()));

                });
                setLoading(false);
                mSynDialog.dismiss();
                Toast toast = Toast.makeText(MenuActivity.this, R.string.Time_sync, Toast.LENGTH_LONG);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }

        });

        mSynDialog.Show();
        mSynDialog.msg(R.string.time_sync, R.string.sync_msg);
        mSynDialog.but(R.string.sync, R.string.setting_cancel);
    }


    /**
     * Set only by ListenerInternet, where mReceiverTag blocks a second registration; onDestroy
     * unregisters it when set.
     */
    public NetworkConnectChangedReceiver mNetReceiver;
    boolean mReceiverTag = false;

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
     * Handles Wi-Fi state, network state and connectivity broadcasts. A connectivity change with
     * no active network opens the link-error dialog. Every broadcast then refreshes the static
     * wifi_ssid from WifiManager with the quotes stripped, so '"CAM"' becomes CAM. Connectivity
     * broadcasts that carry network info have that info logged.
     */
    public class NetworkConnectChangedReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Bundle bundle = intent.getExtras();
            int wifiState;
            if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo networkInfo = manager == null ? null : manager.getActiveNetworkInfo();
                if (networkInfo != null) {
                    final boolean available = networkInfo.isConnected();
                } else {
                    Logger.i("mSetting_result", "---------" + "mErorrDialog---------333333333");
                    mErorrDialog(true);
                }

            }
            manager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            ConnectivityManager connManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
            NetworkInfo netWorkInfo = connManager.getActiveNetworkInfo();
            wifi_ssid = manager.getConnectionInfo().getSSID().toString();
            wifi_ssid = wifi_ssid.replace("\"", "");
            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
                NetworkInfo info = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                if (info != null) {
                    wifiState = manager.getWifiState();
                    String otherNetWorkInfo = info.getExtraInfo();
                    NetworkInfo.State state = info.getState();
                    String otherNetWorkInfoState = state.name();
                    Logger.i("manager", "getParcelableExtra--------------" + wifiState);
                    Logger.i("manager", "getParcelableExtra--------------" + otherNetWorkInfo);
                    Logger.i("manager", "getParcelableExtra--------------" + state + "----" + otherNetWorkInfoState);
                }
            }

        }
    }


    /**
     * Called with true, it shows the link-error dialog once, because isErorrshow blocks repeats.
     * power_off is cleared so onResume adds no init-failure dialog, and isHeart is cleared so
     * onPause skips saving. The dialog's button opens VideoActivity2 with the 'Format' extra and
     * finishes this screen. Called with false, it clears the guard and cancels the dialog.
     */
    public void mErorrDialog(boolean shwo) {

        if (shwo) {
            power_off = false;
            if (!isErorrshow) {
                if (mErorrDialog != null) {
                    isErorrshow = true;
                    isHeart = false;
                    mErorrDialog.Show();
                    // This dialog can be cancelled; doing so leaves isErorrshow true, so later
                    // link errors on this instance show nothing.
                    mErorrDialog.setCancelable(true);
                    mErorrDialog.msg(R.string.wifi_erorr, R.string.wifi_erorr_msg);
                    mErorrDialog.Icon_Show();
                    mErorrDialog.getWindow().getDecorView().setBackgroundColor(Color.TRANSPARENT);
                    mErorrDialog.setMyListener((view) -> {
                        if (view.getId() == R.id.prog_butt) {
                            mErorrDialog.cancel();
                            Intent intent = new Intent(MenuActivity.this, VideoActivity2.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("Format", "Format");
                            intent.putExtras(bundle);
                            startActivity(intent);
                            finish();
                        }
                    });
                }

            }
        } else {
            isErorrshow = false;
            mErorrDialog.cancel();
        }

    }

    /**
     * Called with true, it shows the init-failure dialog once per instance unless the activity is
     * finishing. The dialog cannot be cancelled, and any click in it opens VideoActivity2 and
     * finishes. isHeart is cleared at the same time. Called with false, it cancels mDialog, which
     * an earlier true call must have created.
     */
    private void setProcessing(final boolean is_processing) {
        runOnUiThread(() -> {
            if (is_processing) {
                if (!isProcessing && !isFinishing()) {
                    isProcessing = true;
                    Intent intent = new Intent(MenuActivity.this, VideoActivity2.class);
                    mDialog = new SettingDialog(MenuActivity.this, new SettingDialog.MyListener() {
                        @Override
                        public void onClick(View view) {
                            mDialog.cancel();
                            startActivity(intent);
                            finish();
                        }
                    });
                    isHeart = false;
                    mDialog.Show();
                    mDialog.msg(R.string.Warning, R.string.Init_Fail);
                    mDialog.setBG();
                    mDialog.setCancelable(false);
                    mDialog.getWindow().getDecorView().setBackgroundColor(Color.TRANSPARENT);

                }
            } else {
                isProcessing = false;
                mDialog.cancel();
            }
        });
    }

    /**
     * Password dialog. Fewer than 8 characters only shows a length toast and keeps the dialog
     * open. Otherwise the error dialog is suppressed through isErorrshow, device events are
     * detached, the new password is sent, and after a fixed 5 s wait the reconnect dialog from
     * checkDevDialog opens.
     */
    public void Paw_Dailog() {
        final Dialog dialog = new Dialog(this);
        View view = View.inflate(this, R.layout.car_id_layout, null);
        TextView title = (TextView) view.findViewById(R.id.title);
        final EditText mEditText = view.findViewById(R.id.dig_editText);
        Button mSave = (Button) view.findViewById(R.id.save);
        Button mClose = (Button) view.findViewById(R.id.close);
        dialog.setContentView(view);
        title.setText(R.string.pass);

        mEditText.setFocusable(true);
        mEditText.setSelection(mEditText.length());


        mSave.setOnClickListener((v) -> {

            if (mEditText.length() < 8) {
                Toast toast = Toast.makeText(Utils.getContext(), "", Toast.LENGTH_LONG);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.setText(R.string.Text_length);
                toast.show();
            } else {
                isErorrshow = true;
                setLoading(true);
                // Events stay detached until checkDevDialog's heartbeat gets a reply and
                // re-registers them.
                NVTKitModel.removeWifiEventListener();
                TaskExecutor.executeTask(() -> {
                    final String result = NVTKitModel.netSetPassword("" + mEditText.getText());
                    Logger.i("result", "" + result);
                    if (result == null) {
                        Log.e(TAG, "set_passphrase fail");
                    }

                    try {
                        Thread.sleep(5000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    setLoading(false);
                    checkDevDialog(R.string.Password_Changed);
                });

                dialog.dismiss();
            }


        });
        mClose.setOnClickListener((v) -> {
            dialog.dismiss();
        });


        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        dialog.show();
        window.getDecorView().setBackgroundColor(Color.TRANSPARENT);

        Display display = getWindowManager().getDefaultDisplay();//获取屏幕的宽和高
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = display.getWidth();
        dialog.getWindow().setAttributes(lp);
    }

    /**
     * Same flow as Paw_Dailog for the network name, but with no length check and without detaching
     * the device event listener first.
     */
    public void SSID_Dailog() {
        final Dialog dialog = new Dialog(this);
        View view = View.inflate(this, R.layout.car_id_layout, null);
        TextView title = (TextView) view.findViewById(R.id.title);
        final EditText mEditText = view.findViewById(R.id.dig_editText);
        Button mSave = (Button) view.findViewById(R.id.save);
        Button mClose = (Button) view.findViewById(R.id.close);
        dialog.setContentView(view);
        title.setText(R.string.ssid_rename);

        mEditText.setFocusable(true);
        mEditText.setSelection(mEditText.length());


        mSave.setOnClickListener((v) -> {
            setLoading(true);
            isErorrshow = true;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    final String result = NVTKitModel.netSetSSID("" + mEditText.getText());
                    if (result == null) {
                        Log.e(TAG, "set_ssid fail");
                    }

                    try {
                        Thread.sleep(5000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    setLoading(false);
                    checkDevDialog(R.string.ssid_rename);
                }
            }).start();
            dialog.dismiss();
        });
        mClose.setOnClickListener((v) -> {
            dialog.dismiss();
        });


        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        dialog.show();
        window.getDecorView().setBackgroundColor(Color.TRANSPARENT);

        Display display = getWindowManager().getDefaultDisplay();//获取屏幕的宽和高
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = display.getWidth();
        dialog.getWindow().setAttributes(lp);
    }


    public boolean isfwshow = false;

    /**
     * Runs on the main thread as a toggle. While the firmware dialog is flagged as shown, any call
     * clears the flag and cancels the dialog if it is showing. Otherwise a call with true shows it
     * and a call with false does nothing, so ShowFW(true) twice shows the dialog and then hides
     * it.
     */
    public void ShowFW(final boolean showfw) {
        runOnUiThread(() -> {
            if (isfwshow) {
                isfwshow = false;
                if (mFwDialog != null && mFwDialog.isShowing()) {
                    mFwDialog.cancel();
                }
            } else {
                if (showfw) {
                    isfwshow = true;
                    mFwDialog = new ShowDialog(MenuActivity.this, view -> {
                        if (view.getId() == R.id.sd_full_ok) {

                            mFwDialog.dismiss();

                        }
                    });
                    mFwDialog.Show();
                    mFwDialog.msg(R.string.Warning, R.string.firmware);
                    mFwDialog.setSDFull();
                }
            }
        });

    }


}
