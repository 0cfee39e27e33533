/*
 * Stand-in for LibVLC's MediaPlayer (libvlc-all): its native player cannot load in the JVM host,
 * so this one takes the media and keeps the play state; nothing is decoded or shown
 * (not the real library).
 */
package org.videolan.libvlc;

import android.graphics.SurfaceTexture;

/**
 * Plays a Media into its video output.
 */
public class MediaPlayer {

    private final VideoOutput mVout = new VideoOutput();
    private Media mMedia;
    private boolean mPlaying;

    public MediaPlayer(LibVLC libVLC) {
    }

    public IVLCVout getVLCVout() {
        return mVout;
    }

    public void setMedia(Media media) {
        mMedia = media;
    }

    /** Starts playing when a media is set. */
    public void play() {
        mPlaying = mMedia != null;
    }

    public void pause() {
        mPlaying = false;
    }

    public void stop() {
        mPlaying = false;
    }

    public void release() {
        mPlaying = false;
        mMedia = null;
    }

    public boolean isPlaying() {
        return mPlaying;
    }

    public void setAspectRatio(String aspect) {
    }

    /**
     * Ignored here; in LibVLC this sets the playback speed.
     */
    public void setRate(float rate) {
    }

    public void setSpuDelay(long delay) {
    }

    public void setScale(float scale) {
    }

    /** Length of the media in ms; 0 since nothing is decoded. */
    public long getLength() {
        return 0;
    }

    /** Position in the media in ms; 0 since nothing is decoded. */
    public long getTime() {
        return 0;
    }

    private static class VideoOutput implements IVLCVout {
        @Override
        public void setVideoSurface(SurfaceTexture surfaceTexture) {
        }

        @Override
        public void setWindowSize(int width, int height) {
        }

        @Override
        public void attachViews() {
        }

        @Override
        public void detachViews() {
        }
    }
}
