/*
 * Shows a two-button dialog with a title and a message. Both buttons report to the MyListener
 * passed at construction. msg and but set the text from string resource ids, and setBG swaps the
 * background of the container. All three use views bound in onCreate, so the dialog must be shown
 * first.
 */
package com.cp.turtle.video;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cp.turtle.R;

public class SettingDialog extends AlertDialog implements View.OnClickListener{
    Context mContext;
    MyListener mMyListener;
    private TextView mTitle , mMsg;
    private Button mSave,mClose;
    private LinearLayout mLl_bg;
    public SettingDialog(Context context,MyListener myListerer) {
        super(context);
        mContext = context;
        this.mMyListener = myListerer;
    }


    /**
     * mContext and mMyListener stay unset here, although onCreate's background call needs
     * mContext.
     */
    protected SettingDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }
    protected SettingDialog(Context context, int themeResId) {
        super(context, themeResId);

    }


    @Override
    public void onClick(View v) {
        // Clicks from the save and close buttons both arrive here; the caller tells them apart by
        // view.
        mMyListener.onClick(v);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);//no title bar
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_setting);
        mTitle = (TextView)findViewById(R.id.title);
        mMsg = (TextView)findViewById(R.id.msg);
        mSave = (Button) findViewById(R.id.save);
        mClose = (Button) findViewById(R.id.close);
        mLl_bg = (LinearLayout) findViewById(R.id.ll_bg);
        mSave.setOnClickListener(this);
        mClose.setOnClickListener(this);
        // A transparent decor background removes the default dialog frame.
        getWindow().getDecorView().setBackgroundColor(mContext.getResources().getColor(R.color.transparent));
    }


    public void msg(int title,int msg){
        mTitle.setText(title);
        mMsg.setText(msg);
    }

    /**
     * Both arguments are string resource ids, in the order save, then close.
     */
    public void but(int msg_save,int msg_close){
        mSave.setText(msg_save);
        mClose.setText(msg_close);
    }


    /**
     * Replaces the background drawable of the mLl_bg container.
     */
    public void setBG(){
        mLl_bg.setBackground(mContext.getResources().getDrawable(R.drawable.setting_select_shape));
    }
    public interface MyListener{
        public void onClick(View v);
    }
    public void Show(){
        show();
    }
    public void Dismiss(){
        dismiss();
    }

}
