/*
 * A RecyclerView adapter that shows ListItem entries as rows with a name, a formatted size, a
 * thumbnail and a checkbox that can be shown or hidden. Binding first looks for a cached file
 * under Util.local_thumbnail_path; when there is none, it fills the image through Glide or an
 * ImageDownloaderTask. A URL or file path containing "JPG" then loads that picture again and hides
 * the play icon. Selection is a single index: a row tap reports to the listener and stores the
 * position, and a checkbox tap reports to the listener and keeps the row's file path for getPath.
 */
package com.cp.turtle.video;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.cp.blelibrary.Logger;
import com.cp.turtle.R;
import com.cp.turtle.video.Utils.ImageDownloaderTask;
import com.cp.turtle.video.Utils.ListItem;
import com.tortetec.util.Util;

import java.io.File;
import java.util.List;

public class Video_Adpaters extends RecyclerView.Adapter<Video_Adpaters.BannerViewHolder> {
    Context mContext;
    List<String> getmList = ListItem.getmList();
    private boolean mIsSelectable = false;
    private boolean isvisibility = false;
    private onItemClickListener listener;
    /**
     * -1 means no row is selected; binding checks the box only on the row whose position equals
     * this value.
     */
    private int selected = -1;
    /**
     * The file path of the last row whose checkbox was tapped, or empty until such a tap.
     */
    private String path = "";

    /**
     * A no-op default, so taps before setOnItemOclickListener have a listener to call.
     */
    onItemClickListener mListener = new onItemClickListener() {
        @Override
        public void onItemlick(int position) {

        }

        @Override
        public void click(int position) {

        }
    };
    /**
     * Null when the one-argument constructor is used; getItemCount then reports 0, so no row is
     * bound.
     */
    private List<ListItem> lists;

    public Video_Adpaters(Context context) {
        this.mContext = context;
    }

    public Video_Adpaters(Context context, List<ListItem> list) {
        this.mContext = context;
        this.lists = list;
    }

    /**
     * A full refresh rebinds every row, so the positions captured by the click listeners match the
     * shortened list.
     */
    public void removeItem(int pos) {
        if (!lists.isEmpty()) {
            lists.remove(pos);
            notifyDataSetChanged();
        }
    }

    /**
     * Does not notify the RecyclerView, so the caller must trigger a refresh after swapping the
     * list.
     */
    public void setData(List<ListItem> list) {
        this.lists = list;

    }

    @Override
    public BannerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The parent is passed for its layout params, but attachToRoot is false because
        // RecyclerView adds the view itself.
        View view = LayoutInflater.from(mContext).inflate(R.layout.recyclerview_facke_item, parent, false);
        BannerViewHolder holder = new BannerViewHolder(view);
        return holder;

    }

    @Override
    public void onBindViewHolder(BannerViewHolder holder, final int position) {
        final ListItem newsItem = lists.get(position);

        if (newsItem != null) {
            for (int i = 0; i < getmList.size(); i++) {

                if (getmList.get(i).equals(newsItem.getName())) {
                }
            }

            holder.mVideoName.setText(newsItem.getName());
            // The size string is parsed as a long, so a non-numeric size throws
            // NumberFormatException during binding.
            holder.mTv_video_time.setText(Util.formatSize(Long.parseLong(newsItem.getSize())));
            File f = new File(Util.local_thumbnail_path + "/" + newsItem.getName());
            if (f != null && !f.exists()) {
                Logger.i("params", "------getUrl-----------f.exists()--------------------------" + newsItem.getUrl());
                // The test is case-sensitive: a name ending in ".jpg" goes to the downloader
                // branch.
                if (newsItem.getName().contains("JPG")) {
                    if (newsItem.getUrl() != null && !"".equals(newsItem.getUrl())) {
                        Glide.with(mContext).load(newsItem.getUrl()).into(holder.mImageview);
                    }
                } else {
                    if (newsItem.getUrl() != null && !"".equals(newsItem.getUrl())) {
                        ImageDownloaderTask task = new ImageDownloaderTask(holder.mImageview);
                        task.execute(newsItem.getUrl(), newsItem.getName());
                    }
                }

            } else {
                Logger.i("params", "------getUrl-----------f.exists()--------------------------" + newsItem.getUrl());
                Glide.with(mContext).load(f.getAbsolutePath()).into(holder.mImageview);
            }

            // Runs after the thumbnail branch, so a picture row's image ends up loaded from its
            // URL or path, even when a cached thumbnail was loaded above.
            if (newsItem.getUrl() != null && newsItem.getUrl().contains("JPG")) {
                holder.mIv_play.setVisibility(View.GONE);
                if (newsItem.getUrl() != null)
                    Glide.with(mContext).load(newsItem.getUrl()).into(holder.mImageview);
                Logger.i("params", "------getUrl-----------newsItem--------------------------" + newsItem.getUrl());

            } else if (newsItem.getFpath().contains("JPG")) {
                holder.mIv_play.setVisibility(View.GONE);
                Glide.with(mContext).load(newsItem.getFpath()).into(holder.mImageview);
            } else {
                // A recycled row may come from a picture, whose play icon was hidden.
                holder.mIv_play.setVisibility(View.VISIBLE);
            }


        }
        // Set on every bind because a recycled holder keeps the visibility of the row it last
        // showed.
        if (isvisibility) {
            holder.mItem_checkbox.setVisibility(View.VISIBLE);
        } else {
            holder.mItem_checkbox.setVisibility(View.GONE);
        }

        // Both states are set explicitly so a recycled box does not keep its old check mark.
        if (selected == position) {
            holder.mItem_checkbox.setChecked(true);
        } else {
            holder.mItem_checkbox.setChecked(false);

        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onItemlick(position);
                // Only the index is stored; the check mark appears at the next rebind because
                // nothing is notified here.
                setSelection(position);
            }
        });
        holder.mItem_checkbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.click(position);
                path = lists.get(position).getFpath();
                Logger.i("InitFile", " setOnItemOclickListener--2:" + lists.get(position));

            }
        });


    }


    @Override
    public int getItemCount() {
        if (lists != null) {
            return lists.size();
        }
        return 0;
    }

    /**
     * Refreshes all rows so that every bound holder picks up the new checkbox visibility.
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
     * onItemlick receives row taps and click receives checkbox taps, each with the adapter
     * position captured at bind time.
     */
    public interface onItemClickListener {
        void onItemlick(int position);

        void click(int position);

    }


    // 设置监听
    public void setOnItemOclickListener(onItemClickListener listener) {
        // Replaces the no-op default; passing null makes the next tap throw.
        this.mListener = listener;
    }

}
