package com.cp.turtle.video.activity;

/**
 * Rebuilds the menu UI; it is queued as a Runnable.
 */
class MenuActivity$28 implements Runnable {
    final MenuActivity this$0;

    MenuActivity$28(MenuActivity this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void run() {
        this.this$0.initUI();
    }
}
