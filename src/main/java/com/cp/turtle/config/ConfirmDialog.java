package com.cp.turtle.config;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

import com.cp.turtle.R;

/**
 * Dialog with a message and confirm / cancel buttons. Confirm only tells the listener (which
 * closes the dialog itself); cancel closes the dialog, then tells the listener.
 */
public class ConfirmDialog extends Dialog {

    private final String mMessage;
    private OnClickListener mOnClickListener;

    public ConfirmDialog(Context context, String message) {
        super(context);
        mMessage = message;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must come before setContentView just below; requesting a window feature after content is
        // added throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_confirm);
        ((TextView) findViewById(R.id.confirm_msg)).setText(mMessage);
        // Confirm leaves the dialog open; the listener has to dismiss it.
        findViewById(R.id.confirm_ok).setOnClickListener(v -> {
            if (mOnClickListener != null) {
                mOnClickListener.onConfirm();
            }
        });
        findViewById(R.id.confirm_cancel).setOnClickListener(v -> {
            // The dialog is cancelled before the listener is told.
            cancel();
            if (mOnClickListener != null) {
                mOnClickListener.onCancel();
            }
        });
    }

    /**
     * Read at click time, so it may be set before or after showing; with none set, confirm does
     * nothing and cancel only closes.
     */
    public void setOnClickListener(OnClickListener onClickListener) {
        mOnClickListener = onClickListener;
    }

    /**
     * Told which button was pressed.
     */
    public interface OnClickListener {

        void onConfirm();

        void onCancel();
    }
}
