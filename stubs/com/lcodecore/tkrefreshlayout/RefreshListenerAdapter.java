/*
 * Replacement for the TwinklingRefreshLayout library (com.lcodecore.tkrefreshlayout), written from
 * the app's calls; not the real library.
 */
package com.lcodecore.tkrefreshlayout;

/**
 * Callbacks of a TwinklingRefreshLayout; override the ones needed.
 */
public abstract class RefreshListenerAdapter {

    /**
     * A refresh started (pull down or startRefresh); end it with finishRefreshing.
     */
    public void onRefresh(TwinklingRefreshLayout refreshLayout) {
    }

    /**
     * A load-more started (pull up); end it with finishLoadmore.
     */
    public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
    }

    /**
     * finishRefreshing ended the refresh.
     */
    public void onFinishRefresh() {
    }

    /**
     * finishLoadmore ended the load-more.
     */
    public void onFinishLoadMore() {
    }
}
