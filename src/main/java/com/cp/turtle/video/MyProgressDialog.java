/*
 * Shows a title and message with a progress indicator. Icon_Show swaps the indicator for an icon
 * and a button. onCreate inflates the layout and wires only that button to the listener. The
 * listener can come from the constructor or from setMyListener. The other setters use views found
 * in onCreate, so the dialog must be shown before they are called.
 */
package com.cp.turtle.video;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cp.turtle.R;

public class MyProgressDialog extends AlertDialog implements View.OnClickListener{
    private TextView mTitle,mMsg;
    private Button mClose,mSave,mProg_butt;
    private ImageView mIcon;
    private ProgressBar mProgress;
    private RelativeLayout mProgress_rl;
    Context mContext;
    public interface MyListener{
        public void onClick(View v);
    }
    MyListener mMyListener;

    public MyProgressDialog(Context context) {
        super(context);
        mContext = context;
    }

    /**
     * This constructor sets neither mContext nor a listener, yet onCreate reads mContext for the
     * background.
     */
    protected MyProgressDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public MyProgressDialog(Context conter,MyListener myListener) {
        super(conter);
        mContext = conter;
        this.mMyListener = myListener;
    }

    public void setMyListener(MyListener myListener) {
        this.mMyListener = myListener;
    }

    @Override
    public void onClick(View v) {
        // Only mProg_butt is wired to this handler, so v is that button.
        mMyListener.onClick(v);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);//no title bar
        super.onCreate(savedInstanceState);

        setContentView(R.layout.processing);
        mTitle = (TextView)findViewById(R.id.prog_title);
        mMsg = (TextView)findViewById(R.id.prog_msg);
        mProg_butt = findViewById(R.id.prog_butt);
        mIcon = findViewById(R.id.icon);
        mProgress = findViewById(R.id.progress);
        mProgress_rl = findViewById(R.id.progress_rl);

        mProg_butt.setOnClickListener(this);
        // The transparent decor background leaves only the layout's own drawing visible.
        getWindow().getDecorView().setBackgroundColor(mContext.getResources().getColor(R.color.transparent));
    }

    public void msg(int title,int msg){
        mTitle.setText(title);
        mMsg.setText(msg);
    }

    /**
     * The sizes go to TextView.setTextSize, which treats them as scaled pixels.
     */
    public void MsgSize(float title,float msg){
        mTitle.setTextSize(title);
        mMsg.setTextSize(msg);
    }

    /**
     * Switches to the result state: the icon and button appear, the progress bar and its container
     * are removed, and the message is centred.
     */
    public void Icon_Show(){
        mIcon.setVisibility(View.VISIBLE);
        mProg_butt.setVisibility(View.VISIBLE);
        mProgress.setVisibility(View.GONE);
        mProgress_rl.setVisibility(View.GONE);
        mMsg.setGravity(Gravity.CENTER);
    }

    public void Show(){
        show();
    }
    public void setbuttText(String text){
        mProg_butt.setText(text);
    }
    /**
     * Unlike the other dialogs' Dismiss, this calls cancel, which also fires any cancel listener
     * before the dialog is dismissed.
     */
    public void Dismiss(){
        cancel();
    }
}
