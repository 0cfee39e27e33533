/*
 * Lists local .mp4 recordings from the movie folder in a two-column grid, sorts them with
 * LocalTimeComparator and plays the first one in an embedded RxFFmpeg player. Tapping an item
 * opens a dialog to share, play or delete it. A long press turns the adapter into multi-select
 * mode, whose delete button removes the files and thumbnails on a background task and then updates
 * the adapter and player on the UI thread. A receiver registered in onCreate watches connectivity
 * and, on a report with no active network, shows an error dialog whose button opens VideoActivity2
 * and finishes this screen. An AsyncTask downloader, with a progress dialog built in
 * onCreateDialog, appends resumable downloads to the photo, video or movie folder.
 */
package com.cp.turtle.video.activity;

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
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cp.blelibrary.Logger;
import com.cp.blelibrary.TaskExecutor;
import com.cp.turtle.R;
import com.cp.turtle.utils.StatusBarUtil;
import com.cp.turtle.video.MyDialog;
import com.cp.turtle.video.MyProgressDialog;
import com.cp.turtle.video.SettingDialog;
import com.cp.turtle.video.Utils.DowProgressDialog;
import com.cp.turtle.video.Utils.ListItem;
import com.cp.turtle.video.Utils.LocalTimeComparator;
import com.cp.turtle.video.Utils.VideoLiveView;
import com.cp.turtle.video.Utils.locaVideo_Adpater;
import com.tortetec.util.Util;

import gdut.bsx.share2.FileUtil;
import gdut.bsx.share2.Share2;

import io.microshow.rxffmpeg.player.IMediaPlayer;
import io.microshow.rxffmpeg.player.MeasureHelper;
import io.microshow.rxffmpeg.player.RxFFmpegPlayerControllerImpl;
import io.microshow.rxffmpeg.player.RxFFmpegPlayerView;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.videolan.libvlc.media.VideoView;

/**
 * Holds the list, adapter, player and dialogs as fields. Most are assigned in onCreate and
 * initAllList, so the click callbacks below assume onCreate has already run.
 */
public class LocaListActivity extends Activity {
    private static final String TAG = "ListActivity";
    /**
     * Dialog id passed to showDialog and dismissDialog and matched in onCreateDialog.
     */
    public static final int progress_bar_type = 0;
    /**
     * Task whose cancel(true) is called by the progress dialog's button.
     */
    private DownloadFileFromURL downloadTask;
    /**
     * Column labels resolved once, through Util.getString, when the class is loaded.
     */
    public static final String[] sTitle = new String[]{
            Util.getString(R.string.time), Util.getString(R.string.size), Util.getString(R.string.name),
    };
    /**
     * Chooses which folder initAllList scans and whether the item dialog's first action reads View
     * or Play. onCreate sets it to false, so the movie folder is used.
     */
    private boolean isPhoto = false;

    private RecyclerView mListView;
    private GridLayoutManager mManager;
    private TextView mFile_title;
    private TextView mVideo_name, mVideo_size;
    /**
     * Sorted list built by initAllList. The share button and the delete handler look up and
     * compare entries in it.
     */
    private ArrayList<ListItem> mListMockData;
    private locaVideo_Adpater mVideo_adpater;
    private LinearLayout mBottom_ll;
    private ImageView button_photo, button_movie, mDownload;

    private ProgressBar mProgressBar;
    private VideoLiveView mVideoliveview;
    private VideoView mVlc_videoview;

    private TextView mMDeleteClose, mDelete;

    private MyDialog mDialog;
    private RxFFmpegPlayerView mPlayerView;
    private SettingDialog mEdDialog;
    /**
     * Set by setProcessing(true), so that only one warning dialog is created while it stays true.
     */
    private boolean isProcessing = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);
        // 沉浸式状态栏（默认底色）
        StatusBarUtil.setColor(LocaListActivity.this, getResources().getColor(R.color.sheng_item_bg));

        ImageView mBackImageView = (ImageView) findViewById(R.id.return_back);
        mFile_title = (TextView) findViewById(R.id.file_title);
        mVideo_name = (TextView) findViewById(R.id.video_name);
        mVideo_size = (TextView) findViewById(R.id.li_video_size);
        mProgressBar = (ProgressBar) findViewById(R.id.loadingPanellist);
        mPlayerView = findViewById(R.id.mPlayerView);

        mDownload = (ImageView) findViewById(R.id.download);
        mDownload.setImageResource(R.mipmap.share);

        // The player core is chosen before the controller is attached. The fit model stretches the
        // video to the full screen width, and touches on the texture view are ignored.
        mPlayerView.switchPlayerCore(RxFFmpegPlayerView.PlayerCoreType.PCT_RXFFMPEG_PLAYER);
        mPlayerView.setController(new RxFFmpegPlayerControllerImpl(this), MeasureHelper.FitModel.FM_FULL_SCREEN_WIDTH);
        mPlayerView.setTextureViewEnabledTouch(false);

        // The completion callback only logs the duration; it does not advance to the next file.
        mPlayerView.setOnCompleteListener(new IMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(IMediaPlayer iMediaPlayer) {
                Logger.i("duration", "--getDuration--:" + iMediaPlayer.getDuration());
            }
        });
        mFile_title.setText(R.string.list_title);

        mListView = (RecyclerView) findViewById(R.id.custom_list);
        // initAllList later replaces this manager with a new two-column one.
        mManager = new GridLayoutManager(this, 2);
        //RecyclerViews具有该类允许您将项目放置在GridView中的布局管理器
        mListView.setLayoutManager(mManager);

        mBackImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        mDownload.setOnClickListener(v -> {
            // Shares the item at the adapter's current selection index, if a video is there.
            if (mVideo_adpater.getSelection() >= mListMockData.size()) {
                return;
            }
            int position = mVideo_adpater.getSelection();
            ListItem listItem = mListMockData.get(position);

            new Share2.Builder(this)
                    .setContentType("video/*")
                    .setShareFileUri(FileUtil.getFileUri(this, "video/*", new File(listItem.getFpath())))
                    .setTitle("Share File")
                    .build()
                    .shareBySystem();
        });

        isPhoto = false;
        // The spinner stays visible until initAllList has filled the adapter.
        setLoading(true);

        mDelete = (TextView) findViewById(R.id.delete);
        mMDeleteClose = (TextView) findViewById(R.id.delete_close);
        // The delete and close-selection buttons stay hidden until a long press turns on
        // multi-select.
        mMDeleteClose.setVisibility(View.GONE);
        mDelete.setVisibility(View.GONE);
        //关闭多选访问
        mMDeleteClose.setOnClickListener(v -> {
            mMDeleteClose.setVisibility(View.GONE);
            mDelete.setVisibility(View.GONE);
            //多选框
            mVideo_adpater.SetCheckBoxVisibility(false);
            //多选框取消按钮
            mVideo_adpater.isSelect(false);
            // Hiding the checkboxes, clearing the select flag and emptying the selection together
            // means the next long press starts with nothing selected.
            mVideo_adpater.clearSelectedItems();
        });

        //删除文件
        mDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //选中的项目进行删除处理
                List<ListItem> selectedItem = mVideo_adpater.getSelectedItem();
                // Deleting files runs through TaskExecutor, so disk work stays off the UI thread.
                // Each adapter and player change is posted back with runOnUiThread because views
                // may only be touched there.
                TaskExecutor.executeTask(() -> {
                    if (selectedItem.size() > 0) {
                        for (final ListItem item : selectedItem) {
                            String fpath = item.getFpath();
                            // A thumbnail is kept under local_thumbnail_path with the item's name,
                            // and it is deleted together with the video.
                            File jpgThumb = new File(Util.local_thumbnail_path + "/" + item.getName());
                            if (jpgThumb.exists()) {
                                jpgThumb.delete();
                            }
                            File videoFile = new File(fpath);
                            if (videoFile.exists()) {
                                videoFile.delete();
                            }
                            runOnUiThread(() -> {
                                mVideo_adpater.removeItem(item);
                                // If the removed item is the one playing (the player plays the
                                // file's path), playback switches to the first remaining entry.
                                // Once the adapter is empty, the player is stopped.
                                if (item.getFpath().equals(mPlayerView.getPlayerUrl())) {
                                    mPlayerView.stop();
                                    if (mListMockData != null &&
                                            mListMockData.size() > 0) {
                                        mPlayerView.play(mListMockData.get(0).getFpath(), false);
                                    }
                                }
                                // This check runs after every removal. When the last item is gone
                                // the player is stopped, whether or not its file was part of the
                                // selection.
                                Logger.i("selectedItem", "getItemCount:" + mVideo_adpater.getItemCount());
                                if (mVideo_adpater.getItemCount() <= 0) {
                                    mPlayerView.stop();
                                }
                            });

                            Logger.i("selectedItem", "selectedItem:" + selectedItem.size() + "--fpath--:" + fpath);
                        }
                    }
                });

                // The UI returns to normal mode at once, without waiting for the background
                // deletions to finish.
                mVideo_adpater.isSelect(false);
                //多选框
                mVideo_adpater.SetCheckBoxVisibility(false);
                mVideo_adpater.clearSelectedItems();
                mMDeleteClose.setVisibility(View.GONE);
                mDelete.setVisibility(View.GONE);
            }
        });
        //注册广播
        ListenerInternet();

        // With isPhoto false this scans Util.local_movie_path.
        initAllList(isPhoto);
    }

    /**
     * With true, shows a non-cancelable warning dialog on the UI thread whose buttons both open
     * VideoActivity2 and finish this activity. isProcessing and isFinishing() keep it from
     * appearing twice or on a closing activity. With false, it clears the flag and cancels
     * mDialog.
     */
    private void setProcessing(boolean processing) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (processing) {
                    if (isProcessing || isFinishing()) {
                        return;
                    }
                    isProcessing = true;
                    // One intent is built and shared by both dialog buttons, so Close and Save
                    // lead to the same screen.
                    Intent intent = new Intent(LocaListActivity.this, VideoActivity2.class);
                    mWarningDialog = new SettingDialog(LocaListActivity.this, new SettingDialog.MyListener() {
                        @Override
                        public void onClick(View v) {
                            switch (v.getId()) {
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
                        }
                    });
                    mWarningDialog.Show();
                    mWarningDialog.msg(R.string.Warning, R.string.Init_Fail);
                    //设置背景
                    mWarningDialog.setBG();
                    // Because the dialog cannot be cancelled, its two buttons are the only way to
                    // leave it.
                    mWarningDialog.setCancelable(false);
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

    public NetworkConnectChangedReceiver mNetReceiver;//广播接收器
    /**
     * Static, and reassigned from the application context on every broadcast the receiver gets.
     */
    private static WifiManager manager;

    /**
     * Set by ListenerInternet, so each instance registers the receiver at most once.
     */
    boolean mReceiverTag = false;
    private static String wifi_ssid;

    /**
     * True until the first disconnection. Once the receiver or mErorrDialog clears it, this class
     * does not set it back, so the receiver opens the error dialog only once.
     */
    public boolean power_off = true;
    private boolean disconnect = false;
    private MyProgressDialog mErorrDialog;
    private SettingDialog mWarningDialog;

    /**
     * Registers for Wi-Fi on/off, Wi-Fi network state and general connectivity changes. The
     * matching unregisterReceiver call is in onDestroy.
     */
    private void ListenerInternet() {
        if (!mReceiverTag) {
            mReceiverTag = true;
            mNetReceiver = new NetworkConnectChangedReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);//监听wifi是打开还是关闭状态
            filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);//是否连接网络
            filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            registerReceiver(mNetReceiver, filter);
        }
    }


    /**
     * Inner receiver, so it can read the activity's fields and open its dialogs directly.
     */
    public class NetworkConnectChangedReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            intent.getExtras();
            // Only CONNECTIVITY_ACTION with no active network leads to the error dialog. A
            // non-null NetworkInfo is ignored whether or not it is connected.
            if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                //拿到 ConnectivityManager对象
                ConnectivityManager cm = (ConnectivityManager) context
                        .getSystemService(Context.CONNECTIVITY_SERVICE);
                //得到活动网络信息
                NetworkInfo networkInfo = cm == null ? null : cm.getActiveNetworkInfo();
                if (networkInfo != null) {
                    networkInfo.isConnected();
                } else {
                    // 如果未连接
                    Logger.i("mSetting_result", "---------mErorrDialog---------55555555555555");
                    if (power_off) {
                        power_off = false;
                        mErorrDialog();
                    }
                }
            }
            // For every action, the current Wi-Fi SSID is read and its quotes removed. For
            // example, "\"HomeNet\"" becomes "HomeNet".
            manager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            ConnectivityManager connManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            connManager.getActiveNetworkInfo();
            wifi_ssid = manager.getConnectionInfo().getSSID().toString();
            wifi_ssid = wifi_ssid.replace("\"","");

            // This second block only logs the Wi-Fi state, the extra info and the network state
            // carried in EXTRA_NETWORK_INFO.
            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {

                NetworkInfo networkinfo = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                if (networkinfo != null) {
                    int wifiState = manager.getWifiState();

                    String extraInfo = networkinfo.getExtraInfo();//Wifi SSID

                    NetworkInfo.State state = networkinfo.getState();
                    String name = state.name();
                    Logger.i("manager", "getParcelableExtra--------------" + wifiState);
                    Logger.i("manager", "getParcelableExtra--------------" + extraInfo);
                    Logger.i("manager", "getParcelableExtra--------------" + state + "----" + name);
                }
            }
        }

    }


    @Override
    protected void onResume() {
        super.onResume();
    }


    @Override
    protected void onPause() {
        super.onPause();
        if (mPlayerView != null) {
            mPlayerView.pause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mNetReceiver != null) {
            unregisterReceiver(mNetReceiver);
        }
        if (mErorrDialog != null) {
            mErorrDialog.cancel();
            mErorrDialog = null;
        }
        if (mHandler != null) {
            // Pending STOPINTERACTION messages are removed before the handler reference is
            // dropped, so none is delivered after destruction.
            mHandler.removeMessages(STOPINTERACTION);
            mHandler = null;
        }

        if (mListMockData != null) {
            mListMockData.clear();
            mListMockData = null;
        }

        if (mPlayerView != null) {
            mPlayerView.release();
        }
    }

    /**
     * Calls listFiles with a FilenameFilter for its side effects only. Each matching video becomes
     * a ListItem appended to Data2, and Data2 is returned. Subfolders are walked by a recursive
     * getFile call and left out of the listFiles result. If the folder does not exist, listFiles
     * returns null, which is discarded here, so the list comes back as it was.
     */
    public ArrayList<ListItem> getFile(File file, ArrayList<ListItem> Data2) {
        //回调过滤器
        file.listFiles(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String filename) {
                File mFile = new File(dir, filename);
                if (mFile.isDirectory()) {
                    getFile(mFile, Data);
                    return false;
                } else {
                    //是文件就添加到列表中
                    if ((mFile.isFile() && filename.endsWith(".mp4")) || filename.contains(".MP4")) {
                        ListItem mData_item = new ListItem();
                        // The URL is left empty because these are local files. Playback and
                        // sharing use the path instead.
                        mData_item.setUrl("");

                        mData_item.setName(mFile.getName());
                        mData_item.setFpath(mFile.getPath());
                        // The time is the last-modified epoch milliseconds as a string. The size
                        // is stored as a byte-count string, which initAllList parses with
                        // Long.parseLong before formatting it.
                        mData_item.setTime(String.valueOf(mFile.lastModified()));

                        mData_item.setSize(String.valueOf(mFile.length()));
                        Data2.add(mData_item);

                        Logger.i("list", "--getPath--" + mFile.getPath() + "--lastModified--:" + mFile.lastModified()
                                + "--length--" + mFile.length() + "--setName--" + mFile.getName());
                    }
                }
                return true;
            }
        });
        return Data2;
    }

    /**
     * Reused result list. initAllList clears it first, so a rescan does not duplicate entries.
     */
    private ArrayList<ListItem> Data = new ArrayList<>();
    /**
     * Builds the sorted file list, attaches a new adapter and grid manager, and plays the first
     * file. It then installs the item callbacks: a tap opens the action dialog and a long press
     * enters multi-select. The spinner is hidden even when no files are found.
     */
    private void initAllList(boolean isPhit) {
        String path;
        if (isPhit) {
            path = Util.local_photo_path;
        } else {
            path = Util.local_movie_path;
        }
        File file = new File(path);
        Data.clear();

        //得到文件列表
        mListMockData = getFile(file, Data);
        Logger.i("initAllList", "\n------listItem-21---" + mListMockData.size());
        /**
         * 排序
         */
        Collections.sort(mListMockData, new LocalTimeComparator());
        Logger.i("initAllList", "\n------listItem-22---" + mListMockData.size());
        // listData is the same list object as mListMockData. The item callbacks index into it with
        // adapter positions.
        List<ListItem> listData = this.mListMockData;
        Logger.i("initAllList", "\n------listItem-23---" + listData.size());

        mListView = (RecyclerView) findViewById(R.id.custom_list);
        mVideo_adpater = new locaVideo_Adpater(this, (ArrayList<ListItem>) listData);
        //RecyclerViews具有该类允许您将项目放置在GridView中的布局管理器
        GridLayoutManager manager = new GridLayoutManager(this, 2);//2 代表列数
        mListView.setLayoutManager(manager);
        //设置适配器
        mListView.setAdapter(mVideo_adpater);
        if (listData != null && listData.size() != 0) {
            // On a non-empty list the first entry starts playing, and its name and size are shown.
            // For example, a size string of "1048576" is parsed to a long and formatted by
            // Util.formatSize.
            mPlayerView.play(listData.get(0).getFpath(), true);
            mVideo_name.setText(listData.get(0).getName());
            mVideo_size.setText(Util.formatSize(Long.parseLong(listData.get(0).getSize())));
        }

        setLoading(false);
        //设置条目点击事件
        mVideo_adpater.setOnItemOclickListener(new locaVideo_Adpater.onItemClickListener() {
            @Override
            public void onItemlick(int position) {
                // 多选模式下不弹出操作对话框
                if (mVideo_adpater.getSelect()) {
                    return;
                }

                // The position comes from the adapter and is used directly as an index into
                // listData.
                final ListItem newsData = listData.get(position);
                //处理数据
                mDialog = new MyDialog(LocaListActivity.this, new MyDialog.MyListener() {
                    @Override
                    public void onClick(View v) {
                        switch (v.getId()) {
                            case R.id.msg_text: //分享
                                // A name containing the word JPG is shared as an image from the
                                // photo folder. Any other name is shared as video from its stored
                                // path.
                                if (Util.isContainExactWord(newsData.getName(), "JPG")) {
                                    Intent intent = new Intent(Intent.ACTION_SEND);
                                    intent.setType("image/*");
                                    intent.putExtra(Intent.EXTRA_STREAM, FileUtil.getFileUri(LocaListActivity.this, "image/*", new File(Util.local_photo_path + "/" + newsData.getName())));
                                    startActivity(Intent.createChooser(intent, Util.getString(R.string.Share_image)));
                                    mDialog.Dismiss();
                                } else {
                                    // filePath is built only for the log line. The share itself
                                    // uses newsData.getFpath().
                                    String filePath = Util.local_movie_path + "/" + newsData.getName();
                                    Logger.i("commands", "-------------"+filePath + "\n------" + newsData.getFpath());

                                    new Share2.Builder(LocaListActivity.this)
                                            .setContentType("video/*")
                                            .setShareFileUri(FileUtil.getFileUri(LocaListActivity.this, "video/*", new File(newsData.getFpath())))
                                            .setTitle("Share File")
                                            .build()
                                            .shareBySystem();

                                    mDialog.Dismiss();
                                }
                                break;

                            case R.id.msg_text1: //播放
                                if (!Util.isContainExactWord(newsData.getName(), "JPG")) {
                                    // Play starts only when no file with the same name exists in
                                    // gps_list_path. Otherwise the dialog just closes.
                                    File file = new File(Util.gps_list_path + "/" + newsData.getName());
                                    if (!file.exists()) {
                                        mPlayerView.play(newsData.getFpath(), true);
                                    }
                                }
                                mDialog.dismiss();
                                break;

                            case R.id.msg_rname://重命名
                                newsData.getFpath();
                                mDialog.dismiss();
                                break;

                            case R.id.msg_text2://取消
                                mDialog.dismiss();
                                break;

                            case R.id.msg_text3://删除
                                // Opens a confirmation dialog. Save deletes the file at
                                // listData[position] and removes that position from the adapter on
                                // the UI thread. Close only dismisses the dialog.
                                mEdDialog = new SettingDialog(LocaListActivity.this, new SettingDialog.MyListener() {
                                    @Override
                                    public void onClick(View v) {
                                        switch (v.getId()) {
                                            case R.id.close:
                                                mEdDialog.Dismiss();
                                                break;

                                            case R.id.save:
                                                if (Util.isContainExactWord(newsData.getName(), "JPG")) {
                                                    File mfile = new File(listData.get(position).getFpath());
                                                    if (mfile.exists()) {
                                                        mfile.delete();
                                                    }
                                                } else {
                                                    File mfile = new File(listData.get(position).getFpath());
                                                    if (mfile.exists()) {
                                                        mfile.delete();
                                                    }
                                                }
                                                runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        mVideo_adpater.removeItem(position);
                                                        // notifyDataSetChanged redraws the whole grid after
                                                        // the removal.
                                                        mVideo_adpater.notifyDataSetChanged();
                                                    }
                                                });
                                                mEdDialog.Dismiss();
                                                break;
                                        }
                                    }
                                });
                                mEdDialog.Show();
                                mEdDialog.msg(R.string.prompt, R.string.Delete_file);
                                // The action dialog closes as soon as the confirmation dialog
                                // appears.
                                mDialog.dismiss();

                                break;
                        }
                    }
                });

                // isPhit only changes the first action's label between View and Play; both
                // branches use the same listener.
                if (isPhit) {
                    //dialog
                    mDialog.show();
                    mDialog.setSharemsg(R.string.share);
                    mDialog.msg(R.string.View, R.string.Cancel, R.string.Delete);
                    mDialog.getWindow().setGravity(Gravity.CENTER);
                } else {
                    //dialog
                    mDialog.show();
                    mDialog.setSharemsg(R.string.share);
                    mDialog.msg(R.string.Play, R.string.Cancel, R.string.Delete);
                    mDialog.getWindow().setGravity(Gravity.CENTER);
                }

            }

            @Override
            public void click(int position) {
            }

            @Override
            public void onLongClick() {
                mVideo_adpater.SetCheckBoxVisibility(true);
                mMDeleteClose.setVisibility(View.VISIBLE);
                mDelete.setVisibility(View.VISIBLE);
                //多选框取消按钮
                mVideo_adpater.isSelect(true);
            }
        });
    }

    /**
     * Message id removed from mHandler in onDestroy.
     */
    public static int STOPINTERACTION = 121;
    /**
     * The callback returns false for every message, so each message falls through to Handler's own
     * handleMessage.
     */
    Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            return false;
        }
    });

    private boolean isSize = true;
    @Override
    protected Dialog onCreateDialog(int id) {
        switch (id) {
            case progress_bar_type: // we set this to 0
                //  创建下载进度对话框 并设置取消选项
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
        }
        return null;
    }

    /**
     * Run with execute(url, fileName). It downloads on a worker thread, and onProgressUpdate and
     * onPostExecute update the dialog on the UI thread.
     */
    class DownloadFileFromURL extends AsyncTask<String, String, String> {

        /**
         * Assigned in doInBackground from the second argument and read by deleteFile.
         */
        private String fileName;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showDialog(progress_bar_type);
        }

        /**
         * Removes the file named fileName from the photo folder if the name contains the word JPG,
         * and from the movie folder otherwise.
         */
        public void deleteFile() {
            if (Util.isContainExactWord(fileName, "JPG")) {
                File file = new File(Util.local_photo_path + "/" + fileName);
                if (file.exists()) {
                    file.delete();
                }
            } else {
                File file = new File(Util.local_movie_path + "/" + fileName);
                if (file.exists()) {
                    file.delete();
                }
            }
        }

        /**
         * Downloading file in background thread
         * */
        @Override
        protected String doInBackground(String... f_url) {
            int count;
            try {
                // The first argument is the URL and the second is the file name. With fewer than
                // two arguments this throws, and the catch below only logs it.
                fileName = f_url[1];
                URL url = new URL(f_url[0]);
                URLConnection conection = url.openConnection();
                String path = null;
                // The destination is chosen in this order: names with the word JPG go to the photo
                // folder, URLs containing "VIDEO" go to local_video_path, and everything else goes
                // to the movie folder.
                if (Util.isContainExactWord(fileName, "JPG")) {
                    path = Util.local_photo_path + "/" + fileName;
                } else {
                    Logger.i("getResources", "---doInBackground-----" + url);
                    if (url.toString().contains("VIDEO")) {
                        path = Util.local_video_path + "/" + fileName;
                    } else {
                        path = Util.local_movie_path + "/" + fileName;
                    }
                }
                File mmFile = new File(path);
                // Append mode combined with the Range header resumes a partial download. For
                // example, with 4096 bytes already on disk the request asks for "bytes=4096-" and
                // the new bytes are written after them. The header has to be set before connect(),
                // because URLConnection rejects request properties once it is connected.
                OutputStream output = new FileOutputStream(path, true);
                conection.setRequestProperty("Range", "bytes=" + mmFile.length() + "-");
                conection.connect();
                // 获取文件大小
                int lenghtOfFile = conection.getContentLength();
                // 输入流 读取文件用
                InputStream input = new BufferedInputStream(conection.getInputStream());
                // Copies the stream in 1024-byte chunks until read returns -1.
                byte data[] = new byte[1024];// 声明了一个1K的字节数组 data
                long total = mmFile.length();
                int progress_temp = 0;
                while ((count = input.read(data)) != -1) {// 读取1K的data
                    total += count;
                    // 发送当前更新了下载进度
                    publishProgress("" + (int) ((total * 100) / (lenghtOfFile + mmFile.length())));
                    // 向文件输出流中 写入data
                    output.write(data, 0, count);
                    // 发送当前更新了下载进度
                    if (progress_temp < (int) ((total * 100) / (lenghtOfFile + mmFile.length()))) {
                        progress_temp = (int) ((total * 100) / (lenghtOfFile + mmFile.length()));
                        Log.e("progress", "" + progress_temp * 2);
                    }
                }
                // 刷新输出流 并关闭
                output.flush();
                output.close();
                input.close();
                // Once the streams are closed, the media scanner is told about the new file.
                sendBroadcast(mmFile.getAbsolutePath());

            } catch (Exception e) {
                // Any failure, such as a bad URL or an I/O error, is logged here, and the task
                // still finishes with a null result.
                Log.e("Error: ", e.getMessage());
            }
            return null;
        }

        /**
         * Updating progress bar
         * */
        @Override
        protected void onProgressUpdate(String... values) {
            // Each published percentage string is parsed back to an int and passed, doubled, to
            // the dialog.
            mProgressDialog.Progress(Integer.parseInt(values[0]) * 2);
        }

        /**
         * After completing background task
         * **/
        @Override
        protected void onPostExecute(String file_url) {
            // Runs on the UI thread. doInBackground always returns null, so the dialog is
            // dismissed and the toast is shown whether or not the download succeeded.
            dismissDialog(progress_bar_type);
            Log.e("onPostExecute", "onPostExecute:" + file_url);
            isDownload = false;
            Toast.makeText(LocaListActivity.this, "视频已下载", Toast.LENGTH_LONG).show();
        }



    }

    /**
     * Path overload. It wraps the file's URI in ACTION_MEDIA_SCANNER_SCAN_FILE so the gallery
     * picks the file up. The inner call resolves to Context.sendBroadcast(Intent), so it does not
     * recurse.
     */
    public void sendBroadcast(String file) {
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        File f = new File(file);
        intent.setData(Uri.fromFile(f));
        //发送广播，通知刷新图库的显示
        sendBroadcast(intent);
    }

    private void writeHashMap(String writeFileName) {
    }

    private DowProgressDialog mProgressDialog;

    private ProgressDialog pDialog;

    private boolean isDownload = false;

    /**
     * GONE removes the spinner from the layout rather than only hiding it. The TextView constants
     * are View's inherited visibility values.
     */
    private void setLoading(boolean show) {
        if (show)
            mProgressBar.setVisibility(TextView.VISIBLE);
        else
            mProgressBar.setVisibility(TextView.GONE);
    }

    /**
     * Builds a cancelable Wi-Fi error dialog with an icon. Its button closes the dialog, opens
     * VideoActivity2 with a "Format" extra and finishes this activity. Clearing power_off here as
     * well keeps the receiver from calling this again.
     */
    public void mErorrDialog() {

        power_off = false;
        disconnect = true;
        mErorrDialog = new MyProgressDialog(LocaListActivity.this);
        if (!isFinishing()) {
            // Show is skipped while the activity is finishing, but the rest of the setup still
            // runs on the unshown dialog.
            mErorrDialog.Show();
        }
        mErorrDialog.setCancelable(true);
        mErorrDialog.msg(R.string.wifi_erorr, R.string.wifi_erorr_msg);
        mErorrDialog.Icon_Show();
        // A transparent window background leaves only the dialog's own layout visible.
        mErorrDialog.getWindow().getDecorView().setBackgroundColor(Color.TRANSPARENT);
        mErorrDialog.setMyListener(new MyProgressDialog.MyListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.prog_butt) {

                    mErorrDialog.dismiss();
                    mErorrDialog.cancel();
                    Intent intent = new Intent(LocaListActivity.this, VideoActivity2.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("Format", "Format");
                    intent.putExtras(bundle);
                    startActivity(intent);
                    finish();
                }
            }
        });
    }



}
