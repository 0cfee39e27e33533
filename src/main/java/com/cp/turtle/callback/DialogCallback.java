/*
 * Shows a modal progress dialog from the request's onStart until its onFinish, and leaves response
 * parsing to JsonCallback.
 */
package com.cp.turtle.callback;

import android.app.Activity;
import android.app.ProgressDialog;

import com.lzy.okgo.request.base.Request;

/**
 * JsonCallback that shows a loading dialog over the activity while the request runs.
 */
public abstract class DialogCallback<T> extends JsonCallback<T> {

    private final ProgressDialog mDialog;

    public DialogCallback(Activity activity) {
        mDialog = new ProgressDialog(activity);
        // A tap outside the dialog cannot close it early.
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setMessage("请求网络中...");
    }

    @Override
    public void onStart(Request<T, ? extends Request> request) {
        // The isShowing checks keep a repeated start or finish from showing the dialog twice or
        // dismissing one that is gone.
        if (!mDialog.isShowing()) {
            mDialog.show();
        }
    }

    @Override
    public void onFinish() {
        if (mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }
}
