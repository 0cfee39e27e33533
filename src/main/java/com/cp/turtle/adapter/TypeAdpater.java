/*
 * Lists device type titles from DeviceList.TypeListBean and highlights one row as selected. The
 * selected index starts at 0. Clicking a row stores its index and rebinds every row so the old
 * highlight clears. The whole list and the index then go to the listener, if one is set. setData
 * only swaps the list reference, so after changing data the caller must notify the adapter itself.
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
import com.cp.turtle.bean.DeviceList;

import java.util.List;

public class TypeAdpater extends RecyclerView.Adapter<TypeAdpater.ViewHolder> {

    private Context mContext;
    List<DeviceList.TypeListBean> mList;//数据list


    public TypeAdpater(Context context) {
        this.mContext = context;
    }

    /**
     * Index of the highlighted row; at 0 the first row is highlighted before any click, and
     * setData does not reset it.
     */
    private int position = 0;

    private int getPosition() {
        return position;
    }

    private void SelectPosition(int item) {
        this.position = item;
    }

    public void setData(List<DeviceList.TypeListBean> listData) {
        // No notify call here, unlike the scan adapter, so rows change only after the caller
        // notifies.
        mList = listData;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.type_goods, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {
        String name = mList.get(i).getShebei_type_title();
        viewHolder.mType_text.setText(name);
        // Both branches set background and text color, so a recycled row never keeps another row's
        // highlight.
        if (getPosition() == i) {
            viewHolder.mType_text.setBackgroundResource(R.color.white);
            viewHolder.mType_text.setTextColor(mContext.getResources().getColor(R.color.blu));
        } else {
            viewHolder.mType_text.setBackgroundResource(R.color.goods_type_color);
            viewHolder.mType_text.setTextColor(mContext.getResources().getColor(R.color.goods_text));
        }
        // Example: with row 0 selected, a click on row 2 sets position to 2, and the full rebind
        // repaints row 0 in the plain colors and row 2 in white and blu.
        viewHolder.itemView.setOnClickListener(view -> {
            SelectPosition(i);
            notifyDataSetChanged();
            // The listener is optional; without one, a click still moves the highlight.
            if (mItemClickListener != null) {
                mItemClickListener.OnItemClickListener(mList, i);
            }
        });
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mItemClickListener = listener;
    }

    public interface OnItemClickListener {

        void OnItemClickListener(List<DeviceList.TypeListBean> item, int position);
    }

    public OnItemClickListener mItemClickListener;

    @Override
    public int getItemCount() {
        if (mList != null) {
            return mList.size();
        } else {
            return 0;
        }

    }


    class ViewHolder extends RecyclerView.ViewHolder {

        private final TextView mType_text;

        public ViewHolder(View itemView) {
            super(itemView);
            mType_text = itemView.findViewById(R.id.type_text);

        }
    }
}
