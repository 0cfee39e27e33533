/*
 * A Runnable whose run calls initUI on the given menu activity.
 */
package com.cp.turtle.video.activity;

class MenuUiRebuild implements Runnable {
    final MenuActivity activity;

    MenuUiRebuild(MenuActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.initUI();
    }
}
