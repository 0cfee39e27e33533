/*
 * Binds Home_data.ListDataBean device tiles to views inflated from item_home_device. Each tile
 * shows the title and the image that Glide loads from the item's address. setData keeps the
 * caller's list by reference, and getItemCount returns zero until one is given. Taps go to an
 * optional listener, which receives the whole list and the tapped index.
 */
package com.cp.turtle.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.cp.turtle.R;
import com.cp.turtle.bean.Home_data;

import java.util.List;

/**
 * Adapter for the user's device tiles on the older home screen: each tile shows the device image
 * (loaded from its address) and title; a tap hands the list and the tapped index to the listener.
 */
public class HomeItemAdpater extends RecyclerView.Adapter<HomeItemAdpater.ViewHolder> {

    private Context mContext;
    /**
     * This holds the caller's list itself, not a copy.
     */
    List<Home_data.ListDataBean> mList;//数据list

    public HomeItemAdpater(Context context) {
        this.mContext = context;
    }

    /**
     * Does not call notifyDataSetChanged; the caller refreshes after replacing the list.
     */
    public void setData(List<Home_data.ListDataBean> listData) {
        mList = listData;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_home_device, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int i) {
        // get(i) stays in range because the row count comes from this same list.
        Home_data.ListDataBean bean = mList.get(i);
        viewHolder.mDevice_title.setText(bean.getShebei_title());
        // Glide is tied to the adapter's context, so image loads follow that context's lifecycle.
        Glide.with(mContext).load(bean.getShebei_img()).into(viewHolder.mDevice_img);
        // The click handler is set again on each bind, so a recycled tile reports the index it was
        // last bound to.
        viewHolder.itemView.setOnClickListener(view -> {
            if (mItemClickListener != null) {
                mItemClickListener.OnItemClickListener(mList, i);
            }
        });
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mItemClickListener = listener;
    }

    public interface OnItemClickListener {

        void OnItemClickListener(List<Home_data.ListDataBean> item, int position);
    }

    /**
     * This may be null, in which case taps do nothing. It is read at tap time rather than at bind
     * time.
     */
    public OnItemClickListener mItemClickListener;

    @Override
    public int getItemCount() {
        // A null list means zero tiles, so binding never reaches a null list.
        if (mList != null) {
            return mList.size();
        } else {
            return 0;
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        private final ImageView mDevice_img;
        private final TextView mDevice_title;

        public ViewHolder(View itemView) {
            super(itemView);
            mDevice_img = itemView.findViewById(R.id.device_img);
            mDevice_title = itemView.findViewById(R.id.device_title);
        }
    }
}
