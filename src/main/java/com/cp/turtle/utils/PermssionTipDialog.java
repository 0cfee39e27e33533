/*
 * A full-width dialog pinned to the top of the screen that shows a fixed title above an
 * explanation text the caller can change. onCreate loads the layout, binds the two text views,
 * blocks user dismissal and strips the window's background and padding. setTipPermissio writes
 * into the content view, which exists only after onCreate has run on the first show().
 */
package com.cp.turtle.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;

import com.cp.turtle.R;

public class PermssionTipDialog extends AppCompatDialog {
    private TextView perTitle,per_content,per_title;
    private Context mContext;

    public PermssionTipDialog(Context context) {
        super(context);
        mContext = context;
    }
    public PermssionTipDialog(Context context, int theme) {
        super(context, theme);
    }
    protected PermssionTipDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before content is added, so this comes ahead of
        // super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.permssiontipdialog);
        perTitle = findViewById(R.id.per_title);
        per_content = findViewById(R.id.per_content);
        perTitle.setText("权限使用说明");
        // Back presses and outside touches no longer close it; it closes only through code, such
        // as cancel() in PermissionUtil.onRequestPermissionsResult.
        setCancelable(false);//设置弹出提示框不消失
        Window window = getWindow();
        // A transparent decor background plus zero padding lets the layout itself fill the full
        // width at the top.
        window.getDecorView().setBackgroundColor(Color.TRANSPARENT);
        WindowManager.LayoutParams mLayoutParams = window.getAttributes();
        mLayoutParams.gravity = Gravity.TOP;
        mLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        mLayoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setAttributes(mLayoutParams);
    }

    public void setTipPermissio(String content) {
        // Fails if called before the first show(), because per_content is only assigned in
        // onCreate.
        per_content.setText(content);
    }
    public void setTipPermissio(int id) {
        per_content.setText(id);
    }
    /**
     * 按钮监听事件
     */
    public interface OnClickListener {
        void onConfirm();
        void onCancel();
    }
    public OnClickListener mOnClickListener;
    public void setOnClickListener(OnClickListener onClickListener) {
        this.mOnClickListener = onClickListener;
    }
    /**
     *消失监听事件
     */
    public interface OnDismissListener {
        void onDismiss();
    }

}
