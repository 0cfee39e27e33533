/*
 * Shows the photos stored on a connected camera in a two-column grid and a swipeable pager, and
 * lets the user download or delete them. onCreate binds the views and sends a heartbeat on a
 * background task. Only when the device answers does initAllList switch the device mode, fetch and
 * filter the file list, sort it, and give that one list to both the grid adapter and the pager
 * adapter on the UI thread. DownloadFileFromURL resumes partial files with an HTTP Range request
 * and reports progress to the dialog built in onCreateDialog. When connectivity is lost, the
 * network receiver and mErorrDialog send the user to VideoActivity2, and the disconnect flag they
 * set decides whether onDestroy sends a mode change back to the device.
 */
package com.cp.turtle.video.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cp.blelibrary.Logger;
import com.cp.blelibrary.TaskExecutor;
import com.cp.turtle.R;
import com.cp.turtle.utils.StatusBarUtil;
import com.cp.turtle.utils.Utils;
import com.cp.turtle.video.MyDialog;
import com.cp.turtle.video.MyProgressDialog;
import com.cp.turtle.video.SettingDialog;
import com.cp.turtle.video.Utils.DowProgressDialog;
import com.cp.turtle.video.Utils.ListItem;
import com.cp.turtle.video.Utils.Photo_PagerAdapter;
import com.cp.turtle.video.Utils.TimeComparator;
import com.cp.turtle.video.Video_Adpater;
import com.tortetec.nvtkit.NVTKitModel;
import com.tortetec.util.ParseResult;
import com.tortetec.util.Util;
import com.tortetec.util.WifiAPUtil;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PhotoActivity extends Activity {
    /**
     * Written by the network receiver from the current Wi-Fi connection info, with the surrounding
     * quotes removed.
     */
    private static String wifi_ssid;
    private static WifiManager manager;
    static final String TAG = PhotoActivity.class.getSimpleName();
    /**
     * Dialog id passed to showDialog and dismissDialog by the download task; onCreateDialog builds
     * the progress dialog for this id.
     */
    public static final int progress_bar_type = 0;
    /**
     * Passed into initAllList; while true, only entries whose name matches "JPG" are listed and
     * the tap dialog is offered.
     */
    private boolean isPhoto = true;
    public NetworkConnectChangedReceiver mNetReceiver;
    /**
     * One-shot gate so a lost connection shows the error dialog only once; the receiver and
     * mErorrDialog both clear it.
     */
    public boolean power_off = true;
    /**
     * Set by mErorrDialog; onDestroy sends the mode change back to the device only while this is
     * still false.
     */
    private boolean disconnect = false;
    /**
     * Set when a download starts and cleared in onPostExecute or onCancelled.
     */
    boolean isDownload = false;
    /**
     * Holds the most recently started download; the progress dialog's button cancels whichever
     * task is stored here.
     */
    DownloadFileFromURL downloadTask;
    @BindView(R.id.file_title)
    TextView mFileTitle;
    @BindView(R.id.custom_list)
    RecyclerView mListView;
    @BindView(R.id.return_back)
    ImageView mReturnBack;
    /**
     * Built on a worker thread in initAllList, then shared by the grid adapter, the pager adapter
     * and the tap handler, which looks items up by position; onDestroy clears it and sets it to
     * null.
     */
    ArrayList<ListItem> mListMockData;
    @BindView(R.id.Page)
    TextView mPage;
    @BindView(R.id.video_name)
    TextView mVideo_name;
    @BindView(R.id.RelativeLayout1)
    RelativeLayout mRelativeLayout1;
    @BindView(R.id.download)
    ImageView mDownload;
    MyDialog mDialog;
    SettingDialog mEdDialog;
    @BindView(R.id.loadingPanellist)
    ProgressBar mProgressBar;
    @BindView(R.id.delete_close)
    TextView mDelete_Close;
    @BindView(R.id.delete)
    TextView mDelete;
    @BindView(R.id.title)
    RelativeLayout mTitle;
    @BindView(R.id.li_video_size)
    TextView mVideo_size;
    @BindView(R.id.viewpager)
    ViewPager mViewpager;
    Photo_PagerAdapter mPagerAdapter;
    Video_Adpater mVideo_adpater;
    private DowProgressDialog mProgressDialog;
    private GridLayoutManager mManager;
    private MyProgressDialog mErorrDialog;

    /**
     * Guard so ListenerInternet registers the receiver at most once.
     */
    boolean mReceiverTag = false;

    /**
     * True while the init-failure warning is showing, so a second call cannot stack another
     * dialog.
     */
    private boolean isProcessing = false;
    private SettingDialog mWarningDialog;
    private ProgressDialog pDialog;
    private boolean isSize =true;
    /**
     * Message code whose pending messages onDestroy removes from mHandler before dropping it.
     */
    public static int STOPINTERACTION = 121;

    /**
     * Created on the UI thread and handed to the NVTKitModel constructor once the heartbeat
     * succeeds.
     */
    Handler mHandler=new Handler();


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo);
        ButterKnife.bind(this);
        StatusBarUtil.setColor(PhotoActivity.this, this.getResources().getColor(R.color.sheng_item_bg));
        // Two columns per row in the thumbnail grid.
        mManager = new GridLayoutManager(this, 2);
        mListView.setLayoutManager(mManager);
        mReturnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        mFileTitle.setText("设备照片");
        mDelete_Close.setVisibility(View.GONE);
        mDelete.setVisibility(View.GONE);
        // Leaving selection mode hides both delete controls, hides the checkboxes, turns select
        // mode off and empties the selection.
        mDelete_Close.setOnClickListener(v -> {
            mDelete_Close.setVisibility(View.GONE);
            mDelete.setVisibility(View.GONE);
            mVideo_adpater.SetCheckBoxVisibility(false);
            mVideo_adpater.isSelect(false);
            mVideo_adpater.clearSelectedItems();
        });
        // Takes the current selection, then on a background task, for each item, asks the device
        // to delete the file, removes the local thumbnail, and removes the item from the grid on
        // the UI thread.
        mDelete.setOnClickListener(v -> {
            List<ListItem> selectedItem = mVideo_adpater.getSelectedItem();
            TaskExecutor.executeTask(() -> {
                if (selectedItem.size() > 0) {
                    for (ListItem item : selectedItem) {
                        String fpath = item.getFpath();
                        try {
                            // The device path is URL-encoded as ISO-8859-1 before it is sent with
                            // the delete request.
                            String encodedPath = URLEncoder.encode(fpath, "ISO-8859-1");
                            String ack = NVTKitModel.delFileFromUrl(encodedPath);
                            Logger.i("selectedItem", "selectedItem:" + selectedItem.size() + "--fpath--:" + encodedPath +"---:"+item.getUrl()+"--ack--:"+ack);

                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }

                        // The thumbnail is deleted only if its name resolves inside the thumbnail
                        // directory, so a name holding ".." cannot reach a file outside it.
                        File file = new File(Util.local_thumbnail_path + "/" + item.getName());
                        if (isInDirectory(new File(Util.local_thumbnail_path), file) && file.exists()) {
                            file.delete();
                        }
                        // Adapter changes must happen on the UI thread, so each removal is posted
                        // separately as its device delete finishes.
                        runOnUiThread(() -> {
                            mVideo_adpater.removeItem(item);
                            mPagerAdapter.notifyDataSetChanged();
                        });
                        Logger.i("selectedItem", "selectedItem:" + selectedItem.size() + "--fpath--:" + fpath);

                    }

                }
            });
            // These reset selection mode right away on the UI thread, without waiting for the
            // background deletions to finish.
            mVideo_adpater.SetCheckBoxVisibility(false);
            mVideo_adpater.isSelect(false);
            mVideo_adpater.clearSelectedItems();
            mDelete_Close.setVisibility(View.GONE);
            mDelete.setVisibility(View.GONE);
        });
        // The spinner stays visible until the list loads or the heartbeat fails.
        setLoading(true);
        // The pager starts empty; initAllList fills it through setData once the file list arrives.
        mPagerAdapter = new Photo_PagerAdapter(this);
        mViewpager.setAdapter(mPagerAdapter);
        mViewpager.setCurrentItem(0, false);
        mViewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                mListView.setScrollingTouchSlop(i);
                // The label is one-based, so selecting index 2 of 5 pages shows "3 / 5".
                mPage.setText(String.format("%d / %d", i + 1, mPagerAdapter.getCount()));
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        // The heartbeat is a network call, so it runs off the UI thread. A null reply means the
        // device did not answer: the spinner is hidden and the warning that leads to
        // VideoActivity2 is shown.
        TaskExecutor.executeTask(new Runnable() {
            @Override
            public void run() {
                String s = NVTKitModel.devHeartBeat();
                if (s == null) {
                    Logger.e(TAG, "heartbeat no response");
                    Logger.e(TAG, Util.device_ip);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            setLoading(false);
                            setProcessing(true);
                        }
                    });
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // On the UI thread, the model is created with this activity and the
                            // handler, its Wi-Fi listener is reset, and only then is the file list
                            // requested.
                            new NVTKitModel(PhotoActivity.this,mHandler);
                            NVTKitModel.resetWifiEventListener();
                            initAllList(isPhoto);
                        }
                    });

                }
            }
        });
    }

    /**
     * Posts to the UI thread, so it can be called from any thread. With true it shows a
     * non-cancelable warning whose close and save buttons both open VideoActivity2 and finish this
     * activity. With false it clears the flag and cancels mDialog.
     */
    private void setProcessing(boolean isShow) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isShow) {
                    // No dialog is built while one is already showing or while the activity is
                    // finishing.
                    if (!isProcessing && !isFinishing()) {
                        isProcessing = true;
                        Intent intent = new Intent(PhotoActivity.this, VideoActivity2.class);
                        mWarningDialog = new SettingDialog(PhotoActivity.this, info -> {
                            int id = info.getId();
                            switch (id) {
                                case R.id.close:
                                    mWarningDialog.cancel();
                                    startActivity(intent);
                                    finish();
                                    break;
                                case R.id.save:
                                    mWarningDialog.cancel();
                                    startActivity(intent);
                                    finish();
                                    break;
                            }
                        });
                        mWarningDialog.Show();
                        mWarningDialog.msg(R.string.Warning, R.string.Init_Fail);
                        mWarningDialog.setBG();
                        mWarningDialog.setCancelable(false);
                    }
                } else {
                    isProcessing = false;
                    mDialog.cancel();

                }

            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Compares canonical paths, which resolve ".." and symbolic links. The separator is appended
     * so that a sibling such as "/data/photos2/x" does not match "/data/photos". Example:
     * "/data/photos/../x.JPG" becomes "/data/x.JPG", which does not start with "/data/photos/", so
     * the result is false. An IOException also gives false, so callers skip the delete or abort
     * the download.
     */
    private static boolean isInDirectory(File dir, File file) {
        try {
            String dirPath = dir.getCanonicalPath();
            if (!dirPath.endsWith(File.separator)) {
                dirPath += File.separator;
            }
            return file.getCanonicalPath().startsWith(dirPath);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Registers NetworkConnectChangedReceiver for Wi-Fi state, network state and connectivity
     * changes; onDestroy unregisters it when mNetReceiver is set.
     */
    private void ListenerInternet() {
        if (mReceiverTag == false) {
            mReceiverTag = true;
            mNetReceiver = new NetworkConnectChangedReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
            filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
            filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            registerReceiver(mNetReceiver, filter);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs on a background task after destruction has begun. Unless a disconnect was flagged,
        // it checks whether the access point SSID contains the fixed prefix and, if so, sends
        // changeMode(1) to the device.
        TaskExecutor.executeTask(() -> {
            if (disconnect == false) {
                String s = WifiAPUtil.getWifiApSSID();
                if (s.contains("Fishgear_")) {
                    NVTKitModel.changeMode(1);
                }
            }

        });


        if (mNetReceiver != null) {
            unregisterReceiver(this.mNetReceiver);
        }
        if (mErorrDialog != null) {
            mErorrDialog.cancel();
            mErorrDialog = null;
        }
        // Pending STOPINTERACTION messages are dropped before the handler reference is released.
        if (mHandler != null) {
            mHandler.removeMessages(STOPINTERACTION);
            mHandler = null;
        }
        // The list is shared with both adapters, so clearing it empties what they hold as well.
        if (mListMockData != null) {
            mListMockData.clear();
            mListMockData = null;
        }

    }


    /**
     * Runs on a plain thread because every step is network I/O. changeMode(2) is sent before
     * getFileList. A new list is built on each call, and all adapter work is posted back to the UI
     * thread.
     */
    private void initAllList(boolean isPhoto) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                NVTKitModel.changeMode(2);
                ParseResult result = NVTKitModel.getFileList();
                mListMockData = new ArrayList<>();
                String url2 = null;
                List<String> nameList = new ArrayList<String>();
                // A null result or a null item list leaves the list empty; it is still sorted and
                // handed to an adapter.
                if (result != null && result.getFileItemList() != null) {
                    Logger.i("getFileList", result + "---" + result.getFileItemList());
                    for (int i = 0; i < result.getFileItemList().size(); i++) {
                        Logger.i("getFileList", "" + result.getFileItemList().get(i).FPATH);
                        if (isPhoto) {
                            ListItem listItem = new ListItem();
                            // Photo mode keeps only entries whose name matches "JPG"; the other
                            // branch keeps the rest.
                            if (Util.isContainExactWord(result.getFileItemList().get(i).NAME, "JPG")) {
                                String url = result.getFileItemList().get(i).FPATH.replace("A:", "http://" + Util.getDeciceIP());
                                url2 = url.replace("\\", "/");
                                Logger.i("getFileList", "--url1--" + url + "----url2----" + url2);
                                listItem.setUrl(url2);
                                listItem.setName(result.getFileItemList().get(i).NAME);
                                listItem.setFpath(result.getFileItemList().get(i).FPATH);
                                listItem.setTime(result.getFileItemList().get(i).TIME);
                                listItem.setSize(result.getFileItemList().get(i).SIZE);
                                Logger.i("listItem", "------.get(i).SIZE----"+result.getFileItemList().get(i).SIZE);
                                mListMockData.add(listItem);
                            }
                        } else {
                            ListItem listItem = new ListItem();
                            if (!Util.isContainExactWord(result.getFileItemList().get(i).NAME, "JPG")) {
                                String url = result.getFileItemList().get(i).FPATH.replace("A:", "http://" + Util.getDeciceIP());
                                url2 = url.replace("\\", "/");
                                Logger.i("getFileList", "--url1--" + url + "----url2----" + url2);
                                listItem.setUrl(url2);
                                // Names whose URL contains PARK, EMR or RO are collected into
                                // nameList, which is stored statically on ListItem after each
                                // addition.
                                if(url2.contains("PARK")||url2.contains("EMR")||url2.contains("RO")){
                                    nameList.add(result.getFileItemList().get(i).NAME);
                                    ListItem.setmList(nameList);
                                }
                                listItem.setName(result.getFileItemList().get(i).NAME);
                                listItem.setFpath(result.getFileItemList().get(i).FPATH);
                                listItem.setTime(result.getFileItemList().get(i).TIME);
                                listItem.setSize(result.getFileItemList().get(i).SIZE);
                                mListMockData.add(listItem);
                            }

                        }
                    }

                }
                // Sorted with TimeComparator, so index 0 in the grid, the pager and the labels is
                // the first item in that order.
                Collections.sort(mListMockData, new TimeComparator());
                Logger.e(TAG, "seName1 : " + mListMockData.size());
                runOnUiThread(()->{
                    Logger.e(TAG, "seName2 : " + mListMockData.size());
                    setLoading(false);
                    // The grid adapter is created even for an empty list; the pager and the name
                    // and size labels are filled only when there is at least one item.
                    mVideo_adpater = new Video_Adpater(PhotoActivity.this, mListMockData);
                    mListView.setAdapter(mVideo_adpater);
                    if (mListMockData != null && mListMockData.size() != 0) {
                        mPagerAdapter.setData(mListMockData);
                        mViewpager.setCurrentItem(0);
                        mVideo_name.setText(mListMockData.get(0).getName());
                        // The size arrives as a string and is parsed to a long before it is
                        // formatted.
                        mVideo_size.setText(Util.formatSize(Long.parseLong(mListMockData.get(0).getSize())));
                    }
                    mVideo_adpater.setOnItemOclickListener(new Video_Adpater.onItemClickListener() {
                        @Override
                        public void click(int position) {

                        }

                        @Override
                        public void onItemlick(int position) {
                            // Taps are ignored while the grid is in multi-select mode.
                            if (mVideo_adpater.getSelect()) return;
                            // The position indexes mListMockData, the same list the grid adapter
                            // displays, and the pager jumps to it.
                            final ListItem item = mListMockData.get(position);
                            mViewpager.setCurrentItem(position);
                            Logger.e(TAG, "seName : " + item.getName());
                            Logger.e(TAG, "setUrl : " + item.getUrl());
                            Logger.e(TAG, "setFpath : " + item.getFpath());
                            Logger.e(TAG, "setTime : " + item.getTime());
                            if (isPhoto) {
                                mDialog = null;
                                mDialog = new MyDialog(PhotoActivity.this, new MyDialog.MyListener() {
                                    @Override
                                    public void onClick(View v) {
                                        switch (v.getId()) {
                                            // Both branches start the same download with the
                                            // item's URL and name and set isDownload.
                                            case R.id.msg_text1:
                                                if (Util.isContainExactWord(item.getName(), "JPG")) {
                                                    downloadTask = new DownloadFileFromURL();
                                                    downloadTask.execute(item.getUrl(), item.getName());
                                                    isDownload = true;
                                                } else {
                                                    isDownload = true;
                                                    downloadTask = new DownloadFileFromURL();
                                                    downloadTask.execute(item.getUrl(), item.getName());
                                                }
                                                mDialog.dismiss();
                                                break;
                                            case R.id.msg_text2:
                                                mDialog.cancel();

                                                break;
                                            // Opens a confirmation dialog; its save button deletes
                                            // the file on the device, and its close button only
                                            // dismisses it.
                                            case R.id.msg_text3:
                                                mEdDialog = new SettingDialog(PhotoActivity.this, new SettingDialog.MyListener() {

                                                    @Override
                                                    public void onClick(View v) {
                                                        switch (v.getId()) {
                                                            case R.id.close:
                                                                mEdDialog.Dismiss();
                                                                break;
                                                            case R.id.save:
                                                                String fpath = item.getFpath().toString();
                                                                Logger.i("encodedurl", "------" + fpath);
                                                                // Paths containing PARK or EMR are refused with the
                                                                // locked-file toast and are not sent to the device.
                                                                if (fpath.contains("PARK")||fpath.contains("EMR")){
                                                                    Logger.i("encodedurl", "-----11111-");
                                                                    Toast.makeText(Utils.getContext(), Util.getString(R.string.Lock_file), Toast.LENGTH_LONG).show();

                                                                }else {
                                                                    Logger.i("encodedurl", "-----2222-");
                                                                    // The delete request runs on its own thread; the
                                                                    // item is then removed by the position captured at
                                                                    // tap time, on the UI thread.
                                                                    new Thread(new Runnable() {
                                                                        @Override
                                                                        public void run() {
                                                                            String encodedurl = null;
                                                                            try {
                                                                                encodedurl = URLEncoder.encode(fpath, "ISO-8859-1");
                                                                            } catch (UnsupportedEncodingException e) {
                                                                                e.printStackTrace();
                                                                            }
                                                                            NVTKitModel.delFileFromUrl(encodedurl);
                                                                            runOnUiThread(new Runnable() {
                                                                                @Override
                                                                                public void run() {
                                                                                    mVideo_adpater.removeItem(position);
                                                                                    mPagerAdapter.notifyDataSetChanged();
                                                                                }
                                                                            });
                                                                        }
                                                                    }).start();
                                                                }
                                                                mEdDialog.Dismiss();
                                                                break;
                                                        }
                                                    }
                                                });
                                                mEdDialog.Show();
                                                mEdDialog.msg(R.string.prompt, R.string.Delete_file);
                                                // The option dialog is closed once the confirmation
                                                // dialog is on screen.
                                                mDialog.dismiss();
                                                break;

                                        }

                                    }
                                });

                                mDialog.show();
                                mDialog.setGone();
                                mDialog.msg(R.string.Download, R.string.Cancel, R.string.Delete);
                                Window window = mDialog.getWindow();
                                View decorView = window.getDecorView();
                                // The decor view is made transparent and the window centered, so
                                // only the dialog's own layout shows.
                                decorView.setBackgroundColor(Color.TRANSPARENT);
                                window.setGravity(Gravity.CENTER);
                            }
                        }

                        @Override
                        public void onLongClick() {
                            mVideo_adpater.SetCheckBoxVisibility(true);
                            mDelete_Close.setVisibility(View.VISIBLE);
                            mDelete.setVisibility(View.VISIBLE);
                            mVideo_adpater.isSelect(true);
                        }
                    });

                });
            }
        }).start();
    }



    @Override
    protected Dialog onCreateDialog(int id) {
        switch (id) {
            case progress_bar_type:
                mProgressDialog = new DowProgressDialog(this);
                mProgressDialog.setCancelable(false);
                mProgressDialog.Show();
                mProgressDialog.setDownloadListener(new DowProgressDialog.DownloadListener() {
                    @Override
                    public void DowOnClick(View v) {
                        downloadTask.cancel(true);
                        mProgressDialog.dismiss();
                    }
                });
                return mProgressDialog;
            default:
                return null;
        }
    }

    public class NetworkConnectChangedReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // For a connectivity broadcast with no active network, the error dialog is shown once,
            // guarded by power_off. After that, for every action, the static Wi-Fi manager and
            // wifi_ssid are refreshed and the extra network info is logged.
            String action = intent.getAction();
            Bundle intas = intent.getExtras();
            if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo activeNetwork = manager == null ? null : manager.getActiveNetworkInfo();
                if (activeNetwork != null) { // connected to the internet
                    if (activeNetwork.isConnected()) {

                    }
                } else { // not connected to the internet
                    Logger.i("mSetting_result", "---------mErorrDialog---------55555555555555");
                    if (power_off) {
                        power_off = false;
                        mErorrDialog();
                    }
                }
            }

            manager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            ConnectivityManager connManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = connManager.getActiveNetworkInfo();
            // The SSID from the connection info comes in quotes, which are stripped before it is
            // stored in wifi_ssid.
            wifi_ssid = manager.getConnectionInfo().getSSID().toString().replace("\"", "");
            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
                // For a connectivity broadcast, the extra network info is read and its state and
                // name are logged when present.
                NetworkInfo nInfo = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                if (nInfo != null) {
                    int wifiState = manager.getWifiState();
                    String Ssid = nInfo.getExtraInfo();
                    NetworkInfo.State state = nInfo.getState();
                    String state1 = state.name();
                    Logger.i("manager", "getParcelableExtra--------------" + wifiState);
                    Logger.i("manager", "getParcelableExtra--------------" + Ssid);
                    Logger.i("manager", "getParcelableExtra--------------" + state + "----" + state1);
                }
            }

        }
    }

    /**
     * Takes the URL and the file name as its two parameters. The result is null on success, or
     * when the camera reports the file already complete, and the exception text on failure.
     */
    class DownloadFileFromURL extends AsyncTask<String, String, String> {
        /**
         * Set in doInBackground from the second parameter so deleteFile knows which local file to
         * remove.
         */
        private String fileName;

        /**
         * Before starting background thread
         * Show Progress Bar Dialog
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Shows the managed progress dialog that onCreateDialog builds.
            showDialog(progress_bar_type);
        }

        /**
         * Removes the local copy from the photo directory for "JPG" names and from the movie
         * directory otherwise, and only if the name resolves inside that directory.
         */
        public void deleteFile() {

            if (Util.isContainExactWord(fileName, "JPG")) {
                File file = new File(Util.local_photo_path + "/" + fileName);
                if (isInDirectory(new File(Util.local_photo_path), file) && file.exists()) {
                    file.delete();
                }
            } else {
                File file = new File(Util.local_movie_path + "/" + fileName);
                if (isInDirectory(new File(Util.local_movie_path), file) && file.exists()) {
                    file.delete();
                }
            }

        }

        /**
         * Downloading file in background thread
         */
        @Override
        protected String doInBackground(String... f_url) {
            int count;

            String path = null;
            try {
                // The first argument is the URL and the second the file name.
                fileName = f_url[1];
                URL url = new URL(f_url[0]);
                URLConnection conection = url.openConnection();
                String dir;
                // "JPG" names go to the photo directory. Other files go to the video directory
                // when the URL contains VIDEO, and to the movie directory otherwise.
                if (Util.isContainExactWord(f_url[1], "JPG")) {
                    dir = Util.local_photo_path;
                } else {
                    Logger.i("getResources", "---doInBackground-----" + url);
                    if (url.toString().contains("VIDEO")) {
                        dir = Util.local_video_path;
                    } else {
                        dir = Util.local_movie_path;
                    }
                }
                path = dir + "/" + f_url[1];
                File file = new File(path);
                // A name that resolves outside the destination directory aborts the download
                // before any file is opened.
                if (!isInDirectory(new File(dir), file)) {
                    throw new IOException("Invalid file name: " + f_url[1]);
                }
                // Opened in append mode so the bytes already on disk are kept for the Range resume
                // below.
                OutputStream output = new FileOutputStream(path, true);

                // resume from the bytes already on disk
                conection.setRequestProperty("Range", "bytes=" + file.length() + "-");
                // getting file length
                conection.connect();
                // 416: the camera has nothing past the bytes on disk, the file is complete. 200: it
                // ignored the range and sends the whole file, which is then written from the start.
                int code = ((HttpURLConnection) conection).getResponseCode();
                if (code == 416 && file.length() > 0) {
                    output.close();
                    return null;
                }
                if (code == HttpURLConnection.HTTP_OK) {
                    output.close();
                    output = new FileOutputStream(path);
                }
                int lenghtOfFile = conection.getContentLength();
                InputStream input = new BufferedInputStream(conection.getInputStream());
                byte data[] = new byte[1024];

                long total = file.length();
                // The denominator adds the on-disk length because a Range request makes
                // getContentLength report only the remaining bytes, so total, which starts at
                // the resumed length, is measured against the full file size. It is taken before
                // the loop, since the file grows with each write. Example: 400 bytes already on
                // disk and 600 remaining gives 100 * 700 / 1000 = 70 after the first 300 bytes
                // read. If the server omits the length, getContentLength returns -1 and the ratio
                // is skewed.
                long size = lenghtOfFile + file.length();

                int lastCurrent = 0;

                // A cancel from the progress dialog ends the loop at the next read.
                while (!isCancelled() && (count = input.read(data)) != -1) {
                    total += count;
                    // The percentage is sent as a string and parsed back to an int in
                    // onProgressUpdate.
                    int current = (int) (100 * total / size);
                    publishProgress("" + current );
                    output.write(data, 0, count);
                    // lastCurrent only limits logging to the reads where the percentage rises.
                    if (lastCurrent < current) {
                        lastCurrent = (int) (100 * total / size);

                        Log.e("progress", lastCurrent + "");
                    }

                }
                output.flush();
                // closing streams
                output.close();
                input.close();
                // The media scanner is told about the file only when the loop ended without a
                // cancel.
                if (!isCancelled()) {
                    sendBroadcast(file.getAbsolutePath());
                }
            }
            catch (Exception e) {
                // Any failure, including a rejected name or a dropped connection, is handed to
                // onPostExecute, which shows the error toast; the partial file stays on disk for
                // a later resume.
                Log.e("Error: ", "" + e.getMessage());
                return e.toString();
            }
            return null;
        }

        /**
         * Updating progress bar
         */
        protected void onProgressUpdate(String... progress) {
            // Runs on the UI thread and moves the dialog's bar to the published percentage.
            mProgressDialog.Progress(Integer.parseInt(progress[0]));
        }



        /**
         * After completing background task
         * Dismiss the progress dialog
         */
        @SuppressLint("WrongConstant")
        @Override
        protected void onPostExecute(String file_url) {
            // Hides the managed progress dialog and resets the download flag before the result
            // toast is shown.
            dismissDialog(progress_bar_type);
            Log.e("onPostExecute", "onPostExecute:" + file_url);
            isDownload = false;
            // A result is the error that stopped the download.
            Toast.makeText(PhotoActivity.this, file_url == null ? "已下载" : Util.getString(R.string.error), Toast.LENGTH_LONG).show();
        }

        @Override
        protected void onCancelled() {
            // After cancel(true), AsyncTask calls this instead of onPostExecute, so only the flag
            // is reset; the dialog button has already dismissed the progress dialog.
            isDownload = false;
        }
    }

    /**
     * ButterKnife wires both ids to this method; only delete_close is handled, with the same reset
     * used when leaving selection mode.
     */
    @OnClick({R.id.delete_close, R.id.delete})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.delete_close:
                mDelete_Close.setVisibility(View.GONE);
                mDelete.setVisibility(View.GONE);
                mVideo_adpater.SetCheckBoxVisibility(false);
                mVideo_adpater.isSelect(false);
                mVideo_adpater.clearSelectedItems();
                break;
        }
    }

    /**
     * Wraps the path in a file Uri and broadcasts a media-scanner request, so the downloaded file
     * appears in the gallery.
     */
    public void sendBroadcast(String filename) {
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri uri = Uri.fromFile(new File(filename));
        intent.setData(uri);
        sendBroadcast(intent);
    }

    private void writeHashMap(String s) {
    }
    @SuppressLint("WrongConstant")
    final void setLoading(boolean visible){
        if (visible) {
            mProgressBar.setVisibility(View.VISIBLE);
        } else {
            mProgressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Clears power_off and sets disconnect, so onDestroy skips the mode change. It shows the Wi-Fi
     * error dialog unless the activity is finishing, with a transparent background. The dialog's
     * button opens VideoActivity2 with a "Format" extra and finishes this activity.
     */
    public void mErorrDialog() {
        power_off = false;
        disconnect = true;
        mErorrDialog = new MyProgressDialog(PhotoActivity.this);
        if (!isFinishing()){
            mErorrDialog.Show();
        }
        mErorrDialog.setCancelable(true);
        mErorrDialog.msg(R.string.wifi_erorr, R.string.wifi_erorr_msg);
        mErorrDialog.Icon_Show();
        mErorrDialog.getWindow().getDecorView().setBackgroundColor(Color.TRANSPARENT);
        mErorrDialog.setMyListener(new MyProgressDialog.MyListener() {

            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.prog_butt:
                        mErorrDialog.dismiss();
                        mErorrDialog.cancel();
                        Intent intent = new Intent(PhotoActivity.this, VideoActivity2.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("Format", "Format");
                        intent.putExtras(bundle);
                        startActivity(intent);
                        finish();
                        break;
                }
            }
        });
    }
}
