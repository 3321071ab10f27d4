package com.brivofen.scan.activity;

import a.b.i_2;
import a.b.w0;

import android.view.View;
import android.widget.TextView;

import b.c.g_2;

import butterknife.Unbinder;

import com.brivofen.scan.R;

public class HomeActivity_ViewBinding implements Unbinder {
  public HomeActivity target;

  @w0
  public HomeActivity_ViewBinding(HomeActivity target) {
    // Without a root view, binds against the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @w0
  public HomeActivity_ViewBinding(HomeActivity target, View source) {
    this.target = target;

    target.btn = g_2.c(source, R.id.btn, "field 'btn'", TextView.class);
  }

  @Override
  @i_2
  public void unbind() {
    HomeActivity target = this.target;
    // A second unbind throws, because target is nulled before the fields are cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears the bound view so the binding keeps no view reference.
    target.btn = null;
  }
}
