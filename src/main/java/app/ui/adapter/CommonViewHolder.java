/*
 * Serves as a RecyclerView view holder that list-style adapters can also use. It makes the whole
 * item view clickable and gives it the theme's selectable background when it has none. Child views
 * are found by id through one cache, so the chainable setters look each child up only once. Clicks
 * are forwarded to an AdapterView.OnItemClickListener with the adapter position, or with the
 * position stored by setPosition when RecyclerView reports none.
 */
package app.ui.adapter;

import androidx.annotation.StringRes;
import androidx.annotation.IdRes;

import android.content.res.Resources;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Class for caching single item views along with their children.
 *
 */

public class CommonViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    /**
     * May be null, in which case onClick does nothing.
     */
    public final AdapterView.OnItemClickListener itemClickListener;
    /**
     * Stays -1 until setPosition is called; onClick uses it only as a fallback.
     */
    public int position = -1;
    /**
     * Ids that are not found are stored as null, so they are searched again on the next call.
     */
    public SparseArray<View> views = new SparseArray<>();

    public CommonViewHolder(View view, AdapterView.OnItemClickListener itemClickListener) {
        super(view);
        this.itemClickListener = itemClickListener;

        view.setOnClickListener(this);

        if (view.getBackground() == null) {
            TypedValue value = new TypedValue();
            Resources.Theme theme = view.getContext().getTheme();
            // Padding is saved because setting a background drawable can replace the view's
            // padding with the drawable's own.
            int paddingTop = view.getPaddingTop();
            int paddingBottom = view.getPaddingBottom();
            int paddingLeft = view.getPaddingLeft();
            int paddingRight = view.getPaddingRight();
            // If the attribute does not resolve, the background stays null, but the saved padding
            // is still put back.
            if (theme.resolveAttribute(android.R.attr.selectableItemBackground, value, /* resolveRefs */ true)) {
                view.setBackgroundResource(value.resourceId);
            }
            view.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
        }
    }

    /**
     * Routes every setter through getView, so they all share the cache.
     */
    private View findView(int viewId) {
        return getView(viewId);
    }

    public CommonViewHolder show(int viewId) {
        View view = findView(viewId);

        if (view != null) {
            view.setVisibility(View.VISIBLE);
        }
        return this;
    }

    public CommonViewHolder hide(int viewId) {
        View view = findView(viewId);

        if (view != null) {
            view.setVisibility(View.GONE);
        }
        return this;
    }

    public CommonViewHolder setText(int viewId, CharSequence text) {
        View view = findView(viewId);
        // The check fails both for a missing id (null) and for a view of the wrong type, so either
        // case is silently skipped.
        if (view instanceof TextView) {
            ((TextView) view).setText(text);
        }
        return this;
    }

    public CommonViewHolder setTextResource(int viewId, @StringRes int textResId) {
        View view = findView(viewId);

        if (view instanceof TextView) {
            ((TextView) view).setText(textResId);
        }
        return this;
    }

    public CommonViewHolder setImageResource(int viewId, int resId) {
        View view = findView(viewId);

        if (view instanceof ImageView) {
            ((ImageView) view).setImageResource(resId);
        }
        return this;
    }


    public void setPosition(int position) {
        this.position = position;
    }

    /**
     * colorId is a color resource id, which is turned into a color value for the view's context.
     */
    public CommonViewHolder setTextColor(int viewId, int colorId) {
        View view = findView(viewId);

        if (view instanceof TextView) {
            ((TextView) view).setTextColor(androidx.core.content.ContextCompat.getColor(view.getContext(), colorId));
        }
        return this;
    }

    /**
     * Gets the child view with the given id, caching it after the first lookup.
     *
     * @param <T>    The view cast type.
     */
    @SuppressWarnings("unchecked")
    public <T extends View> T getView(@IdRes int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        // The cast is unchecked, so a wrong T fails only when the caller assigns the result.
        return (T) view;
    }

    @Override
    public void onClick(View v) {
        if (itemClickListener != null) {
            // This is negative when no RecyclerView has bound the holder, as when a list adapter
            // reuses it.
            int position = getAdapterPosition();
            if (position >= 0) {
                itemClickListener.onItemClick(/* parent */ null, v, position, getItemId());
            } else if (this.position > -1) {
                itemClickListener.onItemClick(/* parent */ null, v, this.position, getItemId());
            }
        }
    }
}
