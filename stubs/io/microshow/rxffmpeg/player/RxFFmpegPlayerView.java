/*
 * Stand-in for the RxFFmpeg player (a renderer): a view that takes the URL to play, keeps the
 * play state and calls the error listener when a local file is missing. It decodes nothing and
 * draws a black area (not the real library).
 */
package io.microshow.rxffmpeg.player;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.io.File;

/**
 * Player view used by the app's video screens.
 */
public class RxFFmpegPlayerView extends FrameLayout {

    public enum PlayerCoreType {
        PCT_RXFFMPEG_PLAYER
    }

    private final IMediaPlayer mPlayer = new IMediaPlayer() {
        @Override
        public long getDuration() {
            return 0;
        }
    };

    private IMediaPlayer.OnErrorListener mOnErrorListener;
    private String mUrl = "";
    private boolean mPlaying;

    public RxFFmpegPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
    }

    public void switchPlayerCore(PlayerCoreType type) {
    }

    public void setController(RxFFmpegPlayerControllerImpl controller, MeasureHelper.FitModel fitModel) {
    }

    public void setTextureViewEnabledTouch(boolean enabled) {
    }

    /**
     * The listener is dropped, so completion is never reported in this stub, unlike the real
     * player, which calls it when a clip ends.
     */
    public void setOnCompleteListener(IMediaPlayer.OnCompletionListener listener) {
    }

    public void setOnErrorListener(IMediaPlayer.OnErrorListener listener) {
        mOnErrorListener = listener;
    }

    /**
     * Takes the clip to play. A local path ("file:" URL or plain path) that does not exist is
     * reported to the error listener and leaves the player stopped.
     */
    public void play(String url, boolean looping) {
        mUrl = url == null ? "" : url;
        File file = localFile(mUrl);
        if (file != null && !file.exists()) {
            mPlaying = false;
            if (mOnErrorListener != null) {
                mOnErrorListener.onError(mPlayer, -1, "file not found: " + mUrl);
            }
            return;
        }
        mPlaying = true;
    }

    public String getPlayerUrl() {
        return mUrl;
    }

    public boolean isPlaying() {
        return mPlaying;
    }

    public void pause() {
        mPlaying = false;
    }

    public void stop() {
        mPlaying = false;
    }

    public void release() {
        mPlaying = false;
        mOnErrorListener = null;
    }

    private static File localFile(String url) {
        if (url.startsWith("file:")) {
            String path = Uri.parse(url).getPath();
            return path == null ? null : new File(path);
        }
        if (url.startsWith("/")) {
            return new File(url);
        }
        return null;
    }
}
