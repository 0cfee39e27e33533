/*
 * Stand-in for the RxFFmpeg player (a renderer): the fit models the app passes to setController,
 * written from the app's calls (not the real library).
 */
package io.microshow.rxffmpeg.player;

/**
 * Holds how the video is fitted into the view.
 */
public class MeasureHelper {

    public enum FitModel {
        FM_FULL_SCREEN_WIDTH
    }
}
