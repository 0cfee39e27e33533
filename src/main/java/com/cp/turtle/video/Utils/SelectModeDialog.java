/*
 * Shows a title-less dialog built from the dialog_select layout and forwards clicks on its help
 * link and three buttons to a MyListener. onCreate inflates the layout and binds the annotated
 * fields through ButterKnife, which runs SelectModeDialog_ViewBinding, so those fields stay null
 * until the dialog is first created. The listener can be given at construction or later through
 * setMyListener.
 */
package com.cp.turtle.video.Utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cp.turtle.R;

public class SelectModeDialog extends AlertDialog {
    @BindView(R.id.title)
    TextView mTitle;
    @BindView(R.id.msg)
    TextView mMsg;
    @BindView(R.id.link_helps)
    TextView mLinkHelps;

    @BindView(R.id.hot_mode)
    Button mHotMode;
    @BindView(R.id.enter)
    Button mEnter;
    @BindView(R.id.hot_mode_enter)
    Button mHotModeEnter;
    Context mContext;
    /**
     * May be null; onViewClicked then ignores every click.
     */
    MyListener mMyListener;
    public SelectModeDialog(Context context, MyListener myListener) {
        super(context);
        this.mContext=context;
        mMyListener = myListener;
    }

    public SelectModeDialog(Context context) {
        super(context);
        this.mContext=context;

    }

    public void setMyListener(MyListener myListener) {
        mMyListener = myListener;
    }

    public interface MyListener {
        void Link_helps();

        void Enter();

        void hot_mode();

        void hot_mode_enter();
    }

    protected SelectModeDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    protected SelectModeDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * Each view id maps to one MyListener callback; the debounced listeners that the binding class
     * attaches are what call this method.
     */
    @OnClick({R.id.link_helps, R.id.hot_mode, R.id.enter, R.id.hot_mode_enter})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.link_helps:
                if(mMyListener!=null){
                    mMyListener.Link_helps();
                }
                break;
            case R.id.hot_mode:
                if(mMyListener!=null){
                    mMyListener.hot_mode();
                }
                break;
            case R.id.enter:
                if(mMyListener!=null){
                    mMyListener.Enter();
                }
                break;
            case R.id.hot_mode_enter:
                if(mMyListener!=null){
                    mMyListener.hot_mode_enter();
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // 去掉标题
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // requestWindowFeature must run before any content is set, so it comes before
        // super.onCreate and setContentView.
        super.onCreate(savedInstanceState);
        View view = View.inflate(mContext, R.layout.dialog_select, null);
        setContentView(view);
        // Binding after setContentView lets the binder find every id in the inflated view; if any
        // required id is missing, it throws.
        ButterKnife.bind(this, view);
        // Color value 0 is fully transparent, so only the inflated layout's own background shows.
        getWindow().getDecorView().setBackgroundColor(0);
    }

    public void Show() {
        this.show();
    }
    public void Dismiss() {
        this.dismiss();
    }
}
