/*
 * Row view holder that caches child views by id and offers chainable setters for text, colours,
 * images, backgrounds and visibility. It routes clicks and long clicks to list-level listeners
 * through one ClickDelegate and one LongClickDelegate per holder, which receive every event. The
 * delegates read a Boolean tag under TAG_KEY on the touched view to choose the item or sub-view
 * listener. They convert the layout position to a data index by subtracting one when a header is
 * present. Sub-view listeners must be set before bindClick or bindLongClick, which do nothing
 * otherwise.
 */
package app.model;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import androidx.recyclerview.widget.RecyclerView;

import app.common.ui.listener.ItemClickListener;
import app.common.ui.listener.ItemLongClickListener;
import app.common.ui.listener.SubViewClickListener;
import app.common.ui.listener.SubViewLongClickListener;

/**
 * <pre>
 *     desc   : view holder回调 优化了view holder点击事件, 使其模拟recyclerView原生点击效果
 * </pre>
 */

@SuppressWarnings("unchecked")
public final class BaseViewHolder extends RecyclerView.ViewHolder {

    /**
     * Created on first need and then reused, so the item view and all bound sub-views share one
     * delegate each.
     */
    private ClickDelegate clickDelegate;
    private LongClickDelegate longClickDelegate;
    private ItemClickListener itemClickListener;
    private SubViewClickListener subViewClickListener;
    private ItemLongClickListener itemLongClickListener;
    private SubViewLongClickListener subViewLongClickListener;
    /**
     * When true, reported positions are one less than the layout position, which skips the header
     * row.
     */
    private boolean headerEnabled = false;
    /**
     * Key of the view tag that marks a view as the item (true) or a sub-view (false).
     */
    public static final int TAG_KEY = -1001;

    public void setHeaderEnabled(boolean headerEnabled) {
        this.headerEnabled = headerEnabled;
    }

    /**
     * Cache of child views by id, filled by getView.
     */
    SparseArray<View> views;

    public BaseViewHolder(@NonNull View itemView) {
        super(itemView);
        views = new SparseArray<>();
    }

    // ---------------------------------- 点击监听处理 ---------------------------------- //

    /**
     * 触发条目点击事件监听 使之模拟RV原生点击效果
     *
     * @param itemClickListener 条目点击事件
     */
    public void setItemClickListener(ItemClickListener itemClickListener) {
        // A null listener is stored but leaves any click listener already attached to itemView in
        // place.
        this.itemClickListener = itemClickListener;
        if (itemClickListener != null) {
            if (clickDelegate == null) {
                clickDelegate = new ClickDelegate();
            }
            itemView.setOnClickListener(clickDelegate);
        }
    }

    /**
     * 绑定子view 点击事件监听
     *
     * @param subViewClickListener 条目子控件点击事件
     */
    public void setSubViewClickListener(SubViewClickListener subViewClickListener) {
        // Only the first non-null listener is kept; later calls on the same holder are ignored.
        if (this.subViewClickListener == null) {
            this.subViewClickListener = subViewClickListener;
        }
    }

    public void setSubViewLongClickListener(SubViewLongClickListener subViewLongClickListener) {
        if (this.subViewLongClickListener == null) {
            this.subViewLongClickListener = subViewLongClickListener;
        }
    }

    /**
     * 条目长按回调
     *
     * @param itemLongClickListener 条目长按事件
     */
    public void setItemLongClickListener(ItemLongClickListener itemLongClickListener) {
        // Same pattern as item clicks: null clears the field but not the listener already set on
        // itemView.
        this.itemLongClickListener = itemLongClickListener;
        if (itemLongClickListener != null) {
            if (longClickDelegate == null) {
                longClickDelegate = new LongClickDelegate();
            }
            itemView.setOnLongClickListener(longClickDelegate);
        }
    }

    /**
     * 点击事件代理
     */
    private class ClickDelegate implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Example with a header: layout position 3 reports position 2, the third data item.
            int position = 0;
            if (headerEnabled) {
                position = getLayoutPosition() - 1;
            } else {
                position = getLayoutPosition();
            }
            // Views with no Boolean under TAG_KEY are ignored, so a click reaches a listener only
            // on a view tagged true or false.
            Boolean isItemClick = (Boolean) v.getTag(TAG_KEY);
            if (isItemClick != null) {
                if (isItemClick) {
                    // 条目默认点击事件
                    if (getItemClickListener() != null) {
                        getItemClickListener().onItemClick(v, position);
                    }
                } else {
                    // 子view点击事件
                    if (getSubViewClickListener() != null) {
                        getSubViewClickListener().onSubViewClick(v, position);
                    }
                }
            }
        }
    }

    /**
     * 长按事件代理监听
     */
    private class LongClickDelegate implements View.OnLongClickListener {

        @Override
        public boolean onLongClick(View v) {
            int position = 0;
            if (headerEnabled) {
                position = getLayoutPosition() - 1;
            } else {
                position = getLayoutPosition();
            }
            // Same tag rule as clicks: untagged views return false below, leaving the long click
            // unconsumed.
            Boolean isItemClick = (Boolean) v.getTag(TAG_KEY);
            if (isItemClick != null) {
                if (isItemClick) {
                    // 条目默认点击事件
                    if (getItemLongClickListener() != null) {
                        getItemLongClickListener().onItemLongClick(v, position);
                    }
                } else {
                    // 子view点击事件
                    if (subViewLongClickListener != null) {
                        subViewLongClickListener.onSubViewLongClick(v, position);
                    }
                }
                // Consumes the long click for any tagged view, even when no listener is set.
                return true;
            }
            return false;
        }
    }

    private ItemClickListener getItemClickListener() {
        return itemClickListener;
    }

    private SubViewClickListener getSubViewClickListener() {
        return subViewClickListener;
    }

    private ItemLongClickListener getItemLongClickListener() {
        return itemLongClickListener;
    }

    // ---------------------------------- 常规ViewHolder处理 ---------------------------------- //

    public BaseViewHolder bindClick(int viewId) {
        // Does nothing until setSubViewClickListener has stored a listener, so that call must come
        // first.
        if (subViewClickListener != null) {
            if (clickDelegate == null) {
                clickDelegate = new ClickDelegate();
            }
            View view = getView(viewId);
            if (view != null) {
                // Makes views such as TextView or ImageView react to touches.
                if (!view.isClickable()) {
                    view.setClickable(true);
                }
                // Marks the view as a sub-view so the delegate sends its clicks to the sub-view
                // listener.
                view.setTag(TAG_KEY, false);
                view.setOnClickListener(clickDelegate);
            }
        }
        return this;
    }

    public BaseViewHolder bindLongClick(int viewId) {
        // Needs setSubViewLongClickListener first; unlike bindClick, it leaves the view's
        // clickable state alone.
        if (subViewLongClickListener != null) {
            if (longClickDelegate == null) {
                longClickDelegate = new LongClickDelegate();
            }
            View view = getView(viewId);
            if (view != null) {
                view.setTag(TAG_KEY, false);
                view.setOnLongClickListener(longClickDelegate);
            }
        }
        return this;
    }

    /**
     * The cast is unchecked: asking for the wrong view type fails with ClassCastException where
     * the result is assigned.
     */
    public <T extends View> T getView(@IdRes int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            // An id that is not found stores null, so each later call for it searches the view
            // tree again.
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        return (T) view;
    }

    public BaseViewHolder setText(@IdRes int viewId, CharSequence text) {
        TextView view = getView(viewId);
        if(view != null) {
            view.setText(text);
        }
        return this;
    }

    public BaseViewHolder setTextRes(@IdRes int viewId, @StringRes int resId) {
        // getString throws Resources.NotFoundException for an unknown id; an empty string leaves
        // the current text unchanged.
        String text = itemView.getContext().getString(resId);
        if (!TextUtils.isEmpty(text)) {
            TextView view = getView(viewId);
            if (view != null) {
                view.setText(text);
            }
        }
        return this;
    }

    @SuppressLint("ResourceType")
    public BaseViewHolder setTextColorRes(@IdRes int viewId, @ColorRes int textColorResId) {
        TextView view = getView(viewId);
        if (view != null) {
            // Resolves the colour resource through the item view's context before applying it.
            view.setTextColor(ContextCompat
                    .getColor(itemView.getContext(), textColorResId));
        }
        return this;
    }

    public BaseViewHolder setImageRes(@IdRes int viewId, int drawableRes) {
        ImageView imageView = getView(viewId);
        if (imageView != null) {
            imageView.setImageResource(drawableRes);
        }
        return this;
    }

    public BaseViewHolder setImageBitmap(@IdRes int viewId, Bitmap bitmap) {
        ImageView imageView = getView(viewId);
        if (imageView != null) {
            imageView.setImageBitmap(bitmap);
        }
        return this;
    }

    public BaseViewHolder setBackgroundColor(@IdRes int viewId, @ColorInt int color) {
        View view = getView(viewId);
        if (view != null) {
            view.setBackgroundColor(color);
        }
        return this;
    }

    public BaseViewHolder setBackgroundColorRes(@IdRes int viewId, @ColorRes int color) {
        View view = getView(viewId);
        if (view != null) {
            view.setBackgroundColor(ContextCompat
                    .getColor(itemView.getContext(), color));
        }
        return this;
    }

    public BaseViewHolder setBackgroundRes(@IdRes int viewId, @DrawableRes int backgroundRes) {
        View view = getView(viewId);
        if (view != null) {
            view.setBackgroundResource(backgroundRes);
        }
        return this;
    }

    public BaseViewHolder setVisible(@IdRes int viewId, boolean visible) {
        View view = getView(viewId);
        if (view != null) {
            // GONE removes the view from layout, so its siblings close up the space.
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
        return this;
    }

    public BaseViewHolder setInvisible(@IdRes int viewId, boolean visible) {
        View view = getView(viewId);
        if (view != null) {
            // INVISIBLE hides the view but keeps its space in the layout.
            view.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        }
        return this;
    }


}
