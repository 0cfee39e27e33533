/*
 * Binds HomeFragment2's ten view fields to its layout and sends clicks on six of them
 * (user_device, city, switch_hot, start_hot, start_test and link_help) to the fragment's single
 * onViewClicked method. Each clickable view is found with findRequiredView, cast to its field type
 * and stored in its own field here, so unbind can later remove its listener. The display-only
 * views (title_bg, gild, recyclerview and refreshLayout) are only looked up and cast. unbind nulls
 * every fragment field and listener, and it throws if called again after that.
 */
package com.cp.turtle.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cp.turtle.R;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

public class HomeFragment2_ViewBinding implements Unbinder {
    /**
     * Cleared at the start of unbind. A null value marks the bindings as already released.
     */
    private HomeFragment2 target;

    /**
     * One field per clickable view, each kept only so that unbind can remove its listener.
     */
    private View view7f0903c5;

    private View view7f0900d1;

    private View view7f09031a;

    private View view7f09030a;

    private View view7f0901ca;

    private View view7f09030b;

    @UiThread
    public HomeFragment2_ViewBinding(final HomeFragment2 target, View source) {
        this.target = target;

        View view;
        // A view with a click handler is found first and cast in a second step, because the same
        // View object is also stored for unbind.
        view = Utils.findRequiredView(source, R.id.user_device, "field 'mUserDevice' and method 'onViewClicked'");
        target.mUserDevice = Utils.castView(view, R.id.user_device, "field 'mUserDevice'", RelativeLayout.class);
        view7f0903c5 = view;
        // Every listener forwards to the same onViewClicked and passes the clicked view, so the
        // fragment must tell the six views apart by that argument.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        // Display-only views are found and cast in one call, since no listener has to be kept for
        // them.
        target.mTitleBg = Utils.findRequiredViewAsType(source, R.id.title_bg, "field 'mTitleBg'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.city, "field 'mCity' and method 'onViewClicked'");
        target.mCity = Utils.castView(view, R.id.city, "field 'mCity'", TextView.class);
        view7f0900d1 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.switch_hot, "field 'mSwitchHot' and method 'onViewClicked'");
        target.mSwitchHot = Utils.castView(view, R.id.switch_hot, "field 'mSwitchHot'", Button.class);
        view7f09031a = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.start_hot, "field 'mStartHot' and method 'onViewClicked'");
        target.mStartHot = Utils.castView(view, R.id.start_hot, "field 'mStartHot'", Button.class);
        view7f09030a = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.start_test, "field 'mStartTest' and method 'onViewClicked'");
        target.mStartTest = Utils.castView(view, R.id.start_test, "field 'mStartTest'", Button.class);
        view7f09030b = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        target.mGild = Utils.findRequiredViewAsType(source, R.id.gild, "field 'mGild'", ImageView.class);
        target.mRecyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerview'", RecyclerView.class);
        target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'mRefreshLayout'", TwinklingRefreshLayout.class);
        // link_help is bound last, after the list and the refresh layout, but it is handled like
        // the other five clickable views.
        view = Utils.findRequiredView(source, R.id.link_help, "field 'mLinkHelp' and method 'onViewClicked'");
        target.mLinkHelp = Utils.castView(view, R.id.link_help, "field 'mLinkHelp'", TextView.class);
        view7f0901ca = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        HomeFragment2 target = this.target;
        // A second unbind fails here instead of trying to clear fields that are already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Nulling target before anything else makes any later unbind call stop at the check above.
        this.target = null;

        // The fragment's fields are set to null, so it holds no views from this layout after
        // unbinding.
        target.mUserDevice = null;
        target.mTitleBg = null;
        target.mCity = null;
        target.mSwitchHot = null;
        target.mStartHot = null;
        target.mStartTest = null;
        target.mGild = null;
        target.mRecyclerview = null;
        target.mRefreshLayout = null;
        target.mLinkHelp = null;

        // Each listener is removed before the stored reference is dropped, so the views no longer
        // point at listeners that call into the fragment.
        view7f0903c5.setOnClickListener(null);
        view7f0903c5 = null;
        view7f0900d1.setOnClickListener(null);
        view7f0900d1 = null;
        view7f09031a.setOnClickListener(null);
        view7f09031a = null;
        view7f09030a.setOnClickListener(null);
        view7f09030a = null;
        view7f09030b.setOnClickListener(null);
        view7f09030b = null;
        view7f0901ca.setOnClickListener(null);
        view7f0901ca = null;
    }
}
