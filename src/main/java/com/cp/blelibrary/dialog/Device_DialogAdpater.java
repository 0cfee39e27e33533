package com.cp.blelibrary.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cp.blelibrary.DeviceBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of a device list dialog: each row shows a found device's name and address.
 */
public class Device_DialogAdpater extends RecyclerView.Adapter<Device_DialogAdpater.ViewHolder> {
    private final Context mContext;
    private List<DeviceBean> mList = new ArrayList<>();

    public Device_DialogAdpater(Context context) {
        mContext = context;
    }

    public void setData(List<DeviceBean> list) {
        mList = list;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(android.R.layout.simple_list_item_2, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        DeviceBean bean = mList.get(position);
        holder.mName.setText(bean.getName());
        holder.mAddress.setText(bean.getAddress());
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView mName;
        final TextView mAddress;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            mName = itemView.findViewById(android.R.id.text1);
            mAddress = itemView.findViewById(android.R.id.text2);
        }
    }
}
