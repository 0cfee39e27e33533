/*
 * Stand-in for LibVLC's Media (libvlc-all): holds the address of the stream or file to play;
 * nothing is read from it (not the real library).
 */
package org.videolan.libvlc;

import android.net.Uri;

/**
 * A stream or file a MediaPlayer plays.
 */
public class Media {

    private final LibVLC mLibVLC;
    private final Uri mUri;
    private boolean mParsed;

    public Media(LibVLC libVLC, Uri uri) {
        mLibVLC = libVLC;
        mUri = uri;
    }

    /** Marks the media as parsed; there is no metadata to read here. */
    public void parseAsync() {
        mParsed = true;
    }

    public void release() {
    }
}
