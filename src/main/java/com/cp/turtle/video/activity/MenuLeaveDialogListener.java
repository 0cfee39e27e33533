/*
 * Handles clicks in a SettingDialog for MenuActivity. The close and save buttons both cancel the
 * activity's dialog, start the stored intent and finish the activity, and any other id is ignored.
 */
package com.cp.turtle.video.activity;

import android.content.Intent;
import android.view.View;

import com.cp.turtle.R;
import com.cp.turtle.video.SettingDialog;

class MenuLeaveDialogListener implements SettingDialog.MyListener {
    final MenuActivity activity;
    final Intent intent;

    MenuLeaveDialogListener(MenuActivity activity, Intent intent) {
        this.activity = activity;
        this.intent = intent;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.close:
                this.activity.mDialog.cancel();
                // The dialog is cancelled before finish, so it does not outlive the window of its
                // finishing activity.
                this.activity.startActivity(this.intent);
                this.activity.finish();
                return;
            case R.id.save:
                this.activity.mDialog.cancel();
                this.activity.startActivity(this.intent);
                this.activity.finish();
                return;
            default:
                return;
        }
    }
}
