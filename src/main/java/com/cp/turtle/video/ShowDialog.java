/*
 * Reuses the dialog_setting layout to show a title, a message and two buttons, plus an sd_full_ok
 * button that setSDFull shows in place of the l1 container. All three buttons report to one
 * MyListener, given at construction or later through setMyListener. Views are bound in onCreate,
 * so the setters take effect only after the dialog is shown.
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

public class ShowDialog extends AlertDialog implements View.OnClickListener{
    Context mContext;
    MyListener mMyListener;
    private TextView mTitle , mMsg;
    private Button mSave,mClose;
    private Button mMsg_text1, mMsg_text2,sd_full_ok;
    private LinearLayout mL1;
    public ShowDialog(Context context,MyListener myListerer) {
        super(context);
        mContext = context;
        this.mMyListener = myListerer;
    }
    /**
     * With this constructor, setMyListener has to be called before any button is tapped.
     */
    public ShowDialog(Context context) {
        super(context);
        mContext = context;

    }

    public void setMyListener(MyListener myListener){
        mMyListener = myListener;
    }

    /**
     * These constructors leave mContext and the listener unset.
     */
    protected ShowDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }
    protected ShowDialog(Context context, int themeResId) {
        super(context, themeResId);

    }


    @Override
    public void onClick(View v) {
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
        sd_full_ok = (Button) findViewById(R.id.sd_full_ok);
        mL1 = (LinearLayout) findViewById(R.id.l1);
        mSave.setOnClickListener(this);
        mClose.setOnClickListener(this);
        sd_full_ok.setOnClickListener(this);
        // Colour 0 is transparent, which removes the default dialog background.
        getWindow().getDecorView().setBackgroundColor(0);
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



    public interface MyListener{
        public void onClick(View v);
    }
    public void Show(){
        show();
    }
    public void Dismiss(){
        dismiss();
    }

    /**
     * Hides the l1 container and shows sd_full_ok in its place.
     */
    public void setSDFull() {
        mL1.setVisibility(View.GONE);
        sd_full_ok.setVisibility(View.VISIBLE);
    }
}
