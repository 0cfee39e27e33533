/*
 * Stand-in for LibVLC's video output (libvlc-all): takes the surface and window size the app
 * gives; nothing is drawn (not the real library).
 */
package org.videolan.libvlc;

import android.graphics.SurfaceTexture;

/**
 * Video output of a MediaPlayer.
 */
public interface IVLCVout {

    void setVideoSurface(SurfaceTexture surfaceTexture);

    void setWindowSize(int width, int height);

    void attachViews();

    void detachViews();
}
