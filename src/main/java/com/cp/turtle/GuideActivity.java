/*
 * Opens MainActivity and finishes at once when the "Guide" preference is true. Otherwise it shows
 * the guide layout, builds three center-cropped ImageViews and gives them to TopAdapter on the
 * guide ViewPager.
 */
package com.cp.turtle;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import com.cp.turtle.adapter.TopAdapter;
import com.cp.turtle.utils.PreferencesUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Launcher: shows the guide pages of TopAdapter until "Guide" is stored, then always opens
 * MainActivity.
 */
public class GuideActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // finish followed by return stops the guide layout from being inflated once the guide is
        // marked as seen. Nothing in this class sets that preference.
        if (PreferencesUtil.getBoolean("Guide", false)) {
            startActivity(new Intent(this, MainActivity.class));
            finish();
            return;
        }
        setContentView(R.layout.activity_guide);
        List<ImageView> views = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            ImageView image = new ImageView(this);
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            views.add(image);
        }
        ViewPager pager = findViewById(R.id.guide_pager);
        pager.setAdapter(new TopAdapter(views, this));
    }
}
