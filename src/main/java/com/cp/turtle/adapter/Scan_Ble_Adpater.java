/*
 * Shows Bluetooth LE scan results in a RecyclerView, one row per ScanResult, with the device name
 * and the first advertised service UUID. A caller hands over the list through setData, which
 * redraws every row, and getItemCount reports zero until then. Each row's connect view passes its
 * ScanResult and position to the listener given to setOnItemClickListener, which must be set
 * before any row is clicked.
 */
package com.cp.turtle.adapter;

import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.os.ParcelUuid;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cp.turtle.R;

import java.util.List;

public class Scan_Ble_Adpater extends RecyclerView.Adapter<Scan_Ble_Adpater.ViewHolder> {

    private Context mContext;
    /**
     * Held by reference from setData, so the caller's list is the one read at bind time.
     */
    List<ScanResult> mList;//数据list

    public Scan_Ble_Adpater(Context context) {
        this.mContext = context;
    }

    private int position = 0;

    private int getPosition() {
        return position;
    }

    private void SelectPosition(int item) {
        this.position = item;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Passing the parent with attachToRoot false applies the RecyclerView's layout params
        // without adding the row to it; RecyclerView attaches it itself.
        View view = LayoutInflater.from(mContext).inflate(R.layout.scan_ble_item, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int i) {
        ScanResult bean = mList.get(i);
        viewHolder.mBle_name.setText(bean.getDevice().getName());
        // Only the first advertised service UUID is shown; when none are advertised the UUID text
        // is cleared, so a recycled row shows no other device's UUID.
        if (bean.getScanRecord().getServiceUuids() != null) {
            ParcelUuid parcelUuid = bean.getScanRecord().getServiceUuids().get(0);
            viewHolder.mBle_name_uuid.setText(parcelUuid.getUuid() + "");
        } else {
            viewHolder.mBle_name_uuid.setText("");
        }
        // The lambda captures the bind-time index i, so the position reported is the one from this
        // row's most recent bind.
        viewHolder.mBle_connect.setOnClickListener(view -> mItemClickListener.OnItemClickListener(bean, i));
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mItemClickListener = listener;
    }

    public interface OnItemClickListener {

        void OnItemClickListener(ScanResult item, int position);

    }

    public OnItemClickListener mItemClickListener;

    public void setData(List<ScanResult> list) {
        // notifyDataSetChanged rebinds every visible row, so a list with, say, 5 results replacing
        // one with 3 shows all 5 at once.
        mList = list;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A null list before the first setData counts as zero rows, so onBindViewHolder is never
        // called while mList is null.
        if (mList != null) {
            return mList.size();
        } else {
            return 0;
        }

    }


    class ViewHolder extends RecyclerView.ViewHolder {

        /**
         * Views are found once per holder, so binding only sets text.
         */
        private final TextView mBle_name, mBle_connect, mBle_name_uuid;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            mBle_name = itemView.findViewById(R.id.ble_name);
            mBle_connect = itemView.findViewById(R.id.ble_connect);
            mBle_name_uuid = itemView.findViewById(R.id.ble_name_uuid);
        }
    }
}
