/*
 * Plays a recorded file in one of two ways, picked by the Parcelable argument that newInstance
 * stores. A downloaded file plays locally in the RxFFmpeg player view. Otherwise the wifination
 * stream is started and its frames arrive as Bitmap events that are drawn into mImageView inside
 * mPlayLayout. Activity-wide EventBus events tagged "PlayStatus", "PlayTime" and "ReceiveBMP"
 * drive the play/pause icon and close the loading dialog, and onDestroyView stops both playback
 * paths and unregisters. The full-screen button and the back key switch orientation, and
 * onConfigurationChanged resizes mPlayLayout to match.
 */
package com.cp.turtle.fragment.ly;

import android.app.Dialog;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cp.blelibrary.Logger;
import com.cp.turtle.R;
import com.cp.turtle.base.BaseSwipeBackFragment;
import com.cp.turtle.utils.Utils;
import com.joyhonest.wifination.wifination;

import io.microshow.rxffmpeg.player.IMediaPlayer;
import io.microshow.rxffmpeg.player.MeasureHelper;
import io.microshow.rxffmpeg.player.RxFFmpegPlayerControllerImpl;
import io.microshow.rxffmpeg.player.RxFFmpegPlayerView;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class VideoPlayFragment extends BaseSwipeBackFragment {
    @BindView(R.id.full_screen)//全屏
    ImageView mFullScreen;
    @BindView(R.id.play)//播放
    ImageView mPlay;
    @BindView(R.id.title_rl)//标题头
    RelativeLayout mTitleRl;
    @BindView(R.id.play_layout)//视频播放布局
    RelativeLayout mPlayLayout;
    @BindView(R.id.title_text)//标题
    TextView mTitleText;
    @BindView(R.id.mPlayerView)
    RxFFmpegPlayerView mMPlayerView;
    @BindView(R.id.ic_left)
    ImageView mIcLeft;
    @BindView(R.id.imageView)
    ImageView mImageView;
    private String TAG = VideoPlayFragment.class.getSimpleName();
    /**
     * Read from the arguments in initData; its isDowload flag selects local playback or the remote
     * stream.
     */
    private Dowloadfiles mDowloadfiles;
    /**
     * Created lazily by Loading and reused for every later show or hide.
     */
    private Dialog mProgressDialog;
    /**
     * Mirrors the last PlayStatus event; the play button reads it to choose naPause or naPlay.
     */
    private boolean isPlaying = false;
    /**
     * Set only on the remote-stream path, so the first received frame closes the loading dialog
     * exactly once.
     */
    private boolean isShowDialog = false;

    /**
     * Stores the file under the key "file", which initData reads back with getArguments(); a
     * fragment created without this factory has no arguments there.
     */
    public static VideoPlayFragment newInstance(Dowloadfiles dowloadfiles) {
        Bundle args = new Bundle();
        VideoPlayFragment fragment = new VideoPlayFragment();
        args.putParcelable("file", dowloadfiles);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ly_video_play_fragment, container, false);
        // Binding fills the @BindView fields and wires the @OnClick handler before the view is
        // wrapped for swipe-back.
        ButterKnife.bind(this, view);
        return attachToSwipeBack(view);
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);
        mMPlayerView.switchPlayerCore(RxFFmpegPlayerView.PlayerCoreType.PCT_RXFFMPEG_PLAYER);
        // The controller is scaled to the full screen width, and texture touches are disabled so
        // gestures do not reach the player surface; the completion and error listeners below only
        // log.
        mMPlayerView.setController(new RxFFmpegPlayerControllerImpl(_mActivity), MeasureHelper.FitModel.FM_FULL_SCREEN_WIDTH);
        mMPlayerView.setTextureViewEnabledTouch(false);//不使用onTounch方法
        mMPlayerView.setOnCompleteListener(new IMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(IMediaPlayer mp) {
                Logger.i("duration", "--getDuration--:" + mp.getDuration());
            }
        });
        mMPlayerView.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
            @Override
            public void onError(IMediaPlayer mp, int err, String msg) {
                Logger.i("onError", "err--:" + err + "msg--:" + msg);
            }
        });
    }

    @Override
    public void initData(View view, Bundle savedInstanceState) {
        super.initData(view, savedInstanceState);
        EventBus.getDefault().register(this);
        mDowloadfiles = getArguments().getParcelable("file");

        wifination.naSetRevBmp(true);
        // A downloaded file plays from its local path with the player view shown; otherwise the
        // stream is requested by file name and length, the long length is cast to int, and
        // mPlayLayout is shown instead.
        if (mDowloadfiles.isDowload()) {
            mMPlayerView.play("file:///" + mDowloadfiles.getPath(), false);
            mMPlayerView.setVisibility(View.VISIBLE);
            mPlayLayout.setVisibility(View.GONE);

        } else {
            // Lets the first ReceiveBMP close the dialog opened on the next line.
            isShowDialog = true;
            Loading(true);
            wifination.na4225StartPlay("", mDowloadfiles.getFileName(), (int) mDowloadfiles.Filelength);
            mMPlayerView.setVisibility(View.GONE);
            mPlayLayout.setVisibility(View.VISIBLE);

        }
        mTitleText.setText(mDowloadfiles.getFileName());
        // Set on both paths, so the first tap on the play button pauses.
        isPlaying = true;
        if (mDowloadfiles == null)
            Loading(false);
        // Closes the dialog after 10 * 1000 ms even if no frame or PlayTime event arrives; posting
        // through a view runs it on the UI thread.
        mTitleText.postDelayed(new Runnable() {
            @Override
            public void run() {
                Loading(false);
            }
        }, 10 * 1000);

        Logger.i(TAG, "dowloadfiles=:" + mDowloadfiles.isDowload() + "-----:" + mDowloadfiles.getPath());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Both stream calls run before the local player is released; the unregister pairs with the
        // register in initData.
        wifination.naStop();
        wifination.naStopPlay();
        if (mMPlayerView != null) {
            mMPlayerView.stop();
            mMPlayerView.release();
        }
        EventBus.getDefault().unregister(this);
    }

    @Subscriber(tag = "Playduration")
    private void Playduration(Integer proeress) {
        Logger.i(TAG, "Playduration = :" + proeress);

    }

    @Subscriber(tag = "PlayStatus")
    private void PlayStatus(final Integer playstatus) {
        Logger.i(TAG, "PlayStatus = :" + playstatus);
        _mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (playstatus == 1) {
                    isPlaying = true;
                    mPlay.setImageResource(R.mipmap.pause);
                } else {
                    mPlay.setImageResource(R.mipmap.play);
                    isPlaying = false;
                }
            }
        });

    }

    @Subscriber(tag = "PlayTime")
    private void PlayTime(Integer time) {
        Logger.i(TAG, "PlayTime = :" + time);
        Utils.formatLong(time);

        if (time == 1) {
            Loading(false);
        }
    }

    @Subscriber(tag = "ReceiveBMP")
    private void ReceiveBMP(Bitmap bitMap) {
        if (isShowDialog) {
            isShowDialog = false;
            Loading(false);
        }

        Log.e(TAG, "ReceiveBMP = :" + bitMap.getWidth() + "x" + bitMap.getHeight());
        mImageView.setImageBitmap(bitMap);
    }


    @OnClick({R.id.full_screen, R.id.play, R.id.ic_left, R.id.imageView})
    public void onClick(View view) {
        switch (view.getId()) {
            // Flips between portrait and landscape; any other current orientation leaves the
            // request unchanged.
            case R.id.full_screen:
                //横竖屏方向切换
                if (getActivity().getResources().getConfiguration().orientation == Configuration
                        .ORIENTATION_PORTRAIT) {
                    //设定为横屏方向
                    getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

                } else if (getActivity().getResources().getConfiguration().orientation == Configuration
                        .ORIENTATION_LANDSCAPE) {
                    //设定为竖屏方向
                    getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

                }
                break;
            case R.id.play:
                //播放暂停切换
                if (isPlaying) {
                    wifination.naPause();
                } else {
                    wifination.naPlay();
                }
                break;
            case R.id.ic_left:
                // Stops the stream before navigating back; onDestroyView repeats these calls when
                // the view is torn down.
                wifination.naStop();
                wifination.naStopPlay();
                _mActivity.onBackPressedSupport();
                break;
        }
    }

    @Override
    public boolean onBackPressedSupport() {
        //判断方向、判断退出全屏
        if (getActivity().getResources().getConfiguration().orientation == Configuration
                .ORIENTATION_LANDSCAPE) {
            //设定为竖屏方向
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

            return true;
        }
        return super.onBackPressedSupport();
    }

    @Override//请注意，横竖屏切换的时候，activity的各种状态会发生改变
    public void onConfigurationChanged(Configuration newConfig) {
        //比如切换为横屏要做的处理
        super.onConfigurationChanged(newConfig);
        // Portrait keeps a 16:9 box centred at full width, e.g. a width of 1080 gives 9 * 1080 /
        // 16 = 607 in integer division; multiplying before dividing keeps the precision.
        if (getActivity().getResources().getConfiguration().orientation == Configuration
                .ORIENTATION_PORTRAIT) {
            DisplayMetrics metrics = new DisplayMetrics();
            _mActivity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
            int width = metrics.widthPixels;
            int height = metrics.heightPixels;
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams
                    (ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            layoutParams.width = width;
            layoutParams.height = 9 * width / 16;
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);

            mPlayLayout.setLayoutParams(layoutParams);


        } else if (getActivity().getResources().getConfiguration().orientation == Configuration
                .ORIENTATION_LANDSCAPE) {

            // Landscape makes the layout fill the whole display with zero margins.
            DisplayMetrics metrics = new DisplayMetrics();
            _mActivity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
            int width = metrics.widthPixels;
            int height = metrics.heightPixels;
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams
                    (ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            layoutParams.setMargins(0, 0, 0, 0);
            layoutParams.width = width;
            layoutParams.height = height;
            mPlayLayout.setLayoutParams(layoutParams);
        }
    }

    /**
     * Each call inflates a fresh content view, hides the Syncing_data text, makes the dialog
     * non-cancelable with a transparent background, and then shows or cancels it. Showing cancels
     * an open dialog first, so only one is ever visible, and cancelling is applied whether or not
     * it is showing.
     */
    public void Loading(boolean isLoad) {
        if (mProgressDialog == null) {
            mProgressDialog = new Dialog(_mActivity);
        }
        View view = View.inflate(_mActivity, R.layout.load_layout, null);
        TextView syncing_data = view.findViewById(R.id.Syncing_data);
        mProgressDialog.setContentView(view);
        mProgressDialog.setCancelable(false);
        mProgressDialog.getWindow().getDecorView().setBackgroundColor(Color.TRANSPARENT);
        syncing_data.setVisibility(View.GONE);
        Logger.i(TAG, "isLoad:" + isLoad);
        if (isLoad) {
            if (mProgressDialog.isShowing()) {
                mProgressDialog.cancel();
            }
            mProgressDialog.show();
        } else {
            mProgressDialog.cancel();
        }
    }
}
