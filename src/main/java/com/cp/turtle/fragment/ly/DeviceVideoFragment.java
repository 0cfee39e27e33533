/*
 * Shows the video files stored on a connected camera device in a two-column grid, and lets the
 * user play, select and delete them. A pull-to-refresh resets the page counter and sends a
 * file-list request through WifiCommand. Replies arrive later as EventBus events tagged
 * GP4225_RevFiles; they are appended to the shared nodes list, sorted by the serial number in each
 * file name and handed to the adapter. Events are received only between the register call in
 * initData and the unregister call in onDestroyView. Download events are forwarded to a static
 * callback, and play, refresh and load-more are refused while the adapter reports a download.
 */
package com.cp.turtle.fragment.ly;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cp.blelibrary.FileUtils;
import com.cp.blelibrary.Logger;
import com.cp.blelibrary.ToastUtils;
import com.cp.turtle.R;
import com.cp.turtle.base.BaseSwipeBackFragment;
import com.cp.turtle.utils.Utils;
import com.joyhonest.wifination.GP4225_Device;
import com.joyhonest.wifination.MyThumb;
import com.joyhonest.wifination.jh_dowload_callback;
import com.joyhonest.wifination.wifination;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * @ClassName DeviceVideoFragment
 * @Description 设备视频文件
 */
public class DeviceVideoFragment extends BaseSwipeBackFragment {
    /**
     * Static, so it is shared by every instance of this fragment and outlives them; the
     * DownloadFile subscriber forwards to whichever callback was set last.
     */
    public static DownloadFileCallback mDownloadFileCallback;
    @BindView(R.id.ic_left)
    ImageView mIcLeft;
    @BindView(R.id.title_text)
    TextView mTitleText;
    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerview;
    @BindView(R.id.refreshLayout)
    TwinklingRefreshLayout mRefreshLayout;
    @BindView(R.id.cancel)
    TextView mCancel;
    @BindView(R.id.save)
    TextView mSave;
    @BindView(R.id.title_rl)
    RelativeLayout mTitleRl;
    private LYVideo_Adpater mLyVideo_adpater;
    private final String TAG = DeviceVideoFragment.class.getSimpleName();
    /**
     * Backing list given to the adapter; it is cleared on refresh, appended to by each file-list
     * reply and re-sorted in place each time.
     */
    private List<Dowloadfiles> nodes;
    LinkedList<Dowloadfiles> dowloadfilesList;
    /**
     * Page index sent with each file-list request: reset to 0 on refresh and raised by one per
     * load-more.
     */
    private int mPage = 0;
    List<GP4225_Device.MyFile> mMyFiles = new ArrayList<>();

    public DeviceVideoFragment() {
    }

    public static DeviceVideoFragment newInstance() {
        Bundle args = new Bundle();
        DeviceVideoFragment fragment = new DeviceVideoFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.device_file_fragment, container, false);
        // Fills the @BindView fields from the inflated layout, which initData then dereferences;
        // the view is then wrapped so it can be dismissed by swiping.
        ButterKnife.bind(this, contentView);
        return attachToSwipeBack(contentView);
    }

    @Override
    public void initData(View view, Bundle savedState) {
        super.initData(view, savedState);
        // Registration activates the @Subscriber methods below and is paired with the unregister
        // in onDestroyView.
        EventBus.getDefault().register(this);
        nodes = new ArrayList<>();
        dowloadfilesList = new LinkedList<>();
        mSave.setText(R.string.edit);
        mSave.setVisibility(View.VISIBLE);
        mTitleText.setText(R.string.video_files);
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2);
        mLyVideo_adpater = new LYVideo_Adpater(getActivity());
        mRecyclerview.setLayoutManager(layoutManager);
        mRecyclerview.setAdapter(mLyVideo_adpater);
        mLyVideo_adpater.setVideoPlayClickListener(new LYVideo_Adpater.onVideoPlayClickListener() {
            @Override
            public void onVideoPlay(Dowloadfiles dowloadfiles) {
                // Opening the player while the adapter reports a download in progress is refused
                // with a toast.
                if (mLyVideo_adpater.isDowloading()) {
                    ToastUtils.longToast(_mActivity, R.string.download_progress);
                    return;
                }
                start(VideoPlayFragment.newInstance(dowloadfiles));
            }
        });

        mRefreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(final TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                if (mLyVideo_adpater.isDowloading()) {
                    ToastUtils.longToast(_mActivity, R.string.download_progress);
                    // The indicator is still closed on this early return so it does not keep
                    // spinning.
                    refreshLayout.finishRefreshing();
                    return;
                }
                // Both lists are emptied and the page reset so that replies to this request
                // rebuild the grid instead of adding to the old entries.
                nodes.clear();
                dowloadfilesList.clear();
                mPage = 0;
                WifiCommand.GetDeviceFileList(1, mPage);
                // The indicator closes after a fixed 1000 ms rather than when the reply arrives,
                // so a slow reply can land after the spinner has stopped.
                refreshLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Logger.i(TAG, "sFileName= size=:" + nodes.size());
                        refreshLayout.finishRefreshing();
                    }
                }, 1000);
            }

            @Override
            public void onLoadMore(final TwinklingRefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);
                if (mLyVideo_adpater.isDowloading()) {
                    ToastUtils.longToast(_mActivity, R.string.download_progress);
                    refreshLayout.finishLoadmore();
                    return;
                }
                // Replies for the next page are appended to nodes by GP4225_RevFile, and the whole
                // list is re-sorted.
                mPage++;
                Logger.i(TAG, "onLoadMore= :" + mPage);
                WifiCommand.GetDeviceFileList(1, mPage);
                refreshLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.finishLoadmore();
                    }
                }, 1000);
            }
        });
        // startRefresh runs onRefresh above, which issues the first request; load-more is switched
        // off right after, so only the refresh path runs unless it is enabled again.
        mRefreshLayout.startRefresh();
        mRefreshLayout.setEnableLoadmore(false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @OnClick({R.id.ic_left, R.id.cancel, R.id.save, R.id.title_text})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ic_left:
                _mActivity.onBackPressedSupport();
                break;
            case R.id.cancel://全选:弹出
                // This button toggles select-all, and its label names the action the next press
                // will take.
                if (mLyVideo_adpater.getAllSelect()) {
                    mLyVideo_adpater.setAllSelect(false);
                    mCancel.setText(R.string.select_all);
                } else {
                    mLyVideo_adpater.setAllSelect(true);
                    mCancel.setText(R.string.deselect_all);
                }
                break;
            case R.id.save://删除:返回
                // Edit mode is flipped first on every press, so the deletion below runs both on
                // entering and on leaving edit mode, with whatever is selected at that moment.
                toggleEditMode();
                //删除
                if (mLyVideo_adpater.getAllSelect()) {
                    // With everything selected, the device files are deleted in one call, the
                    // adapter is emptied and the local download video folder is removed.
                    Logger.i(TAG, "na4225_DeleteAll--:");
                    wifination.na4225_DeleteAll(2);
                    mLyVideo_adpater.RemoveAll();
                    FileUtils.deleteDir(new File(Utils.getDdowloadVideo()));
                } else {
                    // Otherwise each selected item is handled on its own: its local copy is
                    // deleted only if it was downloaded, then the file is deleted on the device by
                    // name, then the grid entry is removed.
                    List<Dowloadfiles> dowloadfiles = mLyVideo_adpater.getSelectedItem();
                    Logger.i(TAG, "selectedItem--:" + dowloadfiles.size());
                    for (Dowloadfiles dowloadfiles1 : dowloadfiles) {
                        if (dowloadfiles1.isDowload()) {
                            new File(dowloadfiles1.getPath()).delete();
                        }
                        wifination.na4225_DeleteFile("", dowloadfiles1.getFileName());
                        Logger.i(TAG, "removeItem--:" + dowloadfiles1.getFileName());
                        mLyVideo_adpater.removeItem(dowloadfiles1);
                    }
                }
                // After either path the selection is cleared and the whole grid redrawn; the case
                // then falls through to default, which only breaks.
                mLyVideo_adpater.clearSelectedItems();
                mLyVideo_adpater.notifyDataSetChanged();
            default:
                break;
        }
    }

    //控件隐藏和全选按钮
    private void toggleEditMode() {
        // The adapter's checkbox visibility holds the mode. When the checkboxes are visible, the
        // grid returns to browse mode with the back arrow and the edit label. Otherwise the
        // checkboxes, the select-all button and the delete label appear and the back arrow is
        // hidden.
        if (mLyVideo_adpater.isVisibility()) {
            mLyVideo_adpater.SetCheckBoxVisibility(false);
            mCancel.setVisibility(View.GONE);
            mIcLeft.setVisibility(View.VISIBLE);
            mSave.setText(R.string.edit);
            mLyVideo_adpater.isSelect(false);
        } else {
            mCancel.setVisibility(View.VISIBLE);
            mIcLeft.setVisibility(View.GONE);
            mSave.setText(R.string.delete_return);
            mLyVideo_adpater.SetCheckBoxVisibility(true);
            mLyVideo_adpater.isSelect(true);
        }
    }

    public static void setDownloadFileCallbackListener(DownloadFileCallback downloadFileCallback) {
        mDownloadFileCallback = downloadFileCallback;
    }

    /*
     * 下载回调
     * @param getDowloadVideo
     * */
    @Subscriber(tag = "DownloadFile")
    private void DownloadFile(jh_dowload_callback getDowloadVideo) {
        // Events are passed on only when a callback has been set through
        // setDownloadFileCallbackListener; otherwise they are dropped.
        if (mDownloadFileCallback != null)
            mDownloadFileCallback.DownloadFile(getDowloadVideo);
    }

    /*
     * 获取视频文件回调
     *
     * */
    @Subscriber(tag = "GP4225_RevFiles")
    private void GP4225_RevFile(GP4225_Device.GetFiles nodeList) {
        int nCount = wifination.gp4225_Device.VideosCount;
        // Entries are added without removing earlier ones, so successive pages build up until the
        // next refresh clears the list.
        for (GP4225_Device.MyFile node : nodeList.files) {
            Dowloadfiles dowloadfiles = new Dowloadfiles();
            dowloadfiles.setFilelength(node.nLength);
            Logger.i(TAG, "sFileName= :" + node.sFileName);
            dowloadfiles.setFileName(node.sFileName);
            nodes.add(dowloadfiles);
        }
        // The full list is re-sorted after every reply, so entries from later pages are merged
        // into descending order rather than appended at the end.
        ListSort(nodes);
        mLyVideo_adpater.setData(nodes);
        mLyVideo_adpater.notifyDataSetChanged();
        Logger.i(TAG, "size 1= :" + nodes.size() + "-videosCount-:" + nCount + "---files.size--:" + nodeList.files.size());
    }

    /**
     * 按照序列号(文件名第4到8位)降序排序
     */
    public void ListSort(List<Dowloadfiles> list) {
        Collections.sort(list, new Comparator<Dowloadfiles>() {
            @Override
            public int compare(Dowloadfiles dowloadfiles, Dowloadfiles t1) {
                // The key is characters 4 to 7 of the trimmed, lower-cased name, parsed as a
                // decimal integer; a name whose fifth to eighth characters are 0012 gets key 12. A
                // name shorter than eight characters, or with non-digits there, makes substring or
                // Integer.valueOf throw and stops the sort.
                String filename = dowloadfiles.getFileName().toLowerCase().trim().substring(4, 8);
                String filename1 = t1.getFileName().toLowerCase().trim().substring(4, 8);
                Logger.i(TAG, "-fileName:" + filename + "---fileName1:" + filename1);
                int Index = Integer.valueOf(filename);
                int index = Integer.valueOf(filename1);
                // Equal numbers return 0, so items with the same serial keep their order.
                if (Index > index) {
                    return -1;
                } else if (Index < index) {
                    return 1;
                }
                return 0;
            }
        });
    }

    /*
     * 略缩图回调
     * */
    @Subscriber(tag = "GetThumb")
    private void GetThumb(MyThumb getthumb) {
        // Thumbnail events are only logged; nothing is stored or shown.
        Logger.i(TAG, "Thumb = :" + getthumb.sFilename);
    }


    /**
     * Receives each jh_dowload_callback posted under the DownloadFile tag while a fragment
     * instance is registered with EventBus.
     */
    public interface DownloadFileCallback {
        void DownloadFile(jh_dowload_callback getDowloadVideo);
    }
}
