/*
 * Supplies a list of strings to a ListView, one TextView row per entry, and highlights at most one
 * row. setItemColor stores the highlighted index and forces a redraw. getView compares each row's
 * position with that index to choose white text on a drawable or black text on a transparent
 * background. Rows are recycled through a holder kept in the view's tag.
 */
package com.cp.turtle.video;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cp.blelibrary.Logger;
import com.cp.turtle.R;

import java.util.List;

public class ArrayAdapter extends BaseAdapter {
    List<String> data ;
    Context mContext;
    /**
     * Index of the highlighted row. Its start value of -1 matches no position, so nothing is
     * highlighted until setItemColor is called.
     */
    private int pos = -1;
    public ArrayAdapter(Context mContext,List<String> date) {
        this.data = date;
        this.mContext = mContext;
    }

    @Override
    public int getCount() {
        // A null list yields zero rows, so the list shows nothing instead of reading from a
        // missing list.
        if (data!=null){
            return data.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        if (data!=null){
            return data.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolde holde = null;
        // A row is inflated only when there is none to recycle. The holder is stored as the tag so
        // that reused rows skip the findViewById lookup.
        if (convertView == null) {
            convertView = View.inflate(mContext,R.layout.mseclect_diaglog_item,null);
            holde = new ViewHolde();
            convertView.setTag(holde);
            holde.Text = (TextView)convertView.findViewById(R.id.array_text);
        }else {
            holde = (ViewHolde)convertView.getTag();
        }
        Logger.i("setItem",  "--------------" + position);
        holde.Text.setText(""+data.get(position));
        // Both branches set the background and the text colour, because a recycled row may still
        // carry the highlight from its previous position.
        if (pos ==position){
            holde.Text.setBackgroundResource(R.drawable.home_dialog_text_bg);
            holde.Text.setTextColor(Color.WHITE);
        }else {
            // The colour int 0 is fully transparent.
            holde.Text.setBackgroundColor(0);
            holde.Text.setTextColor(Color.BLACK);
        }

        return convertView;
    }

    public class ViewHolde{
        TextView Text;
    }
    public void setItemColor(int pos){
        this.pos = pos;
        Logger.i("setItem",  "--------------" + pos);

        // Redraws the visible rows, so the old highlight is cleared and the new one is applied.
        notifyDataSetChanged();
    }
}
