/*
 * Stand-in for the RxFFmpeg player (a renderer): the default on-screen controller, written from
 * the app's calls (not the real library).
 */
package io.microshow.rxffmpeg.player;

import android.content.Context;

/**
 * Controller handed to the player view. It shows no controls here.
 */
public class RxFFmpegPlayerControllerImpl {

    public RxFFmpegPlayerControllerImpl(Context context) {
    }
}
