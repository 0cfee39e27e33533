/*
 * Shows a full-width dialog anchored to the bottom of the screen, with three option texts, a
 * message text and an mMsgRname text. Clicks on all of them go to one MyListener, which can tell
 * them apart by view. onCreate inflates the layout, wires the clicks and resizes the window. The
 * setters below work on views found there, so they only take effect after the dialog has been
 * shown.
 */
package com.cp.turtle.video;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.cp.turtle.R;

public class MyDialog extends AlertDialog implements View.OnClickListener {
    Context mContext;
    MyListener mMyListener;
    private TextView  mMsg_text1, mMsg_text2,mMsg_text3;
    private TextView mMsgText,mMsgRname;
    private View mMsg_text_hengxian;
    public MyDialog(Context context,MyListener myListerer) {
        super(context);
        mContext = context;
        this.mMyListener = myListerer;
    }


    /**
     * These constructors leave mContext and mMyListener unset.
     */
    protected MyDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }
    protected MyDialog(Context context, int themeResId) {
        super(context, themeResId);

    }

    protected MyDialog(Context context) {
        super(context);
    }


    @Override
    public void onClick(View v) {
        // Forwards every click unchanged; the caller identifies the item from the view's id.
        mMyListener.onClick(v);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);//no title bar
        super.onCreate(savedInstanceState);

        setContentView(R.layout.diaglog_layout);
        mMsg_text1 = findViewById(R.id.msg_text1);
        mMsg_text2 = findViewById(R.id.msg_text2);
        mMsg_text3 = findViewById(R.id.msg_text3);
        mMsgText = (TextView)findViewById(R.id.msg_text);
        mMsgRname = (TextView) findViewById(R.id.msg_rname);
        mMsg_text_hengxian = findViewById(R.id.msg_text_hengxian) ;
        mMsg_text1.setOnClickListener(this);
        mMsg_text2.setOnClickListener(this);
        mMsg_text3.setOnClickListener(this);
        mMsgText.setOnClickListener(this);
        mMsgRname.setOnClickListener(this);
        // Colour 0 is transparent, which removes the default dialog background.
        getWindow().getDecorView().setBackgroundColor(0);
        WindowManager.LayoutParams windowParams = getWindow().getAttributes();
        // Anchors the window to the bottom of the screen across the full width, with its height
        // taken from the content.
        windowParams.gravity = Gravity.BOTTOM;
        windowParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        windowParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // Clearing the decor padding lets the content reach the edges of the screen.
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        getWindow().setAttributes(windowParams);
    }

    /**
     * Makes mMsgRname visible; nothing else in this class changes its visibility.
     */
    public void set_mRname(){
        mMsgRname.setVisibility(View.VISIBLE);
    }

    /**
     * Removes mMsgText and mMsg_text_hengxian from the layout. GONE frees the space they took,
     * rather than leaving a gap.
     */
    public void setGone(){
        mMsg_text_hengxian.setVisibility(View.GONE);
        mMsgText.setVisibility(View.GONE);
    }


    /**
     * The arguments are string resource ids, applied to the three option texts in order.
     */
    public void msg(int msg1,int msg2,int msg3){
        mMsg_text1.setText(msg1);
        mMsg_text2.setText(msg2);
        mMsg_text3.setText(msg3);
    }


    public void setSharemsg(int msg){
        mMsgText.setText(msg);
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
