/*
 * Presenter for paged lists: it loads pages through BasePresenter.requestData and turns each
 * response into a list with the subclass's parseListData. Depending on the request mode, it then
 * tells the view to show a first page, append more items, finish a refresh, show the empty view or
 * mark the end. A failure shows a network error on the first page and a toast otherwise.
 */
package com.priratix.base;

import com.lorvatia.core.baselist.RequestMode;
import com.lorvatia.core.utils.Logger;

import java.util.List;

import rx.Observable;

public abstract class BaseListPresenter extends BasePresenter<BaseListView> {

    public void loadListData(Observable observable, boolean isShowProgress, final int requestCode, RequestMode mode) {
        requestData(observable, requestCode, isShowProgress, mode);
    }

    public void loadListData(Observable observable, final int requestCode, RequestMode mode) {
        // Same as above, but without a progress indicator.
        requestData(observable, requestCode, false, mode);
    }

    @Override
    public void onSuccess(int requestCode, Object data) {
        List listData = null;
        // If parseListData throws, step is skipped and the list stays null, so the empty branch
        // runs; if step throws, the parsed list is kept.
        try {

            listData = parseListData(requestCode, data);
            getView().step(requestCode, data);

        } catch (Exception e) {
            Logger.e("parseListData", "no data");
        }

        if (listData != null && listData.size() > 0) {

            // mMode is the mode of this response's own request, even when requests overlap.
            if (mMode == RequestMode.HOME_PAGE) {
                getView().showListData(listData);
            } else if (mMode == RequestMode.LOAD_MORE) {
                getView().loadMoreFinish(listData);
            } else if (mMode == RequestMode.REFRESH) {
                getView().showRefreshFinish(listData);
            }

        } else {

            // An empty REFRESH or HOME_PAGE result shows the empty view; only LOAD_MORE reports
            // that there is no more data.
            if (mMode == RequestMode.LOAD_MORE) {
                getView().hasNoMoreData();
            } else {
                getView().showEmptyView(null);
            }
        }

    }

    public abstract List parseListData(int requestCode, Object data);

    @Override
    public void onFail(String code) {
        if (mMode == RequestMode.HOME_PAGE) {
            getView().showNetError();
        } else {
            getView().showToastError();
        }
    }

}
