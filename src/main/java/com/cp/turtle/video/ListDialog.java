/*
 * Pops up a dialog with no title bar that lists strings through ArrayAdapter. When a row is
 * tapped, it reports the row's index to a caller-supplied listener and then closes itself. The
 * list and context come from the two-argument constructor and are bound in onCreate, so the
 * adapter and the title view exist only after the dialog is first shown.
 */
package com.cp.turtle.video;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.cp.turtle.R;

import java.util.List;

public class ListDialog extends AlertDialog {
    private ListView mListView ;
    Context mContext;
    List<String> mlist;
    ListAdapter mAdapter;
    private TextView mTitle ;
    private ArrayAdapter mArrayAdapter;
    public ListDialog(Context context,List<String> list) {
        super(context);
        mContext = context;
        mlist = list;
    }

    protected ListDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public ListDialog(Context context, int themeResId) {
        super(context, themeResId);
    }
    @Override
            protected void onCreate(Bundle savedInstanceState) {
                // The no-title feature has to be requested before super.onCreate and
                // setContentView, or the window rejects it.
                requestWindowFeature(Window.FEATURE_NO_TITLE);//no title bar
                super.onCreate(savedInstanceState);
                setContentView(R.layout.list_dialog);
                mTitle = (TextView) findViewById(R.id.title);
                mListView = (ListView) findViewById(R.id.dialog_listview);
                // Built from mContext and mlist, which only the two-argument constructor sets.
                mArrayAdapter =new ArrayAdapter(mContext,mlist);
                mListView.setAdapter(mArrayAdapter);
                // The listener receives the tapped row's position before the dialog is dismissed.
                mListView.setOnItemClickListener((parent, view, position, id) -> {
                    onItemInDlgClickListener.onItemClick(position);
                    dismiss();
                });

                // A transparent decor background lets the layout's own background show without the
                // default dialog frame.
                getWindow().getDecorView().setBackgroundColor(mContext.getResources().getColor(R.color.transparent));
            }

    OnItemInDlgClickListener onItemInDlgClickListener;

    public interface OnItemInDlgClickListener{
        public void onItemClick(int position);
    }
    public void setOnItemInDlgClickLinster(OnItemInDlgClickListener onItemInDlgClickListener){
        this.onItemInDlgClickListener = onItemInDlgClickListener;
    }



    /**
     * mTitle is assigned in onCreate, so call this only after the dialog has been shown.
     */
    public void setTitle(int title){
        mTitle.setText(title);
    }

    /**
     * Does nothing until onCreate has created the adapter.
     */
    public void setItemColors(int pos){
        if (mArrayAdapter !=null){
            mArrayAdapter.setItemColor(pos);
        }
    }

    /**
     * Show and Dismiss are capitalised wrappers around show and dismiss.
     */
    public void Show(){
        show();
    }
    public void Dismiss(){
        dismiss();
    }

}
