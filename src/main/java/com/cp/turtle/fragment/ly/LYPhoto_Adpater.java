/*
 * Backs a RecyclerView of files listed on a device, each row showing name, formatted size, a
 * thumbnail and a checkbox, and downloads a file when its row is tapped. The host hands rows in
 * through setData or the two-argument constructor. While binding, each row is matched by name and
 * length against local files, and matched rows are marked downloaded and collected in getmList,
 * which a tap on a downloaded row passes to onPlayClickListener. Checked state lives in a
 * SparseBooleanArray keyed by position and is read back through getSelectedItem. A tap on a row
 * not yet downloaded starts one download through WifiCommand, and a callback registered on
 * DevicePhotoFragment tracks its progress.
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
import com.cp.turtle.R;
import com.cp.turtle.utils.Utils;
import com.joyhonest.wifination.jh_dowload_callback;
import com.tortetec.util.Util;

import java.util.ArrayList;
import java.util.List;

public class LYPhoto_Adpater extends RecyclerView.Adapter<LYPhoto_Adpater.BannerViewHolder> {

    private String TAG = LYPhoto_Adpater.class.getSimpleName();
    /**
     * The rows shown, held by reference: setData and the two-argument constructor store the
     * caller's list, and removeItem and RemoveAll change that same list. It is null until one of
     * them runs.
     */
    private List<Dowloadfiles> lists;
    private boolean isALLselect;
    private boolean isAllDeselect;
    Context mContext;
    private onItemClickListener listener;
    /**
     * Downloaded rows in the order they were bound; filled by onBindViewHolder, emptied by setData
     * and after each finished download, and handed to the play listener with an index from
     * getItem.
     */
    List<Dowloadfiles> getmList = new ArrayList<>();
    private boolean mIsSelectable = false;
    public onPlayClickListener mOnPlayClickListener;
    private boolean isvisibility = false;


    /**
     * Position of the last checkbox tapped, set from the checkbox click handler.
     */
    private int selected = 0;
    /**
     * Local files matched against rows in isDowload; loaded by the one-argument constructor and
     * reloaded after each finished download.
     */
    List<Dowloadfiles> DowloadList;
    private String path = "";

    public LYPhoto_Adpater(Context context) {
        mContext = context;
        DowloadList = Utils.isDdowload(3);
        getmList.clear();
    }

    /**
     * Removes by equals without rebinding, so the caller must refresh the view.
     */
    public void removeItem(Dowloadfiles item) {
        if (!lists.isEmpty()) {
            lists.remove(item);
        }
    }

    /**
     * Touches only the downloaded list given to the player, not the shown rows, so positions and
     * flags are unaffected.
     */
    public void DowloadRemoveItem(Dowloadfiles item) {
        if (!getmList.isEmpty()) {
            getmList.remove(item);
        }
    }


    /**
     * Throws if positon is out of range while the list is non-empty. The checked flags of the
     * later rows move up one with their rows.
     */
    public void removeItem(int positon) {
        if (!lists.isEmpty()) {
            lists.remove(positon);
            for (int i = positon; i < lists.size(); i++) {
                mSelectedPositions.put(i, mSelectedPositions.get(i + 1));
            }
            mSelectedPositions.delete(lists.size());
            notifyDataSetChanged();
        }
    }

    /**
     * Keeps the caller's list rather than a copy and empties getmList; checked flags are not
     * reset, so they stay attached to positions.
     */
    public void setData(List<Dowloadfiles> list) {
        lists = list;
        getmList.clear();
    }

    public void setAllSelect(boolean isALLselect) {
        this.isALLselect = isALLselect;
        notifyDataSetChanged();
    }

    public boolean getAllSelect() {
        return isALLselect;
    }

    public void isAllDeselect(boolean isAllDeselect) {
        this.isAllDeselect = isAllDeselect;
        notifyDataSetChanged();
    }


    private boolean isSelect = false;

    /**
     * Gates the checkbox handler in onBindViewHolder: flags change only while this is true.
     */
    public void isSelect(boolean isSelect) {
        this.isSelect = isSelect;
    }

    public boolean getSelect() {
        return isSelect;
    }


    /*
     * 是否选中该Item
     */
    private boolean isItemChecked(int position) {
        // SparseBooleanArray.get returns false for a position never stored, so unset rows read as
        // unchecked.
        return mSelectedPositions.get(position);
    }


    /**
     * Checked state is keyed by adapter position. removeItem(int) moves the later flags up;
     * removeItem(Dowloadfiles) leaves them, so its caller clears them.
     */
    private SparseBooleanArray mSelectedPositions = new SparseBooleanArray();

    /*
     * 记录选中的Item
     */
    private void setItemChecked(int position, boolean isChecked) {
        mSelectedPositions.put(position, isChecked);
    }

    /*
     * 返回选中的图片列表
     */
    public List<Dowloadfiles> getSelectedItem() {
        // Builds a new list on each call by walking lists in position order; flags at or beyond
        // lists.size() are never read.
        List<Dowloadfiles> itemList = new ArrayList<>();
        for (int i = 0; i < lists.size(); i++) {
            if (isItemChecked(i)) {
                itemList.add(lists.get(i));
            }
        }
        return itemList;
    }

    public List<Dowloadfiles> getListData() {
        return lists;
    }


    public void RemoveAll() {
        mSelectedPositions.clear();

        getSelectedItem().clear();
        // Clears the caller's own list, since lists is the reference handed in.
        lists.clear();
        notifyDataSetChanged();

    }

    public void clearSelectedItems() {
        mSelectedPositions.clear();
        getSelectedItem().clear();
        notifyDataSetChanged();

    }

    /**
     * Leaves DowloadList null, so bound rows get no thumbnail or downloaded state and getmList
     * stays empty.
     */
    public LYPhoto_Adpater(Context context, List<Dowloadfiles> List) {
        mContext = context;
        lists = List;
    }

    @Override
    public BannerViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.ly_photo_item, viewGroup, false);
        return new BannerViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final BannerViewHolder holder, final int position) {


        final Dowloadfiles newsItem = lists.get(position);
        // RoundedCorners takes its radius in pixels; the same options serve the local thumbnail,
        // the placeholder icon and the image loaded after a download.
        RequestOptions myoptions = RequestOptions.bitmapTransform(new RoundedCorners(10));

        if (newsItem != null) {
            holder.mVideoName.setText(newsItem.getFileName());
            holder.mTv_video_time.setText(Util.FormetFileSize(newsItem.getFilelength()));
        }
        // Order matters: visibility first, then the stored flag, and the select-all override last
        // so it wins.
        if (isvisibility) {

            holder.mItem_checkbox.setVisibility(View.VISIBLE);
            holder.mItem_checkbox.setChecked(false);


        } else {
            holder.mItem_checkbox.setVisibility(View.GONE);
        }

        if (isItemChecked(position)) {
            holder.mItem_checkbox.setChecked(true);

        } else {
            holder.mItem_checkbox.setChecked(false);
        }

        // With no local files the image view is not loaded at all and keeps whatever it last
        // showed.
        if (DowloadList != null && DowloadList.size() > 0) {
            // isDowload returns newsItem itself, so doc and newsItem are one object; on a match
            // its path and downloaded flag are already set.
            Dowloadfiles doc = isDowload(newsItem);
            if (doc.isDowload()) {

                holder.mLy_progressbar.setProgress(100);


                Logger.i(TAG, "Dowloadfiles:" + doc.isDowload() + "----" + doc.getFileName() + "----" + doc.getPath());

                Glide.with(mContext)
                        .load(doc.getPath())
                        .apply(myoptions)
                        .into(holder.mImageview);

                // A downloaded row is appended here once; rebinding it does not add it again.
                if (!getmList.contains(doc)) {
                    getmList.add(doc);
                }

            } else {

                Glide.with(mContext)
                        .load(R.mipmap.dowload_off)
                        .apply(myoptions)
                        .into(holder.mImageview);

            }
        }


        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Reads the flag set by isDowload during bind or by a finished download below.
                if (newsItem.isDowload()) {

                    if (mOnPlayClickListener != null) {

                        // getItem gives the row's index in getmList, not its adapter position,
                        // because the player indexes into getmList.
                        mOnPlayClickListener.onVideoPlay(getmList, getItem(position, newsItem));
                    }

                } else {
                    // isDowloading is shared by all rows, so only one download starts at a time;
                    // it is cleared on error or on completion.
                    if (isDowloading) {
                        ToastUtils.longToast(mContext, R.string.download_progress);
                    } else {
                        isDowloading = true;
                        WifiCommand.DowloadFile(newsItem, 3);
                        // The listener is cleared, then replaced with one that closes over this
                        // row's holder and newsItem, so progress lands on the row that started the
                        // download.
                        DevicePhotoFragment.setDownloadFileCallbackListener(null);
                        DevicePhotoFragment.setDownloadFileCallbackListener(new DevicePhotoFragment.DownloadFileCallback() {
                            @Override
                            public void DownloadFile(jh_dowload_callback Info) {

                                if (Info.nError != 0) {
                                    Logger.i(TAG, "下载储存");
                                    isDowloading = false;

                                } else {

                                    // nPercentage is divided by ten: a value of 550 sets the bar
                                    // to 55, and the download counts as finished once the value
                                    // reaches 1000.
                                    Logger.i(TAG, Info.sFileName + "  DownLod " + Info.nPercentage / 10 + "‰");
                                    holder.mLy_progressbar.setProgress(Info.nPercentage / 10);
                                    if (Info.nPercentage / 10 >= 100) {
                                        isDowloading = false;
                                        // The saved file is addressed by joining
                                        // getDowloadPath(3), a slash and the callback's file name;
                                        // the returned Uri becomes the row's thumbnail and path.
                                        Uri uri = WifiCommand.F_Save2ToGallery(WifiCommand.getDowloadPath(3) + "/" + Info.sFileName, true, newsItem.getFilelength());
                                        // Not saved to the gallery: the row stays not downloaded.
                                        if (uri == null) {
                                            return;
                                        }

                                        Glide.with(mContext).load(uri)
                                                .apply(myoptions)
                                                .into(holder.mImageview);

                                        newsItem.setPath(uri.getPath());
                                        newsItem.setDowload(true);
                                        // getmList is emptied and DowloadList reloaded so the full
                                        // rebind from notifyDataSetChanged rebuilds getmList in
                                        // bind order with the new file included.
                                        getmList.clear();
                                        DowloadList = Utils.isDdowload(3);
                                        notifyDataSetChanged();

                                    }
                                }

                            }
                        });
                    }
                }
            }
        });

        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // mListener starts as an implementation whose methods do nothing, so this call
                // needs no null check.
                mListener.onLongClick();


                // Returning false leaves the long press unconsumed, so the click listener can
                // still fire on release.
                return false;
            }
        });


        holder.mItem_checkbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setSelection(position);
                // CompoundButton toggles its own checked look before this listener runs; when
                // isSelect is false the flags stay unchanged.
                if (isSelect) {
                    if (isItemChecked(position)) {
                        setItemChecked(position, false);
                        holder.mItem_checkbox.setChecked(false);
                    } else {
                        // The count is taken before adding, so nine checked rows allow a tenth,
                        // while with ten checked the next tap unchecks the box and shows the
                        // toast.
                        if (getSelectedItem().size() < 10) {
                            setItemChecked(position, true);
                            holder.mItem_checkbox.setChecked(true);
                        } else {
                            holder.mItem_checkbox.setChecked(false);
                            Toast.makeText(mContext, R.string.select_items, Toast.LENGTH_LONG).show();
                        }

                    }
                }

                Logger.i("InitFile", " setOnItemOclickListener--2:" + lists.get(position));

            }
        });

        // Select-all only forces the box to look checked; mSelectedPositions is not touched, so
        // getSelectedItem does not include these rows.
        if (isALLselect) {
            holder.mItem_checkbox.setChecked(true);

        }
    }

    /**
     * Looks for a local file whose name, once the part from the last "-" up to the extension is
     * dropped, equals the item's name and whose length is equal; on a match it copies that file's
     * path onto the item and marks it downloaded. It returns item itself in both cases.
     */
    public Dowloadfiles isDowload(Dowloadfiles item) {
        String strName = "";
        String houzhuiming = "";
        Dowloadfiles currentDowloadfiles;
        for (int i = 0; i < DowloadList.size(); i++) {
            Dowloadfiles downloadFiles = DowloadList.get(i);
            strName = downloadFiles.getFileName();
            // Strip the trailing "-..." part before the extension to get the device file name
            if (strName.contains("-")) {
                // For "IMG001-2.jpg" the extension from the first "." is ".jpg" and the last "-"
                // sits at index 6, giving "IMG001.jpg".
                houzhuiming = strName.substring(strName.indexOf("."));
                int index = strName.lastIndexOf("-");
                strName = strName.substring(0, index) + houzhuiming;

            }
            if (item.getFileName().equals(strName)) {

                // A local file with the same name but another length does not count as this row.
                if (item.getFilelength() == downloadFiles.getFilelength()) {
                    currentDowloadfiles = item;
                    currentDowloadfiles.setPath(downloadFiles.getPath());
                    currentDowloadfiles.setDowload(true);
                    return currentDowloadfiles;
                }
            }
        }
        return item;
    }

    /**
     * Matches by name and length, not identity; when the item is absent it returns the adapter
     * position unchanged.
     */
    private int getItem(int pos, Dowloadfiles item) {
        for (int i = 0; i < getmList.size(); i++) {
            Dowloadfiles downloadFiles = getmList.get(i);
            if (item.getFileName().equals(downloadFiles.getFileName())) {

                if (item.getFilelength() == downloadFiles.getFilelength()) {
                    Logger.i(TAG, "getItem : " + i);
                    return i;
                }
            }
        }
        return pos;
    }


    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so RecyclerView reuses a holder only for the
        // position it was created for.
        return lists != null ? position : 0;
    }

    @Override
    public int getItemCount() {
        return lists != null ? lists.size() : 0;
    }

    public void setOnItemOclickListener(onItemClickListener listener) {
        mListener = listener;
    }

    /**
     * Rebinds every row; showing the boxes resets each one before the stored flag is applied.
     */
    public void SetCheckBoxVisibility(boolean isVisibility) {

        isvisibility = isVisibility;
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
     * Used until setOnItemOclickListener supplies another; the adapter calls only onLongClick on
     * it.
     */
    onItemClickListener mListener = new onItemClickListener() {
        @Override
        public void onItemlick(int position) {

        }

        @Override
        public void onLongClick() {

        }

        @Override
        public void click(int position) {

        }
    };

    private boolean isDowloading = false;

    /**
     * Holds the row's views, looked up once from ly_photo_item; the adapter sets the name, size,
     * thumbnail, checkbox and progress bar.
     */
    static class BannerViewHolder extends RecyclerView.ViewHolder {
        private final TextView mVideoName;
        private final ImageView mImageview;
        private final CheckBox mItem_checkbox;
        private final ImageView mIv_play;
        private final TextView mTv_video_time;
        private final ProgressBar mLy_progressbar;
        private final ImageView mLy_download;


        public BannerViewHolder(View view) {
            super(view);
            mVideoName = view.findViewById(R.id.ly_video_name);
            mImageview = view.findViewById(R.id.ly_facke_item);
            mItem_checkbox = view.findViewById(R.id.ly_item_checkbox);
            mIv_play = view.findViewById(R.id.ly_play);
            mTv_video_time = view.findViewById(R.id.ly_video_size);
            mLy_progressbar = view.findViewById(R.id.ly_progressbar);
            mLy_download = view.findViewById(R.id.ly_download);

        }
    }

    public void setPlayClickListener(onPlayClickListener onPlayClickListener) {
        mOnPlayClickListener = onPlayClickListener;
    }


    /**
     * Receives getmList and the tapped row's index in it, or its adapter position when it is not
     * there.
     */
    public interface onPlayClickListener {
        /**
         * 视频播放
         */
        void onVideoPlay(List<Dowloadfiles> getmList, int pos);
    }


    /**
     * Only onLongClick is invoked here, from a row's long press; click and onItemlick are not
     * called by this adapter.
     */
    public interface onItemClickListener {

        void onLongClick();

        void click(int position);

        void onItemlick(int position);
    }
}
