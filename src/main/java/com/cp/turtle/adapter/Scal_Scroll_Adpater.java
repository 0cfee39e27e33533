/*
 * Binds Scal_Data weighing entries to rows inflated from item_scal_data. Each row shows the
 * entry's time and its weight followed by the unit. Rows are not clickable. setData keeps the
 * caller's list by reference, and getItemCount returns zero until one is set. Scal_Histor_Adpater
 * reuses all of this through a subclass.
 */
package com.cp.turtle.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cp.turtle.R;
import com.cp.turtle.bean.Scal_Data;

import java.util.List;

/**
 * Adapter for the recent weighings on the scale screen: one row per entry with its time and its
 * weight followed by the unit.
 */
public class Scal_Scroll_Adpater extends RecyclerView.Adapter<Scal_Scroll_Adpater.ViewHolder> {

    private Context mContext;
    /**
     * This is the caller's list, held without copying.
     */
    List<Scal_Data.DataBean.LsDataBean> mList;//数据list

    public Scal_Scroll_Adpater(Context context) {
        this.mContext = context;
    }

    /**
     * Does not call notifyDataSetChanged; the caller refreshes after replacing the list.
     */
    public void setData(List<Scal_Data.DataBean.LsDataBean> listData) {
        mList = listData;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_scal_data, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int i) {
        Scal_Data.DataBean.LsDataBean bean = mList.get(i);
        // The time is shown exactly as the entry holds it, with no formatting.
        viewHolder.mScal_time.setText(bean.getAdd_time());
        // When both parts are text, the value and the unit are joined with no space, so "12.5" and
        // "kg" show as "12.5kg".
        viewHolder.mScal_weight.setText(bean.getZl_val() + bean.getZl_dw());
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows, so onBindViewHolder never reads a null list.
        if (mList != null) {
            return mList.size();
        } else {
            return 0;
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        private final TextView mScal_time, mScal_weight;

        public ViewHolder(View itemView) {
            super(itemView);
            mScal_time = itemView.findViewById(R.id.scal_time);
            mScal_weight = itemView.findViewById(R.id.scal_weight);
        }
    }
}
