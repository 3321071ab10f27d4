/*
 * Base presenter holding a context and a view, both set by inject, and a shared RxManager that
 * collects every request subscription so onDestroy can clear them. requestData subscribes to an
 * observable and passes each result to onSuccess and each error message to onFail, which
 * subclasses override. The request code goes to RxSubscriber and is handed on to onSuccess, which
 * lets a subclass tell its requests apart.
 */
package com.priratix.base;

import android.content.Context;

import com.lorvatia.core.api.ErrData;
import com.lorvatia.core.baselist.RequestMode;
import com.lorvatia.core.rx.RxManager;
import com.lorvatia.core.rx.RxSchedulers;
import com.lorvatia.core.rx.RxSubscriber;

import rx.Observable;

public abstract class BasePresenter<T> {
    public Context mContext;
    public T mView;
    public RxManager mRxManager = new RxManager();
    /**
     * Shared by all requests. Each requestData call sets it, and each of its responses sets it
     * back to that request's mode before onSuccess or onFail read it.
     */
    public RequestMode mMode = RequestMode.HOME_PAGE;

    public void onStart() {
    }

    /**
     * Sets context and view before calling onStart, so onStart can use both.
     */
    public void inject(Context context, T mView) {
        this.mContext = context;
        this.mView = mView;
        this.onStart();
    }

    public void onDestroy() {
        mRxManager.clear();
    }

    public Context getContext() {
        return mContext;
    }

    public T getView() {
        return mView;
    }

    public RxManager getRxManager() {
        return mRxManager;
    }

    /**
     * Shortcut for a HOME_PAGE request.
     */
    public void requestData(Observable observable, final int requestCode, final boolean isShowProgress) {
        requestData(observable, requestCode, isShowProgress, RequestMode.HOME_PAGE);
    }

    /**
     * This variant passes a tip text to RxSubscriber and always uses HOME_PAGE mode; its callbacks
     * do not reset mMode.
     */
    public void requestData(Observable observable, final int requestCode, final String tip) {
        if (observable == null) {
            // A null observable is rejected at once instead of failing later inside compose.
            throw new IllegalArgumentException("no Observable");
        }
        mMode = RequestMode.HOME_PAGE;
        mRxManager.add(observable
                .compose(RxSchedulers.normalSchedulers())
                .subscribe(new RxSubscriber(mContext, tip, true, requestCode) {

                    @Override
                    public void _onNext(Object o, int requestCode) {
                        onSuccess(requestCode, o);
                    }

                    @Override
                    public void _onError(ErrData data) {
                        onFail(data.message);
                    }
                }));
    }

    public void requestData(Observable observable, final int requestCode, final boolean isShowProgress, RequestMode requestMode) {
        if (observable == null) {
            throw new IllegalArgumentException("no Observable");
        }

        mMode = requestMode;
        mRxManager.add(observable
                .compose(RxSchedulers.normalSchedulers())
                .subscribe(new RxSubscriber(mContext, isShowProgress, requestCode) {
                    @Override
                    public void _onNext(Object o, int requestCode) {
                        // Restoring the captured mode first matters when requests overlap: a
                        // HOME_PAGE request followed by a LOAD_MORE one leaves mMode at LOAD_MORE,
                        // and without this line the first response would be handled as LOAD_MORE.
                        mMode = requestMode;
                        onSuccess(requestCode, o);
                    }

                    @Override
                    public void _onError(ErrData data) {
                        mMode = requestMode;
                        onFail(data.message);
                    }
                }));
    }

    /**
     * Hooks for subclasses; the base class does nothing with results or failures.
     */
    public void onSuccess(int requestCode, Object data) {
    }

    public void onFail(String message) {
    }
}
