/*
 * Binds the login screen's views into a LoginActivity's fields and sends clicks on six of them to
 * its single clickEvent method, which must tell them apart by the view it receives. The
 * constructor finds each view by id and casts it to the field's type. It keeps the clickable views
 * in its own fields so unbind can later detach their listeners. unbind may run only once, and
 * afterwards the activity's view fields are null again.
 */
package com.brivofen.scan.activity.login;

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
   * Set to null by unbind, which is how a second unbind call is detected.
   */
  public LoginActivity target;

  public View ivLangView;

  public View tvAreaView;

  public View tvSwitchView;

  public View tvLoginModeView;

  public View ivAboutView;

  public View btnLoginView;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    // Uses the activity window's decor view as the root, so every id must be reachable from the
    // whole window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    // A missing view makes the lookup throw, and the quoted text names the field and method in
    // that error.
    view = Utils.findRequiredView(source, R.id.iv_lang, "field 'ivLang' and method 'clickEvent'");
    target.ivLang = Utils.castView(view, R.id.iv_lang, "field 'ivLang'", ImageView.class);
    ivLangView = view;
    // The debouncing listener ignores a click that comes right after another, so one quick double
    // tap does not run clickEvent twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickEvent(v);
      }
    });
    // These views are only stored and get no listener; findRequiredViewAsType does the lookup and
    // the type check in one step.
    target.textUsername = Utils.findRequiredViewAsType(source, R.id.text_username, "field 'textUsername'", TextInputLayout.class);
    target.textPassword = Utils.findRequiredViewAsType(source, R.id.text_password, "field 'textPassword'", TextInputLayout.class);
    target.etSite = Utils.findRequiredViewAsType(source, R.id.et_site, "field 'etSite'", EditText.class);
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
    // The et_code view is stored in the field named et.
    target.et = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'et'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_login_mode, "field 'tvLoginMode' and method 'clickEvent'");
    target.tvLoginMode = Utils.castView(view, R.id.tv_login_mode, "field 'tvLoginMode'", TextView.class);
    tvLoginModeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickEvent(v);
      }
    });
    // iv_about and btn_login get a click listener but no activity field, so only these binding
    // fields reference them.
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

  /**
   * target is cleared first, so a second call throws instead of nulling fields twice. Removing the
   * listeners stops the views from holding references back to the activity through the click
   * handlers.
   */
  @Override
  @CallSuper
  public void unbind() {
    LoginActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivLang = null;
    target.textUsername = null;
    target.textPassword = null;
    target.etSite = null;
    target.etUsername = null;
    target.etPassword = null;
    target.tvArea = null;
    target.tvSwitch = null;
    target.cbRmb = null;
    target.et = null;
    target.tvLoginMode = null;

    ivLangView.setOnClickListener(null);
    ivLangView = null;
    tvAreaView.setOnClickListener(null);
    tvAreaView = null;
    tvSwitchView.setOnClickListener(null);
    tvSwitchView = null;
    tvLoginModeView.setOnClickListener(null);
    tvLoginModeView = null;
    ivAboutView.setOnClickListener(null);
    ivAboutView = null;
    btnLoginView.setOnClickListener(null);
    btnLoginView = null;
  }
}
