/*
 * Binds the layout's R.id.et_code EditText to LoginActivity2.et and clears it on unbind; the
 * one-argument constructor searches the window's decor view.
 */
package com.priratix.scan.activity;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brivofen.scan.R;

public class LoginActivity2_ViewBinding implements Unbinder {
  public LoginActivity2 target;

  @UiThread
  public LoginActivity2_ViewBinding(LoginActivity2 target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity2_ViewBinding(LoginActivity2 target, View source) {
    this.target = target;

    // ButterKnife throws here, using the "field 'et'" description, if the id is absent or the view
    // is not an EditText.
    target.et = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'et'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginActivity2 target = this.target;
    // target is cleared on the first unbind, so a second call throws instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.et = null;
  }
}
