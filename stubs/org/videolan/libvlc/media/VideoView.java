/*
 * Stand-in for LibVLC's VideoView (libvlc-all): a plain SurfaceView, as the app only declares
 * fields of this type (not the real library).
 */
package org.videolan.libvlc.media;

import android.content.Context;
import android.view.SurfaceView;

/**
 * Surface a VLC player can draw into.
 */
public class VideoView extends SurfaceView {

    public VideoView(Context context) {
        super(context);
    }
}
