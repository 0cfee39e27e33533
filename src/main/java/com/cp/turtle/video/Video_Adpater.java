/*
 * RecyclerView adapter that lists ListItem files with name, formatted size and a thumbnail. The
 * thumbnail comes from a local cache file if one exists, otherwise from Glide or
 * ImageDownloaderTask. Rows can be multi-selected: checked state lives in a SparseBooleanArray
 * keyed by adapter position, toggled by row or checkbox taps while isSelect is on, and capped at
 * 10 items. Removing an item shifts the flags up to follow their rows. Clicks and long clicks are
 * reported through onItemClickListener, whose default does nothing.
 */
package com.cp.turtle.video;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.cp.blelibrary.Logger;
import com.cp.turtle.R;
import com.cp.turtle.video.Utils.ImageDownloaderTask;
import com.cp.turtle.video.Utils.ListItem;
import com.tortetec.util.Util;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class Video_Adpater extends RecyclerView.Adapter<Video_Adpater.BannerViewHolder> {

    private List<ListItem> lists;
    List<String> getmList = ListItem.getmList();
    Context mContext;
    private boolean mIsSelectable = false;
    /**
     * When true, every row shows its checkbox; set through SetCheckBoxVisibility.
     */
    private boolean isvisibility = false;
    /**
     * Last position tapped on a row or checkbox, read back through getSelection.
     */
    private int selected = 0;
    private String path = "";
    /**
     * Selection is stored by adapter position, not by item. Removing an item shifts the items
     * below it, and removeItem moves their checked flags up with them.
     */
    private SparseBooleanArray mSelectedPositions = new SparseBooleanArray();
    /**
     * Only while this is true do taps toggle checked state; otherwise they just report the click.
     */
    private boolean isSelect = false;
    private boolean isALLselect;
    private boolean isAllDeselect;
    private onItemClickListener listener;

    @ Override
    public BannerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with parent for layout params but not attached, since RecyclerView adds the row
        // itself.
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.recyclerview_facke_item, parent, false);

        return new BannerViewHolder(inflate);
    }


    public Video_Adpater(Context context) {
        this.mContext = context;
    }


    public Video_Adpater(Context context, List<ListItem> list) {
        this.mContext = context;
        this.lists = list;
    }

    public void removeItem(ListItem vpath) {
        if (!lists.isEmpty()) {
            // The index is read before removal because it cannot be found afterwards. Flags shift
            // only if the item was actually present, but the list is refreshed either way.
            int position = lists.indexOf(vpath);
            if (lists.remove(vpath)) {
                removeChecked(position);
            }
            notifyDataSetChanged();
        }
    }

    public void removeItem(int position) {
        if (!lists.isEmpty()) {
            // Index-based removal, so checked flags shift exactly as in the item-based overload.
            lists.remove(position);
            removeChecked(position);
            notifyDataSetChanged();
        }
    }

    /**
     * Moves the checked flags below a removed position up by one, so they stay with their items.
     */
    private void removeChecked(int position) {
        // With lists [A,B,C] and position 2 checked, removing B calls this with 1: slot 1 takes
        // slot 2's true, and slot 2 takes slot 3's false, so C stays checked at its new index. The
        // loop runs up to size() inclusive, which clears the old last slot.
        for (int i = position; i <= lists.size(); i++) {
            setItemChecked(i, isItemChecked(i + 1));
        }
    }

    /**
     * Does not notify; the caller must refresh the view after swapping lists.
     */
    public void setData(List<ListItem> listItems) {
        this.lists = listItems;
    }

    public void isAllSelect(boolean isALLselect) {
        this.isALLselect = isALLselect;
        notifyDataSetChanged();
    }

    public void isAllDeselect(boolean isAllDeselect) {
        this.isAllDeselect = isAllDeselect;
        notifyDataSetChanged();
    }

    public void isSelect(boolean isSelect) {
        this.isSelect = isSelect;
    }

    public boolean getSelect() {
        return isSelect;
    }

    private boolean isItemChecked(int position) {
        // Positions never set read as false.
        return mSelectedPositions.get(position);
    }

    private void setItemChecked(int position, boolean isChecked) {
        mSelectedPositions.put(position, isChecked);
    }

    /**
     * Builds a fresh list in list order on each call; its size is what enforces the 10 item cap.
     */
    public List<ListItem> getSelectedItem() {
        List<ListItem> selectedList = new ArrayList<>();
        for (int i = 0; i < lists.size(); i++) {
            if (isItemChecked(i)) {
                selectedList.add(lists.get(i));
            }
        }
        return selectedList;
    }

    public List<ListItem> getListData() {
        return lists;
    }

    public void clearSelectedItems() {
        // Clears every flag, so the refresh redraws all checkboxes unchecked.
        mSelectedPositions.clear();
        getSelectedItem().clear();
        notifyDataSetChanged();
    }


    @Override
    public void onBindViewHolder(BannerViewHolder holder, int position) {
        final ListItem item = lists.get(position);
        if (item != null) {
            RequestOptions bitmapTransform = RequestOptions.bitmapTransform(new RoundedCorners(10));
            holder.mVideoName.setText(item.getName());
            // The size string must parse as a long, or Long.parseLong throws and binding fails.
            holder.mTv_video_time.setText("文件大小: " + Util.FormetFileSize(Long.parseLong(item.getSize())));
            // Cached thumbnail for this file, if one was already downloaded
            File f = new File(Util.local_thumbnail_path + "/" + item.getName());
            // Without a cached file, names containing "JPG" (case-sensitive) load directly from
            // the URL with Glide. Other files go to ImageDownloaderTask with the URL and name.
            // Either way, a null or empty URL leaves the image untouched.
            if (!f.exists()) {
                Logger.i("params", "------getUrl-----------f.exists()--------------------------" + item.getUrl());
                if (item.getName().contains("JPG")) {
                    if (item.getUrl() != null && !"".equals(item.getUrl())) {
                        Glide.with(mContext).load(item.getUrl()).apply(bitmapTransform).into(holder.mImageview);
                    }
                } else {
                    if (item.getUrl() != null && !"".equals(item.getUrl())) {
                        ImageDownloaderTask task = new ImageDownloaderTask(holder.mImageview);
                        task.execute(item.getUrl(), item.getName());
                    }

                }

            } else {
                Logger.i("params", "------getUrl-----------f.exists()--------------------------" + item.getUrl());
                Glide.with(mContext).load(f.getAbsolutePath()).apply(bitmapTransform).into(holder.mImageview);
            }


            // Images hide the play icon. A URL containing "JPG" is loaded again here; otherwise an
            // fpath containing "JPG" is loaded from that path, replacing the image set above.
            if (item.getUrl() != null && item.getUrl().contains("JPG")) {
                holder.mIv_play.setVisibility(View.GONE);
                if (item.getUrl() != null) {
                    Glide.with(mContext).load(item.getUrl()).apply(bitmapTransform).into(holder.mImageview);
                }
                Logger.i("params", "------getUrl-----------newsItem--------------------------" + item.getUrl());
            } else if (item.getFpath().contains("JPG")) {
                holder.mIv_play.setVisibility(View.GONE);
                Glide.with(mContext).load(item.getFpath()).apply(bitmapTransform).into(holder.mImageview);
            }
        }

        // The checkbox is reset first, and the stored flag below then decides its final state,
        // since holders may show an earlier row's state.
        if (isvisibility) {
            holder.mItem_checkbox.setVisibility(View.VISIBLE);
            holder.mItem_checkbox.setChecked(false);
        } else {
            holder.mItem_checkbox.setVisibility(View.GONE);
        }
        if (isItemChecked(position))
            holder.mItem_checkbox.setChecked(true);
        else
            holder.mItem_checkbox.setChecked(false);


        // A row tap reports the position, records it as the selection and, in select mode, toggles
        // its flag. Checking is allowed only while fewer than 10 are checked, so the eleventh
        // shows the select_items toast.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onItemlick(position);
                setSelection(position);
                if (isSelect) {
                    if (isItemChecked(position)) {
                        setItemChecked(position, false);
                        holder.mItem_checkbox.setChecked(false);
                    } else {
                        if (getSelectedItem().size() < 10) {
                            setItemChecked(position, true);
                            holder.mItem_checkbox.setChecked(true);
                        } else {
                            Toast.makeText(mContext, R.string.select_items, Toast.LENGTH_LONG).show();
                        }
                    }
                }
            }
        });

        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                mListener.onLongClick();
                // Returning false leaves the long press unconsumed, so the row's click listener
                // can still fire afterwards.
                return false;
            }
        });

        // The CheckBox has already toggled itself when this runs, so each branch sets its state
        // explicitly. At the cap it is forced back to unchecked.
        holder.mItem_checkbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setSelection(position);
                if (isSelect) {
                    if (isItemChecked(position)) {
                        setItemChecked(position, false);
                        holder.mItem_checkbox.setChecked(false);
                    } else {
                        if (getSelectedItem().size() < 10) {
                            setItemChecked(position, true);
                            holder.mItem_checkbox.setChecked(true);
                        } else {
                            holder.mItem_checkbox.setChecked(false);
                            Toast.makeText(mContext, R.string.select_items, Toast.LENGTH_LONG).show();
                        }
                    }
                }
                // Logs the item at this position.
                Logger.i("InitFile", " setOnItemOclickListener--2:" + lists.get(position));
            }
        });
    }


    @Override
    public int getItemViewType(int position) {
        // Every position becomes its own view type, so RecyclerView never reuses a holder for a
        // different position.
        if (lists != null) return position;
        return 0;
    }


    @Override
    public int getItemCount() {
        return lists != null ? lists.size() : 0;
    }

    //设置CheckBox的Visibility属性
    public void SetCheckBoxVisibility(boolean isvisi) {
        // Rebinds all rows so the checkbox visibility applies to those already on screen.
        isvisibility = isvisi;
        notifyDataSetChanged();
    }

    public boolean isVisibility() {
        return isvisibility;
    }

    public String getPath() {
        return path;
    }

    public void setSelection(int selected) {
        this.selected = selected;
    }

    public int getSelection() {
        return selected;
    }

    /**
     * Caches the row's views once per holder so binding does not search the layout again.
     */
    static class BannerViewHolder extends RecyclerView.ViewHolder {

        private final TextView mVideoName;
        private final ImageView mImageview;
        private final CheckBox mItem_checkbox;
        private final ImageView mIv_play;
        private final TextView mTv_video_time;

        public BannerViewHolder(View itemView) {
            super(itemView);
            mVideoName = itemView.findViewById(R.id.tv_video_name);
            mImageview = itemView.findViewById(R.id.sd_facke_item);
            mItem_checkbox = itemView.findViewById(R.id.item_checkbox);
            mIv_play = itemView.findViewById(R.id.iv_play);
            mTv_video_time = itemView.findViewById(R.id.tv_video_time);
        }

    }


    /**
     * No-op default, so the row listeners can call it before any listener is registered.
     */
    onItemClickListener mListener = new onItemClickListener() {
        @Override
        public void onLongClick() {
        }
        @Override
        public void onItemlick(int position) {
        }
        @Override
        public void click(int position) {
        }
    };

    /**
     * 返回在集合中的位置
     */
    public interface onItemClickListener {
        /**
         * 返回在集合中的位置
         *
         * @param position
         */
        void onItemlick(int position);

        void click(int position);

        void onLongClick();
    }

    /**
     * activity与片段的适配器之间的接口回调：
     */
    public void setOnItemOclickListener(onItemClickListener listener) {
        // Replaces the no-op default; later row clicks and long clicks go to this listener.
        this.mListener = listener;
    }
}
