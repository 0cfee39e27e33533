/*
 * Connects the @BindView fields and the @OnClick handler of DeviceVideoFragment to the views of
 * its inflated layout, following ButterKnife's binding contract. The constructor looks up each
 * required view by id and casts it into the matching fragment field. For the four clickable views
 * it also attaches a listener that forwards to the fragment's single onClick method. It keeps
 * those four views so that unbind can detach their listeners; unbind clears both the fragment's
 * fields and its own references, and may be called only once.
 */
package com.cp.turtle.fragment.ly;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cp.turtle.R;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

public class DeviceVideoFragment_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and cleared by unbind; null marks the binding as released.
     */
    private DeviceVideoFragment target;

    /**
     * These views are kept only so that unbind can remove the listener set on each of them.
     */
    private View icLeftView;
    private View titleTextView;
    private View saveView;
    private View cancelView;

    public DeviceVideoFragment_ViewBinding(final DeviceVideoFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws when the id is missing from the layout, and castView throws when
        // the view is not an ImageView; the description string goes into those error messages.
        view = Utils.findRequiredView(source, R.id.ic_left, "field 'mIcLeft' and method 'onClick'");
        target.mIcLeft = Utils.castView(view, R.id.ic_left, "field 'mIcLeft'", ImageView.class);
        icLeftView = view;
        // DebouncingOnClickListener suppresses rapid repeated taps before forwarding the click to
        // the fragment's onClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.title_text, "field 'mTitleText' and method 'onClick'");
        target.mTitleText = Utils.castView(view, R.id.title_text, "field 'mTitleText'", TextView.class);
        titleTextView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // Views without a click handler are looked up and type-checked in one call.
        target.mRecyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerview'", RecyclerView.class);
        target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'mRefreshLayout'", TwinklingRefreshLayout.class);
        view = Utils.findRequiredView(source, R.id.save, "field 'mSave' and method 'onClick'");
        target.mSave = Utils.castView(view, R.id.save, "field 'mSave'", TextView.class);
        saveView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.mTitleRl = Utils.findRequiredViewAsType(source, R.id.title_rl, "field 'mTitleRl'", RelativeLayout.class);
        view = Utils.findRequiredView(source, R.id.cancel, "field 'mCancel' and method 'onClick'");
        target.mCancel = Utils.castView(view, R.id.cancel, "field 'mCancel'", TextView.class);
        cancelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        DeviceVideoFragment target = this.target;
        // A second unbind fails here because the first call set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mIcLeft = null;
        target.mTitleText = null;
        target.mRecyclerview = null;
        target.mRefreshLayout = null;
        target.mSave = null;
        target.mTitleRl = null;
        target.mCancel = null;

        // Removing the listeners releases the anonymous classes that hold the fragment; the view
        // references are then dropped.
        icLeftView.setOnClickListener(null);
        icLeftView = null;
        titleTextView.setOnClickListener(null);
        titleTextView = null;
        saveView.setOnClickListener(null);
        saveView = null;
        cancelView.setOnClickListener(null);
        cancelView = null;
    }
}
