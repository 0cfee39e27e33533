/*
 * Adapter that shows a list of ListItem files as rows with a rounded 300x300 thumbnail, a name, a
 * formatted size, a play icon and an optional checkbox. The list comes from the constructor or
 * setData. Checked state lives in a SparseBooleanArray keyed by adapter position. Taps on a row or
 * its checkbox toggle that state only while isSelect is true, and at most 10 rows can be checked
 * at once. Callers show checkboxes with SetCheckBoxVisibility, register callbacks with
 * setOnItemOclickListener and read the checked rows with getSelectedItem.
 */
package com.cp.turtle.video.Utils;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.cp.blelibrary.Logger;
import com.cp.turtle.R;
import com.tortetec.util.Util;

import java.util.ArrayList;
import java.util.List;

public class locaVideo_Adpater  extends RecyclerView.Adapter<locaVideo_Adpater.BannerViewHolder> {

    private List<ListItem> lists;
    List<String> getmList= ListItem.getmList();
    Context mContext;
    private boolean mIsSelectable = false;
    private boolean isvisibility = false;
    private int selected = 0;
    private String path ="";
    private boolean isALLselect;
    private boolean isAllDeselect;
    private onItemClickListener listener;
    /**
     * Maps adapter position to checked flag; a position that was never stored reads as false.
     */
    private SparseBooleanArray mSelectedPositions = new SparseBooleanArray();
    private boolean isSelect = false;


    /**
     * Default listener with empty bodies, so taps before setOnItemOclickListener is called still
     * have something to call.
     */
    onItemClickListener mListener = new onItemClickListener() {
        @Override
        public void onItemlick(int pos) {

        }

        @Override
        public void onLongClick() {

        }

        @Override
        public void click(int pos) {

        }


    };


    public locaVideo_Adpater(Context context) {
        mContext = context;
    }

    public locaVideo_Adpater(Context context, List<ListItem> data) {

        mContext = context;
        lists = data;
    }


    /**
     * lists must be non-null here because isEmpty is called on it. mSelectedPositions is not
     * shifted, so a stored flag stays at its old index and then applies to whichever item moves
     * into that index.
     */
    public void removeItem(ListItem item) {
        if (!lists.isEmpty() && !lists.isEmpty()) {
            lists.remove(item);
            notifyDataSetChanged();
        }
    }
    public void removeItem(int position) {
        if (!lists.isEmpty() && !lists.isEmpty()) {
            lists.remove(position);
            notifyDataSetChanged();
        }
    }
    /**
     * Does not refresh the view; the caller must notify the adapter afterwards.
     */
    public void setData(List<ListItem> data) {
        lists = data;

    }

    /**
     * 设置是否全选
     * @param isALLselect
     */
    public void isAllSelect(boolean isALLselect){
        this.isALLselect = isALLselect;
        notifyDataSetChanged();
    }

    public void isAllDeselect(boolean isAllDeselect){
        this.isAllDeselect = isAllDeselect;
        notifyDataSetChanged();
    }
    /**
     * 设置是否能选中item
     * @param isSelect
     */
    public void isSelect(boolean isSelect){
        // Only gates the tap handlers, so no rebind is needed.
        this.isSelect = isSelect;

    }

    public boolean getSelect() {
        return isSelect;
    }
    /**
     * 获取 item 的选状态
     * @param pos
     * @return
     */
    private boolean isItemChecked(int pos) {
        return mSelectedPositions.get(pos);
    }

    /**
     * 设置每个Item的选中和未选状态
     * @param position
     * @param isChecked
     */
    private void setItemChecked(int position, boolean isChecked) {
        mSelectedPositions.put(position, isChecked);

    }

    /**
     * 获取 被选中item集合
     * @return
     */
    public List<ListItem> getSelectedItem() {
        List<ListItem> items = new ArrayList<ListItem>();
        // Walks positions 0 to size-1, so flags stored for higher positions are ignored. For
        // example, flags {1:true, 3:true} on a 3-item list return only item 1.
        for (int i = 0; i < lists.size(); i++) {
            if (isItemChecked(i)) {
                items.add(lists.get(i));
            }
        }
        return items;
    }

    /**
     * 清空所有选中状态
     */
    public void clearSelectedItems() {
        // Dropping every flag unchecks all rows; the rebind then redraws each checkbox from the
        // emptied map.
        mSelectedPositions.clear();
        getSelectedItem().clear();
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public BannerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.recyclerview_facke_item, parent, false);
        BannerViewHolder holder = new BannerViewHolder(view);
        return holder;

    }

    @Override
    public void onBindViewHolder(@NonNull BannerViewHolder holder, int position) {

        ListItem item = lists.get(position);
        if (item != null) {
            holder.mVideoName.setText(item.getName());
            // getSize must hold a decimal integer string, or parseLong throws
            // NumberFormatException.
            holder.mTv_video_time.setText(Util.formatSize(Long.parseLong(item.getSize())));
            RequestOptions mRequestOptions = RequestOptions.bitmapTransform(new RoundedCorners(10)).override(300, 300);
            Glide.with(mContext).load(item.getFpath()).apply(mRequestOptions).into(holder.mImageview);
        }
        // The match is case-sensitive, so only names ending in ".jpg" or ".JPG" hide the play
        // icon; ".Jpg" or ".png" keep it visible.
        if (item.getName().endsWith(".jpg") || item.getName().endsWith(".JPG") ){
            holder.mIv_play.setVisibility(View.GONE);
        } else {
            holder.mIv_play.setVisibility(View.VISIBLE);
        }

        /**
         * 设置CheckBox的状态
         */
        if (isvisibility) {
            holder.mItem_checkbox.setVisibility(View.VISIBLE);
            holder.mItem_checkbox.setChecked(false);
        } else {
            holder.mItem_checkbox.setVisibility(View.GONE);
        }
        // Runs after the visibility branch and overrides its reset. Holders are recycled, so each
        // bind must redraw the checkbox from this position's stored flag.
        if (isItemChecked(position)) {
            holder.mItem_checkbox.setChecked(true);
        } else {
            holder.mItem_checkbox.setChecked(false);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                // The listener receives the position captured at bind time, before any selection
                // change.
                mListener.onItemlick(position);
                setSelection(position);



                // Toggles the flag. When 10 rows are already checked, tapping an unchecked row
                // only shows a toast; unchecking one row frees a slot. getSelectedItem rebuilds
                // its list on every tap.
                if (isSelect){//可选中Item
                    if (isItemChecked(position)) {//位置状态取反
                        setItemChecked(position, false);
                        holder.mItem_checkbox.setChecked(false);
                    }else if (getSelectedItem().size()<10) {//选中的Item小于10
                        //顺便设置选中状态
                        setItemChecked(position, true);
                        holder.mItem_checkbox.setChecked(true);
                    }else {
                        Toast.makeText(mContext, R.string.select_items, Toast.LENGTH_LONG).show();
                    }
                }
            }

        });
        /**
         * 设置长按监听
         */
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                mListener.onLongClick();
                // Returning false leaves the long press unconsumed, so the row's click listener
                // can also fire when the finger lifts.
                return false;
            }
        });
        /**
         * 设置checknox监听
         *
         */
        holder.mItem_checkbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (isSelect){//可选中Item
                    if (isItemChecked(position)) {//位置状态取反
                        setItemChecked(position, false);
                        holder.mItem_checkbox.setChecked(false);
                    }else if (getSelectedItem().size()<10) {//选中的Item小于10
                        //顺便设置选中状态
                        setItemChecked(position, true);
                        holder.mItem_checkbox.setChecked(true);
                    }else {
                        // The CheckBox toggles itself before onClick runs, so at the 10-row cap it
                        // is forced back to unchecked to match the stored flag.
                        holder.mItem_checkbox.setChecked(false);
                        Toast.makeText(mContext, R.string.select_items, Toast.LENGTH_LONG).show();
                    }
                }
                // Logs the ListItem at the tapped position on every checkbox tap, whether or not
                // selection is enabled.
                Logger.i("InitFile", " setOnItemOclickListener--2:" + lists.get(position) );
            }
        });
    }

    @Override
    public int getItemViewType(int position) {
        // Each position becomes its own view type, so recycled holders are never shared between
        // positions. onCreateViewHolder ignores the type and inflates the same layout for all of
        // them.
        return lists != null ? position : 0;
    }


    @Override
    public int getItemCount() {
        // A null list yields zero rows rather than an exception.
        return lists != null ? lists.size() : 0;
    }

    /**
     * Looks up the five child views once when the holder is created and keeps them for every later
     * bind.
     */
    static class BannerViewHolder extends RecyclerView.ViewHolder {

        private final TextView mVideoName;
        private final ImageView mImageview;
        private final CheckBox mItem_checkbox;
        private final ImageView mIv_play;
        private final TextView mTv_video_time;

        public BannerViewHolder(@NonNull View itemView) {
            super(itemView);
            mVideoName = itemView.findViewById(R.id.tv_video_name);
            mImageview = itemView.findViewById(R.id.sd_facke_item);
            mItem_checkbox = itemView.findViewById(R.id.item_checkbox);
            mIv_play = itemView.findViewById(R.id.iv_play);
            mTv_video_time = itemView.findViewById(R.id.tv_video_time);
        }
    }
    /**
     * 设置CheckBox的显示与隐藏
     *
     * @param visibility true 显示  false 隐藏
     */
    public void SetCheckBoxVisibility(boolean visibility) {
        // Rebinds every row. When shown, each checkbox is first unchecked and then set from its
        // stored flag.
        this.isvisibility = visibility;
        notifyDataSetChanged();
    }


    public boolean isVisibility() {
        return isvisibility;
    }
    public String getPath() {
        return path;
    }


    /**
     * Records the last tapped position without redrawing anything.
     */
    public void setSelection(int selected) {
        this.selected = selected;
    }

    public int getSelection() {
        return selected;
    }

    public interface onItemClickListener {

        /**
         * 点击事件
         *
         * @param pos
         */
        void onItemlick(int pos);


        /**
         * 长按事件
         */
        void onLongClick();


        void click(int pos);
    }

    public void setOnItemOclickListener(onItemClickListener listener) {
        // Replaces the default listener. Passing null would make the next row tap or long press
        // throw a NullPointerException.
        this.mListener = listener;

    }
}
