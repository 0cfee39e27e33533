/*
 * Runs the live-view and control screen for a Wi-Fi camera reached through NVTKitModel, streaming
 * its video into a TextureView through LibVLC. onResume runs a short worker step and then posts
 * onResumeTask, which resets the NVTKitModel link, queries the device through checkDeviceStatus,
 * switches it to movie mode and starts playLive. The player exists only after the TextureView's
 * surface is ready, so playLive does nothing until openMediaPlayer has run. Recording, capture and
 * mode changes send blocking device commands on TaskExecutor workers and report back through
 * runOnUiThread and setLoading, sharing mode, isRecording and mReviewPosition. Layout follows
 * orientation and the chosen camera view through setLayout and onConfigurationChanged, while
 * onPause and onDestroy stop playback and release the player, receiver and wake lock.
 */
package com.cp.turtle.video.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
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
import android.graphics.SurfaceTexture;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.Chronometer;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.cp.blelibrary.Logger;
import com.cp.blelibrary.TaskExecutor;
import com.cp.turtle.R;
import com.cp.turtle.utils.PreferencesUtil;
import com.cp.turtle.utils.StatusBarUtil;
import com.cp.turtle.utils.Utils;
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
import com.tortetec.util.WifiAPUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.videolan.libvlc.IVLCVout;
import org.videolan.libvlc.LibVLC;
import org.videolan.libvlc.Media;
import org.videolan.libvlc.MediaPlayer;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * Of the two listener interfaces, the layout callback only logs, and of the permission callbacks
 * only the denial case does anything.
 */
public class VideoActivity2 extends Activity implements View.OnLayoutChangeListener,EasyPermissions.PermissionCallbacks{

    public static final String TAG = "VideoActivity";

    /**
     * Static BRC counters shared by every instance and driven only by videoHandler: each BRC
     * message adds to brc_count, and a multiple of brc_interval (6) closes a counting window.
     */
    static int brc_count = 0;
    static int brc_down_count = 0;
    static int brc_interval = 6;
    /**
     * Set to true in checkDeviceStatus once the heartbeat answers with a usable init state, and
     * not reset in this class, so later calls run the full query block even if that call hit a
     * warning state.
     */
    private boolean isHeartbeat = false;
    /**
     * Local record of the device's mode, MODE_MOVIE or MODE_PHOTO; it is written from worker
     * threads as well as the main thread, and changeMode sets it before the device confirms.
     */
    private int mode= MODE_MOVIE;
    /**
     * mMyProgressDialog belongs to setLoading and mErorrDialog to the network-loss path; onDestroy
     * cancels only the second.
     */
    private MyProgressDialog mMyProgressDialog, mErorrDialog;
    private PowerManager.WakeLock mWakeLock = null;
    public NetworkConnectChangedReceiver mNetReceiver;
    public ImageView button_record,button_pic_on_record,image_record;
    private ImageView button_back,mIcon_close,button_capture,mReview;
    ImageView button_changeMode;
    private TextView resTextView,mRecord_text;
    TextView recordTimeTextView;
    private TextureView mTextureView;
    Timer blinkTimer;
    /**
     * Parallel lists from qryDeviceRecSizeList: entry i of the index list is the device value
     * whose label is entry i of the info list, used to fill resTextView.
     */
    private ArrayList<String> movie_res_infoList, movie_res_indexList;
    boolean isRecAble = true;
    /**
     * Toggled by record(), set from status code 2001, cleared by capture in movie mode and by
     * connectivity loss; it drives setRecordUI, MyTimerTask and the record-stop in onPause.
     */
    public boolean isRecording = false;
    /**
     * When true, setRecordUI shows the elapsed-time row while recording; nothing in this class
     * changes it.
     */
    public boolean istime = true;
    ImageView imageView_battery;
    private ImageView mSetting;
    /**
     * Map of command code to value string from qryDeviceStatus, walked in checkDeviceStatus.
     */
    private Map deviceStatusMap;
    String device_mac;
    private Button mRefresh;
    /**
     * Seconds of recording left, as a decimal string, formatted to hh:mm:ss in checkDeviceStatus.
     */
    private String max_rec_time;
    private String free_capture_num;
    RelativeLayout layout_blank;
    private RelativeLayout mVideo_title,mRl_video_layout;
    private RelativeLayout movie_leftPanel, movie_rightPanel, photo_rightPanel, movie_topPanel;
    private ImageView button_MovieEV;
    private ProgressDialog pausedialog;

    private boolean hidePanel = true;
    /**
     * Tracks whether the EV seek bar is hidden; the EV button flips it only while not recording.
     */
    private boolean hideEV = true;
    boolean state = true;
    int style = 0;
    int screen_width;
    private SeekBar seekBar_MovieEV;
    /**
     * EV value last sent to the device; it runs opposite to the seek bar, progress p giving 12 -
     * p.
     */
    private int mSeek;
    /**
     * One-shot latch: the Wi-Fi error dialog in NetworkConnectChangedReceiver is shown at most
     * once per activity instance.
     */
    boolean power_off = true;
    /**
     * Stops setProcessing from stacking a second init-failure dialog on top of one already
     * showing.
     */
    private boolean isProcessing = false;

    /**
     * Stops setLoading from opening a second loading dialog while one is marked open.
     */
    private boolean isLoading = false;
    boolean mReceiverTag = false;

    /**
     * Static gate for the BRC branches in videoHandler; onPause clears it.
     */
    private static boolean isBRC;

    /**
     * record() shows the SD-full dialog instead of the card-error toast when this equals 4.
     */
    int isfull;
    /**
     * Mode constants passed straight to NVTKitModel.changeMode.
     */
    public final static int MODE_PHOTO = 0, MODE_MOVIE = 1;
    /**
     * Screen size read once in onCreate; setLayout sizes the video frame from mDisplayWidth even
     * after rotation.
     */
    private int mDisplayHeight, mDisplayWidth;
    private CheckBox mCheckBox_1;
    CheckBox mCheckBox_2, mCheckBox_3;
    private ImageView mView_motion, mView_p, mImageView_gpsl, mImageView_gps;
    private static WifiManager manager;
    private static String wifi_ssid;
    private ImageView mVideoSize, mNight_lights, mSunlight;
    SettingDialog mDialog;
    SettingDialog mPsdialog;
    private ListDialog mReviewDialog;
    private ShowDialog mfullDialog;
    /**
     * Static, so the player outlives a single activity instance; openMediaPlayer replaces it and
     * onDestroy releases it and sets it to null.
     */
    private static MediaPlayer mediaPlayer;
    /**
     * The LibVLC instance that owns mediaPlayer; replaced together with the player each time a
     * surface becomes available.
     */
    private LibVLC mLibVLC;
    public int mRecmode=MODE_MOVIE;
    public int mtabmode = 1;
    private SurfaceView mSurface;
    private SurfaceHolder holder;
    /**
     * Video output of the current player; setLayout and onConfigurationChanged resize it, so both
     * need openMediaPlayer to have run first.
     */
    private IVLCVout mVlcVout;


    /**
     * The frame around the video whose layout params setLayout and onConfigurationChanged replace.
     */
    private FrameLayout videoLayout;

    /**
     * Static handler that only logs: what 0 logs the raw text, what 1 expects "key:lat,key:long"
     * and takes the text after the first colon of each comma part, so "a:1.5,b:2.5" gives Latitude
     * "1.5" and Longitude "2.5".
     */
    private static Handler gpsHandler = new Handler() {
        public void handleMessage(Message msg) {
            String[] parts, keyValue;
            String Latitude, Longitude;
            // msg.obj is read before the switch, so every message sent here must carry a non-null
            // obj.
            String conn = msg.obj.toString();
            switch (msg.what) {
                case 0:
                    Logger.e(TAG, "GPS_INVALID , info = " + conn);
                    break;
                case 1:
                    parts = conn.split(",");
                    keyValue = parts[0].split(":");
                    Latitude = keyValue[1];
                    parts = conn.split(",");
                    keyValue = parts[1].split(":");
                    Longitude = keyValue[1];
                    Logger.e(TAG, "GPS_VALID lati=" + Latitude + ", longi=" + Longitude);
                    break;
            }
        }
    };
    /**
     * Created in onCreate and replaced in checkDeviceStatus when the device reports init state 3.
     */
    ProgressDialog psDialog;

    /**
     * The three titles are resolved through Util.getString when the class is loaded, not per
     * instance.
     */
    public static final String sTitle[] = {Util.getString(R.string.Time_lapse_video),
            Util.getString(R.string.Normal_mode), Util.getString(R.string.Zoom_recording)};

    /**
     * Set by the worker step in onResume; onPause sends its device stop-and-save commands only
     * once this is true, and it is not cleared afterwards.
     */
    private boolean isHeart = false;
    private LinearLayout mLan_ll;
    /**
     * Connects the TextureView lifecycle to the player: a new surface builds a fresh player, and a
     * destroyed one stops playback.
     */
    private TextureView.SurfaceTextureListener mSurfaceTextureListener = new TextureView.SurfaceTextureListener() {
        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
            // playLive returns early while mediaPlayer is null, so live view only starts once this
            // has run; checkDeviceStatus and the refresh button call playLive again later.
            openMediaPlayer(surface, width, height);
            Logger.i("newConfig", "----onSurfaceTextureAvailable----");
        }

        // SurfaceTexture 的大小和方向改变时
        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

            Logger.i("newConfig", "----onSurfaceTextureSizeChanged----");

        }

        // SurfaceTexture 被销毁的时候会调用
        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
            Logger.i("newConfig", "----onSurfaceTextureDestroyed----");
            if (mediaPlayer != null) {
                mediaPlayer.stop();
            }
            // Returning false tells the TextureView not to release the SurfaceTexture itself after
            // this callback.
            return false;
        }

        // SurfaceTexture 被更新的时候会调用
        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture surface) {
            long time = surface.getTimestamp();
        }
    };

    /**
     * Builds a fresh LibVLC with no options and a player on it, tears down the previous player and
     * LibVLC, and binds the new player's output to the given surface. Any exception is printed and
     * swallowed, leaving whatever state had been reached, possibly a null mediaPlayer, which makes
     * playLive a no-op.
     */
    private void openMediaPlayer(SurfaceTexture surface, int width, int height) {
        try {
            ArrayList<String> options = new ArrayList<String>();
            // The old LibVLC is kept in a local so it can be released only after the player built
            // on it.
            LibVLC oldLibVLC = mLibVLC;
            mLibVLC = new LibVLC(getApplication(), options);
            DisplayMetrics dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);
            int widthScreen = dm.widthPixels;
            int heightScreen = dm.heightPixels;
            // An existing player, playing or stopped, is released, and then the LibVLC it was
            // made from.
            if (mediaPlayer != null) {
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.stop();
                }
                mediaPlayer.release();
                mediaPlayer = null;
            }
            if (oldLibVLC != null) {
                oldLibVLC.release();
            }
            // mVlcVout is replaced here as well, so later resizing targets the new player's
            // output.
            mediaPlayer = new MediaPlayer(mLibVLC);
            mVlcVout = mediaPlayer.getVLCVout();
            mVlcVout.setVideoSurface(surface);
            Logger.i("getResources", "---dm-----" + widthScreen + "----" + heightScreen + "---dms---" + width + "-----" + height);
            mVlcVout.attachViews();
            Logger.i("commands", "commands-----22222");
            // Rotation is reset because onConfigurationChanged also forces it to 0 and no other
            // code rotates the view.
            mTextureView.setRotation(0);
            // These ratios feed only the log lines; for a 1080 by 607 surface, x is about 0.562
            // and y about 1.78.
            float x = (float) height / (float) width;
            float y = (float) width / (float) height;
            float x1 = (float) heightScreen / (float) widthScreen;
            float y2 = (float) widthScreen / (float) heightScreen;

            Logger.i("newConfig", "----x----" + x + "-----" + mTextureView.getScaleX() + "-----y-----" + y + "----" + mTextureView.getScaleY());
            Logger.i("getResources", "---dm-----" + widthScreen + "----" + heightScreen + "---dms---" + width + "-----" + height + "---" + x1 + "---------" + y2 + "----" + x + "---" + y);

            // Normal speed, no subtitle delay, and scale 0, which in LibVLC means scale to fit the
            // window.
            mediaPlayer.setRate(1f);
            mediaPlayer.setSpuDelay(0L);
            mediaPlayer.setScale(0);
            // The fullscreen toggle becomes visible only once a player exists.
            mVideoSize.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets up views, listeners and the wake lock; the panel init methods must run here because
     * onResumeTask, which follows through onResume, uses seekBar_MovieEV, button_capture and the
     * other views they bind.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the screen on while this window is visible.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_video2);
        StatusBarUtil.setTransparentForWindow(this);
        if (psDialog == null) {
            psDialog = new ProgressDialog(this);
        }
        videoLayout = (FrameLayout) findViewById(R.id.video_surface_frame);
        Logger.e("val", "NVTKitModel done1");
        // The loading dialog opened here stays until one of onResumeTask's worker paths calls
        // setLoading(false).
        setLoading(true);
        Logger.e("val", "NVTKitModel done2");
        layout_blank = (RelativeLayout) findViewById(R.id.layout_blank);
        imageView_battery = (ImageView) findViewById(R.id.iv_battery);
        button_back = (ImageView) findViewById(R.id.return_back_video);
        mIcon_close = (ImageView) findViewById(R.id.icon_close);
        button_back.setFocusable(true);
        button_back.setFocusableInTouchMode(true);
        // In portrait the close icon finishes the activity; in landscape it only rotates back to
        // portrait.
        mIcon_close.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                    finish();
                } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);//切换竖屏
                }
                Logger.i("button_back", "button_back" + mode);
            }
        });

        initMovieLeftPanel();

        initMovieRightPanel();

        initMovieTopPanel();

        initPhotoRightPanel();
        // Asks for storage and network permissions; the result only matters when a denial is
        // permanent.
        requestCodeQRCodePermissions();
        mTextureView = findViewById(R.id.mTextureView);

        mTimer = findViewById(R.id.timer);
        mLl_time = findViewById(R.id.ll_time);
        mLl_time.setVisibility(View.GONE);
        acquireWakeLock();
        // Measured once at creation and not refreshed, so these stay the values from the starting
        // orientation.
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        mDisplayWidth = dm.widthPixels;
        mDisplayHeight = dm.heightPixels;
        mSetting = (ImageView) findViewById(R.id.setting);
        mRefresh = (Button) findViewById(R.id.refresh);
        // Restarts the stream on demand, for example when the first playLive ran before the
        // surface was ready.
        mRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playLive();
            }
        });
        mSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Intent intent = new Intent(VideoActivity2.this, MenuActivity.class);
                startActivity(intent);
            }
        });
        // Sends the command built from "8101" on a worker; the reply is only logged.
        findViewById(R.id.short_video).setOnClickListener(v -> {
            TaskExecutor.executeTask(() -> {
                final String res = NVTKitModel.customFunctionForCommand(Util.Set_cmdStrs("8101"));
                Logger.i(TAG, "short_video:" + res);
            });
        });
        // Kept as a field because capture() anchors its confirmation popup to this view.
        mTo_video = (LinearLayout) findViewById(R.id.to_video);
        mTo_video.setOnClickListener(new View.OnClickListener() {
            public void onClick(View paramView) {
                final Intent intent = new Intent(VideoActivity2.this, DeviceMenuActivity.class);
                intent.putExtra("type", "video");
                startActivity(intent);
            }
        });
        findViewById(R.id.to_photo).setOnClickListener(v -> {
            final Intent intent = new Intent(this, LocalMenuActivity.class);
            intent.putExtra("type", "photo");
            startActivity(intent);
        });
        mReview = (ImageView) findViewById(R.id.review);
        // Opens a list of the rear-lens choices, highlights the current mReviewPosition, and sends
        // the choice with code "3028"; only an accepted reply updates the highlight,
        // mReviewPosition and the layout.
        mReview.setOnClickListener(v -> {
            mReviewDialog = new ListDialog(this, ProfileItem.getRear_Lens());
            mReviewDialog.Show();
            mReviewDialog.setTitle(R.string.Front_Rear);
            mReviewDialog.setItemColors(mReviewPosition);
            Logger.e("getValue", "mReview-----4------:" + mReviewPosition);
            mReviewDialog.setOnItemInDlgClickLinster(position -> {
                // Choices 2 and 3 switch to the tall layout, which is not offered in landscape, so
                // they are refused there with a toast.
                if (position == 2 || position == 3) {
                    if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        Toast.makeText(this, "横屏模式下,不支持直播模式切换", Toast.LENGTH_LONG).show();
                        return;
                    }
                }
                setLoading(true);
                TaskExecutor.executeTask(() -> {
                    Logger.e(TAG, "mReview--1-------" + Util.Set_cmd("3028", String.valueOf(position)) + "----" + position);
                    String res = NVTKitModel.customFunctionForCommand(Util.Set_cmd("3028", String.valueOf(position)));
                    Logger.e(TAG, "mReview--1-------" + res + "----" + position);
                    runOnUiThread(() -> {
                        // The reply is parsed as XML under "root"; contains("0") means any status
                        // text including the digit 0 counts as accepted.
                        XmlBean xml = XmlHelper.getInstance().getObject(XmlBean.class, res, "root");
                        Logger.e("getValue", "mReview----2-----" + res + "---:" + xml.getStatus() + "---:" + position);
                        if (xml.getStatus().contains("0")) {

                            Logger.e("getValue", "mReview-----3----" + xml.getStatus() + "--" + position);

                            mReviewDialog.setItemColors(position);
                            mReviewPosition = position;
                            // In landscape the choice is stored but the layout is left alone.
                            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                                return;
                            }
                            // Choices 0 and 1 use the 16:9 frame; 2 and 3 use the 9:8 frame from
                            // setLayout(8).
                            if (mReviewPosition == 0 || mReviewPosition == 1) {
                                setLayout(16);
                            } else if (mReviewPosition == 2 || mReviewPosition == 3) {
                                setLayout(8);
                            }
                        } else {
                            Toast.makeText(this, R.string.setting_fail, Toast.LENGTH_LONG).show();
                        }
                    });
                    // Both this and the result runnable are posted to the main thread in that
                    // order, so the dialog closes after the reply has been handled.
                    setLoading(false);
                });
            });
        });
        mLan_ll = (LinearLayout) findViewById(R.id.lan_ll);
        mLan_bottom = (LinearLayout) findViewById(R.id.lan_bottom);
        // The landscape control bar starts hidden and is shown by onConfigurationChanged in
        // landscape.
        mLan_ll.setVisibility(View.GONE);
        ImageView lan_take_photo = (ImageView) findViewById(R.id.lan_take_photo);
        ImageView lan_record = (ImageView) findViewById(R.id.lan_record);
        // The landscape buttons reuse the same record and capture paths as the portrait ones.
        lan_record.setOnClickListener(v -> record());
        lan_take_photo.setOnClickListener(v -> capture());
        mSunlight = (ImageView) findViewById(R.id.sunlight);
        mNight_lights = (ImageView) findViewById(R.id.night_lights);
        mCheckBox_1 = (CheckBox) findViewById(R.id.CheckBox_1);
        mCheckBox_2 = (CheckBox) findViewById(R.id.CheckBox_2);
        mCheckBox_3 = (CheckBox) findViewById(R.id.CheckBox_3);
        // Each box sends its own code with 1 or 0; when checkDeviceStatus sets a box to a
        // different state, this listener fires and sends that value back to the device.
        mCheckBox_1.setOnCheckedChangeListener((compoundButton, b) -> CheckBoxChange(compoundButton, b, "8020"));
        mCheckBox_2.setOnCheckedChangeListener((compoundButton, b) -> CheckBoxChange(compoundButton, b, "8021"));
        mCheckBox_3.setOnCheckedChangeListener((compoundButton, b) -> CheckBoxChange(compoundButton, b, "8022"));
        mTextureView.setSurfaceTextureListener(mSurfaceTextureListener);
        // A message with obj 1112 and what 0 reaches eventHandler after 30 seconds, where it is
        // only logged; onDestroy removes it if still pending.
        Message msg2 = new Message();
        msg2.obj = 1112;
        eventHandler.sendMessageDelayed(msg2, 30000);
        // Tapping the video toggles the overlay controls, in portrait only for camera views 2 and
        // 3; the battery icon's visibility stands for the current state.
        mTextureView.setOnClickListener(v -> {
            if (getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE) {
                if (mReviewPosition != 3 && mReviewPosition != 2) {
                    return;
                }
            }

            if (imageView_battery.getVisibility() == View.VISIBLE) {
                visible(View.INVISIBLE);
            } else {
                visible(View.VISIBLE);
            }
        });
        // low_power only prepares its dialog and does not show it; ListenerInternet registers the
        // connectivity receiver that onDestroy unregisters.
        low_power();
        ListenerInternet();

    }

    /**
     * Shows or hides the overlay controls together, except that views 2 and 3 keep the landscape
     * bar and size toggle hidden whatever is asked.
     */
    private void visible(int visibility) {
        if (mReviewPosition == 3 || mReviewPosition == 2) {
            mLan_ll.setVisibility(View.INVISIBLE);
            mVideoSize.setVisibility(View.INVISIBLE);
        } else {
            mLan_ll.setVisibility(visibility);
            mVideoSize.setVisibility(visibility);
        }

        imageView_battery.setVisibility(visibility);
        mReview.setVisibility(visibility);


        mIcon_close.setVisibility(visibility);
        mRefresh.setVisibility(visibility);

        mSetting.setVisibility(visibility);
    }

    /**
     * Sends Com with value 1 for checked and 0 for unchecked on a worker; the reply is discarded
     * and the box is not reverted on failure.
     */
    public void CheckBoxChange(CompoundButton compoundButton, boolean b, String Com) {
        Logger.i("VideoActivity", "CheckBoxChange-----3---b-" + b
                + "--com--:" + Com);
        if (b) {
            TaskExecutor.executeTask(() -> {
                NVTKitModel.customFunctionForCommand(Util.Set_cmd(Com, String.valueOf(1)));
            });
        } else {
            TaskExecutor.executeTask(() -> {
                NVTKitModel.customFunctionForCommand(Util.Set_cmd(Com, String.valueOf(0)));
            });
        }

    }


    /**
     * A partial wake lock keeps the CPU running while this activity lives.
     */
    private void acquireWakeLock() {
        if (mWakeLock == null) {
            PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
            // The lock is created and acquired only once per instance, and releaseWakeLock in
            // onDestroy releases it.
            mWakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, this.getClass().getCanonicalName());
            mWakeLock.acquire();
        }
    }

    /**
     * Nulling the field makes a second call a no-op.
     */
    private void releaseWakeLock() {
        if (mWakeLock != null) {
            mWakeLock.release();
            mWakeLock = null;
        }
    }

    /**
     * Passes every touch to the default handling; the action is read but not used.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        return super.onTouchEvent(event);
    }


    /**
     * Read from the "Living" intent extra, but the AP-disabled branch of onResumeTask overwrites
     * it with "Video" before testing it, so that branch always takes the movie path.
     */
    private String mLiving;

    /**
     * Runs on the main thread after onResume's worker step. It resets the NVTKitModel link, then
     * branches on the Wi-Fi AP state. Each branch sends "3015", runs checkDeviceStatus, switches
     * the device to movie mode and starts live view on a worker, and starts a new blink timer. If
     * the state is neither disabled nor enabled, nothing after the reset runs and the loading
     * dialog from onCreate stays open.
     */
    final void onResumeTask() {
        mLiving = getIntent().getStringExtra("Living");
        Logger.i("mLiving", "--------------" + mLiving);
        hidePanel = true;

        // The instance is not kept; the constructor is given this activity and videoHandler.
        NVTKitModel model = new NVTKitModel(VideoActivity2.this, videoHandler);

        // Any earlier stream and model state are stopped and released, and the event listener is
        // re-registered, before new device queries start.
        NVTKitModel.videoStopPlay();

        NVTKitModel.releaseNVTKitModel();
        NVTKitModel.removeWifiEventListener();
        NVTKitModel.setWifiEventListener(eventHandler);
        // The EV slider is hidden on every resume, while hideEV keeps its previous value.
        seekBar_MovieEV.setVisibility(View.GONE);
        if (NVTKitModel.getWifiApState().equals(Util.WIFI_AP_STATE.WIFI_AP_STATE_DISABLED)) {
            NVTKitModel.setWifiEventListener(eventHandler);
            Logger.i("checkDeviceStatus", "--------------" + "WIFI_AP_STATE_DISABLED");
            TaskExecutor.executeTask(() -> {
                final String res = NVTKitModel.customFunctionForCommand(Util.Set_cmdStrs("3015"));
                ProfileItem profileItem = new ProfileItem();
                mode = MODE_MOVIE;
                if (!checkDeviceStatus()) {
                    return;
                }
                // Overwritten unconditionally, so the check on the next line always passes.
                mLiving = "Video";
                if (mLiving.equals("Video")) {
                    String movieMode = NVTKitModel.changeMode(MODE_MOVIE);
                    Logger.i("checkDeviceStatus", "--------------" + "MODE_MOVIE-:" + movieMode);
                    // changeMode returns null when the device does not answer; the task then ends
                    // without starting playback.
                    if (movieMode == null) {
                        Logger.e(TAG, "mode_change fail");
                        return;
                    }
                    runOnUiThread(() -> {
                        button_capture.setVisibility(View.VISIBLE);
                        button_record.setVisibility(View.VISIBLE);
                        image_record.setVisibility(View.INVISIBLE);
                        Logger.i("play", "play-------------2222");
                        playLive();
                    });
                    Syn_time();
                    // Loading is hidden one second after the switch rather than when playback
                    // starts.
                    videoHandler.postDelayed(() -> {

                        runOnUiThread(() -> {
                            setLoading(false);
                        });

                    }, 1000);
                    // Each call to onResumeTask starts a new blink timer; onPause cancels it.
                    blinkTimer = new Timer(true);
                    // First tick after 1 s, then every second.
                    blinkTimer.schedule(new MyTimerTask(), 1000, 1000);
                }
                NVTKitModel.autoTestDone();
            });

        } else if (NVTKitModel.getWifiApState().equals(Util.WIFI_AP_STATE.WIFI_AP_STATE_ENABLED)) {
            NVTKitModel.setWifiEventListener(eventHandler);
            Logger.i("checkDeviceStatus", "--------------" + "WIFI_AP_STATE_ENABLED");
            mode = MODE_MOVIE;
            TaskExecutor.executeTask(() -> {
                final String res = NVTKitModel.customFunctionForCommand(Util.Set_cmdStrs("3015"));
                ProfileItem profileItem = new ProfileItem();
                Logger.i(TAG, "Util.photo_url--2:" + Util.getDeciceIP());

                if (!checkDeviceStatus()) {
                    return;
                }
                String movieMode = NVTKitModel.changeMode(MODE_MOVIE);

                if (movieMode == null) {
                    Logger.e(TAG, "mode_change fail");
                    return;
                }
                // In this branch playLive runs on the worker thread, so its 300 ms pause does not
                // block the UI.
                playLive();
                runOnUiThread(() -> {
                    Logger.i("play", "play-------------33333");
                    setLoading(false);
                });
                NVTKitModel.autoTestDone();
            });

            // Here the blink timer starts on the main thread straight away, whether or not the
            // worker's status check succeeds.
            blinkTimer = new Timer(true);
            blinkTimer.schedule(new MyTimerTask(), 1000, 1000);
        }

    }

    /**
     * Needs a player from openMediaPlayer; otherwise it returns at once. A running stream is
     * stopped and the calling thread sleeps 300 ms before the new media is set.
     */
    private void playLive() {
        if (mediaPlayer == null) return;
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
            SystemClock.sleep(300);
        }

        Media media;
        String connectIP = PreferencesUtil.getString("hot");
        Logger.i("newConfig", "photo_url--:" + connectIP);
        if (!TextUtils.isEmpty(connectIP)) {
            String photo_url = "http://" + connectIP + ":8192";
            media = new Media(mLibVLC, Uri.parse(photo_url));
        } else {
            media = new Media(mLibVLC, Uri.parse(Util.photo_url));
        }

        media.parseAsync();

        mediaPlayer.setMedia(media);
        // setMedia takes its own reference, so the local one is released right away.
        media.release();
        mediaPlayer.play();
    }


    /**
     * Enables firmware BRC adjustment on a worker and only then posts onResumeTask, so the device
     * call comes first.
     */
    @Override
    protected void onResume() {
        super.onResume();
        boolean isFirstConnect = NVTKitModel.isHeartbeat;
        TaskExecutor.executeTask(() -> {
            NVTKitModel.setMovieBRCEnableFWAdjust(true);
            isHeart = true;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    onResumeTask();
                }
            });
        });
    }


    /**
     * Clears isBRC and stops the player and blink timer at once; the device commands go to a
     * worker that may finish after the activity has paused.
     */
    @Override
    protected void onPause() {
        isBRC = false;
        if (isHeart) {
            isBRC = false;
            TaskExecutor.executeTask(() -> {

                // Device commands are sent only while the SSID reported by WifiAPUtil contains a
                // fixed prefix: disable BRC adjustment, stop any recording, then save all
                // settings.
                if (WifiAPUtil.getWifiApSSID().contains("Fishgear_")) {
                    NVTKitModel.setMovieBRCEnableFWAdjust(false);
                    if (isRecording) {
                        //录制中
                        NVTKitModel.recordStop();
                    }
                    NVTKitModel.devSaveAllSettings();
                }

            });
        }

        if (mediaPlayer != null) {
            mediaPlayer.stop();
        }
        if (blinkTimer != null) {
            blinkTimer.cancel();
        }
        super.onPause();
    }


    /**
     * Tears down in order: device stream and model (only under the same SSID check as onPause),
     * network receiver, pending eventHandler messages, error dialog, player, LibVLC, texture
     * listener, loading dialog, wake lock.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        Logger.i("onDestroy", "onDestroy");

        if (WifiAPUtil.getWifiApSSID().contains("Fishgear_")) {
            NVTKitModel.videoStop();
            NVTKitModel.releaseNVTKitModel();
            NVTKitModel.removeWifiEventListener();
        }


        // mNetReceiver is non-null only after ListenerInternet registered it, so this pairs with
        // that registration.
        if (mNetReceiver != null) {
            unregisterReceiver(mNetReceiver);
        }

        if (eventHandler != null) {
            eventHandler.removeCallbacksAndMessages(null);
            eventHandler = null;
        }

        if (mErorrDialog != null) {
            mErorrDialog.cancel();
            mErorrDialog = null;
        }

        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            // mediaPlayer is static, so nulling it keeps a later instance from using the released
            // player.
            mediaPlayer = null;
        }

        if (mLibVLC != null) {
            mLibVLC.release();
            mVlcVout.detachViews();
            mLibVLC = null;
        }

        if (mTextureView != null) {
            mTextureView.setSurfaceTextureListener(null);
            mTextureView = null;
        }

        setLoading(false);
        releaseWakeLock();
    }


    /**
     * Back finishes the activity in any orientation, unlike the close icon, which first rotates
     * back from landscape.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * Toggles recording when NVTKitModel.isRecAble is true. On a worker it first moves the device
     * out of photo mode, then calls recordStart or recordStop, updates isRecording and the UI, and
     * resumes the player. A null reply hides loading and ends the task, with a timeout toast only
     * for a failed start.
     */
    public void record() {
        if (NVTKitModel.isRecAble) {

            setLoading(true);
            TaskExecutor.executeTask(() -> {
                // In photo mode the player is stopped, the device switched to movie mode and
                // playback restarted, with a 500 ms wait before the record command.
                if (mode == MODE_PHOTO) {
                    mediaPlayer.stop();
                    String res = NVTKitModel.changeMode(MODE_MOVIE);
                    if (res != null) {
                        mode = MODE_MOVIE;
                        mediaPlayer.play();


                        try {
                            java.lang.Thread.sleep(500);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }

                        Logger.i("NVTKitModel", "----------------MODE_MOVIE-:" + res);
                    }

                }
                if (!isRecording) {
                    String recordStart = NVTKitModel.recordStart();
                    Logger.i("val", "----------------recordStart-" + recordStart);
                    if (recordStart == null) {
                        setLoading(false);

                        runOnUiThread(() -> {
                            Toast.makeText(this, R.string.time_out, Toast.LENGTH_SHORT).show();

                        });
                        return;
                    }
                    isRecording = true;
                    setRecordUI();
                } else {
                    String recordStop = NVTKitModel.recordStop();
                    Logger.i("val", "----------------recordStop-" + recordStop);
                    // A failed stop leaves isRecording true and shows no toast.
                    if (recordStop == null) {
                        setLoading(false);
                        return;
                    }
                    isRecording = false;
                    setRecordUI();
                }

                setLoading(false);


                // After a 100 ms pause the player is restarted if the mode switch or record
                // command left it stopped.
                try {
                    java.lang.Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                if (!mediaPlayer.isPlaying()) {
                    mediaPlayer.play();
                }
                NVTKitModel.autoTestDone();
            });
        } else {
            // With recording not allowed, isfull 4 gets the SD-full dialog and any other value the
            // card-error toast.
            if (isfull == 4) {
                Sd_full();
            } else {
                Toast.makeText(this, R.string.sd_card_error, Toast.LENGTH_LONG).show();
            }
        }

    }

    /**
     * Sizes the video frame to the full start-up width and a height of mDisplayWidth * 9 / i: with
     * mDisplayWidth 1080, i 16 gives 607 (16:9) and i 8 gives 1215 (9:8). It needs mVlcVout and
     * mediaPlayer from openMediaPlayer and ends by restarting the stream.
     */
    public void setLayout(int i) {
        // Fullscreen is cleared first and set again only for the 9:8 frame.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int widthScreen = dm.widthPixels;
        int heightScreen = dm.heightPixels;
        Logger.i("newConfig", "----Width----" + mDisplayWidth + "-----Height-----" + mDisplayHeight);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.width = mDisplayWidth;
        layoutParams.height = mDisplayWidth * 9 / i;
        // The output window takes the current screen width but the height from the start-up width,
        // e.g. 1080 by 607.
        mVlcVout.setWindowSize(widthScreen, mDisplayWidth * 9 / i);
        // Gives an aspect string such as "1080:607" for i 16.
        mediaPlayer.setAspectRatio(widthScreen + ":" + mDisplayWidth * 9 / i);
        mLan_ll.setVisibility(View.GONE);
        mSetting.setVisibility(View.VISIBLE);
        // The 9:8 frame hides the bottom bar and size toggle, sits 250 px below the top and turns
        // fullscreen on; 16:9 shows them and keeps the status bar.
        if (i == 8) {
            mLan_bottom.setVisibility(View.GONE);
            mVideoSize.setVisibility(View.INVISIBLE);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            layoutParams.setMargins(0, 250, 0, 0);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            mLan_bottom.setVisibility(View.VISIBLE);
            mVideoSize.setVisibility(View.VISIBLE);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        videoLayout.setLayoutParams(layoutParams);
        playLive();
    }

    /**
     * Portrait always gets setLayout(16), whatever mReviewPosition is. Landscape goes fullscreen
     * with a MATCH_PARENT frame, unscaled view, output and aspect set to the full screen size, the
     * landscape bar shown and the bottom bar and settings hidden.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            setLayout(16);
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            DisplayMetrics dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);
            int widthScreen = dm.widthPixels;
            int heightScreen = dm.heightPixels;
            mTextureView.setRotation(0);

            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            layoutParams.setMargins(0, 0, 0, 0);

            mTextureView.setScaleX(1);
            mTextureView.setScaleY(1);
            // For a 2340 by 1080 landscape screen the output is 2340 by 1080 and the aspect string
            // "2340:1080".
            mVlcVout.setWindowSize(widthScreen, heightScreen);
            mediaPlayer.setAspectRatio(widthScreen + ":" + heightScreen);
            videoLayout.setLayoutParams(layoutParams);
            Logger.i("newConfig", "----Width----" + widthScreen + "-----Height-----" + heightScreen + "--mTextureView.getWidth()--" + mTextureView.getWidth() + "--mTextureView.getHeight()---" + mTextureView.getHeight() + "--mRl_video_layout.getWidth()--" + mRl_video_layout.getWidth() + "--mRl_video_layout.getHeight()---" + mRl_video_layout.getHeight());
            mLan_ll.setVisibility(View.VISIBLE);

            mLan_bottom.setVisibility(View.GONE);
            mSetting.setVisibility(View.GONE);
        }
    }

    /**
     * Static handler keyed by the message's obj string. With isBRC set, two down messages within
     * one window of brc_interval (6) messages send level -3 on the second, and a window of six
     * messages with no down sends +1. After the -3 branch the counters are not reset, so each
     * further down sends -3 again until an up at a multiple of 6 resets them.
     */
    public static Handler videoHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.obj.toString()) {
                case "BRC_LEVEL_DOWN":
                    if (isBRC) {
                        brc_count++;
                        brc_down_count++;

                        if (brc_down_count > 1) {
                            // The thread is started and joined at once, so the handler's thread
                            // waits until the level call returns.
                            Thread temp = new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    NVTKitModel.setMovieBRCLevel(-3);
                                }
                            });
                            temp.start();
                            try {
                                temp.join();
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            break;
                        }

                        // A first down lands here; when brc_count is a multiple of 6 the window
                        // restarts, e.g. a down as the sixth message resets both counters.
                        if (brc_count % brc_interval == 0) {
                            brc_down_count = 0;
                            brc_count = 0;
                        }
                    }

                // Down messages that do not take the -3 branch, including all of them while isBRC
                // is false, have no break and continue into this case.
                case "reSize":
                    Logger.e(TAG, "reSize");
                    NVTKitModel.updateVideoSurfaces();
                    break;
                case "BRC_LEVEL_UP":
                    if (isBRC) {
                        brc_count++;
                        // Example: five ups then a sixth with no down in between gives count 6 and
                        // a +1 level; one down among them leaves brc_down_count 1, so the window
                        // only resets.
                        if (brc_count % brc_interval == 0) {
                            //turn up BRC level
                            if (brc_down_count == 0) {
                                Thread temp = new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        NVTKitModel.setMovieBRCLevel(1);
                                    }
                                });
                                temp.start();
                                try {
                                    temp.join();
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }

                            brc_down_count = 0;
                            brc_count = 0;
                        }
                    }

                    break;
            }
        }
    };

    /**
     * Hides the left panel while recording, whatever visibility is asked for.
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
     * Runs blocking queries and must be called from a worker. It returns false when the heartbeat
     * gets no reply (after showing the init-failure dialog and hiding loading) and when the card,
     * battery, size list, status map or limit queries fail. Init states 2 and 3 show warning
     * dialogs, and the query block below then runs only if an earlier call already set
     * isHeartbeat.
     */
    final boolean checkDeviceStatus() {
        if (null == NVTKitModel.devHeartBeat()) {
            Logger.e(TAG, "heartbeat no response");
            Logger.e(TAG, Util.getDeciceIP());
            setLoading(false);
            setProcessing(true);
            return false;
        } else {
            if (NVTKitModel.getInitState() == 2) {
                runOnUiThread(() -> {
                    mPsdialog = new SettingDialog(this, new SettingDialog.MyListener() {
                        @Override
                        public void onClick(View v) {
                            final int i = v.getId();
                            if (i == R.id.save) {
                                mPsdialog.Dismiss();
                            } else if (i == R.id.close) {

                                mPsdialog.Dismiss();
                            }
                        }
                    });
                    mPsdialog.Show();
                    mPsdialog.msg(R.string.Warning, R.string.BadCommand);
                    mPsdialog.but(R.string.ok, R.string.setting_cancel);
                });
            } else if (NVTKitModel.getInitState() == 3) {
                runOnUiThread(() -> {
                    psDialog = new ProgressDialog(this);
                    psDialog.setMessage("Unknown Device!!");
                    psDialog.setCancelable(false);
                    psDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Close", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            psDialog.dismiss();
                        }
                    });
                    psDialog.show();
                });

            } else {
                isHeartbeat = true;
                if (NVTKitModel.getWifiApState().equals(Util.WIFI_AP_STATE.WIFI_AP_STATE_DISABLED)) {

                    // The device MAC is stored in the "device_info" preferences only in the
                    // AP-disabled state; commit writes synchronously on this worker thread.
                    SharedPreferences.Editor editor = getSharedPreferences("device_info", Context.MODE_PRIVATE).edit();
                    editor.putString("device_mac", NVTKitModel.getDeviceMac());
                    editor.commit(); //提交修改

                }
            }
        }
        // Card state "1" allows recording and checks free space; each listed code blocks
        // recording; any other value leaves isRecAble as it was.
        if (isHeartbeat) {
            String card_state = NVTKitModel.qryCardStatus();
            if (null == card_state) {
                return false;
            }
            switch (card_state) {
                case "1":

                    NVTKitModel.isRecAble = true;

                    final String disk_state = NVTKitModel.qryDiskSpace();

                    // disk_state is read as a byte count and divided three times by 1024 to get
                    // GiB. parseDouble throws if the reply is not numeric; no reply skips the
                    // check.
                    if (disk_state != null) {
                        // Example: 21474836 bytes gives about 0.02 GiB, below 0.03 (about 32212254
                        // bytes), so the SD-full dialog opens.
                        Double d = Double.parseDouble(disk_state);
                        Double kb = d / 1024;
                        Double mb = kb / 1024;
                        Double gb = mb / 1024;
                        Logger.i("space", "space--:" + gb);
                        if (gb < 0.03) {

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
                case "2":
                case "3024":
                case "3025":
                case "3026":
                case "3027":
                case "3028":
                case "3029":
                    NVTKitModel.isRecAble = false;
                    break;
                default:
                    break;
            }
            // The card-error toast is posted whenever recording is not allowed, including a state
            // kept from an earlier call.
            runOnUiThread(() -> {
                if (!NVTKitModel.isRecAble) {
                    Toast.makeText(this, R.string.sd_card_error, Toast.LENGTH_SHORT).show();
                }
            });

            // The live-view links go into static Util fields; photo_url is what playLive falls
            // back to without a saved "hot" IP.
            final Map deviceCapability = NVTKitModel.get_liveView_FMT();
            if (deviceCapability != null && deviceCapability.get("MovieLiveViewLink") != null) {
                Util.movie_url = deviceCapability.get("MovieLiveViewLink").toString();
            }
            if (deviceCapability != null && deviceCapability.get("PhotoLiveViewLink") != null) {
                Util.photo_url = deviceCapability.get("PhotoLiveViewLink").toString();
            }
            Logger.e("MovieLiveViewLink", Util.movie_url + "  " + Util.photo_url);
            final String batteryState = NVTKitModel.qryBatteryStatus();
            if (null == batteryState) {
                Logger.e("ack_battery", "battery no response");
                return false;
            }
            // Battery codes 0 to 5 each select an icon; any other value keeps the current icon.
            runOnUiThread(() -> {
                switch (batteryState) {
                    case "0":
                        imageView_battery.setImageResource(R.mipmap.battery_full);
                        break;
                    case "1":
                        imageView_battery.setImageResource(R.mipmap.battery_75);
                        break;
                    case "2":
                        imageView_battery.setImageResource(R.mipmap.battery_half);
                        break;
                    case "3":
                        imageView_battery.setImageResource(R.mipmap.battery_zero);
                        break;
                    case "4":
                        imageView_battery.setImageResource(R.mipmap.battery_25);
                        break;
                    case "5":
                        imageView_battery.setImageResource(R.mipmap.battery_charging);
                        break;
                    default:
                        break;
                }
            });
            // No reply and an empty index list both end the check as a failure.
            final ParseResult movie_sizeResult = NVTKitModel.qryDeviceRecSizeList();
            if (null == movie_sizeResult) {
                return false;
            }
            movie_res_indexList = movie_sizeResult.getRecIndexList();
            movie_res_infoList = movie_sizeResult.getRecInfoList();

            if (movie_res_indexList.isEmpty()) {
                Logger.e(TAG, "query_movie_size fail");
                return false;
            }
            deviceStatusMap = NVTKitModel.qryDeviceStatus();
            Logger.i("qryDeviceStatus", "qryDeviceStatus-----" + deviceStatusMap);
            Logger.i(TAG, "Util.photo_url--333:" + Util.getDeciceIP());

            // Playback is restarted before the status map is checked, so it happens even when that
            // query failed.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    playLive();
                }
            });

            if (deviceStatusMap == null) {
                return false;
            }
            for (Object o : deviceStatusMap.entrySet()) {
                Map.Entry<String, String> entry = (Map.Entry<String, String>) o;
                String cmd = entry.getKey();
                String val = entry.getValue();

                // Only in movie mode: the 2002 value is looked up in the index list and its
                // matching label shown; no match leaves the text unchanged.
                if (cmd.equals("2002") && mode == MODE_MOVIE) {
                    for (int i = 0; i < movie_res_indexList.size(); i++) {
                        if (val.equals(movie_res_indexList.get(i))) {
                            final int index = i;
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
                if (cmd.equals("2005")) {
                    // Inverse of the slider mapping: a device value of 4 sets progress 8, and
                    // releasing the slider at 8 sends 4 back.
                    runOnUiThread(() -> seekBar_MovieEV.setProgress(12 - Integer.valueOf(val)));
                }
                if (cmd.equals("1002") && mode == MODE_PHOTO) {
                    runOnUiThread(() -> {
                    });
                }
                if (cmd.equals("3042")) {

                }
                if (cmd.equals("2006")) {

                }
                if (cmd.equals("2012")) {

                }
                if (cmd.equals("8006")) {

                }
                if (cmd.equals("2016")) {

                }
                // Values 0 and 1 set the first box and both hide the sunlight and night icons;
                // other numbers change nothing.
                if (cmd.equals("8020")) {
                    Logger.i("val", "---MAPLE_CMD__1----------------val:" + val);
                    final String value = val;
                    runOnUiThread(() -> {
                        if (Integer.valueOf(value) == 0) {
                            mCheckBox_1.setChecked(false);
                            mSunlight.setVisibility(View.GONE);
                            mNight_lights.setVisibility(View.GONE);
                        }
                        if (Integer.valueOf(value) == 1) {
                            mCheckBox_1.setChecked(true);
                            mSunlight.setVisibility(View.GONE);
                            mNight_lights.setVisibility(View.GONE);

                        }
                    });
                }
                if (cmd.equals("8021")) {
                    Logger.i("val", "---MAPLE_CMD__2----------------val:" + val);
                    final String value = val;
                    runOnUiThread(() -> {
                        if (Integer.valueOf(value) == 0) {
                            mCheckBox_2.setChecked(false);
                        }
                        if (Integer.valueOf(value) == 1) {
                            mCheckBox_2.setChecked(true);

                        }
                    });

                }
                if (cmd.equals("8022")) {

                    runOnUiThread(() -> {
                        if (Integer.valueOf(val) == 0) {
                            mCheckBox_3.setChecked(false);
                        }
                        if (Integer.valueOf(val) == 1) {
                            mCheckBox_3.setChecked(true);
                        }

                    });
                    Logger.i("val", "---MAPLE_CMD__3----------------val:" + val);
                }
                // Stores the camera view from the device, updates any open dialog and applies
                // setLayout, which also restarts the stream; unlike the dialog path this runs in
                // landscape too.
                if (cmd.equals("3028")) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Logger.e("DefineTable", "MAPLE_CMD_FRONT_LENS---------" + Integer.valueOf(val));
                            mReviewPosition = Integer.valueOf(val);
                            if (mReviewDialog != null) {
                                mReviewDialog.setItemColors(mReviewPosition);
                            }

                            if (mReviewPosition == 0 || mReviewPosition == 1) {
                                setLayout(16);
                            } else if (mReviewPosition == 2 || mReviewPosition == 3) {
                                setLayout(8);
                            }
                        }
                    });
                    // The loop goes on with the entries that come after 3028 in the map.
                    continue;
                }
                //錄影狀態(MOVIE_MODE
                if (cmd.equals("2001")) {
                    if (val.equals("1")) {
                        isRecording = true;
                        Logger.i("val", "----------------isRecording-" + "true");
                        setRecordUI();

                    } else {
                        Logger.i("val", "----------------isRecording-" + "false");
                        isRecording = false;
                        setRecordUI();
                    }

                    Logger.i("val", "----------------DefineTable.MOVIE_MODE---" + cmd + "------" + val);
                }
                //拍照狀態(PHOTO_MODE
                if (cmd.equals("1001")) {
                    Logger.i("val", "----------------DefineTable.MOVIE_MODE---" + cmd + "------" + val);
                }
            }
            // The recording and photo limits are queried only while recording is allowed, and a
            // null reply fails the check.
            if (NVTKitModel.isRecAble) {
                max_rec_time = NVTKitModel.qryMaxRecSec();
                if (null == max_rec_time) {
                    return false;
                }
                free_capture_num = NVTKitModel.qryMaxPhotoNum();
                if (null == free_capture_num) {
                    return false;
                }
            }
            // On the main thread setRecordUI's runOnUiThread runs at once, so the limit text set
            // below replaces its "(Recording...)" label whenever recording is allowed.
            runOnUiThread(() -> {
                setRecordUI();

                if (NVTKitModel.isRecAble) {
                    if (mode == MODE_PHOTO) {
                        recordTimeTextView.setText(free_capture_num);
                    } else if (mode == MODE_MOVIE) {
                        // Example: 3725 seconds gives 3725 / 3600 = 1, 3725 / 60 % 60 = 2, 3725 %
                        // 60 = 5, shown as 01:02:05.
                        int countValue = Integer.valueOf(max_rec_time);
                        recordTimeTextView.setText(String.format("%02d", countValue / 3600) + ":" + String.format("%02d", countValue / 60 % 60) + ":" + String.format("%02d", countValue % 60));
                    }
                }
            });
        }
        return true;
    }

    /**
     * Binds the left panel: the mode button stops the player and asks changeMode for the other
     * mode, the EV button shows or hides the slider, and releasing the slider sends its reversed
     * value to the device.
     */
    private void initMovieLeftPanel() {
        mRl_video_layout = (RelativeLayout) findViewById(R.id.rl_video_layout);
        movie_leftPanel = (RelativeLayout) findViewById(R.id.layout_left);
        image_record = (ImageView) findViewById(R.id.image_onRecord);
        mOnRecordText = (TextView) findViewById(R.id.onRecord_text);
        button_changeMode = (ImageView) findViewById(R.id.button_mode_switch);
        // The player is stopped before changeMode, which restarts it only when the device accepts
        // the switch.
        button_changeMode.setOnClickListener(v -> {
            mediaPlayer.stop();
            Logger.i("button_changeMode", "----------" + mode);
            if (mode == MODE_MOVIE) {
                changeMode(MODE_PHOTO);
            } else {

                changeMode(MODE_MOVIE);
            }
        });
        button_MovieEV = (ImageView) findViewById(R.id.button_MovieEV);
        button_MovieEV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
        // mSeek starts at 0 on each panel init; a progress outside 0 to 12 would resend the
        // previous value.
        mSeek = 0;
        seekBar_MovieEV = (SeekBar) findViewById(R.id.seekBar_MovieEV);
        seekBar_MovieEV.setVisibility(View.GONE);
        seekBar_MovieEV.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {// 拖动完成
                // While not recording, the value is sent on a new thread: progress p gives 12 - p,
                // e.g. 3 sends "9". While recording nothing is sent and a toast is shown.
                if (!isRecording) {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            switch (seekBar_MovieEV.getProgress()) {
                                case 0: {
                                    mSeek = 12;
                                    break;
                                }
                                case 1: {
                                    mSeek = 11;
                                    break;
                                }
                                case 2: {
                                    mSeek = 10;
                                    break;
                                }
                                case 3: {
                                    mSeek = 9;
                                    break;
                                }
                                case 4: {
                                    mSeek = 8;
                                    break;
                                }
                                case 5: {
                                    mSeek = 7;
                                    break;
                                }
                                case 6: {
                                    mSeek = 6;
                                    break;
                                }
                                case 7: {
                                    mSeek = 5;
                                    break;
                                }
                                case 8: {
                                    mSeek = 4;
                                    break;
                                }
                                case 9: {
                                    mSeek = 3;
                                    break;
                                }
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

                            Logger.e("seekBar", "seekBar_MovieEV=====" + mSeek);
                        }
                    }).start();
                } else {
                    Toast.makeText(VideoActivity2.this, R.string.Unable_to_get_the_brightness, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }


    /**
     * Binds the right panel: the size button flips orientation, the record button calls record(),
     * and the snapshot button triggers a raw-encode capture only while recording.
     */
    private void initMovieRightPanel() {
        movie_rightPanel = (RelativeLayout) findViewById(R.id.layout_right);
        mImageView_gpsl = (ImageView) findViewById(R.id.imageView_gpsl);
        mImageView_gps = (ImageView) findViewById(R.id.imageView_gps);
        mView_motion = (ImageView) findViewById(R.id.imageView_motion);
        mView_p = (ImageView) findViewById(R.id.imageView_p);
        mView_motion.setVisibility(View.INVISIBLE);
        mView_p.setVisibility(View.INVISIBLE);
        mVideo_title = (RelativeLayout) findViewById(R.id.Video_title);
        mVideoSize = (ImageView) findViewById(R.id.video_size);
        mVideoSize.setVisibility(View.VISIBLE);
        mVideoSize.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);//切换横屏
                } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);//切换竖屏
                }
            }
        });
        button_record = (ImageView) findViewById(R.id.button_record);
        button_record.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.i("val", "----------------recordStart-:" + mRecmode);
                record();
            }
        });
        button_pic_on_record = (ImageView) findViewById(R.id.button_pic_on_record);
        button_pic_on_record.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isRecording) {
                    setLoading(true);
                    // The blank overlay covers the view until the capture reply arrives and is
                    // removed whether or not a file name came back.
                    layout_blank.setVisibility(View.VISIBLE);
                    TaskExecutor.executeTask(() -> {
                        String encFileName = NVTKitModel.movie_rec_trigger_rawenc();
                        // A null file name means no reply; only a successful capture calls
                        // autoTestDone.
                        if (null == encFileName) {
                            setLoading(false);
                            runOnUiThread(() -> {
                                layout_blank.setVisibility(View.GONE);
                            });

                        } else {
                            runOnUiThread(() -> {
                                layout_blank.setVisibility(View.GONE);
                            });
                            setLoading(false);
                            NVTKitModel.autoTestDone();
                        }
                    });
                } else {
                    setLoading(false);
                    Toast.makeText(VideoActivity2.this, "Not in REC!!", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Binds the top-bar texts for resolution, remaining time and the record label.
     */
    private void initMovieTopPanel() {
        resTextView = (TextView) findViewById(R.id.textView_top_resolution);
        recordTimeTextView = (TextView) findViewById(R.id.textView_top_max_record_time);
        mRecord_text = (TextView) findViewById(R.id.record_text);
    }

    private void initPhotoRightPanel() {
        photo_rightPanel = (RelativeLayout) findViewById(R.id.photo_layout_right);
        button_capture = (ImageView) findViewById(R.id.button_capture);
        button_capture.setOnClickListener(v -> {
            capture();
        });
    }

    /**
     * While recording, takes a raw-encode snapshot from the running stream. Otherwise, if
     * recording is allowed, it switches a movie-mode device to photo mode, takes a photo, shows
     * the popup and free-picture count, then returns the device to movie mode and resumes
     * playback. With recording not allowed only the card-error toast appears.
     */
    private void capture() {
        if (isRecording) {
            setLoading(true);
            layout_blank.setVisibility(View.VISIBLE);
            TaskExecutor.executeTask(() -> {
                // The mode reply is not used; the capture goes ahead regardless.
                NVTKitModel.qryMode();
                String encFileName = NVTKitModel.movie_rec_trigger_rawenc();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        layout_blank.setVisibility(View.GONE);
                    }
                });
                setLoading(false);
                NVTKitModel.autoTestDone();
            });
        } else {
            if (NVTKitModel.isRecAble) {
                setLoading(true);
                layout_blank.setVisibility(View.VISIBLE);
                TaskExecutor.executeTask(() -> {
                    if (mode == MODE_MOVIE) {
                        // The player is stopped before the switch and waits 500 ms after an
                        // accepted one; it is restarted only after the photo step.
                        mediaPlayer.stop();
                        String res = NVTKitModel.changeMode(MODE_PHOTO);
                        if (res != null) {
                            mode = MODE_PHOTO;

                            try {
                                java.lang.Thread.sleep(500);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            Logger.i("NVTKitModel", "----------------MODE_PHOTO-:" + res);
                        }
                        // In movie mode this stop is sent and isRecording cleared whether or not
                        // the switch to photo mode succeeded.
                        NVTKitModel.recordStop();
                        isRecording = false;
                        setRecordUI();
                    }
                    Map takePhoto = NVTKitModel.takePhoto();
                    Logger.i(TAG, "NVTKitModel.takePhoto==:" + takePhoto);
                    runOnUiThread(() -> {
                        if (takePhoto == null) {
                            Toast.makeText(this, "拍照失败", Toast.LENGTH_SHORT).show();
                            layout_blank.setVisibility(View.GONE);
                            setLoading(false);
                            return;
                        }
                        ShowPopWindow(mTo_video);
                        layout_blank.setVisibility(View.GONE);
                        // The count is read from the "FREEPICNUM" entry of the photo reply and
                        // replaces the time text.
                        free_capture_num = (String) takePhoto.get("FREEPICNUM");
                        recordTimeTextView.setText(free_capture_num);
                    });

                    // The device is put back into movie mode after every photo, whether the photo
                    // succeeded or not, and mode follows it.
                    if (NVTKitModel.changeMode(MODE_MOVIE) != null) {
                        mode = MODE_MOVIE;
                    }
                    if (!mediaPlayer.isPlaying()) {
                        mediaPlayer.play();
                    }
                    setLoading(false);
                });
            } else {
                Toast.makeText(this, R.string.sd_card_error, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Sets mode before the device answers, so a failed switch leaves mode at the target while the
     * device stays in its old mode. On success it waits 500 ms, restarts playback, hides loading
     * and reruns checkDeviceStatus for the new mode; on failure only a toast is shown, and loading
     * and the stopped player stay as they are.
     */
    private void changeMode(final int targetMode) {
        mode = targetMode;
        setLoading(true);
        TaskExecutor.executeTask(() -> {
            String res = NVTKitModel.changeMode(targetMode);
            if (res != null) {
                try {
                    java.lang.Thread.sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                if (targetMode == MODE_PHOTO) {
                    mediaPlayer.play();
                } else if (targetMode == MODE_MOVIE) {
                    mediaPlayer.play();
                    Logger.i("play", "play-------------44444");
                }
                setLoading(false);
                if (!checkDeviceStatus()) {
                    return;
                }
                NVTKitModel.autoTestDone();
            } else {
                runOnUiThread(() -> Toast.makeText(this, "changeMode fail!!!", Toast.LENGTH_SHORT).show());
            }
        });
    }

    /**
     * Can be called from worker threads because all view changes are posted to the main thread.
     */
    public void setRecordUI() {
        runOnUiThread(() -> {
            Logger.i("record", "setRecordUI:" + isRecording);
            // Not recording: hides the indicator and its text, shows the idle record icon, stops
            // the chronometer and hides the time row.
            if (!isRecording) {
                image_record.setVisibility(View.INVISIBLE);
                mOnRecordText.setVisibility(View.INVISIBLE);
                button_record.setImageResource(R.mipmap.takephoto);
                hidePanel = true;
                mTimer.stop();
                mRecord_text.setText("开启录影");
                mLl_time.setVisibility(View.GONE);
            } else {
                // Each call while recording resets the chronometer to zero, so a later status
                // refresh restarts the shown elapsed time.
                mTimer.setBase(SystemClock.elapsedRealtime());
                mTimer.start();
                if (istime) {
                    mLl_time.setVisibility(View.VISIBLE);
                } else {
                    mLl_time.setVisibility(View.GONE);
                }
                mOnRecordText.setVisibility(View.VISIBLE);
                image_record.setVisibility(View.VISIBLE);
                button_record.setImageResource(R.mipmap.takephoto_un);
                mRecord_text.setText("停止录影");
                mOnRecordText.setText("录影中");

                recordTimeTextView.setText("(Recording...)");
                hidePanel = true;
            }

        });
    }

    /**
     * Last accepted camera view, 0 to 3: 0 and 1 use the 16:9 frame; 2 and 3 use the 9:8 frame,
     * block the landscape bar and allow tap-to-toggle in portrait.
     */
    private int mReviewPosition = 0;
    /**
     * Chronometer showing elapsed recording time; setRecordUI starts, stops and resets it.
     */
    private Chronometer mTimer;
    private LinearLayout mLl_time, mLan_bottom;
    LinearLayout mTo_video;

    private TextView mOnRecordText;

    /**
     * Only logs the change.
     */
    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        Logger.i("VideoActivity", "onLayoutChange");
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
    }

    /**
     * Only a permanent denial gets a response: a dialog pointing to the app settings. Other
     * denials are ignored.
     */
    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this)
                    .setTitle(R.string.Warning)
                    .setRationale(R.string.need_permission)
                    .build()
                    .show();
            return;
        }
    }

    /**
     * Asks once, with request code 1000, for permissions not yet held; INTERNET and
     * ACCESS_WIFI_STATE are normal permissions granted at install, so in practice the storage ones
     * decide.
     */
    public void requestCodeQRCodePermissions() {
        String[] perms = {Manifest.permission.INTERNET, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.ACCESS_WIFI_STATE, Manifest.permission.ACCESS_WIFI_STATE};
        if (!EasyPermissions.hasPermissions(this, perms)) {
            EasyPermissions.requestPermissions(this, getResources().getString(R.string.need_permission), 1000, perms);
        }
    }

    /**
     * Opens or closes one loading dialog on the main thread, from any thread. The dialog is
     * cancelable, and cancelling it by hand leaves isLoading true, so later open requests do
     * nothing until a close request resets the flag.
     */
    final void setLoading(final boolean loading) {
        runOnUiThread(() -> {

            if (loading) {
                if (!isLoading) {
                    mMyProgressDialog = new MyProgressDialog(this);
                    mMyProgressDialog.show();
                    mMyProgressDialog.setCancelable(true);
                    mMyProgressDialog.msg(R.string.Loading, R.string.Please_wait);
                    mMyProgressDialog.getWindow().getDecorView().setBackgroundColor(0);
                    isLoading = true;
                }
            } else {

                if (mMyProgressDialog != null) {
                    isLoading = false;
                    mMyProgressDialog.dismiss();
                }
            }
        });
    }

    /**
     * Enables or disables the six capture and recording controls together.
     */
    private void setClickable(boolean c) {
        button_record.setClickable(c);
        button_pic_on_record.setClickable(c);
        button_changeMode.setClickable(c);
        button_MovieEV.setClickable(c);
        seekBar_MovieEV.setClickable(c);
        button_capture.setClickable(c);
    }

    /**
     * Shows the init-failure dialog once until cleared, and not while the activity is finishing;
     * the false path cancels mDialog, so it expects an earlier true call to have created it.
     */
    private void setProcessing(final boolean processing) {
        runOnUiThread(() -> {
            if (processing) {
                if (!isProcessing && !isFinishing()) {
                    isProcessing = true;
                    mDialog = new SettingDialog(this, new SettingDialog.MyListener() {
                        @Override
                        public void onClick(View v) {
                            if (v.getId() == R.id.save) {
                                mDialog.Dismiss();
                            }
                        }
                    });
                    mDialog.Show();
                    mDialog.msg(R.string.Warning, R.string.Init_Fail);
                    mDialog.setBG();
                    mDialog.setCancelable(false);
                    mDialog.getWindow().getDecorView().setBackgroundColor(0);
                }
            } else {
                isProcessing = false;
                mDialog.cancel();
            }
        });
    }

    /**
     * Sends the EV string on a worker; autoTestDone follows only when the device replied.
     */
    final void setEV(String yStr) {
        TaskExecutor.executeTask(() -> {
            final String res = NVTKitModel.setMovieEV(yStr);
            if (res == null) {
                return;
            }
            NVTKitModel.autoTestDone();
        });
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    /**
     * Writes the bitmap as test.png under Util.local_photo_path, replacing any earlier file; PNG
     * is lossless, so the quality 90 has no effect, and failures are only logged.
     */
    private void saveBitmap(Bitmap bitmap) {
        File f = new File(Util.local_photo_path + "/test" + ".png");
        try {
            FileOutputStream fout = new FileOutputStream(f);
            bitmap.compress(Bitmap.CompressFormat.PNG, 90, fout);
            fout.close();
        } catch (FileNotFoundException e) {
            Logger.d(TAG, "File not found: " + e.getMessage());
        } catch (IOException e) {
            Logger.d(TAG, "Error accessing file: " + e.getMessage());
        }
    }

    /**
     * Builds a new error dialog and shows it unless the activity is finishing; its prog_butt
     * button cancels it and finishes the activity.
     */
    public void mErorrDialog() {
        mErorrDialog = new MyProgressDialog(VideoActivity2.this);
        boolean mDialog_blo = isFinishing() || mErorrDialog.isShowing();
        if (!mDialog_blo) {
            mErorrDialog.Show();
            mErorrDialog.setCancelable(true);
            mErorrDialog.msg(R.string.wifi_erorr, R.string.wifi_erorr_msg);
            mErorrDialog.Icon_Show();
            mErorrDialog.getWindow().getDecorView().setBackgroundColor(0);

            mErorrDialog.setMyListener(v -> {
                int i = v.getId();
                if (i == R.id.prog_butt) {
                    mErorrDialog.cancel();
                    finish();
                }
            });
        }
    }

    /**
     * Builds a new SD-full warning on each call, so repeated calls can stack dialogs; the OK
     * button dismisses it.
     */
    public void Sd_full() {

        mfullDialog = new ShowDialog(VideoActivity2.this, new ShowDialog.MyListener() {
            @Override
            public void onClick(View v) {
                int i = v.getId();
                if (i == R.id.sd_full_ok) {
                    mfullDialog.Dismiss();
                }
            }
        });
        mfullDialog.Show();
        mfullDialog.msg(R.string.Warning, R.string.SD_full);
        mfullDialog.setSDFull();
    }

    /**
     * Registers the receiver for Wi-Fi state, network state and connectivity broadcasts once per
     * instance; mReceiverTag blocks a second registration.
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
     * WifiInfo.getSSID returns the name wrapped in quotes, or a placeholder when it is unknown.
     */
    private String getConnectWifiSsid() {
        WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        return wifiInfo.getSSID();
    }

    // Receives the device events registered through NVTKitModel.setWifiEventListener.
    Handler eventHandler = new Handler() {
        // Only logs each event, including the delayed 1112 message from onCreate.
        @Override
        public void handleMessage(Message msg) {
            Logger.i(TAG, "eventHandler what=" + msg.what + ", obj=" + msg.obj);
        }
    };

    /**
     * Acts only on connectivity broadcasts. With no active network it clears isRecording without
     * updating the UI. If the SSID lacks the fixed prefix, the AP is disabled and the latch is
     * still set, it also shows the Wi-Fi error dialog, at most once.
     */
    public class NetworkConnectChangedReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Bundle bundle = intent.getExtras();

            if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo mNetInfo = manager == null ? null : manager.getActiveNetworkInfo();
                if (mNetInfo != null) {
                    boolean netConnected = mNetInfo.isConnected();
                } else {
                    isRecording = false;
                    boolean contains = WifiAPUtil.getWifiApSSID().contains("Fishgear_");
                    if (!contains) {
                        Logger.i("mSetting_result", "---------mErorrDialog---------55555555555555");
                        if (power_off) {
                            if (NVTKitModel.getWifiApState().equals(Util.WIFI_AP_STATE.WIFI_AP_STATE_DISABLED)) {
                                power_off = false;
                                mErorrDialog();
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Sends "3005" with Util.getTime1 and "3006" with Util.getTime2 on a worker; the replies are
     * only logged, and the Calendar fields read here are not sent.
     */
    public void Syn_time() {
        TaskExecutor.executeTask(() -> {
            Calendar calendar = Calendar.getInstance();

            final int year = calendar.get(Calendar.YEAR);
            final int month = calendar.get(Calendar.MONTH);
            final int day = calendar.get(Calendar.DAY_OF_MONTH);
            final int hour = calendar.get(Calendar.HOUR);
            final int minute = calendar.get(Calendar.MINUTE);
            final int second = calendar.get(Calendar.SECOND);
            String res1 = NVTKitModel.customFunctionForCommand(Util.Set_cmdStr("3005", Util.getTime1()));
            String res2 = NVTKitModel.customFunctionForCommand(Util.Set_cmdStr("3006", Util.getTime2()));
            Logger.i("syn_time", "----" + Util.getTime1() + "----" + Util.getTime2() + res1 + "--" + res2);

        });
    }

    /**
     * Parses val as XML under "root": a value of "0" unchecks the box and anything else checks it,
     * which fires its change listener when the state flips.
     */
    public void CheckBox(CheckBox checkBox, String val) {
        XmlBean xmlBean = XmlHelper.getInstance().getObject(XmlBean.class, val, "root");
        if (xmlBean.getValue().equals("0")) {
            checkBox.setChecked(false);
        } else {
            checkBox.setChecked(true);
        }
    }

    /**
     * Shows a popup above v for one second. The inflated view is not yet measured, so its sizes
     * count as 0: for v 200 by 80, xoff is 50 and yoff -180.
     */
    final void ShowPopWindow(View v) {
        if (v == null) {
            return;
        }
        PopupWindow window = new PopupWindow(Utils.getContext());
        View view = View.inflate(Utils.getContext(), R.layout.popwindow, null);
        window.setContentView(view);
        int xoff = Math.abs(window.getContentView().getMeasuredWidth() - v.getWidth()) / 4;
        int yoff = -(window.getContentView().getMeasuredHeight() + v.getHeight() + 100);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.showAsDropDown(v, xoff, yoff, Gravity.START);
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (window.isShowing()) {
                    window.dismiss();
                }
            }
        }, 1000);
    }

    Dialog powedialog = null;

    /**
     * Prepares the low-power dialog with a fresh content view each call but does not show it;
     * tapping the confirm text cancels it, and setCancelable(false) stops back or outside taps
     * from closing it.
     */
    private void low_power() {
        if (powedialog == null) {
            powedialog = new Dialog(this);
        }
        View view = View.inflate(this, R.layout.low_power, null);
        TextView tv = (TextView) view.findViewById(R.id.dis_confirms);
        powedialog.setContentView(view);
        powedialog.setCancelable(false);
        powedialog.getWindow().getDecorView().setBackgroundColor(0);
        tv.setOnClickListener(v -> powedialog.cancel());
    }

    public void LivesetVisibility() {
    }

    /**
     * Runs each second on the Timer thread and blinks the recording dot while recording is on and
     * allowed, giving a two-second on/off cycle. isOn belongs to each task, so a new timer starts
     * with a hide step, and outside recording the dot is left as it was.
     */
    public class MyTimerTask extends TimerTask {
        boolean isOn = true;

        @Override
        public void run() {

            if (isRecording && NVTKitModel.isRecAble) {
                if (isOn) {
                    runOnUiThread(() -> {

                        image_record.setVisibility(View.INVISIBLE);
                    });

                    isOn = false;

                } else {
                    runOnUiThread(() -> {

                        image_record.setVisibility(View.VISIBLE);
                    });
                    isOn = true;
                }
            }
        }

    }
}
