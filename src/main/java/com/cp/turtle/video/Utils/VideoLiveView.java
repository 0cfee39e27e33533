/*
 * A FrameLayout that inflates a player layout and plays a local file or a network stream through
 * LibVLC onto a TextureView. Construction binds the child views and creates the LibVLC instance,
 * the player and its video output. A setVideo call then hands a Media to the player, and once the
 * texture surface is available the listener attaches the output, sizes the video area to a 16:9
 * band of the screen width and shows the pause icon. The host forwards onPause, onResume and
 * onDestroy. The size button requests a rotation, and onConfigurationChanged resizes the output
 * for the new orientation.
 */
package com.cp.turtle.video.Utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.SurfaceTexture;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.TextureView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cp.blelibrary.Logger;
import com.cp.turtle.R;

import java.util.ArrayList;

import org.videolan.libvlc.IVLCVout;
import org.videolan.libvlc.LibVLC;
import org.videolan.libvlc.Media;
import org.videolan.libvlc.MediaPlayer;

public class VideoLiveView extends FrameLayout {

    String VIDEO_URL = "http://clips.vorwaerts-gmbh.de/big_buck_bunny.mp4";

    String TAG = VideoLiveView.class.getSimpleName();

    /**
     * Views bound by VideoLiveView_ViewBinding through ButterKnife.bind in initView; they are null
     * before initView runs and after unbind.
     */
    @BindView(R.id.run_time)
    TextView mRunTime;
    @BindView(R.id.seekbar)
    SeekBar mSeekbar;
    @BindView(R.id.end_time)
    TextView mEndTime;
    @BindView(R.id.seekbar_type)
    RelativeLayout mSeekbarType;
    @BindView(R.id.plays)
    ImageView mPlays;
    @BindView(R.id.video_size)
    ImageView mVideoSize;
    @BindView(R.id.progressBar2)
    ProgressBar mProgressBar2;
    @BindView(R.id.rl_live_layout)
    RelativeLayout mRlLiveLayout;
    @BindView(R.id.close)
    ImageView mClose;
    @BindView(R.id.LinearLayout2)
    RelativeLayout mLinearLayout2;
    @BindView(R.id.video_live)
    TextureView mTextureView;


    private long RuncurrentTime;
    private int mTotalTime;
    /**
     * When true, the play tap sets the last Media on the player again before playing, then clears
     * the flag.
     */
    private boolean isresume = false;

    /**
     * Kept from the constructor for inflation and for the Activity casts, so these casts require
     * an Activity context.
     */
    private Context mContext;
    private MediaPlayer mediaPlayer;
    private LibVLC mLibVLC;
    private IVLCVout mVlcVout;

    private String mUrl,mName,mStream;


    /**
     * Zero in either field means onMeasure applies no aspect constraint; only setAspectRatio
     * changes them.
     */
    private int mRatioWidth = 0;
    private int mRatioHeight = 0;

    /**
     * Each constructor stores the context before init, because initView inflates with mContext.
     */
    public VideoLiveView(Context context) {
        super(context);
        mContext = context;
        init(context);
    }

    public VideoLiveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init(context);
    }

    public VideoLiveView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init(context);
    }

    public VideoLiveView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        mContext = context;
        init(context);
    }

    /**
     * Views are bound first so the surface listener is registered; the player and its output are
     * created afterwards, and the listener callbacks use both.
     */
    protected void init(Context context) {

        initView();

        ArrayList<String> options = new ArrayList<>();
        mLibVLC = new LibVLC(context, null);

        mediaPlayer = new MediaPlayer(mLibVLC);
        mVlcVout = mediaPlayer.getVLCVout();


        Logger.i(TAG,"---init-----"+mUrl);

    }

    private void initView() {

        // Inflating with attachToRoot true adds the layout's children to this FrameLayout and
        // returns it, so ButterKnife finds the ids inside this view.
        ButterKnife.bind(this, LayoutInflater.from(mContext).inflate(R.layout.video_view, this, true));


        // Registered only after binding, since mTextureView is null until then.
        mTextureView.setSurfaceTextureListener(mSurfaceTextureListener);

    }

    public void setVideoPath(String mPath) {
        media = new Media(mLibVLC, Uri.parse("file://" + mPath));
        mediaPlayer.setMedia(media);
        media.parseAsync();
    }

    public void setVideoURI(Uri uri) {
        media = new Media(mLibVLC, uri);
        mediaPlayer.setMedia(media);
        media.parseAsync();
    }

    public void setVideoURI(String mPath) {
        if (mPath.contains("http")) {
            media = new Media(mLibVLC, Uri.parse(mPath));
        } else {
            media = new Media(mLibVLC, Uri.parse("file://" + mPath));
        }

        Logger.i(TAG,"---dm-----"+mPath+"----"+mediaPlayer);

        mediaPlayer.setMedia(media);
        media.parseAsync();

        onPlay();
    }


    /**
     * Last Media handed to the player; the play tap reuses it when isresume is set.
     */
    private Media media;

    private TextureView.SurfaceTextureListener mSurfaceTextureListener = new TextureView.SurfaceTextureListener() {
        @Override
        public void onSurfaceTextureAvailable(final SurfaceTexture surfaceTexture, final int width, final int height) {

            // Any exception here, such as a failed Activity cast, is only printed, and the output
            // then stays unattached.
            try {

                DisplayMetrics dm = new DisplayMetrics();
                ((Activity) mContext).getWindowManager().getDefaultDisplay().getMetrics(dm);
                final int dmsWidth = dm.widthPixels;
                int dmsHeight = dm.heightPixels;
                // The surface must be set before attachViews below, which connects the output to
                // it.
                mVlcVout.setVideoSurface(surfaceTexture);

                Logger.i("getResources", "---dm-----" + dmsWidth+"----"+dmsHeight+"---dms---"+width+"-----"+height);
                mVideoSize.setVisibility(View.GONE);

                float widths = dm.widthPixels;
                float heights = dm.heightPixels;

                float w = width;
                float h = height;
                mTextureView.setScaleX(1);
                mTextureView.setScaleY(1);


                Logger.i("getResources", "---dm-----" + dmsWidth+"----"+dmsHeight+"---dms---"+width+"-----"+height+"---"+(heights / widths)+"---------"+(widths / heights)+"----"+(h / w)+"---"+(w / h));


                // The height is 9/16 of the screen width with integer division: a 1080-pixel width
                // gives 1080*9/16 = 607, so the window is 1080x607 and the aspect string is
                // "1080:607".
                mVlcVout.setWindowSize(dmsWidth, dmsWidth * 9 / 16);

                mediaPlayer.setAspectRatio(dmsWidth + ":" + (dmsWidth * 9 / 16));

                // These params assume mRlLiveLayout sits in a RelativeLayout; MATCH_PARENT is then
                // replaced by the 16:9 size.
                RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                rl.width = dmsWidth;
                rl.height = dmsWidth * 9 / 16;
                rl.addRule(RelativeLayout.CENTER_IN_PARENT);
                mRlLiveLayout.setLayoutParams(rl);

                mediaPlayer.setRate(1);
                mediaPlayer.setSpuDelay(0);
                // A scale of 0 lets LibVLC fit the video to the window size set above.
                mediaPlayer.setScale(0);

                // Attached last, after the surface, window size and aspect ratio are set.
                mVlcVout.attachViews();

                mPlays.setImageResource(R.mipmap.pause);
            } catch (Exception e) {
                e.printStackTrace();
            }


        }

        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
            Logger.i(TAG, width + "--onSurfaceTextureAvailable---" + height);
        }

        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {

            Logger.i(TAG, "--onSurfaceTextureDestroyed---");

            // The player is released and the field cleared, so a later onDestroy, onResume or
            // play tap does not reach the freed player.
            if (mediaPlayer != null) {
                mediaPlayer.stop();
                mediaPlayer.release();
                mediaPlayer = null;
            }

            // Returning false means the SurfaceTexture is not released by the TextureView on
            // return, and the listener is then responsible for releasing it.
            return false;

        }

        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture surface) {
            Logger.i(TAG, "--onSurfaceTextureUpdated---");
        }
    };

    /**
     * Pausing keeps the playback position, so onResume continues from there.
     */
    public void onPause() {

        if (mediaPlayer != null) {
            mediaPlayer.pause();
        }

    }

    public void onPlay() {
        if (mediaPlayer != null) {
            mediaPlayer.play();
        }

    }

    public void onResume() {
        if (mediaPlayer != null) {
            mediaPlayer.play();
        }

    }


    /**
     * The player is released before the LibVLC instance it was created from.
     */
    public void onDestroy() {

        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            // Nulling after release makes a repeated onDestroy a no-op, and the null checks in
            // onPause, onPlay, onResume and the play tap then skip work. getgetLength does not
            // check for null.
            mediaPlayer = null;
        }

        // Nulling makes a repeated onDestroy skip this release.
        if (mLibVLC != null) {
            mLibVLC.release();
            mLibVLC = null;
        }

    }


    /**
     * Only negative values are rejected; passing zero for either value clears the constraint in
     * onMeasure.
     */
    private void setAspectRatio(int ratioWidth, int ratioHeight) {
        if (ratioWidth < 0 || ratioHeight < 0) {
            throw new IllegalArgumentException("Size cannot be negative.");
        }
        mRatioWidth = ratioWidth;
        mRatioHeight = ratioHeight;
        requestLayout();
    }


    /**
     * Children are measured with the original specs by super; only this view's size is overridden.
     * With ratio 16:9 and a 1920x1000 spec, 1920 > 1000*16/9 = 1777, so the size is 1920 x
     * 1920*9/16 = 1920x1080.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        if (0 == mRatioWidth || 0 == mRatioHeight) {
            setMeasuredDimension(width, height);
        } else {
            if (width > height * mRatioWidth / mRatioHeight) {
                setMeasuredDimension(width, width * mRatioHeight / mRatioWidth);
            } else {
                setMeasuredDimension(height * mRatioWidth / mRatioHeight, height);
            }
        }
    }


    /**
     * Every branch only breaks, so the result is always that of super.onTouchEvent.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();  //获取事件

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                break;
            case MotionEvent.ACTION_MOVE:
                break;
            case MotionEvent.ACTION_UP:
                break;
        }
        return super.onTouchEvent(event);
    }

    /**
     * In portrait the video area becomes the width-based 16:9 band again, for example 1080x607. In
     * landscape the layout fills its parent without the centering rule, and the output takes the
     * whole screen with a fixed 16:9 aspect.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        //当屏幕方向为竖屏的时候
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {

            DisplayMetrics dm = new DisplayMetrics();
            ((Activity) mContext).getWindowManager().getDefaultDisplay().getMetrics(dm);
            int dmsWidth = dm.widthPixels;
            int dmsHeight = dm.heightPixels;

            RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            rl.width = dmsWidth;
            rl.height = dmsWidth * 9 / 16;
            mVlcVout.setWindowSize(dmsWidth, dmsWidth * 9 / 16);

            mediaPlayer.setAspectRatio(dmsWidth + ":" + (dmsWidth * 9 / 16));
            rl.addRule(RelativeLayout.CENTER_IN_PARENT);

            mRlLiveLayout.setLayoutParams(rl);


        } else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {

            DisplayMetrics dm = new DisplayMetrics();
            ((Activity) mContext).getWindowManager().getDefaultDisplay().getMetrics(dm);
            int dmsWidth = dm.widthPixels;
            int dmsHeight = dm.heightPixels;

            RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

            // Zero margins and scale 1 undo any offset or scaling left on the layout or the
            // texture.
            rl.setMargins(0, 0, 0, 0);
            mTextureView.setScaleX(1);
            mTextureView.setScaleY(1);

            mVlcVout.setWindowSize(dmsWidth, dmsHeight);
            mediaPlayer.setAspectRatio(16 + ":" + 9);

            mRlLiveLayout.setLayoutParams(rl);

        }

    }


    /**
     * Reads the length and current time and discards both values.
     */
    public void getgetLength() {
        mediaPlayer.getLength();

        mediaPlayer.getTime();

    }


    /**
     * The plays button toggles between pause and play and swaps its icon to match; the video_size
     * button requests the opposite orientation.
     */
    @OnClick({R.id.plays, R.id.video_size})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.plays:
                if (mediaPlayer == null) {
                    break;
                }
                Logger.i("vlcs", "--getLength--:" + mediaPlayer.isPlaying());
                // A paused player reports false here, so the next tap takes one of the play
                // branches.
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.pause();
                    mPlays.setImageResource(R.mipmap.play);
                    Logger.i("vlcs", "--getLength--:" + "1");
                } else if (isresume) {
                    Logger.i("vlcs", "--isresume--" + isresume);
                    mediaPlayer.setMedia(media);
                    mediaPlayer.play();
                    isresume = false;
                    mPlays.setImageResource(R.mipmap.pause);
                } else {
                    mediaPlayer.play();
                    mPlays.setImageResource(R.mipmap.pause);
                }

                break;
            // Only portrait and landscape are handled; any other orientation leaves the request
            // unchanged.
            case R.id.video_size:

                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                    ((Activity) mContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    ((Activity) mContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }

                break;
        }
    }

    /**
     * Hides the seek bar row and the play button; it touches views, so it must run on the UI
     * thread.
     */
    Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            mSeekbarType.setVisibility(GONE);
            mPlays.setVisibility(GONE);
        }
    };


}
