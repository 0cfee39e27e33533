/*
 * Shows a borderless download progress dialog whose bar is set from outside through Progress, and
 * whose cancel image forwards taps to a DownloadListener. The layout and both views are created in
 * onCreate, which runs on the first show, so Show must come before Progress, and
 * setDownloadListener must be called before the user can tap cancel.
 */
package com.cp.turtle.video.Utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.cp.turtle.R;

public class DowProgressDialog extends AlertDialog implements View.OnClickListener {

    private ProgressBar mProgress;
    private ImageView mCancel;
    private DownloadListener mDownloadListener;
    Context mContext;
    MyListener mMyListener;

    public DowProgressDialog(Context context) {
        super(context);
        mContext = context;
    }

    /**
     * This constructor leaves mContext and mMyListener unset.
     */
    protected DowProgressDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public DowProgressDialog(Context context, MyListener myListener) {
        super(context);
        mContext = context;
        mMyListener = myListener;

    }

    /**
     * Passes a click delivered to the dialog itself straight to the listener given in the
     * constructor.
     */
    @Override
    public void onClick(View view) {
        mMyListener.onClick(view);
    }

    public interface MyListener {
        void onClick(View view);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must come before setContentView, because window features cannot be requested once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dow_layout);
        mProgress = (ProgressBar) findViewById(R.id.progressBar);
        mCancel = (ImageView) findViewById(R.id.cancel);
        mCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDownloadListener.DowOnClick(v);
            }
        });

        // Color 0 is fully transparent, so only the layout's own drawing shows instead of the
        // default dialog frame.
        getWindow().getDecorView().setBackgroundColor(0);

    }
    public void setDownloadListener(DownloadListener listener){
        mDownloadListener=listener;
    }
    public interface DownloadListener{
        void DowOnClick(View view);
    }

    public void Show() {
        show();
    }

    /**
     * Works only after onCreate has assigned mProgress; the value is measured against the bar's
     * maximum from the layout.
     */
    public void Progress(int progress) {
        mProgress.setProgress(progress);
    }

    public void Dismiss() {
        dismiss();
    }
}
