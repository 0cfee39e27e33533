/*
 * Stand-in for LibVLC (libvlc-all): its native player cannot load in the JVM host, so this class
 * takes the app's calls and keeps the options; nothing is decoded (not the real library).
 */
package org.videolan.libvlc;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * The VLC instance players and media are made from.
 */
public class LibVLC {

    private final Context mContext;
    private final List<String> mOptions;
    private boolean mReleased;

    public LibVLC(Context context, List<String> options) {
        mContext = context;
        mOptions = options == null ? new ArrayList<String>() : new ArrayList<String>(options);
    }

    public void release() {
        mReleased = true;
    }
}
