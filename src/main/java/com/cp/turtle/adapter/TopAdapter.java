/*
 * Supplies the pages of a ViewPager guide from a caller-supplied list of ImageViews. Pages 0 and 1
 * put two images on their ImageViews. Page 2 is inflated from a layout whose start_home card
 * stores the Guide flag, opens MainActivity and finishes the hosting Activity. Any later position
 * shows its ImageView unchanged. instantiateItem returns the exact View it added, which
 * isViewFromObject matches by identity and destroyItem removes.
 */
package com.cp.turtle.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewpager.widget.PagerAdapter;

import com.cp.turtle.MainActivity;
import com.cp.turtle.R;
import com.cp.turtle.utils.PreferencesUtil;
import com.cp.turtle.utils.Utils;

import java.util.List;

public class TopAdapter extends PagerAdapter {

    private List<ImageView> mViews;

    private Activity mContext;

    /**
     * Leaves mViews null, so getCount returns 0 and no page is built.
     */
    public TopAdapter(){

    }
    public TopAdapter(List<ImageView> views, Activity context) {
        this.mViews = views;
        this.mContext = context;
    }

    @Override
    public int getCount() {
        // A null or empty list gives 0 pages rather than an exception.
        if (mViews != null && mViews.size() >= 1) {
            return mViews.size();
        } else {
           return 0;
        }

    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // The list is read before the switch, so it needs an entry at every position, page 2
        // included, even though that page's ImageView goes unused.
        ImageView image = mViews.get(position);
        View view = null;
        switch (position) {
            case 0:
                image.setImageResource(R.mipmap.star_1);
                container.addView(image);
                view = image;
                break;
            case 1:
                image.setImageResource(R.mipmap.star_2);
                container.addView(image);
                view = image;
                break;
            case 2:
                // Inflated with no parent, so the layout root's own layout params are dropped and
                // the container's defaults apply when it is added below.
                view = LayoutInflater.from(Utils.getContext()).inflate(R.layout.gui_3, null);
                CardView start_home =  view.findViewById(R.id.start_home);
                start_home.setOnClickListener(view1 -> {
                    // The flag is written before MainActivity starts, and finish removes this
                    // screen from the back stack.
                    PreferencesUtil.putBoolean("Guide",true);
                    Intent intent = new Intent(mContext, MainActivity.class);
                    mContext.startActivity(intent);
                    mContext.finish();
                });
                container.addView(view);
                break;
            default:
                container.addView(image);
                view = image;
                break;
        }
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // object is the View that instantiateItem returned for this position, page 2's inflated
        // layout included.
        container.removeView((View) object);
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return super.getPageTitle(position);
    }
}
