/*
 * Looks up SettingsActivity's list and container views by id, assigns them to its fields and
 * clears them on unbind. It implements Unbinder directly, so unlike ScanActivity's binding there
 * is no base class to chain to. findRequiredViewAsType throws if a view is missing or has the
 * wrong type.
 */
package com.priratix.scan.activity;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import butterknife.Unbinder;

import com.brivofen.scan.R;

public class SettingsActivity_ViewBinding implements Unbinder
{
    public SettingsActivity target;

    @UiThread
    public SettingsActivity_ViewBinding(SettingsActivity target)
    {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SettingsActivity_ViewBinding(SettingsActivity target, View source)
    {
        this.target = target;

        target.recyclerView = Utils.findRequiredViewAsType(source
                , R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.fl_container = Utils.findRequiredViewAsType(source
                , R.id.fl_container, "field 'fl_container'", FrameLayout.class);
    }

    @CallSuper
    @Override
    public void unbind()
    {
        SettingsActivity target = this.target;
        if (target == null)
        {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Nulling target first makes a second unbind throw.
        this.target = null;

        target.recyclerView = null;
        target.fl_container = null;
    }

}
