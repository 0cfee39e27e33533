/*
 * Shows a device catalogue screen: a vertical list of device types beside a three-column grid of
 * items, both filled from the get_device endpoint with act get_shebei_type_list. The first load
 * and a submitted search replace both lists and set the header to the first type. Tapping a type,
 * pulling to refresh or pulling to load more reloads only the grid for mType_select. Tapping an
 * item sends add_shebei with that item's id. Every request is tagged with this fragment so that
 * onDestroyView can cancel those still pending, and every list update runs inside a runOnUiThread
 * task.
 */
package com.cp.turtle.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cp.blelibrary.Logger;
import com.cp.blelibrary.ToastUtils;
import com.cp.turtle.R;
import com.cp.turtle.adapter.GoodsItemAdpater;
import com.cp.turtle.adapter.TypeAdpater;
import com.cp.turtle.base.BaseSwipeBackFragment;
import com.cp.turtle.bean.DeviceList;
import com.cp.turtle.callback.DialogCallback;
import com.cp.turtle.callback.JsonCallback;
import com.cp.turtle.config.Contents;
import com.cp.turtle.config.ResponseCode;
import com.cp.turtle.utils.Convert;
import com.cp.turtle.utils.PreferencesUtil;
import com.cp.turtle.utils.StatusBarUtil;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.List;

public class GoodsFragment extends BaseSwipeBackFragment {

    /**
     * Tag passed to every Logger call in this class.
     */
    private static String TAG = "GoodsFragment";

    @BindView(R.id.type_recyclerview)
    RecyclerView mTypeRecyclerview;
    @BindView(R.id.type_item)
    TextView mTypeItem;
    @BindView(R.id.item_recyclerview)
    RecyclerView mItemRecyclerview;
    @BindView(R.id.back)
    ImageView mBack;
    @BindView(R.id.search)
    ImageView mSearch;
    @BindView(R.id.SearchView)
    SearchView mSearchView;
    @BindView(R.id.refreshLayout)
    TwinklingRefreshLayout mRefreshLayout;

    /**
     * The adapters and the lists last given to them. Each successful response replaces the list
     * reference and hands it to setData before notifyDataSetChanged.
     */
    private TypeAdpater mTypeAdpater;
    private GoodsItemAdpater mItemAdpater;
    private List<DeviceList.TypeListBean> mType_list;
    private List<DeviceList.ListDataBean> mList_data;

    /**
     * Creates the fragment with an empty argument Bundle. Nothing in this class reads the
     * arguments back.
     */
    public static GoodsFragment newInstance() {

        Bundle args = new Bundle();

        GoodsFragment fragment = new GoodsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public String[] title = new String[]{"热门推荐", "抄网称", "渔网", "鱼竿", "鱼箱", "钓具", "鱼线", "支架"};

    List<Integer> mList = new ArrayList<>();

    /**
     * The getShebei_type_select value of the type tapped last. It starts at 0 before any tap and
     * is the shebei_lx sent on refresh and load-more.
     */
    private int mType_select = 0;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Views must be bound before initData, because initData configures the bound
        // RecyclerViews, SearchView and refresh layout through these fields.
        View view = inflater.inflate(R.layout.goods_fragment, container, false);
        ButterKnife.bind(this, view);

        initData();

        return attachToSwipeBack(view);
    }

    @Override
    public void initView(View view, @Nullable Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);

    }

    @Override
    public void onVisible() {
        super.onVisible();

        // This runs on every onVisible call rather than once in onCreateView, so the dark status
        // bar is applied again each time the fragment is shown.
        StatusBarUtil.setDarkMode(this._mActivity);

    }

    public void initData() {

        // The first request is started before the adapters below are built. Its success task
        // writes to mTypeAdpater and mItemAdpater, so both must be assigned by the time that task
        // runs.
        getGoods();

        mTypeRecyclerview.setLayoutManager(new LinearLayoutManager(getContext()));
        mTypeAdpater = new TypeAdpater(getContext());
        // mType_list still holds its initial null here. The real list arrives through getGoods.
        mTypeAdpater.setData(mType_list);
        mTypeRecyclerview.setAdapter(mTypeAdpater);
        // Tapping a type shows its title in the header, stores its select value and reloads only
        // the item grid for that value. The type list itself is not requested again.
        mTypeAdpater.setOnItemClickListener((list, position) -> {

            String shebei_type_title = list.get(position).getShebei_type_title();
            mTypeItem.setText(shebei_type_title);
            mType_select = list.get(position).getShebei_type_select();
            getGoodsInfo(mType_select);
        });

        mItemRecyclerview.setLayoutManager(new GridLayoutManager(getContext(), 3));
        mItemAdpater = new GoodsItemAdpater(getContext());
        mItemAdpater.setData(mList_data);
        mItemRecyclerview.setAdapter(mItemAdpater);
        // Tapping an item sends an add_shebei request carrying that item's shebei_lxid.
        mItemAdpater.setOnItemClickListener((list, position) -> {

            AddDevice(list.get(position).getShebei_lxid());
        });

        mSearchView.setOnSearchClickListener(v -> {

            Logger.i(TAG, "setOnSearchClickListener:");
        });


        mSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {

                Logger.i(TAG, "onQueryTextSubmit:" + query);

                // A submitted query reloads both lists through SearchGoods. Text changes below
                // only log, so nothing is filtered while typing.
                SearchGoods(query);

                // Returning false lets SearchView run its default submit action as well.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {

                Logger.i(TAG, "onQueryTextChange:" + newText);

                return false;
            }
        });

        // Pull-down and pull-up both wait 1000 ms and then request the grid for mType_select
        // again. No page parameter is sent, so load-more repeats the same request instead of
        // asking for a further page.
        mRefreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(final TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);

                mRefreshLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        getGoodsInfo(mType_select);
                        // The indicator closes right after the request is issued, not when its
                        // response arrives.
                        refreshLayout.finishRefreshing();
                    }
                }, 1000);
            }

            @Override
            public void onLoadMore(final TwinklingRefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);

                mRefreshLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        getGoodsInfo(mType_select);

                        refreshLayout.finishLoadmore();
                    }
                }, 1000);
            }
        });
    }


    /**
     * type_item is also bound to this handler, but only back has a case, so tapping the type
     * header does nothing.
     */
    @OnClick({R.id.back, R.id.type_item})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                _mActivity.onBackPressedSupport();
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Every request in this class is tagged with this fragment, so this call cancels any of
        // them still in flight once the views are gone.
        OkGo.getInstance().cancelTag(this);
        hideSoftInput();
    }

    /*获取商品*/
    private void getGoods() {

        // Fetches the type list and the item list with no type or search filter. Token and user id
        // come from preferences and default to empty strings when absent.
        OkGo.<DeviceList>get(Contents.get_device)
                .tag(this)
                .params("act", "get_shebei_type_list")
                .params("u_token", PreferencesUtil.getString(Contents.TOKEN, ""))
                .params("u_id", PreferencesUtil.getString(Contents.UID, ""))
                .executes(new DialogCallback<DeviceList>(_mActivity) {
                    @Override
                    public void onSuccess(Response<DeviceList> response) {
                        Logger.i(TAG, "response:" + Convert.toJson(response.body()));
                        Logger.i(TAG, "response:" + response.body());

                        // Only a response code equal to ResponseCode.SUCCESS updates the lists.
                        // Any other code leaves the screen unchanged.
                        if (response.code() == ResponseCode.SUCCESS) {

                            // Views and RecyclerView adapters may only be changed on the UI
                            // thread, so the updates are posted there.
                            _mActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {

                                    if (response.body() == null) {
                                        return;
                                    }
                                    mType_list = response.body().getType_list();
                                    mTypeAdpater.setData(mType_list);
                                    mTypeAdpater.notifyDataSetChanged();
                                    // The header shows the first type's title; an empty type list
                                    // leaves it as it is.
                                    if (!mType_list.isEmpty()) {
                                        mTypeItem.setText(mType_list.get(0).getShebei_type_title());
                                    }

                                    mList_data = response.body().getList_data();
                                    mItemAdpater.setData(mList_data);
                                    mItemAdpater.notifyDataSetChanged();
                                }
                            });
                        }
                        if (response.code() == ResponseCode.CODE_202) {

                        }

                    }
                });
    }

    /**
     * Sends the same request as getGoods plus shebei_lx; for example, a tapped type whose select
     * value is 3 sends shebei_lx=3. Only the item grid is replaced, while the type list and the
     * header stay as they are.
     */
    private void getGoodsInfo(int shebei_lx) {

        OkGo.<DeviceList>get(Contents.get_device)
                .tag(this)
                .params("act", "get_shebei_type_list")
                .params("u_token", PreferencesUtil.getString(Contents.TOKEN, ""))
                .params("u_id", PreferencesUtil.getString(Contents.UID, ""))
                .params("shebei_lx", shebei_lx)
                .executes(new JsonCallback<DeviceList>() {
                    @Override
                    public void onSuccess(Response<DeviceList> response) {

                        Logger.i(TAG, "response--1:" + Convert.toJson(response.body()));
                        Logger.i(TAG, "response--2:" + response);

                        // Here the null body check happens before posting, so a null body never
                        // reaches the UI task and the grid keeps its old data.
                        if (response.code() == ResponseCode.SUCCESS && response.body() != null) {

                            _mActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    mList_data = response.body().getList_data();

                                    mItemAdpater.setData(mList_data);
                                    mItemAdpater.notifyDataSetChanged();

                                }
                            });
                        }
                        if (response.code() == ResponseCode.CODE_202) {

                        }

                    }

                    @Override
                    public void onError(Response<DeviceList> response) {
                        super.onError(response);

                    }
                });
    }

    /**
     * Sends the same request as getGoods, with the raw query as the search parameter. The reply
     * replaces both lists, so the type column and the header are rebuilt from the search result.
     */
    private void SearchGoods(String search) {

        OkGo.<DeviceList>get(Contents.get_device)
                .tag(this)
                .params("act", "get_shebei_type_list")
                .params("u_token", PreferencesUtil.getString(Contents.TOKEN, ""))
                .params("u_id", PreferencesUtil.getString(Contents.UID, ""))
                .params("search", search)
                .executes(new DialogCallback<DeviceList>(_mActivity) {
                    @Override
                    public void onSuccess(Response<DeviceList> response) {
                        Logger.i(TAG, "response:" + Convert.toJson(response.body()));
                        Logger.i(TAG, "response:" + response.body());

                        if (response.code() == ResponseCode.SUCCESS) {

                            _mActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {

                                    // As in getGoods, a null body leaves the old lists in place
                                    // and an empty type list leaves the header as it is.
                                    if (response.body() == null) {
                                        return;
                                    }
                                    mType_list = response.body().getType_list();
                                    mTypeAdpater.setData(mType_list);
                                    mTypeAdpater.notifyDataSetChanged();
                                    if (!mType_list.isEmpty()) {
                                        mTypeItem.setText(mType_list.get(0).getShebei_type_title());
                                    }

                                    mList_data = response.body().getList_data();
                                    mItemAdpater.setData(mList_data);
                                    mItemAdpater.notifyDataSetChanged();
                                }
                            });
                        }
                        if (response.code() == ResponseCode.CODE_202) {

                        }

                    }
                });
    }

    /**
     * The response body is typed as Object and never read. Only the response code decides whether
     * the toast appears.
     */
    private void AddDevice(int shebei_lxid) {

        OkGo.<Object>get(Contents.get_device)
                .tag(this)
                .params("act", "add_shebei")
                .params("u_token", PreferencesUtil.getString(Contents.TOKEN, ""))
                .params("u_id", PreferencesUtil.getString(Contents.UID, ""))
                .params("shebei_lxid", shebei_lxid)
                .executes(new DialogCallback<Object>(_mActivity) {
                    @Override
                    public void onSuccess(Response<Object> response) {

                        // Unlike the other handlers, the code checks run inside the UI-thread
                        // task, which is also where the toast is shown.
                        _mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                if (response.code() == ResponseCode.SUCCESS) {

                                    ToastUtils.longToast(_mActivity,"添加成功");

                                }

                                if (response.code() == ResponseCode.CODE_202) {

                                }

                            }
                        });

                    }
                });
    }
}
