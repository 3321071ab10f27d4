/*
 * Binds the views of a BaseScanActivity layout to its fields and sends clicks on four of them to
 * its click method. The constructor looks up each required view under a root view, casts it to the
 * field's type and stores it on the target. It also keeps the clickable views here so that unbind
 * can detach their listeners later. Unbind reverses all of this and drops the link to the target,
 * so it can run only once per binding.
 */
package com.priratix.base;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import android.view.TextureView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import butterknife.Unbinder;

import com.lorvatia.core.widget.ClearEditText;
import com.brivofen.scan.R;
import com.youth.banner.Banner;

public class BaseScanActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind; a null value here means the bindings are already
   * cleared.
   */
  public BaseScanActivity target;

  /**
   * Kept only so unbind can remove this view's listener; the three view fields below serve the
   * same purpose.
   */
  public View tvVersionTipView;

  public View ivSearchView;

  public View ivSettingsView;

  public View ivQuitView;

  @UiThread
  public BaseScanActivity_ViewBinding(BaseScanActivity target) {
    // Uses the window's decor view as the search root, so the activity's content view must already
    // be set for the required lookups to find their views.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BaseScanActivity_ViewBinding(final BaseScanActivity target, View source) {
    this.target = target;

    View view;
    target.et = Utils.findRequiredViewAsType(source, R.id.et, "field 'et'", ClearEditText.class);
    target.llBanner = Utils.findRequiredViewAsType(source, R.id.ll_banner, "field 'llBanner'", LinearLayout.class);
    target.mBanner = Utils.findRequiredViewAsType(source, R.id.bannerContainer, "field 'mBanner'", Banner.class);
    target.mTextureView = Utils.findRequiredViewAsType(source, R.id.textureView, "field 'mTextureView'", TextureView.class);
    target.ivVersionTip = Utils.findRequiredViewAsType(source, R.id.iv_version_tip, "field 'ivVersionTip'", ImageView.class);
    // This view is both a bound field and a click target, so it is found once as a plain View,
    // then cast for the field and kept raw for the listener.
    view = Utils.findRequiredView(source, R.id.tv_version_tip, "field 'tvVersionTip' and method 'click'");
    target.tvVersionTip = Utils.castView(view, R.id.tv_version_tip, "field 'tvVersionTip'", TextView.class);
    tvVersionTipView = view;
    // DebouncingOnClickListener ignores repeat clicks in quick succession. All four clickable
    // views share the target's single click method, which must tell them apart by the clicked
    // view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.click(clicked);
      }
    });
    target.tv_posId = Utils.findRequiredViewAsType(source, R.id.tv_posId, "field 'tv_posId'", TextView.class);
    target.rl_auth = Utils.findRequiredViewAsType(source, R.id.rl_auth, "field 'rl_auth'", RelativeLayout.class);
    target.tv_auth = Utils.findRequiredViewAsType(source, R.id.tv_auth, "field 'tv_auth'", TextView.class);
    // Search, settings and quit are only click targets, not fields, so only their raw views are
    // kept.
    view = Utils.findRequiredView(source, R.id.iv_search, "method 'click'");
    ivSearchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.click(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_settings, "method 'click'");
    ivSettingsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.click(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_quit, "method 'click'");
    ivQuitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.click(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseScanActivity target = this.target;
    // A second unbind call stops here, because the first call sets target to null before it clears
    // anything.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.et = null;
    target.llBanner = null;
    target.mBanner = null;
    target.mTextureView = null;
    target.ivVersionTip = null;
    target.tvVersionTip = null;
    target.tv_posId = null;
    target.rl_auth = null;
    target.tv_auth = null;

    tvVersionTipView.setOnClickListener(null);
    tvVersionTipView = null;
    ivSearchView.setOnClickListener(null);
    ivSearchView = null;
    ivSettingsView.setOnClickListener(null);
    ivSettingsView = null;
    ivQuitView.setOnClickListener(null);
    ivQuitView = null;
  }
}
