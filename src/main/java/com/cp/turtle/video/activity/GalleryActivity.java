package com.cp.turtle.video.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.cp.turtle.R;

/**
 * Full-screen view of one photo: the extra "url" (a file path or address) is loaded with Glide and
 * the extra "name" is shown as the title; the back arrow closes the screen.
 */
public class GalleryActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery);
        // Must be started with extras; without any, getExtras returns null and the next line
        // throws.
        Bundle extras = getIntent().getExtras();
        String name = extras.getString("name");
        String url = extras.getString("url");
        ((TextView) findViewById(R.id.gallery_name)).setText(name);
        // The back arrow only finishes this activity and returns nothing.
        findViewById(R.id.gallery_back).setOnClickListener(v -> finish());
        Glide.with(this).load(url).into((ImageView) findViewById(R.id.gallery_image));
    }
}
