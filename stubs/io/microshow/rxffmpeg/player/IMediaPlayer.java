/*
 * Stand-in for the RxFFmpeg player (a renderer): the player interface the app's listeners receive,
 * written from the app's calls (not the real library).
 */
package io.microshow.rxffmpeg.player;

/**
 * The player a listener is called with. Nothing is decoded, so no duration is known.
 */
public interface IMediaPlayer {

    /** Length of the current clip in milliseconds; 0 while it is unknown. */
    long getDuration();

    interface OnCompletionListener {
        void onCompletion(IMediaPlayer mp);
    }

    interface OnErrorListener {
        void onError(IMediaPlayer mp, int err, String msg);
    }
}
