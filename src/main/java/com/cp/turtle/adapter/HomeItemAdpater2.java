/*
 * Binds Home_Menu tiles to views inflated from item_home_menu. The icon comes from a resource id
 * and the name from the item, with no image loading. setData keeps the caller's list by reference,
 * and getItemCount returns zero until one is set. A tap passes the whole list and the tapped index
 * to an optional listener.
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

import com.cp.turtle.R;
import com.cp.turtle.bean.Home_Menu;

import java.util.List;

/**
 * Adapter for the home menu tiles: each tile shows its icon and name; a tap hands the list and the
 * tapped index to the listener.
 */
public class HomeItemAdpater2 extends RecyclerView.Adapter<HomeItemAdpater2.ViewHolder> {

    private Context mContext;
    /**
     * The caller's list is kept as given, with no copy.
     */
    List<Home_Menu> mList;//数据list

    public HomeItemAdpater2(Context context) {
        this.mContext = context;
    }

    /**
     * Does not call notifyDataSetChanged; the caller refreshes after replacing the list.
     */
    public void setData(List<Home_Menu> listData) {
        mList = listData;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_home_menu, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int i) {
        // The index is valid because the row count is this list's size.
        Home_Menu menu = mList.get(i);
        // The resource id must point to a drawable. The icon is set synchronously, with no loader
        // involved.
        viewHolder.mMenu_icon.setImageResource(menu.getResourceId());
        viewHolder.mMenu_name.setText(menu.getName());
        // The handler is replaced on every bind, so a reused tile reports the position it was last
        // bound to.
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

        void OnItemClickListener(List<Home_Menu> item, int position);
    }

    /**
     * This is checked for null at tap time, so a listener set after binding still works.
     */
    public OnItemClickListener mItemClickListener;

    @Override
    public int getItemCount() {
        // With no list set, zero tiles are shown and binding never runs.
        if (mList != null) {
            return mList.size();
        } else {
            return 0;
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        private final ImageView mMenu_icon;
        private final TextView mMenu_name;

        public ViewHolder(View itemView) {
            super(itemView);
            mMenu_icon = itemView.findViewById(R.id.menu_icon);
            mMenu_name = itemView.findViewById(R.id.menu_name);
        }
    }
}
