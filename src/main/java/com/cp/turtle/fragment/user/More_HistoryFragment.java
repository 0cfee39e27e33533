/*
 * Fetches a list of history records from the server and shows them in a RecyclerView inside a
 * pull-to-refresh layout. initView sets up the title bar, the list, its adapter and the refresh
 * listener. initData then calls cheng_data for the first load, and each pull-down calls it again.
 * cheng_data sends a GET with the stored token and user id. When the response code is SUCCESS, it
 * passes the returned list to the adapter on the UI thread. The success callback uses
 * mHistor_adpater, which initView creates, so the adapter must exist before any response arrives.
 */
package com.cp.turtle.fragment.user;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cp.blelibrary.Logger;
import com.cp.turtle.R;
import com.cp.turtle.adapter.Scal_Histor_Adpater;
import com.cp.turtle.base.BaseSwipeBackFragment;
import com.cp.turtle.bean.Histor_Bean;
import com.cp.turtle.callback.JsonCallback;
import com.cp.turtle.config.Contents;
import com.cp.turtle.config.ResponseCode;
import com.cp.turtle.utils.Convert;
import com.cp.turtle.utils.PreferencesUtil;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

public class More_HistoryFragment extends BaseSwipeBackFragment {

    /**
     * Log tag for the response logging in cheng_data. It is an instance field, so each fragment
     * has its own copy.
     */
    String TAG = More_HistoryFragment.class.getSimpleName();

    @BindView(R.id.ic_left)
    ImageView mIcLeft;
    @BindView(R.id.title_text)
    TextView mTitleText;
    @BindView(R.id.save)
    TextView mSave;
    @BindView(R.id.title_rl)
    RelativeLayout mTitleRl;
    @BindView(R.id.item_date)
    TextView mItemDate;
    @BindView(R.id.item_unit_type)
    TextView mItemUnitType;
    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerview;
    @BindView(R.id.refreshLayout)
    TwinklingRefreshLayout mRefreshLayout;

    /**
     * Created in initView and filled by cheng_data's success callback; it is the only place the
     * fetched rows are kept.
     */
    private Scal_Histor_Adpater mHistor_adpater;

    public static More_HistoryFragment newInstance() {
        Bundle args = new Bundle();
        More_HistoryFragment fragment = new More_HistoryFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.more_history_fragment, container, false);
        ButterKnife.bind(this, view);
        // Returns the result of attachToSwipeBack, not the inflated layout.
        return attachToSwipeBack(view);
    }


    @Override
    public void initView(View view, @Nullable Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);
        mTitleText.setText("历史称重");
        mTitleText.setTextColor(Color.WHITE);
        mIcLeft.setImageResource(R.mipmap.icon_return);
        // A default LinearLayoutManager lays the rows out in a single vertical list.
        LinearLayoutManager manager = new LinearLayoutManager(_mActivity);
        mRecyclerview.setLayoutManager(manager);

        mHistor_adpater = new Scal_Histor_Adpater(_mActivity);
        mRecyclerview.setAdapter(mHistor_adpater);

        // Both gestures close their indicator after 1500 ms; a pull down also asks for the
        // history again through cheng_data.
        mRefreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(final TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                // The indicator closes on a timer that is not tied to the request. A response
                // slower than 1500 ms updates the list after the indicator has already gone.
                cheng_data();
                refreshLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.finishRefreshing();
                    }
                }, 1500);
            }

            @Override
            public void onLoadMore(final TwinklingRefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);
                // Load-more fetches nothing. Rows come only from cheng_data.
                refreshLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.finishLoadmore();
                    }
                }, 1500);
            }

            @Override
            public void onFinishRefresh() {
                super.onFinishRefresh();
            }

            @Override
            public void onFinishLoadMore() {
                super.onFinishLoadMore();
            }
        });
    }


    @Override
    public void initData(View view, @Nullable Bundle savedInstanceState) {
        super.initData(view, savedInstanceState);

        // The first fetch happens here. After that, only a pull-down asks for the list again.
        cheng_data();
    }

    @OnClick({R.id.ic_left, R.id.save})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ic_left:
                _mActivity.onBackPressedSupport();
                break;
            case R.id.save:
                break;
        }
    }

    /**
     * Sends a GET to Contents.add_Scale_data with act set to cheng_data. It also sends u_token and
     * u_id from preferences, which are empty strings when nothing is stored. The request is tagged
     * with this fragment, so OkGo can cancel it by tag.
     */
    private void cheng_data() {
        OkGo.<Histor_Bean>get(Contents.add_Scale_data)
                .tag(this)
                .params("act", "cheng_data")
                .params("u_token", PreferencesUtil.getString(Contents.TOKEN, ""))
                .params("u_id", PreferencesUtil.getString(Contents.UID, ""))
                .executes(new JsonCallback<Histor_Bean>() {
                    @Override
                    public void onSuccess(com.lzy.okgo.model.Response<Histor_Bean> response) {
                        Logger.i(TAG, "response--1-cheng_data:" + Convert.toJson(response.body()));
                        Logger.i(TAG, "response--2-cheng_data:" + response);
                        // Only ResponseCode.SUCCESS with a non-null body changes the list.
                        // CODE_202, any other code and onError leave the current rows as they are.
                        if (response.code() == ResponseCode.SUCCESS) {
                            if (response.body() != null) {
                                // The update is posted to the UI thread, so the adapter is changed
                                // there whichever thread the callback runs on.
                                _mActivity.runOnUiThread(() -> {
                                    // The rows are read from body.data.ls_data.
                                    // notifyDataSetChanged then redraws every row instead of
                                    // animating single changes.
                                    mHistor_adpater.setData(response.body().getData().getLs_data());
                                    mHistor_adpater.notifyDataSetChanged();
                                });

                            }

                        } else if (response.code() == ResponseCode.CODE_202) {

                        }
                    }

                    @Override
                    public void onError(Response<Histor_Bean> response) {
                        super.onError(response);

                    }

                });

    }


}
