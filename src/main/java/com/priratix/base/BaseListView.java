/*
 * Callbacks that a list screen implements so BaseListPresenter can hand it parsed pages for each
 * request mode and report empty results, the end of the data and errors. The type K applies only
 * to the first-page list.
 */
package com.priratix.base;

import com.lorvatia.core.base.BaseView;

import java.util.List;

public interface BaseListView<K> extends BaseView {
    /**
     * 步骤
     */
    void step(int requestCode, Object data);

    /**
     * 加载更多完成
     */
    void loadMoreFinish(List alls);

    /**
     * 刷新完成
     */
    void showRefreshFinish(List alls);

    /**
     * 加载完成
     */
    void showListData(List<K> alls);

    /**
     * 刷新页面
     */
    void refreshView();

    /**
     * 显示网络异常View
     */
    void showNetError();

    /**
     * 显示吐司异常信息
     */
    void showToastError();

    /**
     * 显示空布局
     */
    void showEmptyView(String str);

    /**
     * 不再加载数据
     */
    void hasNoMoreData();

    void showLoading();
}
