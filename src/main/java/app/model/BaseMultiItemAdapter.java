/*
 * Adapter base that shows items of several kinds around an optional header and footer handled by
 * the parent adapter, with each kind mapped to its own row layout. Items report their kind through
 * ItemType.type(). getItemViewType turns a position into that kind, and onCreateViewHolder
 * inflates the layout registered for it with addLayout. The item list is held by reference and
 * changed in place by refresh, loadMore, addDataAndNotify and clear.
 */
package app.model;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;

import android.annotation.SuppressLint;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public abstract class BaseMultiItemAdapter<T extends BaseMultiItemAdapter.ItemType> extends BaseAdapter<T> {



    public interface ItemType {
        int type();
    }

    /**
     * Maps each item kind to a layout resource; every kind an item can return must be registered
     * here before rows are created.
     */
    @SuppressLint("UseSparseArrays")
    protected SparseArray<Integer> mLayouts = new SparseArray<>();
    /**
     * The caller's list itself, not a copy, so edits made here and edits made by the caller affect
     * each other.
     */
    private List<T> mData;
    private int selectPos = -1;

    @Override
    public List<T> getData() {
        return mData;
    }

    public int getSelectPos() {
        return selectPos;
    }

    public void setSelectPos(int selectPos) {
        this.selectPos = selectPos;
    }

    /**
     * If data is the same object as mData, clear empties it before addAll runs, which leaves the
     * list empty.
     */
    public void refresh(List<T> data) {
        mData.clear();
        mData.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * Appends without calling notifyDataSetChanged.
     */
    public void loadMore(List data) {
        mData.addAll(data);
    }

    @Override
    public void setNewData(List<T> data) {
        mData = data;
        notifyDataSetChanged();
    }

    @Override
    public void addDataAndNotify(List<T> datas) {
        mData.addAll(datas);
        notifyDataSetChanged();
    }

    @Override
    public void clear() {
        mData.clear();
    }

    public void addLayouts() {}

    public void addLayout(int type, @LayoutRes int layoutId) {
        mLayouts.put(type, layoutId);
    }

    @Override
    public int getItemViewType(int position) {
        if (isHeader(position)) {
            return TYPE_HEADER;
        } else if (isFooter(position)) {
            return TYPE_FOOTER;
        }
        // Shifts past the header row: with a header, position 1 becomes data index 0.
        if (haveHeader())
            position -= 1;
        // Positions outside the data fall back to kind 0.
        if (position >= 0 && position < getCount()) {
            return mData.get(position).type();
        } else {
            return 0;
        }
    }

    public int getCount() {
        return mData.size();
    }

    @Override
    public T getItem(int position) {
        return mData.get(position);
    }

    /**
     * Calls the overridable addLayouts, which runs before any subclass field initializers.
     */
    public BaseMultiItemAdapter(List<T> data) {
        super(0, data);
        this.mData = data;
        addLayouts();
    }

    /**
     * Takes the layout map as given and does not call addLayouts.
     */
    public BaseMultiItemAdapter(List<T> data, SparseArray<Integer> layouts) {
        super(0, data);
        this.mData = data;
        this.mLayouts = layouts;
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        if (viewType == TYPE_HEADER) {
            view = mHeaderView;
        } else if (viewType == TYPE_FOOTER) {
            view = mFooterView;
        } else {
            // mLayouts.get returns an Integer that is unboxed here, so a viewType with no
            // registered layout has nothing to inflate.
            view = LayoutInflater.from(context).inflate(mLayouts.get(viewType), parent, false);
        }
        BaseViewHolder holder = new BaseViewHolder(view);
        // Only data rows get the header offset flag and the click listeners; header and footer
        // views are used as they are.
        if (viewType != TYPE_HEADER && viewType != TYPE_FOOTER) {
            holder.setHeaderEnabled(haveHeader());
            holder.setItemClickListener(onItemClickListener);
            holder.setSubViewClickListener(onSubViewClickListener);
            holder.setItemLongClickListener(onItemLongClickListener);
            holder.setSubViewLongClickListener(onSubViewLongClickListener);
        }
        return holder;
    }
}
