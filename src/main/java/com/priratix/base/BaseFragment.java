/*
 * Base fragment that inflates its layout, binds views, creates and injects a presenter, and loads
 * data lazily. lazyFetchData runs only when the fragment is visible to the user and
 * onActivityCreated has already run, so whichever of those comes second starts it. After that it
 * runs again only when the forceUpdate argument is true. onDestroy releases the binding, presenter
 * and Rx subscriptions that onCreateView set up.
 */
package com.priratix.base;

import androidx.annotation.Nullable;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.lorvatia.core.base.TUtil;
import com.lorvatia.core.rx.RxManager;

public abstract class BaseFragment<T extends BasePresenter> extends Fragment {

    public T mPresenter;
    public Unbinder mBinder;
    public RxManager mRxManager;
    public View rootView;
    /**
     * Argument key: when true, every visible hint repeats lazyFetchData instead of running it only
     * once.
     */
    public static final String ARG_FORCE_UPDATE = "forceUpdate";
    public boolean mIsVisibleToUser;
    public boolean mIsViewInitiated;
    public boolean mIsDataInitiated;

    public BaseFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated once and reused on later calls. Binding, RxManager and presenter
        // are still replaced on every call, the previous ones released first.
        if (rootView == null) {
            rootView = inflater.inflate(getLayoutId(), container, false);
        }
        if (mBinder != null)
            mBinder.unbind();
        if (mPresenter != null)
            mPresenter.onDestroy();
        if (mRxManager != null)
            mRxManager.clear();

        mBinder = ButterKnife.bind(this, rootView);
        mRxManager = new RxManager();
        // If TUtil.getT yields null, initPresenter skips injection and the fragment has no
        // presenter.
        mPresenter = TUtil.getT(this, 0);
        // Injection comes before initView, so initView can already use the presenter.
        initPresenter();
        initView();

        return rootView;
    }

    public void initPresenter() {
        if (mPresenter != null) {
            mPresenter.inject(getActivity(), this);
        }
    }

    public abstract int getLayoutId();

    public abstract void initView();

    public void lazyFetchData() {

    }

    /**
     * Example: a visible hint before onActivityCreated fetches nothing; onActivityCreated then
     * fetches and sets mIsDataInitiated, so a later visible hint fetches again only with
     * forceUpdate.
     */
    private void prepareFetchData(boolean forceUpdate) {
        if (mIsVisibleToUser && mIsViewInitiated && (!mIsDataInitiated || forceUpdate)) {
            lazyFetchData();
            mIsDataInitiated = true;
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        mIsVisibleToUser = isVisibleToUser;
        // Also runs when the fragment becomes hidden, but then the visibility check prevents any
        // fetch.
        prepareFetchData(getArguments() != null && getArguments().getBoolean(ARG_FORCE_UPDATE));
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mIsViewInitiated = true;
        prepareFetchData(getArguments() != null && getArguments().getBoolean(ARG_FORCE_UPDATE));
    }

    @Override
    public void onDestroy() {
        if (mBinder != null)
            mBinder.unbind();
        if (mPresenter != null) {
            mPresenter.onDestroy();
        }

        if (mRxManager != null) {
            mRxManager.clear();
        }

        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }
}
