/*
 * Stand-in for LibVLC (libvlc-all): its native player cannot load in the JVM host, so this class
 * takes the app's calls; nothing is decoded (not the real library).
 */
package org.videolan.libvlc;

import android.content.Context;

import java.util.List;

/**
 * The VLC instance players and media are made from.
 */
public class LibVLC {

    /**
     * Options are ignored here; real LibVLC applies them to its instance.
     */
    public LibVLC(Context context, List<String> options) {
    }

    public void release() {
    }
}
