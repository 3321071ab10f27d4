/*
 * Binds ScanActivity's WebView and progress bar on top of the base class bindings and releases
 * them again. The one-argument constructor uses the window's decor view as the lookup root.
 */
package com.priratix.scan.activity;

import androidx.annotation.UiThread;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import butterknife.internal.Utils;

import com.brivofen.scan.R;
import com.priratix.base.BaseScanActivity_ViewBinding;

public class ScanActivity_ViewBinding extends BaseScanActivity_ViewBinding
{
    public ScanActivity target;

    @UiThread
    public ScanActivity_ViewBinding(ScanActivity target)
    {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ScanActivity_ViewBinding(ScanActivity target, View source)
    {
        super(target, source);
        this.target = target;
        // findRequiredViewAsType throws if the id is missing or the view has another type.
        target.mWebView
                = Utils.findRequiredViewAsType(source, R.id.webView, "field 'mWebView'", WebView.class);
        target.pb = Utils.findRequiredViewAsType(source, R.id.pb, "field 'pb'", ProgressBar.class);
    }

    @Override
    public void unbind()
    {
        ScanActivity target = this.target;
        if (target == null)
        {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing target first makes a second unbind throw; this class's fields are nulled before
        // the base class clears its own.
        this.target = null;

        target.mWebView = null;
        target.pb = null;

        super.unbind();
    }
}
