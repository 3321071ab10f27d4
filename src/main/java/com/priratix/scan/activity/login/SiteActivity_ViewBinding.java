/*
 * Binds SiteActivity's recyclerView field to the R.id.recyclerView view and clears that field on
 * unbind.
 */
package com.priratix.scan.activity.login;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import butterknife.Unbinder;

import com.brivofen.scan.R;

public class SiteActivity_ViewBinding implements Unbinder {
  public SiteActivity target;

  @UiThread
  public SiteActivity_ViewBinding(SiteActivity target) {
    // Without a source view, the lookup searches the activity window's decor view, so the content
    // view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SiteActivity_ViewBinding(SiteActivity target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SiteActivity target = this.target;
    // A second call to unbind throws, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
