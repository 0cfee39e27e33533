/*
 * Shows a live camera picture from a Wi-Fi device driven through the static wifination API, and
 * lets the user take photos, start and stop SD-card recording, switch a fill light, rotate the
 * screen and open settings or file screens. F_OpenCamera(true) starts the device session and
 * queries LED, resolution and microphone state. The device answers through the tagged EventBus
 * subscribers below, which update the views. Every periodic job runs on the single mHandler: the
 * status poll, the record-time display, the recording blink task and the Wi-Fi watchdog message.
 * So any removeCallbacksAndMessages(null) stops all of them, and onResume must post them again.
 * bOpened records whether the session is open, and Destroy closes it and discards the Handler.
 */
package com.cp.turtle.fragment.ly;

import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cp.blelibrary.Logger;
import com.cp.blelibrary.ToastUtils;
import com.cp.turtle.R;
import com.cp.turtle.base.BaseSwipeBackFragment;
import com.cp.turtle.utils.StatusBarUtil;
import com.joyhonest.wifination.wifination;
import com.tortetec.util.WifiAPUtil;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class LuyaFragment extends BaseSwipeBackFragment {
    @BindView(R.id.imageView)
    ImageView mImageView;
    @BindView(R.id.back)
    ImageView mBack;
    @BindView(R.id.lan_men)
    LinearLayout mLanMen;
    @BindView(R.id.video_layout)
    RelativeLayout mVideoLayout;
    @BindView(R.id.ly_setting)
    TextView mLySetting;
    @BindView(R.id.ll_4)
    LinearLayout mPortraitMenu;
    @BindView(R.id.Record)
    TextView mRecord;
    @BindView(R.id.take_photo)
    TextView mTakePhoto;
    @BindView(R.id.battery)
    ImageView mBattery;
    @BindView(R.id.full_screen)
    ImageView mFullScreen;
    @BindView(R.id.sound)
    ImageView mSound;
    @BindView(R.id.Resolution)
    TextView mResolution;
    @BindView(R.id.device_file)
    TextView mDeviceFile;
    @BindView(R.id.local_file)
    TextView mLocalFile;
    @BindView(R.id.fill_light)
    TextView mFillLight;
    @BindView(R.id.RecortTime_txt)
    TextView mRecortTimeTxt;
    @BindView(R.id.image_onRecord)
    ImageView mImageOnRecord;
    @BindView(R.id.Record_lan)
    TextView mRecordLan;
    @BindView(R.id.take_photo_lan)
    TextView mTakePhotoLan;

    /**
     * Minimum gap in milliseconds between two taps that onClicktime accepts; TOUCH_TIME holds the
     * time of the last accepted tap.
     */
    private static final long WAIT_TIME = 2000l;
    private long TOUCH_TIME = 0;

    private final String TAG = LuyaFragment.class.getSimpleName();
    private View mView;
    private MyTimerTask mMyTimerTask;
    /**
     * The message.what value of the Wi-Fi watchdog message; it is the only value the Handler
     * callback acts on.
     */
    private final int DISCONNECTWIFI = 1008;
    /**
     * Set in both branches of Record before it is sized and shown, so it is never null where
     * Record uses it.
     */
    Drawable drawable;
    /**
     * Local view of the fill light; a tap flips it, and onGetLed later overwrites it with the
     * level the device reports.
     */
    private boolean StatusLed = false;

    @Override
    public void onVisible() {
        super.onVisible();
        StatusBarUtil.setDarkMode(_mActivity);
    }

    /**
     * Wi-Fi watchdog: when the SSID of the current network no longer contains "Fishing", it shows
     * a dialog; otherwise it checks again in 8000 ms. It repeats for as long as the connection
     * holds.
     */
    Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(@NonNull Message msg) {
            if (msg.what == DISCONNECTWIFI) {
                boolean onCameraWifi = WifiAPUtil.getWifiApSSID().contains("Fishing");
                if (!onCameraWifi) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(_mActivity);
                    builder.setTitle(R.string.warm_reminder);
                    builder.setMessage(R.string.Wi_fi_has_been_disconnected);
                    builder.setNeutralButton(R.string.confirm, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                            // Pops only while this fragment is still on top, so a late tap on the
                            // dialog cannot close some other screen.
                            if (_mActivity.getTopFragment() instanceof LuyaFragment) {
                                _mActivity.onBackPressedSupport();
                            }
                        }
                    });
                    builder.show();
                } else {
                    // Removing before sending keeps at most one watchdog message pending.
                    mHandler.removeMessages(DISCONNECTWIFI);
                    mHandler.sendEmptyMessageDelayed(DISCONNECTWIFI, 8 * 1000);
                }
            }
            return false;
        }
    });

    public static LuyaFragment newInstance() {
        Bundle args = new Bundle();
        LuyaFragment fragment = new LuyaFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.luya_fragment, container, false);
        ButterKnife.bind(this, mView);
        // The inflated view is wrapped in the swipe-back container of the base class; ButterKnife
        // binds the inner view first, so every @BindView field is set before initView runs.
        return attachToSwipeBack(mView);
    }


    /**
     * EventBus registration here is paired with the unregister in Destroy; subscribers receive
     * nothing before this point.
     */
    @Override
    public void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);
        F_CreateLocalDir();
        // Resets the rotation state fields, so each new view starts at 0.
        CameraDataRota = 0;
        naRotation = 0;
        mImageView.setVisibility(View.VISIBLE);
        // The context is given to wifination before any device call that needs it.
        wifination.appContext = getContext();
        EventBus.getDefault().register(this);

        Logger.i(TAG, "initView---1");
        // The recording indicator stays hidden until Record or the blink task shows it.
        mImageOnRecord.setVisibility(View.INVISIBLE);

    }

    @OnClick({R.id.Record, R.id.back, R.id.full_screen, R.id.ly_setting, R.id.take_photo, R.id.sound, R.id.fill_light, R.id.device_file, R.id.local_file, R.id.take_photo_lan, R.id.Record_lan})
    public void onClick(View view) {
        // The portrait and landscape menus have separate photo and record buttons that share one
        // handler each.
        switch (view.getId()) {
            case R.id.take_photo_lan:
            case R.id.take_photo:
                {
                    TakePhoto();
                }
                break;
            case R.id.Record_lan:
            case R.id.Record:
                {
                    Record();
                }
                break;
            case R.id.back:
                // In landscape, back first rotates to portrait instead of leaving, as
                // onBackPressedSupport does.
                if (getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                    //竖屏
                    _mActivity.onBackPressedSupport();
                } else if (getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    //横屏 切成竖屏
                    getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
                break;
            case R.id.full_screen:
                if (getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                    //竖屏 切成横屏
                    getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                } else if (getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    //横屏 切成竖屏
                    getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
                break;
            case R.id.ly_setting:
            {
                // The stream is closed and all recording stopped before this screen is replaced by
                // the settings screen.
                F_OpenCamera(false);
                wifination.naStopRecord_All();
                startWithPop(LySettingFragment.newInstance());
                bOpened = false;
            }
            break;

            case R.id.fill_light:
                // Toggles between PWM 0 and 100; the icon is not changed here, because naGetLedPWM
                // asks the device for the real level and onGetLed sets the icon from the reply.
                if (StatusLed) {

                    StatusLed = false;
                    wifination.naSetLedPWM((byte) 0);

                } else {
                    StatusLed = true;
                    wifination.naSetLedPWM((byte) 100);
                }
                wifination.naGetLedPWM();

                break;

            case R.id.device_file:
                // The stream is closed before the file screen opens; on return, onResume reopens
                // it because bOpened is then false.
                F_OpenCamera(false);
                start(DeviceVideoFragment.newInstance());
                break;
            case R.id.local_file:
                F_OpenCamera(false);
                start(DevicePhotoFragment.newInstance());
                break;
        }
    }

    /**
     * Snaps a photo only when the device reports an SD card and no SD recording; while recording
     * it shows a toast, and without a card nothing happens. The button turns red and stays
     * disabled for 500 ms to block repeated snaps.
     */
    private void TakePhoto() {

        if (wifination.gp4225_Device.bSD) {
            if (wifination.gp4225_Device.bSDRecording) {
                ToastUtils.longToast(_mActivity, R.string.stop_recording);
                return;
            } else {


                mTakePhoto.setTextColor(Color.RED); // 拍照 后 变红色

                wifination.naSnapPhoto("", 1);
                mTakePhoto.setEnabled(false);
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mTakePhoto.setTextColor(Color.BLACK);
                        mTakePhoto.setEnabled(true);
                    }
                }, 500);
            }
        }

    }

    /**
     * Toggles SD recording from the device-reported bSDRecording flag rather than local state,
     * swaps the record icon, and starts or stops the blink task. Without an SD card it does
     * nothing.
     */
    private void Record() {
        Logger.i(TAG, "Record" + mRecord.isEnabled() + "\n"
                + "---gp4225_Device:--" + wifination.gp4225_Device.bSD + "\n" +
                "-bSDRecording :" + wifination.gp4225_Device.bSDRecording);

        if (wifination.gp4225_Device.bSD) {
            if (wifination.gp4225_Device.bSDRecording) {
                wifination.naStopRecord(1);
                drawable = _mActivity.getDrawable(R.mipmap.video_off);
                // Removing the posted task ends the self-reposting blink loop.
                mHandler.removeCallbacks(mMyTimerTask);
                mImageOnRecord.setVisibility(View.GONE);
            } else {
                wifination.naStartRecord("", 1);
                drawable = _mActivity.getDrawable(R.mipmap.video_no);
                mImageOnRecord.setVisibility(View.VISIBLE);
                // Starts the blink loop; MyTimerTask reposts itself every second from then on.
                mHandler.post(mMyTimerTask);

            }

            // 按键禁用 1.5 秒后恢复
            mRecord.setEnabled(false);
            // setCompoundDrawables draws with the drawable's own bounds, so the bounds must be set
            // first or the icon takes no space.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            mRecord.setCompoundDrawables(null, drawable, null, null);
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mRecord.setEnabled(true);
                }
            }, 1500);

        }
    }


    /**
     * Debounce: a tap is accepted only when at least WAIT_TIME has passed since the last accepted
     * one. Rejected taps leave TOUCH_TIME unchanged, so a tap 1500 ms after the last accepted one
     * returns false with a toast, and one at 2500 ms returns true and resets the clock.
     */
    private boolean onClicktime() {
        boolean bR = false;
        long Ts = System.currentTimeMillis() - TOUCH_TIME;
        if (Ts < WAIT_TIME) {
            bR = false;
            Toast.makeText(_mActivity, "设备处理中,请稍候再点击", Toast.LENGTH_SHORT).show();
        } else {
            TOUCH_TIME = System.currentTimeMillis();
            bR = true;
        }
        return bR;
    }


    @Override
    public void initData(View view, Bundle savedInstanceState) {
        super.initData(view, savedInstanceState);
        // Record and onResume post mMyTimerTask, so it must be created here before those run.
        mMyTimerTask = new MyTimerTask();
        mRecord.setEnabled(true);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            _mActivity.getWindow().clearFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            mPortraitMenu.setVisibility(View.VISIBLE);
            mLanMen.setVisibility(View.GONE);
            DisplayMetrics dm = new DisplayMetrics();
            _mActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
            int screen_width = dm.widthPixels;
            int screen_height = dm.heightPixels;
            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams
                    (ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            param.width = screen_width;
            // Integer arithmetic: a width of 1080 gives 1080 * 9 / 16 = 607, with the fraction
            // dropped.
            param.height = screen_width * 9 / 16;
            param.gravity = Gravity.TOP;
            mVideoLayout.setLayoutParams(param);

        } else if (getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            _mActivity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            mPortraitMenu.setVisibility(View.GONE);
            mLanMen.setVisibility(View.VISIBLE);
            DisplayMetrics dm = new DisplayMetrics();
            _mActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
            int screen_width = dm.widthPixels;
            int screen_height = dm.heightPixels;
            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams
                    (ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

            param.setMargins(0, 0, 0, 0);

            mVideoLayout.setLayoutParams(param);
        }

    }


    /**
     * Blinks the recording indicator once a second by flipping its visibility, with isOn holding
     * the current phase. It reposts itself after every run, even when not recording, so only
     * removeCallbacks or clearing mHandler stops it.
     */
    public class MyTimerTask implements Runnable {
        boolean isOn = true;

        @Override
        public void run() {
            Logger.i(TAG, "bSDRecording==:" + wifination.gp4225_Device.bSDRecording);

            if (wifination.gp4225_Device.bSDRecording) {
                if (isOn) {
                    // runOnUiThread runs the change at once when already on the UI thread, else
                    // queues it there.
                    _mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mImageOnRecord.setVisibility(View.INVISIBLE);
                        }
                    });
                    isOn = false;
                } else {
                    _mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mImageOnRecord.setVisibility(View.VISIBLE);
                        }
                    });
                    isOn = true;
                }
            } else {
                // When recording has stopped, the indicator is hidden but the loop keeps running.
                mImageOnRecord.setVisibility(View.GONE);
            }
            mHandler.postDelayed(mMyTimerTask, 1000);
        }
    }

    /**
     * 开启
     */
    private void F_OpenStream() {
        // Opens the stream only when it is closed, because F_OpenCamera(true) does nothing while
        // bOpened is true.
        F_OpenCamera(true);
    }

    /**
     * 停止录制并关闭
     */
    private void F_BacktStartActivity() {
        wifination.naStopRecord_All();
        wifination.naStop();
    }

    /**
     * This polls the device status and flash data every 2000 ms. It is started by
     * F_OpenCamera(true), or by onResume while the stream is open, and any
     * removeCallbacksAndMessages(null) on mHandler stops it.
     */
    Runnable Runnable_Read4225 = new Runnable() {
        @Override
        public void run() {
            wifination.na4225_ReadStatus();
            wifination.naReadDataFromFlash();
            mHandler.postDelayed(Runnable_Read4225, 2000);

        }
    };


    /**
     * Rotation state that initView resets to 0 for each new view.
     */
    private int CameraDataRota = 0;
    private int naRotation = 0;
    /**
     * Becomes true once the first frame arrives in ReceiveBMP.
     */
    boolean bGetImage = false;


    @Override
    public boolean onBackPressedSupport() {
        Logger.i(TAG, "onBackPressedSupport");
        if (getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            //横屏 切成竖屏
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            return true;
        }
        return super.onBackPressedSupport();
    }

    @Override
    public void onPause() {
        super.onPause();
        Logger.i(TAG, "onPause");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Device shutdown is tied to view destruction, so it runs every time the view is torn
        // down, not only when the fragment dies.
        Destroy();
    }

    /**
     * Stops events, closes the session, stops all recording and clears every pending task.
     * mHandler is then set to null, so later code must check it, as F_OpenCamera does. bOpened is
     * left false so a later open starts a new session.
     */
    public void Destroy() {
        EventBus.getDefault().unregister(this);
        F_OpenCamera(false);
        wifination.naStopRecord_All();
        wifination.naStop();
        Logger.i(TAG, "onDestroyView");
        if(mHandler!=null)
        {
            mHandler.removeCallbacksAndMessages(null);
            mHandler=null;
        }

        bOpened = false;
        Logger.i(TAG, "initView---3");
    }

    /**
     * Order matters here. All pending callbacks are cleared first. Then the status poll starts
     * again: here if the stream is still open, else through F_OpenStream, which opens it. A
     * record time shown before goes on. The watchdog is armed last so that the earlier clearing
     * does not remove it.
     */
    @Override
    public void onResume() {
        super.onResume();
        WifiAPUtil.forceSendRequestByWifiData();
        mHandler.removeCallbacksAndMessages(null);
        if (bOpened) {
            mHandler.post(Runnable_Read4225);
        }
        F_OpenStream();
        if (bRecording) {
            mHandler.post(DispRecordRunnable);
        }
        // After 1500 ms, it reads the device's recording flag. If recording, it restarts the blink
        // task with remove-then-post, so only one copy loops, and it sets the record icon to
        // match.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Logger.i(TAG, "onResume-bSDRecording-:" + wifination.gp4225_Device.bSDRecording);

                final Drawable drawable;
                if (wifination.gp4225_Device.bSDRecording) {
                    mHandler.removeCallbacks(mMyTimerTask);
                    mHandler.post(mMyTimerTask);
                    drawable = _mActivity.getDrawable(R.mipmap.video_no);
                } else {
                    drawable = _mActivity.getDrawable(R.mipmap.video_off);
                }

                _mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        mRecord.setCompoundDrawables(null, drawable, null, null);
                    }
                });

            }
        }, 1500);

        if (mRecord != null) {
            mRecord.setEnabled(true);
        }


        {
            // Same 16:9 sizing as the portrait branch of onConfigurationChanged, applied on every
            // resume.
            DisplayMetrics dm = new DisplayMetrics();
            _mActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
            int screen_width = dm.widthPixels;
            int screen_height = dm.heightPixels;
            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams
                    (ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            param.width = screen_width;
            param.height = screen_width * 9 / 16;
            param.gravity = Gravity.TOP;
            mVideoLayout.setLayoutParams(param);
        }

        // Not on the camera network: this screen is left at once. Otherwise the watchdog is armed
        // for its first check in 8000 ms.
        boolean onCameraWifi = WifiAPUtil.getWifiApSSID().contains("Fishing");
        if (!onCameraWifi) {
            _mActivity.onBackPressedSupport();
        } else {
            mHandler.removeMessages(DISCONNECTWIFI);
            mHandler.sendEmptyMessageDelayed(DISCONNECTWIFI, 8 * 1000);
        }
    }

    /*--------------------------------------------------Local File Create---------------------------------------*/
    public static boolean isAndroidQ() {
        // True on API level 29 and above.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }

    public String sLocalPath = "";
    public String sSDPath = "";

    /**
     * On API 29 and above, it uses the app-specific external directories: the "LY" subfolder for
     * local files and the root for SD files. Either stays unchanged if the call returns null. On
     * older levels, it builds paths under the external storage root and creates them. If that root
     * cannot be read, it returns early and both paths keep their previous values.
     */
    public void F_CreateLocalDir() {
        Context act = getActivity();
        if (isAndroidQ()) {
            File pA = act.getExternalFilesDir("LY");
            if (pA != null) {
                sLocalPath = pA.getAbsolutePath();
            }
            pA = act.getExternalFilesDir(null);
            if (pA != null) {
                sSDPath = pA.getAbsolutePath();
            }
        } else {
            String sDir = "";
            String ss = null;
            try {
                ss = Environment.getExternalStorageDirectory().getPath();
            } catch (Exception ex) {
                return;
            }
            sDir = String.format("%s/%s", ss, "LY");
            File F = new File(sDir);
            if (F != null) {
                if (!F.exists()) {
                    F.mkdirs();
                }
            }
            sLocalPath = sDir;
            String sSDVideoPath = null;
            sDir = String.format("%s/%s", ss, sSDVideoPath);
            File SDF = new File(sDir);
            if (!SDF.exists()) {
                SDF.mkdirs();
            }
            sSDPath = sDir;
        }
    }

    /**
     * Both branches clear only the timer display's callback; the status poll, the blink task and
     * the Wi-Fi watchdog go on.
     */
    private void F_DispRecordTime(boolean bDisp) {
        // Showing resets the text to 00:00 and restarts the loop. Removing first keeps two copies
        // of the display runnable from updating at once.
        if (bDisp) {
            mHandler.removeCallbacks(DispRecordRunnable);
            mRecortTimeTxt.setText("00:00");
            mRecortTimeTxt.setVisibility(View.VISIBLE);
            mHandler.post(DispRecordRunnable);
        } else {
            mHandler.removeCallbacks(DispRecordRunnable);
            mRecortTimeTxt.setVisibility(View.GONE);
        }
    }

    /**
     * Every 250 ms, it turns the device's record time in milliseconds into mm:ss. For example,
     * 125400 ms gives 125 s, which is 2 min 5 s, shown as "02:05". Minutes are not capped, so 3725
     * s shows as "62:05".
     */
    Runnable DispRecordRunnable = new Runnable() {
        @Override
        public void run() {
            int nTimes = wifination.naGetRecordTime();
            nTimes /= 1000;
            int nM = nTimes / 60;
            int nS = nTimes % 60;
            String sn = String.format("%02d:%02d", nM, nS);
            mRecortTimeTxt.setText(sn);
            mHandler.postDelayed(this, 250);
        }
    };

    /*
     * @param bVideo				//是否视频
     * @param bLocal				//是否本地
     * @return
     */
    public String getFileNameFromDate(boolean bVideo, boolean bLocal) {
        Date curDate = new Date();
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss_SSS", Locale.getDefault());
        String str = dateFormat.format(curDate);

        String sDir;
        sDir = sLocalPath;
        if (!bLocal) sDir = sSDPath;
        String sEx = "";
        if (!bVideo) sEx = "png";
        else sEx = "mp4";
        File F = new File(sDir);
        if (F != null) {
            if (!F.exists()) {
                F.mkdirs();
            }
        }
        String sDirfile =  String.format("%s/%s.%s",sDir, str, sEx);
        if(!bLocal)   sDirfile =  String.format("%s/%s.%s", sDir, str, sEx);
        return sDirfile;
    }

    /**
     * sd卡录制 状态切换
     */
    boolean bRecording = false;

    /**
     * Acts only on changes of the value-2 bit, so repeated events with the same bit do not restart
     * the timer. For example, status 3 gives 3 & 2 = 2, so recording and the timer are shown;
     * status 1 gives 0, so the timer is hidden.
     */
    @Subscriber(tag = "SDStatus_Changed")
    private void SDStatus_Changed(Integer status) {
        int nStatus = status;
        Logger.e(TAG, "nStatus =" + nStatus);
        if ((nStatus & 2) != 0) {
            if (!bRecording) {
                F_DispRecordTime(true);
            }
            bRecording = true;
        } else {
            if (bRecording) {
                F_DispRecordTime(false);
            }
            bRecording = false;
        }
    }

    /**
     * 获取到图片
     *
     * @param bitmap
     */
    @Subscriber(tag = "ReceiveBMP")
    private void ReceiveBMP(Bitmap bitmap) {
        // Called for each received frame; showing it replaces the previous picture.
        Logger.e(TAG, "ReceiveBMP = :" + bitmap.getWidth() + "x" + bitmap.getHeight());
        mImageView.setImageBitmap(bitmap);
        bGetImage = true;
    }


    /**
     * 获取到文件列表
     *
     * @param sfilename
     */
    @Subscriber(tag = "GetFiles")
    private void GetFiles(String sfilename) {
        Logger.e(TAG, "GetFiles = :" + sfilename);
    }


    /**
     * 获取到键值
     *
     * @param Key
     */
    @Subscriber(tag = "GP4225_GetKey")
    private void GP4225_GetKey(byte[] Key) {
        // Reads the second byte, so the event array must hold at least two bytes.
        byte bK = Key[1];
        Logger.e(TAG, "Key =" + bK);
    }

    /**
     * 照相OK之后 返回的存储路径
     *
     * @param sPath
     */
    @Subscriber(tag = "SavePhotoOK")
    private void SavePhotoOK(String sPath) {
        Logger.e(TAG, "SavePhotoOK =" + sPath);
    }

    /**
     * 按键事件
     *
     * @param Key
     */
    @Subscriber(tag = "Key_Pressed")
    private void Key_Pressed(Integer Key) {
        Logger.e(TAG, "Key = " + Key);
    }

    /**
     * 设置白灯后的回调。
     *
     * @param ledPwm
     */
    @Subscriber(tag = "onGetLed")
    private void onGetLed(Integer ledPwm) {
        // A level of 100 or more shows the open icon; any lower level, including 0, shows the
        // closed icon. StatusLed follows the reply, so the next tap toggles from the device's real
        // state.
        if (ledPwm >= 100) {
            Drawable drawable = _mActivity.getDrawable(R.mipmap.v_open);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            mFillLight.setCompoundDrawables(null, drawable, null, null);
            StatusLed = true;
        } else {
            Drawable drawable = _mActivity.getDrawable(R.mipmap.v_close);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            mFillLight.setCompoundDrawables(null, drawable, null, null);
            StatusLed = false;
        }
        Logger.e(TAG, "LedPWM = " + ledPwm);
    }


    @Subscriber(tag = "OnGetPwmData")
    private void OnGetPwmData(Integer pwmData) {
        Logger.e(TAG, "OnGetPwmData = " + pwmData);
    }

    //电量获取结果。
    @Subscriber(tag = "onGetBattery")
    private void onGetBattery(Integer battery) {
        Logger.e(TAG, "battery = " + battery);
        // Values 0 to 4 map to battery images in 25 percent steps; any other value leaves the
        // current image in place.
        switch (battery) {
            case 0:
                mBattery.setImageResource(R.mipmap.battery_0);
                break;
            case 1:
                mBattery.setImageResource(R.mipmap.battery_25);
                break;
            case 2:
                mBattery.setImageResource(R.mipmap.battery_50);
                break;
            case 3:
                mBattery.setImageResource(R.mipmap.battery_75);
                break;
            case 4:
                //全
                mBattery.setImageResource(R.mipmap.battery_100);
                break;
        }


    }

    /**
     * 当前连接的Wifi ssid。
     *
     * @param sSSID
     */
    @Subscriber(tag = "onGetWiFiSSID")
    private void onGetWiFiSSID(String sSSID) {
        Logger.e(TAG, " wifiSSid = " + sSSID);
    }

    /**
     * 当前连接的固件版本号
     *
     * @param sVersion
     */
    @Subscriber(tag = "onGetFirmwareVersion")
    private void onGetFirmwareVersion(String sVersion) {
        Logger.e(TAG, " sVersion= " + sVersion);
    }


    /**
     * LED 模式
     *
     * @param sMode
     */
    @Subscriber(tag = "onGetLedMode")
    private void onGetLedMode(Integer sMode) {
        // A toast appears for every mode event received.
        Toast toast = Toast.makeText(getContext(), "读取到模式 = " + sMode, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();

        Logger.e(TAG, " LedMode= " + sMode);
    }


    private Byte Resolution;

    /**
     * 设置了分辨率后的回调
     *
     * @param nRe
     */
    @Subscriber(tag = "onGetSDRecordResolution")
    private void onGetSDRecordResolution(byte[] nRe) {
        // Only the first byte is used: 2 shows "1080 P" and any other value shows "720 P".
        Resolution = nRe[0];
        if (Resolution == (byte) 2) {
            //1080
            mResolution.setText("1080 P");

        } else {
            //720
            mResolution.setText("720 P");
        }
        Logger.e(TAG, "onGetSDRecordResolution = :" + Resolution);

    }

    /**
     * 是否打开了声音
     */
    @Subscriber(tag = "onGetMicStatus")
    private void onGetMicSatus(Integer status) {
        // Only status 1 shows the sound-on icon; any other value shows the muted icon.
        if (status == 1) {
            mSound.setImageResource(R.mipmap.sound);
        } else {
            mSound.setImageResource(R.mipmap.sound_no);
        }

        Logger.e(TAG, "onGetMicSatus = :" + status);
    }


    /**
     * True from a successful F_OpenCamera(true) until F_OpenCamera(false) or Destroy; it keeps the
     * device from being set up twice.
     */
    private boolean bOpened = false;

    /**
     * Opening sets up the session, enables bitmap delivery and sets mode 0. It then clears
     * mHandler and restarts the status poll, which also drops the watchdog and timers, so onResume
     * posts those afterwards. Last it queries LED, resolution and microphone and syncs the time.
     * Five 100 ms sleeps block the calling thread for at least 500 ms. Closing sets mode 0, waits
     * 100 ms, stops the session and clears all pending tasks.
     */
    private void F_OpenCamera(boolean bOpen) {
        if (bOpen) {
            if (!bOpened) {
                bOpened = bOpen;
                Logger.e(TAG, "F_OpenCamera = :" + bOpen + "----bOpened :" + bOpened);
                wifination.naInit("");
                SystemClock.sleep(100);
                wifination.naSetRevBmp(true);
                SystemClock.sleep(100);
                wifination.na4225_SetMode((byte) 0);
                if (mHandler != null) {
                    mHandler.removeCallbacksAndMessages(null);
                    mHandler.post(Runnable_Read4225);
                }
                wifination.naGetLedPWM();
                SystemClock.sleep(100);
                wifination.naGetSDRecordResolution();
                SystemClock.sleep(100);
                wifination.naGetMicOnOff();
                SystemClock.sleep(100);
                wifination.na4225_SyncTime(WifiCommand.F_GetDataTime(), 7);
            }
        } else {
            bOpened = false;
            wifination.na4225_SetMode((byte) 0);
            SystemClock.sleep(100);
            wifination.naStop();
            if (mHandler != null) {
                mHandler.removeCallbacksAndMessages(null);
            }
        }
    }


}
