/*
 * Feeds a ViewPager one ImageView per ListItem, loading each image with Glide from the item's url
 * and titling each page with the item's name. The list stays null until the two-argument
 * constructor or setData supplies it, and getCount reports zero until then.
 */
package com.cp.turtle.video.Utils;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.cp.blelibrary.Logger;

import java.util.ArrayList;

public class Photo_PagerAdapter extends PagerAdapter {
    private Context mContext;
    private ArrayList<ListItem> mList;

    public Photo_PagerAdapter(Context mContext) {
        this.mContext = mContext;
    }

    public Photo_PagerAdapter(Context mContext, ArrayList<ListItem> list) {
        this.mContext = mContext;
        this.mList = list;
    }

    public void setData(ArrayList<ListItem> list){
        this.mList = list;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList != null ? mList.size() : 0;
    }


    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ListItem picData = mList.get(position);
        ImageView view = new ImageView(mContext);
        Logger.i("instantiateItem", "path:" + picData);
        Glide.with(mContext).load(picData.getUrl()).into(view);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mList.get(position).getName();
    }

    /**
     * Returning POSITION_NONE makes the pager discard and rebuild every page after the
     * notifyDataSetChanged in setData, so a replaced list is redrawn.
     */
    @Override
    public int getItemPosition(Object object) {
        return PagerAdapter.POSITION_NONE;
    }

    /**
     * instantiateItem returns the ImageView itself as the page key, so an identity comparison is
     * enough.
     */
    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        return arg0 == arg1;
    }
}
