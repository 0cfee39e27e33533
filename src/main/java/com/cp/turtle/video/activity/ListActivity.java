/*
 * Shows the files stored on a device reached through NVTKitModel as a two-column grid, and plays,
 * downloads or deletes them. onCreate sets up the player and the grid, registers a network
 * receiver and checks the device heartbeat on a worker thread. If the heartbeat answers,
 * initAllList switches the device mode, fetches the file list, turns each device path into an HTTP
 * URL, sorts the entries and binds them to the adapter, then auto-plays the first entry. A tap
 * opens a dialog for play, download or delete, and a long press enters a multi-select delete mode.
 * Downloads run in DownloadFileFromURL, which resumes partial files with a Range header. Losing
 * connectivity shows a disconnect dialog, and onDestroy sends the device back to mode 1 unless
 * that dialog was raised.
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
import android.content.res.Configuration;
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
import android.view.Window;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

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
import com.cp.turtle.video.Utils.TimeComparator;
import com.cp.turtle.video.Utils.VideoLiveView;
import com.cp.turtle.video.Video_Adpater;
import com.tortetec.nvtkit.NVTKitModel;
import com.tortetec.util.ParseResult;
import com.tortetec.util.Util;

import io.microshow.rxffmpeg.player.IMediaPlayer;
import io.microshow.rxffmpeg.player.MeasureHelper;
import io.microshow.rxffmpeg.player.RxFFmpegPlayerControllerImpl;
import io.microshow.rxffmpeg.player.RxFFmpegPlayerView;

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

import org.videolan.libvlc.media.VideoView;

/**
 * One screen that owns the file list, the embedded player, the download task and the network
 * receiver; the worker tasks it starts write results back through runOnUiThread.
 */
public class ListActivity extends Activity {
    /**
     * Resolved once, when the class is initialised, so these labels keep the language that was
     * active at that moment.
     */
    public static final String[] sTitle = {
            Util.getString(R.string.time),
            Util.getString(R.string.size),
            Util.getString(R.string.name),
    };
    /**
     * Built on a worker thread in initAllList and replaced on each call. The adapter is
     * constructed with this same instance, so adapter positions index into it. onDestroy clears it
     * and sets it to null.
     */
    ArrayList<ListItem> mListMockData;
    /**
     * Dialog id passed to showDialog and dismissDialog, and matched in onCreateDialog.
     */
    public static final int progress_bar_type = 0;
    private static WifiManager manager;
    Video_Adpater mVideo_adpater;
    MyDialog mDialog;
    SettingDialog mEdDialog;
    private RecyclerView mListView;
    private static final String TAG = "ListActivity";
    /**
     * Set to false in onCreate, so the list holds the non-JPG entries. initAllList receives the
     * value as a parameter that shadows this field.
     */
    private boolean isPhoto = false;
    private ProgressDialog pDialog;
    private GridLayoutManager mManager;
    TextView mVideo_name;
    TextView mDelete;
    TextView mDelete_close;
    private TextView mFile_title;
    TextView mVideo_size;
    private VideoLiveView mVideoliveview;
    /**
     * Created in onCreateDialog; onProgressUpdate feeds it the percentage.
     */
    private DowProgressDialog mProgressDialog;
    RxFFmpegPlayerView mPlayerView;
    /**
     * Holds the most recently started download. The progress dialog's cancel button reads this
     * field when pressed, so it cancels whichever task is current.
     */
    DownloadFileFromURL downloadTask;
    private VideoView mVlc_videoview;
    private MyProgressDialog mErorrDialog;
    private static String wifi_ssid;
    private ImageView mDownload;
    private ProgressBar mProgressBar;
    /**
     * Set to true before a download starts, and back to false in onPostExecute or onCancelled.
     */
    boolean isDownload = false;
    /**
     * Starts true and is cleared the first time connectivity is lost, so the disconnect dialog
     * appears once.
     */
    public boolean power_off = true;
    /**
     * Set by mErorrDialog; while true, onDestroy skips the commands it would otherwise send to the
     * device.
     */
    private boolean disconnect = false;
    public NetworkConnectChangedReceiver mNetReceiver;
    /**
     * Keeps ListenerInternet from registering a second receiver.
     */
    boolean mReceiverTag = false;
    private SettingDialog mWarningDialog;
    /**
     * Stops a second warning dialog from stacking on top of the first one.
     */
    private boolean isProcessing = false;
    private boolean isSize = true;

    /**
     * Message id that onDestroy purges from mHandler's queue before dropping the handler.
     */
    public static int STOPINTERACTION = 0x79;

    @SuppressLint("MissingInflatedId")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.sheng_item_bg));
        ImageView return_back = (ImageView) findViewById(R.id.return_back);
        mFile_title = (TextView) findViewById(R.id.file_title);
        mVideo_name = (TextView) findViewById(R.id.video_name);
        mVideo_size = (TextView) findViewById(R.id.li_video_size);
        // Loading spinner, toggled through setLoading.
        mProgressBar = findViewById(R.id.loadingPanellist);
        // The player below is given the RxFFmpeg core, a default controller at full-screen width,
        // and no touch gestures on its texture view.
        mPlayerView = (RxFFmpegPlayerView) findViewById(R.id.mPlayerView);
        mDownload = (ImageView) findViewById(R.id.download);
        //切换视频播放源
        mPlayerView.switchPlayerCore(RxFFmpegPlayerView.PlayerCoreType.PCT_RXFFMPEG_PLAYER);
        //设置一个默认的控制条
        mPlayerView.setController(new RxFFmpegPlayerControllerImpl(this), MeasureHelper.FitModel.FM_FULL_SCREEN_WIDTH);
        //设置支持TextureView触摸事件,false的话就不能滑动调节。
        mPlayerView.setTextureViewEnabledTouch(false);
        //设置播放完成监听事件
        mPlayerView.setOnCompleteListener(new IMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(IMediaPlayer iMediaPlayer) {
                // Completion only logs the duration; nothing advances to the next file.
                Logger.i("duration", "--getDuration--:" + iMediaPlayer.getDuration());

            }
        });
        // Playback errors are logged with their code and message, with no retry and no message to
        // the user.
        mPlayerView.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
            @Override
            public void onError(IMediaPlayer iMediaPlayer, int i, String s) {
                Logger.i("onError", "err--:" + i + "msg--:" + s);
            }
        });
        mFile_title.setText(R.string.list_title);
        mListView = (RecyclerView) findViewById(R.id.custom_list);
        // Two columns per row.
        mManager = new GridLayoutManager(this, 2);
        mListView.setLayoutManager(mManager);
        // The back arrow takes the same path as the system back key.
        return_back.setOnClickListener(v -> {
            onBackPressed();
        });

        // Downloads whichever item the adapter reports as selected; nothing while the list is
        // still loading, or when no file is left at that index.
        mDownload.setOnClickListener(v -> {
            if (mVideo_adpater == null || mVideo_adpater.getSelection() >= mListMockData.size()) {
                return;
            }
            int position = mVideo_adpater.getSelection();
            final ListItem item = mListMockData.get(position);
            downloadTask = new DownloadFileFromURL();
            isDownload = true;
            // execute runs onPreExecute on the UI thread first, which shows the progress dialog.
            // The URL and the name become f_url[0] and f_url[1] in doInBackground.
            downloadTask.execute(item.getUrl(), item.getName());
        });
        isPhoto = false;
        setLoading(true);
        // The delete and close buttons stay hidden until a long press puts the adapter into select
        // mode.
        mDelete = (TextView) findViewById(R.id.delete);
        mDelete_close = (TextView) findViewById(R.id.delete_close);
        mDelete_close.setVisibility(View.GONE);
        mDelete.setVisibility(View.GONE);
        // Leaves select mode without deleting anything: checkboxes hidden, selection flag off,
        // selection emptied.
        mDelete_close.setOnClickListener(v -> {
            mDelete_close.setVisibility(View.GONE);
            mDelete.setVisibility(View.GONE);
            mVideo_adpater.SetCheckBoxVisibility(false);
            mVideo_adpater.isSelect(false);
            mVideo_adpater.clearSelectedItems();
        });
        mDelete.setOnClickListener(v -> {
            // The selection is taken here, before the task is queued, because the select-mode
            // reset further down runs on the UI thread right away, while the worker may still be
            // looping.
            List<ListItem> selectedItem = mVideo_adpater.getSelectedItem();
            TaskExecutor.executeTask(() -> {
                // Device deletion and local file removal run off the UI thread. Each adapter
                // update is posted back to the UI thread. Locked PARK and EMR files are refused,
                // as a single delete refuses them.
                if (selectedItem.size() > 0) {
                    for (ListItem item : selectedItem) {
                        String fpath = item.getFpath();
                        if (fpath.contains("PARK") || fpath.contains("EMR")) {
                            runOnUiThread(() -> Toast.makeText(Utils.getContext(), Util.getString(R.string.Lock_file), Toast.LENGTH_LONG).show());
                            continue;
                        }
                        // ISO-8859-1 is a charset every Java platform must support, so the catch
                        // is not reached in practice. If it were, the device call would be
                        // skipped, but the thumbnail and the list entry would still be removed.
                        String encodedurl = null;
                        try {
                            encodedurl = URLEncoder.encode(fpath, "ISO-8859-1");
                            // The device's reply is only logged. The entry leaves the list
                            // whatever the reply says.
                            String delFileFromUrl = NVTKitModel.delFileFromUrl(encodedurl);
                            Logger.i("selectedItem", "selectedItem:" + selectedItem.size() + "--fpath--:" + encodedurl + "---:" + item.getUrl() + "--ack--:" + delFileFromUrl);
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                        // Thumbnails are stored under the item's name. isInside refuses a name
                        // whose canonical path leaves the thumbnail folder, for example one
                        // starting with "../".
                        File toDelete = new File(Util.local_thumbnail_path + "/" + item.getName());
                        if (isInside(Util.local_thumbnail_path, toDelete) && toDelete.exists()) {
                            toDelete.delete();
                        }
                        // Adapter and player changes must happen on the UI thread, so each deleted
                        // item posts its own update.
                        runOnUiThread(() -> {
                            Logger.i("getPlayerUrl", "fpath11:" + fpath + "--getPlayerUrl---:" + mPlayerView.getPlayerUrl());
                            mVideo_adpater.removeItem(item);
                            // If the deleted file is the one loaded in the player, playback stops
                            // and falls back to whatever is at index 0 of mListMockData at that
                            // moment.
                            if (item.getUrl().contains(mPlayerView.getPlayerUrl())) {
                                mPlayerView.stop();
                                if (mListMockData != null && mListMockData.size()>0) {
                                    mPlayerView.play(mListMockData.get(0).getUrl(), false);
                                }
                            }
                            Logger.i("selectedItem", "getItemCount:" + mVideo_adpater.getItemCount());
                            // Once the adapter reports no items, the player is stopped so it does
                            // not keep showing a deleted file.
                            if (mVideo_adpater.getItemCount() <= 0) {
                                mPlayerView.stop();
                            }
                        });

                        Logger.i("selectedItem", "selectedItem:" + selectedItem.size() + "--fpath--:" + fpath);
                    }
                }
            });
            // This reset runs immediately on the UI thread. It does not wait for the worker's
            // deletions, which arrive later one by one.
            mVideo_adpater.isSelect(false);
            mVideo_adpater.SetCheckBoxVisibility(false);
            mVideo_adpater.clearSelectedItems();
            mDelete_close.setVisibility(View.GONE);
            mDelete.setVisibility(View.GONE);

        });
        // The receiver is registered before the heartbeat check, so a disconnect during the
        // initial load still raises the dialog.
        ListenerInternet();

        // The heartbeat is a network call, so it runs off the UI thread. A null reply hides the
        // spinner and shows the init-failure warning, whose buttons move to VideoActivity2.
        TaskExecutor.executeTask(() -> {
            if (NVTKitModel.devHeartBeat() == null) {
                Logger.e(TAG, "heartbeat no response");
                Logger.e(TAG, Util.device_ip);
                runOnUiThread(() -> {
                    setLoading(false);
                    setProcessing(true);
                });
            } else {
                runOnUiThread(() -> {
                    // The instance is not kept; it is built on the UI thread with this activity
                    // and mHandler. The calls after it are static.
                    NVTKitModel nvtKitModel = new NVTKitModel(this, mHandler);
                    NVTKitModel.resetWifiEventListener();
                    // isPhoto is false here, so the grid lists the non-JPG files.
                    initAllList(isPhoto);
                });
            }
        });
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Configuration configuration = this.getResources().getConfiguration();
        int orientation = configuration.orientation;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(@NonNull Message msg) {
            return false;
        }
    });

    /**
     * Posts to the UI thread, so it can be called from any thread. true shows the warning once;
     * false resets the flag and cancels mDialog.
     */
    private void setProcessing(boolean processing) {
        runOnUiThread(() -> {
            if (processing) {
                // Showing a dialog on a finishing activity would fail, so the warning is skipped
                // then. The flag blocks a second copy.
                if (!isProcessing && !this.isFinishing()) {
                    isProcessing = true;
                    Intent intent = new Intent(this, VideoActivity2.class);
                    // The close and save buttons do the same thing: cancel the dialog, open
                    // VideoActivity2 and finish this screen.
                    mWarningDialog = new SettingDialog(this, (v) -> {
                        int id = v.getId();
                        if (id != R.id.close) {
                            if (id == R.id.save) {
                                mWarningDialog.cancel();
                                startActivity(intent);
                                finish();
                            }
                        } else {
                            mWarningDialog.cancel();
                            startActivity(intent);
                            finish();
                        }
                    });
                    mWarningDialog.Show();
                    mWarningDialog.msg(R.string.Warning, R.string.Init_Fail);
                    mWarningDialog.setBG();
                    // Not cancelable, so the back key cannot dismiss it; leaving goes through one
                    // of its two buttons.
                    mWarningDialog.setCancelable(false);
                }
            } else {
                isProcessing = false;
                mDialog.cancel();
            }
        });
    }

    /**
     * Subscribes to Wi-Fi state, network state and connectivity broadcasts. The receiver acts on
     * connectivity broadcasts alone; the other two pass through it untouched.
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

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Playback is paused when the screen leaves the foreground. onResume does not restart it.
        if (mPlayerView != null) {
            mPlayerView.pause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // On a worker thread, and only if the disconnect dialog never appeared: switches the
        // device to mode 1, undoing the mode 2 set by initAllList, and sends the command built by
        // Util.Set_cmd. The reply is only logged.
        TaskExecutor.executeTask(() -> {
            if (!disconnect) {
                NVTKitModel.changeMode(1);
                String sendCommand1 = Util.Set_cmd("8010", "0");
                Logger.i("record", "------------command------------" + NVTKitModel.customFunctionForCommand(sendCommand1));
            }
        });

        // mNetReceiver is assigned only when it is registered, so non-null here means it has to be
        // unregistered.
        if (mNetReceiver != null) {
            unregisterReceiver(mNetReceiver);
        }

        if (mErorrDialog != null) {
            mErorrDialog.cancel();
            mErorrDialog = null;
        }

        // Pending STOPINTERACTION messages are removed before the reference is dropped, so none is
        // handled after destruction.
        if (mHandler != null) {
            mHandler.removeMessages(STOPINTERACTION);
            mHandler = null;
        }

        if (mListMockData != null){
            mListMockData.clear();
            mListMockData = null;
        }

        if (mPlayerView != null){
            // Frees the player's native resources; mPlayerView itself is not set to null.
            mPlayerView.release();
        }
    }

    private void initAllList(boolean isPhoto) {
        TaskExecutor.executeTask(() -> {
            NVTKitModel.changeMode(2);
            ParseResult fileList = NVTKitModel.getFileList();
            // Assigned on the worker thread before any UI code runs for this load. A null reply,
            // or a reply with no item list, leaves it empty, so the grid is empty and nothing
            // plays.
            mListMockData = new ArrayList<>();
            List<String> filename = new ArrayList<>();
            if (fileList != null && fileList.getFileItemList() != null) {
                Logger.i("getFileList", fileList + "---" + fileList.getFileItemList());
                for (int i = 0; i < fileList.getFileItemList().size(); i++) {
                    Logger.i("getFileList", "" + fileList.getFileItemList().get(i).FPATH);
                    if (isPhoto) {
                        ListItem item = new ListItem();
                        // JPG membership is decided by Util.isContainExactWord on the entry's
                        // NAME, not on its path.
                        if (Util.isContainExactWord(fileList.getFileItemList().get(i).NAME, "JPG")) {
                            String str = fileList.getFileItemList().get(i).FPATH.replace("A:", "http://" + Util.getDeciceIP());
                            String newUrl = str.replace("\\", "/");
                            Logger.i("getFileList", "--url1--" + str + "----url2----" + newUrl);
                            item.setUrl(newUrl);
                            item.setName(fileList.getFileItemList().get(i).NAME);
                            item.setFpath(fileList.getFileItemList().get(i).FPATH);
                            item.setTime(fileList.getFileItemList().get(i).TIME);
                            item.setSize(fileList.getFileItemList().get(i).SIZE);
                            Logger.i("listItem", "------.get(i).SIZE----" + fileList.getFileItemList().get(i).SIZE);
                            mListMockData.add(item);
                        }
                    } else {
                        ListItem item = new ListItem();
                        if (!Util.isContainExactWord(fileList.getFileItemList().get(i).NAME, "JPG")) {
                            String str = fileList.getFileItemList().get(i).FPATH.replace("A:", "http://" + Util.getDeciceIP());
                            String newUrl = str.replace("\\", "/");
                            Logger.i("getFileList", "--url1--" + str + "----url2----" + newUrl);
                            item.setUrl(newUrl);
                            // These are substring checks on the whole URL, so "RO" anywhere in it
                            // counts. The matched names collect in one list, which is passed to
                            // ListItem.setmList again after each match; its last state holds every
                            // match.
                            if (item.getUrl().contains("PARK") || item.getUrl().contains("EMR") || item.getUrl().contains("RO")){
                                filename.add(fileList.getFileItemList().get(i).NAME);
                                ListItem.setmList(filename);
                            }
                            item.setName(fileList.getFileItemList().get(i).NAME);
                            item.setFpath(fileList.getFileItemList().get(i).FPATH);
                            item.setTime(fileList.getFileItemList().get(i).TIME);
                            item.setSize(fileList.getFileItemList().get(i).SIZE);
                            mListMockData.add(item);
                        }
                    }

                }
            }
            // Sorting happens before the UI sees the list, so index 0, the entry that auto-plays,
            // is whatever TimeComparator puts first.
            Collections.sort(this.mListMockData,new TimeComparator());
            runOnUiThread(() -> {
                setLoading(false);
                // The adapter receives the same list instance, so the positions in the click
                // callbacks index into mListMockData.
                mVideo_adpater = new Video_Adpater(this, mListMockData);
                mListView.setAdapter(mVideo_adpater);
                if (mListMockData != null && mListMockData.size() != 0) {
                    // The size is parsed with Long.parseLong; a SIZE value that is not a plain
                    // integer throws NumberFormatException on the UI thread. Util.formatSize then
                    // turns the byte count into the displayed text.
                    mPlayerView.play(mListMockData.get(0).getUrl(),true);
                    mVideo_name.setText(mListMockData.get(0).getName());
                    mVideo_size.setText("文件大小: " + Util.formatSize(Long.parseLong(mListMockData.get(0).getSize())));
                }
                mVideo_adpater.setOnItemOclickListener(new Video_Adpater.onItemClickListener() {
                    @Override
                    public void onItemlick(int position) {
                        // In select mode a tap does not open the action dialog.
                        if (mVideo_adpater.getSelect()) {
                            return;
                        }
                        final ListItem item = mListMockData.get(position);
                        Log.e(TAG, "seName : " + item.getName());
                        Log.e(TAG, "setUrl : " + item.getUrl());
                        Log.e(TAG, "setFpath : " + item.getFpath());
                        Log.e(TAG, "setTime : " + item.getTime());

                        // This is the captured method parameter, not the field. With the false
                        // passed from onCreate, the else branch below runs.
                        if (isPhoto) {
                            mDialog = new MyDialog(ListActivity.this, (View v) -> {
                                switch (v.getId()) {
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
                                        mDialog.dismiss();
                                        break;
                                    case R.id.msg_text3:
                                        //删除
                                        mEdDialog = new SettingDialog(ListActivity.this, v12 -> {
                                            switch (v12.getId()) {
                                                case R.id.close:
                                                    mEdDialog.Dismiss();
                                                    break;
                                                case R.id.save:
                                                    String fpath = item.getFpath().toString();
                                                    Logger.i("encodedurl", "------" + fpath);
                                                    // Locked PARK and EMR files get a toast instead of a
                                                    // delete request.
                                                    if (fpath.contains("PARK") || fpath.contains("EMR")){
                                                        Logger.i("encodedurl", "-----11111-");
                                                        android.widget.Toast.makeText(Utils.getContext(), Util.getString(R.string.Lock_file), Toast.LENGTH_LONG).show();
                                                    }else {
                                                        Logger.i("encodedurl", "-----2222-");
                                                        TaskExecutor.executeTask(()->{
                                                            String encodedurl = null;
                                                            try {
                                                                encodedurl = URLEncoder.encode(fpath,"ISO-8859-1");
                                                            } catch (UnsupportedEncodingException e) {
                                                                e.printStackTrace();
                                                            }
                                                            // In the photo branch the device copy is deleted and
                                                            // the entry is removed by the position captured at
                                                            // tap time; no local thumbnail is touched.
                                                            NVTKitModel.delFileFromUrl(encodedurl);

                                                            runOnUiThread(() ->{
                                                                mVideo_adpater.removeItem(position);
                                                            });
                                                        });

                                                    }
                                                    mEdDialog.Dismiss();
                                                    break;
                                            }
                                        });
                                        mEdDialog.Show();
                                        mEdDialog.msg(R.string.prompt, R.string.Delete_file);
                                        mDialog.dismiss();
                                        break;
                                }
                            });
                            mDialog.show();
                            mDialog.setGone();
                            mDialog.msg(R.string.Download, R.string.Cancel, R.string.Delete);

                            // The transparent decor lets the dialog layout's own background show.
                            // Gravity keeps the dialog centred.
                            final Window window = mDialog.getWindow();
                            window.getDecorView().setBackgroundColor(Color.TRANSPARENT);
                            window.setGravity(Gravity.CENTER);
                        } else {
                            // Video action dialog: msg_text deletes, msg_text1 plays, msg_text2
                            // cancels and msg_text3 downloads.
                            mDialog = new MyDialog(ListActivity.this, (View v) -> {
                                switch (v.getId()) {
                                    case R.id.msg_text:
                                        //删除
                                        mEdDialog = new SettingDialog(ListActivity.this, (View v12) -> {
                                                    switch (v12.getId()) {
                                                        case R.id.save:
                                                            String fpath = item.getFpath().toString();
                                                            Logger.i("encodedurl", "------" + fpath);
                                                            if (fpath.contains("PARK") || fpath.contains("EMR")){
                                                                Logger.i("encodedurl", "-----11111-");
                                                                android.widget.Toast.makeText(Utils.getContext(), Util.getString(R.string.Lock_file), Toast.LENGTH_LONG).show();
                                                            }else {
                                                                Logger.i("encodedurl", "-----2222-");
                                                                TaskExecutor.executeTask(()->{
                                                                    String encodedurl = null;
                                                                    try {
                                                                        encodedurl = URLEncoder.encode(fpath,"ISO-8859-1");
                                                                    } catch (UnsupportedEncodingException e) {
                                                                        e.printStackTrace();
                                                                    }
                                                                    Logger.i("encodedurl","------"+encodedurl);
                                                                    // The device is asked to delete first; the local
                                                                    // thumbnail is removed afterwards, inside the
                                                                    // thumbnail folder only and only if it exists.
                                                                    String delFileFromUrl = NVTKitModel.delFileFromUrl(encodedurl);
                                                                    File toDelete = new File(Util.local_thumbnail_path + "/" + item.getName());

                                                                    Logger.i("encodedurl","------"+encodedurl +"--ack--:" + delFileFromUrl + "--\n:" + toDelete.getAbsolutePath());
                                                                    if (isInside(Util.local_thumbnail_path, toDelete) && toDelete.exists()) {
                                                                        toDelete.delete();
                                                                    }
                                                                    runOnUiThread(new Runnable() {
                                                                        @Override
                                                                        public void run() {
                                                                            // The entry is removed by its tap-time position, and
                                                                            // the whole grid is then redrawn.
                                                                            mVideo_adpater.removeItem(position);
                                                                            mVideo_adpater.notifyDataSetChanged();
                                                                        }
                                                                    });
                                                                });
                                                            }
                                                            mEdDialog.Dismiss();
                                                            break;
                                                        case R.id.close:
                                                            mEdDialog.Dismiss();
                                                            break;


                                                    }

                                                }
                                        );
                                        mEdDialog.Show();
                                        mEdDialog.msg(R.string.delete_video, R.string.delete_content);
                                        mDialog.dismiss();
                                        break;
                                    case R.id.msg_text1:
                                        //播放
                                        if (!Util.isContainExactWord(item.getName(), "JPG")) {
                                            if (item.getName() == null){
                                                Toast.makeText(ListActivity.this,R.string.error,Toast.LENGTH_LONG).show();
                                                return;
                                            }
                                            // Whether a GPS file exists for this name is only
                                            // logged; playback goes ahead either way.
                                            File gpsFile = new File(Util.gps_list_path + "/" + item.getName());
                                            if (gpsFile.exists()){
                                                Logger.e(TAG,"GPSFile exist, passing.");
                                            }
                                            // The current clip is stopped before the new URL is
                                            // loaded into the same view.
                                            if (mPlayerView.isPlaying()){
                                                mPlayerView.stop();
                                            }
                                            mPlayerView.play(item.getUrl(),true);
                                            mVideo_name.setText(item.getName());
                                            // Uses the same Long.parseLong conversion as the
                                            // auto-played first entry, with the same result on a
                                            // non-numeric size.
                                            mVideo_size.setText("文件大小: " + Util.formatSize(Long.parseLong(item.getSize())));
                                            Logger.e(TAG, "getUrl:" + item.getUrl());
                                        }
                                        mDialog.dismiss();
                                        break;
                                    case R.id.msg_text2:
                                        mDialog.dismiss();
                                        break;
                                    case R.id.msg_text3:
                                        //下载
                                        if (Util.isContainExactWord(item.getName(), "JPG")) {
                                            downloadTask = new DownloadFileFromURL();
                                            isDownload = true;
                                            downloadTask.execute(item.getUrl(), item.getName());
                                        } else {
                                            File gpx = new File(Util.gps_list_path + "/" + item.getName());
                                            if (gpx.exists()){
                                                Log.e(TAG,"GPSFile exist, passing.");
                                            }
                                            downloadTask = new DownloadFileFromURL();
                                            isDownload = true;
                                            downloadTask.execute(item.getUrl(), item.getName());
                                        }
                                        mDialog.dismiss();
                                        break;
                                }
                            });
                            mDialog.show();
                            // Sets the labels shown on the dialog's buttons, once it is visible.
                            mDialog.setSharemsg(R.string.Delete);
                            mDialog.msg(R.string.Play, R.string.Cancel, R.string.Download);
                            mDialog.getWindow().setGravity(Gravity.CENTER);
                        }
                    }

                    @Override
                    public void onLongClick() {
                        // A long press enters multi-select: checkboxes appear, the delete and
                        // close buttons show, and taps stop opening the dialog.
                        mVideo_adpater.SetCheckBoxVisibility(true);
                        mDelete_close.setVisibility(View.VISIBLE);
                        mDelete.setVisibility(View.VISIBLE);
                        mVideo_adpater.isSelect(true);

                    }

                    @Override
                    public void click(int pos) {

                    }

                });

            });

        });
    }

    /**
     * The Activity calls this the first time showDialog(progress_bar_type) is used and reuses that
     * dialog afterwards. That is why the cancel listener reads the downloadTask field instead of
     * holding a task of its own.
     */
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
                        // cancel(true) stops the read loop at its next check, and AsyncTask then
                        // calls onCancelled instead of onPostExecute. The dismissDialog in
                        // onPostExecute does not run, so the dialog is dismissed here.
                        downloadTask.cancel(true);
                        mProgressDialog.dismiss();
                    }
                });
                return mProgressDialog;
            default:
                return null;
        }
    }

    /**
     * Background Async Task to download file
     */
    class DownloadFileFromURL extends AsyncTask<String, String, String> {
        /**
         * Set at the start of doInBackground; deleteFile uses it to find the file.
         */
        private String fileName;

        /**
         * Before starting background thread
         * Show Progress Bar Dialog
         * */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showDialog(progress_bar_type);
        }

        /**
         * Removes the local copy from the photo folder for JPG names, or from the movie folder
         * otherwise. isInside keeps the removal within that folder.
         */
        public void deleteFile() {
            if (Util.isContainExactWord(fileName, "JPG")) {
                File toDelete = new File(Util.local_photo_path + "/" + fileName);
                if (isInside(Util.local_photo_path, toDelete) && toDelete.exists()) {
                    toDelete.delete();
                }
            } else {
                File toDelete = new File(Util.local_movie_path + "/" + fileName);
                if (isInside(Util.local_movie_path, toDelete) && toDelete.exists()) {
                    toDelete.delete();
                }
            }
        }

        /**
         * Downloading file in background thread
         * */
        @Override
        protected String doInBackground(String... f_url)
        {
            int count;
            try
            {
                // f_url[0] is the HTTP URL and f_url[1] the file name, in the order the callers
                // pass them to execute.
                String url = f_url[0];
                fileName = f_url[1];
                URL path = new URL(url);
                URLConnection connection = path.openConnection();
                String destination = "";
                String folder;
                // Destination rules: JPG names go to the photo folder, URLs containing "VIDEO" go
                // to the video folder, and everything else goes to the movie folder.
                if (Util.isContainExactWord(fileName, "JPG")) {
                    folder = Util.local_photo_path;
                    destination = Util.local_photo_path + "/" + fileName;
                } else {
                    Logger.i("getResources","---doInBackground-----"+path);
                    if (path.toString().contains("VIDEO")){
                        folder = Util.local_video_path;
                        destination = Util.local_video_path + "/" + fileName;
                    }else {
                        folder = Util.local_movie_path;
                        destination = Util.local_movie_path + "/" + fileName;
                    }

                }
                File temp = new File(destination);
                // A name that resolves outside the chosen folder, such as "../a.MP4", throws
                // before any file is opened. The catch reports it as an error.
                if (!isInside(folder, temp)) {
                    throw new IOException("Invalid file name: " + fileName);
                }
                // Append mode keeps the bytes already on disk. The Range header asks for the rest:
                // with 4,000 bytes present it sends "bytes=4000-".
                OutputStream output = new FileOutputStream(destination, true);
                // Request properties must be set before connect(), which is why the header comes
                // first.
                connection.setRequestProperty("Range","bytes=" + temp.length() + "-");
                connection.connect();
                // 416: the camera has nothing past the bytes on disk, the file is complete. 200: it
                // ignored the range and sends the whole file, which is then written from the start.
                int code = ((HttpURLConnection) connection).getResponseCode();
                if (code == 416 && temp.length() > 0) {
                    output.close();
                    // A complete file returns null, so the user sees the same success toast as
                    // after a fresh download.
                    return null;
                }
                if (code == HttpURLConnection.HTTP_OK) {
                    output.close();
                    // Opening without append truncates the file. temp.length() is read after this,
                    // so for a 200 reply both total and size start from zero.
                    output = new FileOutputStream(destination);
                }
                // getting file length
                long lenghtOfFile = connection.getContentLength();

                // input stream to read file - with 8k buffer
                InputStream input = new BufferedInputStream(connection.getInputStream());

                // Reads in 1,024-byte chunks; the BufferedInputStream batches the reads beneath
                // them.
                byte data[] = new byte[1024];

                long total = 0 + temp.length();
                // The whole file's size, taken before the loop: the file grows with each write.
                long size = lenghtOfFile + temp.length();

                int lastPercent =0;
                // A cancel from the progress dialog ends the loop at the next read.
                while (!isCancelled() && (count = input.read(data)) != -1) {
                    total += count;
                    // publishing the progress....
                    // After this onProgressUpdate will be called
                    publishProgress("" + (int) ((total * 100) / size));
                    output.write(data, 0, count);
                    // Logging happens only when the whole-number percentage rises, not on every
                    // chunk.
                    if(lastPercent < (int) ((total * 100) / size)) {
                        lastPercent = (int) ((total * 100) / size);
                        Log.e("progress", "" + lastPercent);
                    }
                }

                // flushing output
                output.flush();

                // closing streams
                output.close();
                input.close();
                // Asks the media scanner to index the finished file so it shows up in gallery
                // apps. This runs only if the loop ended without an exception or a cancel.
                if (!isCancelled()) {
                    // This calls the activity's sendBroadcast(String) below, not the Context
                    // method that takes an Intent.
                    sendBroadcast(temp.getAbsolutePath());
                }

            }
            catch (Exception e)
            {
                // The failure is handed to onPostExecute, which then tells the user.
                Log.e("Error: ", "" + e.getMessage());
                // e.toString() is never null, so onPostExecute shows the error toast.
                return e.toString();
            }

            return null;
        }

        /**
         * Updating progress bar
         * */
        @Override
        protected void onProgressUpdate(String... progress)
        {
            // setting progress percentage
            mProgressDialog.Progress(Integer.parseInt(progress[0]));

        }

        /**
         * After completing background task
         * Dismiss the progress dialog
         *
         */
        @Override
        protected void onPostExecute(String file_url) {

            // dismiss the dialog after the file was downloaded

            ListActivity.this.dismissDialog(progress_bar_type);
            Log.e("onPostExecute","onPostExecute:" +file_url);
            // Cleared here and in onCancelled, so the flag resets on each way a task ends.
            isDownload = false;
            // A result is the error that stopped the download.
            Toast.makeText(ListActivity.this, file_url == null ? "视频已下载" : Util.getString(R.string.error), Toast.LENGTH_LONG).show();
        }

        @Override
        protected void onCancelled() {
            // Runs after a cancel in place of onPostExecute, so no toast is shown. The cancel
            // button has already dismissed the dialog.
            isDownload = false;
        }

    }

    public void sendBroadcast(String file_url)
    {
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        File file = new File(file_url);
        Uri uri = Uri.fromFile(file);
        mediaScanIntent.setData(uri);
        sendBroadcast(mediaScanIntent);

    }

    /**
     * true shows the spinner, and false removes it from the layout with GONE.
     */
    private void setLoading(boolean loading) {
        if (loading) {
            mProgressBar.setVisibility(View.VISIBLE);
        } else {
            mProgressBar.setVisibility(View.GONE);
        }
    }

    //Show disconnect dialog
    public void mErorrDialog() {
        // Clearing power_off keeps the receiver from showing this dialog again. Setting disconnect
        // makes onDestroy skip the device commands.
        power_off = false;
        disconnect = true;
        mErorrDialog = new MyProgressDialog(this);
        // The dialog is shown only while the activity is not finishing; its text, icon and
        // listener are still set afterwards.
        if (!this.isFinishing())
            mErorrDialog.Show();
        mErorrDialog.setCancelable(true);
        mErorrDialog.msg(R.string.wifi_erorr, R.string.wifi_erorr_msg);
        mErorrDialog.Icon_Show();
        mErorrDialog.getWindow().getDecorView().setBackgroundColor(Color.TRANSPARENT);
        mErorrDialog.setMyListener(new MyProgressDialog.MyListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    // The dialog's button opens VideoActivity2 with a "Format" extra and closes
                    // this screen.
                    case R.id.prog_butt:
                        mErorrDialog.dismiss();
                        mErorrDialog.cancel();
                        final Intent intent = new Intent(ListActivity.this, VideoActivity2.class);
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

    private void writeHashMap(String temp) {
    }

    /**
     * Both paths are canonicalised, which resolves ".." and symbolic links, and the child path
     * must start with the base. The base gets a trailing separator so a sibling such as
     * "/data/movie2/x" does not pass for base "/data/movie". An IOException returns false, so
     * callers skip or refuse the file.
     */
    private static boolean isInside(String base, File file) {
        try {
            String basePath = new File(base + "/").getCanonicalPath();
            if (!basePath.endsWith(File.separator)) {
                basePath = basePath + File.separator;
            }
            return file.getCanonicalPath().startsWith(basePath);
        } catch (IOException e) {
            return false;
        }
    }


    //监听网络变化
    public class NetworkConnectChangedReceiver extends BroadcastReceiver {
        /**
         * Acts only on connectivity broadcasts. When there is no active network and power_off is
         * still true, it clears the flag and shows the disconnect dialog, so repeated broadcasts
         * raise it once.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            boolean connected;
            String action = intent.getAction();
            Bundle bt_bundle = intent.getExtras();
            if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {

                ConnectivityManager connectivityManager = (ConnectivityManager)
                        context.getSystemService(Context.CONNECTIVITY_SERVICE);
                // getActiveNetworkInfo returns null when no network is active, and a null service
                // is treated the same way.
                NetworkInfo activeNetworkInfo = connectivityManager == null ? null :
                        connectivityManager.getActiveNetworkInfo();

                if (activeNetworkInfo != null) {
                    connected = activeNetworkInfo.isConnected();
                } else {
                    Logger.i("mSetting_result", "---------mErorrDialog---------55555555555555");
                    if (power_off) {
                        power_off = false;
                        mErorrDialog();
                    }

                }
            }
        }
    }
}
