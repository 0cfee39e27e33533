/*
 * Binds GoodsFragment's fields to views in the inflated layout and routes clicks on the type
 * header and on the back button to onViewClicked. The constructor looks up each view by id,
 * failing if a required view is missing or has the wrong type. It keeps the two clickable views so
 * that unbind can detach their listeners. unbind then clears every field and may run only once per
 * binding.
 */
package com.cp.turtle.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cp.turtle.R;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

public class GoodsFragment_ViewBinding implements Unbinder {
    /**
     * Set to null first in unbind. A null value marks the bindings as already released.
     */
    private GoodsFragment target;

    private View view7f09008e;

    private View view7f09039f;

    @UiThread
    public GoodsFragment_ViewBinding(final GoodsFragment target, View source) {
        this.target = target;

        View view;
        target.mTypeRecyclerview = Utils.findRequiredViewAsType(source, R.id.type_recyclerview, "field 'mTypeRecyclerview'", RecyclerView.class);
        // type_item needs both a field and a click handler, so it is found as a plain View, cast
        // in a separate step and kept for unbind.
        view = Utils.findRequiredView(source, R.id.type_item, "field 'mTypeItem' and method 'onViewClicked'");
        target.mTypeItem = Utils.castView(view, R.id.type_item, "field 'mTypeItem'", TextView.class);
        view7f09039f = view;
        // The debouncing listener filters out rapid repeat clicks before forwarding the clicked
        // view to the fragment.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        target.mItemRecyclerview = Utils.findRequiredViewAsType(source, R.id.item_recyclerview, "field 'mItemRecyclerview'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.back, "field 'mBack' and method 'onViewClicked'");
        target.mBack = Utils.castView(view, R.id.back, "field 'mBack'", ImageView.class);
        view7f09008e = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        target.mSearch = Utils.findRequiredViewAsType(source, R.id.search, "field 'mSearch'", ImageView.class);
        target.mSearchView = Utils.findRequiredViewAsType(source, R.id.SearchView, "field 'mSearchView'", SearchView.class);
        target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'mRefreshLayout'", TwinklingRefreshLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        GoodsFragment target = this.target;
        // A second unbind throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTypeRecyclerview = null;
        target.mTypeItem = null;
        target.mItemRecyclerview = null;
        target.mBack = null;
        target.mSearch = null;
        target.mSearchView = null;
        target.mRefreshLayout = null;

        // Removing the listeners means the views no longer hold anonymous listeners that call into
        // the fragment.
        view7f09039f.setOnClickListener(null);
        view7f09039f = null;
        view7f09008e.setOnClickListener(null);
        view7f09008e = null;
    }
}
