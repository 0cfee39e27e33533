/*
 * Stand-in for LibVLC's Media (libvlc-all): the stream or file to play;
 * nothing is read from it (not the real library).
 */
package org.videolan.libvlc;

import android.net.Uri;

/**
 * A stream or file a MediaPlayer plays.
 */
public class Media {

    public Media(LibVLC libVLC, Uri uri) {
    }

    /** There is no metadata to read here. */
    public void parseAsync() {
    }

    public void release() {
    }
}
