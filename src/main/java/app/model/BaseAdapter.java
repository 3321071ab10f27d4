package app.model;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.common.ui.listener.ItemClickListener;
import app.common.ui.listener.ItemLongClickListener;
import app.common.ui.listener.SubViewClickListener;
import app.common.ui.listener.SubViewLongClickListener;

import java.util.List;

/**
 * RecyclerView adapter over a list, with an optional header row (position 0) and footer row (last
 * position). Rows are inflated from layoutId and handed to bind with their data index.
 */
public abstract class BaseAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {

    public static final int TYPE_HEADER = 1001;
    public static final int TYPE_FOOTER = 1002;

    protected Context context;
    protected int layoutId;
    private List<T> datas;
    protected View mHeaderView;
    protected View mFooterView;
    protected ItemClickListener onItemClickListener;
    protected SubViewClickListener onSubViewClickListener;
    protected ItemLongClickListener onItemLongClickListener;
    protected SubViewLongClickListener onSubViewLongClickListener;

    public BaseAdapter(int layoutId, List<T> data) {
        this.layoutId = layoutId;
        this.datas = data;
    }

    public abstract void bind(BaseViewHolder holder, T item, int position);

    public List<T> getData() {
        return datas;
    }

    public T getItem(int position) {
        return getData().get(position);
    }

    public void setNewData(List<T> data) {
        datas = data;
        notifyDataSetChanged();
    }

    public void addDataAndNotify(List<T> data) {
        datas.addAll(data);
        notifyDataSetChanged();
    }

    public void clear() {
        datas.clear();
    }

    /**
     * Gives the list a vertical LinearLayoutManager when it has none, and shows this adapter in it.
     */
    public void bindRecyclerView(RecyclerView recyclerView) {
        context = recyclerView.getContext();
        if (recyclerView.getLayoutManager() == null) {
            recyclerView.setLayoutManager(new LinearLayoutManager(context));
        }
        recyclerView.setAdapter(this);
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        if (context == null) context = recyclerView.getContext();
    }

    public boolean haveHeader() {
        return mHeaderView != null;
    }

    public boolean haveFooter() {
        return mFooterView != null;
    }

    public boolean isHeader(int position) {
        return haveHeader() && position == 0;
    }

    public boolean isFooter(int position) {
        return haveFooter() && position == getItemCount() - 1;
    }

    public void setOnItemClickListener(ItemClickListener listener) {
        onItemClickListener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        if (isHeader(position)) return TYPE_HEADER;
        if (isFooter(position)) return TYPE_FOOTER;
        return 0;
    }

    @Override
    public int getItemCount() {
        List<T> data = getData();
        return (data == null ? 0 : data.size()) + (haveHeader() ? 1 : 0) + (haveFooter() ? 1 : 0);
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER) return new BaseViewHolder(mHeaderView);
        if (viewType == TYPE_FOOTER) return new BaseViewHolder(mFooterView);
        BaseViewHolder holder = new BaseViewHolder(LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false));
        holder.setHeaderEnabled(haveHeader());
        holder.setItemClickListener(onItemClickListener);
        holder.setSubViewClickListener(onSubViewClickListener);
        holder.setItemLongClickListener(onItemLongClickListener);
        holder.setSubViewLongClickListener(onSubViewLongClickListener);
        return holder;
    }

    /**
     * Header and footer rows are not bound. A data row's item view is tagged as the item itself for
     * the holder's click delegates, then bind gets the data index.
     */
    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        if (isHeader(position) || isFooter(position)) return;
        int index = haveHeader() ? position - 1 : position;
        holder.itemView.setTag(BaseViewHolder.TAG_KEY, true);
        bind(holder, getItem(index), index);
    }
}
