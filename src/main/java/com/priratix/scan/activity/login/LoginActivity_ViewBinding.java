/*
 * Connects LoginActivity's fields and click handling to its layout: the constructor looks up each
 * view by id, casts it into the target's field, and gives the clickable ones a debouncing listener
 * that calls clickEvent. The View fields keep those clickable views so that unbind can detach
 * their listeners; after unbind the target and all its bound fields are null.
 */
package com.priratix.scan.activity.login;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputLayout;
import com.brivofen.scan.R;

public class LoginActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound; unbind sets it to null, which is how a second unbind is detected.
   */
  public LoginActivity target;

  /**
   * Clickable views, kept only so that unbind can remove their listeners.
   */
  public View ivLangView;
  public View ivEarthView;
  public View tvAreaView;
  public View tvSwitchView;
  public View ivAboutView;
  public View btnLoginView;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    // Binds against the window's decor view, so the activity's content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with an error naming the field and method when the id is missing from
    // the layout.
    view = Utils.findRequiredView(source, R.id.iv_lang, "field 'ivLang' and method 'clickEvent'");
    target.ivLang = Utils.castView(view, R.id.iv_lang, "field 'ivLang'", ImageView.class);
    ivLangView = view;
    // The debouncing listener drops rapid repeat taps; each listener passes the view to
    // clickEvent, which switches on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickEvent(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_earth, "field 'ivEarth' and method 'clickEvent'");
    target.ivEarth = Utils.castView(view, R.id.iv_earth, "field 'ivEarth'", ImageView.class);
    ivEarthView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickEvent(v);
      }
    });
    target.textUsername = Utils.findRequiredViewAsType(source, R.id.text_username, "field 'textUsername'", TextInputLayout.class);
    target.textPassword = Utils.findRequiredViewAsType(source, R.id.text_password, "field 'textPassword'", TextInputLayout.class);
    target.etUsername = Utils.findRequiredViewAsType(source, R.id.et_username, "field 'etUsername'", EditText.class);
    target.etPassword = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'etPassword'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_area, "field 'tvArea' and method 'clickEvent'");
    target.tvArea = Utils.castView(view, R.id.tv_area, "field 'tvArea'", TextView.class);
    tvAreaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickEvent(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_switch, "field 'tvSwitch' and method 'clickEvent'");
    target.tvSwitch = Utils.castView(view, R.id.tv_switch, "field 'tvSwitch'", TextView.class);
    tvSwitchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickEvent(v);
      }
    });
    target.cbRmb = Utils.findRequiredViewAsType(source, R.id.cb_rmb, "field 'cbRmb'", CheckBox.class);
    // iv_about and btn_login have no field in the activity; only their click listeners are set.
    view = Utils.findRequiredView(source, R.id.iv_about, "method 'clickEvent'");
    ivAboutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickEvent(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_login, "method 'clickEvent'");
    btnLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickEvent(v);
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    LoginActivity target = this.target;
    // A second call finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivLang = null;
    target.ivEarth = null;
    target.textUsername = null;
    target.textPassword = null;
    target.etUsername = null;
    target.etPassword = null;
    target.tvArea = null;
    target.tvSwitch = null;
    target.cbRmb = null;

    // Removing the listeners stops the views from holding the activity through the anonymous
    // listener classes.
    ivLangView.setOnClickListener(null);
    ivLangView = null;
    ivEarthView.setOnClickListener(null);
    ivEarthView = null;
    tvAreaView.setOnClickListener(null);
    tvAreaView = null;
    tvSwitchView.setOnClickListener(null);
    tvSwitchView = null;
    ivAboutView.setOnClickListener(null);
    ivAboutView = null;
    btnLoginView.setOnClickListener(null);
    btnLoginView = null;
  }
}
