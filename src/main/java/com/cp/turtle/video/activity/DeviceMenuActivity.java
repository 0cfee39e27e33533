/*
 * Shows the device-files menu screen with a transparent status bar, and sends its back icon and
 * three entries to other screens. onCreate has to inflate the layout before ButterKnife.bind,
 * because binding looks its views up in that inflated content; only then are the bound title and
 * icon styled. Clicks from the four bound views all arrive in onViewClicked, which picks the
 * destination by view id.
 */
package com.cp.turtle.video.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cp.turtle.R;
import com.cp.turtle.utils.StatusBarUtil;

public class DeviceMenuActivity extends Activity {

    @BindView(R.id.ic_left)
    ImageView mIcLeft;
    @BindView(R.id.title_text)
    TextView mTitleText;
    @BindView(R.id.save)
    TextView mSave;
    @BindView(R.id.title_rl)
    RelativeLayout mTitleRl;
    @BindView(R.id.to_videos)
    LinearLayout mToVideos;
    @BindView(R.id.to_video)
    LinearLayout mToVideo;
    @BindView(R.id.to_photo)
    LinearLayout mToPhoto;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_menu);
        StatusBarUtil.setTransparentForWindow(this);
        // Binding must come after setContentView; before it the bound fields are null and the
        // styling lines below would throw.
        ButterKnife.bind(this);
        mTitleText.setText("设备文件");
        mTitleText.setTextColor(Color.WHITE);
        mIcLeft.setImageDrawable(getDrawable(R.mipmap.icon_return));
    }

    @OnClick({R.id.ic_left, R.id.to_videos, R.id.to_video, R.id.to_photo})
    public void onViewClicked(View view) {
        // Both video entries start ListActivity and the photo entry starts PhotoActivity; any
        // other id falls through the switch and does nothing.
        switch (view.getId()) {
            case R.id.ic_left:
                onBackPressed();
                break;
            case R.id.to_videos:
                startActivity(new Intent(DeviceMenuActivity.this,ListActivity.class));
                break;
            case R.id.to_video:
                startActivity(new Intent(DeviceMenuActivity.this,ListActivity.class));
                break;
            case R.id.to_photo:
                startActivity(new Intent(DeviceMenuActivity.this,PhotoActivity.class));
                break;
        }
    }
}
