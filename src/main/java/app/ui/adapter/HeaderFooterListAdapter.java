package app.ui.adapter;

import androidx.annotation.LayoutRes;

import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;

import androidx.recyclerview.widget.RecyclerView;

import app.model.BaseViewHolder;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Bridges a homogeneous list of data objects to views
 *
 */

public abstract class HeaderFooterListAdapter<T> extends RecyclerView.Adapter<CommonViewHolder> implements ListAdapter {
    /**
     * Data rows report view type 0, so these two values must stay distinct from 0 and from each
     * other, and below getViewTypeCount() for list views. They are static and not final, so a
     * change affects every adapter instance.
     */
    public static int headerViewType = 1;
    public static int footerViewType = 2;
    public final int layoutResId;
    public final List<T> items;
    public final DataSetObservable dataObservable = new DataSetObservable();
    /**
     * Only positions above this one fade in. Starting at -1 lets position 0 animate; replaceData
     * resets it.
     */
    public int lastAnimatedPosition = -1;
    public AdapterView.OnItemClickListener itemClickListener;
    public int selectedPosition = -1;
    public boolean animationsEnabled = true;
    /**
     * Created lazily by addCheckedPosition and stays null until then.
     */
    public Set<Integer> checkedPositions;
    public int checkedPosition = -1;
    public View headerView;
    public View footerView;

    /**
     * The same as {@link #HeaderFooterListAdapter(int, List)} with {@link ArrayList}.
     *
     * @param layoutResId The resource id of the layout for an item.
     */
    public HeaderFooterListAdapter(@LayoutRes int layoutResId) {
        setHasStableIds(false);
        this.items = new ArrayList<>();
        this.layoutResId = layoutResId;
    }

    /**
     * Constructs the HeaderFooterListAdapter with a given items list and layout resource id. Calls {@link #setHasStableIds(boolean)}.
     *
     * @param layoutResId The resource id of the layout for an item.
     * @param items       The data set to bind from.
     */
    public HeaderFooterListAdapter(@LayoutRes int layoutResId, List<T> items) {
        // Keeps the caller's list itself, so changes made through either reference are seen by
        // both.
        setHasStableIds(false);
        this.items = items;
        this.layoutResId = layoutResId;
    }

    /**
     * @param layoutResId The resource id of the layout for an item.
     * @param items       The data set to bind from.
     */
    public HeaderFooterListAdapter(Collection<T> items, @LayoutRes int layoutResId) {
        setHasStableIds(false);
        // Copies into a new ArrayList, so later changes to the passed collection do not reach the
        // adapter.
        this.items = new ArrayList<>(items);
        this.layoutResId = layoutResId;
    }

    /**
     * Constructs the HeaderFooterListAdapter with the given arguments.
     *
     * @param items       The data set to bind from.
     * @param layoutResId The resource id of the layout for an item.
     */
    public HeaderFooterListAdapter(Collection<T> items, @LayoutRes int layoutResId, AdapterView.OnItemClickListener itemClickListener) {
        setHasStableIds(false);
        this.setOnItemClickListener(itemClickListener);
        this.items = new ArrayList<>(items);
        this.layoutResId = layoutResId;
    }

    private void animateItemIn(CommonViewHolder holder, int position) {
        // Each position fades in at most once until the counter is reset. After rows 0 to 5 have
        // animated, rebinding row 3 on scroll-back does nothing.
        if (!animationsEnabled || lastAnimatedPosition >= position) return;

        holder.itemView.setAlpha(0f);
        holder.itemView.animate().alpha(1f).start();
        lastAnimatedPosition = position;
    }

    /**
     * Subclasses must override this in order to bind the data to their repr.
     */
    public abstract void bindItem(CommonViewHolder holder, T item, int position);

    @Override
    public boolean areAllItemsEnabled() {
        return true;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onBindViewHolder(CommonViewHolder holder, int position) {

        // Header and footer views are supplied whole at creation and have nothing to bind.
        if (isHeader(position) || isFooter(position)) {
            return;
        }

        // Turns the adapter position into an index into items. With a header, adapter position 1
        // binds items[0].
        if (haveHeader()) {
            position--;
        }
        holder.itemView.setTag(BaseViewHolder.TAG_KEY, true);
        // An index past the end passes a null item rather than throwing, so bindItem must accept
        // null.
        bindItem(holder, position < items.size() ? items.get(position) : null, position);
    }

    /**
     * Sets the specified row as checked.
     *
     * @param position The row to be checked.
     */
    public void addCheckedPosition(int position) {
        if (checkedPositions == null) checkedPositions = new HashSet<>();
        checkedPositions.add(position);
    }

    /**
     * Sets the footer view; ignored if a footer view is already set.
     *
     * @param view The footer view.
     */
    public void addFooterView(final View view) {
        // Only the first footer is kept; later calls are ignored. The view's layout params are
        // replaced with full width and wrapped height.
        if (footerView != null) return;
        final ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        footerView = view;
        footerView.setLayoutParams(params);
    }

    /**
     * Sets the header view; ignored if a header view is already set.
     *
     * @param view The header view.
     */
    public void addHeaderView(final View view) {
        if (headerView != null) return;
        final ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        headerView = view;
        headerView.setLayoutParams(params);
    }

    /**
     * Notifies the attached observers that the underlying data is no longer valid or available.
     */
    public void notifyDataInvalidated() {
        dataObservable.notifyInvalidated();
    }

    /**
     * Notifies the attached observers that the underlying data has been changed and any View reflecting the data set should refresh itself.
     */
    public void notifyDataChanged() {
        dataObservable.notifyChanged();
    }

    /**
     * Sets the selected position.
     *
     * @param position The position to be selected.
     */
    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
    }

    /**
     * Returns the currently checked position.
     *
     * @return The checked row's position.
     */
    public int getCheckedPosition() {
        return checkedPosition;
    }

    /**
     * Returns a set of all the currently checked positions.
     *
     * @return A set of checked row positions.
     */
    public Set<Integer> getCheckedPositions() {
        // With nothing checked this returns a new empty set that the adapter does not keep, so
        // adding to it has no effect. Otherwise the adapter's own set is returned.
        return checkedPositions == null ? new HashSet<Integer>() : checkedPositions;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int getCount() {
        // Counts the header and footer rows as well, as getView shows them.
        return getItemCount();
    }

    /**
     * Returns the current data elements.
     *
     * @return The data backing your repr.
     */
    public List<T> getData() {
        return items;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int getItemCount() {
        // Header and footer each add one row: 10 items with both give 12.
        int count = items != null ? items.size() : 0;
        if (headerView != null) count++;
        if (footerView != null) count++;
        return count;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int getItemViewType(int position) {
        // The header check runs first, so with a header and no items position 0 is the header and
        // position 1 the footer.
        if (isHeader(position)) {
            return headerViewType;
        } else if (isFooter(position))
            return footerViewType;
        return 0;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final CommonViewHolder holder;
        if (convertView != null) {
            // A reused convertView must carry its holder as its tag, which the else branch sets.
            holder = (CommonViewHolder) convertView.getTag();
        } else {
            holder = onCreateViewHolder(parent, getItemViewType(position));
            convertView = holder.itemView;
            convertView.setTag(holder);
        }

        // Stored before binding so the holder's click fallback has a position when it is not
        // attached to a RecyclerView.
        holder.setPosition(position);
        onBindViewHolder(holder, position);
        animateItemIn(holder, position);
        return convertView;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int getViewTypeCount() {
        // Data rows, header and footer.
        return 3;
    }

    public boolean haveFooter() {
        return footerView != null;
    }

    public boolean haveHeader() {
        return headerView != null;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean isEmpty() {
        return getCount() == 0;
    }

    public boolean isFooter(int position) {
        // The footer is always the last adapter position; with a footer alone and no items that is
        // position 0.
        return haveFooter() && position == getItemCount() - 1;
    }

    public boolean isHeader(int position) {
        return haveHeader() && position == 0;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean isEnabled(int position) {
        return true;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        dataObservable.registerObserver(observer);
    }

    /**
     * Removes the specified checked row.
     *
     * @param position The position of the row to be removed.
     */
    public void removeCheckedPosition(int position) {
        if (checkedPositions != null) checkedPositions.remove(position);
    }

    /**
     * Sets the checked position.
     *
     * @param checkedPosition The position to be checked.
     */
    public void setCheckedPosition(int checkedPosition) {
        this.checkedPosition = checkedPosition;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        dataObservable.unregisterObserver(observer);
    }

    /**
     * Replace the current data elements with the provided data.
     *
     * @param items The data that this adapter should be bound to.
     */
    public HeaderFooterListAdapter<T> replaceData(Collection<T> items) {
        // The clear runs before addAll, so passing getData() itself leaves the list empty.
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
        // Reset so the reloaded rows fade in again.
        lastAnimatedPosition = -1;
        return this;
    }

    public void removeItemSilently(int index) {
        // Does not notify any observer.
        this.items.remove(index);
    }

    /**
     * Inserts the item at the given index without triggering notification for views to reflect the change.
     */
    public HeaderFooterListAdapter<T> insertItemSilently(int index, T item) {
        this.items.add(index, item);
        return this;
    }

    @Override
    public CommonViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view;
        if (viewType == headerViewType) {
            // Header and footer use their single view instance instead of inflating a new one.
            view = headerView;
        } else if (viewType == footerViewType) {
            view = footerView;
        } else {
            // Not attached here because the RecyclerView adds the row itself; parent still
            // supplies layout params.
            view = LayoutInflater.from(parent.getContext()).inflate(layoutResId, parent, /* attachToRoot */ false);
        }

        return new CommonViewHolder(view, itemClickListener);
    }

    @Override
    public void onViewAttachedToWindow(CommonViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // Uses the layout position, which counts the header row.
        animateItemIn(holder, holder.getLayoutPosition());
    }

    /**
     * Appends the provided data to this adapter's data.
     */
    public HeaderFooterListAdapter<T> appendData(Collection<T> items) {
        this.items.addAll(items);
        notifyDataSetChanged();
        return this;
    }

    public void refreshFrom(int position) {
        // Rebinds from data index position to the end: 10 items from 4 rebinds 6 rows.
        notifyItemRangeChanged(position + (haveHeader() ? 1 : 0), items.size() - position);
    }

    public void setAnimationsEnabled(boolean enabled) {
        this.animationsEnabled = enabled;
    }

    /**
     * Inserts the given item at the specified index.
     */
    public HeaderFooterListAdapter<T> insertItem(int index, T item) {
        items.add(index, item);
        notifyItemRangeInserted(index + (haveHeader() ? 1 : 0), 1);
        return this;
    }

    /**
     * @return The data item at the specified position.
     */
    public T getDataItem(int position) {
        return items.get(position);
    }

    /**
     * Removes the item at the specified index.
     */
    public void removeItemAt(int index) {
        // After the removal the following rows are rebound, so their positions refresh: removing
        // index 3 of 10 rebinds 6 rows from index 3.
        notifyItemRemoved(index + (haveHeader() ? 1 : 0));
        items.remove(index);
        notifyItemRangeChanged(index + (haveHeader() ? 1 : 0), items.size() - index);
    }

    public HeaderFooterListAdapter<T> setOnItemClickListener(AdapterView.OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
        return this;
    }

    /**
     * Insert the given item at position 0 into the list.
     */
    public HeaderFooterListAdapter<T> prependItem(T item) {
        insertItem(0, item);
        return this;
    }

    public HeaderFooterListAdapter<T> prependData(Collection<T> items) {
        this.items.addAll(0, items);
        // Notifies both RecyclerView observers and DataSetObservers registered through
        // ListAdapter.
        notifyItemRangeInserted(haveHeader() ? 1 : 0, items.size());
        notifyDataChanged();
        return this;
    }

    /**
     * Returns the currently selected position.
     */
    public int getSelectedPosition() {
        return selectedPosition;
    }
}
