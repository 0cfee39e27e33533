package com.cp.turtle.video.activity;

import android.content.Intent;
import android.view.View;

import com.cp.turtle.R;
import com.cp.turtle.video.SettingDialog;

/**
 * Dialog listener; close and save both cancel the dialog, start the captured intent and finish the
 * activity.
 */
class MenuActivity$30 implements SettingDialog.MyListener {
    final MenuActivity this$0;
    final Intent val$intent;

    MenuActivity$30(MenuActivity this$0, Intent intent) {
        this.this$0 = this$0;
        this.val$intent = intent;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.close:
                this.this$0.mDialog.cancel();
                this.this$0.startActivity(this.val$intent);
                this.this$0.finish();
                return;
            case R.id.save:
                this.this$0.mDialog.cancel();
                this.this$0.startActivity(this.val$intent);
                this.this$0.finish();
                return;
            // Clicks on any other view in the dialog are ignored.
            default:
                return;
        }
    }
}
