/*
 * Lists the video files held on a Wi-Fi camera in a RecyclerView, each row showing name, size,
 * thumbnail, a selection checkbox, a download button and a play button. When built with the
 * one-argument constructor, the adapter loads a list of files already saved locally, and each bind
 * matches the row against it through isDowload to mark it downloaded and show its local thumbnail.
 * The download button starts a transfer through WifiCommand and registers a callback on
 * DeviceVideoFragment. That callback draws progress and, on completion, converts the file, saves
 * it to the gallery and marks the item downloaded. Checked rows live in a position-keyed
 * SparseBooleanArray, and an adapter-wide flag allows one download at a time.
 */
package com.cp.turtle.fragment.ly;

import android.content.Context;
import android.net.Uri;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.cp.blelibrary.Logger;
import com.cp.blelibrary.ToastUtils;
import com.cp.blelibrary.getPath;
import com.cp.turtle.R;
import com.cp.turtle.utils.Utils;
import com.cp.turtle.video.Utils.ListItem;
import com.joyhonest.wifination.jh_dowload_callback;
import com.joyhonest.wifination.wifination;
import com.tortetec.util.Util;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class LYVideo_Adpater extends RecyclerView.Adapter<LYVideo_Adpater.BannerViewHolder> {
    private String TAG = LYVideo_Adpater.class.getSimpleName();
    Context mContext;
    private List<Dowloadfiles> lists;
    List<String> getmList = ListItem.getmList();
    private boolean mIsSelectable = false;
    private boolean isvisibility = false;
    /**
     * Position of the last checkbox clicked, written by setSelection before the toggle is applied.
     */
    private int selected = 0;
    private String path = "";
    /**
     * Keys are adapter positions, not items; a position with no entry reads as unchecked.
     */
    private SparseBooleanArray mSelectedPositions = new SparseBooleanArray();
    /**
     * When true, onBindViewHolder ticks every visible checkbox, but no position is added to
     * mSelectedPositions, so getSelectedItem does not report these rows.
     */
    private boolean isALLselect;
    private boolean isSelect = false;
    private boolean isAllDeselect;


    /**
     * Shared by all rows: set when a download starts, cleared on a callback error or when progress
     * reaches 100, and checked before any new download is started.
     */
    private boolean isDowloading = false;
    @Override
    public LYVideo_Adpater.BannerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.ly_video_item, parent, false);
        return new BannerViewHolder(view);
    }

    public LYVideo_Adpater(Context mContext) {
        this.mContext = mContext;
        // Rows marked as downloaded come from this list, and isDowload reads it on each bind; the
        // other constructor leaves it null, which makes onBindViewHolder skip the downloaded
        // check.
        DowloadList = Utils.isDdowload(1);
    }

    public LYVideo_Adpater(Context mContext, List<Dowloadfiles> lists) {
        this.mContext = mContext;
        this.lists = lists;
    }

    /**
     * Does not notify the adapter, so the caller must refresh the view after removing by item.
     */
    public void removeItem(Dowloadfiles dowloadfile) {
        if (!lists.isEmpty()) {
            lists.remove(dowloadfile);
        }
    }
    public void removeItem(int position) {
        if (!lists.isEmpty()) {
            lists.remove(position);
            notifyDataSetChanged();
        }
    }
    /**
     * Replaces the row list without notifying; call notifyDataSetChanged afterwards.
     */
    public void setData(List<Dowloadfiles> lists){
        this.lists = lists;
    }
    public void setAllSelect(boolean isALLselect) {
        this.isALLselect = isALLselect;
        notifyDataSetChanged();
    }

    public boolean getAllSelect(){
        return this.isALLselect;
    }
    public void isAllDeselect(boolean isAllDeselect){
        this.isAllDeselect = isAllDeselect;
        notifyDataSetChanged();
    }
    /**
     * Checkbox clicks only change the recorded selection while this is true.
     */
    public void isSelect(boolean isSelect){
        this.isSelect = isSelect;
    }
    public boolean getSelect(){
        return this.isSelect;
    }
    private boolean isItemChecked(int position) {

        return mSelectedPositions.get(position);

    }

    private void setItemChecked(int position, boolean isChecked) {

        mSelectedPositions.put(position, isChecked);

    }
    /**
     * Walks positions 0 to size-1 and builds a new list in row order, so the result is a snapshot
     * of the selection map at call time.
     */
    public List<Dowloadfiles> getSelectedItem(){
        List<Dowloadfiles> checkedItems = new ArrayList<>();

        for (int i = 0; i < lists.size(); ++i) {

            if(isItemChecked(i)){
                checkedItems.add(lists.get(i));
            }
        }
        return checkedItems;
    }
    public List<Dowloadfiles> getListData(){
        return this.lists;
    }
    /**
     * Clears the list object passed in, so any other holder of the same list sees it emptied too.
     */
    public void RemoveAll(){
        mSelectedPositions.clear();
        getSelectedItem().clear();
        lists.clear();
        notifyDataSetChanged();
    }
    public void clearSelectedItems() {
        mSelectedPositions.clear();//清空
        getSelectedItem().clear();
        notifyDataSetChanged();
    }
    public  boolean  isDowloading(){
        return isDowloading;
    }

    @Override
    public void onBindViewHolder(LYVideo_Adpater.BannerViewHolder holder, int position) {
        Dowloadfiles newsItem = lists.get(position);
        // Thumbnails get rounded corners of radius 10 pixels, for both local files and the
        // placeholder.
        RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(10));

        if (newsItem != null) {
            holder.mVideoName.setText(newsItem.getFileName());
            holder.mTv_video_time.setText(Util.FormetFileSize(newsItem.getFilelength()));
        }
        // Views are recycled, so visibility and checked state are reset on every bind before the
        // stored selection is applied below.
        if (isvisibility) {
            holder.mItem_checkbox.setVisibility(View.VISIBLE);
            holder.mItem_checkbox.setChecked(false);
        } else {
            holder.mItem_checkbox.setVisibility(View.GONE);
        }
        //判断点击选中的 checkbox
        if (isItemChecked(position)) {
            holder.mItem_checkbox.setChecked(true);
        } else {
            holder.mItem_checkbox.setChecked(false);
        }

        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Only onLongClick of the listener is called in this adapter; returning false
                // leaves the long press unconsumed.
                mListener.onLongClick();
                return false;
            }
        });
        holder.mItem_checkbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Runs even when selection mode is off, so getSelection reflects every checkbox
                // click.
                setSelection(position);
                if (isSelect) {
                    if (isItemChecked(position)) {
                        setItemChecked(position, false);
                        holder.mItem_checkbox.setChecked(false);
                    } else {
                        // Caps the selection at 10: with 10 rows already checked, an 11th click
                        // leaves its box unticked and shows a toast.
                        if(getSelectedItem().size()<10){
                        setItemChecked(position, true);
                        holder.mItem_checkbox.setChecked(true);
                        }else {
                            holder.mItem_checkbox.setChecked(false);
                            Toast.makeText(mContext, R.string.select_items, Toast.LENGTH_LONG).show();
                        }
                    }
                }
                Logger.i("InitFile", " setOnItemOclickListener--2:" + lists.get(position).getFileName());
            }
        });

        Logger.i("DowloadList", " DowloadList--2:" + (DowloadList != null ? DowloadList.size() : 0) + "newsItem: " + newsItem.getFileName());

        // isDowload sets the path and downloaded flag on newsItem itself, so the download button
        // below sees the result.
        if (DowloadList != null && DowloadList.size() > 0) {
            if (isDowload(newsItem).isDowload()) {
                holder.mLy_progressbar.setProgress(100);
                holder.mLy_download.setImageResource(R.mipmap.download);
                Glide.with(mContext).load(newsItem.getPath()).apply(options).into(holder.mImageview);
            } else {
                Glide.with(mContext).load(R.mipmap.dowload_off).apply(options).into(holder.mImageview);
            }

        }
        // Hidden on every bind; it becomes visible only when this row starts a download.
        holder.mProgress_tv.setVisibility(View.GONE);
        holder.mLy_download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (newsItem.isDowload()) {
                    ToastUtils.longToast(mContext, R.string.Downloaded);
                } else {
                    if (isDowloading) {
                        ToastUtils.longToast(mContext, R.string.download_progress);
                    } else {
                        isDowloading = true;
                        holder.mProgress_tv.setVisibility(View.VISIBLE);
                        WifiCommand.DowloadFile(newsItem, 1);
                        // Replaces any earlier callback with one bound to this row's holder and
                        // item, so progress goes to the row that started the download.
                        DeviceVideoFragment.setDownloadFileCallbackListener(null);
                        DeviceVideoFragment.setDownloadFileCallbackListener(new DeviceVideoFragment.DownloadFileCallback() {
                            @Override
                            public void DownloadFile(jh_dowload_callback mCallback) {
                                // A non-zero error ends the download and frees the flag so another
                                // can start.
                                if (mCallback.nError != 0) {
                                    Logger.i(TAG, "下载储存");
                                    isDowloading = false;
                                } else {
                                    // nPercentage is treated as tenths of a percent: 455 shows
                                    // 45%, and 1000 or more finishes the download.
                                    Logger.i(TAG, mCallback.sFileName + "  DownLod " + (mCallback.nPercentage / 10) + "%");
                                    holder.mLy_progressbar.setProgress(mCallback.nPercentage/10);
                                    holder.mProgress_tv.setText(mCallback.nPercentage / 10 + "%");
                                    if ((mCallback.nPercentage / 10) >= 100) {
                                        isDowloading = false;
                                        // The file lands in a temporary folder and is then written
                                        // to the download folder for the same list kind.
                                        String inPath = WifiCommand.getTempDowloadPath() + "/" + mCallback.sFileName;
                                        Logger.i(TAG, "  DownLod Temppath 3:" + inPath);
                                        String outPath = WifiCommand.getDowloadPath(1) + "/" + mCallback.sFileName;
                                        Logger.i(TAG, "  DownLod setPath 3:" + outPath);
                                        String nameSuffix = String.valueOf(mCallback.sFileName);
                                        // Stripping the file name gives each folder;
                                        // isInsideFolder then rejects a name such as "../x.mp4"
                                        // whose resolved path would leave that folder.
                                        String inBase = inPath.substring(0, inPath.length() - nameSuffix.length());
                                        String outBase = outPath.substring(0, outPath.length() - nameSuffix.length());
                                        if (!isInsideFolder(inBase, inPath) || !isInsideFolder(outBase, outPath)) {
                                            Logger.i(TAG, "  DownLod invalid file name:" + mCallback.sFileName);
                                            return;
                                        }
                                        // Result -100 keeps the temporary file as is; any other
                                        // result means outPath holds the converted copy.
                                        int n = wifination.F_Convert(inPath, outPath);

                                        // -100: conversion not supported, keep the original file
                                        if (n != -100) {
                                            // The temporary copy is deleted once converted, and
                                            // the converted file is the one saved to the gallery.
                                            WifiCommand.DeleteFile(inPath);
                                            Uri uri = WifiCommand.F_Save2ToGallery(outPath, false, newsItem.getFilelength());
                                            // Not saved to the gallery: the row stays not downloaded.
                                            if (uri == null) {
                                                return;
                                            }
                                            // The gallery Uri is turned back into a file path,
                                            // which feeds Glide now and isDowload matching later
                                            // through setPath.
                                            String path = getPath.getPath(mContext, uri);
                                            Glide.with(mContext).load(path).apply(options).into(holder.mImageview);
                                            Logger.i(TAG, "  DownLod setPath 1:" + path);
                                            newsItem.setPath(path);
                                            newsItem.setDowload(true);
                                            holder.mLy_download.setImageResource(R.mipmap.download);
                                        } else {
                                            // Without conversion the temporary file itself is
                                            // saved to the gallery and is not deleted here.
                                            Uri uri = WifiCommand.F_Save2ToGallery(inPath, false, newsItem.getFilelength());
                                            // Not saved to the gallery: the row stays not downloaded.
                                            if (uri == null) {
                                                return;
                                            }
                                            String path = getPath.getPath(mContext, uri);
                                            Glide.with(mContext).load(path).apply(options).into(holder.mImageview);
                                            Logger.i(TAG, "  DownLod setPath 2:" + path);
                                            newsItem.setPath(path);
                                            newsItem.setDowload(true);
                                            holder.mLy_download.setImageResource(R.mipmap.download);
                                        }
                                        // Rebinds all rows so the new path and downloaded state
                                        // are drawn everywhere.
                                        notifyDataSetChanged();
                                    }
                                }
                            }
                        });
                    }
                }
            }
        });

        holder.mIv_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks are ignored until a play listener has been set.
                if (mOnVideoPlayClickListener != null) {
                    mOnVideoPlayClickListener.onVideoPlay(newsItem);
                }
            }
        });
        // Applied last, so select-all overrides the stored selection on the checkbox, though only
        // visually.
        if (isALLselect) {
            holder.mItem_checkbox.setChecked(true);
        }


    }
    List<Dowloadfiles> DowloadList;

    /**
     * Canonical paths resolve ".." and symbolic links before comparing, and the trailing separator
     * stops "/a/b" from matching "/a/bc/x"; an IOException counts as outside.
     */
    private static boolean isInsideFolder(String base, String path) {
        try {
            String basePath = new File(base).getCanonicalPath();
            String filePath = new File(path).getCanonicalPath();
            String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
            return filePath.startsWith(prefix);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Saved names may carry the file length after a dash, as in "VID_001-123456.mp4": the length
     * is the text between the first "-" and the last ".", here "123456", and the name becomes the
     * part before the last "-" plus everything from the first ".", here "VID_001.mp4". Names
     * without a dash use the stored length instead. A match needs equal name and equal length
     * text; it copies the local path, sets the flag and returns the same item, which is returned
     * unchanged when nothing matches.
     */
    public Dowloadfiles isDowload(Dowloadfiles newsItem) {

        for (int i = 0; i < DowloadList.size(); i++) {
            Dowloadfiles item = DowloadList.get(i);
            String itemFileName = item.getFileName();
            int index1 = itemFileName.indexOf(".");
            String itemFileL = "";
            if (itemFileName.contains("-")) {
                int index = itemFileName.indexOf("-");
                itemFileL = itemFileName.substring(index + 1, itemFileName.lastIndexOf("."));
                itemFileName = itemFileName.substring(0, itemFileName.lastIndexOf("-")) + itemFileName.substring(index1);
            } else {
                itemFileL = String.valueOf(item.getFilelength());
            }
            if (newsItem.getFileName().equals(itemFileName)
            ) {
                if (String.valueOf(newsItem.getFilelength()).equals(itemFileL)) {
                    Logger.i(TAG, "\n\n--dowloadfilesgetFilelength-:" + newsItem.getFilelength() + "\n-itemFileNameFilelength--:" + itemFileL);
                    newsItem.setPath(item.getPath());
                    newsItem.setDowload(true);
                    return newsItem;
                }
            }
        }
        return newsItem;
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position gives each row its own view type, so a holder is only reused for
        // the same position.
        return lists != null ? position : 0;
    }

    @Override
    public int getItemCount() {
        return lists != null ? lists.size() : 0;
    }

    /**
     * Also rebinds all rows, which resets each checkbox to the stored selection.
     */
    public void SetCheckBoxVisibility(boolean b) {
        isvisibility = b;
        notifyDataSetChanged();
    }

    public boolean isVisibility() {

        return isvisibility;
    }

    public String getPath() {

        return path;
    }

    public void setSelection(int pos) {
        selected = pos;
    }

    public int getSelection() {
        return selected;
    }


    /**
     * Default no-op listener, so the long-click handler can call it before setOnItemOclickListener
     * is used.
     */
    onItemClickListener mListener = new onItemClickListener() {
        @Override
        public void click(int position) {

        }

        @Override
        public void onItemlick(int position) {

        }

        @Override
        public void onLongClick() {

        }
    };

    public interface onItemClickListener {
        void click(int position);

        void onItemlick(int position);

        void onLongClick();
    }


    /**
     * Receives the row's item when its play button is tapped.
     */
    public onVideoPlayClickListener mOnVideoPlayClickListener;

    public void setVideoPlayClickListener(onVideoPlayClickListener listener) {
        this.mOnVideoPlayClickListener = listener;
    }

    public interface onVideoPlayClickListener {
        void onVideoPlay(Dowloadfiles fileitem);
    }

    public void setOnItemOclickListener(onItemClickListener listener) {
        this.mListener = listener;
    }

    /**
     * Looks up the row's views once in the constructor so binds do not repeat findViewById.
     */
    static class BannerViewHolder extends RecyclerView.ViewHolder {
        private final ImageView mImageview;
        private final ImageView mIv_play;
        private final CheckBox mItem_checkbox;
        private final TextView mTv_video_time;
        private final TextView mVideoName;
        private final ProgressBar mLy_progressbar;
        private final ImageView mLy_download;
        private final TextView mProgress_tv;

        public BannerViewHolder(View itemView) {
            super(itemView);
            mVideoName = itemView.findViewById(R.id.ly_video_name);
            mImageview = itemView.findViewById(R.id.ly_facke_item);
            mItem_checkbox = itemView.findViewById(R.id.ly_item_checkbox);
            mIv_play = itemView.findViewById(R.id.ly_play);
            mTv_video_time = itemView.findViewById(R.id.ly_video_size);
            mProgress_tv = itemView.findViewById(R.id.progress_tv);
            mLy_progressbar = itemView.findViewById(R.id.ly_progressbar);
            mLy_download = itemView.findViewById(R.id.ly_download);
        }
    }


}
