/*
 * ButterKnife binding for ScanActivity built on the base scan binding. The constructor lets the
 * parent bind its views first, then finds the WebView and the progress bar. unbind nulls these two
 * fields and then calls super.unbind so the parent releases its own views. A second unbind throws
 * IllegalStateException. Because pb becomes null here, ScanActivity's page callbacks check pb
 * before using it.
 */
package com.brivofen.scan.activity;

import androidx.annotation.UiThread;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import butterknife.internal.Utils;

import com.brivofen.scan.R;
import com.priratix.base.BaseScanActivity_ViewBinding;

public class ScanActivity_ViewBinding extends BaseScanActivity_ViewBinding {
  public ScanActivity target;

  @UiThread
  public ScanActivity_ViewBinding(ScanActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ScanActivity_ViewBinding(ScanActivity target, View source) {
    super(target, source);
    this.target = target;

    target.mWebView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'mWebView'", WebView.class);
    target.pb = Utils.findRequiredViewAsType(source, R.id.pb, "field 'pb'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    ScanActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mWebView = null;
    target.pb = null;

    super.unbind();
  }
}
