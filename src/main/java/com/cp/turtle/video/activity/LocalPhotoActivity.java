/*
 * Shows locally stored JPEG photos in a two-column grid and a swipeable pager, both fed by one
 * list that onCreate builds by recursively scanning the photo folder. Tapping an item opens an
 * action dialog to share it, open it in GalleryActivity, or delete it after confirmation. A long
 * press switches to multi-select mode, whose delete removes files and thumbnails through
 * TaskExecutor. A Wi-Fi receiver can show a one-time error dialog that leads to VideoActivity2. An
 * inner AsyncTask resumes HTTP downloads with a Range header and reports progress in a managed
 * dialog.
 */
package com.cp.turtle.video.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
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
import com.cp.turtle.video.Utils.Photo_PagerAdapter;
import com.cp.turtle.video.Utils.locaVideo_Adpater;
import com.tortetec.util.Util;

import gdut.bsx.share2.FileUtil;
import gdut.bsx.share2.Share2;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class LocalPhotoActivity extends Activity {
    private final static String TAG = LocalPhotoActivity.class.getSimpleName();
    /**
     * Static and filled in by NetworkConnectChangedReceiver on each broadcast it gets, together
     * with wifi_ssid.
     */
    private static WifiManager manager;
    /**
     * SSID of the current Wi-Fi connection with the surrounding double quotes stripped.
     */
    private static String wifi_ssid;
    @BindView(R.id.custom_list)
    RecyclerView mListView;
    @BindView(R.id.delete_close)
    TextView mDeleteClose;
    @BindView(R.id.file_title)
    TextView mFileTitle;
    @BindView(R.id.delete)
    TextView mDelete;
    @BindView(R.id.download)
    ImageView mDownload;
    @BindView(R.id.RelativeLayout1)
    RelativeLayout mRelativeLayout1;
    @BindView(R.id.title)
    RelativeLayout mTitle;
    @BindView(R.id.viewpager)
    ViewPager mViewpager;
    @BindView(R.id.Page)
    TextView mPage;
    @BindView(R.id.loadingPanellist)
    ProgressBar mProgressBar;
    private Photo_PagerAdapter mPagerAdapter;
    /**
     * Single list behind both the grid adapter and the pager adapter, so removals through
     * mVideo_adpater and indexes from getSelection refer to the same items the pager shows.
     */
    private ArrayList<ListItem> mListMockData;
    /**
     * Recreated on every item tap, so it always refers to the action dialog of the most recently
     * tapped item.
     */
    private MyDialog mDialog;


    private locaVideo_Adpater mVideo_adpater;
    private MyProgressDialog mErorrDialog;


    /**
     * This field is not what the item dialog reads: initAllList's parameter of the same name
     * shadows it inside the click listener.
     */
    private boolean isPhoto = false;
    /**
     * Latch for the Wi-Fi error dialog; both the receiver and mErorrDialog clear it, and nothing
     * in this class sets it back to true.
     */
    public boolean power_off = true;
    @BindView(R.id.return_back)
    ImageView mReturn_back;
    @BindView(R.id.video_name)
    TextView mVideo_name;
    @BindView(R.id.li_video_size)
    TextView mVideo_size;
    private SettingDialog mEdDialog;
    private ProgressDialog pDialog;


    private DowProgressDialog mProgressDialog;
    /**
     * Id passed to showDialog and dismissDialog; onCreateDialog builds the download progress
     * dialog only for this value.
     */
    public static final int progress_bar_type = 0;


    private GridLayoutManager mManager;
    /**
     * Set once ListenerInternet has registered mNetReceiver, so repeated calls do not register a
     * second receiver.
     */
    boolean mReceiverTag = false;


    /**
     * Guards setProcessing so that a second call does not stack another warning dialog while one
     * is already shown.
     */
    private boolean isProcessing = false;
    private SettingDialog mWarningDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo);
        ButterKnife.bind(this);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.sheng_item_bg));
        // The top-right button is reused as a share button here, and its click handler below
        // shares the selected photo.
        mDownload.setBackgroundResource(R.mipmap.share);

        // Two-column grid. initAllList later sets a fresh two-column manager on the same
        // RecyclerView.
        mManager = new GridLayoutManager(LocalPhotoActivity.this, 2);
        mListView.setLayoutManager(mManager);
        mReturn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        mDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Shares the item at the adapter's current selection. This needs mVideo_adpater
                // and mListMockData, which initAllList sets at the end of onCreate; with no photo
                // at that index there is nothing to share.
                if (mVideo_adpater.getSelection() >= mListMockData.size()) {
                    return;
                }
                int selection = mVideo_adpater.getSelection();
                ListItem listItem = mListMockData.get(selection);

                new Share2.Builder(LocalPhotoActivity.this).
                        setContentType("image/*").
                        setShareFileUri(FileUtil.getFileUri(LocalPhotoActivity.this, "image/*", new File(listItem.getUrl()))).
                        setTitle("Share File").build().shareBySystem();
            }
        });
        isPhoto = false;

        mFileTitle.setText("本地照片");

        // The delete and close controls stay hidden until onLongClick turns on selection mode.
        mDeleteClose.setVisibility(View.GONE);
        mDelete.setVisibility(View.GONE);
        mDeleteClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Leaves selection mode: hides the controls, hides the checkboxes, and clears the
                // selection, so that taps open the item dialog again.
                mDeleteClose.setVisibility(View.GONE);
                mDelete.setVisibility(View.GONE);
                mVideo_adpater.SetCheckBoxVisibility(false);
                mVideo_adpater.isSelect(false);
                mVideo_adpater.clearSelectedItems();
            }
        });
        mDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read before clearSelectedItems is called at the end of this handler, and the
                // task below works on this reference.
                List<ListItem> selectedItem = mVideo_adpater.getSelectedItem();

                // For each selected item, deletes the cached thumbnail with the same name and then
                // the photo file itself. A missing file is skipped, so items whose files are
                // already gone are still removed from the list.
                Runnable task = () -> {
                    if (selectedItem.size() > 0) {
                        for (ListItem item : selectedItem) {
                            String fpath = item.getFpath();
                            File thumbnail = new File(Util.local_thumbnail_path + "/" + item.getName());
                            if (thumbnail.exists()) {
                                thumbnail.delete();
                            }
                            File file = new File(fpath);
                            if (file.exists()) {
                                file.delete();
                            }
                            // Adapter changes are posted to the UI thread, whichever thread
                            // TaskExecutor runs the task on.
                            runOnUiThread(() -> {
                                mVideo_adpater.removeItem(item);

                            });
                            Logger.i("selectedItem", "selectedItem:" + selectedItem.size() + "--fpath--:" + fpath);
                        }
                    }
                };
                TaskExecutor.executeTask(task);

                // Selection mode ends as soon as the task is handed off, without waiting for the
                // deletions to finish.
                mVideo_adpater.isSelect(false);
                mVideo_adpater.clearSelectedItems();
                mDeleteClose.setVisibility(View.GONE);
                mDelete.setVisibility(View.GONE);
            }
        });


        // The loading bar stays visible until initAllList finishes filling the adapters.
        setLoading(true);

        // Must exist before initAllList runs, because that method calls mPagerAdapter.setData on a
        // non-empty list.
        mPagerAdapter = new Photo_PagerAdapter(LocalPhotoActivity.this);
        mViewpager.setAdapter(mPagerAdapter);
        mViewpager.setCurrentItem(0, false);
        mViewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Shows a one-based page counter; for example, position 2 in a five-photo pager
                // reads "3 / 5".
                mPage.setText(String.format("%d / %d", position + 1, mPagerAdapter.getCount()));
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });


        // Passing true makes initAllList scan Util.local_photo_path, not the movie folder.
        initAllList(true);
    }

    private void setProcessing(boolean processing) {
        // All dialog work is posted to the UI thread, so this method can be called from any
        // thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (processing) {
                    // Shows at most one warning at a time, and never while the activity is
                    // finishing.
                    if (!(isProcessing) && (!isFinishing())) {

                        isProcessing = true;
                        final Intent intent = new Intent(LocalPhotoActivity.this, VideoActivity2.class);
                        // Both buttons of this non-cancelable warning do the same thing: close it,
                        // open VideoActivity2 and finish this screen.
                        mWarningDialog = new SettingDialog(LocalPhotoActivity.this, new SettingDialog.MyListener() {
                            @Override
                            public void onClick(View view) {

                                switch (view.getId()) {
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
                                    default:

                                        break;
                                }
                            }
                        });
                        mWarningDialog.Show();
                        mWarningDialog.msg(R.string.Warning, R.string.Init_Fail);
                        mWarningDialog.setBG();
                        mWarningDialog.setCancelable(false);


                    }
                } else {
                    //Hide processing view here
                    isProcessing = false;
                    // Hiding clears the flag so that a later call to setProcessing(true) can show
                    // the warning again.
                    mDialog.cancel();
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    ////wifi状态监听
    public NetworkConnectChangedReceiver mNetReceiver;

    /**
     * Listens for Wi-Fi state, network state and general connectivity broadcasts; onDestroy
     * unregisters mNetReceiver when it is set.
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
     * Handles the broadcasts registered in ListenerInternet. When connectivity is lost, it shows
     * the error dialog once. On every broadcast it refreshes the static Wi-Fi manager and SSID.
     */
    public class NetworkConnectChangedReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Bundle bundle = intent.getExtras();
            if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {

                ConnectivityManager manager = (ConnectivityManager) context
                        .getSystemService(Context.CONNECTIVITY_SERVICE);
                // This local ConnectivityManager hides the static WifiManager field of the same
                // name only inside this block; the code after the block assigns the static field.
                NetworkInfo mNetworkInfo = manager == null ? null : manager.getActiveNetworkInfo();

                {

                    if (null != mNetworkInfo) {
                        mNetworkInfo.isConnected();
                    } else {
                        Logger.i("mSetting_result", "---------mErorrDialog---------55555555555555");
                        // No active network counts as a lost connection; the power_off latch keeps
                        // repeated broadcasts from opening more error dialogs.
                        if (power_off) {
                            power_off = false;
                            mErorrDialog();
                        }
                    }

                }
            }


            // This assignment runs for every broadcast action, not only for connectivity changes,
            // so the static manager and wifi_ssid stay current.
            manager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            ConnectivityManager connManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

            NetworkInfo info = connManager.getActiveNetworkInfo();

            wifi_ssid = manager.getConnectionInfo().getSSID().toString().replace("\"", "");

            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
                //得到网络连接信息
                NetworkInfo extraInfo = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                // Only logs the Wi-Fi state and the network state carried in the broadcast; this
                // block changes nothing.
                if (extraInfo != null) {
                    int states = manager.getWifiState();
                    //扩展信息
                    String extra = extraInfo.getExtraInfo();
                    NetworkInfo.State state = extraInfo.getState();
                    String name = state.name();
                    Logger.i("manager", "getParcelableExtra--------------" + states);
                    Logger.i("manager", "getParcelableExtra--------------" + extra);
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

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Non-null only after ListenerInternet has registered the receiver, so unregistering is
        // limited to that case.
        if (null != mNetReceiver) {
            unregisterReceiver(mNetReceiver);
        }

        if (null != mErorrDialog) {
            mErorrDialog.cancel();
            mErorrDialog = null;
        }
        // Clearing the shared list also empties what both adapters were built from.
        if (mListMockData != null) {
            mListMockData.clear();
            mListMockData = null;
        }

    }


    /**
     * Accumulator for getFile; initAllList clears it before each scan, and recursive calls add to
     * it directly.
     */
    private ArrayList<ListItem> Data = new ArrayList<>();

    /**
     * Collects JPEG files under dir into Data and returns that list. The FilenameFilter is used
     * only for its side effects, and the array that listFiles returns is ignored. If dir is not a
     * directory, listFiles never calls the filter, and the list comes back unchanged.
     */
    public ArrayList<ListItem> getFile(File dir, ArrayList<ListItem> Data) {
        dir.listFiles(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String name) {
                File file = new File(dir, name);
                // Subdirectories are scanned into the activity's Data field, not the parameter;
                // because initAllList passes that same field, all levels end up in one list.
                if (file.isDirectory()) {
                    getFile(file, LocalPhotoActivity.this.Data);
                    return false;
                } else if (file.isFile() && name.endsWith(".jpg")) {
                    ListItem listItem_item = new ListItem();

                    listItem_item.setUrl("");
                    listItem_item.setName(file.getName());
                    listItem_item.setUrl(file.getPath());
                    listItem_item.setFpath(file.getPath());
                    // Time and size are stored as decimal strings; initAllList later parses the
                    // size back with Long.parseLong.
                    listItem_item.setTime(String.valueOf(file.lastModified()));

                    String length = String.valueOf(file.length());
                    listItem_item.setSize(length);
                    Data.add(listItem_item);

                    Logger.i("list", "--getPath--" + file.getPath() + "--lastModified--:" + file.lastModified() + "--length--" + file.length() + "--setName--" + file.getName());

                } else if (name.contains(".JPG")) {
                    ListItem listItem_item = new ListItem();
                    listItem_item.setUrl("");
                    listItem_item.setName(file.getName());
                    listItem_item.setUrl(file.getPath());
                    listItem_item.setFpath(file.getPath());
                    listItem_item.setTime(String.valueOf(file.lastModified()));

                    String length = String.valueOf(file.length());
                    listItem_item.setSize(length);
                    Data.add(listItem_item);
                    Logger.i("list", "--getPath--" + file.getPath() + "--lastModified--:" + file.lastModified() + "--length--" + file.length() + "--setName--" + file.getName());
                }

                return true;
            }
        });

        return Data;
    }


    private void initAllList(boolean isPhoto) {

        // Chooses the folder to scan: true gives the photo folder and false the movie folder.
        String path = isPhoto ? Util.local_photo_path : Util.local_movie_path;
        File file = new File(path);
        // Clearing first keeps a second call from appending duplicates to the previous scan.
        Data.clear();
        mListMockData = getFile(file, Data);
        Logger.i("initAllList", "\n------listItem-21---" + mListMockData.size());
        // Orders the shared list with LocalTimeComparator before any adapter sees it, so grid
        // index, pager page and list index line up.
        Collections.sort(mListMockData, new LocalTimeComparator());
        Logger.i("initAllList", "\n------listItem-22---" + mListMockData.size());
        Logger.i("initAllList", "\n------listItem-23---" + mListMockData.size());

        // Binds a new adapter over the shared list and sets a new two-column layout manager on the
        // grid.
        mListView = (RecyclerView) findViewById(R.id.custom_list);
        mVideo_adpater = new locaVideo_Adpater(this, mListMockData);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
        mListView.setLayoutManager(gridLayoutManager);
        mListView.setAdapter(mVideo_adpater);
        // With at least one photo, the pager and the header show the first item; with none, the
        // header keeps its layout defaults.
        if (null != mListMockData && mListMockData.size() != 0) {
            mPagerAdapter.setData(mListMockData);
            mViewpager.setCurrentItem(0);
            mVideo_name.setText(mListMockData.get(0).getName());
            // Displays the stored byte count through Util.formatSize; the size string always comes
            // from file.length(), so parsing it does not fail.
            mVideo_size.setText(Util.formatSize(Long.parseLong(mListMockData.get(0).getSize())));
            mPage.setText(String.format("%d / %d", 1, mPagerAdapter.getCount()));
        }
        setLoading(false);
        //单个点击事件监听
        mVideo_adpater.setOnItemOclickListener(new locaVideo_Adpater.onItemClickListener() {
            @Override
            public void onItemlick(final int position) {
                // In selection mode a tap only toggles the item in the adapter, so no action
                // dialog is shown.
                if (mVideo_adpater.getSelect()) {
                    return;
                }
                // Captured when the item is tapped; the dialog's handlers below act on this item
                // and on the tapped position.
                final ListItem newsData = mListMockData.get(position);

                mDialog = new MyDialog(LocalPhotoActivity.this, new MyDialog.MyListener() {
                    @Override
                    public void onClick(View view) {
                        switch (view.getId()) {
                            case R.id.msg_rname:
                                newsData.getFpath();
                                mDialog.dismiss();
                                break;
                            case R.id.msg_text:

                                // Names that contain the word JPG are shared as images from the
                                // photo folder under that name; any other name is shared as video
                                // from the item's own path.
                                if (Util.isContainExactWord(newsData.getName(), "JPG")) {
                                    Intent share = new Intent(Intent.ACTION_SEND);
                                    share.setType("image/*");
                                    share.putExtra(Intent.EXTRA_STREAM, FileUtil.getFileUri(LocalPhotoActivity.this, "image/*", new File(Util.local_photo_path + "/" + newsData.getName())));
                                    startActivity(Intent.createChooser(share, Util.getString(R.string.Share_image)));
                                    mDialog.Dismiss();

                                } else {
                                    String filePath = Util.local_movie_path + "/" + newsData.getName();

                                    Logger.i("commands", "-------------" + filePath + "\n------" + newsData.getUrl());
                                    new Share2.Builder(LocalPhotoActivity.this)
                                            .setContentType("video/*").
                                            setShareFileUri(FileUtil.getFileUri(LocalPhotoActivity.this, "video/*", new File(newsData.getUrl()))).
                                            setTitle("Share File")
                                            .build()
                                            .shareBySystem();

                                    mDialog.Dismiss();
                                }

                                break;
                            case R.id.msg_text1:

                                // Opens GalleryActivity with the photo's name, full path, list
                                // position and the origin tag "locp".
                                if (Util.isContainExactWord(newsData.getName(), "JPG")) {
                                    Intent intent = new Intent(LocalPhotoActivity.this, GalleryActivity.class);
                                    Bundle bundle = new Bundle();
                                    bundle.putString("name", newsData.getName());
                                    bundle.putString("url", Util.local_photo_path + "/" + newsData.getName());
                                    bundle.putInt("position", position);
                                    bundle.putString("loc", "locp");
                                    intent.putExtras(bundle);
                                    startActivity(intent);
                                } else {
                                    new File(Util.gps_list_path + "/" + newsData.getName()).exists();
                                }

                                mDialog.dismiss();
                                break;
                            case R.id.msg_text2:
                                mDialog.dismiss();
                                break;
                            case R.id.msg_text3:
                                // Deletion needs a second confirmation; only the save button of
                                // this dialog deletes anything.
                                mEdDialog = new SettingDialog(LocalPhotoActivity.this, new SettingDialog.MyListener() {
                                    @Override
                                    public void onClick(View view) {
                                        switch (view.getId()) {
                                            case R.id.close:
                                                mEdDialog.Dismiss();
                                                break;
                                            case R.id.save:

                                                // Both branches delete the file at the item's stored
                                                // URL, which is its full path.
                                                if (Util.isContainExactWord(newsData.getName(), "JPG")) {
                                                    File file = new File(mListMockData.get(position).getUrl());
                                                    if (file.exists()) {
                                                        file.delete();
                                                    }
                                                } else {
                                                    File file = new File(mListMockData.get(position).getUrl());
                                                    if (file.exists()) {
                                                        file.delete();
                                                    }
                                                }
                                                // Removes the row by its tapped position and then
                                                // refreshes the whole grid.
                                                runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        mVideo_adpater.removeItem(position);
                                                        mVideo_adpater.notifyDataSetChanged();
                                                    }
                                                });
                                                mEdDialog.Dismiss();
                                                break;
                                            default:
                                                break;
                                        }
                                    }
                                });
                                mEdDialog.Show();

                                mEdDialog.msg(R.string.prompt, R.string.Delete_file);
                                mDialog.dismiss();
                                break;
                            default:
                                break;
                        }
                    }
                });
                // Here isPhoto is initAllList's parameter, which onCreate passes as true, so the
                // dialog shows View, Cancel and Delete.
                if (isPhoto) {
                    mDialog.show();
                    mDialog.setSharemsg(R.string.share);
                    mDialog.msg(R.string.View, R.string.Cancel, R.string.Delete);
                    mDialog.getWindow().setGravity(Gravity.CENTER);
                } else {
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
                // Enters selection mode: checkboxes and the delete/close controls appear, and
                // isSelect(true) makes onItemlick return early.
                mVideo_adpater.SetCheckBoxVisibility(true);
                mDeleteClose.setVisibility(View.VISIBLE);
                mDelete.setVisibility(View.VISIBLE);

                mVideo_adpater.isSelect(true);
            }
        });
    }

    /**
     * Downloads f_url[0] into a local file named f_url[1]. It appends to any partial file already
     * there and shows progress in the dialog that onCreateDialog builds for progress_bar_type.
     */
    class DownloadFileFromURL extends AsyncTask<String, String, String> {
        /**
         * Kept by doInBackground so that deleteFile knows which file to remove.
         */
        private String fileName;

        /**
         * Before starting background thread
         * Show Progress Bar Dialog
         */

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showDialog(progress_bar_type);
        }

        /**
         * Looks for the file in the photo folder when the name contains the word JPG, and in the
         * movie folder otherwise.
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
         */
        @Override
        protected String doInBackground(String... f_url) {
            try {
                // The caller must pass two strings: the source URL first, then the local file
                // name.
                String name = f_url[1];
                fileName = name;
                {
                    URL url = new URL(f_url[0]);
                    URLConnection conection = url.openConnection();
                    String fname = "";
                    // Destination: names that contain JPG go to the photo folder, URLs that
                    // contain "VIDEO" go to the video folder, and everything else goes to the
                    // movie folder.
                    if (Util.isContainExactWord(name, "JPG")) {
                        fname = Util.local_photo_path + "/" + name;
                    } else {
                        Logger.i("getResources", "---doInBackground-----" + url);
                        if (url.toString().contains("VIDEO")) {
                            fname = Util.local_video_path + "/" + name;
                        } else {
                            fname = Util.local_movie_path + "/" + name;
                        }
                    }
                    File tempFile = new File(fname);

                    //下载，不覆盖，相当于断点续传
                    OutputStream os = new FileOutputStream(fname, true);
                    // Resumes a partial download: the request asks only for bytes past what is
                    // already on disk, and the stream above opens in append mode so earlier bytes
                    // are kept. If the server ignores Range and sends the whole file (200), the
                    // file is written from the start; 416 means nothing is left past its bytes.
                    conection.setRequestProperty("Range", "bytes=" + tempFile.length() + "-");

                    // The cast below assumes an HTTP or HTTPS URL; any other connection type
                    // throws, and the catch returns that as an error.
                    conection.connect();
                    int code = ((HttpURLConnection) conection).getResponseCode();
                    // 416 with a non-empty file means the range starts at or past the end, so the
                    // file is treated as complete and no bytes are read.
                    if (code == 416 && tempFile.length() > 0) {
                        os.close();
                        return null;
                    }
                    // 200 means the whole body is coming, so the appending stream is replaced by
                    // one that truncates the file to avoid writing the bytes twice.
                    if (code == HttpURLConnection.HTTP_OK) {
                        os.close();
                        os = new FileOutputStream(fname);
                    }
                    // Size of this response body only; for a 206 it covers the remaining bytes,
                    // which is why the bytes on disk are added to the total.
                    int lenghtOfFile = conection.getContentLength();
                    InputStream is = new BufferedInputStream(conection.getInputStream());
                    byte data[] = new byte[1024];
                    long total = 0;// 记录总进度
                    // Progress counts bytes already on disk as done, so a resumed download starts
                    // above zero.
                    total += tempFile.length();
                    int count;
                    int lastPercent = 0;
                    // Percent is bytes held over bytes expected. For example, with 400 bytes on
                    // disk and a 600-byte body, the first 100-byte chunk, published before it is
                    // written, gives 500*100/1000 = 50.
                    while ((count = is.read(data)) != -1) {

                        total += count;
                        // publishing the progress....
                        // After this onProgressUpdate will be called .
                        publishProgress("" + (int) ((total * 100) / (lenghtOfFile + tempFile.length())));

                        os.write(data, 0, count);
                        // lastPercent only moves upward, so the log line is written once per new
                        // whole percent and not once per 1024-byte chunk.
                        if (lastPercent < (int) ((total * 100) / (lenghtOfFile + tempFile.length()))) {
                            lastPercent = (int) ((total * 100) / (lenghtOfFile + tempFile.length()));
                            Log.e("progress", lastPercent * 2 + "");
                        }
                    }

                    // flushing output
                    os.flush();
                    // closing streams
                    os.close();
                    is.close();
                    // Asks the media scanner to index the finished file so it shows up in
                    // galleries. An exception in the download skips this and returns the error,
                    // which onPostExecute shows.
                    sendBroadcast(tempFile.getAbsolutePath());
                    return null;
                }
            } catch (Exception e) {
                // Any failure, from bad URL to I/O, ends here; the partial file stays on disk for
                // the next resumed attempt.
                Log.e("Error: ", "" + e.getMessage());
                return e.toString();
            }
        }

        /**
         * Updating progress bar
         */
        @Override
        protected void onProgressUpdate(String... thread_progress) {
            // setting progress percentage
            // “progress” in integer format
            // thread_progress[0] is in character sequence format
            // hence type casting is necessary
            mProgressDialog.Progress(Integer.parseInt(thread_progress[0]) * 2);
        }

        /**
         * After completing background task
         * Dismiss the progress dialog
         **/
        @Override
        protected void onPostExecute(String result) {
            // dismiss the dialog after the file was downloaded
            dismissDialog(progress_bar_type);
            // A null result means success; a non-null result is the exception text from
            // doInBackground.
            Log.e("onPostExecute", "onPostExecute:" + result);
            // A result is the error that stopped the download.
            Toast.makeText(LocalPhotoActivity.this, result == null ? "视频已下载" : Util.getString(R.string.error), Toast.LENGTH_LONG).show();
        }
    }


    /**
     * Showing Dialog
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        // Called by the activity's managed-dialog mechanism on the first showDialog for an id,
        // which then reuses the returned dialog for later calls.
        switch (id) {
            case progress_bar_type: // we set this to 0
                // Also stored in mProgressDialog, so that onProgressUpdate can push percentages to
                // it from the UI thread.
                mProgressDialog = new DowProgressDialog(LocalPhotoActivity.this);
                mProgressDialog.setCancelable(false);

                mProgressDialog.Show();

                // The dialog's button only dismisses the dialog; the download task keeps running.
                mProgressDialog.setDownloadListener(new DowProgressDialog.DownloadListener() {
                    @Override
                    public void DowOnClick(View view) {
                        mProgressDialog.dismiss();
                    }
                });
                return mProgressDialog;
            default:
                return null;
        }
    }


    /**
     * Asks the media scanner to index one file; the call inside goes to
     * Context.sendBroadcast(Intent), a different overload, so it does not recurse.
     */
    public void sendBroadcast(String filepath) {
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        intent.setData(Uri.fromFile(new File(filepath)));
        sendBroadcast(intent);
    }

    /**
     * Toggles the grid's loading spinner between visible and gone.
     */
    private void setLoading(boolean isLoading) {
        if (isLoading) {
            mProgressBar.setVisibility(View.VISIBLE);
        } else {
            mProgressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the cancelable Wi-Fi error dialog. Its button opens VideoActivity2 with a "Format"
     * extra and finishes this activity. The dialog is always created, but shown only while the
     * activity is not finishing.
     */
    public void mErorrDialog() {
        power_off = false;
        mErorrDialog = new MyProgressDialog(LocalPhotoActivity.this);
        if (!isFinishing()) {
            mErorrDialog.Show();
        }
        mErorrDialog.setCancelable(true);
        mErorrDialog.msg(R.string.wifi_erorr, R.string.wifi_erorr_msg);
        mErorrDialog.Icon_Show();
        // Color 0 is fully transparent, so only the dialog's own layout is visible, without the
        // window background.
        mErorrDialog.getWindow().getDecorView().setBackgroundColor(0);
        mErorrDialog.setMyListener(new MyProgressDialog.MyListener() {
            @Override
            public void onClick(View view) {
                switch (view.getId()) {

                    // Opening VideoActivity2 with the Format extra and finishing this activity
                    // ends the local gallery once the connection error is acknowledged.
                    case R.id.prog_butt:
                        mErorrDialog.dismiss();
                        mErorrDialog.cancel();
                        Intent intent = new Intent(LocalPhotoActivity.this, VideoActivity2.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("Format", "Format");
                        intent.putExtras(bundle);
                        startActivity(intent);
                        finish();
                        break;
                    default:
                        break;
                }
            }
        });
    }

    private void writeHashMap(String url_path) {
    }


}
