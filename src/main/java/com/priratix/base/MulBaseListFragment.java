/*
 * Base for a paged list screen whose rows can use different layouts. Requests start from the
 * subclass's getObservable and go through the presenter's loadListData. Results come back through
 * the BaseListView callbacks such as showListData, showRefreshFinish, loadMoreFinish and
 * showEmptyView. The adapter is created on the first data or empty result and reused afterwards.
 * mPage holds the paging state: refresh resets it to zero, load-more raises it before the request,
 * and the no-more-data and error callbacks step it back.
 */
package com.priratix.base;

import android.util.SparseArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import app.model.BaseMultiItemAdapter;
import app.model.BaseViewHolder;
import app.scan.config.type.SysSettingType;

import com.lorvatia.core.baselist.RequestMode;
import com.lorvatia.core.utils.ResourceUtils;
import com.lorvatia.core.utils.StringUtils;
import com.lorvatia.core.utils.ToastUtil;
import com.lorvatia.core.widget.ProgressWheel;
import com.lorvatia.core.widget.refresh.XRecyclerView;
import com.brivofen.scan.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import rx.Observable;

public abstract class MulBaseListFragment<T extends BaseListPresenter,K extends BaseMultiItemAdapter.ItemType>extends BaseFragment<T> implements BaseListView<K>,XRecyclerView.LoadingListener {
    public int mPage=0;
    public BaseMultiItemAdapter<K> mAdapter;
    public XRecyclerView mRecyclerView;
    public LinearLayout mNoDataView;
    public TextView mPagerErrorView;
    public ProgressWheel mProgressView;
    public Map<String,Object> params;
    public FrameLayout frameLayout;
    /**
     * Request code from getRequestWhat, captured once in lazyFetchData and passed to every later
     * loadListData call.
     */
    public int mWhat=0;
    @Override
    public int getLayoutId(){
        return R.layout.common_listview;
    }
    @Override
    public void initView(){
        // These ids must exist in the layout rootView was built from; the visibility calls below
        // use every one of these views without a null check.
        this.frameLayout=rootView.findViewById(R.id.frame);
        this.mRecyclerView=rootView.findViewById(R.id.recycleView);
        this.mNoDataView=rootView.findViewById(R.id.no_data_view);
        this.mPagerErrorView=rootView.findViewById(R.id.pager_error);
        this.mProgressView=rootView.findViewById(R.id.progress_wheel);
    }
    @Override
    public void lazyFetchData(){
        // The request code is read before the first load because loadHomePageData passes mWhat
        // along.
        this.mWhat=getRequestWhat();
        showLoading();
        loadHomePageData();
    }
    /**
     * Called anew for each first-page, refresh and load-more request, so each call can build its
     * request from the current mPage.
     */
    public abstract Observable getObservable();
    private void loadHomePageData(){
        // Shows the spinner and hides any earlier error before asking for the first page;
        // showNetError also uses this method as its retry.
        this.mProgressView.setVisibility(View.VISIBLE);
        this.mPagerErrorView.setVisibility(View.GONE);
        this.mPresenter.loadListData(getObservable(),false,this.mWhat,RequestMode.HOME_PAGE);
    }
    public void clearData(){
        // There is no adapter until the first result arrives, so before that this does nothing.
        if(this.mAdapter!=null){
            this.mAdapter.clear();
            this.mAdapter.notifyDataSetChanged();
        }
    }
    public void setRecyclerViewStyle(){this.mRecyclerView.setLayoutManager(new LinearLayoutManager(this.mPresenter.getContext()));}
    public void setItemData(BaseViewHolder helper, final K item, final int position){}

    /**
     * Default request code 0; subclasses override this to tag their list.
     */
    public int getRequestWhat(){
        return 0;
    }

    /**
     * Maps each SysSettingType value to the row layout used for it, giving the adapter one layout
     * per kind: text, boolean, number, spinner and group.
     */
    public SparseArray<Integer> getItemLayouts(){
        SparseArray<Integer> itemLayouts = new SparseArray<>();
        itemLayouts.put(SysSettingType.STRING.getValue(), R.layout.item_settings_text);
        itemLayouts.put(SysSettingType.BOOLEAN.getValue(), R.layout.item_settings_bool);
        itemLayouts.put(SysSettingType.INTEGER.getValue(), R.layout.item_settings_number);
        itemLayouts.put(SysSettingType.SPINNER.getValue(), R.layout.item_settings_spinner);
        itemLayouts.put(SysSettingType.GROUP.getValue(), R.layout.item_settings_group);
        return itemLayouts;
    }

    @Override
    public void showNetError(){
        this.mPagerErrorView.setVisibility(View.VISIBLE);
        this.mPagerErrorView.setText(getText(R.string.click_to_reload));
        // Tapping the error text retries the first-page load.
        this.mPagerErrorView.setOnClickListener(v->loadHomePageData());
    }
    @Override
    public void hasNoMoreData(){
        this.mRecyclerView.setNoMore(true);
        // The load-more that raised mPage brought no rows, so the counter goes back: after the
        // first page mPage is 0, onLoadMore makes it 1, and an empty answer returns it to 0.
        --this.mPage;
    }
    @Override
    public void showToastError(){
        this.mRecyclerView.reset();
        // A failed request steps the page back the same way, so a retry asks for the same page
        // again.
        --this.mPage;
        ToastUtil.getInstance().showToast(this.mPresenter.getContext(),R.string.no_network);
    }
    @Override
    public void showRefreshFinish(List data){
       refreshView();
        this.mRecyclerView.refreshComplete();
        // A refresh can finish before any adapter exists; in that case the full adapter setup runs
        // instead of a data replacement.
        if(this.mAdapter==null){
            showListData(data);
        }else{
            this.mAdapter.setNewData(data);
        }
    }
    @Override
    public void loadMoreFinish(List data){
        this.mRecyclerView.loadMoreComplete();
        // Relies on the adapter existing, which holds because the load-more listener is only
        // registered in showListData, after the adapter is built.
        this.mAdapter.addDataAndNotify(data);
    }
    @Override
    public void showLoading(){
        this.mProgressView.setVisibility(View.VISIBLE);
    }
    @Override
    public void refreshView(){
        // Each view is changed only when its visibility differs: the spinner, empty and error
        // views end hidden and the list ends shown.
        if(this.mProgressView.getVisibility()==View.VISIBLE){
            this.mProgressView.setVisibility(View.GONE);
        }
        if(this.mNoDataView.getVisibility()==View.VISIBLE){
            this.mNoDataView.setVisibility(View.GONE);
        }
        if(this.mPagerErrorView.getVisibility()==View.VISIBLE){
            this.mPagerErrorView.setVisibility(View.GONE);
        }
        if(this.mRecyclerView.getVisibility()!=View.VISIBLE){
            this.mRecyclerView.setVisibility(View.VISIBLE);
        }
    }
    @Override
    public void showListData(List<K> data){
        refreshView();
        // Builds a new adapter on every call, replacing any earlier one, and hands each row's
        // binding to setItemData, which subclasses override.
        this.mAdapter=new BaseMultiItemAdapter<K>(data,getItemLayouts()){
            @Override
            public void bind(final BaseViewHolder helper, final K item, final int position){
                setItemData(helper,item,position);
            }
        };
        setRecyclerViewStyle();
        this.mRecyclerView.setRefreshProgressStyle(22);
        this.mRecyclerView.setLoadingMoreProgressStyle(7);
        this.mRecyclerView.setArrowImageView(R.mipmap.ic_pulltorefresh_downgrey);
        // Registering this fragment as the listener is what makes pull-to-refresh and load-more
        // call onRefresh and onLoadMore.
        this.mRecyclerView.setLoadingListener(this);
        this.mAdapter.bindRecyclerView(this.mRecyclerView);
    }
    @Override
    public void showEmptyView(final String str){
        // With an adapter, the list is emptied in place; without one, showListData builds it with
        // an empty list so later refreshes have one to update. Either way the no-data view is
        // shown last, after refreshView has hidden it.
        if(this.mAdapter!=null){
            refreshView();
            this.mRecyclerView.removeAllViews();
            this.mAdapter.setNewData(new ArrayList<K>());
            this.mRecyclerView.refreshComplete();
        }else{
            showListData(new ArrayList<K>());
        }
        this.mNoDataView.setVisibility(View.VISIBLE);
    }
    @Override
    public void onDestroy(){
        if(this.mRxManager!=null){
            this.mRxManager.clear();
        }
        super.onDestroy();
    }
    @Override
    public void onLoadMore(){
        // Raised before the request goes out; hasNoMoreData or showToastError lower it again if
        // that page brings nothing.
        ++this.mPage;
        this.mPresenter.loadListData(getObservable(),this.mWhat,RequestMode.LOAD_MORE);
    }
    @Override
    public void onRefresh(){
        // A refresh starts again from page 0.
        this.mPage=0;
        this.mPresenter.loadListData(getObservable(),false,this.mWhat,RequestMode.REFRESH);
    }
    @Override
    public void step(final int what, Object data){
    }
    /**
     * Looks up a string resource by name and returns the fallback str when the name is empty or
     * the lookup gives 0 or less; for example, a name that matches no resource returns str
     * unchanged.
     */
    public String getString(final String id, final String str){
        if(!StringUtils.isEmpty(id)){
            int resId = ResourceUtils.getResId(this.getActivity(), id);
            if(resId>0){
                return getString(resId);
            }
        }
        return str;
    }

    public XRecyclerView getRecyclerView() {
        return this.mRecyclerView;
    }
}
