/*
 * Shows the local-files menu screen and maps its back icon and three entries to other activities.
 * onCreate inflates the layout, makes the status bar transparent, binds the views and then styles
 * the title bar. The binding step must follow inflation. onViewClicked receives clicks from the
 * four bound views and chooses the target screen from the view id.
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

public class LocalMenuActivity extends Activity {

    @BindView(R.id.ic_left)
    ImageView mIcLeft;
    @BindView(R.id.title_text)
    TextView mTitleText;
    @BindView(R.id.save)
    TextView mSave;
    @BindView(R.id.title_rl)
    RelativeLayout mTitleRl;
    @BindView(R.id.to_local_videos)
    LinearLayout mToLocalVideos;
    @BindView(R.id.to_local_video)
    LinearLayout mToLocalVideo;
    @BindView(R.id.to_local_photo)
    LinearLayout mToLocalPhoto;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_local_menu);
        StatusBarUtil.setTransparentForWindow(this);
        // Must follow setContentView, or the fields stay null and the styling lines below throw.
        ButterKnife.bind(this);
        mTitleText.setText("本地文件");
        mTitleText.setTextColor(Color.WHITE);
        mIcLeft.setImageDrawable(getDrawable(R.mipmap.icon_return));
    }

    @OnClick({R.id.ic_left, R.id.to_local_videos, R.id.to_local_video, R.id.to_local_photo})
    public void onViewClicked(View view) {
        // The videos entry opens LocaListActivity, the single-video entry opens ListActivity and
        // photos open LocalPhotoActivity; other ids do nothing.
        switch (view.getId()) {
            case R.id.ic_left:
                onBackPressed();
                break;
            case R.id.to_local_videos:
                startActivity(new Intent(LocalMenuActivity.this, LocaListActivity.class));
                break;
            case R.id.to_local_video:
                startActivity(new Intent(LocalMenuActivity.this, ListActivity.class));
                break;
            case R.id.to_local_photo:
                startActivity(new Intent(LocalMenuActivity.this, LocalPhotoActivity.class));
                break;
        }
    }


}
