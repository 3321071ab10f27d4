package app.model;

import android.content.Context;
import android.view.View;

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
 * position). The subclass holds the list and makes the rows; data rows are handed to bind with
 * their data index.
 */
public abstract class BaseAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {

    public static final int TYPE_HEADER = 1001;
    public static final int TYPE_FOOTER = 1002;

    protected Context context;
    protected View mHeaderView;
    protected View mFooterView;
    protected ItemClickListener onItemClickListener;
    protected SubViewClickListener onSubViewClickListener;
    protected ItemLongClickListener onItemLongClickListener;
    protected SubViewLongClickListener onSubViewLongClickListener;

    /**
     * The subclass keeps data itself and picks each row's layout by its type.
     */
    public BaseAdapter(int layoutId, List<T> data) {
    }

    public abstract void bind(BaseViewHolder holder, T item, int position);

    public abstract List<T> getData();

    public abstract T getItem(int position);

    public abstract void setNewData(List<T> data);

    public abstract void addDataAndNotify(List<T> data);

    public abstract void clear();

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
    public int getItemCount() {
        List<T> data = getData();
        return (data == null ? 0 : data.size()) + (haveHeader() ? 1 : 0) + (haveFooter() ? 1 : 0);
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
