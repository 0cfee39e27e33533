/*
 * Lists the photos stored on a Wi-Fi camera, opens downloaded ones, and deletes selected photos on
 * both the camera and the phone. A refresh clears the list and sends a file-list request for type
 * 3. The camera answers later through the "GP4225_RevFiles" EventBus event, which appends the
 * entries, sorts them newest serial first and hands them to the adapter. Download events arrive as
 * "DownloadFile" and are passed to a static listener. The fragment only receives these events
 * between initData and onDestroyView. The edit button switches checkboxes on and off, and it also
 * deletes whatever the adapter reports as selected.
 */
package com.cp.turtle.fragment.ly;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cp.blelibrary.FileUtils;
import com.cp.blelibrary.Logger;
import com.cp.turtle.R;
import com.cp.turtle.base.BaseSwipeBackFragment;
import com.cp.turtle.utils.Utils;
import com.cp.turtle.video.activity.GalleryActivity;
import com.joyhonest.wifination.GP4225_Device;
import com.joyhonest.wifination.jh_dowload_callback;
import com.joyhonest.wifination.wifination;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * @ClassName DevicePhotoFragment
 * @Description 设备照片文件: the photo counterpart of DeviceVideoFragment. Lists the camera's
 * photos (type 3), downloads a tapped photo, opens a downloaded one in GalleryActivity, and deletes
 * the selected photos in edit mode.
 */
public class DevicePhotoFragment extends BaseSwipeBackFragment {
    /**
     * This is static, so it is shared by every instance and outlives the fragment. DownloadFile
     * events go to whichever listener was set last and are dropped while it is null.
     */
    public static DownloadFileCallback mDownloadFileCallback;
    private ImageView mIcLeft;
    private TextView mTitleText;
    private RecyclerView mRecyclerview;
    private TwinklingRefreshLayout mRefreshLayout;
    private TextView mCancel;
    private TextView mSave;
    private LYPhoto_Adpater mLyPhoto_adpater;
    private final String TAG = DevicePhotoFragment.class.getSimpleName();
    /**
     * Holds every entry received since the last refresh. Refresh clears it, and each file-list
     * event appends to it before the whole list is re-sorted.
     */
    private List<Dowloadfiles> nodes;
    /**
     * The page number sent with each file-list request: reset to 0 on refresh and raised by one on
     * each load-more.
     */
    private int mPage = 0;

    public static DevicePhotoFragment newInstance() {
        Bundle args = new Bundle();
        DevicePhotoFragment fragment = new DevicePhotoFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_device_photo, container, false);
        mIcLeft = contentView.findViewById(R.id.ic_left);
        mTitleText = contentView.findViewById(R.id.title_text);
        mRecyclerview = contentView.findViewById(R.id.recyclerview);
        mRefreshLayout = contentView.findViewById(R.id.refreshLayout);
        mCancel = contentView.findViewById(R.id.cancel);
        mSave = contentView.findViewById(R.id.save);
        // The back arrow, select-all and edit buttons share onClick, which tells them apart by
        // view id.
        mIcLeft.setOnClickListener(this::onClick);
        mCancel.setOnClickListener(this::onClick);
        mSave.setOnClickListener(this::onClick);
        return attachToSwipeBack(contentView);
    }

    @Override
    public void initData(View view, Bundle savedState) {
        super.initData(view, savedState);
        // Paired with the unregister in onDestroyView, so the two subscriber methods never run
        // against a destroyed view.
        EventBus.getDefault().register(this);
        nodes = new ArrayList<>();
        mSave.setText(R.string.edit);
        mSave.setVisibility(View.VISIBLE);
        mTitleText.setText(R.string.photo_files);
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2);
        mLyPhoto_adpater = new LYPhoto_Adpater(getActivity());
        mRecyclerview.setLayoutManager(layoutManager);
        mRecyclerview.setAdapter(mLyPhoto_adpater);
        // Only downloaded photos reach this listener; the tapped one is shown full screen.
        mLyPhoto_adpater.setPlayClickListener(new LYPhoto_Adpater.onPlayClickListener() {
            @Override
            public void onVideoPlay(List<Dowloadfiles> getmList, int pos) {
                Dowloadfiles dowloadfiles = getmList.get(pos);
                Intent intent = new Intent(_mActivity, GalleryActivity.class);
                intent.putExtra("name", dowloadfiles.getFileName());
                intent.putExtra("url", dowloadfiles.getPath());
                intent.putExtra("position", pos);
                startActivity(intent);
            }
        });

        mRefreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(final TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                // A refresh restarts from page 0, so the old entries are cleared first.
                nodes.clear();
                mPage = 0;
                // The reply arrives later through the "GP4225_RevFiles" subscriber.
                WifiCommand.GetDeviceFileList(3, mPage);
                // The spinner stops after a fixed 1000 ms, whether or not the camera has answered
                // by then.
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
                // The next page's entries are appended to nodes rather than replacing it.
                mPage++;
                Logger.i(TAG, "onLoadMore= :" + mPage);
                WifiCommand.GetDeviceFileList(3, mPage);
                refreshLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.finishLoadmore();
                    }
                }, 1000);
            }
        });
        // startRefresh runs onRefresh, so page 0 is requested as soon as the page opens. Load-more
        // is switched off afterwards, so pulling up requests no further pages.
        mRefreshLayout.startRefresh();
        mRefreshLayout.setEnableLoadmore(false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ic_left:
                _mActivity.onBackPressedSupport();
                break;
            case R.id.cancel://全选:弹出
                // Each press flips select-all and swaps the button label to match; for example,
                // the first press selects everything and shows the deselect label.
                if (mLyPhoto_adpater.getAllSelect()) {
                    mLyPhoto_adpater.setAllSelect(false);
                    mCancel.setText(R.string.select_all);
                } else {
                    mLyPhoto_adpater.setAllSelect(true);
                    mCancel.setText(R.string.deselect_all);
                }
                break;
            case R.id.save://删除:返回
                // Edit mode flips first, and the deletion below runs on every press of this
                // button, acting on the adapter's current selection.
                toggleEditMode();
                //删除
                if (mLyPhoto_adpater.getAllSelect()) {
                    // With select-all on, every photo on the device and the folder of the
                    // downloaded photos are removed.
                    Logger.i(TAG, "na4225_DeleteAll--:");
                    wifination.na4225_DeleteAll(3);
                    mLyPhoto_adpater.RemoveAll();
                    // The whole local download folder is removed along with the device's photos.
                    FileUtils.deleteDir(new File(Utils.getDdowloadPhoto()));
                } else {
                    List<Dowloadfiles> dowloadfiles = mLyPhoto_adpater.getSelectedItem();
                    Logger.i(TAG, "selectedItem--:" + dowloadfiles.size());
                    for (Dowloadfiles dowloadfiles1 : dowloadfiles) {
                        if (dowloadfiles1.isDowload()) {
                            // A downloaded photo also has a local copy at its path, which is
                            // removed here. The device copy is deleted by name in either case.
                            new File(dowloadfiles1.getPath()).delete();
                        }
                        wifination.na4225_DeleteFile("", dowloadfiles1.getFileName());
                        Logger.i(TAG, "removeItem--:" + dowloadfiles1.getFileName());
                        mLyPhoto_adpater.removeItem(dowloadfiles1);
                    }
                }
                // Selection is cleared and the grid redrawn after either branch.
                mLyPhoto_adpater.clearSelectedItems();
                mLyPhoto_adpater.notifyDataSetChanged();
                break;
        }
    }

    //控件隐藏和全选按钮
    private void toggleEditMode() {
        // While editing, the back arrow is hidden, the select-all button is shown and the edit
        // button reads delete; leaving edit mode restores all three.
        if (mLyPhoto_adpater.isVisibility()) {
            mLyPhoto_adpater.SetCheckBoxVisibility(false);
            mCancel.setVisibility(View.GONE);
            mIcLeft.setVisibility(View.VISIBLE);
            mSave.setText(R.string.edit);
            mLyPhoto_adpater.isSelect(false);
        } else {
            mCancel.setVisibility(View.VISIBLE);
            mIcLeft.setVisibility(View.GONE);
            mSave.setText(R.string.delete_return);
            mLyPhoto_adpater.SetCheckBoxVisibility(true);
            mLyPhoto_adpater.isSelect(true);
        }
    }

    public static void setDownloadFileCallbackListener(DownloadFileCallback downloadFileCallback) {
        mDownloadFileCallback = downloadFileCallback;
    }

    /*
     * 下载回调
     * */
    @Subscriber(tag = "DownloadFile")
    private void DownloadFile(jh_dowload_callback getDowloadPhoto) {
        // The event payload is passed on unchanged.
        if (mDownloadFileCallback != null)
            mDownloadFileCallback.DownloadFile(getDowloadPhoto);
    }

    /*
     * 获取照片文件回调
     * */
    @Subscriber(tag = "GP4225_RevFiles")
    private void GP4225_RevFile(GP4225_Device.GetFiles nodeList) {
        // Each reported file becomes an entry with only its length and name set; download state
        // and path are not filled in here.
        for (GP4225_Device.MyFile node : nodeList.files) {
            Dowloadfiles dowloadfiles = new Dowloadfiles();
            dowloadfiles.setFilelength(node.nLength);
            Logger.i(TAG, "sFileName= :" + node.sFileName);
            dowloadfiles.setFileName(node.sFileName);
            nodes.add(dowloadfiles);
        }
        ListSort(nodes);
        mLyPhoto_adpater.setData(nodes);
        mLyPhoto_adpater.notifyDataSetChanged();
        Logger.i(TAG, "size 1= :" + nodes.size() + "-PhotoCount-:" + wifination.gp4225_Device.PhotoCount);
    }

    /**
     * 按照序列号(文件名第4到8位)降序排序
     */
    public void ListSort(List<Dowloadfiles> list) {
        Collections.sort(list, new Comparator<Dowloadfiles>() {
            @Override
            public int compare(Dowloadfiles dowloadfiles, Dowloadfiles t1) {
                // For a name such as IMG_0012.JPG, lowercasing and trimming gives img_0012.jpg,
                // and characters 4 to 7 give 0012, so the key is 12.
                String filename = dowloadfiles.getFileName().toLowerCase().trim().substring(4, 8);
                String filename1 = t1.getFileName().toLowerCase().trim().substring(4, 8);
                int Index = Integer.valueOf(filename);
                int index = Integer.valueOf(filename1);
                // The arguments are swapped to sort the largest first. For keys 12 and 35,
                // Integer.compare(35, 12) returns 1, so 12 sorts after 35.
                return Integer.compare(index, Index);
            }
        });
    }

    public interface DownloadFileCallback {
        void DownloadFile(jh_dowload_callback getDowloadPhoto);
    }
}
