/*
 * A RecyclerView adapter for local ListItem files that shows the name, the formatted size and a
 * Glide thumbnail loaded from the file path. Multi-selection is kept in a SparseBooleanArray keyed
 * by position, and taps toggle it only while isSelect is on. A row tap and a checkbox tap both
 * toggle a row, with at most 10 rows checked at once. Only row taps and long presses are reported
 * to the listener, and getSelectedItem turns the checked positions into items in list order.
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
import com.cp.blelibrary.Logger;
import com.cp.turtle.R;
import com.cp.turtle.video.Utils.ListItem;
import com.tortetec.util.Util;

import java.util.ArrayList;
import java.util.List;

public class locaVideo_Adpater extends RecyclerView.Adapter<locaVideo_Adpater.BannerViewHolder> {
    Context mContext;
    List<String> getmList = ListItem.getmList();
    private boolean mIsSelectable = false;
    private boolean isvisibility = false;
    private onItemClickListener listener;
    /**
     * Overwritten by every row tap; binding does not read it.
     */
    private int selected = 0;
    private String path = "";
    private boolean isALLselect;
    private boolean isAllDeselect;
    /**
     * Positions with no entry read as false.
     */
    private SparseBooleanArray mSelectedPositions = new SparseBooleanArray(); // 用来存储选中条目
    /**
     * Switched by isSelect(boolean), which does not refresh the rows, because binding does not
     * read it.
     */
    private boolean isSelect = false;

    /**
     * A no-op default, so taps and long presses work before a listener is set.
     */
    onItemClickListener mListener = new onItemClickListener() {
        @Override
        public void onItemlick(int position) {

        }

        @Override
        public void click(int position) {

        }

        @Override
        public void onLongClick() {

        }
    };
    private List<ListItem> lists;

    public locaVideo_Adpater(Context context) {
        this.mContext = context;
    }

    public locaVideo_Adpater(Context context, List<ListItem> list) {
        this.mContext = context;
        this.lists = list;
    }

    /**
     * List.remove(Object) uses equals and removes only the first matching item.
     */
    public void removeItem(ListItem newsItem) {
        if (!lists.isEmpty()) {
            lists.remove(newsItem);
            notifyDataSetChanged();
        }
    }

    public void removeItem(int pos) {
        if (!lists.isEmpty()) {
            lists.remove(pos);
            notifyDataSetChanged();
        }
    }

    public void setData(List<ListItem> list) {
        this.lists = list;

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
        // 根据条目位置从 mSelectedPositions 中获取相应的选中状态
        return mSelectedPositions.get(position);
    }

    private void setItemChecked(int position, boolean isChecked) {
        // 记录指定位置条目的选中状态
        mSelectedPositions.put(position, isChecked);
    }

    /**
     * Walks positions 0 to size minus 1, so entries for positions past the end are ignored; a new
     * list is built on each call.
     */
    public List<ListItem> getSelectedItem() {
        List<ListItem> selectedItem = new ArrayList<>();
        for (int i = 0; i < lists.size(); i++) {
            if (isItemChecked(i)) {
                selectedItem.add(lists.get(i));
            }
        }
        return selectedItem;
    }

    /**
     * Refreshes all rows so that every bound checkbox redraws unchecked.
     */
    public void clearSelectedItems() {
        mSelectedPositions.clear();
        getSelectedItem().clear();
        notifyDataSetChanged();
    }

    @Override
    public BannerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.recyclerview_facke_item, parent, false);
        BannerViewHolder holder = new BannerViewHolder(view);
        return holder;

    }

    @Override
    public void onBindViewHolder(BannerViewHolder holder, final int position) {
        final ListItem newsItem = lists.get(position);
        if (newsItem != null) {
            holder.mVideoName.setText(newsItem.getName());
            // The size string is parsed as a long; a non-numeric size throws NumberFormatException
            // during binding.
            holder.mTv_video_time.setText(Util.formatSize(Long.parseLong(newsItem.getSize())));
            Glide.with(mContext).load(newsItem.getFpath()).into(holder.mImageview);

        }
        if (isvisibility) {
            holder.mItem_checkbox.setVisibility(View.VISIBLE);
            holder.mItem_checkbox.setChecked(false);
        } else {
            holder.mItem_checkbox.setVisibility(View.GONE);
        }
        // The stored state decides the final check mark, overriding the reset above and any state
        // left on a recycled box.
        if (isItemChecked(position)) {
            // 如果该条目被选中
            // 设置为选中状态
            holder.mItem_checkbox.setChecked(true);
        } else {
            // 否则设置为未选中
            holder.mItem_checkbox.setChecked(false);
        }

        // The listener is told and the position stored before the select-mode check, so these
        // happen on every tap.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onItemlick(position);
                setSelection(position);
                // Selection is allowed only in select mode; a checked row is unchecked by a tap,
                // and an unchecked one is checked while fewer than 10 items are chosen.
                if (isSelect) {
//切换该条目的选中状态
                    if (isItemChecked(position)) {
// 如果切换按钮被选中
// 将该条目设置为未选中
                        setItemChecked(position, false);
                        holder.mItem_checkbox.setChecked(false);
                    } else {
                        // Example: with 9 rows checked this tap makes 10; with 10 already checked,
                        // a toast is shown and nothing changes.
                        if (getSelectedItem().size() < 10) {
                            // 否则将该条目设置为选中
                            setItemChecked(position, true);
                            holder.mItem_checkbox.setChecked(true);
                        } else {
                            // 如果已经选择了 10 个条目，提示用户
                            Toast.makeText(mContext, R.string.select_items, Toast.LENGTH_LONG).show();
                        }

                    }

                }

            }
        });
        // Returning false leaves the long press unconsumed, so the row's click listener also runs
        // when the finger lifts.
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                mListener.onLongClick();

                return false;
            }
        });

        // Unlike a row tap, this path does not notify the listener; it only toggles the selection.
        holder.mItem_checkbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


//判断当前条目是否可以被选中
                if (isSelect) {
//切换该条目的选中状态
                    if (isItemChecked(position)) {
// 如果切换按钮被选中
// 将该条目设置为未选中
                        setItemChecked(position, false);
                        // The box has already flipped itself on the tap, so this keeps it in line
                        // with the stored state.
                        holder.mItem_checkbox.setChecked(false);
                    } else {
                        if (getSelectedItem().size() < 10) {
                            // 否则将该条目设置为选中
                            setItemChecked(position, true);
                            holder.mItem_checkbox.setChecked(true);
                        } else {
                            // 如果已经选择了 10 个条目，提示用户
                            // The CheckBox toggled itself on the tap, so it is unchecked again.
                            holder.mItem_checkbox.setChecked(false);
                            Toast.makeText(mContext, R.string.select_items, Toast.LENGTH_LONG).show();
                        }
                    }

                }


                Logger.i("InitFile", " setOnItemOclickListener--2:" + lists.get(position));

            }
        });


    }


    /**
     * Every position gets its own view type, so a holder is reused only for the same position and
     * a new one is created for each new position.
     */
    @Override
    public int getItemViewType(int position) {
        if (lists != null) {
            return position;
        }
        return 0;
    }

    @Override
    public int getItemCount() {
        if (lists != null) {
            return lists.size();
        }
        return 0;
    }

    /**
     * Refreshes all rows so that every bound holder applies the new visibility and check state.
     */
    public void SetCheckBoxVisibility(boolean visibility) {
        isvisibility = visibility;
        notifyDataSetChanged();//刷新适配器
    }

    public boolean isVisibility() {
        return isvisibility;
    }

    public String getPath() {
        return path;
    }

    public void setSelection(int position) {
        selected = position;
    }


    public int getSelection() {
        return selected;
    }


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
     * onItemlick gets row taps with their bound position, and onLongClick gets long presses; click
     * is not called by this adapter.
     */
    public interface onItemClickListener {
        void onItemlick(int position);

        void click(int position);

        void onLongClick();

    }


    // 设置监听
    public void setOnItemOclickListener(onItemClickListener listener) {
        // Replaces the no-op default; passing null makes the next row tap or long press throw.
        this.mListener = listener;
    }

}
