package com.lorvatia.core.base;

import android.content.Context;

import com.lorvatia.core.api.ErrData;
import com.lorvatia.core.rx.RxManager;

/**
 * V is the view type; mContext and mView are set by inject.
 */
public abstract class BasePresenter<V> {
    public Context mContext;
    public V mView;
    public RxManager mRxManager = new RxManager();
    /**
     * Error state of the latest request, for presenters that collect it.
     */
    public ErrData errData = new ErrData();

    public void inject(Context context, V view) {
        this.mContext = context;
        this.mView = view;
    }

    public V getView() {
        return mView;
    }

    public RxManager getRxManager() {
        return mRxManager;
    }

    /**
     * Drops the running requests.
     */
    public void onDestroy() {
        mRxManager.clear();
    }
}
