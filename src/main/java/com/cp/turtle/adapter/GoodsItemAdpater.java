/*
 * Binds DeviceList.ListDataBean items to cells inflated from item_goods. Each cell shows the title
 * text and loads the image address through Glide. setData stores the list by reference.
 * getItemCount reports zero until a list is set, so no bind runs before then. A tap calls the
 * optional listener, which may be null, in which case taps do nothing.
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
import com.cp.turtle.bean.DeviceList;

import java.util.List;

/**
 * Adapter for the goods grid: each cell shows the item's image and title; a tap hands the list and
 * the tapped index to the listener.
 */
public class GoodsItemAdpater extends RecyclerView.Adapter<GoodsItemAdpater.ViewHolder> {

    private Context mContext;
    /**
     * This list is not copied. Changes the caller makes to it show after the caller notifies the
     * adapter.
     */
    List<DeviceList.ListDataBean> mList;//数据list

    public GoodsItemAdpater(Context context) {
        this.mContext = context;
    }

    /**
     * Does not call notifyDataSetChanged; the caller refreshes after replacing the list.
     */
    public void setData(List<DeviceList.ListDataBean> listData) {
        mList = listData;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_goods, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int i) {
        // The index is in range because getItemCount reports this same list's size.
        DeviceList.ListDataBean bean = mList.get(i);
        viewHolder.mGoods_title.setText(bean.getShebei_title());
        Glide.with(mContext).load(bean.getShebei_img()).into(viewHolder.mGoods_img);
        // A new click listener is set on every bind, so a recycled cell reports the position it
        // was last bound to.
        viewHolder.itemView.setOnClickListener(view -> {
            // The listener is checked at tap time, so a listener set after binding still receives
            // taps.
            if (mItemClickListener != null) {
                mItemClickListener.OnItemClickListener(mList, i);
            }
        });
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mItemClickListener = listener;
    }

    public interface OnItemClickListener {

        void OnItemClickListener(List<DeviceList.ListDataBean> item, int position);
    }

    public OnItemClickListener mItemClickListener;

    @Override
    public int getItemCount() {
        // With no list set there are no rows, and onBindViewHolder is never called with a null
        // list.
        if (mList != null) {
            return mList.size();
        } else {
            return 0;
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        private final ImageView mGoods_img;
        private final TextView mGoods_title;

        public ViewHolder(View itemView) {
            super(itemView);
            mGoods_img = itemView.findViewById(R.id.goods_img);
            mGoods_title = itemView.findViewById(R.id.goods_title);
        }
    }
}
