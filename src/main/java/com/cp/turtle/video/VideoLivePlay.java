/*
 * Plays one video with libVLC on a TextureView, from an http URL or a local file path passed in
 * the launching intent's extras. onCreate builds the LibVLC instance, player and Media, then
 * waits: playback only starts in onSurfaceTextureAvailable, once the surface exists and has been
 * handed to the video output. Lifecycle callbacks pause, resume and release the shared player.
 * Player controls hide on a timer and come back on a tap. The size button flips screen
 * orientation, and onConfigurationChanged then resizes the video box for the new orientation.
 */
package com.cp.turtle.video;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.TextureView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cp.blelibrary.Logger;
import com.cp.turtle.R;

import java.util.ArrayList;
import java.util.Objects;

import org.videolan.libvlc.IVLCVout;
import org.videolan.libvlc.LibVLC;
import org.videolan.libvlc.Media;

public class VideoLivePlay extends Activity implements TextureView.SurfaceTextureListener {
    String VIDEO_URL = "http://clips.vorwaerts-gmbh.de/big_buck_bunny.mp4";
    /**
     * Surface that libVLC renders into; its listener is this activity, so setup continues in
     * onSurfaceTextureAvailable.
     */
    private TextureView mTextureView;
    private String mUrl;
    private String mStream;
    private String mName;
    private LibVLC mLibVLC;
    /**
     * libVLC's player, fully qualified to keep it apart from the imported
     * android.media.MediaPlayer; created from mLibVLC in onCreate and nulled in onDestroy.
     */
    private org.videolan.libvlc.MediaPlayer mediaPlayer;
    /**
     * Built once in onCreate and only attached to the player in onSurfaceTextureAvailable, or
     * again when playback restarts with isresume set.
     */
    private Media media;
    /**
     * Video output of mediaPlayer; it must receive the surface and window size before attachViews.
     */
    private IVLCVout mVlcVout;
    /**
     * When set, the next play tap reloads media before playing, and the tap then clears the flag.
     */
    private boolean isresume = false;
    private static MediaPlayer mPlayer;
    private long mTotalTime;
    /**
     * This and the other annotated views are filled by ButterKnife.bind in onCreate, which throws
     * if an id is missing from video_live.
     */
    @BindView(R.id.run_time)
    TextView mRunTime;
    @BindView(R.id.seekbar)
    SeekBar mSeekbar;
    @BindView(R.id.end_time)
    TextView mEndTime;
    @BindView(R.id.plays)
    ImageView mPlays;
    @BindView(R.id.rl_live_layout)
    RelativeLayout mRlLiveLayout;
    @BindView(R.id.video_size)
    ImageView mVideoSize;
    @BindView(R.id.seekbar_type)
    RelativeLayout mSeekbarType;

    public static Handler videoHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Objects.requireNonNull(msg.obj.toString());
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Must come before ButterKnife.bind, because binding searches the layout set here.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_live);
        ButterKnife.bind(this);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            mUrl = bundle.getString("url");
            mStream = bundle.getString("stream");
            mName = bundle.getString("name");
        }
        mTextureView = findViewById(R.id.video_live);
        ArrayList<String> options = new ArrayList<>();
        // The player, its video output and the media all depend on this instance, so it is created
        // first and released last in onDestroy.
        mLibVLC = new LibVLC(getApplication(), null);
        mediaPlayer = new org.videolan.libvlc.MediaPlayer(mLibVLC);
        mVlcVout = mediaPlayer.getVLCVout();
        if (mUrl.contains("http")) {
            media = new Media(mLibVLC, Uri.parse(mUrl));
        } else {
            media = new Media(mLibVLC, Uri.parse("file://" + mUrl));
        }
        // Playback is deferred to onSurfaceTextureAvailable, since the player has no surface to
        // draw on until then.
        mTextureView.setSurfaceTextureListener(this);
        ImageView imageView = findViewById(R.id.close);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        Logger.i("getResources", "---dm-----" + mUrl);
        // The controls show for 3 seconds after opening, then hide; this hide is mRunnable, so a
        // tap drops it too.
        mSeekbarType.postDelayed(mRunnable = new Runnable() {
            @Override
            public void run() {
                mSeekbarType.setVisibility(View.GONE);
                mPlays.setVisibility(View.GONE);
            }
        }, 3000);
        // Each tap cancels the pending hide, shows the controls and schedules a new hide 5 seconds
        // later, so repeated taps keep them on screen.
        mTextureView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSeekbarType.removeCallbacks(mRunnable);
                mSeekbarType.setVisibility(View.VISIBLE);
                mPlays.setVisibility(View.VISIBLE);
                mSeekbarType.postDelayed(mRunnable, 5000);
            }
        });
    }

    /**
     * Initial value only; onCreate assigns a new runnable with the same hide action to this field
     * when it posts it, and taps reuse that one.
     */
    Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            mSeekbarType.setVisibility(View.GONE);
            mPlays.setVisibility(View.GONE);
        }
    };



    @Override
    protected void onPause() {
        super.onPause();
        if (mediaPlayer != null) {
            // Pauses in the background; onResume calls play to continue from the same player.
            mediaPlayer.pause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mediaPlayer != null) {
            mediaPlayer.play();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mediaPlayer != null) {
            // The player is stopped and released before the LibVLC it was built from, and both are
            // nulled so later pause or resume calls skip them.
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        if (mLibVLC != null) {
            mLibVLC.release();
            mLibVLC = null;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // In portrait the video box spans the screen width at 16:9, so a 1080 px wide screen gives
        // 1080 x 607 (9720 / 16, truncated), with the aspect ratio string "1080:607".
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            DisplayMetrics dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);
            int width = dm.widthPixels;
            int higth = dm.heightPixels;
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            layoutParams.width = width;//比例
            layoutParams.height = width * 9 / 16;
            mVlcVout.setWindowSize(width, width * 9 / 16);
            mediaPlayer.setAspectRatio(width + ":" + width * 9 / 16);
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            mRlLiveLayout.setLayoutParams(layoutParams);
        } else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            DisplayMetrics dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);
            int width = dm.widthPixels;
            int higth = dm.heightPixels;
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            layoutParams.setMargins(0, 0, 0, 0);
            mTextureView.setScaleX(1.0f);
            mTextureView.setScaleY(1.0f);
            mVlcVout.setWindowSize(width, higth);
            mediaPlayer.setAspectRatio("16:9");
            mRlLiveLayout.setLayoutParams(layoutParams);
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        try {
            DisplayMetrics dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);
            int widths = dm.widthPixels;
            int higth = dm.heightPixels;
            // The surface goes to the video output before attachViews, and both happen before
            // setMedia and play so decoded frames have somewhere to render.
            mVlcVout.setVideoSurface(surface);
            Logger.i("getResources", "---dm-----" + widths + "----" + higth + "---dms---" + width + "-----" + height);
            mVideoSize.setVisibility(View.GONE);
            // These four ratios are computed only for the log line below; none of them affects the
            // layout.
            float widthPixels = higth * 1f / widths * 1f;
            float heightPixels = widths * 1f / higth * 1f;
            float dms = height * 1f / width * 1f;
            float he = width * 1f / height * 1f;

            mTextureView.setScaleX(1.0f);
            mTextureView.setScaleY(1.0f);
            Logger.i("getResources", "---dm-----" + widths + "----" + higth + "---dms---" + width + "-----" + height + "---" + widthPixels + "---------" + heightPixels + "----" + dms + "---" + he);
            // Same 16:9 sizing as the portrait case in onConfigurationChanged, based on the
            // display width rather than the surface size.
            mVlcVout.setWindowSize(widths, widths * 9 / 16);
            mediaPlayer.setAspectRatio(widths + ":" + widths * 9 / 16);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            layoutParams.width = widths;//比例
            layoutParams.height = widths * 9 / 16;
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            mRlLiveLayout.setLayoutParams(layoutParams);

            // Normal speed, no subtitle delay, and scale 0, which libVLC treats as fit to the
            // window.
            mediaPlayer.setRate(1);
            mediaPlayer.setSpuDelay(0);
            mediaPlayer.setScale(0);

            mVlcVout
                    .attachViews();
            mediaPlayer.setMedia(media);
            mediaPlayer.play();
            // Switches the button to the pause icon to match the playback just started.
            mPlays.setImageResource(R.mipmap.pause);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // Returning false tells Android that this code, not the TextureView, is responsible for
        // releasing the SurfaceTexture.
        return false;
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }

    /**
     * Reads the total length and current position from the player into locals; nothing is stored
     * or returned.
     */
    public void getgetLength() {

        long getLength = mediaPlayer.getLength();

        long getTime = mediaPlayer.getTime();


    }

    @OnClick({R.id.plays, R.id.video_size})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.plays:
                Logger.i("vlcs", "--getLength--:" + mediaPlayer.isPlaying());
                // Toggles playback and switches the button icon to match the new state.
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.pause();
                    mPlays.setImageResource(R.mipmap.play);
                    Logger.i("vlcs", "--getLength--:" + "1");
                } else {
                    // With isresume set, the media is reattached before play; otherwise play
                    // continues on whatever media is already loaded.
                    if (isresume) {
                        Logger.i("vlcs", "--isresume--" + isresume);
                        mediaPlayer.setMedia(media);
                        mediaPlayer.play();
                        isresume = false;
                        mPlays.setImageResource(R.mipmap.pause);
                    } else {
                        mediaPlayer.play();
                        mPlays.setImageResource(R.mipmap.pause);
                    }
                }
                break;
            case R.id.video_size:
                //判断是竖屏，切换到横屏
                if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                } else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }

                break;
        }
    }


}
